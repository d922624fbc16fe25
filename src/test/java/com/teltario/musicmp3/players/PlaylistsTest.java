/*
 * Exercises the Playlists page of the main screen. One test covers the Last Played, Recently Added
 * and Most Played lists with their menus; the other covers own playlists that are created,
 * renamed, kept over a page rebuild and deleted. ScreensTest's static helpers pick a page, read a
 * column, tap a row, answer a popup and read the queue. opened starts by hand the screen the last
 * activity asked for, so a test walks the app one screen at a time. Each test begins from a fresh
 * Host setup and the main screen it launches.
 */
package com.teltario.musicmp3.players;

import static com.teltario.musicmp3.players.ScreensTest.column;
import static com.teltario.musicmp3.players.ScreensTest.page;
import static com.teltario.musicmp3.players.ScreensTest.pick;
import static com.teltario.musicmp3.players.ScreensTest.playing;
import static com.teltario.musicmp3.players.ScreensTest.queue;
import static com.teltario.musicmp3.players.ScreensTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The Playlists page, its history lists and the own playlists. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PlaylistsTest {

    /**
     * Kept for the whole test, so each return to the main screen reuses the same instance rather
     * than launching it again.
     */
    private ActivityController<? extends Activity> main;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        main = Host.launchToMain();
    }

    /** Opens the screen that activity started last (the user stays in this run of the app). */
    private static ActivityController<? extends Activity> opened(ActivityController<? extends Activity> from) {
        // Robolectric records started activities without running them. The next recorded intent is
        // taken and started, so each call uses up one started intent.
        Intent next = shadowOf(from.get()).getNextStartedActivity();
        ActivityController<? extends Activity> to = Host.start(next);
        Host.idle();
        return to;
    }

    /** The Late Sets album opened from the Albums page. */
    private ActivityController<? extends Activity> lateSets() {
        // Row 2 of the Albums page is Late Sets in the album order ScreensTest checks.
        tap(page(main, MainActivity.PAGE_ALBUMS), 2);
        return opened(main);
    }

    private static List<String> songsOf(ActivityController<? extends Activity> album) {
        // Playlist, history and album screens share this layout, so one lookup reads the titles of
        // any of them.
        return column((RecyclerView) album.get().findViewById(R.id.album_song_view), R.id.song_title);
    }

    private static String title(ActivityController<? extends Activity> album) {
        return ((TextView) album.get().findViewById(R.id.album_name)).getText().toString();
    }

    @Test
    public void playHistoryAndRecentlyAddedOpenPlayAndQueue() {
        RecyclerView lists = page(main, MainActivity.PAGE_PLAYLISTS);
        tap(lists, 0);
        // With no history, Last Played opens nothing and shows the first string of its message
        // array as a toast.
        assertNull("nothing played yet", shadowOf(main.get()).getNextStartedActivity());
        assertEquals(Host.app.getResources().getStringArray(R.array.Not_able_to_fetch_Last_Played_Songs)[0],
                ShadowToast.getTextOfLatestToast());
        // Nothing plays yet: Add to Queue makes Recently Added the queue
        lists.getChildAt(1).findViewById(R.id.btn_menu).performClick();
        // Nothing plays yet, so Add to Queue on Recently Added puts all six songs in the queue.
        pick(R.id.action_play_next);
        assertEquals(6, queue().size());

        // Blue Hour is played twice, then Soft Steps once
        ActivityController<? extends Activity> album = lateSets();
        RecyclerView songs = album.get().findViewById(R.id.album_song_view);
        // Rows 0, 0 and 1 play Blue Hour twice and then Soft Steps. Each tap's Play screen is
        // started so every play counts.
        for (int row : new int[]{0, 0, 1}) {
            tap(songs, row);
            opened(album);
        }
        assertEquals("soft_steps.wav", playing());

        lists = page(main, MainActivity.PAGE_PLAYLISTS);
        tap(lists, 0);
        ActivityController<? extends Activity> lastPlayed = opened(main);
        assertEquals("Last Played", title(lastPlayed));
        // Last Played lists the newest first and shows Blue Hour once, although it played twice.
        assertEquals(Arrays.asList("soft_steps", "blue_hour"), songsOf(lastPlayed));
        // Looking at a list leaves the queue that plays alone
        assertEquals(Arrays.asList("blue_hour.wav", "soft_steps.wav"), queue());
        // Row 2, Most Played, puts Blue Hour's two plays ahead of Soft Steps' one.
        tap(lists, 2);
        assertEquals(Arrays.asList("blue_hour", "soft_steps"), songsOf(opened(main)));
        // Row 1, Recently Added, holds all six songs in this fixed order.
        tap(lists, 1);
        assertEquals(Arrays.asList("highway_song", "night_drive", "blue_hour", "soft_steps", "sunny_day", "ding"),
                songsOf(opened(main)));

        // Recently Added's Play opens it and plays at once; Last Played's Add to Queue goes after that song
        lists.getChildAt(1).findViewById(R.id.btn_menu).performClick();
        pick(R.id.action_play);
        // Play from the menu opens the list screen, which in turn starts Play, so two hops are
        // followed.
        assertTrue(opened(opened(main)).get() instanceof Play);
        assertEquals("highway_song.wav", playing());
        // Last Played now begins with highway_song, just played, so highway_song, soft_steps and
        // blue_hour go in after index 0 and the playing song appears twice.
        lists.getChildAt(0).findViewById(R.id.btn_menu).performClick();
        pick(R.id.action_play_next);
        assertEquals(Arrays.asList("highway_song.wav", "highway_song.wav", "soft_steps.wav", "blue_hour.wav",
                "night_drive.wav", "blue_hour.wav", "soft_steps.wav", "sunny_day.wav", "ding.wav"), queue());
        assertEquals("highway_song.wav", playing());
    }

    /** Taps row's menu button: a new menu shows and no screen opens. */
    private PopupMenu menuOf(RecyclerView lists, int row) {
        // A popup that is the same object as before would mean the tap opened no new menu.
        PopupMenu before = ShadowPopupMenu.getLatestPopupMenu();
        lists.getChildAt(row).findViewById(R.id.btn_menu).performClick();
        assertNull(shadowOf(main.get()).getNextStartedActivity());
        assertNotSame(before, ShadowPopupMenu.getLatestPopupMenu());
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    /** Types name into the shown name dialog and presses Done. */
    private void name(String name) {
        // The name is typed before Done is pressed, so the dialog reads it from the field.
        Dialog d = Host.shownDialog(main.get());
        ((EditText) d.findViewById(R.id.et_play_list_name)).setText(name);
        d.findViewById(R.id.btn_playlist_done).performClick();
        Host.idle();
    }

    @Test
    public void ownPlaylistsAreCreatedRenamedWithTheirSongsKeptOverARebuildAndDeleted() {
        // The player puts Blue Hour into Favourite
        ActivityController<? extends Activity> album = lateSets();
        // Blue Hour plays, then row 2 of the add-to-playlist dialog is tapped. The checks below
        // show that row is Favourite.
        tap((RecyclerView) album.get().findViewById(R.id.album_song_view), 0);
        ActivityController<? extends Activity> play = opened(album);
        play.get().findViewById(R.id.play_btn_add_to_playlist).performClick();
        Host.idle();
        tap((RecyclerView) Host.shownDialog(play.get()).findViewById(R.id.play_list_view), 2);

        // Rename Favourite (after a create begun and cancelled): its song goes with it, and a tap
        // there hands the name on to Play
        RecyclerView lists = page(main, MainActivity.PAGE_PLAYLISTS);
        // A create is begun and cancelled first; the rows must stay as they were, with Favourite
        // at index 3.
        main.get().findViewById(R.id.playlist_search_fab).performClick();
        Host.shownDialog(main.get()).findViewById(R.id.btn_playlist_cancel).performClick();
        // Row 3 is Favourite, and Edit renames it through the same name dialog.
        menuOf(lists, 3);
        pick(R.id.action_edit);
        name("Loved");
        assertEquals("Loved", column(lists, R.id.artist_title).get(3));
        // The menu still opens after the rename, before the row itself is tapped.
        menuOf(lists, 3);
        tap(lists, 3);
        ActivityController<? extends Activity> loved = opened(main);
        assertEquals("Loved", title(loved));
        assertEquals(Arrays.asList("blue_hour"), songsOf(loved));
        // A song tap in a named list sends ISPLAYLIST true and the list's name to Play. The intent
        // is only inspected, not started.
        tap((RecyclerView) loved.get().findViewById(R.id.album_song_view), 0);
        Intent toPlay = shadowOf(loved.get()).getNextStartedActivity();
        assertTrue(toPlay.getBooleanExtra("ISPLAYLIST", false));
        assertEquals("Loved", toPlay.getStringExtra("PLALISTNAME"));

        // Create one
        main.get().findViewById(R.id.playlist_search_fab).performClick();
        // A new playlist goes at the end, index 7 after the seven earlier rows.
        name("Road Trip");
        assertEquals("Road Trip", column(lists, R.id.artist_title).get(7));
        menuOf(lists, 7);

        // Settings > Language rebuilds the pages: the own playlists stay
        main.get().findViewById(R.id.main_setting_btn).performClick();
        ActivityController<? extends Activity> settings = Host.follow(main);
        ((ViewGroup) settings.get().findViewById(R.id.tv_language_view)).getChildAt(0).performClick();
        // Picking the first language makes Setting start itself again, which shows as its next
        // started activity.
        Host.shownDialog(settings.get()).findViewById(R.id.rb_language_1).performClick();
        // Settings restarts itself in the new language; back then goes to the main screen
        assertEquals(Setting.class.getName(), shadowOf(settings.get()).getNextStartedActivity().getComponent().getClassName());
        // Restarting main rebuilds its pages, so the list view is looked up again afterwards.
        main.restart().start().resume();
        Host.idle();
        lists = page(main, MainActivity.PAGE_PLAYLISTS);
        assertEquals(Arrays.asList("Last Played", "Recently Added", "Most Played", "Loved", "Party", "Gym", "Travel", "Road Trip"),
                column(lists, R.id.artist_title));

        // Delete it
        menuOf(lists, 7);
        // Delete needs the confirm dialog's OK. Afterwards seven rows are left and the
        // PLAYLIST_MENU preference no longer holds the name.
        pick(R.id.action_delete);
        Host.shownDialog(main.get()).findViewById(R.id.btn_delete_ok).performClick();
        Host.idle();
        assertEquals(7, lists.getChildCount());
        assertTrue(!Host.app.getSharedPreferences("MUSIC_PLAYER", 0).getString("PLAYLIST_MENU", "").contains("Road Trip"));
        // Row 6's menu still opens, so the remaining rows keep working.
        menuOf(lists, 6);
    }
}
