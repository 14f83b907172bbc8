/*
 * Stand-in for the AMap SDK's obfuscated gesture handler of com.amap.api.a: it tracks a two-finger
 * gesture (n while one runs, m while it scales) and its focus (g where it began, h where it is now);
 * ba.k holds the scale.
 */
package com.amap.api.a;

import android.view.MotionEvent;

final class bb extends ba {

    bb(byte unused) {
    }

    @Override
    public boolean a(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    n = true;
                    m = true;
                    i = spacing(event);
                    g.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    h.set(g);
                    k = 1.0f;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (n && event.getPointerCount() >= 2 && i > 0) {
                    k = spacing(event) / i;
                    h.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    if (b != null) {
                        b.postInvalidate();
                    }
                    return true;
                }
                return false;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasGesture = n;
                n = false;
                m = false;
                k = 1.0f;
                return wasGesture;
            default:
                return false;
        }
    }

    private static float spacing(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
