package com.samsung.android.snote.control.ui.quickmemo.service;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Finishes the close fade: hides the fade view and signals 100002.
 */
final class FadeOutListener extends AnimatorListenerAdapter
{
    FadeOutListener(ToolbarButtonClickListener toolbarbuttonclicklistener)
    {
        parent = toolbarbuttonclicklistener;
    }

    @Override
    public final void onAnimationEnd(Animator animator)
    {
        if (parent.service.fadeView != null)
            parent.service.fadeView.setVisibility(View.GONE);
        QuickMemo_Service.access$13900(parent.service, 100002);
        if (parent.service.isCloseRequested)
        {
            QuickMemo_Service.access$18900(parent.service, false);
            // Action 10 runs only when a close is requested and a new, non-empty path differs from
            // the saved path.
            if (!"".equals(parent.service.newFilePath) && !parent.service.newFilePath.equals(parent.service.savedFilePath))
                QuickMemo_Service.access$15800(parent.service, 10);
        }
    }

    final ToolbarButtonClickListener parent;
}
