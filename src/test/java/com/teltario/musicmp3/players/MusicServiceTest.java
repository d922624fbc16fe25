package com.teltario.musicmp3.players;

import static com.teltario.musicmp3.players.Host.playing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.content.Context;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Virtualizer;

import com.teltario.musicmp3.players.Beans.Song;
import com.teltario.musicmp3.players.Database.DatabaseDao;
import com.teltario.musicmp3.players.Services.MusicService;
import com.teltario.musicmp3.players.Utils.Constant;
import com.teltario.musicmp3.players.Utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** MusicService: what follows a finished song, the play history, the saved equalizer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceEqualizer.class)
public class MusicServiceTest {

    private List<Song> queue;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        // All six songs of the media store, as the app lists a folder with its subfolders
        queue = Constant.getAllSongsFromDir(Host.app, Host.musicDir.getPath(), true);
        MusicService.setList(queue);
    }

    /** Plays queue row i as the receivers and the player do. */
    static void play(int i) {
        MusicService.setSong(i);
        new MusicService().playSong(true);
        Host.idle();
    }

    /** Lets the song that plays run to its end by the player's clock. */
    static void playToEnd() {
        int left = MusicService.player.getDuration() - MusicService.player.getCurrentPosition();
        shadowMainLooper().idleFor(Duration.ofMillis(left));
        Host.idle();
    }

    @Test
    public void queuePlaysToTheEndUnderEachRepeatMode() {
        int last = queue.size() - 1;
        // Repeat off: each song is followed by the next; after the last nothing plays
        play(0);
        for (int i = 1; i <= last; i++) {
            playToEnd();
            assertTrue(MusicService.isPlaying());
            assertEquals(queue.get(i).getData(), playing());
        }
        playToEnd();
        assertFalse(MusicService.isPlaying());
        assertEquals(last, MusicService.getSongPosn());

        // Repeat one: the same song again from its start
        Constant.reapeatAll = 1;
        play(2);
        playToEnd();
        assertTrue(MusicService.isPlaying());
        assertEquals(queue.get(2).getData(), playing());
        assertTrue(MusicService.player.getCurrentPosition() < 1000);

        // Repeat all: the last wraps round to the first
        Constant.reapeatAll = 2;
        play(last);
        playToEnd();
        assertTrue(MusicService.isPlaying());
        assertEquals(queue.get(0).getData(), playing());
    }

    @Test
    public void shufflePlaysAnotherSongAtRandomPastTheEnd() {
        // Shuffle on as the player's button sets it; repeat stays off
        Host.musicService.get().setShuffle(true);
        play(queue.size() - 1);
        Set<Integer> played = new HashSet<>();
        boolean outOfOrder = false;
        for (int k = 0; k < 20; k++) {
            int before = MusicService.getSongPosn();
            playToEnd();
            int now = MusicService.getSongPosn();
            assertNotEquals(before, now);
            assertTrue(MusicService.isPlaying());
            assertEquals(queue.get(now).getData(), playing());
            outOfOrder |= now != (before + 1) % queue.size();
            played.add(now);
        }
        assertTrue(outOfOrder);
        assertTrue(played.size() > 2);
    }

    @Test
    public void startedSongsAreCountedInPlayHistory() throws Exception {
        Context c = Host.app;
        // Prepared but not started (the player opened paused): not counted
        MusicService.setSong(4);
        new MusicService().playSong(false);
        Host.idle();
        assertTrue(new DatabaseDao().getSongsByTimestamp(c).isEmpty());

        // Row 1 twice, then row 2 follows it when it ends
        play(1);
        play(1);
        Thread.sleep(5); // the history stamps wall-clock milliseconds
        playToEnd();
        List<Song> mostPlayed = new DatabaseDao().getSongsByCount(c);
        List<Song> lastPlayed = new DatabaseDao().getSongsByTimestamp(c);
        assertEquals(2, mostPlayed.size());
        assertEquals(queue.get(1).getData(), mostPlayed.get(0).getData());
        assertEquals(queue.get(2).getData(), lastPlayed.get(0).getData());
        assertEquals(queue.get(1).getData(), lastPlayed.get(1).getData());
        // The widget and the adapters read the last song back
        assertEquals(2, Utils.getLastPosition(c));
    }

    @Test
    public void savedEqualizerIsAppliedWhenASongStarts() throws Exception {
        // Saved as the Equalizer screen saves a pick of the last preset row, then bands, bass
        // and virtualizer set by hand
        int lastRow = DeviceEqualizer.PRESETS.length;
        Host.app.getSharedPreferences("MUSIC_PLAYER", Context.MODE_PRIVATE).edit()
                .putInt("EQUALIZER_", lastRow).putInt("CURRENT_BAND_LEVEL_0", 300)
                .putInt("CURRENT_BAND_LEVEL_4", -600).putInt("BASSPROGRESS", 500)
                .putInt("VPROGRESS", 700).commit();
        Host.app.getSharedPreferences("MUSIC_", Context.MODE_PRIVATE).edit()
                .putInt("EQUALIZER_BACKUP_", lastRow).commit();
        play(0);
        android.media.audiofx.Equalizer eq = effect("equalizer");
        assertTrue(eq.getEnabled());
        // Row n is preset n - 1 (row 0 is Custom)
        assertEquals(lastRow - 1, eq.getCurrentPreset());
        assertEquals(300, eq.getBandLevel((short) 0));
        assertEquals(-600, eq.getBandLevel((short) 4));
        assertEquals(500, MusicServiceTest.<BassBoost>effect("bassBoost").getRoundedStrength());
        assertEquals(700, MusicServiceTest.<Virtualizer>effect("virtualizer").getRoundedStrength());

        // Switched off on the Equalizer screen, it stays off for the next song
        Host.musicService.get().equalizerOFF();
        Host.app.getSharedPreferences("MUSIC_PLAYER", Context.MODE_PRIVATE).edit()
                .putBoolean("EQUALIZER_ONOFF", false).commit();
        play(1);
        assertFalse(eq.getEnabled());
    }

    /** MusicService's effect of the given name on the player's audio session. */
    private static <T extends AudioEffect> T effect(String name) {
        return ReflectionHelpers.getStaticField(MusicService.class, name);
    }
}
