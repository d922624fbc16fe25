/*
 * Robolectric tests that the sleep timer pauses playback after one minute, whether it is set on
 * the Settings wheel or from the player's menu. Before each test, the setup starts the main
 * screen, opens the Late Sets album and plays its first song, 62 s long. Both tests set the minute
 * wheel to one item and confirm. They then advance the main looper past the minute and check that
 * the same song stopped partway through.
 */
package com.teltario.musicmp3.players;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import com.teltario.musicmp3.players.Services.MusicService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;

/** The sleep timer, set on its wheel in Settings or in the player, pauses playback when it runs out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SleepTimerTest {

    /**
     * Kept in the order they were opened, so a test can back out from play to album to main.
     */
    private ActivityController<? extends Activity> main, album, play;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        main = Host.launchToMain();
        // Blue Hour, 62 s, plays first
        album = Host.openAlbum(main, "Late Sets");
        play = Host.playFirst(album);
    }

    @Test
    public void fromSettings() {
        // Backs out of the player and the album to main; the 58 s check later shows that the song
        // keeps playing.
        Host.back(Host.back(play, album), main);
        main.get().findViewById(R.id.main_setting_btn).performClick();
        ActivityController<? extends Activity> setting = Host.follow(main);
        ((ViewGroup) setting.get().findViewById(R.id.tv_sleep_timer_view)).getChildAt(0).performClick();
        setOneMinute(setting.get().findViewById(R.id.wheel_for_sleep_timer));
        setting.get().findViewById(R.id.done_btn_sleep).performClick();
        // Settings left at once: the timer still runs
        Host.back(setting, main);
        assertPausedAfterOneMinute();
    }

    @Test
    public void fromThePlayersMenu() {
        play.get().findViewById(R.id.btn_menu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener directly with the sleep-time item, as a tap on it would.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_sleep_time));
        android.app.Dialog timer = Host.shownDialog(play.get());
        setOneMinute(timer.findViewById(R.id.wheel_for_sleep_timer));
        timer.findViewById(R.id.done_btn_sleep).performClick();
        // Done must close the timer dialog.
        assertFalse(timer.isShowing());
        assertPausedAfterOneMinute();
    }

    /** The minute wheel (right) turned one item on: "00:01". */
    private static void setOneMinute(View picker) {
        // The second child of the picker is the minute wheel.
        View minutes = ((ViewGroup) picker).getChildAt(1);
        long t = SystemClock.uptimeMillis();
        // An 80 px upward drag in two moves turns the wheel by one item.
        minutes.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
        minutes.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 160, 0));
        minutes.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 120, 0));
    }

    private static void assertPausedAfterOneMinute() {
        // At 58 s, just under the minute, the song must still be playing.
        shadowMainLooper().idleFor(Duration.ofSeconds(58));
        assertTrue(MusicService.isPlaying());
        // Three more seconds, 61 s in all, passes the minute, so the timer must have paused.
        shadowMainLooper().idleFor(Duration.ofSeconds(3));
        assertFalse(MusicService.isPlaying());
        // Paused in the middle of the song, not at its end
        assertEquals("blue_hour.wav", MusicService.getSongList().get(MusicService.getSongPosn()).getTitle());
        // Below the song's 62 000 ms, so the pause came from the timer, not from the song ending.
        assertTrue(MusicService.player.getCurrentPosition() < 62_000);
    }
}
