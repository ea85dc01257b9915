/*
 * Stand-in for Google Mobile Ads' AdRequest: play-services-ads is not served here. The request
 * carries nothing, since no ad is ever loaded (see InterstitialAd).
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        /**
         * The id is dropped here; the library records it.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
