package com.teltario.musicmp3.players.Services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Virtualizer;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.teltario.musicmp3.players.Beans.Song;
import com.teltario.musicmp3.players.Equalizer;
import com.teltario.musicmp3.players.R;
import com.teltario.musicmp3.players.Receiver.NotificationBroadcast;
import com.teltario.musicmp3.players.Receiver.NotificationCloseListener;
import com.teltario.musicmp3.players.Utils.Constant;
import com.teltario.musicmp3.players.Utils.SingleInstance;
import com.teltario.musicmp3.players.Utils.Utils;
import com.teltario.musicmp3.players.Widgets.ProviderClass;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The playback service. The player, the queue and the position are static, so receivers, the
 * widget and screens can drive playback through {@code new MusicService()} instances; those
 * instances reach the notification, the widget and the preferences through the running service.
 */
public class MusicService extends Service {

    private static final String TAG = "MusicService";
    private static final String ACTION_START_FOREGROUND = "net.innova_bd.www.musicplayerclient.action.startforeground";
    private static final String ACTION_STOP_FOREGROUND = "net.innova_bd.www.musicplayerclient.action.stopforeground";
    private static final String ACTION_PLAY = "net.innova_bd.www.musicplayerclient.action.play";
    private static final String ACTION_NEXT = "net.innova_bd.www.musicplayerclient.action.next";
    private static final String ACTION_PREV = "net.innova_bd.www.musicplayerclient.action.prev";
    private static final String CHANNEL_ID = "music_playback";
    private static final int NOTIFICATION_ID = Constant.NOTIFICATION_ID.FOREGROUND_SERVICE;

    /**
     * The one player of the app, never null. playSong sets its completion listener each time.
     */
    public static MediaPlayer player = new MediaPlayer();
    /**
     * The live queue: setList keeps the list it is given, so callers can insert into it.
     */
    public static List<Song> song = new ArrayList<>();
    /**
     * Index of the current song in {@link #song}.
     */
    public static int songPosn = 0;
    /**
     * Partial wake lock held while a song plays.
     */
    public static PowerManager.WakeLock wakeLock;
    /**
     * True between onCreate and onDestroy of the service.
     */
    public static boolean isRunning = false;

    /**
     * The running service, the context that instances made with new use.
     */
    private static MusicService runningService;
    /**
     * True once the current song has been prepared; reset and a failed prepare clear it.
     */
    private static boolean prepared = false;
    /**
     * A song started while no service ran; it is recorded when the service is created.
     */
    private static boolean startPending = false;
    private static boolean shuffle = false;
    private static android.media.audiofx.Equalizer equalizer;
    private static BassBoost bassBoost;
    private static Virtualizer virtualizer;
    private static final Random rand = new Random();

    /**
     * Moves to the next song when one ends, following the repeat mode and shuffle.
     */
    private static final MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            playNextOnCompletion();
        }
    };

    private final IBinder musicBind = new MusicBinder();

    /**
     * Binder handed to Play, Setting and Equalizer.
     */
    public class MusicBinder extends Binder {
        public MusicService getService() {
            return MusicService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        runningService = this;
        isRunning = true;
        Equalizer.musicSrv = this;
        shuffle = Utils.getShuffle(this);
        // Headset and media keys reach NotificationBroadcast through this registration.
        ((AudioManager) getSystemService(AUDIO_SERVICE)).registerMediaButtonEventReceiver(
                new ComponentName(this, NotificationBroadcast.class));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
        // A song started before the service existed is recorded and shown now.
        if (startPending) {
            startPending = false;
            songStarted();
            showNotification();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent != null ? intent.getAction() : null;
        if (ACTION_START_FOREGROUND.equals(action)) {
            showNotification();
        } else if (ACTION_STOP_FOREGROUND.equals(action)) {
            // The service keeps running; it leaves the foreground unless a song is playing.
            if (!isPlaying()) {
                stopForeground(false);
            }
        }
        // With no action the service only keeps running.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return musicBind;
    }

    @Override
    public void onDestroy() {
        if (isPlaying()) {
            player.pause();
        }
        releaseWakeLock();
        stopForeground(true);
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
        ((AudioManager) getSystemService(AUDIO_SERVICE)).unregisterMediaButtonEventReceiver(
                new ComponentName(this, NotificationBroadcast.class));
        if (Equalizer.musicSrv == this) {
            Equalizer.musicSrv = null;
        }
        if (runningService == this) {
            runningService = null;
        }
        isRunning = false;
        super.onDestroy();
    }

    // ---- Queue (static) ----

    /**
     * Makes the given list the queue; the list itself is kept, not a copy. The Add to Queue
     * offset counted songs queued in the list before, so it starts again.
     */
    public static void setList(List<Song> theSongs) {
        song = theSongs;
        SingleInstance.getInstance().setIndexCount(0);
    }

    public static void setSong(int songIndex) {
        songPosn = songIndex;
    }

    public static List<Song> getSongList() {
        return song;
    }

    public static int getSongPosn() {
        return songPosn;
    }

    /**
     * False when nothing has been prepared.
     */
    public static boolean isPlaying() {
        try {
            return prepared && player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    // ---- Playback ----

    /**
     * Plays the song at songPosn from the start: reset, set the path, prepare, and start when
     * start is true. A started song is recorded, the saved equalizer is applied, and the
     * notification and the widget are refreshed.
     */
    public void playSong(boolean start) {
        prepared = false;
        try {
            player.reset();
            player.setOnCompletionListener(completionListener);
            player.setDataSource(song.get(songPosn).getData());
            player.prepare();
            prepared = true;
            if (start) {
                player.start();
                songStarted();
            }
        } catch (Exception e) {
            Log.e(TAG, "Error playing song", e);
        }
        showNotification();
    }

    public void pauseSong() {
        if (isPlaying()) {
            player.pause();
        }
        releaseWakeLock();
        showNotification();
    }

    /**
     * Resumes at the current position; a song not yet prepared is played from the start.
     */
    public void playCurrentPosition() {
        if (!prepared) {
            playSong(true);
            return;
        }
        player.start();
        holdWakeLock();
        showNotification();
    }

    public void seekTo(int posn) {
        player.seekTo(posn);
    }

    public int getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    public int getCuurentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public long getCurrentID() {
        return song.get(songPosn).getId();
    }

    public boolean getShuffle() {
        return shuffle;
    }

    public void setShuffle(boolean shuffleState) {
        shuffle = shuffleState;
    }

    /**
     * Next song after one ends: reapeatAll 1 plays the same song again, shuffle picks another at
     * random, otherwise the next in order; after the last, reapeatAll 2 wraps to the first and 0
     * stops.
     */
    private static void playNextOnCompletion() {
        if (song.isEmpty()) {
            return;
        }
        if (Constant.reapeatAll != 1) {
            if (shuffle) {
                if (song.size() > 1) {
                    // Any song but the one that just ended.
                    int next = rand.nextInt(song.size() - 1);
                    songPosn = next >= songPosn ? next + 1 : next;
                }
            } else if (songPosn < song.size() - 1) {
                songPosn++;
            } else if (Constant.reapeatAll == 2) {
                songPosn = 0;
            } else {
                // Repeat off: the queue has ended.
                releaseWakeLock();
                new MusicService().showNotification();
                return;
            }
            // Moving on consumes one slot of the Add to Queue offset, as next does.
            if (SingleInstance.getInstance().getIndexCount() >= 1) {
                SingleInstance.getInstance().setIndexCount(SingleInstance.getInstance().getIndexCount() - 1);
            }
            Constant.randomNumberAlbumArt = Constant.getRandomNumberRange(Constant.roundImages.length - 1);
        }
        new MusicService().playSong(true);
    }

    /**
     * Records the started song (play history, last id and position), applies the saved equalizer
     * and holds the wake lock. Without a running service this waits for onCreate.
     */
    private static void songStarted() {
        MusicService context = runningService;
        if (context == null) {
            startPending = true;
            return;
        }
        Song current = song.get(songPosn);
        Constant.updateSongInBackground(context, current);
        Utils.setLastSongId(context, current.getId());
        Utils.setLastPosition(context, songPosn);
        SharedPreferences sharedPreferences = context.getSharedPreferences(Constant.shared_preference_name, MODE_PRIVATE);
        // A switched-off equalizer stays off.
        if (sharedPreferences.getBoolean("EQUALIZER_ONOFF", true)) {
            Equalizer.setEqualizer(context);
        }
        holdWakeLock();
    }

    private static void holdWakeLock() {
        if (runningService == null) {
            return;
        }
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) runningService.getSystemService(POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyWakelockTag");
        }
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    private static void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    // ---- Notification and widget ----

    /**
     * Shows the current song with previous, play/pause, next and close. While a song plays the
     * service is in the foreground; otherwise the notification can be swiped away, which closes
     * it like the close button. The widget is refreshed too, so callers that only pause or
     * resume the player (the receivers, the widget) show the new state everywhere.
     */
    public void showNotification() {
        updateWidget();
        MusicService context = runningService;
        if (context == null || songPosn < 0 || songPosn >= song.size()) {
            return;
        }
        Notification notification = context.buildNotification(song.get(songPosn));
        if (isPlaying()) {
            context.startForeground(NOTIFICATION_ID, notification);
        } else {
            context.stopForeground(false);
            ((NotificationManager) context.getSystemService(NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, notification);
        }
    }

    /**
     * Close from the notification: pauses, leaves the foreground, removes the notification and
     * stops the service once nothing is bound to it.
     */
    public void closeNotification() {
        if (isPlaying()) {
            player.pause();
        }
        releaseWakeLock();
        stopForeground(true);
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
        updateWidget();
        stopSelf();
    }

    private Notification buildNotification(Song current) {
        boolean playing = isPlaying();
        PendingIntent closeIntent = PendingIntent.getBroadcast(this, 4,
                new Intent(this, NotificationCloseListener.class), PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(playing ? android.R.drawable.ic_media_play : android.R.drawable.ic_media_pause)
                .setContentTitle(current.getTitle())
                .setContentText(current.getArtist())
                .setOngoing(playing)
                .setShowWhen(false)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setDeleteIntent(closeIntent)
                .addAction(android.R.drawable.ic_media_previous, "Previous", notificationAction(ACTION_PREV, 1))
                .addAction(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play,
                        playing ? "Pause" : getResources().getStringArray(R.array.Play)[Constant.LANGUAGE_POSITION],
                        notificationAction(ACTION_PLAY, 2))
                .addAction(android.R.drawable.ic_media_next, "Next", notificationAction(ACTION_NEXT, 3))
                .addAction(android.R.drawable.ic_menu_close_clear_cancel, "Close", closeIntent)
                .setStyle(new android.support.v4.media.app.NotificationCompat.MediaStyle()
                        .setShowActionsInCompactView(0, 1, 2));
        // A tap opens the app the way its launcher icon does.
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(this, 0, launch, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        return builder.build();
    }

    /**
     * A broadcast of action to NotificationBroadcast.
     */
    private PendingIntent notificationAction(String action, int requestCode) {
        Intent intent = new Intent(this, NotificationBroadcast.class);
        intent.setAction(action);
        return PendingIntent.getBroadcast(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Asks ProviderClass to redraw every placed widget and its song list.
     */
    private static void updateWidget() {
        MusicService context = runningService;
        if (context == null) {
            return;
        }
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        if (appWidgetManager == null) {
            return;
        }
        int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(context, ProviderClass.class));
        if (ids == null || ids.length == 0) {
            return;
        }
        Intent intent = new Intent(context, ProviderClass.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        context.sendBroadcast(intent);
        appWidgetManager.notifyAppWidgetViewDataChanged(ids, R.id.listViewSong);
    }

    // ---- Audio effects on the player's session ----

    private static android.media.audiofx.Equalizer equalizer() {
        if (equalizer == null) {
            equalizer = new android.media.audiofx.Equalizer(0, player.getAudioSessionId());
        }
        return equalizer;
    }

    private static BassBoost bassBoost() {
        if (bassBoost == null) {
            bassBoost = new BassBoost(0, player.getAudioSessionId());
        }
        return bassBoost;
    }

    private static Virtualizer virtualizer() {
        if (virtualizer == null) {
            virtualizer = new Virtualizer(0, player.getAudioSessionId());
        }
        return virtualizer;
    }

    public static void equalizerON() {
        equalizer().setEnabled(true);
    }

    public void equalizerOFF() {
        equalizer().setEnabled(false);
    }

    public static void setEqualizerPreset(short preset) {
        equalizer().usePreset(preset);
    }

    public short getBandLevelLow() {
        return equalizer().getBandLevelRange()[0];
    }

    public short getBandLevelHigh() {
        return equalizer().getBandLevelRange()[1];
    }

    public short getBandLevel(int band) {
        return equalizer().getBandLevel((short) band);
    }

    public void setBandLevel(short band, short level) {
        equalizer().setBandLevel(band, level);
    }

    public void setBassBoostEnabled(boolean enabled) throws RemoteException {
        bassBoost().setEnabled(enabled);
    }

    public void setBassBoostStrength(int strength) throws RemoteException {
        bassBoost().setStrength((short) strength);
    }

    public void setVirtualizerEnabled(boolean enabled) throws RemoteException {
        virtualizer().setEnabled(enabled);
    }

    public void setVirtualizerStrength(int strength) throws RemoteException {
        virtualizer().setStrength((short) strength);
    }

    // ---- Volume of the music stream ----

    public int getMaxVolume() {
        return ((AudioManager) getSystemService(AUDIO_SERVICE)).getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public int getStreamVolume() {
        return ((AudioManager) getSystemService(AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public void setStreamingVolume(int volume) {
        ((AudioManager) getSystemService(AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }
}
