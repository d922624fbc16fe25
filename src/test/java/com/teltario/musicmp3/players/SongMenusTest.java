package com.teltario.musicmp3.players;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teltario.musicmp3.players.Beans.Song;
import com.teltario.musicmp3.players.Services.MusicService;
import com.teltario.musicmp3.players.Utils.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Song menus of My Files rows, the player and the player's queue rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SongMenusTest {

    private List<Song> songs;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        songs = Constant.getAllSongsFromDir(Host.app, Host.musicDir.getPath(), true);
    }

    private String song(int i) {
        return songs.get(i).getData();
    }

    private static String file(String name) {
        return new File(Host.musicDir, name).getPath();
    }

    static List<String> paths(List<Song> list) {
        List<String> out = new ArrayList<>();
        for (Song s : list) out.add(s.getData());
        return out;
    }

    /** The songs saved under a playlist's name. */
    private static List<String> playlist(String name) {
        String json = Host.app.getSharedPreferences("MUSIC_PLAYER", 0).getString(name, "[]");
        return paths(new Gson().<List<Song>>fromJson(json, new TypeToken<List<Song>>() {
        }.getType()));
    }

    /** Opens the row's (or the player's) menu and picks an entry. */
    private static void menu(View row, int item) {
        row.findViewById(R.id.btn_menu).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0);
        Host.idle();
    }

    private static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        Host.idle();
    }

    /** Picks a row of the Add to Playlist dialog; "Create new" is answered with name. */
    private static void addToPlaylist(Activity a, String row, String name) {
        Host.tap(MyFilesTest.row(Host.shownDialog(a).<RecyclerView>findViewById(R.id.play_list_view), row));
        if (name == null) return;
        Dialog save = Host.shownDialog(a);
        ((EditText) save.findViewById(R.id.et_play_list_name)).setText(name);
        click(save, R.id.btn_playlist_done);
    }

    /** Share Track's dialog shares its card: a chooser for a JPEG written to the media store. */
    private static void share(Activity a) {
        click(Host.shownDialog(a), R.id.btn_share_share);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        try (Cursor c = Host.app.getContentResolver().query(image, new String[]{"_data", "mime_type"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("image/jpeg", c.getString(1));
            assertTrue(new File(c.getString(0)).length() > 0);
        }
    }

    private static void allowWriteSettings(boolean allow) {
        shadowOf(Host.app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), Host.app.getPackageName(), allow ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    /** The file of the default ringtone; its media row is flagged as a ringtone. */
    private static String ringtone() {
        Uri uri = Uri.parse(Settings.System.getString(Host.app.getContentResolver(), Settings.System.RINGTONE));
        try (Cursor c = Host.app.getContentResolver().query(uri, new String[]{"_data", "is_ringtone"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(1, c.getInt(1));
            return c.getString(0);
        }
    }

    /** The library lists the song just as before: same media row, album, artist and length. */
    private static void assertInLibrary(Song s) {
        Gson gson = new Gson();
        assertTrue(gson.toJson(Constant.getAllSongsFromDir(Host.app, Host.musicDir.getPath(), true)).contains(gson.toJson(s)));
    }

    /** The file and its media-store row are gone. */
    private static void assertDeleted(String path) {
        assertFalse(new File(path).exists());
        try (Cursor c = Host.app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null, "_data=?", new String[]{path}, null)) {
            assertEquals(0, c.getCount());
        }
    }

    /** My Files, in the Music folder: Jazz, Rock, ding.wav, sunny_day.wav. */
    private static Activity musicFolder() {
        Activity main = MyFilesTest.openMyFiles().get();
        RecyclerView list = MyFilesTest.files(main);
        Host.tap(MyFilesTest.row(list, "Internal Storage"));
        Host.tap(MyFilesTest.row(list, "Music"));
        return main;
    }

    @Test
    public void myFilesRowQueuesAndAddsToPlaylists() {
        Activity main = musicFolder();
        RecyclerView list = MyFilesTest.files(main);
        // Add to Queue with nothing queued yet, then one more behind it
        menu(MyFilesTest.row(list, "sunny_day.wav"), R.id.play_next);
        menu(MyFilesTest.row(list, "ding.wav"), R.id.play_next);
        assertEquals(Arrays.asList(file("sunny_day.wav"), file("ding.wav")), paths(MusicService.getSongList()));

        menu(MyFilesTest.row(list, "sunny_day.wav"), R.id.action_add_playlist);
        addToPlaylist(main, "Favourite", null);
        assertEquals(Arrays.asList(file("sunny_day.wav")), playlist("Favourite"));
        menu(MyFilesTest.row(list, "ding.wav"), R.id.action_add_playlist);
        addToPlaylist(main, "Create New", "Road");
        assertEquals(Arrays.asList(file("ding.wav")), playlist("Road"));
        assertTrue(Host.app.getSharedPreferences("MUSIC_PLAYER", 0).getString("PLAYLIST_MENU", "").contains("\"Road\""));

        // Party deleted on the Playlists page since: the menu's Gym row stores into Gym
        ViewPager pager = main.findViewById(R.id.main_pager);
        pager.setCurrentItem(MainActivity.PAGE_PLAYLISTS, false);
        Host.idle();
        RecyclerView lists = main.findViewById(R.id.playlist_view);
        lists.getChildAt(4).findViewById(R.id.btn_menu).performClick();
        ScreensTest.pick(R.id.action_delete);
        click(Host.shownDialog(main), R.id.btn_delete_ok);
        pager.setCurrentItem(MainActivity.PAGE_MY_FILES, false);
        Host.idle();
        menu(MyFilesTest.row(list, "ding.wav"), R.id.action_add_playlist);
        addToPlaylist(main, "Gym", null);
        assertEquals(Arrays.asList(file("ding.wav")), playlist("Gym"));
        assertEquals("[]", Host.app.getSharedPreferences("MUSIC_PLAYER", 0).getString("Travel", "[]"));

        // Now Playing adds the song to the now playing list once
        for (int i = 0; i < 2; i++) {
            menu(MyFilesTest.row(list, "ding.wav"), R.id.action_add_playlist);
            addToPlaylist(main, "Now Playing", null);
        }
        assertEquals(Arrays.asList(file("ding.wav")), paths(Constant.currentPlaylist));
    }

    @Test
    public void myFilesRowSharesSetsRingtoneAndDeletes() {
        Activity main = musicFolder();
        RecyclerView list = MyFilesTest.files(main);
        menu(MyFilesTest.row(list, "sunny_day.wav"), R.id.share);
        assertEquals("Listening to sunny_day.wav by Kira",
                ((TextView) Host.shownDialog(main).findViewById(R.id.share_edit_text)).getText().toString());
        share(main);

        // Without leave to change system settings, their page opens and the ringtone stays
        allowWriteSettings(false);
        menu(MyFilesTest.row(list, "sunny_day.wav"), R.id.set_as_ringtone);
        Intent asked = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, asked.getAction());
        assertEquals("package:" + Host.app.getPackageName(), asked.getDataString());
        assertNull(Settings.System.getString(Host.app.getContentResolver(), Settings.System.RINGTONE));
        allowWriteSettings(true);
        menu(MyFilesTest.row(list, "sunny_day.wav"), R.id.set_as_ringtone);
        assertEquals(file("sunny_day.wav"), ringtone());
        assertInLibrary(songs.get(paths(songs).indexOf(file("sunny_day.wav"))));

        // Delete: the file, its row in the store and in the list go; the next file still plays itself
        menu(MyFilesTest.row(list, "ding.wav"), R.id.action_delete);
        assertDeleted(file("ding.wav"));
        assertNull(MyFilesTest.row(list, "ding.wav"));
        Host.tap(MyFilesTest.row(list, "sunny_day.wav"));
        assertEquals(file("sunny_day.wav"), Host.playing());
    }

    @Test
    public void playerMenuAddsToPlaylistsSharesSetsRingtoneAndDeletes() {
        Play play = PlayTest.open(songs, 1, null);
        View bar = play.findViewById(R.id.main_content);
        menu(bar, R.id.action_add_to_play_list);
        addToPlaylist(play, "Create new", "Road");
        assertEquals(Arrays.asList(song(1)), playlist("Road"));
        play.findViewById(R.id.play_next).performClick();
        Host.idle();
        menu(bar, R.id.action_add_to_play_list);
        addToPlaylist(play, "Road", null);
        assertEquals(Arrays.asList(song(1), song(2)), playlist("Road"));

        menu(bar, R.id.action_share);
        share(play);
        menu(bar, R.id.action_set_ringtone);
        assertEquals(song(2), ringtone());
        assertInLibrary(songs.get(2));

        // Delete asks first; the next song then plays, and the deleted one leaves the lists
        play.findViewById(R.id.play_next).performClick();
        Host.idle();
        menu(bar, R.id.action_delete);
        click(Host.shownDialog(play), R.id.btn_delete_ok);
        assertDeleted(song(3));
        assertEquals(song(4), Host.playing());
        assertFalse(paths(Constant.allSongs).contains(song(3)));
        assertFalse(paths(MusicService.getSongList()).contains(song(3)));
    }

    @Test
    public void queueRowDeletesQueuesAddsToANewPlaylistSharesAndSetsRingtone() {
        Play play = PlayTest.open(songs, 5, null);
        play.findViewById(R.id.play_playlist).performClick();
        Host.idle();
        RecyclerView rows = play.findViewById(R.id.playlist_view);

        // Delete the row before the one playing: the file, its store row and its queue row go
        menu(rows.findViewHolderForAdapterPosition(4).itemView, R.id.action_delete);
        assertDeleted(song(4));
        List<String> queue = paths(MusicService.getSongList());
        assertEquals(Arrays.asList(song(0), song(1), song(2), song(3), song(5)), queue);
        assertEquals(song(5), queue.get(MusicService.getSongPosn()));
        assertEquals(5, rows.getAdapter().getItemCount());

        // Add to Queue with the last song playing: they go after it in the order chosen, Next plays them
        menu(rows.findViewHolderForAdapterPosition(0).itemView, R.id.play_next);
        menu(rows.findViewHolderForAdapterPosition(1).itemView, R.id.play_next);
        assertEquals(Arrays.asList(song(5), song(0), song(1)), paths(MusicService.getSongList()).subList(4, 7));
        assertEquals(7, rows.getAdapter().getItemCount());
        shadowMainLooper().idleFor(Duration.ofSeconds(1));
        play.findViewById(R.id.play_next).performClick();
        Host.idle();
        assertEquals(song(0), Host.playing());

        // A new playlist from a row holds that row's song, not the one playing
        menu(rows.findViewHolderForAdapterPosition(2).itemView, R.id.action_add_playlist);
        addToPlaylist(play, "Create new", "Mix");
        assertEquals(Arrays.asList(song(2)), playlist("Mix"));

        menu(rows.findViewHolderForAdapterPosition(3).itemView, R.id.share);
        share(play);
        menu(rows.findViewHolderForAdapterPosition(3).itemView, R.id.set_as_ringtone);
        assertEquals(song(3), ringtone());
        assertInLibrary(songs.get(3));
    }
}
