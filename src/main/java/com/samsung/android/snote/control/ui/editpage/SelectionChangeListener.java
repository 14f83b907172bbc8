/*
 * Selection callback; the remove animation passes useLargeThumbnail and a position.
 */
package com.samsung.android.snote.control.ui.editpage;

public interface SelectionChangeListener
{

    public abstract void onSelectionChanged(boolean flag, int i);
}
