/*
 * Supplies the view for a given position.
 */
package com.samsung.android.snote.control.ui.editpage;

import android.view.View;

public interface PageViewProvider
{

    public abstract View getView(int i);
}
