package com.samsung.android.snote.control.ui.filemanager.listener;

/**
 * Marks a screen whose list items can be selected.
 */
public interface SelectionStateListener {
}
