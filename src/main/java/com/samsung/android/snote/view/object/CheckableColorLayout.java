/*
 * Frame layout that keeps a checked flag and exposes it as the state_checked drawable state, so
 * state-list backgrounds can show selection. setChecked and toggle store the flag and refresh the
 * drawable state, which runs onCreateDrawableState.
 */
package com.samsung.android.snote.view.object;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Checkable;
import android.widget.FrameLayout;

public class CheckableColorLayout extends FrameLayout implements Checkable {
    boolean checked = false;
    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked,
    };

    public CheckableColorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Refreshes the drawable state on each intercepted touch event, then leaves the interception
     * decision to FrameLayout.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        refreshDrawableState();
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void setChecked(boolean value) {
        checked = value;
        refreshDrawableState();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    /**
     * Left empty, so the layout's drawables are not jumped to their end state.
     */
    @Override
    public void jumpDrawablesToCurrentState() {
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra slot so state_checked can be merged in.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }
}
