package com.teltario.musicmp3.players;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltario.musicmp3.players.Adapters.SongAdapter;
import com.teltario.musicmp3.players.Beans.Song;
import com.teltario.musicmp3.players.Services.MusicService;
import com.teltario.musicmp3.players.Utils.Constant;
import com.teltario.musicmp3.players.Utils.SingleInstance;
import com.teltario.musicmp3.players.Utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The songs of an album, a genre or a playlist, as the opening page left them in
 * Constant.currentPlaylist, under the ALBUM_NAME extra. A tap plays the list from that song.
 */
public class Album extends AppCompatActivity implements SongAdapter.ClickListhener, SongAdapter.MenuClicked {

    /**
     * This screen's own copy, so the list it plays stays the same while Play changes
     * Constant.currentPlaylist.
     */
    private List<Song> songs;
    private boolean isPlaylist;
    private String playlistName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);

        songs = new ArrayList<>(Constant.currentPlaylist);
        isPlaylist = getIntent().getBooleanExtra("ISPLAYLIST", false);
        playlistName = getIntent().getStringExtra("PLALISTNAME");

        RelativeLayout albumMain = (RelativeLayout) findViewById(R.id.album_main);
        albumMain.setBackgroundResource(new Utils().getCurrentTheme(this));
        TextView albumName = (TextView) findViewById(R.id.album_name);
        albumName.setText(getIntent().getStringExtra("ALBUM_NAME"));

        RecyclerView songView = (RecyclerView) findViewById(R.id.album_song_view);
        SongAdapter songAdapter = new SongAdapter(this, songs, false);
        songAdapter.setClickListhener(this);
        songAdapter.setMenuClickListener(this);
        songView.setAdapter(songAdapter);
        songView.setLayoutManager(new LinearLayoutManager(this));

        // The Play entry of a playlist's menu opens this screen with isAuto: the list plays at once.
        if (getIntent().getBooleanExtra("isAuto", false) && songs.size() > 0) {
            playFrom(0);
        }
    }

    @Override
    public void ItemClick(View v, int position) {
        playFrom(position);
    }

    /**
     * Hands this list to Play from the given song. ISPLAYLIST and PLALISTNAME go on, so that
     * Play saves the list under that name when a song is swiped out of it.
     */
    private void playFrom(int position) {
        Constant.currentPlaylist = new ArrayList<>(songs);
        Constant.songPosition = position;
        Constant.comeFromSongMenu = false;
        Intent intent = new Intent(this, Play.class);
        intent.putExtra("ISPLAYLIST", isPlaylist);
        intent.putExtra("PLALISTNAME", playlistName);
        startActivity(intent);
    }

    /**
     * The row's menu: Play (from that song) and Add to Queue.
     */
    @Override
    public void menuClicked(View v, final int position) {
        Context wrapper = new ContextThemeWrapper(this, R.style.PopupMenu);
        PopupMenu popup = new PopupMenu(wrapper, v);
        popup.getMenuInflater().inflate(R.menu.popup_menu_album2, popup.getMenu());
        popup.getMenu().findItem(R.id.action_play).setTitle(getResources().getStringArray(R.array.Play)[Constant.LANGUAGE_POSITION]);
        popup.getMenu().findItem(R.id.action_play_next).setTitle(getResources().getStringArray(R.array.Add_to_Queue)[Constant.LANGUAGE_POSITION]);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_play:
                        playFrom(position);
                        break;
                    case R.id.action_play_next:
                        addToQueue(songs.get(position));
                        break;
                }
                return false;
            }
        });
        popup.show();
    }

    /**
     * Puts the song in the playing queue after the current song and the songs queued before it,
     * or at the end of a shorter queue.
     */
    private void addToQueue(Song song) {
        List<Song> queue = MusicService.getSongList();
        int index = Math.min(MusicService.getSongPosn() + SingleInstance.getInstance().getIndexCount(), queue.size());
        queue.add(index, song);
        SingleInstance.getInstance().setIndexCount(SingleInstance.getInstance().getIndexCount() + 1);
    }
}
