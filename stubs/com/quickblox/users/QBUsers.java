// Stand-in for com.quickblox.users.QBUsers (QuickBlox Android SDK 2.x), which is not served to this
// build; only the members BeamLab calls. Users are kept in process memory (login -> password);
// callbacks answer at once on the calling thread.
package com.quickblox.users;

import android.os.Bundle;

import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.model.QBUser;

import java.util.HashMap;
import java.util.Map;

public final class QBUsers {

    private static final Map<String, String> PASSWORDS = new HashMap<>();

    private QBUsers() {
    }

    /** Registers a new login; fails when the login or password is empty or the login is taken. */
    public static void signUp(QBUser user, QBEntityCallback<QBUser> callback) {
        String error = null;
        QBUser created = null;
        if (user == null || isEmpty(user.getLogin()) || isEmpty(user.getPassword())) {
            error = "login and password are required";
        } else {
            synchronized (PASSWORDS) {
                if (PASSWORDS.containsKey(user.getLogin())) {
                    error = "login has already been taken";
                } else {
                    PASSWORDS.put(user.getLogin(), user.getPassword());
                    created = new QBUser(user.getLogin(), user.getPassword());
                }
            }
        }
        answer(callback, created, error);
    }

    /** Signs in a registered login; fails for an unknown login or a wrong password. */
    public static void signIn(QBUser user, QBEntityCallback<QBUser> callback) {
        String error = null;
        QBUser signedIn = null;
        if (user == null || user.getLogin() == null) {
            error = "Unauthorized";
        } else {
            String stored;
            synchronized (PASSWORDS) {
                stored = PASSWORDS.get(user.getLogin());
            }
            if (stored == null || !stored.equals(user.getPassword())) {
                error = "Unauthorized";
            } else {
                signedIn = new QBUser(user.getLogin(), stored);
            }
        }
        answer(callback, signedIn, error);
    }

    private static void answer(QBEntityCallback<QBUser> callback, QBUser result, String error) {
        if (callback == null) {
            return;
        }
        if (error != null) {
            callback.onError(new QBResponseException(error));
        } else {
            callback.onSuccess(result, new Bundle());
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
