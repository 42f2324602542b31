// Stand-in for com.quickblox.users.model.QBUser (QuickBlox Android SDK 2.x), which is not served
// to this build; only the members BeamLab and the QBUsers stand-in use.
package com.quickblox.users.model;

public class QBUser {

    private final String login;
    private final String password;

    public QBUser(String login, String password) {
        this.login = login;
        this.password = password;
    }

    public String getLogin() {
        return login;
    }

    public String getPassword() {
        return password;
    }
}
