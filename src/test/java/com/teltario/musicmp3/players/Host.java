package com.teltario.musicmp3.players;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.teltario.musicmp3.players.Services.MusicService;
import com.teltario.musicmp3.players.Utils.Constant;
import com.teltario.musicmp3.players.Utils.SingleInstance;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import host.MediaProvider;

import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

/**
 * The device's part, played for the launcher and every test: call {@link #setUp()} first (in a
 * Robolectric test's @Before). It grants the permissions the manifest asks for, gives the external
 * storage a Music folder (generated WAV files, or a link to -Dmusic.dir=FOLDER), installs the
 * media-store stand-in (host.MediaProvider) that indexes it, teaches ShadowMediaPlayer each file's
 * duration from that index, and binds MusicService the way the platform does. AsyncTask work is
 * queued and run by {@link #idle()}, so screens can be caught before and after it.
 */
public final class Host {

    /** The generated songs: file under Music/, title, artist, album, genre, seconds (null: untagged). */
    public static final String[][] SONGS = {
            {"Rock/highway_song.wav", "Highway Song", "The Drivers", "Open Road", "Rock", "45"},
            {"Rock/night_drive.wav", "Night Drive", "The Drivers", "Open Road", "Rock", "38"},
            {"Jazz/blue_hour.wav", "Blue Hour", "Ella Moon", "Late Sets", "Jazz", "62"},
            {"Jazz/soft_steps.wav", "Soft Steps", "Ella Moon", "Late Sets", "Jazz", "33"},
            {"sunny_day.wav", "Sunny Day", "Kira", "Bright Side", "Pop", "41"},
            {"ding.wav", null, null, null, null, "5"},
    };

    public static Application app;
    /** External storage's Music folder (a link when -Dmusic.dir is set). */
    public static File musicDir;
    /** The running MusicService, built and created as the platform would on the first bind. */
    public static ServiceController<MusicService> musicService;
    private static final ArrayDeque<Runnable> background = new ArrayDeque<>();

    private Host() {
    }

    public static void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        freshProcess();
        // The user accepted every permission the manifest asks for
        String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(asked);

        musicDir = new File(Environment.getExternalStorageDirectory(), "Music");
        String dir = System.getProperty("music.dir");
        if (dir != null && !dir.isEmpty()) {
            if (!new File(dir).isDirectory()) throw new IllegalArgumentException("-Dmusic.dir is no folder: " + dir);
            Files.deleteIfExists(musicDir.toPath());
            Files.createSymbolicLink(musicDir.toPath(), Paths.get(dir).toAbsolutePath());
        } else {
            long now = System.currentTimeMillis();
            for (int i = 0; i < SONGS.length; i++) {
                String[] s = SONGS[i];
                File f = new File(musicDir, s[0]);
                writeWav(f, Integer.parseInt(s[5]), s[1], s[2], s[3], s[4]);
                // Listed order is newest first (Recently Added)
                f.setLastModified(now - i * 3600_000L);
            }
        }
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);

        // The player knows each file's duration from the media store's index
        ShadowMediaPlayer.setMediaInfoProvider(Host::mediaInfo);

        background.clear();
        ShadowPausedAsyncTask.overrideExecutor(background::add);

        Intent bind = new Intent(app, MusicService.class);
        musicService = Robolectric.buildService(MusicService.class, bind).create();
        IBinder binder = musicService.get().onBind(bind);
        // Every bindService call gets this binder, whatever the intent's action: MusicService
        // is the only service the app binds
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class), binder);
    }

    /**
     * Robolectric keeps the app's classes, and so their static state, from one test to the next:
     * this puts that state back as a newly started process has it.
     */
    private static void freshProcess() {
        Constant.LANGUAGE_POSITION = 0;
        Constant.equalizerON = true;
        Constant.filterTime = "00:00";
        Constant.firstCreated = false;
        Constant.currentTheme = "";
        Constant.allSongs = new ArrayList<>();
        Constant.directoryList = new ArrayList<>();
        Constant.directorySongs = new ArrayList<>();
        Constant.currentPlaylist = new ArrayList<>();
        Constant.name_playlist = new ArrayList<>();
        Constant.languageChange = false;
        Constant.themeChange = false;
        Constant.filterShortList = false;
        Constant.songPosition = 0;
        Constant.randomNumber = 0;
        Constant.randomNumberAlbumArt = 0;
        Constant.reapeatAll = 0;
        Constant.comeFromSongMenu = false;
        Constant.isPlayVisited = false;
        Constant.playingPlaylist = false;
        Constant.musicPlaying = false;
        SingleInstance.getInstance().setIndexCount(0);
        MusicService.player = new MediaPlayer();
        MusicService.song = new ArrayList<>();
        MusicService.songPosn = 0;
        MusicService.isRunning = false;
        Equalizer.musicSrv = null;
        ReflectionHelpers.setStaticField(MusicService.class, "runningService", null);
        ReflectionHelpers.setStaticField(MusicService.class, "prepared", false);
        ReflectionHelpers.setStaticField(MusicService.class, "startPending", false);
        for (String effect : new String[]{"equalizer", "bassBoost", "virtualizer"}) {
            ReflectionHelpers.setStaticField(MusicService.class, effect, null);
        }
        ReflectionHelpers.setStaticField(MainActivity.class, "filteredBelow", 0L);
    }

    private static ShadowMediaPlayer.MediaInfo mediaInfo(DataSource source) {
        String s = ReflectionHelpers.getField(source, "dataSource");
        Uri uri = Uri.parse(s);
        Cursor c;
        if ("content".equals(uri.getScheme())) {
            c = app.getContentResolver().query(uri, new String[]{"duration"}, null, null, null);
        } else {
            String path = "file".equals(uri.getScheme()) ? uri.getPath() : s;
            c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[]{"duration"}, "_data=?", new String[]{path}, null);
            if (c != null && c.getCount() == 0 && new File(path).isFile()) {
                c.close();
                return new ShadowMediaPlayer.MediaInfo((int) MediaProvider.readWav(new File(path), new HashMap<String, String>()), 0);
            }
        }
        try {
            return c != null && c.moveToFirst() ? new ShadowMediaPlayer.MediaInfo(c.getInt(0), 0) : null;
        } finally {
            if (c != null) c.close();
        }
    }

    /** Writes an 8 kHz mono 8-bit WAV of silence, with LIST/INFO tags for the non-null values. */
    public static void writeWav(File f, int seconds, String title, String artist, String album, String genre) throws IOException {
        ByteBuffer info = ByteBuffer.allocate(1024).order(ByteOrder.LITTLE_ENDIAN);
        String[][] tags = {{"INAM", title}, {"IART", artist}, {"IPRD", album}, {"IGNR", genre}};
        for (String[] t : tags) {
            if (t[1] == null) continue;
            byte[] b = (t[1] + "\0").getBytes(StandardCharsets.UTF_8);
            info.put(t[0].getBytes(StandardCharsets.US_ASCII)).putInt(b.length).put(b);
            if ((b.length & 1) == 1) info.put((byte) 0);
        }
        int rate = 8000, data = rate * seconds;
        int list = info.position() == 0 ? 0 : 12 + info.position();
        ByteBuffer h = ByteBuffer.allocate(44 + list).order(ByteOrder.LITTLE_ENDIAN);
        h.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + list + data).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        h.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8);
        if (list > 0) {
            h.put("LIST".getBytes(StandardCharsets.US_ASCII)).putInt(4 + info.position()).put("INFO".getBytes(StandardCharsets.US_ASCII));
            h.put(info.array(), 0, info.position());
        }
        h.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(data);
        f.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(f)) {
            out.write(h.array());
            byte[] silence = new byte[rate];
            Arrays.fill(silence, (byte) 0x80);
            for (int i = 0; i < seconds; i++) out.write(silence);
        }
    }

    /**
     * Runs what is due: main-looper tasks, queued AsyncTask work, and MusicService start
     * requests (handed to the service's onStartCommand, as the platform does), until all is done.
     */
    public static void idle() {
        int startId = 0;
        do {
            shadowMainLooper().idle();
            while (!background.isEmpty()) {
                background.poll().run();
                shadowMainLooper().idle();
            }
            Intent i;
            while ((i = shadowOf(app).peekNextStartedService()) != null
                    && MusicService.class.getName().equals(i.getComponent() == null ? null : i.getComponent().getClassName())) {
                Intent start = shadowOf(app).getNextStartedService();
                // A stopped service is created again by its start, as the platform does
                if (!MusicService.isRunning) musicService = Robolectric.buildService(MusicService.class, start).create();
                musicService.withIntent(start).startCommand(0, ++startId);
            }
        } while (!background.isEmpty() || !shadowMainLooper().isIdle());
    }

    /** The file MusicService's player was last given, or null. */
    public static String playing() {
        DataSource d = shadowOf(MusicService.player).getDataSource();
        return d == null ? null : ReflectionHelpers.<String>getField(d, "dataSource");
    }

    /** A tap on a row: its ripple layout hands its click listener to its first child. */
    public static void tap(View row) {
        MaterialRippleLayout ripple = find(row, MaterialRippleLayout.class);
        (ripple != null ? ripple.getChildAt(0) : row).performClick();
        idle();
    }

    /** Starts an activity from an intent the way the platform does, and runs what is due. */
    public static ActivityController<? extends Activity> start(Intent intent) {
        ComponentName c = intent.getComponent() != null ? intent.getComponent() : intent.resolveActivity(app.getPackageManager());
        try {
            Class<? extends Activity> cls = Class.forName(c.getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> a = Robolectric.buildActivity(cls, intent).setup();
            shadowMainLooper().idle();
            return a;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the launcher activity as the home screen does; its AsyncTask work is still queued. */
    public static ActivityController<? extends Activity> startLauncher() {
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /**
     * Follows the activity that from started: from is paused, the new one set up, then from is
     * stopped (and destroyed when it finished). Returns null when from started nothing.
     */
    public static ActivityController<? extends Activity> follow(ActivityController<? extends Activity> from) {
        Intent next = shadowOf(from.get()).getNextStartedActivity();
        if (next == null) return null;
        from.pause();
        ActivityController<? extends Activity> to = start(next);
        from.stop();
        if (from.get().isFinishing()) from.destroy();
        idle();
        return to;
    }

    /** Back pressed on from; when from finishes, to (the screen under it) comes back and is returned, else null. */
    public static ActivityController<? extends Activity> back(ActivityController<? extends Activity> from, ActivityController<? extends Activity> to) {
        from.get().onBackPressed();
        if (!from.get().isFinishing()) return null;
        from.pause();
        to.restart().resume();
        from.stop().destroy();
        idle();
        return to;
    }

    /** Launcher to MainActivity: the first-run language picker is answered with the first language. */
    public static ActivityController<? extends Activity> launchToMain() {
        return launchToMain(false);
    }

    static ActivityController<? extends Activity> launchToMain(boolean screens) {
        ActivityController<? extends Activity> splash = startLauncher();
        if (screens) dump("music-1-splash", splash.get());
        idle();
        Dialog picker = shownDialog(splash.get());
        if (picker != null) {
            if (screens) dump("music-2-language", splash.get());
            picker.findViewById(R.id.rb_language_1).performClick();
            idle();
        }
        ActivityController<? extends Activity> main = follow(splash);
        if (main == null) throw new IllegalStateException("SplashActivity started nothing");
        return main;
    }

    /** On MainActivity's Albums page, taps the album named album: returns the Album screen. */
    public static ActivityController<? extends Activity> openAlbum(ActivityController<? extends Activity> main, String album) {
        android.support.v7.widget.RecyclerView albums = find(main.get().findViewById(R.id.main_pager),
                android.support.v7.widget.RecyclerView.class);
        for (int i = 0; i < albums.getChildCount(); i++) {
            if (texts(albums.getChildAt(i)).contains(album)) albums.getChildAt(i).findViewById(R.id.albums_parent_view).performClick();
        }
        return follow(main);
    }

    /** On the Album screen, taps its first song: returns Play, with that song playing. */
    public static ActivityController<? extends Activity> playFirst(ActivityController<? extends Activity> albumScreen) {
        ViewGroup songs = (ViewGroup) albumScreen.get().findViewById(R.id.album_song_view);
        // A ripple row hands its click to its first child
        ((ViewGroup) songs.getChildAt(0)).getChildAt(0).performClick();
        return follow(albumScreen);
    }

    /** The last dialog showing over activity (built on its context), or null. */
    public static Dialog shownDialog(Activity activity) {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context c = d.getContext();
            while (c instanceof ContextWrapper && c != activity) c = ((ContextWrapper) c).getBaseContext();
            if (d.isShowing() && c == activity) found = d;
        }
        return found;
    }

    /** The first view of type cls in root's tree, or null. */
    public static <T extends View> T find(View root, Class<T> cls) {
        if (cls.isInstance(root)) return cls.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T t = find(((ViewGroup) root).getChildAt(i), cls);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The texts a user sees in root's tree: shown TextViews with a visible part, in tree order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim().replace('\n', ' '));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /**
     * Prints the texts of activity's screen (and of a dialog over it) and writes the screen, the
     * dialog drawn over the dimmed activity, to target/screens/NAME.png.
     */
    public static File dump(String name, Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Bitmap screen = render(decor);
        StringBuilder sb = new StringBuilder("== " + name + " (" + activity.getClass().getName() + ") ==\n");
        for (String t : texts(decor)) sb.append("  ").append(t).append('\n');
        Dialog d = shownDialog(activity);
        if (d != null) {
            View dv = d.getWindow().getDecorView();
            Canvas canvas = new Canvas(screen);
            canvas.drawColor(Color.argb(150, 0, 0, 0));
            Bitmap b = render(dv);
            canvas.drawBitmap(b, (screen.getWidth() - b.getWidth()) / 2f, (screen.getHeight() - b.getHeight()) / 2f, null);
            sb.append("  [dialog]\n");
            for (String t : texts(dv)) sb.append("  ").append(t).append('\n');
        }
        File dir = new File(System.getProperty("basedir", System.getProperty("user.dir")), "target/screens");
        dir.mkdirs();
        File png = new File(dir, name + ".png");
        try (OutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.out.print(sb.append("  -> ").append(png.getPath()).append('\n'));
        return png;
    }

    private static Bitmap render(View v) {
        if (v.getWidth() == 0 || v.getHeight() == 0) {
            DisplayMetrics dm = v.getResources().getDisplayMetrics();
            v.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.AT_MOST));
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        }
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }
}
