/*
 * Consumes every touch event on the view it is attached to by returning true for each one,
 * whatever the event.
 */
package com.samsung.android.snote.control.ui.voicememo;

import android.view.MotionEvent;
import android.view.View;

final class TouchConsumeListener implements View.OnTouchListener
{
    final VoiceMemoFragment fragment;

    TouchConsumeListener(VoiceMemoFragment voiceMemoFragment)
    {
        this.fragment = voiceMemoFragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
