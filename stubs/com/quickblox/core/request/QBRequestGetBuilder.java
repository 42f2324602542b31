// Stand-in for com.quickblox.core.request.QBRequestGetBuilder (QuickBlox Android SDK 2.x), which is
// not served to this build; only the member BeamLab calls (eq), plus matches(), which the
// QBCustomObjects stand-in uses to apply the filters.
package com.quickblox.core.request;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QBRequestGetBuilder {

    private final List<String> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    public QBRequestGetBuilder() {
    }

    /** Keep only objects whose field equals value. */
    public QBRequestGetBuilder eq(String field, Object value) {
        fields.add(field);
        values.add(value);
        return this;
    }

    /** True when the given object fields pass every eq filter (stand-in helper). */
    public boolean matches(Map<String, Object> objectFields) {
        for (int i = 0; i < fields.size(); i++) {
            if (!sameValue(objectFields.get(fields.get(i)), values.get(i))) {
                return false;
            }
        }
        return true;
    }

    private static boolean sameValue(Object stored, Object wanted) {
        if (stored == null || wanted == null) {
            return stored == wanted;
        }
        if (stored instanceof Number && wanted instanceof Number) {
            return ((Number) stored).doubleValue() == ((Number) wanted).doubleValue();
        }
        return stored.equals(wanted);
    }
}
