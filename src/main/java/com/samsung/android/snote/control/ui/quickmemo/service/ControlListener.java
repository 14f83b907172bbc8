/*
 * This is the control listener for a selection on the quick memo surface. When a selection holding
 * objects is created, it shows the linkable app list, marks a link as pending and hands the
 * selected strokes to the recognition engine, using the service's result listener. When the
 * selection closes, it hides the list and clears both pending flags. Menu, object, rect and
 * rotation callbacks do nothing.
 */
package com.samsung.android.snote.control.ui.quickmemo.service;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.engine.SpenContextMenuItemInfo;
import com.samsung.android.sdk.pen.engine.SpenControlListener;

import java.util.ArrayList;

/**
 * A selection on the surface opens the linkable app list and hands the selected strokes to the
 * recognition engine; closing the selection hides the list again.
 */
final class ControlListener implements SpenControlListener {
    final QuickMemo_Service service;

    ControlListener(QuickMemo_Service service) {
        this.service = service;
    }

    @Override
    public boolean onCreated(ArrayList<SpenObjectBase> objects, ArrayList<Rect> rects,
            ArrayList<SpenContextMenuItemInfo> menus, ArrayList<Integer> styles, int pressType, PointF point) {
        // A null or empty selection returns false and leaves the list and flags untouched.
        if (objects == null || objects.isEmpty()) {
            return false;
        }
        service.linkableAppList.setVisibility(View.VISIBLE);
        service.linkPending = true;
        // Without an engine, the list still shows and linkPending stays true, but no recognition
        // is started.
        if (service.recognitionEngine != null) {
            // The result listener is set before recognizeStrokes so that results reach the
            // service's recognitionListener.
            service.recognitionEngine.setResultListener(service.recognitionListener);
            service.recognitionEngine.recognizeStrokes(objects, null);
        }
        return true;
    }

    @Override
    public boolean onMenuSelected(ArrayList<SpenObjectBase> objects, int itemId) {
        return false;
    }

    @Override
    public void onObjectChanged(ArrayList<SpenObjectBase> objects) {
    }

    @Override
    public void onRectChanged(RectF rect, SpenObjectBase object) {
    }

    @Override
    public void onRotationChanged(float angle, SpenObjectBase object) {
    }

    @Override
    public boolean onClosed(ArrayList<SpenObjectBase> objects) {
        // recognizePending is cleared here as well, although onCreated never sets it.
        service.linkableAppList.setVisibility(View.GONE);
        service.recognizePending = false;
        service.linkPending = false;
        return true;
    }
}
