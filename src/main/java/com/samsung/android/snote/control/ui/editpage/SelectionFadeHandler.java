package com.samsung.android.snote.control.ui.editpage;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.Iterator;

/**
 * Message from the loading path resets the grid to normal mode and restores the animating views.
 */
final class SelectionFadeHandler extends Handler
{
    private final WeakReference<PageListFragment> pageRef;

    SelectionFadeHandler(PageListFragment pageList)
    {
        // A weak reference so a pending message does not keep the fragment alive; a message that
        // arrives after it is gone is ignored.
        this.pageRef = new WeakReference<PageListFragment>(pageList);
    }

    @Override
    public final void handleMessage(Message msg)
    {
        PageListFragment p1 = this.pageRef.get();
        if (p1 == null)
        {
            return;
        }
        p1.editMode = EditMode.NORMAL;
        p1.gridAdapter.setEditMode(p1.editMode);
        p1.updateEditUi();
        p1.gridAdapter.notifyDataSetChanged();
        Iterator<View> localIterator = p1.animatingViews.iterator();
        while (localIterator.hasNext())
        {
            View localView = localIterator.next();
            localView.setAlpha(1.0F);
        }
    }
}
