/*
 * Three template modes: all, portrait only, or landscape only.
 */
package com.samsung.android.snote.control.ui.util;

public enum TemplateMode {
    MODE_ALL, MODE_PORTRAIT, MODE_LANDSCAPE
}
