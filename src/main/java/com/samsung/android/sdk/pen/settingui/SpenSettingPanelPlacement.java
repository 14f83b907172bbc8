package com.samsung.android.sdk.pen.settingui;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Placement rules that the eraser, remover, selection and text settings panels share: a panel moves inside
 * the canvas layout, and its title's indicator points at the button that opened it.
 */
final class SpenSettingPanelPlacement {

    private static final char[] ARABIC_DIGITS = { '\u0660', '\u0661', '\u0662', '\u0663', '\u0664', '\u0665',
            '\u0666', '\u0667', '\u0668', '\u0669' };

    private SpenSettingPanelPlacement() {
    }

    /** The area a panel may be moved in: the canvas layout, in window coordinates. */
    static Rect movableRect(View canvasLayout) {
        Rect rect = new Rect();
        if (canvasLayout != null) {
            int[] location = new int[2];
            canvasLayout.getLocationInWindow(location);
            rect.set(location[0], location[1], location[0] + canvasLayout.getWidth(),
                    location[1] + canvasLayout.getHeight());
        }
        return rect;
    }

    /** Moves the panel to (x, y), kept whole inside the canvas once the canvas has a size. */
    static void place(View panel, View canvasLayout, int x, int y) {
        if (!(panel.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) panel.getLayoutParams();
        int left = x;
        int top = y;
        if (canvasLayout != null && canvasLayout.getWidth() > 0) {
            left = Math.max(0, Math.min(left, canvasLayout.getWidth() - panel.getWidth()));
            top = Math.max(0, Math.min(top, canvasLayout.getHeight() - panel.getHeight()));
        }
        params.leftMargin = left;
        params.topMargin = top;
        panel.setLayoutParams(params);
    }

    /** Shows the title's indicator at x; a negative x hides it. */
    static void placeIndicator(ImageView indicator, int x) {
        if (x < 0) {
            indicator.setVisibility(View.GONE);
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
        params.leftMargin = x;
        indicator.setLayoutParams(params);
        indicator.setVisibility(View.VISIBLE);
    }

    /** The text with its digits written as Arabic-Indic digits. */
    static String toArabicDigits(String text) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            builder.append(c >= '0' && c <= '9' ? ARABIC_DIGITS[c - '0'] : c);
        }
        return builder.toString();
    }
}
