/*
 * Plain holder for one tag: its text, a checked flag and a count.
 */
package com.samsung.android.snote.control.ui.commom;

final class TagItem {
    public int count;
    public boolean checked;
    public String tag;
}
