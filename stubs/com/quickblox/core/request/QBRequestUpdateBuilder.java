// Stand-in for com.quickblox.core.request.QBRequestUpdateBuilder (QuickBlox Android SDK 2.x), which
// is not served to this build; only the member BeamLab calls (inc), plus applyTo(), which the
// QBCustomObjects stand-in uses to carry out the increments.
package com.quickblox.core.request;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QBRequestUpdateBuilder {

    private final List<String> fields = new ArrayList<>();
    private final List<Object> amounts = new ArrayList<>();

    public QBRequestUpdateBuilder() {
    }

    /** Add amount to the numeric field. */
    public QBRequestUpdateBuilder inc(String field, Object amount) {
        fields.add(field);
        amounts.add(amount);
        return this;
    }

    /**
     * Applies the increments to the object fields (stand-in helper). A missing field counts as 0;
     * whole numbers stay Integer while they fit. Throws IllegalArgumentException when the field or
     * the amount is not a number.
     */
    public void applyTo(Map<String, Object> objectFields) {
        for (int i = 0; i < fields.size(); i++) {
            String field = fields.get(i);
            Object current = objectFields.get(field);
            Object amount = amounts.get(i);
            if (current == null) {
                current = 0;
            }
            if (!(current instanceof Number) || !(amount instanceof Number)) {
                throw new IllegalArgumentException("Field " + field + " cannot be incremented by " + amount);
            }
            Number a = (Number) current;
            Number b = (Number) amount;
            Object result;
            if (isWhole(a) && isWhole(b)) {
                long sum = a.longValue() + b.longValue();
                result = (sum >= Integer.MIN_VALUE && sum <= Integer.MAX_VALUE) ? (Object) (int) sum : (Object) sum;
            } else {
                result = a.doubleValue() + b.doubleValue();
            }
            objectFields.put(field, result);
        }
    }

    private static boolean isWhole(Number n) {
        return n instanceof Integer || n instanceof Long || n instanceof Short || n instanceof Byte;
    }
}
