/*
 * Grid callbacks: refresh, movePage with two positions, and the loading and scrolling flags.
 */
package com.samsung.android.snote.control.ui.editpage;

public interface PageGridCallback
{

    public abstract void refresh();

    public abstract void movePage(int i, int j);

    public abstract void setLoading(boolean flag);

    public abstract void setScrolling(boolean flag);
}
