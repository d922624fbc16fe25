// Stand-in for the ad SDK's add.a.AdConfig (no registry serves it). It shows no exit ad: the call is
// logged with the tag "AdConfig", e.g. "showExitAds(com.me.sdk40.test.MainActivity)", and the
// activity is finished, since the demo screens leave through it on back.
package add.a;

import android.app.Activity;
import android.util.Log;

public class AdConfig {

    public static final String TAG = "AdConfig";

    public static void showExitAds(Activity activity) {
        Log.i(TAG, "showExitAds(" + activity.getClass().getName() + ")");
        activity.finish();
    }
}
