/*
 * Consumes every hover event on the view it is attached to by returning true for each one,
 * whatever the event.
 */
package com.samsung.android.snote.control.ui.voicememo;

import android.view.MotionEvent;
import android.view.View;

final class HoverConsumeListener implements View.OnHoverListener
{
    final VoiceMemoFragment fragment;

    HoverConsumeListener(VoiceMemoFragment voiceMemoFragment)
    {
        this.fragment = voiceMemoFragment;
    }

    @Override
    public final boolean onHover(View v, MotionEvent event) {
        return true;
    }
}
