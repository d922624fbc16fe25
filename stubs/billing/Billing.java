// Stand-in for the app store's billing service (no real store here). Every purchase answers
// unpaid and nothing is charged; only a test's own call to setPaid can make a product answer paid.
package billing;

import android.app.Activity;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class Billing {

    public static final String TAG = "Billing";

    // The one product the app sells.
    public static final String REMOVE_ADS = "remove_ads";

    private static final Set<String> paidProducts = new HashSet<String>();

    /**
     * Asks the store for the product and returns whether it is paid: false unless a test has
     * called setPaid(productId, true).
     */
    public static boolean purchase(Activity activity, String productId) {
        boolean paid = paidProducts.contains(productId);
        Log.i(TAG, "purchase(" + productId + ") -> " + (paid ? "paid" : "unpaid"));
        return paid;
    }

    /**
     * For tests only: makes purchase answer paid (or unpaid again) for the product. State is
     * static, so a test that sets it paid sets it back afterwards.
     */
    public static void setPaid(String productId, boolean paid) {
        if (paid) {
            paidProducts.add(productId);
        } else {
            paidProducts.remove(productId);
        }
    }
}
