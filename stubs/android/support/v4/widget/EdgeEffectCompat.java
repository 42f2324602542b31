// Stand-in for android.support.v4.widget.EdgeEffectCompat (com.android.support:support-v4), which
// is not served to this build; only the members GraphView 4.2.2 (Viewport) calls, checked with
// javap. It wraps the platform android.widget.EdgeEffect.
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.EdgeEffect;

public final class EdgeEffectCompat {

    private final EdgeEffect edgeEffect;

    public EdgeEffectCompat(Context context) {
        edgeEffect = new EdgeEffect(context);
    }

    public void setSize(int width, int height) {
        edgeEffect.setSize(width, height);
    }

    public boolean isFinished() {
        return edgeEffect.isFinished();
    }

    /** Returns true: the platform effect asks for a redraw after every pull. */
    public boolean onPull(float deltaDistance) {
        edgeEffect.onPull(deltaDistance);
        return true;
    }

    /** Returns true when the effect is still running and needs a redraw. */
    public boolean onRelease() {
        edgeEffect.onRelease();
        return !edgeEffect.isFinished();
    }

    public boolean draw(Canvas canvas) {
        return edgeEffect.draw(canvas);
    }
}
