// Stand-in for com.quickblox.core.exception.QBResponseException (QuickBlox Android SDK 2.x), which
// is not served to this build; BeamLab only reads getMessage().
package com.quickblox.core.exception;

public class QBResponseException extends Exception {
    private static final long serialVersionUID = 1L;

    public QBResponseException(String message) {
        super(message);
    }
}
