/*
 * Shows the device's music genres grouped into fixed categories as a two-column grid, and opens a
 * song list when a category is tapped. onCreateView builds the view, then getGenres maps every
 * device genre to a category, keeps one entry per category, moves MISCELLANEOUS last and hands the
 * list to the adapter. Two lists share the work: genres holds what the grid shows and what click
 * positions index, while deviceGenres keeps every device genre id so a click can gather songs from
 * all genres filed under one category. A click fills the static Constant.currentPlaylist, resets
 * Constant.songPosition and starts the Album activity.
 */
package com.teltario.musicmp3.players.Fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.teltario.musicmp3.players.Adapters.GenresFragmentAdapter;
import com.teltario.musicmp3.players.Album;
import com.teltario.musicmp3.players.Beans.Genres_Bean;
import com.teltario.musicmp3.players.R;
import com.teltario.musicmp3.players.SearchActivity;
import com.teltario.musicmp3.players.Utils.Constant;
import com.teltario.musicmp3.players.Utils.GenresConstant;
import com.teltario.musicmp3.players.Utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements the adapter's click callback so that taps on a grid cell arrive in ItemClick with the
 * cell's position.
 */
public class GenresFragment extends Fragment implements GenresFragmentAdapter.ClickListhener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private RecyclerView generView;
    /**
     * One entry per category once getGenres has run; the adapter holds this same list, so its
     * positions and the ones used in ItemClick refer to the same entries.
     */
    private List<Genres_Bean> genres;
    // Every device genre with its category, kept through the deduplication below
    private List<Genres_Bean> deviceGenres;


    /**
     * Set in onAttach only when the host implements the interface, and cleared again in onDetach.
     */
    private OnFragmentInteractionListener mListener;
    private RelativeLayout mrlMainLayout;
    GenresFragmentAdapter genresAdapter;

    public GenresFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_genres, container, false);


        generView = (RecyclerView) v.findViewById(R.id.gener_view);
        // A new list on every view creation, so getGenres rebuilds the categories instead of
        // appending to entries from an earlier view.
        genres = new ArrayList<>();
        FloatingActionButton searchFab = (FloatingActionButton) v.findViewById(R.id.genres_search_fab);
        searchFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });
        mrlMainLayout = (RelativeLayout) v.findViewById(R.id.rlMain);
        // The background is only set when the inflated layout has an rlMain view.
        if (mrlMainLayout != null) {
            mrlMainLayout.setBackgroundResource(new Utils().getCurrentTheme(getActivity()));
        }


        if (Constant.adLoaded) {
        }
        // getGenres has to fill genres before the adapter is built, because the adapter receives
        // this list as it stands.
        getGenres();
        genresAdapter = new GenresFragmentAdapter(getActivity(), genres);
        genresAdapter.setClickListhener(this);
        generView.setAdapter(genresAdapter);
        generView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        return v;
    }

    private void getGenres() {
        // Each device genre is handled in turn; an empty result leaves the grid with no cells.
        ArrayList<Genres_Bean> allGenresFromDevice = Constant.getAllGenres(getActivity());

        // Map each device genre onto a fixed category; anything unmatched becomes MISCELLANEOUS
        for (Genres_Bean genres_bean : allGenresFromDevice) {

            // Trimmed so leading or trailing spaces in a tag don't change the matching below.
            String genreName = genres_bean.getGenereName().trim();
            long genreId = genres_bean.getGenreId();

            // The tests run top to bottom and the first match wins, so a name containing the text
            // of both the POP and ROCK constants is filed under POP, because its test comes first.
            // Each test passes for an exact case-insensitive match or for any name that contains
            // the constant's text.
            if (genreName.equalsIgnoreCase(GenresConstant.CLASSICAL) || genreName.toUpperCase().contains(GenresConstant.CLASSICAL.toUpperCase())) {
                genres.add(new Genres_Bean(GenresConstant.CLASSICAL, genreId));
            } else if (genreName.equalsIgnoreCase(GenresConstant.DANCE_MUSIC) || genreName.toUpperCase().contains(GenresConstant.DANCE_MUSIC.toUpperCase())) {
                genres.add(new Genres_Bean(GenresConstant.DANCE_MUSIC, genreId));
            } else if (genreName.equalsIgnoreCase(GenresConstant.HIP_HOP) || genreName.toUpperCase().contains(GenresConstant.HIP_HOP.toUpperCase())) {
                genres.add(new Genres_Bean(GenresConstant.HIP_HOP, genreId));
            } else if (genreName.equalsIgnoreCase(GenresConstant.JAZZ) || genreName.toUpperCase().contains(GenresConstant.JAZZ.toUpperCase())) {
                genres.add(new Genres_Bean(GenresConstant.JAZZ, genreId));
            } else if (genreName.equalsIgnoreCase(GenresConstant.CLUB) || genreName.toUpperCase().contains(GenresConstant.CLUB.toUpperCase())) {
                genres.add(new Genres_Bean(GenresConstant.CLUB, genreId));
            } else if (genreName.equalsIgnoreCase(GenresConstant.RAP) || genreName.toUpperCase().contains(GenresConstant.RAP.toUpperCase())) {
                genres.add(new Genres_Bean(GenresConstant.RAP, genreId));
            } else if (genreName.equalsIgnoreCase(GenresConstant.SOUL) || genreName.toUpperCase().contains(GenresConstant.SOUL.toUpperCase())) {
                genres.add(new Genres_Bean(GenresConstant.SOUL, genreId));
            } else if (genreName.equalsIgnoreCase(GenresConstant.POP) || genreName.toUpperCase().contains(GenresConstant.POP.toUpperCase())) {
                genres.add(new Genres_Bean(GenresConstant.POP, genreId));
            } else if (genreName.equalsIgnoreCase(GenresConstant.ALTERNATIVE) || genreName.toUpperCase().contains(GenresConstant.ALTERNATIVE.toUpperCase())) {
                genres.add(new Genres_Bean(GenresConstant.ALTERNATIVE, genreId));
            } else if (genreName.equalsIgnoreCase(GenresConstant.ROCK) || genreName.toUpperCase().contains(GenresConstant.ROCK.toUpperCase())) {
                genres.add(new Genres_Bean(GenresConstant.ROCK, genreId));
            } else if (genreName.equalsIgnoreCase(GenresConstant.BLUES) || genreName.toUpperCase().contains(GenresConstant.BLUES.toUpperCase())) {
                genres.add(new Genres_Bean(GenresConstant.BLUES, genreId));
            } else if (genreName.equalsIgnoreCase(GenresConstant.COUNTRY_MUSIC) || genreName.toUpperCase().contains(GenresConstant.COUNTRY_MUSIC.toUpperCase())) {
                genres.add(new Genres_Bean(GenresConstant.COUNTRY_MUSIC, genreId));
            } else if (genreName.equalsIgnoreCase(GenresConstant.METAL) || genreName.toUpperCase().contains(GenresConstant.METAL.toUpperCase())) {
                genres.add(new Genres_Bean(GenresConstant.METAL, genreId));
            } else if (genreName.equalsIgnoreCase(GenresConstant.ELECTRONIC) || genreName.toUpperCase().contains(GenresConstant.ELECTRONIC.toUpperCase())) {
                genres.add(new Genres_Bean(GenresConstant.ELECTRONIC, genreId));
            } else if (genreName.equalsIgnoreCase(GenresConstant.EUROPEAN_MUSIC) || genreName.toUpperCase().contains(GenresConstant.EUROPEAN_MUSIC.toUpperCase())) {
                genres.add(new Genres_Bean(GenresConstant.EUROPEAN_MUSIC, genreId));
            } else if (genreName.equalsIgnoreCase(GenresConstant.INSPIRATIONAL) || genreName.toUpperCase().contains(GenresConstant.INSPIRATIONAL.toUpperCase())) {
                genres.add(new Genres_Bean(GenresConstant.INSPIRATIONAL, genreId));
            } else if (genreName.equalsIgnoreCase(GenresConstant.LATIN) || genreName.toUpperCase().contains(GenresConstant.LATIN.toUpperCase())) {
                genres.add(new Genres_Bean(GenresConstant.LATIN, genreId));
            } else if (genreName.equalsIgnoreCase(GenresConstant.OPERA) || genreName.toUpperCase().contains(GenresConstant.OPERA.toUpperCase())) {
                genres.add(new Genres_Bean(GenresConstant.OPERA, genreId));
            } else if (genreName.equalsIgnoreCase(GenresConstant.NEW_AGE) || genreName.toUpperCase().contains(GenresConstant.NEW_AGE.toUpperCase())) {
                genres.add(new Genres_Bean(GenresConstant.NEW_AGE, genreId));
            } else if (genreName.equalsIgnoreCase(GenresConstant.RNB) || genreName.toUpperCase().contains(GenresConstant.RNB.toUpperCase()) || genreName.equalsIgnoreCase("R&B") || genreName.toUpperCase().contains("R&B".toUpperCase())) {
                genres.add(new Genres_Bean(GenresConstant.RNB, genreId));
            } else if (genreName.equalsIgnoreCase(GenresConstant.RAGGAE) || genreName.toUpperCase().contains(GenresConstant.RAGGAE.toUpperCase()) || genreName.equalsIgnoreCase("Reggae") || genreName.toUpperCase().contains("Reggae".toUpperCase())) {
                genres.add(new Genres_Bean(GenresConstant.RAGGAE, genreId));
            } else if (genreName.equalsIgnoreCase(GenresConstant.BHAJAN) || genreName.toUpperCase().contains(GenresConstant.BHAJAN.toUpperCase())) {
                genres.add(new Genres_Bean(GenresConstant.BHAJAN, genreId));
            } else if (genreName.equalsIgnoreCase(GenresConstant.GHAZAL) || genreName.toUpperCase().contains(GenresConstant.GHAZAL.toUpperCase())) {
                genres.add(new Genres_Bean(GenresConstant.GHAZAL, genreId));
            } else {
                // Any name that none of the tests above match keeps its genre id but is filed
                // under MISCELLANEOUS.
                genres.add(new Genres_Bean("MISCELLANEOUS", genreId));
            }
        }

        // Keep only the first entry of each category
        deviceGenres = new ArrayList<>(genres);
        // Quadratic pass that keeps list order: each surviving entry removes every later entry
        // with the same category name.
        for (int i = 0; i < genres.size(); i++) {
            // Only the first entry of each category survives, with the genre id of the first
            // matching device genre. The ids of all its device genres stay in deviceGenres.
            for (int j = i + 1; j < genres.size(); j++) {
                if (genres.get(i).getGenereName().equals(genres.get(j).getGenereName())) {
                    genres.remove(j);
                    // After a removal the next entry has shifted into slot j, so j is stepped back
                    // to test it too. Example: [ROCK, POP, ROCK, ROCK] at i = 0 removes slot 2,
                    // then rechecks slot 2 and removes it as well, leaving [ROCK, POP].
                    j--;
                }

            }
        }

        // Move MISCELLANEOUS to the end of the list
        for (int i = 0; i < genres.size(); i++) {
            if (genres.get(i).getGenereName().equalsIgnoreCase("MISCELLANEOUS")) {
                // The entry that was last takes MISCELLANEOUS's old slot, so the order of the
                // other categories is not fully kept.
                Collections.swap(genres, i, genres.size() - 1);
                // After deduplication at most one MISCELLANEOUS entry exists, so the search can
                // stop at the first hit.
                break;
            }
        }
    }

    @Override
    public void ItemClick(View view, int position) {
        // A new list on every click, so the previous playlist is replaced rather than extended.
        Constant.currentPlaylist = new ArrayList<>();
        // MISCELLANEOUS plays every song in Constant.allSongs, not only the unmatched genres.
        // Every other category loads the songs of each device genre mapped onto it.
        if (genres.get(position).getGenereName().equalsIgnoreCase("MISCELLANEOUS")) {
            Constant.currentPlaylist.addAll(Constant.allSongs);
        } else
            for (Genres_Bean deviceGenre : deviceGenres)
                if (deviceGenre.getGenereName().equals(genres.get(position).getGenereName()))
                    Constant.currentPlaylist.addAll(Constant.getAllSongsOfGenre(getActivity(), deviceGenre.getGenreId()));
        if (Constant.currentPlaylist != null) {

            // Playback of the new list begins at its first song.
            Constant.songPosition = 0;
            Intent intent = new Intent(getActivity(), Album.class);
            // The category name is passed as the album title and FRAGMENT_GENRE marks where the
            // list came from.
            intent.putExtra("ALBUM_NAME", genres.get(position).getGenereName());
            intent.putExtra("FRAGMENT_TYPE", Constant.FRAGMENT_GENRE);
            intent.putExtra("isFromPlaylist", false);
            Constant.comeFromSongMenu=false;
            startActivity(intent);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that doesn't implement the interface is accepted, and mListener then stays null.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference on detach keeps the fragment from holding on to its host after it
        // has gone.
        mListener = null;
    }


    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);

    }

    public void callNextActivity() {

    }
}
