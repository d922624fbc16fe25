/*
 * Builds the rows of the home-screen widget's song list from the app's shared song state. The
 * constructor picks a source list once, choosing among the current playlist, the music service's
 * queue and the full library. getCount falls back to a database query when that list is empty.
 * Each row shows a title, turns blue when it matches the song the service is playing, and carries
 * a fill-in intent whose extras ProviderClass reads when the row is tapped.
 */
package com.teltario.musicmp3.players.Widgets;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.teltario.musicmp3.players.Beans.Song;
import com.teltario.musicmp3.players.Database.DatabaseDao;
import com.teltario.musicmp3.players.R;
import com.teltario.musicmp3.players.Services.MusicService;
import com.teltario.musicmp3.players.Utils.Constant;

import java.util.ArrayList;

/**
 * Supplies the rows of the widget's song list. Each factory keeps its own list, so a newer one
 * leaves an older one's rows as they are.
 */
public class ListProvider implements RemoteViewsService.RemoteViewsFactory {

    private Context context = null;
    private int appWidgetId;

    public ArrayList<Song> songList;

    public ListProvider(Context context, Intent intent) {
        this.context = context;
        appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);
        getDataBase();
    }



    private void getDataBase() {
        songList = new ArrayList<Song>();
        try {
            songList.clear();
            // Equal sizes are taken to mean the playlist is what the service is playing. Examples:
            // playlist 10 and queue 10 gives the playlist; playlist 10 and queue 3 gives the
            // queue's 3; both empty gives the full library; playlist 4 and queue 0 also gives the
            // full library.
            if (Constant.currentPlaylist.size() == MusicService.song.size()) {
                if (Constant.currentPlaylist.size() > 0) {
                    songList.addAll(Constant.currentPlaylist);
                } else {
                    songList.addAll(Constant.allSongs);
                }

            } else if (MusicService.song.size() != 0) {
                songList.addAll(MusicService.song);
            } else {
                songList.addAll(Constant.allSongs);
            }
        } catch (Exception e) {
            // On any exception, such as a null shared list, the full library is appended to
            // whatever songList already holds.
            e.printStackTrace();
            songList.addAll(Constant.allSongs);
        }
    }



    @Override
    public int getCount() {

        try {
            // An empty list is refilled from the database here; if the query throws, the count
            // stays 0 and the widget shows no rows.
            if (songList.size() == 0) {
                songList.addAll(new DatabaseDao().getSongsByTimestamp(context));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return songList.size();
    }


    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public RemoteViews getViewAt(final int position) {

        // Every row uses this one layout, matching the single view type reported by
        // getViewTypeCount.
        final RemoteViews remoteView = new RemoteViews(
                context.getPackageName(), R.layout.widget_song_list_adapter
        );

        //set song title

        if (songList != null) {
            // The title is set only for an in-range, non-null entry; otherwise the row keeps the
            // layout's default text.
            if (songList.size() > position) {
                if (songList.get(position) != null) {
                    remoteView.setTextViewText(R.id.songName,
                            songList.get(position).getTitle());
                    remoteView.setTextColor(R.id.songName,
                            context.getResources().getColor(R.color.white));

                }
            }

        }

        // highlight the song that is currently playing
        if (MusicService.isPlaying()) {
          // Matching is by song id, not index, so the highlight follows the playing song even when
          // this list's order differs from the service queue. Example: if the service is at index
          // 2 playing id 57, whichever row here has id 57 turns blue.
          if (MusicService.song.size() > MusicService.songPosn) {
              if (songList.size() > position) {
                  if (MusicService.song.get(MusicService.songPosn).getId() ==
                          songList.get(position).getId()) {
                      remoteView.setTextColor(R.id.songName,
                              context.getResources().getColor(R.color.color_blue_playing));
                  }

              }
          }
        } else {
            // When nothing is playing, every row is reset to white.
            remoteView.setTextColor(R.id.songName,
                    context.getResources().getColor(R.color.white));

        }


        // Publishes this factory's list in a shared static, so the last row drawn by any factory
        // decides what that field holds.
        Constant.widgetSongList = songList;


        // ProviderClass uses SONG_POSITION and SONG_LIST on a tap to pick the song and replace the
        // play queue; it only logs SONG_TITLE.
        Bundle infos = new Bundle();
        infos.putString("SONG_TITLE", songList.get(position).getTitle());
        infos.putLong("SONG_ID", songList.get(position).getId());
        infos.putInt("SONG_POSITION", position);
        Intent fillInIntent = new Intent();
        fillInIntent.putExtras(infos);
        fillInIntent.putParcelableArrayListExtra("SONG_LIST", songList);
        // These extras merge into the template broadcast that ProviderClass sets on the list, so
        // the tap arrives there with action EXTRA_ITEM.
        remoteView.setOnClickFillInIntent(R.id.songName, fillInIntent);

        return remoteView;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null makes the system show its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public void onCreate() {

    }

    /**
     * The list is read only in the constructor, so a data-changed notification leaves the rows as
     * they are until a new factory is made.
     */
    @Override
    public void onDataSetChanged() {

    }

    @Override
    public void onDestroy() {

    }


}
