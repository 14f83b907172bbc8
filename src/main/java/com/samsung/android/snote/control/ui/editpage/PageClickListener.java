/*
 * Callback for a tap on a page, given its index.
 */
package com.samsung.android.snote.control.ui.editpage;

public interface PageClickListener
{

    public abstract void onPageClick(int i);
}
