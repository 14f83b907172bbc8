/*
 * Responds to canvas zoom changes. It converts the scale to a whole percentage, stores it in
 * zoomPercent when it differs, refreshes a visible panning bar, and re-queues the UI handler
 * messages for the zoom display and auto-hide.
 */
package com.samsung.android.snote.control.ui.note;

import android.view.View;

import com.samsung.android.snote.control.core.note.settings.OnScaleListener;

// zoom level listener
final class ZoomLevelListener implements OnScaleListener
{
    final NoteActionBar noteScreen;
    ZoomLevelListener(final NoteActionBar activity)
    {
        noteScreen = activity;
    }

    @Override
    public final void onScale(float z /* scale */)
    {
        // Scale events are ignored while the text manager is scaling; a null text manager does not
        // block them.
        if ((this.noteScreen.textManager == null) || !this.noteScreen.textManager.isScaling())
        {
            // The cast truncates: 1.257 becomes 125, so steps smaller than 1% that leave the
            // percent unchanged are skipped below.
            int scale = (int) (z * 100);
            if (scale != this.noteScreen.zoomPercent)
            {
                this.noteScreen.zoomPercent = scale;
                if ((this.noteScreen.panningBar != null) && (this.noteScreen.panningBar.getVisibility() == View.VISIBLE))
                {
                    this.noteScreen.panningBar.update();
                }
                if (this.noteScreen.uiHandler != null)
                {
                    // Removing any pending 3004 before sending keeps at most one queued, so fast
                    // zooming produces a single update.
                    if (this.noteScreen.uiHandler.hasMessages(3004))
                        this.noteScreen.uiHandler.removeMessages(3004);
                    
                    this.noteScreen.uiHandler.sendEmptyMessage(3004);
                    
                    // A pending 1000 is dropped before scheduleAutoHide runs, so only the newly
                    // scheduled one remains.
                    if (this.noteScreen.uiHandler.hasMessages(1000))
                        this.noteScreen.uiHandler.removeMessages(1000);
                    
                    this.noteScreen.scheduleAutoHide();
                }
            }
        }
    }
}
