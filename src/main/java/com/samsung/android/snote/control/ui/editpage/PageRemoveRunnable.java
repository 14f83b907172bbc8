/*
 * Delayed step posted by PageRemoveAnimationListener that clears the pressed state of its grid
 * once the removal animation has ended.
 */
package com.samsung.android.snote.control.ui.editpage;

final class PageRemoveRunnable
    implements Runnable
{
    final PageRemoveAnimationListener owner;

    PageRemoveRunnable(PageRemoveAnimationListener pageremoveanimationlistener)
    {
        owner = pageremoveanimationlistener;
    }

    @Override
    public final void run()
    {
        PageGridView.clearPressedState(owner.grid);
    }
}
