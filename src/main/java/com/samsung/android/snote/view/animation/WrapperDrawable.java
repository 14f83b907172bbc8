package com.samsung.android.snote.view.animation;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * A simple decorator class that forwards the not-overridden drawing methods to
 * its wrapped Drawable.
 * Wrapped may be safely set to null, in which case this Drawable will degrade to
 * no-op.
 *
 */
public class WrapperDrawable extends Drawable {
    /**
     * We have to track whether this drawable was mutated so we can
     * dispatch a mutation to our wrapped Drawable only once in {@link #mutate()}.
     * mutated is valid only after successful call to {@link #mutate}.
     */
    private boolean mutated;
    /** Wrapped Drawable; may be null. */
    public Drawable wrapped;
    public WrapperDrawable(final Drawable wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public void draw(final Canvas canvas) {
        if (this.wrapped != null) {
            this.wrapped.draw(canvas);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        Drawable wrapped = this.wrapped;
        // -1 signals no intrinsic size, matching the Drawable convention.
        return wrapped != null ? wrapped.getIntrinsicWidth() : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        Drawable wrapped = this.wrapped;
        return wrapped != null ? wrapped.getIntrinsicHeight() : -1;
    }

    @Override
    public int getOpacity() {
        Drawable wrapped = this.wrapped;
        // With nothing wrapped, reports TRANSPARENT so nothing is assumed to be drawn.
        return wrapped != null ? wrapped.getOpacity() : PixelFormat.TRANSPARENT;
    }

    @Override
    public void setFilterBitmap(final boolean filter) {
        Drawable wrapped = this.wrapped;
        if (wrapped != null) {
            wrapped.setFilterBitmap(filter);
        }
    }

    @Override
    public void setDither(final boolean dither) {
        Drawable wrapped = this.wrapped;
        if (wrapped != null) {
            wrapped.setDither(dither);
        }
    }

    @Override
    public void setColorFilter(final ColorFilter cf) {
        Drawable wrapped = this.wrapped;
        if (wrapped != null) {
            wrapped.setColorFilter(cf);
        }
    }

    @Override
    public void setAlpha(final int alpha) {
        Drawable wrapped = this.wrapped;
        if (wrapped != null) {
            wrapped.setAlpha(alpha);
        }
    }

    @Override
    public Drawable mutate() {
        Drawable wrapped = this.wrapped;
        // With nothing wrapped, mutate does nothing and the flag stays false, so a later call can
        // still mutate a drawable set afterwards.
        if ((wrapped != null) &&
            (!this.mutated) &&
            (super.mutate() == this)) {
            wrapped.mutate();
            this.mutated = true;
        }

        return this;
    }
}
