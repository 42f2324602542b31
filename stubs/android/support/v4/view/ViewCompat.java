// Stand-in for android.support.v4.view.ViewCompat (com.android.support:support-v4), which is not
// served to this build; only the member GraphView 4.2.2 calls, checked with javap.
package android.support.v4.view;

import android.view.View;

public final class ViewCompat {

    private ViewCompat() {
    }

    public static void postInvalidateOnAnimation(View view) {
        view.postInvalidateOnAnimation();
    }
}
