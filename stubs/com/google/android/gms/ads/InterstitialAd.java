/*
 * Stand-in for Google Mobile Ads' InterstitialAd: play-services-ads is not served here and there is
 * no ad network to reach. An ad never finishes loading, so isLoaded() stays false and show() shows
 * nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        // Always false in this stub; the library reports true once an ad loads.
        return false;
    }

    public void show() {
    }
}
