/*
 * Hover listener for the recording popup layout that consumes every hover event by returning true,
 * without acting on it.
 */
package com.samsung.android.snote.control.ui.note.background;

import android.view.MotionEvent;
import android.view.View;

final class PopupHoverListener implements View.OnHoverListener
{
    final VoiceRecordingPopupController owner;

    PopupHoverListener(VoiceRecordingPopupController owner)
    {
        this.owner = owner;
    }

    public final boolean onHover(View v, MotionEvent event)
    {
        return true;
    }
}
