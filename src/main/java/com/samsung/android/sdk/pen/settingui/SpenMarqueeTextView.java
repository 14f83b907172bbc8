package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view of a drop-down row that scrolls a long text as a marquee without holding the focus.
 */
public class SpenMarqueeTextView extends TextView {
    public SpenMarqueeTextView(Context context) {
        super(context);
    }

    public SpenMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
