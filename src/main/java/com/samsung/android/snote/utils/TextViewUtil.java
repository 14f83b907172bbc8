/*
 * Sets a TextView's text size in raw pixels, with no density or font-scale conversion.
 */
package com.samsung.android.snote.utils;

import android.util.TypedValue;
import android.widget.TextView;

public class TextViewUtil {

    public static void setTextSizePx(TextView textView, float fontSizePx) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizePx);
    }

}
