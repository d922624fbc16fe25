/*
 * Browses device storage as a tree of audio folders and files, and acts on the songs it finds. A
 * folder is shown only if the media store counts audio under it, and a file only if its name has
 * an audio extension and it is over 1000 bytes. Folders sort ahead of files, so a row's song index
 * is its position minus currentDirFolderCount, taken in the songs list. The songs list is loaded
 * lazily for the folder shown and is cleared on every folder change. Row taps play a file or open
 * a folder, and the popup menu queues, sets a ringtone, shares a card, deletes, or adds to
 * playlists kept as Gson JSON in SharedPreferences. Back presses climb from the first row's path
 * up to the root, then hand off to the playlists page.
 */
package com.teltario.musicmp3.players.Fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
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
import com.teltario.musicmp3.players.Adapters.MyFilesListAdapter;
import com.teltario.musicmp3.players.Utils.AudioFilter;
import com.teltario.musicmp3.players.Beans.ArtistsBean;
import com.teltario.musicmp3.players.Beans.Myfiles_Bean;
import com.teltario.musicmp3.players.Beans.Song;
import com.teltario.musicmp3.players.Listeners.FragmentBackPressedListener;
import com.teltario.musicmp3.players.MainActivity;
import com.teltario.musicmp3.players.Play;
import com.teltario.musicmp3.players.R;
import com.teltario.musicmp3.players.Services.MusicService;
import com.teltario.musicmp3.players.Utils.Constant;
import com.teltario.musicmp3.players.Utils.SingleInstance;
import com.teltario.musicmp3.players.Utils.Utilities;
import com.teltario.musicmp3.players.Utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.wasabeef.blurry.Blurry;

/**
 * Acts as the host activity's back-press target and as the click listener for the buttons of the
 * share dialog and the save-playlist dialog.
 */
@SuppressLint("ValidFragment")
public class MyFilesFragment extends Fragment implements FragmentBackPressedListener, View.OnClickListener {

    /*
     * Instance Variables
     * */

    private static final String INTERNAL_STORAGE_STR = "Internal Storage";
    /**
     * Rows of the folder now shown. menuClicked and viewClicked read a row from its folder list by
     * adapter position, and onCreateView replaces the adapter each time the view is built.
     */
    public static MyFilesListAdapter mAdapter;

    /**
     * Only the first segment of the external storage path. For example, "/storage/emulated/0"
     * splits into "", "storage", "emulated", "0", which gives "/storage". This is the top of the
     * tree, and back from here leaves for the playlists page.
     */
    private String root_sd;
    /**
     * Songs of the folder shown, sorted by title, loaded on the first file tap or menu use. Null
     * means they must be read again, and each folder change and each delete sets it to null.
     */
    private ArrayList<Song> songs;
    /**
     * Song whose tags the edit dialog writes. It is read through getCurrentSong and set only by
     * setCurrentSong.
     */
    private Song currentSong;

    /**
     * Rows of the add-to-playlist menu. Index 0 is "Now Playing", 1 is "Create New", and from 2 on
     * come the saved playlists in Constant.name_playlist order, so menu row p is name_playlist
     * entry p - 2.
     */
    private List<ArtistsBean> playlistItem;

    /**
     * Song whose popup menu was used last. The add-to-playlist and create-playlist dialogs act on
     * it after the popup has closed.
     */
    private Song currentSongClicked;
    private Gson gson;
    private SharedPreferences sharedPreferences;
    /**
     * Scratch values, reassigned on each read or write of the preferences.
     */
    SharedPreferences.Editor editor;
    String json;

    /**
     * shareDialog is built afresh on each share. addToPlaylist and the save dialog are built once
     * in onCreateView and reused. editTagDialog is only dismissed here, by editSongOK.
     */
    private Dialog shareDialog, editTagDialog, addToPlaylist;

    private CircleImageView shareImage;

    private EditText shareText;
    private LinearLayout shareContent;
    private RecyclerView plaListView;
    /**
     * playListMenuImg and plaListViewImg are looked up by the same id in the add-to-playlist
     * dialog, so both hold one view: it gets the theme background and later the blurred capture.
     */
    private ImageView plaListViewImg,playListMenuImg;
    private LinearLayout playListMenu;
    private TextView addToPlaylistHeading;

    /**
     * Count of folder rows at the top of the current listing, set by getAudioFilesFromPath. For
     * example, with 3 folder rows, row 5 maps to song index 2.
     */
    private int currentDirFolderCount = 0;
    /**
     * Theme background from Utils, applied to the page layout and to the playlist dialog image.
     */
    private int backgroundResource = 0;
    ArtistsAdapter playListMenuAdapter;
    /**
     * Tag-editor fields: the title becomes the new file name, and the artist and album go into the
     * media row.
     */
    private EditText etTittle, etArtist, etAlbum;
    /**
     * Name typed in the save-playlist dialog, cleared after each successful save.
     */
    private EditText etPlayListName;
    private TextView playListCancel, playListDone;
    private LinearLayout createNewPlaylistMenu;
    private Dialog savePLaylist;
    private ImageView savePlaylistImg;
    private TextView savePlaylistNameAs;
    private TextView savePlaylistName;

    private RecyclerView recyclerView;

    /**
     * Media URI picked in the ringtone menu. It is kept in a field so youDesirePermissionCode can
     * apply it.
     */
    Uri uriRingtone;
    /**
     * Set only when the host context implements OnFragmentInteractionListener, and null otherwise.
     */
    private OnFragmentInteractionListener mListener;

    /*
     * Lifecycle Methods
     * */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the list, loads the root listing, registers for back presses, fills the playlist
     * menu, and builds the add-to-playlist and save-playlist dialogs once for the life of this
     * view.
     */
    @SuppressLint("LongLogTag")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment

        View v = inflater.inflate(R.layout.fragment_my_files, container, false);

        recyclerView = (RecyclerView) v.findViewById(R.id.myfiles_recycler_view);

        RelativeLayout fileMangerLayout = (RelativeLayout) v.findViewById(R.id.fileMangerLayout);

        // This preferences file holds Constant.PLAYLIST_MENU, the JSON list of playlist names, plus one
        // key per playlist name with its songs as JSON.
        sharedPreferences = getActivity().getSharedPreferences(Constant.shared_preference_name, Context.MODE_PRIVATE);

        // The same background id is reused for the playlist dialog image below.
        backgroundResource = new Utils().getCurrentTheme(getActivity());
        if (fileMangerLayout != null)
            fileMangerLayout.setBackgroundResource(backgroundResource);

        // Starts empty and gets the root listing below. Because the field is static, each new
        // view's adapter replaces the one held before.
        mAdapter = new MyFilesListAdapter(this, new ArrayList<Myfiles_Bean>());
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

        playlistItem = new ArrayList<>();

        root_sd = Environment.getExternalStorageDirectory().toString();
        String[] rootDir = root_sd.split("/");
        root_sd = "/" + rootDir[1];
        // Also resets currentDirFolderCount for this root listing.
        mAdapter.setFolderList(getAudioFilesFromPath(root_sd));

        ((MainActivity) getActivity()).setFragmentBackPressedListener(this);

        // Fills playlistItem in place. The menu adapter built below wraps this same list, so later
        // refills show after notifyDataSetChanged.
        getPlaylistItem();

        addToPlaylist=new Dialog(getActivity());
        addToPlaylist.requestWindowFeature(Window.FEATURE_NO_TITLE);
        addToPlaylist.setContentView(R.layout.add_to_playlist);

        addToPlaylistHeading=(TextView) addToPlaylist.findViewById(R.id.add_to_playList_heading);
        // Localised labels are picked from string arrays by Constant.LANGUAGE_POSITION.
        addToPlaylistHeading.setText(getResources().getStringArray(R.array.Add_to_Playlist)[Constant.LANGUAGE_POSITION]);

        playListMenu = (LinearLayout) addToPlaylist.findViewById(R.id.play_list_menu);
        playListMenuImg = (ImageView) addToPlaylist.findViewById(R.id.imgView);
        plaListView = (RecyclerView) addToPlaylist.findViewById(R.id.play_list_view);
        plaListViewImg = (ImageView) addToPlaylist.findViewById(R.id.imgView);
        plaListViewImg.setBackgroundResource(backgroundResource);

        playListMenuAdapter = new ArtistsAdapter(getActivity(), playlistItem, false);
        // Menu row 0 queues the song and opens the player. Row 1 opens the create-playlist dialog
        // over a blurred copy of the main screen. Any other row adds the song to the saved
        // playlist at name_playlist index position - 2.
        playListMenuAdapter.setClickListhener(new ArtistsAdapter.ClickListhener() {
            @Override
            public void ItemClick(View view, int position) {

                if (position == 0) {
                    addToNowPlaying();
                    addToPlaylist.dismiss();
                } else if (position == 1) {

                    addToPlaylist.dismiss();

                    // The blur runs asynchronously, so the dialog may show before its background
                    // image is set.
                    Blurry.with(getActivity())
                            .radius(45)
                            .async()
                            .capture(((MainActivity) getActivity()).mainContainer)
                            .into(savePlaylistImg);

                    savePLaylist.show();
                } else {
                    gson = new Gson();
                    // Each playlist's songs are stored as JSON under the playlist's own name, used
                    // as the preference key.
                    json = sharedPreferences.getString(Constant.name_playlist.get(position - 2).getArtist(), "");
                    Type type = new TypeToken<ArrayList<Song>>() {
                    }.getType();
                    List<Song> playlistSongs = gson.fromJson(json, type);

                    // A playlist with no saved songs parses to null and starts as an empty list.
                    if (playlistSongs == null) {
                        playlistSongs = new ArrayList<>();
                    }
                    // The clicked song goes to the end of the playlist.
                    playlistSongs.add(currentSongClicked);

                    // Removes later entries with the same id as an earlier one, so the first
                    // occurrence stays. k-- rechecks the slot that the removal shifted. For
                    // example, ids [4, 7, 4] become [4, 7], so a song that was already in the list
                    // keeps its old place.
                    for (int j = 0; j < playlistSongs.size(); j++) {
                        for (int k = j + 1; k < playlistSongs.size(); k++) {
                            if (playlistSongs.get(j).getId() == playlistSongs.get(k).getId()) {
                                playlistSongs.remove(k);
                                k--;
                            }
                        }
                    }

                    for (int j = 0; j < playlistSongs.size(); j++) {
                        for (int k = j + 1; k < playlistSongs.size(); k++) {
                            if (playlistSongs.get(j).getId() == playlistSongs.get(k).getId()) {
                                playlistSongs.remove(k);
                                k--;
                            }
                        }
                    }

                    // Writes the whole list back under the same name key. apply stores it
                    // asynchronously.
                    editor = sharedPreferences.edit();
                    gson = new Gson();
                    json = gson.toJson(playlistSongs);
                    editor.putString(Constant.name_playlist.get(position - 2).getArtist(), json);
                    editor.apply();
                    addToPlaylist.dismiss();

                }
            }
        });
        plaListView.setAdapter(playListMenuAdapter);
        plaListView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Built once. After a save, the name field is cleared so the next use starts empty.
        savePLaylist = new Dialog(getActivity());
        savePLaylist.requestWindowFeature(Window.FEATURE_NO_TITLE);
        savePLaylist.setContentView(R.layout.save_play_list);

        savePlaylistNameAs=(TextView) savePLaylist.findViewById(R.id.save_playlis_as_heading);
        savePlaylistNameAs.setText(getResources().getStringArray(R.array.Save_Playlist_as)[Constant.LANGUAGE_POSITION]);

        savePlaylistImg = (ImageView) savePLaylist.findViewById(R.id.imgView);
        savePlaylistName=(TextView) savePLaylist.findViewById(R.id.save_playlist_name);
        savePlaylistName.setText(getResources().getStringArray(R.array.Name)[Constant.LANGUAGE_POSITION]);

        createNewPlaylistMenu = (LinearLayout) savePLaylist.findViewById(R.id.create_new_playlist);
        etPlayListName = (EditText) savePLaylist.findViewById(R.id.et_play_list_name);
        playListCancel = (TextView) savePLaylist.findViewById(R.id.btn_playlist_cancel);
        playListDone   = (TextView) savePLaylist.findViewById(R.id.btn_playlist_done);

        // Both buttons are handled by this fragment's onClick, by view id.
        playListCancel.setOnClickListener(this);
        playListDone.setOnClickListener(this);

        if (Constant.adLoaded) {
        }

        return v;
    }

    /**
     * Adds currentSongClicked to Constant.currentPlaylist unless it is already there, then opens
     * the player screen.
     */
    private void addToNowPlaying() {

        // the song joins the queue once: a song already in it keeps its place
        boolean queued = false;
        // Compares ids, not object identity, so a separate Song object for the same track counts
        // as already queued.
        for (int j = 0; j < Constant.currentPlaylist.size(); j++) {
            if (currentSongClicked.getId() == Constant.currentPlaylist.get(j).getId()) {
                queued = true;
            }
        }
        if (!queued) {
            Constant.currentPlaylist.add(currentSongClicked);
        }

        if (Constant.currentPlaylist != null) {

            // The player opens whether or not the song was newly queued.
            startActivity(new Intent(getActivity(), Play.class));
        }

    }

    /**
     * Shows a toast when the rename or the media update fails. The dialog closes either way.
     */
    private void editSongOK() {
        boolean isSongUpdateSuccess = updateSongTagsInMediaStore();
        if (!isSongUpdateSuccess) {
            Toast.makeText(getActivity(), "Error Editing Track", Toast.LENGTH_SHORT).show();
        }
        editTagDialog.dismiss();
    }

    /**
     * Reloads Constant.name_playlist from the saved JSON on every call, replacing the shared list
     * object, then rebuilds playlistItem with the two fixed rows first.
     */
    private void getPlaylistItem() {
        gson = new Gson();
        json = sharedPreferences.getString(Constant.PLAYLIST_MENU, "");

        Type type = new TypeToken<ArrayList<ArtistsBean>>() {
        }.getType();
        // A missing key reads as the empty default, which parses to null and is handled just
        // below.
        Constant.name_playlist = gson.fromJson(json, type);

        if (Constant.name_playlist == null) {
            Constant.name_playlist = new ArrayList<>();
        }

        playlistItem.clear();
        // These two rows match positions 0 and 1 in the menu click handler, which is why saved
        // playlists are offset by 2.
        playlistItem.add(new ArtistsBean("Now Playing"));
        playlistItem.add(new ArtistsBean("Create New"));

        if (Constant.name_playlist.size() > 0) {

            for (int i = 0; i < Constant.name_playlist.size(); i++) {
                playlistItem.add(Constant.name_playlist.get(i));
            }
        }
    }

    /**
     * Renames the file to "<title>.mp3" in the same folder, then updates the media row with that
     * id. For example, "/sdcard/Music/a.flac" with title "Song" becomes "/sdcard/Music/Song.mp3".
     * The extension is always .mp3 whatever the source format. Returns false if the rename or the
     * row update fails, or anything throws.
     */
    private boolean updateSongTagsInMediaStore() {
        boolean success;
        try {
            // If no current song was set, this throws, and the outer catch returns false.
            String currSongPath = getCurrentSong().getData();
            File src = new File(currSongPath);
            // Keeps the folder part up to and including the last slash.
            String baseSongName = currSongPath.substring(0, currSongPath.lastIndexOf("/") + 1);
            baseSongName = baseSongName.concat(etTittle.getText().toString()).concat(".mp3");
            File updateFile = new File(baseSongName);
            // A rename onto another existing file would overwrite it, so it counts as failed.
            boolean fileRenameSuccess = (updateFile.equals(src) || !updateFile.exists())
                    && src.renameTo(updateFile);
            if (!fileRenameSuccess) {
                return false;
            }

            // The same Song object as above. It gets the new path only once both steps have
            // succeeded.
            Song song = getCurrentSong();
            ContentValues values = new ContentValues();
            // The row's DATA column is moved to the new path along with the new display name.
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, etTittle.getText().toString().concat(".mp3"));
            values.put(MediaStore.MediaColumns.DATA, baseSongName);
            values.put(MediaStore.Audio.Media.ARTIST, etArtist.getText().toString());
            values.put(MediaStore.Audio.Media.ALBUM, etAlbum.getText().toString());

            // If the media row cannot be updated, or no row has the song's id, the file is moved
            // back to its old name so the file and the row keep the same path.
            try {
                // The row is matched by the song's media id, not by its path.
                int updated = getActivity().getContentResolver().update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values, MediaStore.Audio.Media._ID + "=?", new String[]{String.valueOf(song.getId())});
                if (updated == 0) {
                    updateFile.renameTo(src);
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                updateFile.renameTo(src);
                return false;
            }
            // The in-memory song now points at the renamed file.
            song.setData(baseSongName);

            // Asks the media scanner to read the file at its new path.
            MediaScannerConnection.scanFile(getActivity(), new String[]{song.getData()}, null, null);
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }

        return success;
    }

    public Song getCurrentSong() {
        return currentSong;
    }

    /**
     * Call this before the tag editor saves. A null song here makes updateSongTagsInMediaStore
     * return false.
     */
    public void setCurrentSong(Song currentSong) {
        this.currentSong = currentSong;
    }

    /**
     * Lists the entries accepted by AudioFilter. It keeps audio files and only those folders
     * whose media-store count is above zero, storing that count as a string in folderDuration. It
     * also resets currentDirFolderCount, which every row-to-song index relies on.
     */
    private ArrayList<Myfiles_Bean> getAudioFilesFromPath(String path) {

        if (getActivity() != null && isAdded() && !Utils.getAdStaus(getActivity())) {
            boolean canAccessInternet = Utilities.canAccessInternet(getActivity());

            if (canAccessInternet) {
                if (canAccessInternet) {

                    if (!Environment.getExternalStorageDirectory().getParentFile().getParent().equals(path)) {

                    }
                }
            }
        }
        // The entries of the folder are filtered by AudioFilter before the per-entry checks below.
        ArrayList<Myfiles_Bean> files = new ArrayList<>();
        File rootFile = new File(path);
        File[] list = rootFile.listFiles(new AudioFilter());
        // A folder that cannot be listed (no access) gives null: it shows no entries.
        if (list == null) {
            list = new File[0];
        }

        // Reset before counting, so the count always matches the listing being built.
        currentDirFolderCount = 0;
        for (File file : list) {

            Myfiles_Bean item = new Myfiles_Bean();
            item.setFolderName(file.getName());
            item.setFolderPath(file.getAbsolutePath());

            if (file.isFile()) {
                // Files pass on extension and size alone. A null duration marks the row as a file.
                if (isAudioFile(file)) {
                    item.setFolder(false);
                    item.setFolderDuration(null);
                } else {
                    continue;
                }
            } else if (file.isDirectory()) {
                // One media store query per subfolder. The count includes audio files at any depth
                // below it.
                int count = getAudioFileCount(getActivity(), file.getAbsolutePath());
                if (count > 0) {
                    item.setFolder(true);
                    item.setFolderDuration(String.valueOf(count));
                    currentDirFolderCount++;

                } else {
                    continue;
                }
            } else {
                // Entries that are neither a file nor a folder are skipped.
                continue;
            }
            files.add(item);
        }

        // At the root on API 23 and above, a synthetic "Internal Storage" row is added. Its path
        // is the label itself, which is how viewClicked and onFragmentBackPressed recognise it.
        // Its count covers the whole external storage directory.
        if (path.equals(root_sd) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // isRoot

            Myfiles_Bean item = new Myfiles_Bean();
            item.setFolder(true);
            item.setFolderName(INTERNAL_STORAGE_STR);
            String storagePath = Environment.getExternalStorageDirectory().toString();
            item.setFolderDuration(String.valueOf(getAudioFileCount(getActivity(), storagePath)));
            item.setFolderPath(INTERNAL_STORAGE_STR);
            files.add(item);

        }

        // Case-sensitive name order from String.compareTo, so "Zed" sorts before "abc".
        Collections.sort(files, new Comparator<Myfiles_Bean>() {
            @Override
            public int compare(Myfiles_Bean lhs, Myfiles_Bean rhs) {
                return lhs.getFolderName().compareTo(rhs.getFolderName());
            }
        });

        // folders before files, keeping the name order within each group
        Collections.sort(files, new Comparator<Myfiles_Bean>() {
            // Collections.sort is stable, so rows that compare equal here keep the name order from
            // the sort above.
            @Override
            public int compare(Myfiles_Bean lhs, Myfiles_Bean rhs) {
                // Folder against file gives -1, file against folder gives 1, and two of the same
                // kind give 0.
                return lhs.isFolder() ? (rhs.isFolder() ? 0 : -1) : (rhs.isFolder() ? 1 : 0);
            }
        });

        return files;
    }

    /**
     * Shows the per-song popup menu for list row position. Each action maps the row to
     * songs[position - currentDirFolderCount] and stores that song in currentSongClicked first.
     */
    public void menuClicked(final int position, View v) {
        // Applies the PopupMenu style to the menu.
        Context wrapper = new ContextThemeWrapper(getActivity(), R.style.PopupMenu);

        //creating a popup menu
        PopupMenu popup = new PopupMenu(wrapper, v);
        //inflating menu from xml resource
        popup.getMenuInflater().inflate(R.menu.popup_menu_album_without_remove, popup.getMenu());

        // Menu titles come from the localised string arrays by language position.
        popup.getMenu().findItem(R.id.play_next).setTitle(getResources().getStringArray(R.array.Add_to_Queue)[Constant.LANGUAGE_POSITION]);
        popup.getMenu().findItem(R.id.set_as_ringtone).setTitle(getResources().getStringArray(R.array.Set_as_ringtone)[Constant.LANGUAGE_POSITION]);
        popup.getMenu().findItem(R.id.action_add_playlist).setTitle(getResources().getStringArray(R.array.Add_to_Playlist)[Constant.LANGUAGE_POSITION]);
        popup.getMenu().findItem(R.id.share).setTitle(getResources().getStringArray(R.array.Share_Track)[Constant.LANGUAGE_POSITION]);
        popup.getMenu().findItem(R.id.action_delete).setTitle(getResources().getStringArray(R.array.Delete)[Constant.LANGUAGE_POSITION]);

        //adding click listener
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // The row is read when an item is clicked, by the position captured when the menu
                // was opened.
                Myfiles_Bean clickedMyFile = mAdapter.getFolderList().get(position);
                File clickedItem = new File(clickedMyFile.getFolderPath());

                if (isAudioFile(clickedItem)) {

                    // Loads the songs from the file's parent folder, only when no list is cached.
                    if (songs == null) {
                        songs = Constant.getAllSongsFromDir(getActivity(), clickedItem.getParent(), false);

                    }
                    // Re-sorted by title on each use, and the index below is taken in this order.
                    Collections.sort(songs, new Comparator<Song>() {
                        @Override
                        public int compare(Song lhs, Song rhs) {
                            return lhs.getTitle().compareTo(rhs.getTitle());

                        }
                    });
                }
                // For example, with 2 folder rows, row 4 gives song index 2.
                int songIndex = position - currentDirFolderCount;
                // A row index past the end of the loaded songs shows a toast and does nothing
                // else.
                if (songIndex >= songs.size()) {

                    Toast.makeText(getActivity(), "No song data", Toast.LENGTH_LONG).show();
                } else {
                    currentSongClicked = songs.get(songIndex);

                    switch (item.getItemId()) {

                        // Inserts the song into the service's list after the current position, at
                        // an offset that grows with each queued song.
                        case R.id.play_next:

                            // queue the song after the current one, behind songs queued before it
                            if (SingleInstance.getInstance().getIndexCount() <= 0){
                                SingleInstance.getInstance().setIndexCount(1);

                            }
                            // Keeps the insert index (song position + offset) inside the list: a
                            // shorter list, or an empty one, gets the song at its end.
                            MusicService.getSongList().add(Math.min(MusicService.getSongPosn()+SingleInstance.getInstance().getIndexCount(), MusicService.getSongList().size()), songs.get(position - currentDirFolderCount));
                            // For example, with the current position at 3, a first queued song
                            // goes to 4 and a second to 5, so queued songs keep the order they
                            // were queued in.
                            SingleInstance.getInstance().setIndexCount(SingleInstance.getInstance().getIndexCount()+1);

                            break;

                        case R.id.set_as_ringtone:

                            try {
                                // The ringtone row is described by the song's file path and title.
                                File ringtoneFile = new File(songs.get(position - currentDirFolderCount).getData());

                                ContentValues content = new ContentValues();
                                content.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
                                content.put(MediaStore.MediaColumns.TITLE, songs.get(position - currentDirFolderCount).getTitle());
                                content.put(MediaStore.MediaColumns.SIZE, 215454);
                                content.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                                content.put(MediaStore.Audio.AudioColumns.DURATION, 230);
                                // Marked as a ringtone only, not as a notification, alarm or
                                // music.
                                content.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                                content.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                                content.put(MediaStore.Audio.Media.IS_ALARM, false);
                                content.put(MediaStore.Audio.Media.IS_MUSIC, false);

                                //Insert it into the database
                                Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());

                                // The song's own media row is only flagged as a ringtone, so the
                                // library keeps it. Without that row, any row for the same file
                                // path is removed first, so the insert below leaves one row for it.
                                Uri newUri = Constant.flagAsRingtone(getActivity(), uri, currentSongClicked);
                                // Runs only when flagAsRingtone returned no URI.
                                if (newUri == null) {
                                    getActivity().getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{ringtoneFile.getAbsolutePath()});
                                    newUri = getActivity().getContentResolver().insert(uri, content);
                                }

                                // Kept in a field for youDesirePermissionCode, which sets it once
                                // the write permission is confirmed.
                                uriRingtone = newUri;


                                // On API 23 and above the default ringtone is set only after the
                                // write-settings check. Below that it is set directly.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    youDesirePermissionCode(getActivity());
                                } else {

                                    RingtoneManager.setActualDefaultRingtoneUri(getActivity().getApplicationContext(), RingtoneManager.TYPE_RINGTONE, newUri);
                                    Toast.makeText(getActivity(), getActivity().getResources().getStringArray(R.array.Ringtone_changed_successfully)[Constant.LANGUAGE_POSITION], Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(getActivity(), "Error Setting Ringtone", Toast.LENGTH_SHORT).show();
                            }

                            break;

                        case R.id.share:

                            // A new dialog is built for each share, so its views are always for
                            // the song just clicked.
                            shareDialog = new Dialog(getActivity());
                            shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            shareDialog.setContentView(R.layout.sharelayout);

                            shareContent = (LinearLayout) shareDialog.findViewById(R.id.share_content);

                            shareImage = (CircleImageView) shareDialog.findViewById(R.id.share_image);

                            shareText = (EditText) shareDialog.findViewById(R.id.share_edit_text);

                            TextView btnShareShare = (TextView) shareDialog.findViewById(R.id.btn_share_share);
                            TextView btnShareCancel = (TextView) shareDialog.findViewById(R.id.btn_share_cancel);

                            btnShareCancel.setOnClickListener(MyFilesFragment.this);
                            btnShareShare.setOnClickListener(MyFilesFragment.this);
                            shareImage.setOnClickListener(MyFilesFragment.this);
                            btnShareCancel.setOnClickListener(MyFilesFragment.this);

                            // The card is built only for audio rows.
                            if (isAudioFile(clickedItem)) {

                                if (songs == null) {
                                    songs = Constant.getAllSongsFromDir(getActivity(), clickedItem.getParent(), false);

                                }

                                Collections.sort(songs, new Comparator<Song>() {
                                    @Override
                                    public int compare(Song lhs, Song rhs) {
                                        return lhs.getTitle().compareTo(rhs.getTitle());

                                    }
                                });

                                try {
                                    // Uses the album art if there is any, otherwise a round image
                                    // from Constant picked by Constant.randomNumberAlbumArt.
                                    Bitmap art = Utilities.getAlbumart(getActivity(), songs.get(position - currentDirFolderCount).getAlbumId());

                                    if (art != null) {
                                        Drawable artDrawable = new BitmapDrawable(getResources(), art);
                                        shareImage.setImageDrawable(artDrawable);
                                    } else {
                                        shareImage.setImageResource(Constant.roundImages[Constant.randomNumberAlbumArt]);
                                    }

                                    // Localised "listening to" and "by" phrases, with the title
                                    // and artist in bold. Html.fromHtml renders the tags as
                                    // styling.
                                    String shareMessage = getActivity().getResources().getStringArray(R.array.Listening_to)[Constant.LANGUAGE_POSITION]+" <b>" + songs.get(position - currentDirFolderCount).getTitle() + "</b> " +
                                            getActivity().getResources().getStringArray(R.array.by)[Constant.LANGUAGE_POSITION]+" <b>" + songs.get(position - currentDirFolderCount).getArtist() + "</b>";
                                    shareText.setText(Html.fromHtml(shareMessage));
                                    // Shown only when the art and text were set. Any exception
                                    // above keeps the dialog hidden.
                                    shareDialog.show();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                            break;

                        // Deletes the file if it still exists, removes its row, then deletes its
                        // media row by id.
                        case R.id.action_delete:

                            File file = new File(currentSongClicked.getData());
                            if (file.exists())
                                file.delete();

                            // Only folder rows are counted, so removing a file row leaves
                            // currentDirFolderCount correct for the rows still shown.
                            mAdapter.getFolderList().remove(position);
                            mAdapter.notifyDataSetChanged();
                            // The folder's songs are read again, without this one, on the next use.
                            songs = null;

                            // One id bound into the IN (?) clause.
                            String[] selectionArgs = new String[]{String.valueOf(currentSongClicked.getId())};
                            String selection = MediaStore.Audio.Media._ID + " IN (?)";
                            getActivity().getContentResolver().delete(
                                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, selection, selectionArgs);
                            break;

                        // Blurs the main screen behind the menu, reloads the saved playlist names,
                        // and shows the menu.
                        case R.id.action_add_playlist:

                            Blurry.with(getActivity())
                                    .radius(45)
                                    .async()
                                    .capture(((MainActivity) getActivity()).mainContainer)
                                    .into(playListMenuImg);

                            // Reload so playlists saved elsewhere appear as rows 2 and on.
                            getPlaylistItem();
                            playListMenuAdapter.notifyDataSetChanged();
                            addToPlaylist.show();
                            break;
                        default:
                            break;
                    }
                }
                return false;
            }
        });
        //displaying the popup
        popup.show();

    }

    /**
     * Sets uriRingtone as the default ringtone when system settings are writable. Otherwise, on
     * API 23 and above, it opens the app's write-settings screen with request code Utils.CONSTANT_WRITE_SETTING, and the
     * ringtone is not changed on that path. menuClicked calls this only on API 23 and above, so
     * the canWrite branch is the one used there.
     */
    public void youDesirePermissionCode(Activity context) {

        // Below API 23, the manifest grant of WRITE_SETTINGS decides.
        boolean permission = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permission = Settings.System.canWrite(context);
        } else {
            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_SETTINGS) == PackageManager.PERMISSION_GRANTED) {
                permission = true;
            } else {
                permission = false;
            }
        }
        if (permission) {

            // Applies the URI stored by menuClicked.
            RingtoneManager.setActualDefaultRingtoneUri(context.getApplicationContext(), RingtoneManager.TYPE_RINGTONE, uriRingtone);
            Toast.makeText(getActivity(), "Ringtone changed successfully", Toast.LENGTH_LONG).show();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            // The settings screen opens, and the ringtone stays as it was on this path.
            startActivityForResult(intent, Utils.CONSTANT_WRITE_SETTING);
        }
    }

    /**
     * A file row plays that file's folder from this song onward. A folder row, or the synthetic
     * "Internal Storage" row, replaces the listing with that folder's contents.
     */
    public void viewClicked(int position) {

        try {
            Myfiles_Bean clickedMyFile = mAdapter.getFolderList().get(position);
            File clickedItem = new File(clickedMyFile.getFolderPath());

            if (isAudioFile(clickedItem)) { // audio files


                // Songs are loaded once per folder from the file's parent and cached.
                if (songs == null) {
                    songs = Constant.getAllSongsFromDir(getActivity(), clickedItem.getParent(), false);
                }
                Collections.sort(songs, new Comparator<Song>() {
                    @Override
                    public int compare(Song lhs, Song rhs) {
                        return lhs.getTitle().compareTo(rhs.getTitle());
                    }
                });

                // The service gets the whole sorted folder list, and then the index of the tapped
                // song in it.
                MusicService.setList(songs);

                // Row minus folder rows gives the song index, in the same way as in menuClicked.
                MusicService.setSong(position - currentDirFolderCount);
                new MusicService().playSong(true);

                // Set before Play starts.
                Constant.comeFromSongMenu = true;
                startActivity(new Intent(getActivity(), Play.class));
            } else { // folders

                // The synthetic row's path is its label, so it is turned into the real external
                // storage path here.
                if (clickedMyFile.getFolderPath().equals(INTERNAL_STORAGE_STR)) {
                    mAdapter.setFolderList(getAudioFilesFromPath(Environment.getExternalStorageDirectory().toString()));
                } else {
                    mAdapter.setFolderList(getAudioFilesFromPath(clickedItem.getAbsolutePath()));
                }
                // A new folder is shown, so the next file tap loads that folder's songs.
                songs = null;
            }
        }
        catch (Exception e) {
            // Any failure, such as a row index that is out of range, is only logged.
            e.printStackTrace();
        }
    }

    /**
     * Draws the view over its background, or over white if it has none, into a bitmap of the
     * view's current size. Both sides must be above zero, or Bitmap.createBitmap throws.
     */
    private Bitmap getBitmapFromView(View view) {
        //Define a bitmap with the same size as the view
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        //Bind a canvas to it
        Canvas canvas = new Canvas(returnedBitmap);
        //Get the view's background
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            //has background drawable, then draw it on the canvas
            bgDrawable.draw(canvas);
        } else {
            //does not have background drawable, then draw white background on the canvas
            canvas.drawColor(Color.WHITE);
        }
        // draw the view on the canvas
        view.draw(canvas);
        //return the bitmap
        return returnedBitmap;
    }

    @Override
    public void onClick(View view) {

        // Dispatches the buttons of the share dialog and the save-playlist dialog by view id.
        switch (view.getId()) {

            case R.id.btn_share_cancel:
                shareDialog.dismiss();
                break;

            case R.id.btn_share_share:
                // Hides the cursor so it does not appear in the captured image. It is turned back
                // on in both outcomes.
                shareText.setCursorVisible(false);
                Bitmap shareBitmap = getBitmapFromView(shareContent);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, "Music App image");
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                // Inserts a new image row in the media store. The JPEG is then written to that
                // row's URI, which is what gets shared.
                Uri uri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                try {
                    OutputStream outstream;
                    outstream = getActivity().getContentResolver().openOutputStream(uri);
                    // JPEG at quality 100.
                    shareBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
                    outstream.close();
                } catch (Exception e) {
                    System.err.println(e.toString());
                    // Without the image there is nothing to share: the dialog stays open.
                    shareText.setCursorVisible(true);
                    Toast.makeText(getActivity(), "Error Sharing Track", Toast.LENGTH_SHORT).show();
                    break;
                }

                // The chooser receives the media URI of the saved image.
                share.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(share, "Share Image"));
                shareText.setCursorVisible(true);
                shareDialog.dismiss();
                break;

            case R.id.btn_playlist_cancel:
                // Closes the dialog without saving anything.
                Log.e("Case"," 29");

                savePLaylist.dismiss();
                break;

            // Saves the new name to Constant.PLAYLIST_MENU, and adds it to PlaylistFragment's list and
            // this menu. Under the name's own key it stores the clicked song.
            case R.id.btn_playlist_done:
                Log.e("Case"," 28");

                // An empty name makes no playlist; the dialog stays open for one.
                if (etPlayListName.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getActivity(), getResources().getStringArray(R.array.PlayList_Name_cannot_be_empty)[Constant.LANGUAGE_POSITION], Toast.LENGTH_SHORT).show();
                    break;
                }
                // The name is not checked against existing names. A repeated name adds a second
                // menu entry, and its song key is rewritten with just this song.
                if (etPlayListName.getText() != null) {
                    Constant.name_playlist.add(new ArtistsBean(etPlayListName.getText().toString()));
                }
                editor = sharedPreferences.edit();

                gson = new Gson();
                json = gson.toJson(Constant.name_playlist);
                // Saves the full name list as JSON under Constant.PLAYLIST_MENU.
                editor.putString(Constant.PLAYLIST_MENU, json);

                editor.apply();

                // Updates the static list and adapter of PlaylistFragment, so its page shows the
                // new playlist.
                PlaylistFragment.playlistAdapter.notifyDataSetChanged();

                PlaylistFragment.playlist.add(new ArtistsBean(etPlayListName.getText().toString()));

                // The new playlist holds only the clicked song.
                List<Song> playlist = new ArrayList<>();
                playlist.add(currentSongClicked);
                PlaylistFragment.playlistAdapter.notifyDataSetChanged();

                editor = sharedPreferences.edit();
                gson = new Gson();
                json = gson.toJson(playlist);
                // The playlist's songs are stored under the typed name, used as the key.
                editor.putString(etPlayListName.getText().toString(), json);

                editor.apply();

                // Adds the row to this menu as well, so it can be picked without reloading.
                playlistItem.add(new ArtistsBean(etPlayListName.getText().toString()));
                savePLaylist.dismiss();

                // Cleared for the next time the dialog opens.
                etPlayListName.setText("");

                PlaylistFragment.playlistAdapter.notifyDataSetChanged();

                break;

        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    /**
     * A file that does not exist has length 0, so it is never treated as audio.
     */
    private boolean isAudioFile(File file) {
        return isAudioFile(file.getName(), file.length());
    }

    /**
     * True when the trimmed, lower-cased name ends with one of the listed extensions and size is
     * over 1000 bytes. For example, "Track.MP3" at 5000 bytes gives true, and the same name at 800
     * bytes gives false.
     */
    public static boolean isAudioFile(String file, long size) {
        return ((file.trim().toLowerCase().endsWith(".mp3") ||
                file.trim().toLowerCase().endsWith(".MP3") || file.trim().toLowerCase().endsWith(".AIFF") ||
                file.trim().toLowerCase().endsWith(".aiff") || file.trim().toLowerCase().endsWith(".MP4") ||
                file.trim().toLowerCase().endsWith(".mp4") || file.trim().toLowerCase().endsWith(".ogg") ||
                file.trim().toLowerCase().endsWith(".OGG") || file.trim().toLowerCase().endsWith(".wav") ||
                file.trim().toLowerCase().endsWith(".WAV") || file.trim().toLowerCase().endsWith(".wma") ||
                file.trim().toLowerCase().endsWith(".WMA") || file.trim().toLowerCase().endsWith(".m4a") ||
                file.trim().toLowerCase().endsWith(".M4A") || file.trim().toLowerCase().endsWith(".flac") ||
                file.trim().toLowerCase().endsWith(".FLAC") || file.trim().toLowerCase().endsWith(".3gpp") ||
                file.trim().toLowerCase().endsWith(".3GPP") || file.trim().toLowerCase().endsWith(".aac") ||
                file.trim().toLowerCase().endsWith(".AAC") || file.trim().toLowerCase().endsWith(".tta") ||
                file.trim().toLowerCase().endsWith(".TTA") || file.trim().toLowerCase().endsWith(".wma*") ||
                file.trim().toLowerCase().endsWith(".WMA*") || file.trim().toLowerCase().endsWith(".midi") ||
                file.trim().toLowerCase().endsWith(".MIDI") || file.trim().toLowerCase().endsWith(".3gp") ||
                file.trim().toLowerCase().endsWith(".3GP") || file.trim().toLowerCase().endsWith(".amr") ||
                file.trim().toLowerCase().endsWith(".AMR") || file.trim().toLowerCase().endsWith(".ape") ||
                file.trim().toLowerCase().endsWith(".APE") || file.trim().toLowerCase().endsWith(".mpc") ||
                file.trim().toLowerCase().endsWith(".MPC") || file.trim().toLowerCase().endsWith(".kar") ||
                file.trim().toLowerCase().endsWith(".KAR") || file.trim().toLowerCase().endsWith(".sp4") ||
                file.trim().toLowerCase().endsWith(".SP4") || file.trim().toLowerCase().endsWith(".aifc") ||
                file.trim().toLowerCase().endsWith(".AIFC") || file.trim().toLowerCase().endsWith(".oga") ||
                file.trim().toLowerCase().endsWith(".OGA") || file.trim().toLowerCase().endsWith(".m2u") ||
                file.trim().toLowerCase().endsWith(".M2U") || file.trim().toLowerCase().endsWith(".aif") ||
                file.trim().toLowerCase().endsWith(".AIF") || file.trim().toLowerCase().endsWith(".mid") ||
                file.trim().toLowerCase().endsWith(".MID") || file.trim().toLowerCase().endsWith(".snd") ||
                file.trim().toLowerCase().endsWith(".SND") || file.trim().toLowerCase().endsWith(".au") ||
                file.trim().toLowerCase().endsWith(".AU") || file.trim().toLowerCase().endsWith(".wv") ||
                file.trim().toLowerCase().endsWith(".WV")

        ) && (size > 1000));
    }

    private int getAudioFileCount(Activity activity, String dirPath) {
        int count = 0;
        // LIKE with dirPath + "/%" is a prefix match, so files in every subfolder are counted as
        // well, and none of a sibling folder whose name begins with this one's. Only rows with a
        // positive duration count. Any query failure leaves the result at 0.
        String selection = MediaStore.Audio.AudioColumns.DATA + " like ? AND duration > 0";
        // Only the row count is used, so one column is enough.
        String[] projection = {MediaStore.Audio.AudioColumns.DATA};
        String[] selectionArgs = {dirPath + "/%"};
        Cursor cursor = null;
        try {
            cursor =
                    activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
            count = cursor.getCount();

        } catch (Exception ee) {
            ee.printStackTrace();
        } finally {
            // The cursor is closed on every path.
            if (cursor != null)
                cursor.close();
        }
        return count;
    }

    /**
     * Works out from the first row's path where the listing is, then moves one level up or leaves
     * for the playlists page.
     */
    @Override
    public void onFragmentBackPressed() {
        Myfiles_Bean firstRow;
        File firstRowFile;
        try {
            // An empty listing throws here and falls back to the root list.
            firstRow = mAdapter.getFolderList().get(0);
            firstRowFile = new File(firstRow.getFolderPath());
        } catch (Exception e) {
            e.printStackTrace();
            mAdapter.setFolderList(getAudioFilesFromPath(root_sd)); // empty list: start again from the root
            return;
        }

        // Any move up shows a different folder, so cached songs are dropped.
        songs = null;
        // The synthetic row only appears in the root listing, so back goes to the playlists page.
        if (firstRow.getFolderPath().equalsIgnoreCase(INTERNAL_STORAGE_STR)) { // folder path is Internal Storage
            ((MainActivity) getActivity()).getMpager().setCurrentItem(MainActivity.PAGE_PLAYLISTS);
        } else if (firstRowFile.getParent().equalsIgnoreCase(root_sd)) {
            ((MainActivity) getActivity()).getMpager().setCurrentItem(MainActivity.PAGE_PLAYLISTS);
        } else {
            File f = new File(firstRow.getFolderPath());
            String storagePath = Environment.getExternalStorageDirectory().toString();
            // Rows directly in the storage directory lead back to the root list, which holds the
            // synthetic row.
            if (f.getParent().equals(storagePath) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // top level of internal storage: go back to the root list
                mAdapter.setFolderList(getAudioFilesFromPath(root_sd));
                return;
            }
            // The first row's parent is the folder shown, so its parent is the folder to go back
            // to. For example, a row at ".../Music/Rock/a.mp3" shows Rock, and back lists Music.
            mAdapter.setFolderList(getAudioFilesFromPath(new File(firstRowFile.getParent()).getParent())); // file's grand parent
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Turns taps and long presses on RecyclerView rows into ClickListener calls with the adapter
     * position of the row.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ClickListener mclickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
            mclickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true lets onInterceptTouchEvent see a finished single tap.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        // Long presses are reported through the clickListener argument captured
                        // here.
                        clickListener.onLongClick(child, recyclerView.getChildPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // onClick fires only when a row is under the touch and the detector reports a single
            // tap up.
            if (child != null && mclickListener != null && gestureDetector.onTouchEvent(e)) {
                mclickListener.onClick(child, rv.getChildPosition(child));
            }
            // Never intercepts, so the RecyclerView still scrolls and its rows still get their
            // touches.
            return false;
        }

        /**
         * Left empty because this listener never intercepts events.
         */
        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }

    /**
     * Callback for row taps and long presses from RecyclerTouchListener.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

}
