/*
 * Keeps a per-song play count and last-played time in the SQLite table defined by DatabaseHandler,
 * using the song's file path in DATA as the row key. updateCountTimestampForSong records a play:
 * it reads the current count, then either inserts a new row or rewrites the existing one. The two
 * readers return the stored songs, most-played or most recently played first, and delete rows
 * whose file is gone from disk. Each method opens its own DatabaseHandler and closes it before
 * returning, so no connection is held between calls.
 */
package com.teltario.musicmp3.players.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.teltario.musicmp3.players.Beans.Song;
import com.teltario.musicmp3.players.exceptions.DatabaseException;

import java.io.File;
import java.util.ArrayList;

public class DatabaseDao{

    /**
     * Create new song
     *
     * @param _song song
     * @throws DatabaseException
     */
    private static void createSong(Song _song, Context mContext) throws DatabaseException {
        // Writes every song field, a play count of 1 and the current time, so a first play is
        // recorded as one play; this runs only after getSongPlayCount has returned 0.
        DatabaseHandler mDatabaseHelper = new DatabaseHandler(mContext);
        SQLiteDatabase mDb = mDatabaseHelper.getWritableDatabase();
        ContentValues mInitialValues = new ContentValues();
        mInitialValues.put(DatabaseHandler.SONG_ID, _song.getId());
        mInitialValues.put(DatabaseHandler.ALBUM_ID, _song.getAlbumId());
        mInitialValues.put(DatabaseHandler.ALBUM, _song.getAlbum());
        mInitialValues.put(DatabaseHandler.ARTIST, _song.getArtist());
        mInitialValues.put(DatabaseHandler.DATA, _song.getData());
        mInitialValues.put(DatabaseHandler.DATE_ADDED, _song.getDateAdded());
        mInitialValues.put(DatabaseHandler.GENRES, _song.getGeneres());
        mInitialValues.put(DatabaseHandler.LENGTH, _song.getLength());
        mInitialValues.put(DatabaseHandler.SIZE, _song.getSize());
        mInitialValues.put(DatabaseHandler.TITLE, _song.getTitle());
        mInitialValues.put(DatabaseHandler.SONG_PLAY_COUNT, 1);
        mInitialValues.put(DatabaseHandler.SONG_LAST_TIMESTAMP, System.currentTimeMillis());
        // Values go through ContentValues, so they are bound as parameters rather than spliced
        // into the SQL text; the insert's return value is not checked.
        mDb.insert(DatabaseHandler.TABLE_SONG_COUNT_TIMESTAMP, null, mInitialValues);
        mDatabaseHelper.close();
    }


    /**
     * Update Existing Song
     *
     * @param song       song
     * @param SongCount: Count of song
     * @throws DatabaseException
     */
    private void updateSong(Song song, int SongCount, Context mContext) throws DatabaseException {
        // Rewrites all columns of every row whose DATA equals the song's path, sets the count to
        // the stored value plus one (a stored 3 becomes 4) and sets the timestamp to now.
        DatabaseHandler mDatabaseHelper = new DatabaseHandler(mContext);
        SQLiteDatabase mDb = mDatabaseHelper.getWritableDatabase();
        ContentValues mInitialValues = new ContentValues();
        mInitialValues.put(DatabaseHandler.SONG_ID, song.getId());
        mInitialValues.put(DatabaseHandler.ALBUM_ID, song.getAlbumId());
        mInitialValues.put(DatabaseHandler.ALBUM, song.getAlbum());
        mInitialValues.put(DatabaseHandler.ARTIST, song.getArtist());
        mInitialValues.put(DatabaseHandler.DATA, song.getData());
        mInitialValues.put(DatabaseHandler.DATE_ADDED, song.getDateAdded());
        mInitialValues.put(DatabaseHandler.GENRES, song.getGeneres());
        mInitialValues.put(DatabaseHandler.LENGTH, song.getLength());
        mInitialValues.put(DatabaseHandler.SIZE, song.getSize());
        mInitialValues.put(DatabaseHandler.TITLE, song.getTitle());
        mInitialValues.put(DatabaseHandler.SONG_PLAY_COUNT, SongCount + 1);
        mInitialValues.put(DatabaseHandler.SONG_LAST_TIMESTAMP, System.currentTimeMillis());
        // Matching on the path keeps this update tied to the same key that getSongPlayCount and
        // deleteSong use.
        mDb.update(DatabaseHandler.TABLE_SONG_COUNT_TIMESTAMP, mInitialValues, DatabaseHandler.DATA + " = ?", new String[]{song.getData()});
        mDatabaseHelper.close();
    }

    /**
     * Update the song's play count and timestamp, or create it if not stored yet
     *
     * @param song: song
     * @throws DatabaseException
     */
    public void updateCountTimestampForSong(Context mContext, Song song) throws DatabaseException {
        // A count of 0 means that no row matched the path, or that the lookup threw and the
        // exception was caught; either way a new row is inserted. Any other value is passed on to
        // updateSong and incremented.
        int count = getSongPlayCount(song, mContext);
        if (count != 0) {
            updateSong(song, count, mContext);
        } else {
            createSong(song, mContext);
        }
    }

    /**
     * @param song : Song
     * @return Song Play Count Of Song
     * @throws DatabaseException
     */
    private int getSongPlayCount(Song song, Context mContext) throws DatabaseException {
        // Returns the play count of the first row whose DATA matches the song's path, or 0 when
        // none matches; a query exception is printed and also gives 0.
        DatabaseHandler mDatabaseHelper = new DatabaseHandler(mContext);
        SQLiteDatabase mSQLDatabase = mDatabaseHelper.getWritableDatabase();
        Cursor mCursor = null;
        int result = 0;
        try {
            mCursor = mSQLDatabase.query(DatabaseHandler.TABLE_SONG_COUNT_TIMESTAMP, new String[]{DatabaseHandler.SONG_PLAY_COUNT}, DatabaseHandler.DATA + " = ?", new String[]{song.getData()}, null, null, null);
            if (mCursor.moveToFirst()) {
                result = mCursor.getInt(mCursor.getColumnIndex(DatabaseHandler.SONG_PLAY_COUNT));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the cursor and the helper on both the normal path and the
            // exception path.
            if (mCursor != null)
                mCursor.close();
            mDatabaseHelper.close();
        }
        return result;
    }


    /**
     * Get songs from DB ordered by play count
     *
     * @return Songs
     * @throws DatabaseException
     */
    public ArrayList<Song> getSongsByCount(Context context) throws DatabaseException {
        // Reads all rows, highest play count first; an empty table gives an empty list, and rows
        // with equal counts come back in whatever order SQLite returns them.
        DatabaseHandler mDatabaseHelper = new DatabaseHandler(context);
        SQLiteDatabase mSQLDatabase = mDatabaseHelper.getWritableDatabase();
        Song mSong;
        ArrayList<Song> songs = new ArrayList<>();
        Cursor cursor = mSQLDatabase.query(DatabaseHandler.TABLE_SONG_COUNT_TIMESTAMP, null, null, null, null, null, DatabaseHandler.SONG_PLAY_COUNT + " DESC", null);
        if (cursor.moveToFirst()) {
            do {
                mSong = new Song();
                // Each column is looked up by name, so this mapping does not depend on the column
                // order used in DatabaseHandler.onCreate.
                mSong.setId(cursor.getLong(cursor.getColumnIndex(DatabaseHandler.SONG_ID)));
                mSong.setTitle(cursor.getString(cursor.getColumnIndex(DatabaseHandler.TITLE)));
                mSong.setData(cursor.getString(cursor.getColumnIndex(DatabaseHandler.DATA)));
                mSong.setSize(cursor.getLong(cursor.getColumnIndex(DatabaseHandler.SIZE)));
                mSong.setAlbum(cursor.getString(cursor.getColumnIndex(DatabaseHandler.ALBUM)));
                mSong.setAlbumId(cursor.getLong(cursor.getColumnIndex(DatabaseHandler.ALBUM_ID)));
                mSong.setArtist(cursor.getString(cursor.getColumnIndex(DatabaseHandler.ARTIST)));
                mSong.setDateAdded(cursor.getString(cursor.getColumnIndex(DatabaseHandler.DATE_ADDED)));
                mSong.setLength(cursor.getLong(cursor.getColumnIndex(DatabaseHandler.LENGTH)));
                mSong.setGeneres(cursor.getString(cursor.getColumnIndex(DatabaseHandler.GENRES)));
                // Drop entries whose file no longer exists
                if (new File(mSong.getData()).exists()) {
                    songs.add(mSong);
                } else {
                    // deleteSong opens a separate helper and deletes every row with this path
                    // while the cursor here is still being read; the missing song is left out of
                    // the result.
                    deleteSong(context, mSong);
                }
            } while (cursor.moveToNext());
        }

        cursor.close();
        mDatabaseHelper.close();

        return songs;
    }

    /**
     * Get songs from DB ordered by last played time
     *
     * @return Songs
     * @throws DatabaseException
     */
    public ArrayList<Song> getSongsByTimestamp(Context context) throws DatabaseException {
        // Uses the same mapping and pruning as getSongsByCount, but sorts by LastTimestamp
        // descending; each play stores System.currentTimeMillis, so the most recently played song
        // comes first.
        DatabaseHandler mDatabaseHelper = new DatabaseHandler(context);
        SQLiteDatabase mSQLDatabase = mDatabaseHelper.getWritableDatabase();
        Song mSong;
        ArrayList<Song> songs = new ArrayList<>();
        Cursor cursor = mSQLDatabase.query(DatabaseHandler.TABLE_SONG_COUNT_TIMESTAMP, null, null, null, null, null, DatabaseHandler.SONG_LAST_TIMESTAMP + " DESC", null);
        if (cursor.moveToFirst()) {
            do {
                mSong = new Song();
                mSong.setId(cursor.getLong(cursor.getColumnIndex(DatabaseHandler.SONG_ID)));
                mSong.setTitle(cursor.getString(cursor.getColumnIndex(DatabaseHandler.TITLE)));
                mSong.setData(cursor.getString(cursor.getColumnIndex(DatabaseHandler.DATA)));
                mSong.setSize(cursor.getLong(cursor.getColumnIndex(DatabaseHandler.SIZE)));
                mSong.setAlbum(cursor.getString(cursor.getColumnIndex(DatabaseHandler.ALBUM)));
                mSong.setAlbumId(cursor.getLong(cursor.getColumnIndex(DatabaseHandler.ALBUM_ID)));
                mSong.setArtist(cursor.getString(cursor.getColumnIndex(DatabaseHandler.ARTIST)));
                mSong.setDateAdded(cursor.getString(cursor.getColumnIndex(DatabaseHandler.DATE_ADDED)));
                mSong.setLength(cursor.getLong(cursor.getColumnIndex(DatabaseHandler.LENGTH)));
                mSong.setGeneres(cursor.getString(cursor.getColumnIndex(DatabaseHandler.GENRES)));
                // Drop entries whose file no longer exists
                if (new File(mSong.getData()).exists()) {
                    songs.add(mSong);
                } else {
                    // Pruning also drops the stored play count, so a file that later reappears
                    // starts again at 1 on its next play.
                    deleteSong(context, mSong);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        mDatabaseHelper.close();

        return songs;
    }


    /**
     * Delete Song
     *
     * @param _song : song
     * @throws DatabaseException
     */
    private void deleteSong(Context mContext, Song _song) throws DatabaseException {
        // Deletes by path rather than by SONG_ID, so every row sharing that path is removed,
        // including any duplicates.
        DatabaseHandler mDatabaseHelper = new DatabaseHandler(mContext);
        SQLiteDatabase mDb = mDatabaseHelper.getWritableDatabase();
        mDb.delete(DatabaseHandler.TABLE_SONG_COUNT_TIMESTAMP, DatabaseHandler.DATA + " = ?", new String[]{_song.getData()});
        mDatabaseHelper.close();
    }


}
