// Stand-in for the ad service's ad size (width and height in dp).
package com.google.android.gms.ads;

public class AdSize {

    /**
     * This stub ignores width and height, unlike the ad service's AdSize, which keeps them.
     */
    public AdSize(int width, int height) {
    }
}
