package com.samsung.android.snote.control.ui.filemanager;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import com.sec.android.easing.SineInOut33;

import com.samsung.android.snote.R;

/**
 * Drives the slide of the page strip and the fade-in of the preview pane, which fades out again on
 * its own after a pause.
 */
public final class PagePreviewAnimator {
	
	/** Context */
    Context context;
    
    Activity activity;
    
    SlideAnimator animatorHelper;

    /** The preview view. */
    View previewView;
    
    /** The anchor view. */
    View anchorView;
    
    /** Whether the preview is hidden when the show animation ends. */
    boolean hideOnEnd = false;

    /** The enabled. */
    boolean enabled = true;

    /** The min height. */
    float minHeight = 0.f;
    
    /** The default height. */
    float defaultHeight = 0.f;

    /** The close height. */
    float closeHeight = 0.f;

    /** The slide range. */
    float slideRange = 0.f;
    
    /** The scroll hold height. */
    float scrollHoldHeight = 0.f;

    /** The shown. */
    public Boolean shown = false;

    /** The cancelled. */
    Boolean cancelled = false;
    
    /** The show listener. */
    final Animation.AnimationListener showListener = new PreviewShowListener(this);
    
    /** The hide listener. */
    private final Animation.AnimationListener hideListener = new PreviewHideListener(this);
    
	public PagePreviewAnimator(Context context) {
		this.context = context;
		
		animatorHelper = new SlideAnimator();
		
		hideOnEnd = false;
		minHeight = this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_page_preview_ani_vetical_height_min);
		defaultHeight = this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_page_preview_ani_vetical_height_default);
		closeHeight = this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_page_preview_ani_vetical_close);
		// Distance between the default and the close height the strip can travel.
		slideRange = defaultHeight - closeHeight;
		scrollHoldHeight = this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_page_preview_ani_vertical_page_scroll_hold);
	}

    /**
     * Starts a short slide of the view towards the default height.
     *
     * @param view the view to slide
     * @param storeLastY not used
     */
    public void startShortSlide(View view, boolean storeLastY) {
        ObjectAnimator animator = null;
        SlideAnimator helper = this.animatorHelper;
        float height = this.defaultHeight;
        if (helper.animatorSet != null) {
            helper.animatorSet.removeAllListeners();
            helper.animatorSet.cancel();
        }
        // Clearing the set first means nothing starts when the view is null.
        helper.animatorSet = null;
        helper.animationState = 0;
        helper.targetView = view;
        if (helper.targetView != null) {
            animator = SlideAnimator.createTranslationAnimator(height, helper.targetView, 50L);
        }
        if (animator != null) {
            helper.animatorSet = new AnimatorSet();
            helper.animatorSet.play(animator);
        }
        if (helper.animatorSet != null) {
            helper.animatorSet.addListener(helper.animatorListener);
            helper.animatorSet.start();
        }
    }

    /**
     * Starts a longer slide of the view through the helper.
     *
     * @param view the view to slide
     * @param storeLastY not used
     */
    public void startLongSlide(View view, boolean storeLastY) {
    	this.animatorHelper.startSlide(view, 200L, true);
    }

    /**
     * Shows the preview pane; it fades out again after a delay.
     *
     * @param force whether the preview fades in animated
     */
    public void showPreview(boolean force) {
        if (this.enabled) {
            float hideAlpha = 0.f;
            long duration = 0;

            if (force) {
                duration = 500L;
                // An animated fade starts from full opacity, not from 0, when the pane is already
                // up or its fade was just cut off and is not set to hide, so it does not flash.
                if (!this.hideOnEnd && (this.shown || this.cancelled)) {
                	hideAlpha = 1.f;
                }
            }

            // This must run before hideOnEnd is cleared and the new animation starts, because it
            // decides whether cancelled is set.
            cancelPreviewAnimation();

            this.hideOnEnd = false;

            if (!force) {
                this.anchorView.setAlpha(1.f);
                this.anchorView.setVisibility(View.VISIBLE);
            }

            AlphaAnimation hideAnimation = new AlphaAnimation(hideAlpha, 1.f);
            hideAnimation.setInterpolator(new SineInOut33());
            hideAnimation.setFillAfter(true);
            hideAnimation.setFillEnabled(true);
            hideAnimation.setDuration(duration);
            // Ending this fade-in schedules the delayed fade-out through hideListener.
            hideAnimation.setAnimationListener(this.hideListener);
            this.previewView.startAnimation(hideAnimation);

            // Alpha is reset because an interrupted fade-out may have left the view partly
            // transparent.
            this.previewView.setAlpha(1.f);
            this.previewView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Cancels an ongoing fade animation.
     */
    public void cancelPreviewAnimation() {
        // Cancelled is true only when a running animation on a shown pane was actually stopped.
        this.cancelled = false;
        if (this.shown) {
            if (this.previewView.getAnimation() != null) {
                this.previewView.getAnimation().cancel();
                this.previewView.animate().cancel();
                this.cancelled = true;
            }
        }
    }
}
