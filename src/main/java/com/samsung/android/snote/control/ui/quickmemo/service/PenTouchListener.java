/*
 * On every lift of a stroke, a guide text that is still visible is hidden, which is recorded in
 * the service and in preferences. The delete and save buttons are then enabled.
 */
package com.samsung.android.snote.control.ui.quickmemo.service;

import android.view.MotionEvent;
import android.view.View;
import com.samsung.android.sdk.pen.engine.SpenTouchListener;
import com.samsung.android.snote.framework.ViewHelper;

/**
 * The first stroke on the canvas hides the guide text for good and lets the memo be saved or
 * deleted.
 */
final class PenTouchListener implements SpenTouchListener {
    final InstantMemo_Service service;

    PenTouchListener(InstantMemo_Service service) {
        this.service = service;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only ACTION_UP acts, so a stroke counts once it ends.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (service.guideText != null && service.guideText.getVisibility() == View.VISIBLE) {
                service.guideText.setVisibility(View.GONE);
                service.guideChecked = true;
                // The flag is stored under BlackGuideCheck with apply, which writes
                // asynchronously, so the choice outlives this service.
                service.preferences.edit().putBoolean("BlackGuideCheck", true).apply();
            }
            ViewHelper.setViewEnabled(service.deleteButton, true);
            ViewHelper.setViewEnabled(service.saveButton, true);
        }
        // Returning false leaves the event unconsumed, so the surface still handles the touch.
        return false;
    }
}
