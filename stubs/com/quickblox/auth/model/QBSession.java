// Stand-in for com.quickblox.auth.model.QBSession (QuickBlox Android SDK 2.x), which is not served
// to this build. BeamLab only receives it from QBAuth.createSession and calls nothing on it.
package com.quickblox.auth.model;

public class QBSession {
    public QBSession() {
    }
}
