/*
 * Starts the app and two demo activities under native graphics, printing what they show and
 * writing a screenshot of each screen through Host.dump. The music run first lists the storage
 * folder and every audio row in the media store. It then launches to the main activity and walks
 * each page of the ViewPager, dumping every page.
 */
package com.teltario.musicmp3.players;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app and the demo screens under Robolectric, printing each screen's texts and writing
 * its PNG under target/screens/. Not a test (surefire's default includes skip it); run one with
 * `mvn test -Dtest=StartApp#musicApp` (or #valmenixDemo, #meDemo), optionally -Dmusic.dir=FOLDER.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Before
    public void setUp() throws Exception {
        Host.setUp();
    }

    /** The launcher activity through the splash and the language picker to MainActivity's pages. */
    @Test
    public void musicApp() {
        // Shows the music.dir property when it is set; otherwise the folder is marked as
        // generated.
        System.out.println("== storage: " + Host.musicDir + (System.getProperty("music.dir") != null
                ? " -> " + System.getProperty("music.dir") : " (generated)"));
        // Rows are sorted by file path, so the listing keeps the same order from run to run.
        try (Cursor c = Host.app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"title", "artist", "album", "duration", "_data"}, null, null, "_data")) {
            System.out.println("== media store: " + c.getCount() + " songs");
            while (c.moveToNext()) {
                System.out.println("  " + c.getString(0) + " | " + c.getString(1) + " | " + c.getString(2)
                        + " | " + c.getLong(3) + " ms");
            }
        }
        ActivityController<? extends Activity> main = Host.launchToMain(true);
        ViewPager pager = Host.find(main.get().getWindow().getDecorView(), ViewPager.class);
        // The null checks make the loop skip the pages when no ViewPager or adapter is found.
        PagerAdapter pages = pager == null ? null : pager.getAdapter();
        for (int i = 0; pages != null && i < pages.getCount(); i++) {
            pager.setCurrentItem(i, false);
            Host.idle();
            CharSequence title = pages.getPageTitle(i);
            // Non-alphanumeric runs become "_": "My Files" gives "My_Files"; a missing title gives
            // "page1" for the first page.
            String name = title == null ? "page" + (i + 1) : title.toString().replaceAll("[^A-Za-z0-9]+", "_");
            // The dump names count from 3: the first page becomes "music-3-…".
            Host.dump("music-" + (3 + i) + "-" + name, main.get());
        }
    }

    @Test
    public void valmenixDemo() {
        demo(com.valmenix.sdk40.MainActivity.class, "valmenix-demo");
    }

    @Test
    public void meDemo() {
        demo(com.me.sdk40.test.MainActivity.class, "me-demo");
    }

    private static void demo(Class<? extends Activity> screen, String name) {
        // An explicit class on an ACTION_MAIN intent starts the given activity directly.
        ActivityController<? extends Activity> c = Host.start(new Intent(Intent.ACTION_MAIN).setClass(Host.app, screen));
        Host.idle();
        Host.dump(name, c.get());
    }
}
