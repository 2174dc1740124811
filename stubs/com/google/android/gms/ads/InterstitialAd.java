// Stand-in for the ad service's full-screen ad: it counts the requests and serves no ad.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public static int requests;

    public InterstitialAd(Context context) {
    }

    /**
     * This stub only counts the call; the ad service's InterstitialAd fetches an ad.
     */
    public void loadAd(AdRequest request) {
        requests++;
    }
}
