/*
 * These tests start the launcher's splash screen under Robolectric and check what it does on each
 * start. Every test calls Host.startLauncher, and most run Host.idle so that pending work finishes
 * before anything is checked. The tests then compare the paths in the static Constant.allSongs
 * with the files listed in Host.SONGS, look for a dialog on the screen, and pop the intents the
 * splash started. Language is stored as LANGUAGE_STATE in the "MUSIC_PLAYER" preferences, and the
 * second start in the first test depends on that value being there.
 */
package com.teltario.musicmp3.players;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;

import com.teltario.musicmp3.players.Beans.Song;
import com.teltario.musicmp3.players.Utils.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.Arrays;
import java.util.TreeSet;

/** The launcher's SplashActivity checks permissions, scans, asks the language once, opens MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        Host.setUp();
    }

    /** The six files of the music folder, as the scan must find them. */
    private static TreeSet<String> musicFiles() {
        TreeSet<String> files = new TreeSet<>();
        // Each expected path is the first element of a SONGS entry under Host.musicDir. A TreeSet
        // makes the comparison ignore order.
        for (String[] s : Host.SONGS) files.add(new File(Host.musicDir, s[0]).getPath());
        return files;
    }

    private static TreeSet<String> scanned() {
        TreeSet<String> paths = new TreeSet<>();
        // getData gives the scanned file's path. Duplicate entries would merge in this set, so
        // only the size check at the end of the first test catches a repeated scan.
        for (Song s : Constant.allSongs) paths.add(s.getData());
        return paths;
    }

    /** The only screen the splash started is the platform's permission request. */
    private static void assertNothingButTheAsk(Activity splash) {
        // getNextStartedActivity removes the intent it returns. The first call must give the
        // permission request, and the second call returning null shows that nothing else was
        // started, including MainActivity.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(splash).getNextStartedActivity().getAction());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void firstRunScansAsksLanguageThenMainAndLaterRunsGoStraightToMain() {
        ActivityController<? extends Activity> splash = Host.startLauncher();
        Host.idle();
        assertEquals(musicFiles(), scanned());
        Dialog picker = Host.shownDialog(splash.get());
        assertNotNull("first run shows the language picker", picker);
        // While the picker is open, the splash must not have moved on to any screen.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());

        picker.findViewById(R.id.rb_language_1).performClick();
        ActivityController<? extends Activity> main = Host.follow(splash);
        assertTrue(main.get() instanceof MainActivity);
        // The first language is saved as 0. The default of -1 would mean that nothing was stored.
        assertEquals(0, Host.app.getSharedPreferences("MUSIC_PLAYER", 0).getInt("LANGUAGE_STATE", -1));

        // The next start asks nothing and goes on to the main screen
        ActivityController<? extends Activity> again = Host.startLauncher();
        Host.idle();
        assertNull(Host.shownDialog(again.get()));
        // The stored language skips the picker, so MainActivity is started at once.
        assertEquals(MainActivity.class.getName(), shadowOf(again.get()).getNextStartedActivity().getComponent().getClassName());
        // Exactly six songs after a second scan means the rescan did not add each song again.
        assertEquals(6, Constant.allSongs.size());
    }

    @Test
    public void aSplashRecreatedDuringTheScanAsksOnlyOnTheNewScreen() {
        ActivityController<? extends Activity> splash = Host.startLauncher();
        Activity old = splash.get();
        // Rotated while the scan runs
        splash.recreate();
        // The scan started by the old instance is finished by this idle, after recreate has
        // already replaced splash.get().
        Host.idle();
        assertNull(Host.shownDialog(old));
        assertNull(shadowOf(old).getNextStartedActivity());
        assertNotNull(Host.shownDialog(splash.get()));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        assertEquals(musicFiles(), scanned());
    }

    @Test
    public void withoutPermissionsItAsksAndScansOnlyAfterTheGrant() {
        // Denying both permissions makes the splash ask for them instead of scanning.
        shadowOf(Host.app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        ActivityController<? extends Activity> splash = Host.startLauncher();
        Host.idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(splash.get()).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).containsAll(Arrays.asList(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)));
        assertTrue(Constant.allSongs.isEmpty());
        assertNull(Host.shownDialog(splash.get()));
        assertNothingButTheAsk(splash.get());

        // The user allows: the scan runs and the language picker follows
        int[] granted = new int[asked.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // The grant goes back with the same request code and permission list, as the platform
        // would return them when the user allows.
        splash.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        Host.idle();
        assertEquals(musicFiles(), scanned());
        assertNotNull(Host.shownDialog(splash.get()));
    }

    @Test
    public void refusedPermissionsScanNothingAndSayWhy() {
        shadowOf(Host.app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<? extends Activity> splash = Host.startLauncher();
        // No idle runs before this read, so the request must already have been made while the
        // launcher was starting.
        ShadowActivity.PermissionsRequest asked = shadowOf(splash.get()).getLastRequestedPermission();
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        splash.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        Host.idle();
        assertTrue(Constant.allSongs.isEmpty());
        assertNothingButTheAsk(splash.get());
        Dialog d = Host.shownDialog(splash.get());
        // Host.texts collects the text under the dialog's view tree, and the refusal must be
        // explained there.
        assertTrue(Host.texts(d.getWindow().getDecorView()).contains("Need Permission!!"));
    }
}
