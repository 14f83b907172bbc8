package com.samsung.android.snote.control.core.note.settings;

/**
 * Which tool setting panel is shown.
 */
public enum SettingViewMode {
    SETTING_VIEW_MODE_PEN,
    SETTING_VIEW_MODE_TEXT,
    SETTING_VIEW_MODE_REMOVER,
    SETTING_VIEW_MODE_SELECTION;
}
