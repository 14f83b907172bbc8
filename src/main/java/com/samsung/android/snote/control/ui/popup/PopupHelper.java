package com.samsung.android.snote.control.ui.popup;

import android.widget.PopupWindow;

/**
 * Keeps the popup window that is currently shown, so that a screen can close it when what it acts
 * on goes away.
 */
public class PopupHelper {
    public static PopupWindow current;
}
