/*
 * Base for touch handlers, which subclasses implement through a(MotionEvent). The factory returns
 * a bb bound to a target. Static fields such as the scale k are read by az during gestures.
 */
package com.amap.api.a;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;

import java.lang.reflect.Method;

abstract class ba {
    static boolean q = false;
    static ag b;
    static Method o;
    static Method p;
    static float k = 1.0f;
    static boolean r = false;
    bc a;
    int c = 0;
    Matrix d = new Matrix();
    Matrix e = new Matrix();
    PointF f = new PointF();
    PointF g = new PointF();
    PointF h = new PointF();
    float i = 1.0f;
    float j = 1.0f;
    boolean l = false;
    boolean m = false;
    boolean n = false;
    public int s = 0;
    public long t = 0;

    public static ba a(bc target, ag view) {
        ba handler = new bb((byte) 0);
        handler.a = target;
        // The view is static, so each call replaces it for all handlers.
        ba.b = view;
        return handler;
    }

    public abstract boolean a(MotionEvent event);
}
