/*
 * Starts the 0.9 press-down scale on a tapped grid frame and leaves the page lookup and opening to
 * ClickAnimationRunnable once the scale ends.
 */
package com.samsung.android.snote.control.ui.filemanager.viewbylocation;

import android.view.View;

final class ItemClickListener implements View.OnClickListener
{
    final ViewByResultAdapter adapter;
    
    ItemClickListener(final ViewByResultAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(final View v)
    {
        // A long press sets this flag, and the click that follows it is swallowed here instead of
        // opening the page.
        if (this.adapter.justLongClicked == true)
        {
            this.adapter.justLongClicked = false;
        }
        else if (v != null && (ItemViewHolder)v.getTag() != null)
        {
            v.animate().scaleX(0.9f).scaleY(0.9f).setDuration(150).withEndAction(new ClickAnimationRunnable(this, v));
        }
    }
};
