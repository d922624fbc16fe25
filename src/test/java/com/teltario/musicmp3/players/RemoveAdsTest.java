/*
 * Follows the path from the main screen's settings button to Remove Ads, and checks how the
 * billing answer changes three things: the status text, the ad flag read through Utils, and the
 * Remove Ads row in a Settings screen started afterwards. Billing.setPaid holds static state, so
 * tearDown sets it back to unpaid for later tests.
 */
package com.teltario.musicmp3.players;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltario.musicmp3.players.Utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import billing.Billing;

/**
 * Remove ads: Settings > Remove Ads asks the billing service; unpaid leaves the row in
 * Settings, paid (only the test can make it so) hides it.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoveAdsTest {

    @Before
    public void setUp() throws Exception {
        Host.setUp();
    }

    @After
    public void tearDown() {
        Billing.setPaid(Billing.REMOVE_ADS, false);
    }

    @Test
    public void unpaidKeepsTheRowAndPaidHidesIt() {
        ActivityController<? extends Activity> main = Host.launchToMain();
        main.get().findViewById(R.id.main_setting_btn).performClick();
        ActivityController<? extends Activity> setting = Host.follow(main);
        ((ViewGroup) setting.get().findViewById(R.id.tv_setting_remove_ads)).getChildAt(0).performClick();
        ActivityController<? extends Activity> removeAds = Host.follow(setting);
        assertEquals(RemoveAdsActivity.class, removeAds.get().getClass());

        // Unpaid: the first unpaid label shows, the ad flag stays false and Settings still shows
        // the row.
        removeAds.get().findViewById(R.id.remove_ads_buy).performClick();
        assertEquals(label(R.array.Remove_Ads_Unpaid), status(removeAds.get()));
        assertFalse(Utils.getAdStaus(Host.app));
        assertTrue(newSetting().findViewById(R.id.tv_setting_remove_ads).isShown());

        // After setPaid, the same buy press shows the paid label and sets the flag, and a Settings
        // started afterwards hides the row.
        Billing.setPaid(Billing.REMOVE_ADS, true);
        removeAds.get().findViewById(R.id.remove_ads_buy).performClick();
        assertEquals(label(R.array.Remove_Ads_Paid), status(removeAds.get()));
        assertTrue(Utils.getAdStaus(Host.app));
        assertFalse(newSetting().findViewById(R.id.tv_setting_remove_ads).isShown());
    }

    /** Settings opened again, as MainActivity opens it. */
    private static Activity newSetting() {
        // A new instance, so the row's visibility reflects the flag at the time it is created.
        return Host.start(new Intent(Host.app, Setting.class)).get();
    }

    private static String status(Activity removeAds) {
        return ((TextView) removeAds.findViewById(R.id.remove_ads_status)).getText().toString();
    }

    private static String label(int array) {
        // Each label is the first item of its string array resource.
        return Host.app.getResources().getStringArray(array)[0];
    }
}
