/*
 * Drives the Equalizer screen under Robolectric. Before each test the first song of the album
 * "Open Road" is played, the player's equalizer button is tapped, and the test follows to the
 * screen that opens. Results are read from MusicService's static effect objects, the system music
 * volume and the MUSIC_PLAYER preferences. DeviceEqualizer supplies ten named presets, and
 * NoEqualizer, once its static flag is set, fails every equalizer query.
 */
package com.teltario.musicmp3.players;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Virtualizer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.ListView;
import android.widget.TextView;

import com.teltario.musicmp3.players.Services.MusicService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;


/** The Equalizer screen, opened from the player while a song plays. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = DeviceEqualizer.class)
public class EqualizerTest {

    /**
     * play stays the player screen under the equalizer, so reopen can go back to it and start the
     * equalizer again.
     */
    private ActivityController<? extends Activity> play, equalizerScreen;
    private Activity eq;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // The flag is static and would keep true from an earlier test in the same JVM, which would
        // fail every equalizer query during setup.
        NoEqualizer.broken = false;
        Host.setUp();
        play = Host.playFirst(Host.openAlbum(Host.launchToMain(), "Open Road"));
        // The click only records the started activity; follow then pauses the player and builds
        // the screen.
        play.get().findViewById(R.id.play_equalizer).performClick();
        equalizerScreen = Host.follow(play);
        eq = equalizerScreen.get();
        prefs = Host.app.getSharedPreferences("MUSIC_PLAYER", Context.MODE_PRIVATE);
    }

    @Test
    public void presetsBandsBassVirtualizerVolumeAndSwitch() {
        // Row 3 of the preset list (Custom first) is the device's preset 2
        eq.findViewById(R.id.eq_spinner).performClick();
        // Runs the posted work so the preset dialog is showing before it is looked up.
        Host.idle();
        ListView list = (ListView) Host.shownDialog(eq).findViewById(R.id.equalizerGenresListView);
        // Row 0 is Custom, so row 3 is preset 2: Normal 0, Classical 1, Dance 2.
        assertEquals("Dance", Host.texts(list).get(3));
        list.performItemClick(list.getChildAt(3), 3, 0);
        assertEquals(2, equalizer().getCurrentPreset());
        assertEquals("Dance", text(R.id.eq_spinner));
        // The preference stores the row number (3), not the device's preset number (2).
        assertEquals(3, prefs.getInt("EQUALIZER_", 0));

        // The third band's bar pushed to the top: that band at its highest level, the preset Custom
        View band = eq.findViewById(R.id.eq_band3);
        // y = 0 is the top of the bar, the highest level of the -1500 to 1500 range.
        touch(band, band.getWidth() / 2f, 0);
        assertEquals(1500, equalizer().getBandLevel((short) 2));
        assertEquals(1500, prefs.getInt("CURRENT_BAND_LEVEL_2", 0));
        assertEquals("Custom", text(R.id.eq_spinner));

        // Bass ring a quarter round, virtualizer half round, volume half round
        View bass = eq.findViewById(R.id.bass_bar_control);
        // The right edge at mid-height is a quarter turn, 250 of the 0 to 1000 strength range.
        touch(bass, bass.getWidth(), bass.getHeight() / 2f);
        assertEquals(250, ((BassBoost) effect("bassBoost")).getRoundedStrength());
        View virtualizer = eq.findViewById(R.id.virtualizer_bar_control);
        // The bottom middle is half a turn, so 500.
        touch(virtualizer, virtualizer.getWidth() / 2f, virtualizer.getHeight());
        assertEquals(500, ((Virtualizer) effect("virtualizer")).getRoundedStrength());
        AudioManager audio = (AudioManager) Host.app.getSystemService(Context.AUDIO_SERVICE);
        View volume = eq.findViewById(R.id.volume_bar_control);
        touch(volume, volume.getWidth() / 2f, volume.getHeight());
        assertEquals(Math.round(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2f), audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Off: the equalizer is disabled, and stays so; the bands take no touch
        eq.findViewById(R.id.equalizer_on_off_switch).performClick();
        assertFalse(equalizer().getEnabled());
        assertFalse(prefs.getBoolean("EQUALIZER_ONOFF", true));
        // A touch at the bottom would otherwise give the lowest level; the band keeping 1500 shows
        // the touch was ignored.
        touch(band, band.getWidth() / 2f, band.getHeight());
        assertEquals(1500, equalizer().getBandLevel((short) 2));
    }

    @Test
    public void reopenedFromThePlayersMenuItShowsAndKeepsTheChosenPreset() {
        // The last row: the device's last preset
        eq.findViewById(R.id.eq_spinner).performClick();
        Host.idle();
        ListView list = (ListView) Host.shownDialog(eq).findViewById(R.id.equalizerGenresListView);
        // Row 10 is Custom plus ten presets' last row, device preset 9, "Rock".
        list.performItemClick(null, 10, 0);
        reopen();
        assertEquals("Rock", text(R.id.eq_spinner));
        assertEquals(9, equalizer().getCurrentPreset());

        // A band moved: the next open shows Custom and keeps the band
        View band = eq.findViewById(R.id.eq_band3);
        touch(band, band.getWidth() / 2f, 0);
        reopen();
        assertEquals("Custom", text(R.id.eq_spinner));
        assertEquals(1500, equalizer().getBandLevel((short) 2));
    }

    @Test
    @Config(shadows = NoEqualizer.class)
    public void onADeviceWithoutAnEqualizerTheScreenClosesAndTheSongPlaysOn() {
        // Set after the @Before setup, so the player's session got a working equalizer and only
        // the screen built next sees failing queries.
        NoEqualizer.broken = true;
        ActivityController<Equalizer> screen = Robolectric.buildActivity(Equalizer.class).create();
        // The platform starts no activity that finished in onCreate
        if (!screen.get().isFinishing()) screen.start().postCreate(null).resume().visible();
        Host.idle();
        assertTrue(screen.get().isFinishing());
        // The song started in setUp must keep playing although the screen could not build its
        // equalizer.
        assertTrue(MusicService.isPlaying());
    }

    /** A device's equalizer that, once broken, cannot be made: it answers no query. */
    @Implements(android.media.audiofx.Equalizer.class)
    public static class NoEqualizer extends DeviceEqualizer {
        /**
         * Static because Robolectric creates the shadow instances itself, so a flag is the way the
         * test reaches them.
         */
        static boolean broken;

        @Implementation
        @Override
        protected int native_getParameter(int psize, byte[] param, int vsize, byte[] value) {
            // While broken, every parameter read fails as an effect that never initialised;
            // otherwise DeviceEqualizer answers.
            return broken ? AudioEffect.ERROR_NO_INIT : super.native_getParameter(psize, param, vsize, value);
        }
    }

    /** Back to the player, then its menu's Equalizer. */
    private void reopen() {
        Host.back(equalizerScreen, play);
        // The popup shown by the menu button is reached through its shadow, and its click listener
        // is called with the Equalizer item.
        play.get().findViewById(R.id.btn_menu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_equalizer));
        // The menu item starts the equalizer activity from the player, so follow is taken from
        // play.
        equalizerScreen = Host.follow(play);
        eq = equalizerScreen.get();
    }

    private String text(int id) {
        return ((TextView) eq.findViewById(id)).getText().toString();
    }

    private static android.media.audiofx.Equalizer equalizer() {
        return effect("equalizer");
    }

    /** MusicService's effect on the player's session. */
    @SuppressWarnings("unchecked")
    private static <T> T effect(String field) {
        // Reads a static field of MusicService by name. The unchecked cast means a wrong type
        // fails only where the caller uses the value.
        return (T) ReflectionHelpers.getStaticField(MusicService.class, field);
    }

    /** A finger put down and lifted at (x, y) on v. */
    static void touch(View v, float x, float y) {
        // Down and up at the same point, 50 ms apart, read as a tap at (x, y). The idle after them
        // runs the work the touch posted.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Host.idle();
    }
}
