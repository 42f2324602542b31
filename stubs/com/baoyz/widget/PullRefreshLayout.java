// Stand-in for com.baoyz.widget.PullRefreshLayout (PullRefreshLayout), which is not served to this
// build (it was on jcenter); only the members BeamLab calls. A FrameLayout around one scrolling
// child: dragging down while the child is at its top, past a threshold, shows a small spinner and
// calls OnRefreshListener.onRefresh(); setRefreshing shows or hides the spinner.
package com.baoyz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class PullRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener listener;
    private ProgressBar spinner;
    private boolean refreshing;

    private final int touchSlop;
    private final int triggerDistance;
    private float startY;
    private boolean dragging;

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = dp(64);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        if (refreshing) {
            ensureSpinner();
            spinner.setVisibility(VISIBLE);
            spinner.bringToFront();
        } else if (spinner != null) {
            spinner.setVisibility(GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing || getTarget() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && ev.getY() - startY > touchSlop && atTop()) {
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing || getTarget() == null) {
            return super.onTouchEvent(ev);
        }
        float dy = ev.getY() - startY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && dy > touchSlop && atTop()) {
                    dragging = true;
                }
                if (dragging) {
                    // Follow the finger at half speed, no further than the trigger distance.
                    getTarget().setTranslationY(Math.max(0f, Math.min(dy / 2f, triggerDistance)));
                }
                return true;
            case MotionEvent.ACTION_UP:
                boolean pulledFarEnough = dragging && dy >= triggerDistance;
                // On release, the stub puts the child straight back with no animation, unlike the
                // library, which animates its offset back to the start.
                endDrag();
                if (pulledFarEnough) {
                    setRefreshing(true);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                return true;
        }
        return true;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        // While the child is at its top a downward pull belongs to this layout.
        View target = getTarget();
        if (disallow && target != null && !target.canScrollVertically(-1)) {
            return;
        }
        super.requestDisallowInterceptTouchEvent(disallow);
    }

    private void endDrag() {
        dragging = false;
        View target = getTarget();
        if (target != null) {
            target.setTranslationY(0f);
        }
    }

    private boolean atTop() {
        View target = getTarget();
        return target != null && !target.canScrollVertically(-1);
    }

    /** The scrolling child: the first child that is not the spinner. */
    private View getTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != spinner) {
                return child;
            }
        }
        return null;
    }

    /**
     * The stub shows a plain small ProgressBar. The library instead draws its own refresh
     * drawable, chosen with setRefreshStyle, which the stub does not offer.
     */
    private void ensureSpinner() {
        if (spinner == null) {
            spinner = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
            spinner.setIndeterminate(true);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            lp.topMargin = dp(8);
            addView(spinner, lp);
        }
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }
}
