/*
 * Selects recent-style or all-notes drawables for the folder cover lines.
 */
package com.samsung.android.snote.control.ui.filemanager.actionmemo;

enum ActionMemoViewType {
    VIEW_ALL_NOTES,
    VIEW_RECENT_NOTES,
}
