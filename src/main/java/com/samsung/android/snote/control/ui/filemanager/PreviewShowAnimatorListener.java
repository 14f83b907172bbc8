package com.samsung.android.snote.control.ui.filemanager;

import android.animation.Animator;

/**
 * Follows the page preview's slide-in that RecentHandler starts: the preview counts as playing
 * until the slide ends or is cancelled, so the pager's touch listeners hold off meanwhile.
 */
final class PreviewShowAnimatorListener implements Animator.AnimatorListener {
    final MainHomeRecentFragment fragment;

    PreviewShowAnimatorListener(MainHomeRecentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        this.fragment.mIsPlayingPreviewAni = true;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        this.fragment.mIsPlayingPreviewAni = false;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        this.fragment.mIsPlayingPreviewAni = false;
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
