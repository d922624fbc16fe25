/*
 * Shows one row per distinct album name taken from the shared Constant.allSongs list, sorted by
 * name, with a fast scroller and a button that opens SearchActivity. onCreateView builds the list
 * through getAlbum, sorts it, and hands it to an AlbumsAdapter that reports taps back to
 * ItemClick. A tap fills the shared Constant.currentPlaylist with copies of the songs carrying
 * that album name, then opens the Album activity. Constant.allSongs must be filled before the view
 * is created; an empty list gives an empty screen.
 */
package com.teltario.musicmp3.players.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.teltario.musicmp3.players.Adapters.AlbumsAdapter;
import com.teltario.musicmp3.players.Album;
import com.teltario.musicmp3.players.Beans.Albums_Bean;
import com.teltario.musicmp3.players.Beans.Song;
import com.teltario.musicmp3.players.R;
import com.teltario.musicmp3.players.SearchActivity;
import com.teltario.musicmp3.players.Utils.Constant;
import com.teltario.musicmp3.players.Utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

public class AlbumsFragment extends Fragment implements AlbumsAdapter.ClickListhener {

    private RecyclerView albumView;
    private RelativeLayout mrlMainLayout;
    /**
     * Rebuilt in each onCreateView; ItemClick indexes it by adapter position, so the adapter must
     * show this list in this sorted order.
     */
    private List<Albums_Bean> album;
    AlbumsAdapter albumAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View v = inflater.inflate(R.layout.fragment_albums, container, false);
        mrlMainLayout = (RelativeLayout)v.findViewById(R.id.rlMain);
        FloatingActionButton searchFab = (FloatingActionButton) v.findViewById(R.id.albums_search_fab);
        searchFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });
        if (mrlMainLayout != null) {
            // The background resource comes from Utils.getCurrentTheme and is applied only when
            // the layout contains an rlMain view.
            mrlMainLayout.setBackgroundResource(
                    new Utils()
                            .getCurrentTheme(
                                    getActivity()));
        }

        if (Constant.adLoaded) {
        }
        albumView = (RecyclerView) v.findViewById(R.id.album_view);
        album = new ArrayList<Albums_Bean>();
        getAlbum();

        final VerticalRecyclerViewFastScroller fastScroller =
                (VerticalRecyclerViewFastScroller) v.findViewById(R.id.albums_fast_scroller);

        // Sort by album name; entries without a name go first
        Collections.sort(album, new Comparator<Albums_Bean>() {
            @Override
            public int compare(Albums_Bean albumsLeft, Albums_Bean albumsRight) {
                // Trace: two named entries compare by name. A null or unnamed left entry gives -1
                // when the right one is named, otherwise 0. A named left entry with an unnamed
                // right one falls through to 1. So B, null, A sorts to null, A, B.
                if (albumsLeft != null && albumsLeft.getAlbumName() != null) {
                    if (albumsRight != null && albumsRight.getAlbumName() != null) {
                        return (albumsLeft.getAlbumName().compareTo(albumsRight.getAlbumName()));
                    }
                } else {
                    return albumsRight != null && albumsRight.getAlbumName() != null ? -1 : 0;
                }
                return 1;
            }
        });
        albumAdapter = new AlbumsAdapter(this, album);
        albumAdapter.setClickListhener(this);
        albumView.setAdapter(albumAdapter);
        albumView.setLayoutManager(new LinearLayoutManager(getActivity()));

        albumView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Shows the fast scroller on any vertical movement; events with a dy of 0, from
                // horizontal-only scrolling, leave it unchanged.
                if (dy != 0) {
                    fastScroller.setVisibility(View.VISIBLE);
                }
            }
        });

        fastScroller.setRecyclerView(albumView);
        // setOnScrollListener holds a single listener apart from those added with
        // addOnScrollListener, so both the scroller's listener and the visibility listener above
        // receive events.
        albumView.setOnScrollListener(fastScroller.getOnScrollListener());
        return v;
    }

    // Collects one entry per album name from all songs
    private void getAlbum() {
        // First adds one entry per song with that song's album name and id. After the pruning
        // below, each name keeps the id of the first song with that name in Constant.allSongs.
        for (int i = 0; i < Constant.allSongs.size(); i++) {
            album.add(new Albums_Bean(Constant.allSongs.get(i).getAlbum(), Constant.allSongs.get(i).getAlbumId()));
        }
        // Removes later duplicates of each name and keeps the first; j-- re-checks the element
        // that shifts into slot j. Null entries and null names are skipped, so each unnamed song
        // keeps its own row: A, B, A, null, null becomes A, B, null, null.
        for (int i = 0; i < album.size(); i++) {
            if (album.get(i) == null || album.get(i).getAlbumName() == null) {
                continue;
            }
            for (int j = i + 1; j < album.size(); j++) {
                if (album.get(j) == null || album.get(j).getAlbumName() == null) {
                    continue;
                }
                if (album.get(i).getAlbumName().equals(album.get(j).getAlbumName())) {
                    album.remove(j);
                    j--;
                }
            }
        }
    }

    @Override
    public void ItemClick(View view, int position) {
        Constant.currentPlaylist = new ArrayList<Song>();
        // Matching is by name only, so different albums sharing a name are combined into one
        // playlist. A row without a name takes the songs without one.
        String currentAlbum = album.get(position).getAlbumName();
        for (int i = 0; i < Constant.allSongs.size(); i++) {
            if (TextUtils.equals(currentAlbum, Constant.allSongs.get(i).getAlbum())) {
                // Each match is built as a new Song object, so the playlist holds its own objects
                // rather than those in Constant.allSongs.
                Constant.currentPlaylist.add(new Song(Constant.allSongs.get(i).getId(),
                        Constant.allSongs.get(i).getTitle(), Constant.allSongs.get(i).getArtist(),
                        Constant.allSongs.get(i).getAlbum(),
                        Constant.allSongs.get(i).getGeneres(), Constant.allSongs.get(i).getLength(),
                        Constant.allSongs.get(i).getDateAdded(),
                        Constant.allSongs.get(i).getData(), Constant.allSongs.get(i).getAlbumId(),
                        Constant.allSongs.get(i).getSize()));
            }
        }

        if (Constant.currentPlaylist != null) {
            // songPosition is reset to 0 and comeFromSongMenu is cleared before launch; the Album
            // activity receives the album name, Constant.FRAGMENT_ALBUM as FRAGMENT_TYPE, and
            // isFromPlaylist set to false.
            Constant.songPosition = 0;
            Intent intent = new Intent(getActivity(), Album.class);
            intent.putExtra("ALBUM_NAME", album.get(position).getAlbumName());
            intent.putExtra("FRAGMENT_TYPE", Constant.FRAGMENT_ALBUM);
            intent.putExtra("isFromPlaylist", false);
            Constant.comeFromSongMenu = false;
            startActivity(intent);
        }

    }
}
