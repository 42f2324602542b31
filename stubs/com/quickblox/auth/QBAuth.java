// Stand-in for com.quickblox.auth.QBAuth (QuickBlox Android SDK 2.x), which is not served to this
// build; only the member BeamLab calls. The stand-in QuickBlox lives in process memory, so a
// session is always granted; the callback answers at once on the calling thread.
package com.quickblox.auth;

import android.os.Bundle;

import com.quickblox.auth.model.QBSession;
import com.quickblox.core.QBEntityCallback;

public final class QBAuth {

    private QBAuth() {
    }

    public static void createSession(QBEntityCallback<QBSession> callback) {
        if (callback != null) {
            callback.onSuccess(new QBSession(), new Bundle());
        }
    }
}
