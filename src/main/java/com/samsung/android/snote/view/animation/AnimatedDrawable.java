package com.samsung.android.snote.view.animation;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

/**
 * A Drawable than can be animated by using an Animation. The Animation is applied
 * to the drawable by manipulating its Matrix.
 */
public final class AnimatedDrawable extends WrapperDrawable {
    /** Transformation used to apply an animation to the drawable. **/
    private final Transformation transformation = new Transformation();
    /** Animation that is applied to drawable. */
    public Animation animation;

    public AnimatedDrawable(final Drawable wrapped) {
        super(wrapped);
    }

    /** Answer true if this drawable's animation has started. */
    public boolean isStarted() {
        return this.animation != null && this.animation.hasStarted();
    }

    /** Answer true if this drawable's animation has ended. */
    public boolean isEnded() {
        return this.animation == null || this.animation.hasEnded();
    }

    /**
     * With no animation the wrapped drawable is drawn untransformed.
     */
    @Override
    public void draw(final Canvas canvas) {
        Drawable wrapped = this.wrapped;
        if (wrapped != null) {
            // Save and restore keep the animation matrix from leaking into later drawing on the
            // same canvas.
            int restoreTo = canvas.save();
            Animation animation = this.animation;
            if (animation != null) {
                final Transformation transformation = this.transformation;
                // Samples the animation at the shared animation clock so it stays in step with
                // view animations.
                animation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), transformation);
                canvas.concat(transformation.getMatrix());
            }
            wrapped.draw(canvas);
            canvas.restoreToCount(restoreTo);
        }
    }
}
