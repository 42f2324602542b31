// Stand-in for com.google.android.gms.ads.MobileAds (Google Mobile Ads), which is not served to
// this build; only the members BeamLab calls. There is no ad service to start: initialize reports
// completion to the listener at once, on the calling thread.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) {
            listener.onInitializationComplete(new InitializationStatus());
        }
    }
}
