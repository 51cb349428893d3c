/*
 * Stand-in for the ad service's listener, not the real library: the app's code compiles and runs
 * against it, and no ad is ever served.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
