/*
 * Checks that the playback notification's buttons and the headset's media keys drive MusicService.
 * Each test starts with the folder's songs queued and row 0 playing. tap fires one notification
 * action's own intent, and press broadcasts a key down and up to NotificationBroadcast; both then
 * idle the main looper. The checks read back the playing file, the posted title, the ongoing flag
 * and the play/pause label.
 */
package com.teltario.musicmp3.players;

import static com.teltario.musicmp3.players.MusicServiceTest.play;
import static com.teltario.musicmp3.players.Host.playing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.teltario.musicmp3.players.Beans.Song;
import com.teltario.musicmp3.players.Receiver.NotificationBroadcast;
import com.teltario.musicmp3.players.Services.MusicService;
import com.teltario.musicmp3.players.Utils.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/** The playback notification's buttons and the headset keys. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    // The notification's actions, in the order it shows them
    private static final int PREVIOUS = 0, PLAY_PAUSE = 1, NEXT = 2, CLOSE = 3;

    private List<Song> queue;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        queue = Constant.getAllSongsFromDir(Host.app, Host.musicDir.getPath(), true);
        // The queue must be set before play(0), since play picks its row from the service's list.
        MusicService.setList(queue);
        play(0);
    }

    /** The one notification posted. */
    private static Notification posted() {
        NotificationManager nm = (NotificationManager) Host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification must be posted; if the service posted none or a second one,
        // get(0) could read the wrong one, so this fails first.
        assertEquals(1, shadowOf(nm).size());
        return shadowOf(nm).getAllNotifications().get(0);
    }

    private static void tap(int action) throws Exception {
        // Sends the PendingIntent the action holds, as a press on the shade would; the idle after
        // it lets the resulting broadcast and service work finish before any assertion.
        posted().actions[action].actionIntent.send();
        Host.idle();
    }

    /** A key press (down, up) as the platform hands it to the registered media-button receiver. */
    private static void press(int keyCode) {
        // Down then up make one full press, so the play/pause checks below can tell a press that
        // toggles once from one handled on both events.
        for (int a : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            Host.app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON)
                    .setComponent(new ComponentName(Host.app, NotificationBroadcast.class))
                    .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(a, keyCode)));
        }
        Host.idle();
    }

    private static String title() {
        return posted().extras.getString(Notification.EXTRA_TITLE);
    }

    @Test
    public void buttonsPlayPauseNextAndPrevious() throws Exception {
        assertEquals(queue.get(0).getTitle(), title());
        assertTrue((posted().flags & Notification.FLAG_ONGOING_EVENT) != 0);

        tap(NEXT);
        assertTrue(MusicService.isPlaying());
        assertEquals(queue.get(1).getData(), playing());
        assertEquals(queue.get(1).getTitle(), title());

        // Pause, then play on from the same place
        shadowMainLooper().idleFor(Duration.ofSeconds(3));
        tap(PLAY_PAUSE);
        assertFalse(MusicService.isPlaying());
        assertEquals(Host.app.getResources().getStringArray(R.array.Play)[0], posted().actions[PLAY_PAUSE].title);
        // Once paused, the notification is no longer flagged ongoing; it is flagged again while
        // playing.
        assertEquals(0, posted().flags & Notification.FLAG_ONGOING_EVENT);
        tap(PLAY_PAUSE);
        assertTrue(MusicService.isPlaying());
        assertEquals(queue.get(1).getData(), playing());
        // At least 3000 ms after the three seconds idled before the pause, which shows play went
        // on from where it stopped and did not restart at 0.
        assertTrue(MusicService.player.getCurrentPosition() >= 3000);

        // Previous, and from the first round to the last; next from the last round to the first
        tap(PREVIOUS);
        assertEquals(queue.get(0).getData(), playing());
        // Previous from row 0 wraps round to row size - 1, the last song, and the title follows
        // it.
        tap(PREVIOUS);
        assertEquals(queue.get(queue.size() - 1).getData(), playing());
        assertEquals(queue.get(queue.size() - 1).getTitle(), title());
        // Next from the last row wraps round to row 0.
        tap(NEXT);
        assertTrue(MusicService.isPlaying());
        assertEquals(queue.get(0).getData(), playing());
    }

    @Test
    public void closeStopsPlaybackAndRemovesTheNotification() throws Exception {
        tap(CLOSE);
        assertFalse(MusicService.isPlaying());
        NotificationManager nm = (NotificationManager) Host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).size());
        // The service stopped itself rather than being stopped from outside.
        assertTrue(shadowOf(Host.musicService.get()).isStoppedBySelf());
    }

    @Test
    public void headsetKeys() {
        press(KeyEvent.KEYCODE_MEDIA_NEXT);
        assertTrue(MusicService.isPlaying());
        assertEquals(queue.get(1).getData(), playing());
        assertEquals(queue.get(1).getTitle(), title());
        press(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        assertEquals(queue.get(0).getData(), playing());

        // One press toggles once
        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertFalse(MusicService.isPlaying());
        assertEquals(Host.app.getResources().getStringArray(R.array.Play)[0], posted().actions[PLAY_PAUSE].title);
        // HEADSETHOOK acts as a play/pause toggle just like KEYCODE_MEDIA_PLAY_PAUSE, resuming the
        // same song.
        press(KeyEvent.KEYCODE_HEADSETHOOK);
        assertTrue(MusicService.isPlaying());
        assertEquals(queue.get(0).getData(), playing());
        press(KeyEvent.KEYCODE_HEADSETHOOK);
        assertFalse(MusicService.isPlaying());
    }
}
