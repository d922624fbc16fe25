/*
 * Holds app-wide static state and helpers that read the device's external audio MediaStore. The
 * query helpers each build a selection, copy the matching rows into Song objects, and sort the
 * result by upper-cased title. Per-row failures drop only that row, and a failed query gives an
 * empty list. backDirectory walks the shared directoryFile up one level, rebuilds the shared
 * directoryList, and then tells MyFilesFragment.mAdapter to redraw, so directoryFile must be set
 * before it is called. The remaining statics are mutable flags, lists and resource-id arrays that
 * other screens share, with no synchronisation.
 */
package com.teltario.musicmp3.players.Utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;

import com.teltario.musicmp3.players.Beans.ArtistsBean;
import com.teltario.musicmp3.players.Beans.Genres_Bean;
import com.teltario.musicmp3.players.Beans.Myfiles_Bean;
import com.teltario.musicmp3.players.Beans.Song;
import com.teltario.musicmp3.players.Database.DatabaseDao;
import com.teltario.musicmp3.players.Fragments.MyFilesFragment;
import com.teltario.musicmp3.players.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

public class Constant {
    public static final String LAST_PLAYED_MENU ="LAST_PLAYED_MENU";
    public static final String FIRST_CREATED ="FIRST_CREATED";
    public static final String LANGUAGE_STATE="LANGUAGE_STATE";
    public static final String FRAGMENT_GENRE="Genres";
    public static final String FRAGMENT_ALBUM="Album";
    public static final String FRAGMENT_ARTIST="Artist";
    public static final String FRAGMENT_PLAYLIST="Playlist";
    public static final String FRAGMENT_MY_FILES="MyFiles";
    public static final String PLAYLIST_MENU ="PLAYLIST_MENU";
    public static final String shared_preference_name="MUSIC_PLAYER";
    /**
     * Used as the song title by getSongFromFileUri and getAllSongsFromDir when a row's
     * DISPLAY_NAME is null.
     */
    public static final String DEFAULT_UNKNOWN_NAME = "unknown.mp3";
    /**
     * These mutable statics live only in memory, so they return to the values written here
     * whenever the process is restarted.
     */
    public static int LANGUAGE_POSITION=0;
    public static boolean equalizerON=true;
    public static File directoryFile;
    public static String filterTime="00:00";
    public static String songPath="";
    public static String totalSong="0";
    public static boolean firstCreated=false;
    public static boolean isLongPressed=false;

    public static String currentTheme ="";
    /**
     * Returns 0 to 3 inclusive: nextInt(4) never yields 4.
     */
    public static int getRandomNumber(){
        Random r = new Random();
        return r.nextInt(4);
    }
    // Returns a value from 0 to range, both inclusive
    public static int getRandomNumberRange(int range){
        Random r = new Random();
        return r.nextInt(range + 1);
    }

    /**
     * Counts MediaStore audio rows whose DATA path is path or lies under it. Any failure, including
     * a null cursor, yields 0.
     */
    public static int getAudioFileCount(Activity context, String path) {
        // Starts as null so the finally block closes the cursor only when the query actually
        // returned one.
        Cursor cursor = null;
        try {
            String where = MediaStore.Audio.Media.DATA + " = ? or " + MediaStore.Audio.Media.DATA + " like ?";
            String[] projection = {
                    MediaStore.Audio.Media.DATA
            };
            // The file itself, or the files under the folder: "/sdcard/Music" does not count those
            // under "/sdcard/Music2". A % or _ inside path itself also acts as a wildcard.
            String selectionArgs[] = {path, path + "/%"};
            // A plain query: this method closes the cursor, which a managed one must not be.
            cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    projection, where, selectionArgs, null);
            // Only the row count is used, which is why the projection asks for DATA alone. A null
            // cursor throws here and lands in the catch.
            return cursor.getCount();
        } catch (Exception e) {
           e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
       // Reached only after an exception, because the try block returns on success.
       return 0;
    }

    /**
     * backDirectory clears and refills this same list object rather than replacing it, so code
     * holding the reference sees the new entries.
     */
    public static List<Myfiles_Bean> directoryList = new ArrayList<>();

    /**
     * Moves directoryFile up one level and rebuilds directoryList from the parent's entries that
     * pass AudioFilter. directoryFile must be set and have a parent, and the parent must be
     * listable; otherwise nothing changes.
     */
    public static void backDirectory(Activity context){
        try {
            String parent = directoryFile.getParent();
            // The parent is listed before anything changes: a parent that cannot be listed (null)
            // leaves directoryFile and directoryList as the adapter shows them.
            File[] filesList = new File(parent).listFiles(new AudioFilter());
            if (filesList == null) {
                return;
            }
            directoryFile = new File(parent);
            // Cleared only after the listing succeeded. getAudioFileCount swallows its own errors
            // and returns 0, so a failed query drops that entry instead of stopping the rebuild.
            directoryList.clear();
            int songCount = 0;
            for (int i = 0; i < filesList.length; i++) {
                String fileName = filesList[i].getName();
                String path = filesList[i].getAbsolutePath();
                // One MediaStore query per entry: the entry's file, or the files under its folder.
                songCount = getAudioFileCount(context, path);
                // Entries with no indexed audio are hidden. For example, a folder whose files
                // MediaStore has not indexed counts 0 and is left out, even though AudioFilter
                // accepted it.
                if (songCount != 0) {
                    // The count is stored as decimal text, so 12 songs becomes "12".
                    directoryList.add(new Myfiles_Bean(fileName, "", String.valueOf(songCount)));
                }
            }
            // The adapter is refreshed only after the list is fully rebuilt. If mAdapter is null,
            // there is no adapter to refresh and the exception is caught.
            MyFilesFragment.mAdapter.notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Flags the song's own MediaStore row as a ringtone and returns its Uri, or null when the
     * store has no row with the song's id.
     */
    public static Uri flagAsRingtone(Context context, Uri audioUri, Song song) {
        // Appends the id to the collection Uri. For example, id 42 on the external audio media Uri
        // gives that Uri followed by "/42".
        Uri songUri = ContentUris.withAppendedId(audioUri, song.getId());
        ContentValues ringtoneFlag = new ContentValues();
        ringtoneFlag.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        // update returns the number of rows changed. 0 means no row had that id, so null is
        // returned rather than a Uri that points at nothing.
        return context.getContentResolver().update(songUri, ringtoneFlag, null, null) > 0 ? songUri : null;
    }

    /**
     * Looks up audio rows whose DATA is exactly uri, letter case included. Returns an empty list if
     * the query fails.
     */
    public static ArrayList<Song> getSongFromFileUri(Context context, String uri) {

        Song aSong;
        Cursor cursor = null;
        ArrayList<Song> songsList = new ArrayList<Song>();
        String selection = MediaStore.Audio.Media.DATA + " = ?";
        String[] selectionArgs = new String[]{uri};

        String[] projection = new String[]{
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.DATE_ADDED,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.SIZE,
                MediaStore.Audio.Media.DISPLAY_NAME
        };
        try {
            // A null cursor makes moveToNext throw, and the outer catch then leaves songsList
            // empty.
            cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);

            while (cursor.moveToNext()) {
                // The inner try means one bad row, such as an _ID or ALBUM_ID that does not parse
                // as a long, is skipped while the other rows are still read.
                try {
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                    aSong = new Song();
                    aSong.setData(path);

                    aSong.setId(Long.parseLong(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID))));

                    aSong.setAlbumId(Long.parseLong(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID))));

                    aSong.setAlbum(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM)));
                    aSong.setArtist(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST)));
                    aSong.setSize(cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE)));

                    // The title comes from DISPLAY_NAME, the file name, not from the TITLE column,
                    // even though TITLE is projected.
                    String songName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
                    if (songName != null) {
                        aSong.setTitle(songName);
                    } else {
                        aSong.setTitle(DEFAULT_UNKNOWN_NAME);
                    }

                    aSong.setLength(cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION)));
                    aSong.setDateAdded(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATE_ADDED)));

                    // Only rows whose path and size MyFilesFragment.isAudioFile accepts are kept.
                    if (MyFilesFragment.isAudioFile(aSong.getData(), aSong.getSize())) {
                        songsList.add(aSong);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Titles are never null here because of the DEFAULT_UNKNOWN_NAME fallback, so upper-casing
        // both sides cannot fail and the order ignores case.
        Collections.sort(songsList, new Comparator<Song>() {
            @Override
            public int compare(Song lhs, Song rhs) {
                return lhs.getTitle().toUpperCase().compareTo(rhs.getTitle().toUpperCase());
            }
        });

        return songsList;
    }

    /**
     * With includeSubFoldersSong false, returns only files directly inside mPath. With true,
     * returns every file under mPath. The result is sorted by title ignoring case and is empty on
     * failure.
     */
    public static ArrayList<Song> getAllSongsFromDir(Context context, String mPath, boolean includeSubFoldersSong) {

        Song aSong;
        Cursor cursor = null;
        ArrayList<Song> songsList = new ArrayList<Song>();
        String selection = "";
        String[] selectionArgs = null;
        if (!includeSubFoldersSong) {

            selection = MediaStore.Audio.Media.DATA + " LIKE ? ";

            // Plain prefix match. For "/sdcard/Music" this gives "/sdcard/Music%", which also
            // matches "/sdcard/Music2/x.mp3" and "/sdcard/Music/sub/y.mp3". The path check in the
            // loop removes both.
            selectionArgs = new String[]{mPath + "%"};
        } else {

            selection = MediaStore.Audio.Media.DATA + " LIKE ?";

            // Every path under mPath: "/storage" gives "/storage/%", and "/" gives "/%", so
            // "/sdcard/Old/storage/x.mp3" is not under "/storage".
            selectionArgs = new String[]{new File(mPath, "%").getPath()};
        }

        String[] projection = new String[]{
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.DATE_ADDED,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.SIZE,
                MediaStore.Audio.Media.DISPLAY_NAME
        };
        try {
            cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);

            while (cursor.moveToNext()) {
                try {
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                    // Skip songs that live in a subfolder when subfolders are excluded
                    if (!includeSubFoldersSong) {
                        // For mPath "/sdcard/Music", "/sdcard/Music/a.mp3" becomes "a.mp3" and is
                        // kept. "/sdcard/Music/sub/y.mp3" becomes "sub/y.mp3" and
                        // "/sdcard/Music2/x.mp3" stays unchanged, so both still contain "/" and
                        // are skipped.
                        String replacedPath = path.replace(mPath + "/", "");
                        if (replacedPath.contains("/")) {
                            // The skip happens before any Song is built, so excluded rows cost
                            // only the path read.
                            continue;
                        }
                    }
                    aSong = new Song();
                    aSong.setData(path);

                    aSong.setId(Long.parseLong(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID))));

                    aSong.setAlbumId(Long.parseLong(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID))));

                    aSong.setAlbum(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM)));
                    aSong.setArtist(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST)));
                    aSong.setSize(cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE)));

                    String songName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
                    if (songName != null) {
                        aSong.setTitle(songName);
                    } else {
                        aSong.setTitle(DEFAULT_UNKNOWN_NAME);
                    }

                    aSong.setLength(cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION)));
                    aSong.setDateAdded(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATE_ADDED)));

                    // The same isAudioFile filter as getSongFromFileUri, so both methods accept
                    // and reject files the same way.
                    if (MyFilesFragment.isAudioFile(aSong.getData(), aSong.getSize())) {
                        songsList.add(aSong);
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        } finally {

            if (cursor != null) {

                cursor.close();
            }
        }
        // The same case-insensitive title order as getSongFromFileUri.
        Collections.sort(songsList, new Comparator<Song>() {
            @Override
            public int compare(Song lhs, Song rhs) {
                return lhs.getTitle().toUpperCase().compareTo(rhs.getTitle().toUpperCase());
            }
        });
        return songsList;
    }

    public static void setSongGenres(Context context, Song song) {
        Cursor cursor = null;
        // Stays "<unknown>" when the query fails or the song has no genre rows.
        String genreName = "<unknown>";
        try {
            String[] projection = new String[]{
                    MediaStore.Audio.Genres.NAME,
                    MediaStore.Audio.Genres._ID
            };
            // The id is narrowed to int because getContentUriForAudioId takes an int.
            final Uri uri = MediaStore.Audio.Genres.getContentUriForAudioId("external", (int) song.getId());
            ContentResolver resolver = context.getContentResolver();
            cursor = resolver.query(uri, projection, null, null, null);
            // The last genre row wins
            if (cursor.moveToFirst()) {
                do {
                    genreName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Genres.NAME));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (cursor != null) {

                cursor.close();
            }
        }
        // Runs after the finally block, so the song always gets a genre value, even when the query
        // threw.
        song.setGeneres(genreName);
    }

    public static ArrayList<Genres_Bean> getAllGenres(Context context) {
        Cursor cursor = null;
        ArrayList<Genres_Bean> aGenresBeans = new ArrayList<Genres_Bean>();
        Uri uri = MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{
                MediaStore.Audio.Genres.NAME,
                MediaStore.Audio.Genres._ID
        };
        // The provider sorts by genre name, so the list keeps that order with no sort of its own.
        // Duplicate names are kept as separate entries.
        String sortOrder = MediaStore.Audio.Genres.NAME;
        try {
            ContentResolver resolver = context.getContentResolver();
            cursor = resolver.query(uri, projection, null, null, sortOrder);

            while (cursor.moveToNext()) {

                try {

                    String name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Genres.NAME));
                    // A row whose _ID does not parse is skipped by the inner catch. The other
                    // genres are still added.
                    long id = Long.parseLong(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Genres._ID)));
                    Genres_Bean aGenres_bean = new Genres_Bean(name, id);
                    aGenresBeans.add(aGenres_bean);
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return aGenresBeans;
    }

    public static ArrayList<Song> getAllSongsOfGenre(Context context, long genreId) {
        Song aSong = null;
        Cursor cursor = null;
        ArrayList<Song> songsList = new ArrayList<Song>();
        // Lists the audio rows that belong to genreId in the external volume.
        Uri uri = MediaStore.Audio.Genres.Members.getContentUri("external", genreId);
        String selection = null;
        String[] selectionArgs = null;
        String sortOrder = null;

        // SIZE and DISPLAY_NAME are not projected, so these songs get no size, and their title is
        // taken from the path instead.
        String[] projection = new String[]{
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.DATE_ADDED,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.ALBUM_ID
        };
        try {
            ContentResolver resolver = context.getContentResolver();
            cursor = resolver.query(uri, projection, selection, selectionArgs, sortOrder);
            while (cursor.moveToNext()) {
                try {
                    aSong = new Song();
                    aSong.setId(Long.parseLong(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID))));
                    aSong.setAlbumId(Long.parseLong(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID))));
                    aSong.setAlbum(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM)));
                    aSong.setArtist(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST)));
                    String mPath = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                    aSong.setData(mPath);
                    aSong.setLength(cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION)));
                    // The title is the last path segment: "/sdcard/Music/a.mp3" gives "a.mp3". A
                    // path with no "/" gives lastIndexOf -1, plus 1 is 0, so the whole path is
                    // used.
                    aSong.setTitle(mPath.substring(mPath.lastIndexOf("/") + 1));
                    aSong.setDateAdded(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATE_ADDED)));
                    // Rows with zero duration are dropped. Unlike the directory queries,
                    // isAudioFile is not applied here.
                    if (aSong.getLength() != 0)
                        songsList.add(aSong);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Collections.sort(songsList, new Comparator<Song>() {
            @Override
            public int compare(Song lhs, Song rhs) {
                return lhs.getTitle().toUpperCase().compareTo(rhs.getTitle().toUpperCase());
            }
        });
        return songsList;
    }

    public static boolean adLoaded=false;
    public static List<Song> allSongs =new ArrayList<>();
    /**
     * These three lists start as null, unlike the lists around them, so they must be assigned
     * before they are read.
     */
    public static ArrayList<Song> backupCurrentPlayList;
    public static ArrayList<Song> songList;
    public static ArrayList<Song> widgetSongList;

    public static void logTimeStamp(String methodName) {
        // Integer division by 1000 turns milliseconds into whole seconds, so 12345 ms is logged as
        // "12", with methodName as the log tag.
        Long tsLong = System.currentTimeMillis() / 1000;
        String ts = tsLong.toString();
        Log.d(methodName, ts);
    }
    public static List<Song> directorySongs= new ArrayList<>();
    public static boolean nothingSelected=false;
    public static int[] roundImages = {R.drawable.round_image, R.drawable.round_image1, R.drawable.round_image2, R.drawable.round_image3, R.drawable.round_image4};
    public static int[] backgrounds1 = {R.drawable.back1, R.drawable.back2, R.drawable.back3, R.drawable.back4, R.drawable.back5};
    public static int[] backgrounds2 = {R.drawable.solid_bits_1, R.drawable.solid_bits_2, R.drawable.solid_bits_3};
    public static int[] backgrounds3 = {R.color.background_black, R.color.background_brown, R.color.background_green};
    public static boolean languageChange=false;
    public static boolean filterShortList=false;
    public static int songPosition=0;
    public static int photo=0;
    public static int randomNumber=0;
    public static int randomNumberAlbumArt=0;

    /**
     * Holds the same five drawables in the same order as backgrounds1.
     */
    public static int [] backgrounds =
            {
                    R.drawable.back1,
                    R.drawable.back2,
                    R.drawable.back3,
                    R.drawable.back4,
                    R.drawable.back5,
            };
    public static int reapeatAll=0;
    public static boolean comeFromSongMenu=false;
    public static boolean isPlayVisited=false;
    public static List<Song> currentPlaylist =new ArrayList<>();
    public static boolean playingPlaylist=false;
    public static  String[] themeNames = {"Nature","Pokemon","Black"};
    public static List<ArtistsBean> name_playlist = new ArrayList<>();
    public static boolean musicPlaying=false;
    public static boolean themeChange=false;


    /**
     * Each widget action differs from its ACTION counterpart by the "_widget" suffix, so an exact
     * action match on one never matches the other.
     */
    public static String PREV_ACTION_WIDGET="com.example.musicplayerclient.action.prev_widget";
    public static String PLAY_ACTION_WIDGET="com.example.musicplayerclient.action.play_widget";
    public static String NEXT_ACTION_WIDGET="com.example.musicplayerclient.action.next_widget";


    /**
     * Fields declared in an interface are implicitly public static final, so these are
     * compile-time constants.
     */
    public interface ACTION {
        public static String MAIN_ACTION = "com.example.musicplayerclient.action.main";
        public static String INIT_ACTION = "com.example.musicplayerclient.action.init";
        public static String PREV_ACTION = "com.example.musicplayerclient.action.prev";
        public static String PLAY_ACTION = "com.example.musicplayerclient.action.play";
        public static String NEXT_ACTION = "com.example.musicplayerclient.action.next";
        public static String STARTFOREGROUND_ACTION = "com.example.musicplayerclient.action.startforeground";
        public static String STOPFOREGROUND_ACTION = "com.example.musicplayerclient.action.stopforeground";
    }

    public interface NOTIFICATION_ID {
        public static int FOREGROUND_SERVICE = 101;
    }


    public static void updateSongInBackground(final Context context, final Song song) {
        // A new task is built on every call. execute returns at once, and the database update runs
        // on the AsyncTask background executor.
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    DatabaseDao dao = new DatabaseDao();
                    // Any failure in the update is only printed, and the caller is never told.
                    dao.updateCountTimestampForSong(context, song);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        task.execute();
    }
}
