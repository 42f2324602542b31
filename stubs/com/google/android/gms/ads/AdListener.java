// Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads), which is not served to
// this build; only the members BeamLab overrides. All callbacks are empty by default.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
