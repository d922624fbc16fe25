/*
 * Turns media-button key presses and the app's custom notification actions into playback changes
 * on the static player and queue state held by MusicService. Play/pause paths toggle the player
 * and then refresh the notification. Next/previous paths stop the current track, move songPosn
 * through the song list with wrap-around, and start the new position with playSong(true). Each
 * service call goes through a freshly constructed MusicService. Any exception is caught and
 * printed, so nothing propagates out of onReceive.
 */
package com.teltario.musicmp3.players.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;

import com.teltario.musicmp3.players.Services.MusicService;
import com.teltario.musicmp3.players.Utils.Constant;
import com.teltario.musicmp3.players.Utils.SingleInstance;

import static com.teltario.musicmp3.players.Services.MusicService.isPlaying;
import static com.teltario.musicmp3.players.Services.MusicService.player;
import static com.teltario.musicmp3.players.Services.MusicService.song;
import static com.teltario.musicmp3.players.Services.MusicService.songPosn;
import static com.teltario.musicmp3.players.Services.MusicService.wakeLock;

public class NotificationBroadcast extends BroadcastReceiver {

    public NotificationBroadcast() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Log.e("NotificationBroadcast", " : " + intent.getAction().trim());
            if (intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON)) {
                // The pressed key arrives as a KeyEvent stored under EXTRA_KEY_EVENT.
                KeyEvent event = (KeyEvent) intent.getExtras().get(Intent.EXTRA_KEY_EVENT);
                // Only the key-down half of a press is handled, so the matching key-up does not
                // toggle or skip a second time.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (event.getKeyCode()) {
                        // The headset hook and play/pause keys act the same way: they toggle on
                        // isPlaying(), then rebuild the notification so its state matches the
                        // player.
                        case KeyEvent.KEYCODE_HEADSETHOOK:
                            Log.d("TAG", "TAG: " + "KEYCODE_HEADSETHOOK");
                            if (isPlaying()) {
                                player.pause();
                            } else {
                                player.start();
                            }
                            new MusicService().showNotification();
                            break;
                        case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                            Log.d("TAG", "TAG: " + "KEYCODE_MEDIA_PLAY");
                            if (isPlaying()) {
                                player.pause();
                            } else {
                                player.start();
                            }
                            new MusicService().showNotification();
                            break;
                        // The pause key only pauses; it never starts playback.
                        case KeyEvent.KEYCODE_MEDIA_PAUSE:
                            Log.d("TAG", "TAG: " + "KEYCODE_MEDIA_PAUSE");
                            new MusicService().pauseSong();
                            break;
                        case KeyEvent.KEYCODE_MEDIA_NEXT:
                            Log.d("TAG", "TAG: " + "KEYCODE_MEDIA_NEXT");
                            // The current track is stopped before the position changes, so two
                            // tracks never overlap.
                            if (player.isPlaying()) {
                                player.stop();
                            }
                            // This moves forward with wrap-around. With 5 songs, songPosn 2
                            // becomes 3, and songPosn 4 goes back to 0.
                            if (songPosn < song.size() - 1) {
                                songPosn++;
                                // The shared index count is lowered only when it is at least 1, so
                                // this path never takes it below zero.
                                if (SingleInstance.getInstance().getIndexCount() >= 1)
                                    SingleInstance.getInstance().
                                            setIndexCount(SingleInstance.getInstance().
                                                    getIndexCount() - 1);
                            } else {
                                songPosn = 0;
                            }
                            new MusicService().playSong(true);
                            break;
                        case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                            Log.d("TAG", "TAG: " + "KEYCODE_MEDIA_PREVIOUS");
                            if (player.isPlaying()) {
                                player.stop();
                            }
                            // This moves backward with wrap-around. With 5 songs, songPosn 0
                            // becomes 4.
                            if (songPosn > 0) {
                                songPosn--;
                            } else {
                                songPosn = song.size() - 1;
                            }
                            new MusicService().playSong(true);
                            break;
                    }
                }
            } else if (intent.getAction().equals("net.innova_bd.www.musicplayerclient.action.play")) {
                // The custom play action toggles playback like the play/pause key, and it also
                // manages a partial wake lock.
                if (isPlaying()) {
                    player.pause();
                    // Releasing the held lock on pause lets the CPU sleep while nothing plays.
                    if (wakeLock != null && wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                } else {
                    player.start();
                    // A new partial lock is created and acquired only when a lock object already
                    // exists but is not held. If wakeLock is null, playback resumes without one.
                    if (wakeLock != null && !wakeLock.isHeld()) {
                        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyWakelockTag");
                        wakeLock.acquire();
                    }
                }
                // The notification is rebuilt after the toggle so its controls reflect the new
                // state.
                new MusicService().showNotification();
            } else if (intent.getAction().equals("net.innova_bd.www.musicplayerclient.action.stopforeground")) {
                // nothing to do for this action
            } else if (intent.getAction().equals("net.innova_bd.www.musicplayerclient.action.next")) {
                // Notification next and previous pick a fresh random album-art index, with the
                // bound passed as roundImages.length - 1, before they change track. The media keys
                // do not do this.
                Constant.randomNumberAlbumArt = Constant.getRandomNumberRange(Constant.roundImages.length - 1);
                if (player.isPlaying()) {
                    player.stop();
                }
                if (songPosn < song.size() - 1) {
                    songPosn++;
                    if (SingleInstance.getInstance().getIndexCount() >= 1)
                        SingleInstance.getInstance().setIndexCount(SingleInstance.getInstance().getIndexCount() - 1);
                } else {
                    songPosn = 0;
                }
                new MusicService().playSong(true);
            } else if (intent.getAction().equals("net.innova_bd.www.musicplayerclient.action.prev")) {
                Constant.randomNumberAlbumArt = Constant.getRandomNumberRange(Constant.roundImages.length - 1);
                if (player.isPlaying()) {
                    player.stop();
                }
                if (songPosn > 0) {
                    songPosn--;
                } else {
                    songPosn = song.size() - 1;
                }
                new MusicService().playSong(true);
            }
        } catch (Exception e) {
            // Any exception during handling is printed and swallowed, so the receiver returns
            // normally.
            e.printStackTrace();
        }
    }

    /**
     * This returns the fully qualified class name of the runtime class.
     */
    public String ComponentName() {
        return getClass().getName();
    }
}
