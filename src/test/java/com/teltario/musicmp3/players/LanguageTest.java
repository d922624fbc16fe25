package com.teltario.musicmp3.players;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The language picked in the splash's first-run picker or in Settings > Language gives
 * every label its entry of that language, and the choice holds when the app is started again.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    @Before
    public void setUp() throws Exception {
        Host.setUp();
    }

    @Test
    public void firstRunPickHoldsAfterRestart() throws Exception {
        ActivityController<? extends Activity> splash = Host.startLauncher();
        Host.idle();
        Host.shownDialog(splash.get()).findViewById(R.id.rb_language_4).performClick();
        Host.idle();
        ActivityController<? extends Activity> main = Host.follow(splash);
        assertEquals(labels(3), shownLabels(main.get()));

        // Started again: a new process, with only what the app saved
        main.pause().stop().destroy();
        Host.setUp();
        splash = Host.startLauncher();
        Host.idle();
        assertNull("the picker shows only on the first run", Host.shownDialog(splash.get()));
        main = Host.follow(splash);
        assertEquals(labels(3), shownLabels(main.get()));
    }

    @Test
    public void settingsLanguageChangesTheLabels() {
        ActivityController<? extends Activity> main = Host.launchToMain();
        main.get().findViewById(R.id.main_setting_btn).performClick();
        ActivityController<? extends Activity> setting = Host.follow(main);
        ((ViewGroup) setting.get().findViewById(R.id.tv_language_view)).getChildAt(0).performClick();
        Host.shownDialog(setting.get()).findViewById(R.id.rb_language_2).performClick();

        // Settings comes back in the new language
        ActivityController<? extends Activity> again = Host.follow(setting);
        assertEquals(array(R.array.Setting)[1], text(again.get(), R.id.tv_setting_heading));
        assertEquals(array(R.array.Language)[1], text(again.get(), R.id.tv_language));

        // and so does the main screen on back
        again.get().onBackPressed();
        again.pause().stop().destroy();
        main.restart().resume();
        Host.idle();
        assertEquals(labels(1), shownLabels(main.get()));
    }

    /** Language n's labels of the main screen: its two buttons and the four page titles. */
    private static List<String> labels(int n) {
        List<String> out = new ArrayList<>();
        for (int a : new int[]{R.array.Setting, R.array.Themes, R.array.Albums, R.array.Genres,
                R.array.Playlists, R.array.My_Files}) {
            out.add(array(a)[n]);
        }
        return out;
    }

    private static List<String> shownLabels(Activity main) {
        PagerAdapter pages = Host.find(main.getWindow().getDecorView(), ViewPager.class).getAdapter();
        List<String> out = new ArrayList<>(Arrays.asList(text(main, R.id.main_setting_btn), text(main, R.id.main_themes_btn)));
        for (int i = 0; i < pages.getCount(); i++) out.add(pages.getPageTitle(i).toString());
        return out;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String[] array(int id) {
        return Host.app.getResources().getStringArray(id);
    }
}
