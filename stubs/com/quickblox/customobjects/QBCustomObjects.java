// Stand-in for com.quickblox.customobjects.QBCustomObjects (QuickBlox Android SDK 2.x), which is
// not served to this build; only the members BeamLab calls. Custom objects are kept in process
// memory by id; callers get copies. Callbacks answer at once on the calling thread.
package com.quickblox.customobjects;

import android.os.Bundle;

import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.request.QBRequestGetBuilder;
import com.quickblox.core.request.QBRequestUpdateBuilder;
import com.quickblox.customobjects.model.QBCustomObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class QBCustomObjects {

    /** id -> stored object, in creation order. */
    private static final Map<String, QBCustomObject> STORE = new LinkedHashMap<>();

    private QBCustomObjects() {
    }

    /** Objects of className that pass the builder's eq filters (all of them if builder is null). */
    public static void getObjects(String className, QBRequestGetBuilder builder,
                                  QBEntityCallback<ArrayList<QBCustomObject>> callback) {
        if (className == null || className.isEmpty()) {
            fail(callback, "class name is required");
            return;
        }
        ArrayList<QBCustomObject> found = new ArrayList<>();
        synchronized (STORE) {
            for (QBCustomObject stored : STORE.values()) {
                if (className.equals(stored.getClassName())
                        && (builder == null || builder.matches(stored.getFields()))) {
                    found.add(copy(stored));
                }
            }
        }
        if (callback != null) {
            callback.onSuccess(found, new Bundle());
        }
    }

    /** Stores a copy of the object under a new id and returns that copy. */
    public static void createObject(QBCustomObject object, QBEntityCallback<QBCustomObject> callback) {
        if (object == null || object.getClassName() == null || object.getClassName().isEmpty()) {
            fail(callback, "class name is required");
            return;
        }
        QBCustomObject created = copy(object);
        QBCustomObject result;
        synchronized (STORE) {
            String id;
            do {
                id = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
            } while (STORE.containsKey(id));
            created.setCustomObjectId(id);
            STORE.put(id, created);
            result = copy(created);
        }
        if (callback != null) {
            callback.onSuccess(result, new Bundle());
        }
    }

    /**
     * Replaces the given fields of the stored object with the same id, then applies the builder's
     * increments. Fails when no object has that id or the class name does not match.
     */
    public static void updateObject(QBCustomObject object, QBRequestUpdateBuilder builder,
                                    QBEntityCallback<QBCustomObject> callback) {
        String error = null;
        QBCustomObject result = null;
        synchronized (STORE) {
            QBCustomObject stored = object == null ? null : STORE.get(object.getCustomObjectId());
            if (stored == null) {
                error = "Object not found";
            } else if (object.getClassName() != null && !object.getClassName().equals(stored.getClassName())) {
                error = "Object not found in class " + object.getClassName();
            } else {
                HashMap<String, Object> fields = new HashMap<>(stored.getFields());
                fields.putAll(object.getFields());
                try {
                    if (builder != null) {
                        builder.applyTo(fields);
                    }
                    stored.setFields(fields);
                    result = copy(stored);
                } catch (IllegalArgumentException e) {
                    error = e.getMessage();
                }
            }
        }
        if (error != null) {
            fail(callback, error);
        } else if (callback != null) {
            callback.onSuccess(result, new Bundle());
        }
    }

    private static QBCustomObject copy(QBCustomObject source) {
        QBCustomObject copy = new QBCustomObject(source.getClassName());
        copy.setCustomObjectId(source.getCustomObjectId());
        copy.setFields(new HashMap<>(source.getFields()));
        return copy;
    }

    private static <T> void fail(QBEntityCallback<T> callback, String message) {
        if (callback != null) {
            callback.onError(new QBResponseException(message));
        }
    }
}
