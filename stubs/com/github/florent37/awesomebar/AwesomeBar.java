// Stand-in for com.github.florent37.awesomebar.AwesomeBar, which is not served to this build
// (it was on jcenter). BeamLab only declares a field of this type (AppMenu) and never uses it,
// so this is a plain, empty view container.
package com.github.florent37.awesomebar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AwesomeBar extends FrameLayout {

    public AwesomeBar(Context context) {
        super(context);
    }

    public AwesomeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
