/*
 * Shows the user's playlists in a list and lets them be opened, queued, created, renamed and
 * deleted. Two rows, Last Played and Recently Added, are built each time the list loads, and the
 * rest come from a Gson JSON list of names stored in SharedPreferences under
 * Constant.PLAYLIST_MENU, while each named playlist's songs are stored as JSON under its own name
 * as key. onCreateView builds the two dialogs and seeds the default names on first run, and
 * onResume reloads the rows and rebuilds the adapter. A tap fills the shared
 * Constant.currentPlaylist and opens the Album activity, and "Add to Queue" splices those songs
 * into the MusicService queue. Create, rename and delete rewrite the stored JSON and rebuild the
 * list the same way onResume does.
 */
package com.teltario.musicmp3.players.Fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teltario.musicmp3.players.Adapters.ArtistsAdapter;
import com.teltario.musicmp3.players.Album;
import com.teltario.musicmp3.players.Beans.ArtistsBean;
import com.teltario.musicmp3.players.Beans.Song;
import com.teltario.musicmp3.players.Database.DatabaseDao;
import com.teltario.musicmp3.players.R;
import com.teltario.musicmp3.players.Services.MusicService;
import com.teltario.musicmp3.players.Utils.Constant;
import com.teltario.musicmp3.players.Utils.SingleInstance;
import com.teltario.musicmp3.players.Utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.wasabeef.blurry.Blurry;

import static com.teltario.musicmp3.players.Utils.Constant.LANGUAGE_POSITION;
import static com.teltario.musicmp3.players.Utils.Constant.allSongs;
import static com.teltario.musicmp3.players.Utils.Constant.comeFromSongMenu;
import static com.teltario.musicmp3.players.Utils.Constant.currentPlaylist;
import static com.teltario.musicmp3.players.Utils.Constant.firstCreated;
import static com.teltario.musicmp3.players.Utils.Constant.songPosition;

/**
 * The fragment is its own listener for adapter taps, long presses and row menu buttons, and also
 * for the four dialog buttons, which share one onClick that switches on the view id.
 */
public class PlaylistFragment extends Fragment implements ArtistsAdapter.ClickListhener, ArtistsAdapter.LongClickListhener, View.OnClickListener, ArtistsAdapter.MenuClicked {

    /**
     * Bundle keys written by newInstance and read back in onCreate into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Static, so that setAdapterFromOutSide can rebind the list without an instance; they point to
     * the views and list of the fragment whose onCreateView ran last.
     */
    public static ArtistsAdapter playlistAdapter;
    public static RecyclerView playlistView;
    /**
     * Display rows: index 0 is Last Played, index 1 is Recently Added, and index i from 2 on
     * matches Constant.name_playlist index i - 2, which is why every lookup below subtracts 2.
     */
    public static List<ArtistsBean> playlist;
    private String mParam1;
    private String mParam2;
    public View v;
    TextView btnDeleteCancel, btnDeleteOK;
    /**
     * Display index of the row last chosen by long press or by the row menu; delete and rename
     * both read it and subtract 2 to reach the stored name.
     */
    private int playlistPosition = 0;
    private Dialog deleteDialog;
    private Dialog savePLaylist;
    private TextView savePlaylistName, playListCancel, playListDone, savePlaylistNameAs, deleteText;
    private EditText etPlayListName;
    private RelativeLayout mainContainer, mrlMainLayout;
    private LinearLayout delete_menu;
    /**
     * True means the save dialog's Done creates a new playlist, and false means it renames the row
     * at playlistPosition.
     */
    boolean addPlayListbuttonclick = false;
    private ImageView savePlaylistImg;
    /**
     * Drawable id of the current theme, used as the background of the main layout and of the save
     * dialog's image.
     */
    private int backgroundResource = 0;
    /**
     * Set by the Play menu item just before it calls ItemClick, sent as the "isAuto" extra, and
     * reset at the end of ItemClick.
     */
    private boolean isAutoPlay = false;
    private MusicService musicSrv;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private Gson gson;
    private String json;
    private OnFragmentInteractionListener mListener;

    public PlaylistFragment() {
    }

    /**
     * Packs the two strings into the arguments bundle so they survive the fragment being recreated
     * by the system.
     */
    public static PlaylistFragment newInstance(String param1, String param2) {
        PlaylistFragment fragment = new PlaylistFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is made with the bare constructor instead of
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_playlist, container, false);
        // Read once per view creation; a theme change shows after the view is rebuilt.
        backgroundResource = new Utils().getCurrentTheme(getActivity());
        FloatingActionButton searchFab = (FloatingActionButton) v.findViewById(R.id.playlist_search_fab);
        // The floating button opens the shared save dialog in create mode with an empty name
        // field.
        searchFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etPlayListName.setText("");
                addPlayListbuttonclick = true;
                savePlaylistNameAs.setText(getActivity().getResources().getStringArray(R.array.Create_new)[LANGUAGE_POSITION]);
                savePLaylist.show();
            }
        });
        // Built once per view and reused by the long press and by the row menu's Delete; its
        // buttons act on whatever playlistPosition holds when OK is tapped.
        deleteDialog = new Dialog(getActivity());
        deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deleteDialog.setContentView(R.layout.delete_confirm);
        deleteText = (TextView) deleteDialog.findViewById(R.id.delete_text);
        deleteText.setText(getActivity().getResources().getStringArray(R.array.Are_you_sure_you_want_to_delete_this_playList)[LANGUAGE_POSITION]);
        mrlMainLayout = (RelativeLayout) v.findViewById(R.id.rlMain);
        // One dialog serves both create and rename; the flag addPlayListbuttonclick decides what
        // Done does.
        savePLaylist = new Dialog(getActivity());
        savePLaylist.requestWindowFeature(Window.FEATURE_NO_TITLE);
        savePLaylist.setContentView(R.layout.save_play_list);
        savePlaylistNameAs = (TextView) savePLaylist.findViewById(R.id.save_playlis_as_heading);
        // The heading is chosen here when the dialog is built, and again by the add button and
        // the edit menu each time they open it.
        if (addPlayListbuttonclick) {
            savePlaylistNameAs.setText(getActivity().getResources().getStringArray(R.array.Create_new)[LANGUAGE_POSITION]);
        } else {
            savePlaylistNameAs.setText(getActivity().getResources().getStringArray(R.array.Save_Playlist_as)[LANGUAGE_POSITION]);
        }
        etPlayListName = (EditText) savePLaylist.findViewById(R.id.et_play_list_name);
        playListCancel = (TextView) savePLaylist.findViewById(R.id.btn_playlist_cancel);
        playListDone = (TextView) savePLaylist.findViewById(R.id.btn_playlist_done);
        savePlaylistImg = (ImageView) savePLaylist.findViewById(R.id.imgView);
        playListCancel.setText(getActivity().getResources().getStringArray(R.array.Cancel)[LANGUAGE_POSITION]);
        playListDone.setText(getActivity().getResources().getStringArray(R.array.Done)[LANGUAGE_POSITION]);
        playListCancel.setOnClickListener(this);
        playListDone.setOnClickListener(this);
        savePlaylistName = (TextView) savePLaylist.findViewById(R.id.save_playlist_name);
        savePlaylistName.setText(getActivity().getResources().getStringArray(R.array.Name)[LANGUAGE_POSITION]);
        mainContainer = (RelativeLayout) v.findViewById(R.id.mainContainerPlaylist);
        // Must be set before the first-run block below and before onResume calls getPlaylist, both
        // of which read or write this file.
        sharedPreferences = getActivity().getSharedPreferences(Constant.shared_preference_name, Context.MODE_PRIVATE);
        // Guards the background calls in case the layout lacks the rlMain view.
        if (mrlMainLayout != null) {
            savePlaylistImg.setBackgroundResource(backgroundResource);
            mrlMainLayout.setBackgroundResource(backgroundResource);
        }
        if(Constant.adLoaded){
        }
        delete_menu = (LinearLayout) deleteDialog.findViewById(R.id.ll_delete_menu);
        btnDeleteCancel = (TextView) deleteDialog.findViewById(R.id.btn_delete_cancel);
        btnDeleteOK = (TextView) deleteDialog.findViewById(R.id.btn_delete_ok);
        btnDeleteOK.setText(getActivity().getResources().getStringArray(R.array.Done)[LANGUAGE_POSITION]);
        btnDeleteCancel.setText(getActivity().getResources().getStringArray(R.array.Cancel)[LANGUAGE_POSITION]);
        btnDeleteCancel.setOnClickListener(this);
        btnDeleteOK.setOnClickListener(this);
        sharedPreferences = getActivity().getSharedPreferences(Constant.shared_preference_name, Context.MODE_PRIVATE);
        // First run only: five default names are written in English as stored keys, getPlaylist
        // later swaps each for its title in the chosen language, commit writes synchronously, and
        // the flag is cleared both in preferences and in memory so the seeding does not repeat.
        if (firstCreated) {
            Constant.name_playlist.clear();
            Constant.name_playlist.add(new ArtistsBean("Most Played"));
            Constant.name_playlist.add(new ArtistsBean("Favourite"));
            Constant.name_playlist.add(new ArtistsBean("Party"));
            Constant.name_playlist.add(new ArtistsBean("Gym"));
            Constant.name_playlist.add(new ArtistsBean("Travel"));
            editor = sharedPreferences.edit();
            gson = new Gson();
            json = gson.toJson(Constant.name_playlist);
            editor.putString(Constant.PLAYLIST_MENU, json);
            editor.putBoolean(Constant.FIRST_CREATED, false);
            editor.commit();
            Constant.firstCreated = false;
        }
        // The static list is replaced by a new empty one here and filled in onResume, so
        // setAdapterFromOutSide afterwards binds this new list.
        playlistView = (RecyclerView) v.findViewById(R.id.playlist_view);
        playlist = new ArrayList<ArtistsBean>();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        getPlaylist();
        playlistAdapter = new ArtistsAdapter(getActivity(), playlist, true);
        playlistAdapter.setClickListhener(this);
        playlistAdapter.setMenuClickListener(this);
        playlistAdapter.setLongClickListhener(this);
        playlistView.setAdapter(playlistAdapter);
        playlistView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * Rebuilds the rows from scratch and replaces Constant.name_playlist with the parsed JSON.
     * Example: stored names Most Played, Favourite, Party, Gym, Travel, Road give eight rows,
     * namely Last Played, Recently Added, then the five defaults in the current language, then the
     * bean for Road itself.
     */
    private void getPlaylist() {
        playlist.clear();
        Gson gson = new Gson();
        // A missing key falls back to the default; if parsing yields null, an empty list is used
        // instead, which leaves only the two fixed rows.
        String json = sharedPreferences.getString(Constant.PLAYLIST_MENU, "");
        Type type = new TypeToken<ArrayList<ArtistsBean>>() {
        }.getType();
        Constant.name_playlist = gson.fromJson(json, type);
        if (Constant.name_playlist == null) {
            Constant.name_playlist = new ArrayList<>();
        }
        playlist.add(new ArtistsBean(getActivity().getResources().getStringArray(R.array.Last_Played)[LANGUAGE_POSITION]));
        playlist.add(new ArtistsBean(getActivity().getResources().getStringArray(R.array.Recently_Added)[LANGUAGE_POSITION]));
        if (Constant.name_playlist.size() > 0) {
            for (int i = 0; i < Constant.name_playlist.size(); i++) {
                // The five stored English keys are shown by their translated titles, and any other
                // name is shown by adding the same bean object held in name_playlist.
                switch (Constant.name_playlist.get(i).getArtist()) {
                    case "Most Played":
                        playlist.add(new ArtistsBean(getActivity().getResources().getStringArray(R.array.Most_Played)[LANGUAGE_POSITION]));
                        break;
                    case "Favourite":
                        playlist.add(new ArtistsBean(getActivity().getResources().getStringArray(R.array.Favourite)[LANGUAGE_POSITION]));
                        break;
                    case "Travel":
                        playlist.add(new ArtistsBean(getActivity().getResources().getStringArray(R.array.Travel)[LANGUAGE_POSITION]));
                        break;
                    case "Party":
                        playlist.add(new ArtistsBean(getActivity().getResources().getStringArray(R.array.Party)[LANGUAGE_POSITION]));
                        break;
                    case "Gym":
                        playlist.add(new ArtistsBean(getActivity().getResources().getStringArray(R.array.Gym)[LANGUAGE_POSITION]));
                        break;
                    default:
                        playlist.add(Constant.name_playlist.get(i));
                        break;
                }
            }
        }
    }

    /**
     * Forwards a URI to the host activity when it implements the listener interface.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host that implements the interface is kept, so mListener stays null otherwise and
        // onButtonPressed does nothing.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach so the fragment keeps no reference to an activity it has left.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Loads the songs for a display row, using the same mapping as ItemClick, and inserts them
     * into the MusicService queue after the playing position. Nothing is inserted when the row
     * yields no songs.
     */
    private void setupCurrentPlaylist(int position) {
        // Row 0 takes songs from the database ordered by play time; an exception is printed and
        // leaves an empty list, so nothing is queued.
        if (position == 0) {
            if (currentPlaylist == null) {
                currentPlaylist = new ArrayList<Song>();
            }
            try {
                // A new list, not a cleared one: the old list may be the queue that plays.
                currentPlaylist = new ArrayList<Song>();
                currentPlaylist.addAll(new DatabaseDao().getSongsByTimestamp(getActivity()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (position == 1) {
            currentPlaylist = new ArrayList<Song>();
            // A copy of allSongs is sorted, newest date first. The shared list keeps its order.
            List<Song> all = new ArrayList<Song>(allSongs);
            Collections.sort(all, new Comparator<Song>() {
                public int compare(Song lhs, Song rhs) {
                    // Arguments are swapped, so later dates come first. Example: dates 5, 9, 7
                    // sort to 9, 7, 5.
                    return rhs.getDateAdded().compareTo(lhs.getDateAdded());
                }
            });
            // New Song objects are built from the fields, so the queue never holds the same
            // objects as allSongs.
            for (int i = 0; i < all.size(); i++) {
                currentPlaylist.add(new Song(all.get(i).getId(), all.get(i).getTitle(),
                        all.get(i).getArtist(), all.get(i).getAlbum(), all.get(i).getGeneres(),
                        all.get(i).getLength(), all.get(i).getDateAdded(), all.get(i).getData(),
                        all.get(i).getAlbumId(), all.get(i).getSize()));
            }
        } else if (position == 2) {
            // Row 2 is the Most Played entry and takes songs from the database by play count
            // instead of from a stored JSON list.
            if (currentPlaylist == null) {
                currentPlaylist = new ArrayList<Song>();
            }
            try {
                currentPlaylist = new ArrayList<Song>();
                currentPlaylist.addAll(new DatabaseDao().getSongsByCount(getActivity()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            // Rows 3 and up read the JSON saved under the stored name. Example: row 3 maps to
            // name_playlist index 1, which is Favourite under the defaults.
            Gson gson = new Gson();
            String json = sharedPreferences.getString(Constant.name_playlist.get(position - 2).getArtist(), "");
            Type type = new TypeToken<ArrayList<Song>>() {
            }.getType();
            currentPlaylist = gson.fromJson(json, type);
            if (currentPlaylist == null) {
                currentPlaylist = new ArrayList<Song>();
            }
        }
        if(currentPlaylist.size() > 0){
            // Keeps the insertion index within the queue. Example: with a queue of 10, position 7
            // and index count 5, 10 <= 12 holds, so the count becomes 10 - 1 - 7 = 2 and the songs
            // go in at index 9. An empty queue takes them from index 0.
            if (MusicService.getSongList().size() <= MusicService.getSongPosn()+ SingleInstance.getInstance().getIndexCount()) {
                SingleInstance.getInstance().setIndexCount(MusicService.getSongList().size()-1-MusicService.getSongPosn());
            }
            MusicService.getSongList().addAll(Math.min(MusicService.getSongPosn()+ SingleInstance.getInstance().getIndexCount(), MusicService.getSongList().size()), currentPlaylist);
            // The count grows by each batch so the next batch lands after this one. Example:
            // position 4, count 1 and three songs go in at indexes 5 to 7, and the count becomes
            // 4, so the next batch starts at index 8.
            SingleInstance.getInstance().setIndexCount(SingleInstance.getInstance().getIndexCount()+currentPlaylist.size());
        }
    }

    /**
     * Fills Constant.currentPlaylist for the tapped row before startActivity, then opens Album
     * with extras that name the row and say which kind it is. Rows 0 to 2 open only when songs
     * were found and show a toast otherwise.
     */
    @Override
    public void ItemClick(View view, int position) {
        // Shared state is reset so the Album screen starts from the first song and not from the
        // song menu.
        comeFromSongMenu = false;
        songPosition = 0;
        Intent intent = new Intent(getActivity(), Album.class);
        // ALBUM_NAME carries the displayed title, which for the default rows is the translated
        // text and not the stored key.
        intent.putExtra("ALBUM_NAME", playlist.get(position).getArtist());
        intent.putExtra("FRAGMENT_TYPE", Constant.FRAGMENT_PLAYLIST);
        intent.putExtra("isFromPlaylist", true);
        intent.putExtra("isAuto", isAutoPlay);
        intent.putExtra("POSITION", position);
        if (position == 0) {
            if (currentPlaylist == null) {
                currentPlaylist = new ArrayList<Song>();
            }
            try {
                // A new list, not a cleared one: the old list may be the queue that plays.
                currentPlaylist = new ArrayList<Song>();
                currentPlaylist.addAll(new DatabaseDao().getSongsByTimestamp(getActivity()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (currentPlaylist.size() > 0) {
                intent.putExtra("LAST_PLAYED", true);
                startActivity(intent);
            } else {
                Toast.makeText(getActivity(), getActivity().getResources().getStringArray(R.array.Not_able_to_fetch_Last_Played_Songs)[LANGUAGE_POSITION], Toast.LENGTH_SHORT).show();
            }
        } else if (position == 1) {
            currentPlaylist = new ArrayList<Song>();
            // A sorted copy: the shared allSongs list keeps its order
            List<Song> all = new ArrayList<Song>(allSongs);
            Collections.sort(all, new Comparator<Song>() {
                public int compare(Song lhs, Song rhs) {
                    return rhs.getDateAdded().compareTo(lhs.getDateAdded());
                }
            });
            for (int i = 0; i < all.size(); i++) {
                currentPlaylist.add(new Song(all.get(i).getId(), all.get(i).getTitle(),
                        all.get(i).getArtist(), all.get(i).getAlbum(), all.get(i).getGeneres(),
                        all.get(i).getLength(), all.get(i).getDateAdded(), all.get(i).getData(),
                        all.get(i).getAlbumId(), all.get(i).getSize()));
            }
            if (currentPlaylist.size() > 0) {
                intent.putExtra("RECENTLY_ADDED", true);
                startActivity(intent);
            } else {
                Toast.makeText(getActivity(), getActivity().getResources().getStringArray(R.array.Not_able_to_fetch_Recently_Added_Songs)[LANGUAGE_POSITION], Toast.LENGTH_SHORT).show();
            }
        } else if (position == 2) {
            if (currentPlaylist == null) {
                currentPlaylist = new ArrayList<Song>();
            }
            try {
                currentPlaylist = new ArrayList<Song>();
                currentPlaylist.addAll(new DatabaseDao().getSongsByCount(getActivity()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (currentPlaylist.size() > 0) {
                intent.putExtra("MOST_PLAYED", true);
                startActivity(intent);
            } else {
                Toast.makeText(getActivity(), getActivity().getResources().getStringArray(R.array.Not_able_to_fetch_Most_Played_Songs)[LANGUAGE_POSITION], Toast.LENGTH_SHORT).show();
            }
        } else {
            // Stored playlists load from the JSON under their key, and PLALISTNAME carries that
            // stored key, not the display title.
            Gson gson = new Gson();
            String json = sharedPreferences.getString(Constant.name_playlist.get(position - 2).getArtist(), "");
            Type type = new TypeToken<ArrayList<Song>>() {
            }.getType();
            currentPlaylist = gson.fromJson(json, type);
            if (currentPlaylist == null) {
                currentPlaylist = new ArrayList<Song>();
            }
            if (currentPlaylist.size() >= 0) {
                intent.putExtra("ISPLAYLIST", true);
                intent.putExtra("PLALISTNAME", Constant.name_playlist.get(position - 2).getArtist());
                startActivity(intent);
            }
        }
        // Cleared after each tap so that a plain tap following a Play menu action does not start
        // playback by itself.
        isAutoPlay = false;
    }

    /**
     * Only rows above index 2 can be deleted by long press, which keeps the two fixed rows and the
     * Most Played row.
     */
    @Override
    public void ItemLongClick(View view, int position) {
        if (position > 2) {
            playlistPosition = position;
            deleteDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_delete_cancel:
                deleteDialog.dismiss();
                break;
            // Deletes the playlist at playlistPosition: the songs key is removed first, because
            // the name is read from the list before that entry is removed, and then the shortened
            // name list is saved and the rows are rebuilt.
            case R.id.btn_delete_ok:
                editor = sharedPreferences.edit();
                editor.remove(Constant.name_playlist.get(playlistPosition - 2).getArtist());
                Constant.name_playlist.remove(playlistPosition - 2);
                gson = new Gson();
                json = gson.toJson(Constant.name_playlist);
                editor.putString(Constant.PLAYLIST_MENU, json);
                editor.commit();
                // Same rebuild as onResume, since the old adapter still holds rows that no longer
                // match name_playlist.
                getPlaylist();
                playlistAdapter = new ArtistsAdapter(getActivity(), playlist, true);
                playlistAdapter.setClickListhener(this);
                playlistAdapter.setMenuClickListener(this);
                playlistAdapter.setLongClickListhener(this);
                playlistView.setAdapter(playlistAdapter);
                playlistView.setLayoutManager(new LinearLayoutManager(getActivity()));
                deleteDialog.dismiss();
                break;
            case R.id.btn_playlist_cancel:
                Log.e("Case", " 29");
                savePLaylist.dismiss();
                break;
            // Saves the name list after either a create or a rename, then clears the field,
            // rebuilds the rows and closes the dialog.
            case R.id.btn_playlist_done:
                editor = sharedPreferences.edit();
                // The flag tells create apart from edit. The FAB sets it, and the edit menu clears
                // it.
                if (addPlayListbuttonclick) {
                    if (etPlayListName.getText() != null) {
                        String playListName = etPlayListName.getText().toString().trim();
                        // The name is checked and stored trimmed. An empty name adds nothing, yet
                        // the unchanged list is still saved.
                        if (!playListName.isEmpty()) {
                            Constant.name_playlist.add(new ArtistsBean(playListName));
                        } else {
                            Toast.makeText(getActivity(), getActivity().getResources().getStringArray(R.array.PlayList_Name_cannot_be_empty)[LANGUAGE_POSITION], Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Reset so the next Done renames unless the add button is pressed again.
                    addPlayListbuttonclick = false;
                } else {
                    // The songs saved under the old name move to the new one with the menu entry.
                    String songsJson = sharedPreferences.getString(Constant.name_playlist.get(playlistPosition - 2).getArtist(), null);
                    editor.remove(Constant.name_playlist.get(playlistPosition - 2).getArtist());
                    Constant.name_playlist.get(playlistPosition - 2).setArtist(etPlayListName.getText().toString());
                    editor.putString(etPlayListName.getText().toString(), songsJson);
                }
                // Runs for both branches, so an empty create still saves the unchanged name list.
                gson = new Gson();
                json = gson.toJson(Constant.name_playlist);
                editor.putString(Constant.PLAYLIST_MENU, json);
                editor.commit();
                getPlaylist();
                // The field is emptied so the next time the dialog opens it does not show the old
                // name.
                etPlayListName.setText("");
                playlistAdapter = new ArtistsAdapter(getActivity(), playlist, true);
                playlistAdapter.setClickListhener(this);
                playlistAdapter.setMenuClickListener(this);
                playlistAdapter.setLongClickListhener(this);
                playlistView.setAdapter(playlistAdapter);
                playlistView.setLayoutManager(new LinearLayoutManager(getActivity()));
                savePLaylist.dismiss();
                break;
        }
    }

    @Override
    public void menuClicked(View v, final int itemPosition) {
        playlistPosition = itemPosition;
        if (itemPosition <= 2) {
            // The wrapper applies the PopupMenu style to the popup without changing the activity's
            // theme.
            Context wrapper = new ContextThemeWrapper(getContext(), R.style.PopupMenu);
            PopupMenu popup = new PopupMenu(wrapper, v);
            popup.getMenuInflater().inflate(R.menu.popup_menu_artist, popup.getMenu());
            popup.getMenu().findItem(R.id.action_play).setTitle(getResources().getStringArray(R.array.Play)[LANGUAGE_POSITION]);
            popup.getMenu().findItem(R.id.action_play_next).setTitle(getResources().getStringArray(R.array.Add_to_Queue)[LANGUAGE_POSITION]);
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.action_play:
                            isAutoPlay = true;
                            // ItemClick never reads its view, so null is passed; isAutoPlay must
                            // be set first so the "isAuto" extra is true.
                            ItemClick(null, itemPosition);
                            break;
                        case R.id.action_play_next:
                            // Add to Queue splices the row's songs into the MusicService queue
                            // without opening any screen.
                            setupCurrentPlaylist(itemPosition);
                            break;
                        default:
                            break;
                    }
                    // Returning false does not stop the menu from closing, because the item has
                    // already been handled here.
                    return false;
                }
            });
            popup.show();
        } else {
            Context wrapper = new ContextThemeWrapper(getActivity(), R.style.PopupMenu);
            PopupMenu popup = new PopupMenu(wrapper, v);
            popup.getMenuInflater().inflate(R.menu.popup_menu_artist_extra, popup.getMenu());
            popup.getMenu().findItem(R.id.action_play).setTitle(getResources().getStringArray(R.array.Play)[LANGUAGE_POSITION]);
            popup.getMenu().findItem(R.id.action_play_next).setTitle(getResources().getStringArray(R.array.Add_to_Queue)[LANGUAGE_POSITION]);
            popup.getMenu().findItem(R.id.action_edit).setTitle(getResources().getStringArray(R.array.Edit_PlayList)[LANGUAGE_POSITION]);
            popup.getMenu().findItem(R.id.action_delete).setTitle(getResources().getStringArray(R.array.Delete)[LANGUAGE_POSITION]);
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.action_delete:
                            // The dialog's OK deletes the row at playlistPosition, which
                            // menuClicked set when this popup was opened.
                            deleteDialog.show();
                            break;
                        case R.id.action_play:
                            isAutoPlay = true;
                            ItemClick(null, itemPosition);
                            break;
                        case R.id.action_play_next:
                            setupCurrentPlaylist(itemPosition);
                            break;
                        case R.id.action_edit:
                            // Done here renames, even after a cancelled create from the add button
                            addPlayListbuttonclick = false;
                            savePlaylistNameAs.setText(getResources().getStringArray(R.array.Save_Playlist_as)[LANGUAGE_POSITION]);
                            // The field starts with the displayed title, so for default rows it
                            // shows the translated text.
                            etPlayListName.setText(playlist.get(itemPosition).getArtist());
                            // Blurs a capture of the list container into the dialog's image on a
                            // background thread with radius 45, so the dialog shows a blurred view
                            // of the screen behind it.
                            Blurry.with(getContext())
                                    .radius(45)
                                    .async()
                                    .capture(mainContainer)
                                    .into(savePlaylistImg);
                            savePLaylist.show();
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });
            popup.show();
        }
    }

    /**
     * Lets other code rebind the list using the static fields; onCreateView must have run first or
     * playlistView is null, and no click, long-press or menu listeners are set on this adapter.
     */
    public static void setAdapterFromOutSide(Context context) {
        playlistAdapter = new ArtistsAdapter(context, playlist, true);
        playlistView.setAdapter(playlistAdapter);
        playlistView.setLayoutManager(new LinearLayoutManager(context));
    }
}
