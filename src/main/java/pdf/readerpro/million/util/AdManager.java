/*
 * Keeps two independent full-screen ads in static fields, each built and loaded by its own load
 * method and shown by its matching show method, so one can be shown while the other is still
 * loading. Calls must pair up: showAd uses the ad built by loadAd, and showAd_duplicate uses the
 * one built by loadAd_duplicate. Every exception is printed and swallowed, so callers never see
 * one.
 */
package pdf.readerpro.million.util;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdManager {
    private static InterstitialAd full_screen_ad;
    private static InterstitialAd full_screen_ad_duplicate;

    public static void loadAd(Context context) {
        try {
            // A new ad is built only when none exists or the current one has not finished loading;
            // a loaded ad that has not been shown is kept as is.
            if (full_screen_ad == null || !full_screen_ad.isLoaded()) {
                full_screen_ad = new InterstitialAd(context);

                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice("YOUR_TEST_DEVICE_ID")
                        .build();

                full_screen_ad.setAdUnitId("YOUR_AD_UNIT_ID");
                full_screen_ad.loadAd(adRequest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showAd() {
        try {
            // Shows nothing while the ad is still loading; if loadAd has never run, the field is
            // null and the resulting exception is printed rather than thrown.
            if (full_screen_ad.isLoaded()) {
                full_screen_ad.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Same steps as loadAd, applied to the second field, so the two ads never replace each other.
     */
    public static void loadAd_duplicate(Context context) {
        try {
            if (full_screen_ad_duplicate == null || !full_screen_ad_duplicate.isLoaded()) {
                full_screen_ad_duplicate = new InterstitialAd(context);

                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice("YOUR_TEST_DEVICE_ID")
                        .build();

                full_screen_ad_duplicate.setAdUnitId("YOUR_AD_UNIT_ID");
                full_screen_ad_duplicate.loadAd(adRequest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showAd_duplicate() {
        try {
            if (full_screen_ad_duplicate.isLoaded()) {
                full_screen_ad_duplicate.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
