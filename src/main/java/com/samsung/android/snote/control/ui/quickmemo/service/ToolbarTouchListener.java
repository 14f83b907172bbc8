/*
 * Filters touches on the memo toolbar area. Touches are swallowed while saving, and while the
 * more-options panel is open, which the touch then closes. Otherwise a down event cancels a
 * running size animation, closes every popup panel and the linkable-app list, and records the
 * canvas pan position. An up event compares the current pan with that recorded position.
 */
package com.samsung.android.snote.control.ui.quickmemo.service;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.sec.android.app.minimode.MiniModeService;

final class ToolbarTouchListener extends MiniModeService.TouchListener {

    ToolbarTouchListener(QuickMemo_Service service) {
        super(service);
        this.service = service;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        // Returning true consumes the touch, so the view does not handle it while a save runs.
        if (service.saving) {
            return true;
        }
        // A touch while more options is open only closes that panel and goes no further.
        if (service.moreOptionLayout.getVisibility() == View.VISIBLE) {
            service.showMoreOptions(false);
            return true;
        } else {
            if (service.pinToWidgetGuide != null) {
                service.pinToHomeArrow.setVisibility(View.GONE);
                service.pinToWidgetGuide.setVisibility(View.GONE);
            }
            if (motionevent.getAction() == MotionEvent.ACTION_DOWN) {
                // A new touch-down cancels a size animation that is still running.
                if (service.sizeAnimator != null && service.sizeAnimator.isRunning()) {
                    Log.d("QuickMemo", "MotionEvent___ Anim_cancel ");
                    service.sizeAnimator.cancel();
                }
                service.showColorSelect(false);
                service.showMoreOptions(false);
                service.showClearAll(false);
                service.showSelectView(false);
                service.showThemeView(false);
                if (service.linkableAppList.getVisibility() == View.VISIBLE) {
                    service.linkableAppList.setVisibility(View.GONE);
                    service.surfaceView.closeControl();
                    service.recognizePending = false;
                    service.linkPending = false;
                }
                // The pan at touch-down is kept in touchX and touchY so that the up event can
                // compare against it.
                service.touchX = service.surfaceView.getPan().x;
                service.touchY = service.surfaceView.getPan().y;
            } else if (motionevent.getAction() == MotionEvent.ACTION_UP) {
                // Unless tool type 2 has action 2, the up event returns false at once.
                if (service.surfaceView.getToolTypeAction(0x0002) != 2){
                    return false;
                }
                if (service.touchX != service.surfaceView.getPan().x || service.touchY != service.surfaceView.getPan().y) {

                }
            }
        }
        // Every path other than the saving and more-options cases ends here, leaving the event
        // unconsumed.
        return false;
    }

    final QuickMemo_Service service;
}
