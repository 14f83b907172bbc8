/*
 * Runs once after the dialog first appears. It jumps the tab strip to an x equal to the tab
 * widget's width, then scrolls it back to zero with the view's custom scroller, or with
 * smoothScrollBy when there is none.
 */
package com.samsung.android.snote.control.ui.object.insert.property;

import com.samsung.android.snote.view.object.panel.property.PropertyCustomHorizontalScrollView;

final class DialogScrollRunnable
    implements Runnable
{

    final InsertObjectPropertyDialog owner;

    DialogScrollRunnable(InsertObjectPropertyDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        owner.tabScroll.scrollTo(owner.tabWidget.getWidth(), 0);
        PropertyCustomHorizontalScrollView view = owner.tabScroll;
        int dx = 0 - view.getScrollX();
        int dy = 0 - view.getScrollY();
        // without a custom scroller fall back to the default smooth scroll
        if(view.scroller == null)
        {
            view.smoothScrollBy(dx, dy);
        } else
        if(view.getChildCount() != 0)
        {
            int viewportWidth = view.getWidth() - view.getPaddingRight() - view.getPaddingLeft();
            // Clamping keeps the target in range. E.g. a child 900 wide in a 600 viewport gives a
            // max of 300, and a scrollX of 300 yields delta -300 and a 900 ms animation.
            int maxScroll = Math.max(0, view.getChildAt(0).getWidth() - viewportWidth);
            int scrollX = view.getScrollX();
            int delta = Math.max(0, Math.min(dx + scrollX, maxScroll)) - scrollX;
            view.scroller.startScroll(scrollX, view.getScrollY(), delta, 0, Math.abs(delta * 3));
            view.invalidate();
        }
    }
}
