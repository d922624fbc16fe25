// Stand-in for the ad SDK's wid.pub.Val (no registry serves it). It shows no ad: each call the
// app makes is only logged with the tag "Val", e.g. "loadAds(default, com.valmenix.sdk40.MainActivity)".
package wid.pub;

import android.app.Activity;
import android.util.Log;

public class Val {

    public static final String TAG = "Val";

    public static void init(Activity activity) {
        Log.i(TAG, "init(" + name(activity) + ")");
    }

    public static void showBanner(Activity activity, int position) {
        Log.i(TAG, "showBanner(" + name(activity) + ", " + position + ")");
    }

    public static void loadAds(String placement, Activity activity) {
        Log.i(TAG, "loadAds(" + placement + ", " + name(activity) + ")");
    }

    public static void showAds(String placement, Activity activity) {
        Log.i(TAG, "showAds(" + placement + ", " + name(activity) + ")");
    }

    public static void loadAndShow(String placement, Activity activity) {
        Log.i(TAG, "loadAndShow(" + placement + ", " + name(activity) + ")");
    }

    private static String name(Activity activity) {
        return activity == null ? "null" : activity.getClass().getName();
    }
}
