/*
 * Checks the main screen's four pages, the Album and genre screens, the album play menu and
 * SearchActivity against the test songs in the music folder. The static helpers here are shared
 * with the other tests in the package: page switches the ViewPager and returns that page's list,
 * column reads one text view from each shown row, tap taps a row, and pick answers the latest
 * popup menu. queue and playing read MusicService's list as file names. Each action is followed by
 * Host.idle so posted work has finished before anything is read.
 */
package com.teltario.musicmp3.players;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.teltario.musicmp3.players.Beans.Song;
import com.teltario.musicmp3.players.Services.MusicService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.MediaProvider;

/** MainActivity's pages, Album and SearchActivity on the media stand-in's songs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScreensTest {

    private ActivityController<? extends Activity> main;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        main = Host.launchToMain();
    }

    /** Shows page i of the main screen and returns its list. */
    static RecyclerView page(ActivityController<? extends Activity> main, int i) {
        ((ViewPager) main.get().findViewById(R.id.main_pager)).setCurrentItem(i, false);
        // Switching without animation makes the page current at once, and the idle lets its rows
        // lay out.
        Host.idle();
        // The array is indexed by page number, so the PAGE_ constants must be 0 to 3 in this
        // order: albums, genres, playlists, my files.
        int[] lists = {R.id.album_view, R.id.gener_view, R.id.playlist_view, R.id.myfiles_recycler_view};
        return main.get().findViewById(lists[i]);
    }

    /** The text of view id in each shown row of list, top to bottom. */
    static List<String> column(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        // Only rows laid out on screen are read, so a long list yields just its visible part.
        for (int r = 0; r < list.getChildCount(); r++) {
            out.add(((TextView) list.getChildAt(r).findViewById(id)).getText().toString());
        }
        return out;
    }

    /** Taps row r of list as a finger does: a ripple row takes the tap on its child. */
    static void tap(RecyclerView list, int r) {
        Host.tap(list.getChildAt(r));
    }

    /** Picks item id of the popup menu shown last. */
    static void pick(int id) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The listener is called directly with the menu's item, without clicking any view of the
        // popup.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id));
        Host.idle();
    }

    /** The file names of MusicService's queue and of the song it plays. */
    static List<String> queue() {
        List<String> out = new ArrayList<>();
        // Names only, so checks do not depend on the music folder's full path.
        for (Song s : MusicService.getSongList()) out.add(new File(s.getData()).getName());
        return out;
    }

    static String playing() {
        // Asserts the service is playing, so a paused player cannot pass as playing the right
        // song.
        assertTrue(MusicService.isPlaying());
        return queue().get(MusicService.getSongPosn());
    }

    @Test
    public void pagesListAlbumsGenresPlaylistsAndFolders() {
        // Albums are sorted by name, and <unknown> sorts before the letters.
        assertEquals(Arrays.asList("<unknown>", "Bright Side", "Late Sets", "Open Road"),
                column(page(main, MainActivity.PAGE_ALBUMS), R.id.artist_title));
        assertEquals(Arrays.asList("Jazz", "Pop", "Rock"), column(page(main, MainActivity.PAGE_GENRES), R.id.generes_item_name));
        assertEquals(Arrays.asList("Last Played", "Recently Added", "Most Played", "Favourite", "Party", "Gym", "Travel"),
                column(page(main, MainActivity.PAGE_PLAYLISTS), R.id.artist_title));
        RecyclerView files = page(main, MainActivity.PAGE_MY_FILES);
        assertEquals("Internal Storage", column(files, R.id.folders_title).get(0));
        // The count beside Internal Storage is its six songs.
        assertEquals("6", column(files, R.id.folders_duration).get(0));
    }

    @Test
    public void settingsOpensAndBackOnMyFilesGoesUpAFolder() {
        main.get().findViewById(R.id.main_setting_btn).performClick();
        assertTrue(Host.follow(main).get() instanceof Setting);

        RecyclerView files = page(main, MainActivity.PAGE_MY_FILES);
        List<String> top = column(files, R.id.folders_title);
        // A folder tap replaces the rows with its contents. Music lists its two subfolders first,
        // then its loose files, with 2 songs in each subfolder.
        tap(files, 0);
        assertEquals(Arrays.asList("Music"), column(files, R.id.folders_title));
        tap(files, 0);
        assertEquals(Arrays.asList("Jazz", "Rock", "ding.wav", "sunny_day.wav"), column(files, R.id.folders_title));
        assertEquals(Arrays.asList("2", "2"), column(files, R.id.folders_duration).subList(0, 2));

        // Back steps up one folder at a time until the top list returns unchanged.
        main.get().onBackPressed();
        Host.idle();
        assertEquals(Arrays.asList("Music"), column(files, R.id.folders_title));
        main.get().onBackPressed();
        Host.idle();
        assertEquals(top, column(files, R.id.folders_title));
        // Back at the top leaves My Files for the Playlists page; the screen stays
        main.get().onBackPressed();
        Host.idle();
        // At the top, back switches to the Playlists page instead of closing.
        assertEquals(MainActivity.PAGE_PLAYLISTS, ((ViewPager) main.get().findViewById(R.id.main_pager)).getCurrentItem());
        assertFalse(main.get().isFinishing());
        // On another page back acts as usual
        page(main, MainActivity.PAGE_ALBUMS);
        // On any other page back finishes the activity.
        main.get().onBackPressed();
        assertTrue(main.get().isFinishing());
    }

    @Test
    public void anAlbumOpensAndATapPlaysItsSong() {
        tap(page(main, MainActivity.PAGE_ALBUMS), 2);
        ActivityController<? extends Activity> album = Host.follow(main);
        assertTrue(album.get() instanceof Album);
        assertEquals("Late Sets", ((TextView) album.get().findViewById(R.id.album_name)).getText().toString());
        RecyclerView songs = album.get().findViewById(R.id.album_song_view);
        assertEquals(Arrays.asList("blue_hour", "soft_steps"), column(songs, R.id.song_title));

        // Tapping row 1 makes the album the queue and plays its second song.
        tap(songs, 1);
        assertTrue(Host.follow(album).get() instanceof Play);
        assertEquals(Arrays.asList("blue_hour.wav", "soft_steps.wav"), queue());
        assertEquals("soft_steps.wav", playing());
    }

    @Test
    public void theAlbumPlayIconPlaysTheAlbumOrQueuesIt() {
        RecyclerView albums = page(main, MainActivity.PAGE_ALBUMS);
        // Nothing plays yet: the queue is Late Sets
        albums.getChildAt(2).findViewById(R.id.album_play_button).performClick();
        // With nothing playing, Add to Queue makes the album the whole queue.
        pick(R.id.action_play_next);
        assertEquals(Arrays.asList("blue_hour.wav", "soft_steps.wav"), queue());

        albums.getChildAt(3).findViewById(R.id.album_play_button).performClick();
        // Play opens the Play screen on Open Road, whose first song is highway_song.
        pick(R.id.action_play);
        ActivityController<? extends Activity> play = Host.follow(main);
        assertTrue(play.get() instanceof Play);
        assertEquals("highway_song.wav", playing());

        // Late Sets goes in after the song that plays, which plays on
        albums.getChildAt(2).findViewById(R.id.album_play_button).performClick();
        // Late Sets goes in right after index 0, the playing song.
        pick(R.id.action_play_next);
        assertEquals(Arrays.asList("highway_song.wav", "blue_hour.wav", "soft_steps.wav", "night_drive.wav"), queue());
        assertEquals("highway_song.wav", playing());

        // Previous from the first song plays the last; Open Road goes in after it, in album order
        play.get().findViewById(R.id.play_previous).performClick();
        Host.idle();
        // Previous from index 0 wrapped to index 3, night_drive. Open Road's two songs then go in
        // after it, so the position stays 3.
        albums.getChildAt(3).findViewById(R.id.album_play_button).performClick();
        pick(R.id.action_play_next);
        assertEquals(Arrays.asList("highway_song.wav", "blue_hour.wav", "soft_steps.wav", "night_drive.wav",
                "highway_song.wav", "night_drive.wav"), queue());
        assertEquals(3, MusicService.getSongPosn());
    }

    @Test
    public void aGenreOpensToItsSongs() throws Exception {
        tap(page(main, MainActivity.PAGE_GENRES), 2);
        ActivityController<? extends Activity> genre = Host.follow(main);
        assertEquals("Rock", ((TextView) genre.get().findViewById(R.id.album_name)).getText().toString());
        assertEquals(Arrays.asList("highway_song", "night_drive"),
                column((RecyclerView) genre.get().findViewById(R.id.album_song_view), R.id.song_title));

        // A second rock genre on the device joins the Rock category with its songs
        Host.writeWav(new File(Host.musicDir, "after_dark.wav"), 20, "After Dark", "Kira", "Bright Side", "Hard Rock");
        // The provider is set up again so it sees the new file, and main is launched anew so the
        // genre list is rebuilt.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        main = Host.launchToMain();
        RecyclerView genres = page(main, MainActivity.PAGE_GENRES);
        // Rock's row is found by name, since the new genre can change the row order.
        tap(genres, column(genres, R.id.generes_item_name).indexOf("Rock"));
        assertEquals(Arrays.asList("after_dark", "highway_song", "night_drive"),
                column((RecyclerView) Host.follow(main).get().findViewById(R.id.album_song_view), R.id.song_title));
    }

    @Test
    public void searchNarrowsTheSongsAndPlaysAHit() throws InterruptedException {
        main.get().findViewById(R.id.albums_search_fab).performClick();
        ActivityController<? extends Activity> search = Host.follow(main);
        RecyclerView songs = search.get().findViewById(R.id.search_song_view);
        // All six songs show before any filter is applied.
        assertEquals(6, songs.getChildCount());

        ((EditText) search.get().findViewById(R.id.search_text)).setText("DAY");
        // The filter may run on its own thread and post the result
        int waited = 0;
        // Polls up to 200 times, 10 ms apart, until the row count leaves 6. Each idle delivers a
        // result posted to the main thread.
        do {
            Thread.sleep(10);
            Host.idle();
        } while (songs.getAdapter().getItemCount() == 6 && ++waited < 200);
        // Matching ignores case, so DAY finds sunny_day.wav.
        assertEquals(Arrays.asList("sunny_day.wav"), column(songs, R.id.song_title));

        // Search rows have no menu: the menu button plays the song as the row does
        songs.getChildAt(0).findViewById(R.id.btn_menu).performClick();
        // The menu button's intent is only read; the row tap after it is the one followed into
        // Play.
        assertEquals(Play.class.getName(), shadowOf(search.get()).getNextStartedActivity().getComponent().getClassName());
        tap(songs, 0);
        assertTrue(Host.follow(search).get() instanceof Play);
        assertEquals("sunny_day.wav", playing());
    }
}
