package com.teltario.musicmp3.players.Database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Handle all database oprations
 *
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    // Name of db
    private static final String DATABASE_NAME = "BITS_PLAYER.sqlite";
    // Version of db
    private static final int DATABASE_VERSION = 1;
    // Table for song play counts and timestamps
    public static final String TABLE_SONG_COUNT_TIMESTAMP = "Songs_Count_Timestamp";
    // Song Id
    public static final String SONG_ID = "SongId";
    // Album Id
    public static final String ALBUM_ID = "AlbumId";
    // Song Title
    public static final String TITLE = "Title";
    // Song Artist
    public static final String ARTIST = "Artist";
    // Album Name
    public static final String ALBUM = "Album";
    // Generes
    public static final String GENRES = "Genres";
    // Length
    public static final String LENGTH = "Length";
    // Date added
    public static final String DATE_ADDED = "DateAdded";
    // Data
    public static final String DATA = "Data";
    // Size
    public static final String SIZE = "Size";
    // Last played timestamp
    public static final String SONG_LAST_TIMESTAMP = "LastTimestamp";
    // Play Count
    public static final String SONG_PLAY_COUNT = "SongPlayCount";


    /**
     * Every DAO method builds its own handler. All handlers open the same file,
     * BITS_PLAYER.sqlite, at version 1.
     */
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Query for creating the play count / timestamp table
        String SONG_COUNT_TIMESTAMP_CREATE_STMNT = "CREATE TABLE " + TABLE_SONG_COUNT_TIMESTAMP + " (" + SONG_ID + " INTEGER, " +
                ALBUM_ID + " INTEGER, " + TITLE + " TEXT, " + ARTIST + " TEXT, " + ALBUM + " TEXT, " + GENRES + " TEXT, " +
                LENGTH + " INTEGER, " + DATE_ADDED + " TEXT, " + DATA + " TEXT, " + SIZE
                + " INTEGER, " + SONG_LAST_TIMESTAMP + " INTEGER, " + SONG_PLAY_COUNT+ " INTEGER )";
        // The table has no primary key or unique constraint. One row per file path is kept only by
        // the DAO checking for a row before inserting.
        db.execSQL(SONG_COUNT_TIMESTAMP_CREATE_STMNT);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table, so all play counts and timestamps are lost on
        // upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SONG_COUNT_TIMESTAMP);
        onCreate(db);
    }
}
