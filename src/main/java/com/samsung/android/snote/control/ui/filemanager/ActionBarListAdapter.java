package com.samsung.android.snote.control.ui.filemanager;

/**
 * The action bar's list adapter that EmptyClickListener2 is made for; it holds no state of its own.
 */
final class ActionBarListAdapter {
}
