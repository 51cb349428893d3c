/*
 * Stand-in for the ad service's full-screen ad, not the real library: a load request is never
 * answered, so no ad is ever loaded, the listener is never called and show() has nothing to show.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private boolean loading;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest request) {
        loading = true;
    }

    /** True once a load was asked for: the request stays pending for good. */
    public boolean isLoading() {
        return loading;
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
