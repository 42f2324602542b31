// Stand-in for com.quickblox.customobjects.model.QBCustomObject (QuickBlox Android SDK 2.x), which
// is not served to this build; only the members BeamLab and the QBCustomObjects stand-in use.
// A record of a named class, with an id and a map of fields.
package com.quickblox.customobjects.model;

import java.util.HashMap;

public class QBCustomObject {

    private String className;
    private String customObjectId;
    private HashMap<String, Object> fields = new HashMap<>();

    public QBCustomObject() {
    }

    public QBCustomObject(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getCustomObjectId() {
        return customObjectId;
    }

    public void setCustomObjectId(String customObjectId) {
        this.customObjectId = customObjectId;
    }

    public Object get(String field) {
        return fields.get(field);
    }

    public void put(String field, Object value) {
        fields.put(field, value);
    }

    public HashMap<String, Object> getFields() {
        return fields;
    }

    public void setFields(HashMap<String, Object> fields) {
        this.fields = fields != null ? fields : new HashMap<String, Object>();
    }
}
