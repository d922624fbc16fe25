/*
 * These tests open the main screen and pick a theme through two paths, then check the background
 * drawable that results. One path goes through Settings to ThemesActivity and back, with the
 * activity result delivered by hand. The other path goes through the main screen's Themes dialog.
 * The shows helper compares the resource a view's background was created from with the Constant
 * background array for the expected theme.
 */
package com.teltario.musicmp3.players;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;

import com.teltario.musicmp3.players.Utils.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** A theme chosen in ThemesActivity (from Settings) or ThemesDialog (main screen) becomes the screens' background. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ThemesTest {

    /**
     * The setup fills this field with the main screen, and each test then works from it.
     */
    private ActivityController<? extends Activity> main;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        main = Host.launchToMain();
        // Every test starts on a background from backgrounds1. If it does not, setup fails before
        // any theme is picked.
        assertTrue(shows(Constant.backgrounds1, main.get(), R.id.main_container));
    }

    @Test
    public void darkFromSettings() {
        main.get().findViewById(R.id.main_setting_btn).performClick();
        ActivityController<? extends Activity> setting = Host.follow(main);
        ((ViewGroup) setting.get().findViewById(R.id.tv_setting_theme_view)).getChildAt(0).performClick();
        // Peeking leaves the intent queued, so Host.follow can still open ThemesActivity, and the
        // intent is kept to deliver the result later.
        Intent request = shadowOf(setting.get()).peekNextStartedActivityForResult().intent;
        ActivityController<? extends Activity> themes = Host.follow(setting);
        themes.get().findViewById(R.id.radioButtonBlack).performClick();
        themes.get().findViewById(R.id.layoutOk).performClick();
        assertTrue(themes.get().isFinishing());
        // Robolectric does not return the result to Settings on its own, so the finished screen's
        // result code is passed back here with no data.
        shadowOf(setting.get()).receiveResult(request, shadowOf(themes.get()).getResultCode(), null);
        Host.back(themes, setting);
        assertTrue(shows(Constant.backgrounds3, setting.get(), R.id.setting_main_holder));
        Host.back(setting, main);
        assertTrue(shows(Constant.backgrounds3, main.get(), R.id.main_container));
    }

    @Test
    public void solidFromTheDialogAfterANaturePickOfTheFifthBackground() {
        pick("Nature");
        Host.follow(main);
        // The Nature pick came out as its fifth background, beyond Solid's three
        Constant.randomNumber = 4;
        pick("Pokemon");
        ActivityController<? extends Activity> again = Host.follow(main);
        assertTrue(shows(Constant.backgrounds2, again.get(), R.id.main_container));
    }

    /** Main screen > Themes: the radio button labelled label, Done. */
    private void pick(String label) {
        main.get().findViewById(R.id.main_themes_btn).performClick();
        // The idle lets the dialog appear before it is looked up.
        Host.idle();
        Dialog dialog = Host.shownDialog(main.get());
        ViewGroup group = (ViewGroup) dialog.findViewById(R.id.radioGroup1);
        for (int i = 0; i < group.getChildCount(); i++) {
            // Every row whose texts contain the label is clicked. If no row matches, Done keeps
            // whatever selection the dialog already had.
            if (Host.texts(group.getChildAt(i)).contains(label)) group.getChildAt(i).performClick();
        }
        dialog.findViewById(R.id.theme_done_btn).performClick();
    }

    /** Whether the view's background is one of backgrounds. */
    private static boolean shows(int[] backgrounds, Activity a, int view) {
        // getCreatedFromResId names the drawable resource the background was loaded from. This
        // works only when the background was set from a resource.
        int res = shadowOf(a.findViewById(view).getBackground()).getCreatedFromResId();
        return Arrays.stream(backgrounds).anyMatch(b -> b == res);
    }
}
