package com.samsung.android.snote.control.ui.quickmemo.service;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.sec.android.app.minimode.MiniModeService;

/**
 * Touch handling for the drawing area: it closes open menus and popups on touch and records the
 * pan position.
 */
final class ToolbarTouchListener extends MiniModeService.TouchListener {

    ToolbarTouchListener(QuickMemo_Service service) {
        super(service);
        this.service = service;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        // While saving, all touches are consumed so the canvas cannot change.
        if (service.isSaving) {
            return true;
        }
        if (service.subMenuView.getVisibility() == View.VISIBLE) {
            // A touch while the submenu is open only closes it; the touch is not passed on to
            // drawing.
            QuickMemo_Service.access$16300(service, false);
            return true;
        } else {
            if (service.popupContainer != null) {
                service.popupArrow.setVisibility(View.GONE);
                service.popupContainer.setVisibility(View.GONE);
            }
            if (motionevent.getAction() == MotionEvent.ACTION_DOWN) {
                if (service.fadeAnimator != null && service.fadeAnimator.isRunning()) {
                    Log.d("QuickMemo", "MotionEvent___ Anim_cancel ");
                    service.fadeAnimator.cancel();
                }
                QuickMemo_Service.access$14800(service, false);
                QuickMemo_Service.access$16300(service, false);
                QuickMemo_Service.access$15500(service, false);
                QuickMemo_Service.access$15900(service, false);
                QuickMemo_Service.access$15100(service, false);
                if (service.controlPopup.getVisibility() == View.VISIBLE) {
                    service.controlPopup.setVisibility(View.GONE);
                    service.PageAdapter.closeControl();
                    service.isPopupShown = false;
                    service.isMenuOpen = false;
                }
                // The pan position at touch-down is kept so that the up event can tell whether the
                // canvas was panned.
                service.panStartX = service.PageAdapter.getPan().x;
                service.panStartY = service.PageAdapter.getPan().y;
            } else if (motionevent.getAction() == MotionEvent.ACTION_UP) {
                // The up event is ignored unless the tool type action for 0x0002 equals 2.
                if (service.PageAdapter.getToolTypeAction(0x0002) != 2){
                    return false;
                }
                if (service.panStartX != service.PageAdapter.getPan().x || service.panStartY != service.PageAdapter.getPan().y) {

                }
            }
        }
        return false;
    }

    final QuickMemo_Service service;
}
