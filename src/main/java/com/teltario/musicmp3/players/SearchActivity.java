/*
 * Shows a search screen over its own copy of Constant.allSongs. Each text change runs
 * SongAdapter2's filter. A tap copies what the adapter currently shows into
 * Constant.currentPlaylist, sets Constant.songPosition to the tapped row and opens Play.
 */
package com.teltario.musicmp3.players;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.teltario.musicmp3.players.Adapters.SongAdapter2;
import com.teltario.musicmp3.players.Utils.Constant;
import com.teltario.musicmp3.players.Utils.Utils;

import java.util.ArrayList;

/**
 * Finds songs by title: the text field narrows the list of all songs through SongAdapter2's
 * filter, and a tap plays the shown list from that song.
 */
public class SearchActivity extends AppCompatActivity implements SongAdapter2.ClickListhener {

    /**
     * Kept as a field so the text watcher and ItemClick work on the same adapter and its filtered
     * data.
     */
    private SongAdapter2 songAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        LinearLayout searchMain = (LinearLayout) findViewById(R.id.search_main);
        // The theme background is read once, so a theme change applies only when the screen is
        // opened again.
        searchMain.setBackgroundResource(new Utils().getCurrentTheme(this));

        EditText searchText = (EditText) findViewById(R.id.search_text);
        // The hint comes from the Search array at Constant.LANGUAGE_POSITION, which must be a
        // valid index into that array.
        searchText.setHint(getResources().getStringArray(R.array.Search)[Constant.LANGUAGE_POSITION]);

        RecyclerView songView = (RecyclerView) findViewById(R.id.search_song_view);
        // A copy: the adapter's filter keeps the list it starts with as the full list.
        songAdapter = new SongAdapter2(this, new ArrayList<>(Constant.allSongs));
        songAdapter.setClickListhener(this);
        songView.setAdapter(songAdapter);
        songView.setLayoutManager(new LinearLayoutManager(this));

        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change, deletions included; clearing the field filters by empty
                // text.
                songAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void ItemClick(View v, int position) {
        // The position counts rows in the filtered list, so the shown list is copied, not
        // allSongs: if three songs match and the second is tapped, position 1 picks that song from
        // the copy.
        Constant.currentPlaylist = new ArrayList<>(songAdapter.getData());
        Constant.songPosition = position;
        // Cleared as Album's playFrom also does before opening Play.
        Constant.comeFromSongMenu = false;
        startActivity(new Intent(this, Play.class));
    }
}
