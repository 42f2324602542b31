// Stand-in for mehdi.sakout.fancybuttons.FancyButton (FancyButtons), which is not served to this
// build (it was on jcenter); only the members BeamLab calls. A small working button: a clickable
// horizontal LinearLayout holding an optional icon and a text label. From its layout it reads
// fb_text, fb_textColor, fb_defaultColor and fb_iconResource in the app namespace (declared in
// stubs/res/values/attrs.xml), through the AttributeSet by name, so it needs no R class.
package mehdi.sakout.fancybuttons;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FancyButton extends LinearLayout {

    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final TextView label;
    private ImageView icon;

    public FancyButton(Context context) {
        this(context, null);
    }

    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setClickable(true);
        setFocusable(true);
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "gravity") == null) {
            setGravity(Gravity.CENTER);
        }
        if (getPaddingLeft() == 0 && getPaddingTop() == 0 && getPaddingRight() == 0 && getPaddingBottom() == 0) {
            int h = dp(12), v = dp(8);
            setPadding(h, v, h, v);
        }

        label = new TextView(context);
        // Touches on the label must reach the button itself.
        label.setClickable(false);
        label.setFocusable(false);
        label.setDuplicateParentStateEnabled(true);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        if (attrs != null) {
            CharSequence text = readText(attrs, "fb_text");
            if (text != null) {
                label.setText(text);
            }
            Integer textColor = readColor(attrs, "fb_textColor");
            if (textColor != null) {
                label.setTextColor(textColor);
            }
            Integer background = readColor(attrs, "fb_defaultColor");
            if (background != null) {
                GradientDrawable shape = new GradientDrawable();
                shape.setColor(background);
                shape.setCornerRadius(dp(4));
                setBackground(shape);
            }
            int iconRes = attrs.getAttributeResourceValue(APP_NS, "fb_iconResource", 0);
            if (iconRes != 0) {
                setIconResource(iconRes);
            }
        }
    }

    public void setText(String text) {
        label.setText(text);
    }

    /** Shows the drawable with this resource id before the label. */
    public void setIconResource(int drawableRes) {
        if (icon == null) {
            icon = new ImageView(getContext());
            icon.setClickable(false);
            icon.setFocusable(false);
            icon.setDuplicateParentStateEnabled(true);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.rightMargin = dp(8);
            lp.gravity = Gravity.CENTER_VERTICAL;
            addView(icon, 0, lp);
        }
        icon.setImageResource(drawableRes);
    }

    private CharSequence readText(AttributeSet attrs, String name) {
        int res = attrs.getAttributeResourceValue(APP_NS, name, 0);
        if (res != 0) {
            try {
                return getResources().getText(res);
            } catch (RuntimeException ignored) {
                // not a string resource: fall back to the raw value
            }
        }
        return attrs.getAttributeValue(APP_NS, name);
    }

    private Integer readColor(AttributeSet attrs, String name) {
        int res = attrs.getAttributeResourceValue(APP_NS, name, 0);
        if (res != 0) {
            try {
                return getContext().getColor(res);
            } catch (RuntimeException ignored) {
                // not a colour resource: fall back to the raw value
            }
        }
        String value = attrs.getAttributeValue(APP_NS, name);
        if (value == null) {
            return null;
        }
        value = value.trim();
        if (value.startsWith("#") && (value.length() == 4 || value.length() == 5)) {
            // #RGB / #ARGB: double every digit.
            StringBuilder full = new StringBuilder("#");
            for (int i = 1; i < value.length(); i++) {
                full.append(value.charAt(i)).append(value.charAt(i));
            }
            value = full.toString();
        }
        try {
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }
}
