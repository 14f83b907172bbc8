/*
 * Long-press callback given the item position; returns true when handled.
 */
package com.samsung.android.snote.control.ui.editpage;

public interface ItemLongClickListener
{

    public abstract boolean onItemLongClick(int i);
}
