/*
 * A FrameLayout that tracks a checked flag and exposes it as the platform checked drawable state.
 * Calling setChecked or toggle refreshes the drawable state, which lets background selectors show
 * the current value.
 */
package com.samsung.android.snote.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.FrameLayout;

public class SnoteCheckableFrameLayout extends FrameLayout implements Checkable {

    private static final int[] checkedStateSet = {
        android.R.attr.state_checked
    };

    private boolean checked = false;


    public SnoteCheckableFrameLayout(final Context context) {
        super(context);
    }


    public SnoteCheckableFrameLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }


    public SnoteCheckableFrameLayout(final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected int[] onCreateDrawableState(final int extraSpace) {
        // Asking the parent for one extra slot leaves room for state_checked; without it,
        // mergeDrawableStates would have no free space to write into.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);

        if (isChecked()) {
            mergeDrawableStates(drawableState, SnoteCheckableFrameLayout.checkedStateSet);
        }

        return drawableState;
    }


    @Override
    public boolean isChecked() {
        return checked;
    }


    @Override
    public void setChecked(final boolean flag) {
        this.checked = flag;
        // Rebuilds the drawable state through onCreateDrawableState so the drawables reflect the
        // new flag at once.
        refreshDrawableState();
    }


    @Override
    public void toggle() {
        this.checked = !checked;
        refreshDrawableState();
    }

}
