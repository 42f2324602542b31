// Stand-in for com.google.android.gms.ads.initialization.InitializationStatus (Google Mobile Ads),
// which is not served to this build. BeamLab only receives it and calls nothing on it.
package com.google.android.gms.ads.initialization;

public final class InitializationStatus {
}
