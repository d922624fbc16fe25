/*
 * Launches each ad-SDK demo activity through Host and checks, from log messages, the calls its
 * controls make. The SDK calls are read as the texts logged under the tag "Val", and the exit call
 * under "AdConfig". The valmenix and me demos differ only in banner position, placement name and
 * resource ids.
 */
package com.teltario.musicmp3.players;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Each ad-SDK demo screen's four buttons call the SDK with that screen's own
 * arguments, and back leaves through the exit ad.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoScreensTest {

    @Before
    public void setUp() throws Exception {
        Host.setUp();
    }

    @Test
    public void valmenixDemo() {
        demo(com.valmenix.sdk40.MainActivity.class, 2, "default", com.valmenix.sdk40.R.id.bt_banner,
                com.valmenix.sdk40.R.id.bt_load, com.valmenix.sdk40.R.id.bt_show, com.valmenix.sdk40.R.id.bt_loadandshow);
    }

    @Test
    public void meDemo() {
        demo(com.me.sdk40.test.MainActivity.class, 4, "play_game", com.me.sdk40.test.R.id.bt_banner,
                com.me.sdk40.test.R.id.bt_load, com.me.sdk40.test.R.id.bt_show, com.me.sdk40.test.R.id.bt_loadandshow);
    }

    /**
     * Checks the init logged at start, then clicks the buttons in the order given and expects one
     * log line for each, in that order. It then presses back and expects a single exit-ad call and
     * a finishing activity.
     */
    private static void demo(Class<? extends Activity> screen, int bannerPosition, String placement, int... buttons) {
        Activity a = Host.start(new Intent(Intent.ACTION_MAIN).setClass(Host.app, screen)).get();
        String name = screen.getName();
        assertTrue(calls("Val").contains("init(" + name + ")"));

        // Clearing drops the init entry and anything else logged so far, so the list compared next
        // holds only the four button calls.
        ShadowLog.clear();
        // banner, load, show, load and show
        for (int id : buttons) a.findViewById(id).performClick();
        assertEquals(Arrays.asList("showBanner(" + name + ", " + bannerPosition + ")",
                "loadAds(" + placement + ", " + name + ")",
                "showAds(" + placement + ", " + name + ")",
                "loadAndShow(" + placement + ", " + name + ")"), calls("Val"));

        a.onBackPressed();
        // Exactly one "AdConfig" message is allowed, so a second exit-ad call would fail the test.
        assertEquals(Arrays.asList("showExitAds(" + name + ")"), calls("AdConfig"));
        assertTrue(a.isFinishing());
    }

    /**
     * Returns the messages logged under tag, in the order they were logged.
     */
    private static List<String> calls(String tag) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) out.add(item.msg);
        return out;
    }
}
