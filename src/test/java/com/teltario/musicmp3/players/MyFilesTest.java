package com.teltario.musicmp3.players;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.teltario.musicmp3.players.Services.MusicService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.MediaProvider;

/** My Files: folders holding audio with their counts, going down, a tap on a file. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyFilesTest {

    @Before
    public void setUp() throws Exception {
        Host.setUp();
    }

    /** The app from its launcher, on the My Files page. */
    static ActivityController<? extends Activity> openMyFiles() {
        ActivityController<? extends Activity> main = Host.launchToMain();
        ((MainActivity) main.get()).getMpager().setCurrentItem(3, false);
        Host.idle();
        return main;
    }

    static RecyclerView files(Activity main) {
        return main.findViewById(R.id.myfiles_recycler_view);
    }

    /** The texts of each shown row, joined by a space. */
    static List<String> rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.add(String.join(" ", Host.texts(list.getChildAt(i))));
        return out;
    }

    /** The shown row whose first text is name, or null. */
    static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> t = Host.texts(list.getChildAt(i));
            if (!t.isEmpty() && t.get(0).equals(name)) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void foldersWithCountsDownToAFileThatPlaysItsFolderFromIt() throws Exception {
        // A folder whose name begins with a sibling's name, indexed like the others
        Host.writeWav(new File(Host.musicDir, "Rockabilly/bop.wav"), 7, "Bop", "Kat", "Hop", "Rock");
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        ActivityController<? extends Activity> main = openMyFiles();
        RecyclerView list = files(main.get());
        assertTrue(rows(list).toString(), rows(list).contains("Internal Storage 7"));

        Host.tap(row(list, "Internal Storage"));
        assertEquals(Arrays.asList("Music 7"), rows(list));
        Host.tap(row(list, "Music"));
        assertEquals(Arrays.asList("Jazz 2", "Rock 2", "Rockabilly 1", "ding.wav", "sunny_day.wav"), rows(list));
        Host.tap(row(list, "Jazz"));
        assertEquals(Arrays.asList("blue_hour.wav", "soft_steps.wav"), rows(list));

        // The folder's songs play from the tapped one, in the player
        Host.tap(row(list, "soft_steps.wav"));
        List<String> queue = SongMenusTest.paths(MusicService.getSongList());
        File jazz = new File(Host.musicDir, "Jazz");
        assertEquals(Arrays.asList(new File(jazz, "blue_hour.wav").getPath(), new File(jazz, "soft_steps.wav").getPath()), queue);
        assertEquals(queue.get(1), Host.playing());
        assertTrue(MusicService.isPlaying());
        Activity play = Host.follow(main).get();
        assertEquals("soft_steps.wav", ((TextView) play.findViewById(R.id.play_song_name)).getText().toString());
    }
}
