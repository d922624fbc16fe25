/*
 * Drives the Play screen under Robolectric on the six songs read from the music folder, and checks
 * the player through MusicService and the views on screen. Before each test, Host.setUp resets the
 * app and the song list is read again. The static open seeds Constant.currentPlaylist and
 * Constant.songPosition, then starts Play, so those two statics must be set before the intent
 * starts. The helpers click, text, icon and swipe all act on the play field, and each action idles
 * the main looper so posted work has run before anything is asserted.
 */
package com.teltario.musicmp3.players;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.teltario.musicmp3.players.Beans.Song;
import com.teltario.musicmp3.players.Services.MusicService;
import com.teltario.musicmp3.players.Utils.Constant;
import com.teltario.musicmp3.players.Utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The player: controls, swipes, seek, shuffle, repeat, queue panel, a file from another app. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PlayTest {

    /**
     * Rebuilt before each test. Indexes 0 to 5 serve as queue positions, so the tests depend on
     * the folder giving exactly six songs in a fixed order.
     */
    private List<Song> songs;
    /**
     * The activity under test. It is set by open or by tests that start Play themselves, and every
     * view helper reads it.
     */
    private Play play;

    @Before
    public void setUp() throws Exception {
        // Runs first, because the song list below is built from Host.app and Host.musicDir.
        Host.setUp();
        // The six songs of the media store, as an album or folder list hands them over
        songs = Constant.getAllSongsFromDir(Host.app, Host.musicDir.getPath(), true);
    }

    /** Opens the player on list from song i, as a tap on an album's row does. */
    static Play open(List<Song> list, int i, String playlist) {
        // The intent carries only the playlist flag and name, so the list and start index reach
        // Play through these statics. The copy keeps changes the player makes to the list's
        // structure out of the caller's list.
        Constant.currentPlaylist = new ArrayList<>(list);
        Constant.songPosition = i;
        Intent intent = new Intent(Host.app, Play.class);
        // The flag is derived from the name, so the two extras never disagree. The key spellings
        // must match the ones Play reads.
        intent.putExtra("ISPLAYLIST", playlist != null);
        intent.putExtra("PLALISTNAME", playlist);
        // get returns the created activity. The idle then lets work posted during start-up run
        // before the caller asserts.
        Play play = (Play) Host.start(intent).get();
        Host.idle();
        return play;
    }

    private void open(int i) {
        play = open(songs, i, null);
    }

    private void click(int id) {
        // performClick runs the listener at once, and the idle drains whatever the listener
        // posted.
        play.findViewById(id).performClick();
        Host.idle();
    }

    private String song(int i) {
        return songs.get(i).getData();
    }

    private String text(int id) {
        return ((TextView) play.findViewById(id)).getText().toString();
    }

    private int icon(int id) {
        // Reads back the drawable resource the button was given, so icon states compare as
        // R.drawable ids.
        return shadowOf(((ImageButton) play.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** A fling across the screen's top, dx pixels sideways. */
    private void swipe(float dx) {
        // Events go to the main content view at y 60, near the top of the screen.
        View v = play.findViewById(R.id.main_content);
        long t = SystemClock.uptimeMillis();
        // A left fling starts at x 600 and a right one at x 20, so both stay inside the 720-pixel
        // width of a 360dp xhdpi screen.
        float x = dx < 0 ? 600 : 20;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // Down, two moves and up, 20 ms apart, at x + dx·k/3. For example, dx −400 gives x 600,
        // 467, 333 and 200.
        for (int k = 0; k < 4; k++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * k, actions[k], x + dx * k / 3, 60, 0));
        Host.idle();
    }

    /**
     * Covers every way Play changes track, plus the wrap at both ends of the six-song list.
     */
    @Test
    public void playPauseNextAndPreviousByButtonAndSwipe() {
        open(1);
        assertEquals(song(1), Host.playing());
        assertTrue(MusicService.isPlaying());
        assertEquals(songs.get(1).getTitle(), text(R.id.play_song_name));
        assertEquals(R.drawable.pause, icon(R.id.play_play));

        // Pause keeps the place, play goes on from it
        shadowMainLooper().idleFor(Duration.ofSeconds(4));
        // Four seconds of looper time pass first, so the resumed position can be checked against
        // 4000 ms below.
        click(R.id.play_play);
        assertFalse(MusicService.isPlaying());
        assertEquals(R.drawable.play_with_circle, icon(R.id.play_play));
        click(R.id.play_play);
        assertTrue(MusicService.isPlaying());
        assertEquals(R.drawable.pause, icon(R.id.play_play));
        assertEquals(song(1), Host.playing());
        // Resuming goes on from the paused place, so the position is at least the four seconds
        // already played.
        assertTrue(MusicService.player.getCurrentPosition() >= 4000);

        click(R.id.play_next);
        assertEquals(song(2), Host.playing());
        click(R.id.play_previous);
        assertEquals(song(1), Host.playing());
        // A leftward swipe acts as Next and a rightward one as Previous.
        swipe(-400);
        assertEquals(song(2), Host.playing());
        swipe(400);
        assertEquals(song(1), Host.playing());
        swipe(400);
        assertEquals(song(0), Host.playing());
        assertEquals(songs.get(0).getTitle(), text(R.id.play_song_name));
        // Both ends wrap around
        click(R.id.play_previous);
        // Previous at index 0 goes to the last index, 5, and Next from there returns to 0.
        assertEquals(song(5), Host.playing());
        click(R.id.play_next);
        assertEquals(song(0), Host.playing());
        assertTrue(MusicService.isPlaying());
    }

    @Test
    public void seekBarMovesThePlayerAndTimesAndArtAreShown() {
        open(2);
        // Three seconds of player time, then an idle so the progress updater has posted the
        // elapsed text.
        shadowMainLooper().idleFor(Duration.ofSeconds(3));
        Host.idle();
        int total = MusicService.player.getDuration();
        assertEquals("0:03", text(R.id.play_elapsed_time));
        // Total time shows as m:ss with seconds from total / 1000. For example, a 20000 ms song
        // shows 0:20, so the check expects a song under a minute.
        assertEquals(String.format("0:%02d", total / 1000), text(R.id.play_total_time));
        assertTrue(((ImageView) play.findViewById(R.id.play_album_art)).getDrawable() instanceof BitmapDrawable);

        // Drag the thumb to the middle of the bar
        SeekBar bar = play.findViewById(R.id.play_progress);
        // x is the middle of the track between the two paddings, so the drag lands on half of a
        // 100-step bar.
        float y = bar.getHeight() / 2f, x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) / 2f;
        long t = SystemClock.uptimeMillis();
        // The press starts near the left end at x 5, the move carries the thumb to the middle, and
        // the up ends the drag so the seek reaches the player.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
        Host.idle();
        assertEquals(50, bar.getProgress());
        // The player lands within 500 ms of half the duration. For a 20000 ms song that is 10000 ±
        // 500.
        assertEquals(total / 2, MusicService.player.getCurrentPosition(), 500);
        shadowMainLooper().idleFor(Duration.ofSeconds(1));
        // One more second has passed. With total 20000 the text reads (10000 + 1000) / 1000 = 11
        // seconds, shown as 0:11.
        assertEquals(String.format("0:%02d", (total / 2 + 1000) / 1000), text(R.id.play_elapsed_time));
    }

    @Test
    public void shuffleAndTheThreeRepeatModes() {
        open(0);
        // Each press moves Constant.reapeatAll along 0 → 1 → 2 → 0 with a matching icon and toast.
        // At k = 0 the mode is 1, Repeat One.
        String[] toasts = {"Repeat One", "Repeat All", "Repeat Off"};
        int[] icons = {R.drawable.btn_repeat_one, R.drawable.btn_repeat_all, R.drawable.btn_repeat_none};
        for (int k = 0; k < 3; k++) {
            click(R.id.play_repeat);
            assertEquals((k + 1) % 3, Constant.reapeatAll);
            assertEquals(icons[k], icon(R.id.play_repeat));
            assertEquals(toasts[k], ShadowToast.getTextOfLatestToast());
        }

        // Shuffle on ends repeat; Next then picks any other song of the list
        click(R.id.play_repeat);
        // The repeat press just above set mode 1 again, so switching shuffle on must bring the
        // mode back to 0 and the icon to none.
        click(R.id.play_suffle);
        assertEquals(R.drawable.btn_suffle_on, icon(R.id.play_suffle));
        assertTrue(Utils.getShuffle(Host.app));
        assertEquals(0, Constant.reapeatAll);
        assertEquals(R.drawable.btn_repeat_none, icon(R.id.play_repeat));
        Set<String> heard = new HashSet<>();
        String last = Host.playing();
        // Sixty Next presses never repeat the current song and together must reach all six songs,
        // which a random pick from the other five makes very likely.
        for (int k = 0; k < 60; k++) {
            click(R.id.play_next);
            assertNotEquals(last, Host.playing());
            heard.add(last = Host.playing());
        }
        assertEquals(songs.size(), heard.size());

        // A repeat mode ends shuffle
        click(R.id.play_repeat);
        // Pressing repeat from mode 0 gives mode 1 and turns shuffle off with its icon.
        assertEquals(1, Constant.reapeatAll);
        assertFalse(Utils.getShuffle(Host.app));
        assertEquals(R.drawable.btn_suffle_off, icon(R.id.play_suffle));
    }

    @Test
    public void queuePanelTapPlaysARowAndSwipeRemovesOne() {
        // The list of a playlist: a swipe also takes the song out of it
        play = open(songs, 0, "Party");
        // The playlist button opens the queue panel, with one row per queued song.
        click(R.id.play_playlist);
        assertEquals(View.VISIBLE, play.findViewById(R.id.playlistcontainer).getVisibility());
        RecyclerView rows = play.findViewById(R.id.playlist_view);
        assertEquals(songs.size(), rows.getAdapter().getItemCount());

        // Tapping row 3 plays song 3 and shows the control buttons again.
        Host.tap(rows.findViewHolderForAdapterPosition(3).itemView);
        assertEquals(song(3), Host.playing());
        assertEquals(View.VISIBLE, play.findViewById(R.id.play_button_container).getVisibility());

        // The panel is reopened so its rows can be reached again.
        click(R.id.play_playlist);
        ItemTouchHelper helper = null;
        // ItemTouchHelper attaches itself to the RecyclerView as an item decoration, so the loop
        // scans the decorations until it finds one.
        for (int i = 0; helper == null; i++) {
            if (rows.getItemDecorationAt(i) instanceof ItemTouchHelper) helper = (ItemTouchHelper) rows.getItemDecorationAt(i);
        }
        // The callback is taken from ItemTouchHelper's private field and called directly, which
        // spares simulating a drag.
        ItemTouchHelper.Callback callback = ReflectionHelpers.getField(helper, "mCallback");
        // Removing row 1 takes song 1 out of MusicService's list and out of the adapter, leaving
        // [0, 2, 3, 4, 5].
        callback.onSwiped(rows.findViewHolderForAdapterPosition(1), ItemTouchHelper.LEFT);
        Host.idle();
        List<Song> queue = MusicService.getSongList();
        assertEquals(songs.size() - 1, queue.size());
        assertFalse(queue.contains(songs.get(1)));
        assertEquals(queue.size(), rows.getAdapter().getItemCount());
        // The song that played plays on; swiping it away plays the one that takes its row
        assertEquals(song(3), Host.playing());
        // Song 3 now sits at index 2. Removing that row leaves [0, 2, 4, 5], and song 4, which
        // moves into index 2, plays.
        callback.onSwiped(rows.findViewHolderForAdapterPosition(2), ItemTouchHelper.LEFT);
        Host.idle();
        assertEquals(song(4), Host.playing());
        // Swiping away the playing last row plays the first, as Next does there
        click(R.id.play_next);
        // Next went from song 4 to song 5 at index 3, the last row. Removing it leaves [0, 2, 4]
        // and play goes to index 0.
        callback.onSwiped(rows.findViewHolderForAdapterPosition(3), ItemTouchHelper.LEFT);
        Host.idle();
        assertEquals(song(0), Host.playing());
        // The Party list is stored in the MUSIC_PLAYER preferences under its own name. Song 1's
        // path is gone from it and song 2's remains.
        String saved = Host.app.getSharedPreferences("MUSIC_PLAYER", 0).getString("Party", "");
        assertFalse(saved.contains(songs.get(1).getData()));
        assertTrue(saved.contains(songs.get(2).getData()));
    }

    @Test
    public void leavingThePlayerEndsItsProgressUpdates() {
        Constant.currentPlaylist = new ArrayList<>(songs);
        ActivityController<? extends Activity> screen = Host.start(new Intent(Host.app, Play.class));
        Host.idle();
        // The progress runnable is read from Play's private field so the check does not depend on
        // its timing.
        Runnable update = ReflectionHelpers.getField(screen.get(), "mUpdateTimeTask");
        // Play.mHandler is static and outlives the activity. Destroying the screen must take the
        // runnable off it, or the updates would keep running.
        assertTrue(Play.mHandler.hasCallbacks(update));
        screen.pause().stop().destroy();
        assertFalse(Play.mHandler.hasCallbacks(update));
    }

    @Test
    public void aFileOpenedFromAnotherAppPlaysThatSong() {
        // An earlier list left its position at 3
        Constant.currentPlaylist = new ArrayList<>(songs);
        // The stale position 3 must not choose from the old list; the opened file plays as a
        // one-song queue.
        Constant.songPosition = 3;
        File file = new File(Host.musicDir, "Jazz/soft_steps.wav");
        // An ACTION_VIEW intent with a file Uri, as another app sends it. The title shown is the
        // file name with its extension.
        play = (Play) Host.start(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "audio/wav")).get();
        Host.idle();
        assertEquals(file.getPath(), Host.playing());
        assertTrue(MusicService.isPlaying());
        assertEquals(1, MusicService.getSongList().size());
        assertEquals("soft_steps.wav", text(R.id.play_song_name));

        // The same by a content Uri of the media store
        Song other = songs.get(0);
        // The media store id of song 0 becomes a content Uri, which Play must resolve back to the
        // song's path.
        Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, other.getId());
        play = (Play) Host.start(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "audio/wav")).get();
        Host.idle();
        assertEquals(other.getData(), Host.playing());
        assertEquals(1, MusicService.getSongList().size());
    }
}
