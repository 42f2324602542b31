// Stand-in for com.quickblox.core.QBEntityCallback (QuickBlox Android SDK 2.x), which is not served
// to this build; only the members BeamLab implements.
package com.quickblox.core;

import android.os.Bundle;

import com.quickblox.core.exception.QBResponseException;

public interface QBEntityCallback<T> {
    void onSuccess(T result, Bundle params);

    void onError(QBResponseException e);
}
