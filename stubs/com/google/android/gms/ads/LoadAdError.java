// Stand-in for com.google.android.gms.ads.LoadAdError (Google Mobile Ads), which is not served to
// this build. BeamLab only receives it as a parameter of AdListener.onAdFailedToLoad and calls
// nothing on it.
package com.google.android.gms.ads;

public final class LoadAdError {
}
