/*
 * Sets a hover popup's text and gravity, and shows or dismisses the popup.
 */
package com.samsung.android.spen.libinterface;

/**
 * A view's hover popup.
 */
public interface HoverPopupWindowInterface {
    void setContent(CharSequence content);

    void setPopupGravity(int gravity);

    void show();

    void dismiss();
}
