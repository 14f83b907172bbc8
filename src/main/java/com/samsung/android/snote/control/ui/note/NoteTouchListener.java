/*
 * Manages toolbar auto-hide from touches on the note when it is in view mode, the toolbars are
 * shown and there is no cocktail bar. While the view is pressed, the queued message 1000 is
 * removed and the toolbar is made untouchable. On release the toolbar becomes touchable again and
 * auto-hide is scheduled if nothing is queued. Events are never consumed.
 */
package com.samsung.android.snote.control.ui.note;

import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.snote.control.core.note.settings.CanvasMode;
import com.samsung.android.snote.library.appinfo.CommonUtils;

final class NoteTouchListener implements View.OnTouchListener {
    final NoteActionBar fragment;

    NoteTouchListener(NoteActionBar fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (fragment.editState2.canvasMode != CanvasMode.CANVAS_MODE_VIEW) {
            return false;
        }
        if (!fragment.toolbarShown || CommonUtils.isCocktailBarSupported()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // On DOWN or MOVE without the pressed state, auto-hide is scheduled instead,
                // unless a 1000 message is already queued.
                if (v.isPressed()) {
                    if (fragment.uiHandler.hasMessages(1000)) {
                        fragment.uiHandler.removeMessages(1000);
                    }
                    if (fragment.toolBar != null) {
                        fragment.toolBar.setTouchable(false);
                    }
                } else if (!fragment.uiHandler.hasMessages(1000)) {
                    fragment.scheduleAutoHide();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (fragment.toolBar != null) {
                    fragment.toolBar.setTouchable(true);
                }
                if (!fragment.uiHandler.hasMessages(1000)) {
                    fragment.scheduleAutoHide();
                }
                break;
            default:
                break;
        }
        return false;
    }
}
