/*
 * Drives the home-screen music widget: onUpdate draws each widget's controls, now-playing strip
 * and song list, and onReceive turns button and row taps into actions on MusicService's static
 * player, queue and position. Every button broadcast comes back to this class with its own action,
 * and row taps arrive as one template broadcast filled in by ListProvider. Position is kept twice,
 * in MusicService.songPosn and Constant.songPosition, and every branch that moves it sets both.
 * When MusicService is not running, each broadcast starts it first and resets its queue to an
 * empty list at position 0.
 */
package com.teltario.musicmp3.players.Widgets;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.teltario.musicmp3.players.Adapters.SongAdapter;
import com.teltario.musicmp3.players.Beans.Song;
import com.teltario.musicmp3.players.R;
import com.teltario.musicmp3.players.Services.MusicService;
import com.teltario.musicmp3.players.Utils.Constant;
import com.teltario.musicmp3.players.Utils.SingleInstance;
import com.teltario.musicmp3.players.Utils.Utilities;
import com.teltario.musicmp3.players.Utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ProviderClass extends AppWidgetProvider {

    /**
     * Action of the list-row template broadcast; the row-tap branch in onReceive matches on it.
     */
    public static final String EXTRA_ITEM = "PROVIDER_EXTRA_ITME";


    public static final String UPDATE_MEETING_ACTION
            = AppWidgetManager.ACTION_APPWIDGET_UPDATE;

    private MusicService musicSrv;

    /**
     * After onUpdate or reStoreAllSong this refers to Constant.allSongs itself, not a copy.
     */
    List<Song> songList;
    /**
     * Replaced in onReceive when the service had to be started, and after a row tap while paused.
     */
    public static SongAdapter songAdapter;


    private static final String NEXT_CLICKED = "NEXT_CLICKED";

    public ProviderClass() {
        songList = new ArrayList<>();
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {

        // Each widget gets freshly built views, and the whole layout is sent with updateAppWidget
        // at the end of its pass.
        for (int i = 0; i < appWidgetIds.length; i++) {

            final int appWidgetId = appWidgetIds[i];

            RemoteViews remoteViews
                    = new RemoteViews(context.getPackageName(),
                    R.layout.app_widget_layout_new);


            remoteViews.setImageViewResource(R.id.layoutAll, R.drawable.play_image);

            Log.e("Provider Class", "onUpdate");
            Intent intent = new Intent(context, ProviderClass.class);
            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);

            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);

            // Every button broadcast targets this provider so onReceive sees it; the action tells
            // which button was pressed, and the id array rides along.
            Intent preIntent = new Intent(context, ProviderClass.class);
            preIntent.setAction(Constant.PREV_ACTION_WIDGET);
            preIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);

            Intent nextIntent = new Intent(context, ProviderClass.class);
            nextIntent.setAction(Constant.NEXT_ACTION_WIDGET);
            nextIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);

            Intent playIntent = new Intent(context, ProviderClass.class);
            playIntent.setAction(Constant.PLAY_ACTION_WIDGET);
            playIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);

            Log.e("Provider Class", " id : " + appWidgetIds[i]);

            // All three share request code 0 but differ in action, so the system keeps three
            // separate PendingIntents; FLAG_UPDATE_CURRENT refreshes the ids extra on an existing
            // one.
            PendingIntent btnPreviousWidget = PendingIntent.getBroadcast(
                    context,
                    0,
                    preIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);


            PendingIntent btnPlayWidget = PendingIntent.getBroadcast(
                    context,
                    0,
                    playIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            PendingIntent btnNextWidget = PendingIntent.getBroadcast(
                    context,
                    0,
                    nextIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            boolean serviceRunning = ServiceTools.isServiceRunning(
                    context.getApplicationContext(), MusicService.class);
            if (!serviceRunning) {
                Intent stopIntent = new Intent(context, MusicService.class);
                stopIntent.setAction("net.innova_bd.www.musicplayerclient.action.stopforeground");
                context.startService(stopIntent);
            }


            //open activity

            Intent intentToOpenApp = new Intent(Intent.ACTION_MAIN);

            intentToOpenApp.addCategory(Intent.CATEGORY_LAUNCHER);
            intentToOpenApp.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            // The target activity is named by a class string, so renaming that activity means
            // changing this string too; the PendingIntent is attached to the album-art view below.
            intentToOpenApp.setComponent(new ComponentName(
                    context.getPackageName(),
                    "com.teltario.musicmp3.players.SplashActivity"));

            PendingIntent pendingIntent
                    = PendingIntent.getActivity(context,
                    0, intentToOpenApp, 0);

            // All widgets share one key, so with several widgets only the last id in appWidgetIds
            // is kept.
            SharedPreferences shared =
                    context.getSharedPreferences("WIDGET_ID", Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = shared.edit();
            editor.putInt("WID_ID", appWidgetId);

            editor.commit();
            try {

                // Scans for songs only when the library is empty, starting two directory levels
                // above external storage.
                if (Constant.allSongs.size() <= 0) {
                    Constant.allSongs.addAll(Constant.getAllSongsFromDir(context,
                            Environment.getExternalStorageDirectory().getParentFile().getParentFile().getAbsolutePath(), true));
                }

                // songList is not cleared first: after one pass it is Constant.allSongs itself.
                songList = Constant.allSongs;


                Log.e("Provider Class", "Length : " + songList.size());

                remoteViews.setViewVisibility(R.id.listViewSong, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.empty_view, View.GONE);

                Intent svcIntent = new Intent(context, WidgetService.class);
                svcIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

                // The intent's own URI, extras included, becomes its data, so intents for
                // different widget ids are not equal and the system builds a separate list factory
                // for each widget instead of reusing one.
                svcIntent.setData(Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME)));

                remoteViews.setRemoteAdapter(R.id.listViewSong, svcIntent);

                Intent clickIntent = new Intent(context, ProviderClass.class);
                clickIntent.setAction(EXTRA_ITEM);

                PendingIntent clickPI = PendingIntent.getBroadcast(
                        context, 0, clickIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

                // Each row's fill-in intent from ListProvider is merged into this template, so a
                // row tap arrives here as an EXTRA_ITEM broadcast carrying that row's extras.
                remoteViews.setPendingIntentTemplate(R.id.listViewSong, clickPI);
            } catch (Exception e) {
                // Any failure while loading songs or wiring the adapter swaps the list for the
                // empty view.
                remoteViews.setViewVisibility(R.id.listViewSong, View.GONE);
               remoteViews.setViewVisibility(R.id.empty_view, View.VISIBLE);
               e.printStackTrace();
            }


            // While playing, the strip shows the pause icon, the current title and the album art
            // of the song at songPosn, or the default art when none is found.
            if (MusicService.isPlaying()) {
                remoteViews.setViewVisibility(R.id.layoutSongPlayText, View.VISIBLE);
                remoteViews.setImageViewResource(R.id.btnPlay,
                        R.drawable.ic_widget_pause_btn_p);
                remoteViews.setImageViewResource(R.id.imageViewPlayingMini,
                        R.drawable.ic_widget_playing);

                remoteViews.setTextViewText(R.id.textViewSongPlaying, MusicService.song
                        .get(MusicService.songPosn).getTitle() + "");
                Bitmap art = Utilities.getAlbumart(context,
                        MusicService.song.get(MusicService.songPosn).getAlbumId());
                if (art != null) {
                    remoteViews.setImageViewBitmap(R.id.imageViewHome, art);
                } else {
                    Bitmap defaultArt = Utilities.getDefaultAlbumArt(context);
                    remoteViews.setImageViewBitmap(R.id.imageViewHome, defaultArt);
                }

            } else {
                // While idle, the strip is still shown, with the play icon, the launcher icon and
                // a placeholder title.
                remoteViews.setImageViewResource(R.id.imageViewPlayingMini,
                        R.drawable.ic_widget_stop_mini);
                remoteViews.setImageViewResource(R.id.btnPlay, R.drawable.ic_widget_paly_btn);


                remoteViews.setViewVisibility(R.id.layoutSongPlayText, View.VISIBLE);

                remoteViews.setImageViewResource(R.id.imageViewHome, R.mipmap.ic_launcher);
                remoteViews.setTextViewText(R.id.textViewSongPlaying, "No song playing");

            }

            remoteViews.setOnClickPendingIntent(R.id.imageViewHome, pendingIntent);
            remoteViews.setOnClickPendingIntent(R.id.btnPlay, btnPlayWidget);
            remoteViews.setOnClickPendingIntent(R.id.btnNext, btnNextWidget);
            remoteViews.setOnClickPendingIntent(R.id.btnPrevious, btnPreviousWidget);


            // Sends the full layout, replacing whatever the widget showed before.
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);

        }
    }


    @Override
    public void onReceive(final Context context, Intent intent) {
        // For the standard update action, AppWidgetProvider's onReceive calls onUpdate, so the
        // rest of this method runs after the redraw.
        super.onReceive(context, intent);

        // Handed to the service when it had to be started; a row tap below replaces it with the
        // tapped list.
        ArrayList<Song> widgetSongList = new ArrayList<>();
        int songPos = 0;
        boolean serviceRunning = ServiceTools.isServiceRunning(
                context.getApplicationContext(), MusicService.class);
        if (!serviceRunning) {

            Intent stopIntent = new Intent(context, MusicService.class);
            stopIntent.setAction("net.innova_bd.www.musicplayerclient.action.stopforeground");
            context.startService(stopIntent);
            MusicService.setList(widgetSongList);
            MusicService.setSong(songPos);
            Constant.playingPlaylist = true;
            songAdapter = new SongAdapter(context, widgetSongList, false);

        }

        // Any exception in these branches, including one from a broadcast with no action, is
        // printed and dropped, and the row-tap check after this block still runs.
        try {

            // Play toggles: a playing player is paused. Otherwise an empty queue is rebuilt from
            // the full library and started at the position from Utils.getLastPosition, and a
            // loaded queue simply resumes.
            if (intent.getAction().equals(Constant.PLAY_ACTION_WIDGET)) {

                if (MusicService.isPlaying()) {
                    MusicService.player.pause();
                    Log.e("TAG", "TAG: PLAY_WIDGET_PLAYING");
                } else {
                    //load all songs
                    if (Constant.allSongs.size() <= 0) {
                        reStoreAllSong(context);

                    }
                    if (MusicService.song.size() <= 0) {

                        Log.e("TAG", "TAG: PLAY_WIDGET_PLAYER_START WIDGET_SONG_LIST : " +
                                Constant.allSongs.size());


                        MusicService.setList(Constant.allSongs);
                        // An earlier rebuild may have left the playlist as all songs: kept then.
                        if (Constant.currentPlaylist != Constant.allSongs) {
                            Constant.currentPlaylist.clear();
                        }
                        Constant.currentPlaylist = Constant.allSongs;
                        MusicService.songPosn = Utils.getLastPosition(context);
                        Constant.songPosition = Utils.getLastPosition(context);
                        MusicService musicService = new MusicService();
                        musicService.playSong(true);


                    } else {
                        Log.e("TAG", "TAG: PLAY_WIDGET_PAUSE");
                        MusicService.player.start();
                    }

                }


                // The notification is refreshed after either outcome of the toggle.
                MusicService musicSer = new MusicService();
                musicSer.showNotification();


            } else if (intent.getAction().equals("net.innova_bd.www.musicplayerclient.action.stopforeground")) {
                // nothing to do for this action
            } else if (intent.getAction().equals(Constant.NEXT_ACTION_WIDGET)) {
                Log.e("TAG", "TAG: NEXT_WIDGET");

                Constant.randomNumberAlbumArt =
                        Constant.getRandomNumberRange(Constant.roundImages.length - 1);


                Log.e("Provider Class ", " Old Posi : " + MusicService.songPosn);
                if (MusicService.player.isPlaying()) {
                    MusicService.player.stop();
                }
                // With an empty queue, next does not advance: the queue becomes the full library
                // and play starts at the saved position.
                if (MusicService.song.size() <= 0) {
                    Log.e("PROVIDE CLASS", "NEXT LESS THEN 0");
                    reStoreAllSong(context);
                    MusicService.setList(Constant.allSongs);
                    // An earlier rebuild may have left the playlist as all songs: kept then.
                    if (Constant.currentPlaylist != Constant.allSongs) {
                        Constant.currentPlaylist.clear();
                    }
                    Constant.currentPlaylist = Constant.allSongs;
                    MusicService.songPosn = Utils.getLastPosition(context);
                    Constant.songPosition = Utils.getLastPosition(context);
                } else {
                    // The last index is handled here, so setNextSongPosition is only called with
                    // room to move forward. Example with 5 songs: at 2, repeat mode 2 or 0 gives 3
                    // and mode 1 keeps 2; at 4 the else branch wraps to 0 whatever the repeat
                    // mode; shuffle gives a random index.
                    if (MusicService.songPosn < (MusicService.song.size() - 1)) {
                        Constant.songPosition = setNextSongPosition(MusicService.songPosn, context, true);
                        MusicService.songPosn = Constant.songPosition;
                        // Each forward step taken through setNextSongPosition lowers
                        // SingleInstance's index count by one, never below 0.
                        if (SingleInstance.getInstance().getIndexCount() >= 1) {
                            SingleInstance.getInstance().setIndexCount(SingleInstance.getInstance().getIndexCount() - 1);
                        }
                    } else {
                        MusicService.songPosn = 0;
                        Constant.songPosition = 0;
                    }
                }


                Log.e("Provider Class ", " Next Posi : " + MusicService.songPosn);

                // Play starts on every next press, including after the empty-queue rebuild.
                MusicService musicService = new MusicService();
                musicService.playSong(true);


            } else if (intent.getAction().equals(Constant.PREV_ACTION_WIDGET)) {
                Log.e("TAG", "TAG: PREVIOUS_WIDGET");
                Constant.randomNumberAlbumArt =
                        Constant.getRandomNumberRange(Constant.roundImages.length - 1);

                if (MusicService.player.isPlaying()) {
                    MusicService.player.stop();
                }
                // Same empty-queue rebuild as for next: no step back, and playback starts at the
                // saved position.
                if (MusicService.song.size() <= 0) {
                    Log.e("PROVIDE CLASS", "PREVIOUS LESS THEN 0");
                    reStoreAllSong(context);
                    MusicService.setList(Constant.allSongs);
                    // An earlier rebuild may have left the playlist as all songs: kept then.
                    if (Constant.currentPlaylist != Constant.allSongs) {
                        Constant.currentPlaylist.clear();
                    }
                    Constant.currentPlaylist = Constant.allSongs;
                    MusicService.songPosn = Utils.getLastPosition(context);
                    Constant.songPosition = Utils.getLastPosition(context);
                } else {
                    // Position 0 wraps to the last index below. Otherwise repeat mode 0 or 2 steps
                    // back one, shuffle picks a random index and mode 1 stays put. Example with 5
                    // songs: at 3 gives 2, at 0 gives 4.
                    if (MusicService.songPosn > 0) {
                        Constant.songPosition = setNextSongPosition(MusicService.songPosn, context, false);
                        MusicService.songPosn = Constant.songPosition;

                    } else {
                        MusicService.songPosn = MusicService.song.size() - 1;
                        Constant.songPosition = MusicService.songPosn;
                    }
                }
                MusicService musicService = new MusicService();
                musicService.playSong(true);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Row tap from the widget list: the fill-in extras give the tapped index and the whole
        // list that was shown.
        if (EXTRA_ITEM.equals(intent.getAction())) {
            int viewIndex = 0;
            Log.e("ProviderClass", " Received : EXTRA_ITEM____");
            Log.e("ProviderClass", "Title  : " + intent.getStringExtra("SONG_TITLE"));
            Log.e("ProviderClass", "Position : " + intent.getIntExtra("SONG_POSITION", 0));
            viewIndex = intent.getIntExtra("SONG_POSITION", 0);

            widgetSongList = intent.getParcelableArrayListExtra("SONG_LIST");
            // The tapped list becomes both the current playlist and the service queue, the same
            // object in both places.
            if (widgetSongList.size() > 0) {
                Log.e("ProviderClass", " Received : EXTRA_ITEM____" + "EXTRA_ITEM");

                // An earlier rebuild may have left the playlist as all songs: kept then.
                if (Constant.currentPlaylist != Constant.allSongs) {
                    Constant.currentPlaylist.clear();
                }
                Constant.currentPlaylist = widgetSongList;
                MusicService.song = widgetSongList;


            }
            // Example: tapping row 3 sets both position fields to 3. A playing player is reset
            // first, while a paused one has the playlist passed to setList and gets a new adapter
            // before play starts.
            if (Constant.currentPlaylist.size() > 0) {

                if (MusicService.isPlaying()) {
                    MusicService.player.reset();

                    MusicService.setSong(viewIndex);
                    Constant.songPosition = viewIndex;
                    MusicService.songPosn = viewIndex;
                    Log.e("ProviderClass", "STATE  3 ");
                    MusicService musicService = new MusicService();
                    musicService.playSong(true);


                } else {
                    MusicService.setList(Constant.currentPlaylist);
                    MusicService.setSong(viewIndex);
                    Constant.songPosition = viewIndex;
                    MusicService.songPosn = viewIndex;
                    songAdapter = new SongAdapter(context, widgetSongList, true);
                    MusicService musicService = new MusicService();
                    musicService.playSong(true);
                }


            }
        }

    }

    /**
     * Returns the position after a skip. reapeatAll 1 returns it unchanged. Previous steps back
     * one. Next in mode 2 wraps to 0 at the last index; mode 0 and any other value reset the
     * player and set nothingSelected at the end. Shuffle overrides modes 0 and 2. Example with 5
     * songs at position 4: next in mode 2 gives 0, and in mode 0 gives 4 with the player reset.
     */
    private int setNextSongPosition(int songPosition, Context context, boolean isNext) {
        // Reset on every call, so it ends true only when the end of the list is reached in mode 0
        // or the mode is unknown.
        Constant.nothingSelected = false;
        // Repeat mode 1 skips everything below and returns the position unchanged.
        if (Constant.reapeatAll != 1) {

            /*
                Random or Shuffle Songs
               */

            if (Utils.getShuffle(context)) {
                // Next and previous both draw from 0 to size minus 1, so a skip can land on the
                // current song again.
                Random rand = new Random();
                if (isNext) {
                    songPosition = rand.nextInt(MusicService.song.size());
                } else {
                    songPosition = rand.nextInt(MusicService.song.size());

                }

            } else {
                if (Constant.reapeatAll == 2) {
                    // wrap around to the first song at the end of the list

                    if (!isNext || songPosition < (MusicService.song.size() - 1)) {
                        if (isNext) {
                            songPosition += 1;
                        } else {
                            songPosition -= 1;
                        }
                    } else {
                        songPosition = 0;
                    }

                } else if (Constant.reapeatAll == 0) {
                    // stop at the end of the list

                    if (!isNext || songPosition < MusicService.song.size() - 1) {
                        if (isNext) {
                            songPosition += 1;

                        } else {
                            songPosition -= 1;
                        }

                    } else {
                        Constant.nothingSelected = true;
                        MusicService.player.reset();
                    }
                } else {
                    Constant.nothingSelected = true;
                    MusicService.player.reset();
                }
            }
        }
        return songPosition;

    }

    /**
     * Scans storage only when the library is empty, then points songList at the shared library
     * list.
     */
    private void reStoreAllSong(Context context) {
        if (Constant.allSongs.size() <= 0) {
            Constant.allSongs.addAll(Constant.getAllSongsFromDir(context,
                    Environment.getExternalStorageDirectory().getParentFile().getParentFile().getAbsolutePath(),
                    true));

        }

        songList = Constant.allSongs;
    }

    public static class ServiceTools {
        public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Integer.MAX_VALUE asks for every running service the system reports, and the first
            // entry whose class name equals the fully qualified name returns true.
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (service.service.getClassName().equals(serviceClass.getName())) {
                    return true;
                }
            }
            return false;
        }
    }


}
