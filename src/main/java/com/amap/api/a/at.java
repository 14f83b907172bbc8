/*
 * Builds a map engine in a fixed order. It creates the controller and projection first, then sets
 * a global density level dj.f from the display. After that it creates the overlay holder, the tile
 * part, the coordinate converter and aw, and finally runs a first listener pass and redraw. dj.f
 * is static, so the last engine built sets it for every user.
 */
package com.amap.api.a;

import android.content.Context;
import android.util.DisplayMetrics;

import java.lang.reflect.Field;

final class at {
    public aw c;
    public az a;
    public ax e;
    public ay b;
    public au d;
    public c f;
    public ag g;
    public am h = null;

    public at(Context context, ag view) {
        this.g = view;
        this.b = new ay(this, view);
        this.h = new am(this.b);
        this.h.a();
        new DisplayMetrics();
        DisplayMetrics displayMetrics = context.getApplicationContext().getResources().getDisplayMetrics();
        Field field = null;
        try {
            // If the field cannot be found, field stays null and the level is chosen from the
            // pixel count alone.
            field = displayMetrics.getClass().getField("densityDpi");
        } catch (SecurityException e) {
        } catch (NoSuchFieldException e) {
        }
        // Choose the density level from the dpi, or from the pixel count alone when dpi is unavailable
        if (field == null) {
            long pixels = displayMetrics.widthPixels * displayMetrics.heightPixels;
            if (pixels > 153600) {
                dj.f = 2;
            } else if (pixels < 153600) {
                dj.f = 1;
            } else {
                dj.f = 3;
            }
        } else {
            // If reading the value fails, dpi stays 160 and the level becomes 3.
            int dpi = 160;
            long pixels = displayMetrics.widthPixels * displayMetrics.heightPixels;
            try {
                dpi = field.getInt(displayMetrics);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            if (dpi <= 120) {
                dj.f = 1;
            } else if (dpi <= 160) {
                dj.f = 3;
            } else if (dpi <= 240) {
                dj.f = 2;
            } else if (pixels > 153600) {
                dj.f = 2;
            } else if (pixels < 153600) {
                dj.f = 1;
            } else {
                dj.f = 3;
            }
        }
        // ax must exist before aw, because the aw constructor reads this.e.
        this.e = new ax(this, this, context);
        this.d = new au(this, context);
        this.a = new az(this);
        this.c = new aw(this);
        this.f = new c();
        this.b.a(false, false);
    }

    public final void a(boolean flag) {
        this.d.b = flag;
    }
}
