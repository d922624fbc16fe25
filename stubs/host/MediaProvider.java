// Stand-in for the device's media provider (MediaStore, authority "media"), used by the Robolectric
// host: Robolectric's own refuses writes of _data and has no genre members, so the host registers
// this one with Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY).
// Package host: it replaces no library class, it plays the device's part.
//
// An in-memory SQLite store answers what the app asks of MediaStore: Audio.Media (all rows, one id,
// the genres of an id), Audio.Genres, Genres.Members, Audio.Albums and Images.Media, with
// projections, selections and sort orders, plus insert, update and delete. Every volume name
// (external, internal, external_primary) reaches the same store. Like a media scanner it indexes
// the audio files under Environment.getExternalStorageDirectory() when it is created: WAV files
// give their duration (data chunk size / byte rate) and their LIST/INFO tags (INAM title, IART
// artist, IPRD album, IGNR genre); other audio files are indexed with duration 0. Untagged values
// come out as a device gives them: the file name without extension as title, "<unknown>" as
// artist and album, no genre row. Album art is never found (openFile throws
// FileNotFoundException), so callers fall back to their placeholders.
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MediaProvider extends ContentProvider {

    private static final int AUDIO = 1, AUDIO_ID = 2, AUDIO_GENRES = 3, GENRES = 4, GENRE_ID = 5,
            MEMBERS = 6, ALBUMS = 7, ALBUM_ID = 8, IMAGES = 9, IMAGE_ID = 10;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/media", AUDIO);
        MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/media/#", AUDIO_ID);
        MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/media/#/genres", AUDIO_GENRES);
        MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/genres", GENRES);
        MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/genres/#", GENRE_ID);
        MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/genres/#/members", MEMBERS);
        MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/albums", ALBUMS);
        MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/albums/#", ALBUM_ID);
        MATCHER.addURI(MediaStore.AUTHORITY, "*/images/media", IMAGES);
        MATCHER.addURI(MediaStore.AUTHORITY, "*/images/media/#", IMAGE_ID);
    }

    /** Extensions the scanner indexes, with the mime type it gives them. */
    private static final Map<String, String> MIME = new HashMap<>();

    static {
        String[] pairs = {"wav", "audio/x-wav", "mp3", "audio/mpeg", "ogg", "audio/ogg", "oga", "audio/ogg",
                "m4a", "audio/mp4", "aac", "audio/aac", "flac", "audio/flac", "amr", "audio/amr",
                "3gp", "audio/3gpp", "mid", "audio/midi", "midi", "audio/midi", "wma", "audio/x-ms-wma",
                "opus", "audio/ogg", "aif", "audio/x-aiff", "aiff", "audio/x-aiff"};
        for (int i = 0; i < pairs.length; i += 2) MIME.put(pairs[i], pairs[i + 1]);
    }

    private SQLiteDatabase db;
    // One media store per process, as on a device: a new provider (the host makes one per test)
    // closes the store of the one before
    private static SQLiteDatabase last;

    @Override
    public boolean onCreate() {
        if (last != null && last.isOpen()) last.close();
        last = db = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase d) {
                d.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
                        + " _display_name TEXT, title TEXT, _size INTEGER, date_added INTEGER,"
                        + " date_modified INTEGER, mime_type TEXT, duration INTEGER DEFAULT 0, artist TEXT,"
                        + " artist_id INTEGER, album TEXT, album_id INTEGER, track INTEGER, year INTEGER,"
                        + " composer TEXT, bookmark INTEGER, is_music INTEGER DEFAULT 1,"
                        + " is_ringtone INTEGER DEFAULT 0, is_notification INTEGER DEFAULT 0,"
                        + " is_alarm INTEGER DEFAULT 0, is_podcast INTEGER DEFAULT 0)");
                d.execSQL("CREATE TABLE genres (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE)");
                d.execSQL("CREATE TABLE album_keys (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE)");
                d.execSQL("CREATE TABLE artist_keys (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE)");
                d.execSQL("CREATE TABLE genre_map (audio_id INTEGER, genre_id INTEGER)");
                d.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
                        + " _display_name TEXT, title TEXT, description TEXT, mime_type TEXT, _size INTEGER,"
                        + " date_added INTEGER, date_modified INTEGER, width INTEGER, height INTEGER)");
                // Genres.Members rows: the song's columns, with audio_id and genre_id
                d.execSQL("CREATE VIEW members AS SELECT audio.*, audio._id AS audio_id, genre_map.genre_id"
                        + " AS genre_id FROM audio JOIN genre_map ON audio._id = genre_map.audio_id");
                d.execSQL("CREATE VIEW albums AS SELECT album_id AS _id, album_id, album, artist,"
                        + " COUNT(*) AS numsongs, NULL AS album_art FROM audio GROUP BY album_id");
            }

            @Override
            public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        db.beginTransaction();
        try {
            scan(Environment.getExternalStorageDirectory(), new HashSet<String>());
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return true;
    }

    /** Indexes the audio files under dir, folders and files in name order, skipping hidden ones. */
    private void scan(File dir, Set<String> seen) {
        File[] files = dir.listFiles();
        try {
            if (files == null || !seen.add(dir.getCanonicalPath()) || new File(dir, ".nomedia").exists()) return;
        } catch (IOException e) {
            return;
        }
        Arrays.sort(files);
        for (File f : files) {
            if (f.getName().startsWith(".")) continue;
            if (f.isDirectory()) {
                scan(f, seen);
            } else if (MIME.containsKey(extension(f.getName()))) {
                Map<String, String> tags = new HashMap<>();
                ContentValues v = new ContentValues();
                v.put("_data", f.getAbsolutePath());
                v.put("_size", f.length());
                v.put("date_added", f.lastModified() / 1000);
                v.put("date_modified", f.lastModified() / 1000);
                v.put("duration", readWav(f, tags));
                v.put("is_music", 1);
                if (tags.containsKey("INAM")) v.put("title", tags.get("INAM"));
                if (tags.containsKey("IART")) v.put("artist", tags.get("IART"));
                if (tags.containsKey("IPRD")) v.put("album", tags.get("IPRD"));
                long id = insertAudio(v);
                String genre = tags.get("IGNR");
                if (genre != null && !genre.isEmpty()) {
                    ContentValues m = new ContentValues();
                    m.put("audio_id", id);
                    m.put("genre_id", keyId("genres", genre));
                    db.insert("genre_map", null, m);
                }
            }
        }
    }

    private static String extension(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
    }

    /**
     * Duration in ms of a RIFF/WAVE file (data chunk size / byte rate), its LIST/INFO tags put
     * into tags; 0 for any other file. The host's media player learns durations from here too.
     */
    public static long readWav(File file, Map<String, String> tags) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            if (in.length() < 12 || !"RIFF".equals(id(in))) return 0;
            in.readInt();
            if (!"WAVE".equals(id(in))) return 0;
            long byteRate = 0, dataSize = -1;
            while (in.getFilePointer() + 8 <= in.length()) {
                String chunk = id(in);
                long size = Integer.toUnsignedLong(Integer.reverseBytes(in.readInt()));
                long start = in.getFilePointer();
                if (chunk.equals("fmt ") && size >= 12) {
                    in.skipBytes(8);
                    byteRate = Integer.toUnsignedLong(Integer.reverseBytes(in.readInt()));
                } else if (chunk.equals("data")) {
                    dataSize = Math.min(size, in.length() - start);
                } else if (chunk.equals("LIST") && size >= 4 && "INFO".equals(id(in))) {
                    long end = Math.min(start + size, in.length());
                    while (in.getFilePointer() + 8 <= end) {
                        String key = id(in);
                        int n = Integer.reverseBytes(in.readInt());
                        if (n < 0 || in.getFilePointer() + n > end) break;
                        byte[] b = new byte[n];
                        in.readFully(b);
                        tags.put(key, new String(b, StandardCharsets.UTF_8).replace("\0", "").trim());
                        if ((n & 1) == 1) in.skipBytes(1);
                    }
                }
                in.seek(start + size + (size & 1));
            }
            return byteRate > 0 && dataSize > 0 ? dataSize * 1000 / byteRate : 0;
        } catch (IOException e) {
            return 0;
        }
    }

    private static String id(RandomAccessFile in) throws IOException {
        byte[] b = new byte[4];
        in.readFully(b);
        return new String(b, StandardCharsets.US_ASCII);
    }

    /** The _id of name in a name table (genres, album_keys, artist_keys), added when new. */
    private long keyId(String table, String name) {
        try (Cursor c = db.query(table, new String[]{"_id"}, "name=?", new String[]{name}, null, null, null)) {
            if (c.moveToFirst()) return c.getLong(0);
        }
        ContentValues v = new ContentValues();
        v.put("name", name);
        return db.insert(table, null, v);
    }

    /** Inserts an audio row, filling what a device fills from the path, and the album and artist ids. */
    private long insertAudio(ContentValues v) {
        String path = v.getAsString("_data");
        if (path != null) {
            String name = new File(path).getName();
            if (!v.containsKey("_display_name")) v.put("_display_name", name);
            if (!v.containsKey("title")) v.put("title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
            if (!v.containsKey("mime_type")) v.put("mime_type", MIME.get(extension(name)));
        }
        if (!v.containsKey("date_added")) v.put("date_added", System.currentTimeMillis() / 1000);
        if (v.getAsString("artist") == null) v.put("artist", MediaStore.UNKNOWN_STRING);
        if (v.getAsString("album") == null) v.put("album", MediaStore.UNKNOWN_STRING);
        keys(v);
        return db.insert("audio", null, v);
    }

    /** Sets album_id and artist_id from the album and artist the values carry. */
    private void keys(ContentValues v) {
        if (v.getAsString("album") != null) v.put("album_id", keyId("album_keys", v.getAsString("album")));
        if (v.getAsString("artist") != null) v.put("artist_id", keyId("artist_keys", v.getAsString("artist")));
    }

    private static int match(Uri uri) {
        int m = MATCHER.match(uri);
        if (m == UriMatcher.NO_MATCH) throw new IllegalArgumentException("Unknown URI " + uri);
        return m;
    }

    /** The table or view a code reads, and its own condition on the id in the Uri (or null). */
    private static String[] target(int m) {
        switch (m) {
            case AUDIO: return new String[]{"audio", null};
            case AUDIO_ID: return new String[]{"audio", "_id=?"};
            case AUDIO_GENRES: return new String[]{"genres", "_id IN (SELECT genre_id FROM genre_map WHERE audio_id=?)"};
            case GENRES: return new String[]{"genres", null};
            case GENRE_ID: return new String[]{"genres", "_id=?"};
            case MEMBERS: return new String[]{"members", "genre_id=?"};
            case ALBUMS: return new String[]{"albums", null};
            case ALBUM_ID: return new String[]{"albums", "_id=?"};
            case IMAGES: return new String[]{"images", null};
            default: return new String[]{"images", "_id=?"};
        }
    }

    /** The caller's selection joined to the Uri's own condition; the id (path segment 3) goes first. */
    private static String where(String own, String selection) {
        if (own == null) return selection;
        return selection == null || selection.trim().isEmpty() ? own : own + " AND (" + selection + ")";
    }

    private static String[] args(String own, Uri uri, String[] selectionArgs) {
        if (own == null) return selectionArgs;
        String[] out = new String[1 + (selectionArgs == null ? 0 : selectionArgs.length)];
        out[0] = uri.getPathSegments().get(3);
        if (selectionArgs != null) System.arraycopy(selectionArgs, 0, out, 1, selectionArgs.length);
        return out;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] t = target(match(uri));
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(t[0]);
        Cursor c = qb.query(db, projection, where(t[1], selection), args(t[1], uri, selectionArgs), null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public String getType(Uri uri) {
        int m = match(uri);
        if (m != AUDIO_ID && m != IMAGE_ID) return null;
        try (Cursor c = query(uri, new String[]{"mime_type"}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int m = match(uri);
        ContentValues v = new ContentValues(values);
        long id;
        if (m == AUDIO) {
            id = insertAudio(v);
        } else if (m == IMAGES) {
            // Like a device, a new image gets a file under the storage's Pictures folder
            long now = System.currentTimeMillis();
            if (v.getAsString("_data") == null) {
                File pictures = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
                v.put("_data", new File(pictures, now + "-" + (int) (Math.random() * 1e6) + ".jpg").getAbsolutePath());
            }
            if (!v.containsKey("_display_name")) v.put("_display_name", new File(v.getAsString("_data")).getName());
            if (!v.containsKey("date_added")) v.put("date_added", now / 1000);
            id = db.insert("images", null, v);
        } else {
            throw new UnsupportedOperationException("Insert not supported on " + uri);
        }
        if (id < 0) return null;
        Uri out = ContentUris.withAppendedId(uri, id);
        getContext().getContentResolver().notifyChange(out, null);
        return out;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int m = match(uri);
        if (m != AUDIO && m != AUDIO_ID && m != IMAGES && m != IMAGE_ID) {
            throw new UnsupportedOperationException("Update not supported on " + uri);
        }
        String[] t = target(m);
        ContentValues v = new ContentValues(values);
        if (t[0].equals("audio")) keys(v);
        int n = db.update(t[0], v, where(t[1], selection), args(t[1], uri, selectionArgs));
        if (n > 0) getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int m = match(uri);
        if (m != AUDIO && m != AUDIO_ID && m != IMAGES && m != IMAGE_ID) {
            throw new UnsupportedOperationException("Delete not supported on " + uri);
        }
        String[] t = target(m);
        int n = db.delete(t[0], where(t[1], selection), args(t[1], uri, selectionArgs));
        // Genre links of removed songs go, and genres left without songs
        db.delete("genre_map", "audio_id NOT IN (SELECT _id FROM audio)", null);
        db.delete("genres", "_id NOT IN (SELECT genre_id FROM genre_map)", null);
        if (n > 0) getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }

    /** Opens the file of one audio or image row (an image's file is written through this). */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        int m = MATCHER.match(uri);
        if (m != AUDIO_ID && m != IMAGE_ID) throw new FileNotFoundException("No file for " + uri);
        String path = null;
        try (Cursor c = query(uri, new String[]{"_data"}, null, null, null)) {
            if (c.moveToFirst()) path = c.getString(0);
        }
        if (path == null) throw new FileNotFoundException("No row for " + uri);
        File file = new File(path);
        if (mode.contains("w")) file.getParentFile().mkdirs();
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }
}
