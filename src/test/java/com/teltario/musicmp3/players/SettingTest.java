/*
 * Robolectric tests of three Settings rows, driven by synthetic touches and clicks. Filtering
 * short clips turns the seconds wheel, stores the cut-off in milliseconds under CURRENT_TIME in
 * the "MUSIC_PLAYER" preferences, and changes which albums the main screen lists. Rating opens a
 * second dialog whose confirm button starts a store-page view for five stars, or a feedback mail
 * for fewer, and then hides the Feedback row. Invite Friends wraps a text share of the store page
 * in a chooser.
 */
package com.teltario.musicmp3.players;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** Settings' filter of short clips, rating and feedback, invite friends. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingTest {

    /**
     * Kept without a scheme because the store view is checked with http and the invite share with
     * https.
     */
    private static final String STORE_PAGE = "play.google.com/store/apps/details?id=com.teltario.musicmp3.players";

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every test starts from the state Host prepares.
        Host.setUp();
    }

    @Test
    public void filterShortClipsHidesTheShorterSongsAndAShorterTimeBringsThemBack() {
        ActivityController<? extends Activity> main = Host.launchToMain();
        // Before any filter the list includes "<unknown>", the album the 5 s clip falls under.
        assertEquals(Arrays.asList("<unknown>", "Bright Side", "Late Sets", "Open Road"), albums(main));

        // 0:20 (nothing saved yet) turned on to 0:50: only Blue Hour (62 s) is left, on Late Sets
        filter(main, 30);
        // The wheel counts seconds: 20 + 30 items = 50 s, stored as the string "50000"
        // (milliseconds).
        assertEquals("50000", Host.app.getSharedPreferences("MUSIC_PLAYER", Context.MODE_PRIVATE).getString("CURRENT_TIME", null));
        assertEquals(Arrays.asList("Late Sets"), albums(main));

        // 0:50 turned back to 0:10: all but the 5 s clip
        filter(main, -40);
        // 50 - 40 = 10 s, so only the 5 s clip is hidden, and "<unknown>" goes with it.
        assertEquals(Arrays.asList("Bright Side", "Late Sets", "Open Road"), albums(main));

        // Reopened at 0:10, Done with the wheel untouched keeps 0:10
        filter(main, 0);
        // With no events sent, Done saves the value the wheel already shows, 10 s again.
        assertEquals("10000", Host.app.getSharedPreferences("MUSIC_PLAYER", Context.MODE_PRIVATE).getString("CURRENT_TIME", null));
        assertEquals(Arrays.asList("Bright Side", "Late Sets", "Open Road"), albums(main));
    }

    @Test
    public void fiveStarsOpenTheStorePage() {
        // rate() has already checked that its Submit replaced the rating dialog; the yes button
        // here belongs to that follow-up dialog.
        Activity setting = rate(5);
        Host.shownDialog(setting).findViewById(R.id.yesButton).performClick();
        Intent store = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store page is opened over http.
        assertEquals("http://" + STORE_PAGE, store.getDataString());
        // Reviewed: the Feedback row is gone
        assertFalse(setting.findViewById(R.id.tv_setting_feedback_view).isShown());
    }

    @Test
    public void fewerStarsOpenTheFeedbackMail() {
        Activity setting = rate(3);
        Host.shownDialog(setting).findViewById(R.id.yesButton).performClick();
        Intent mail = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"feedback@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // Fewer stars also hide the Feedback row, as in the five-star case.
        assertFalse(setting.findViewById(R.id.tv_setting_feedback_view).isShown());
    }

    @Test
    public void inviteFriendsSharesTheStorePage() {
        // Started directly, not through the main screen's settings button.
        Activity setting = Host.start(new Intent(Host.app, Setting.class)).get();
        click(setting, R.id.tv_setting_invite_friend_view);
        Intent chooser = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real share intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text uses https, unlike the store view's http.
        assertEquals("https://" + STORE_PAGE, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Settings from the main screen: Filter short clips, the second wheel turned by items (0: untouched), Done, back. */
    private static void filter(ActivityController<? extends Activity> main, int items) {
        // Each call enters Settings afresh from main and ends back on main, so calls can follow
        // one another.
        main.get().findViewById(R.id.main_setting_btn).performClick();
        ActivityController<? extends Activity> setting = Host.follow(main);
        click(setting.get(), R.id.tv_filter_clip_view);
        // The second child of the filter wheel is the seconds wheel.
        View seconds = ((ViewGroup) setting.get().findViewById(R.id.wheel_for_filter)).getChildAt(1);
        // The drag treats one item as 80 px: items = 30 drags from y = 200 to y = -2200, upward,
        // raising the value; a negative count drags downward and lowers it.
        long t = SystemClock.uptimeMillis();
        // With 0 no touch is sent, so the wheel keeps the value it opened with.
        if (items != 0) {
            seconds.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
            seconds.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 200 - items * 80, 0));
            seconds.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 200 - items * 80, 0));
        }
        setting.get().findViewById(R.id.done_btn_filter).performClick();
        // Back on main, albums() can read main's pager and the next filter() can press the
        // settings button again.
        Host.back(setting, main);
    }

    /** The album names the Albums page shows. */
    private static List<String> albums(ActivityController<? extends Activity> main) {
        // Reads the texts of the first RecyclerView found inside main's pager.
        return Host.texts(Host.find(main.get().findViewById(R.id.main_pager), android.support.v7.widget.RecyclerView.class));
    }

    /** Settings (as MainActivity opens it) > Feedback: stars given by a tap on the bar, Submit. */
    private static Activity rate(int stars) {
        Activity setting = Host.start(new Intent(Host.app, Setting.class)).get();
        click(setting, R.id.tv_setting_feedback_view);
        Dialog dialog = Host.shownDialog(setting);
        RatingBar bar = (RatingBar) dialog.findViewById(R.id.ratingBar);
        // Aims at the middle of the chosen star, across the bar's width inside its padding; e.g.
        // width 500, no padding, 3 stars gives 500 × 2.5 / 5 = 250.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * (stars - 0.5f) / 5;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        // Checks that the tap set exactly that many stars before Submit.
        assertEquals(stars, bar.getRating(), 0);
        dialog.findViewById(R.id.yesButton).performClick();
        // Lets the posted work run so the next dialog is showing.
        Host.idle();
        // A different dialog must now be showing; the tests then press its yes button.
        assertTrue(Host.shownDialog(setting) != dialog);
        return setting;
    }

    /** A settings row: its ripple hands the click to its first child. */
    private static void click(Activity setting, int row) {
        ((ViewGroup) setting.findViewById(row)).getChildAt(0).performClick();
        // Runs the work the click posted before the caller reads the screen.
        Host.idle();
    }
}
