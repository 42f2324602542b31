// Stand-in for com.google.android.gms.ads.AdView (Google Mobile Ads), which is not served to this
// build; only the members BeamLab calls. It is an empty FrameLayout: loadAd never fetches or shows
// an ad, so the AdListener is never told that an ad loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No ad service here: the request is dropped and the view stays as it is. */
    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }
}
