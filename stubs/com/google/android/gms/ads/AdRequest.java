// Stand-in for com.google.android.gms.ads.AdRequest (Google Mobile Ads), which is not served to
// this build; only the members BeamLab calls (new AdRequest.Builder().build()).
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
