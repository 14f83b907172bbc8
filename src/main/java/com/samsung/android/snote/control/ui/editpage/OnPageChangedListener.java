/*
 * A callback with no arguments that the page click listeners call, when one is set, after they
 * delete a page.
 */
package com.samsung.android.snote.control.ui.editpage;

public interface OnPageChangedListener
{
    public void onChanged();
}
