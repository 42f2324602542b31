// Stand-in for com.quickblox.core.QBSettings (QuickBlox Android SDK 2.x), which is not served to
// this build; only the members BeamLab calls. The stand-in QuickBlox keeps its data in process
// memory, so the application credentials are accepted and ignored.
package com.quickblox.core;

import android.content.Context;

public final class QBSettings {

    private static final QBSettings INSTANCE = new QBSettings();

    private QBSettings() {
    }

    public static QBSettings getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String applicationId, String authorizationKey, String authorizationSecret) {
    }

    public void setAccountKey(String accountKey) {
    }
}
