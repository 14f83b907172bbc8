/*
 * Kinds of pending paste; FileTreeManager will not paste while the type is PASTE_TYPE_NONE, and it
 * resets to that when a paste finishes.
 */
package com.samsung.android.snote.control.core.filemanager;

public enum PasteType
{
    PASTE_TYPE_NONE, 
    PASTE_TYPE_COPY, 
    PASTE_TYPE_MOVE, 
    PASTE_TYPE_MOVE_TO_SECRET, 
    PASTE_TYPE_RESTORE_FROM_SECRET,
    PASTE_TYPE_LONG_CLICK_MOVE_TO_SECRET,
    PASTE_TYPE_LONG_CLICK_RESTORE_FROM_SECRET;
}
