/*
 * When the mini-mode fade-out animation ends, hides the mini view and updates the window layout
 * with code 100002. For a memo opened through a quick-memo intent, it then clears that marker and
 * asks the service to close when the quick-memo path is non-empty and differs from the action-memo
 * path.
 */
package com.samsung.android.snote.control.ui.quickmemo.service;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class FadeOutListener extends AnimatorListenerAdapter
{
    FadeOutListener(ToolbarButtonClickListener toolbarbuttonclicklistener)
    {
        parent = toolbarbuttonclicklistener;
    }

    @Override
    public final void onAnimationEnd(Animator animator)
    {
        if (parent.service.changeSizeMini != null)
            parent.service.changeSizeMini.setVisibility(View.GONE);
        parent.service.updateWindowLayout(100002);
        if (parent.service.quickMemoIntent)
        {
            parent.service.quickMemoIntent = false;
            if (!"".equals(parent.service.pathFromQuickMemo) && !parent.service.pathFromQuickMemo.equals(parent.service.actionMemoPath))
                parent.service.requestClose(10);
        }
    }

    final ToolbarButtonClickListener parent;
}
