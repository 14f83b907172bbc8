/*
 * Adapts a drawing pen to the SpenPenInterface plugin contract by forwarding each call to native
 * code through a handle created in the constructor. Every public method passes nativeObliquePen to
 * a private Native_ wrapper, which picks the long or int overload of the matching static native
 * method according to mIs64, set once before the handle is obtained. Setters and drawing calls
 * turn a false native result into an exception through SpenError, while getters return the native
 * value directly. Drawing runs only after setBitmap has stored a bitmap that is not recycled, and
 * finalize passes the handle to native_finalize.
 */
package com.samsung.android.sdk.pen.pen.preload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.samsung.android.sdk.pen.Spen;
import com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface;
import com.samsung.android.sdk.pen.util.SpenError;

import java.util.ArrayList;

/**
 * Holds one native handle for its whole life; the handle field is final, so a new native pen
 * object needs a new instance.
 */
public class ObliquePen implements SpenPenInterface
{
    /**
     * Target bitmap from setBitmap; draw and redrawPen act only while it is non-null and not
     * recycled, and onUnload clears it.
     */
    private Bitmap mBitmap;
    /**
     * Chooses which native overloads receive the handle: true passes the full long, false casts it
     * to int.
     */
    private boolean mIs64 = false;
    /**
     * Handle returned by native_init or native_init_64; every wrapper and finalize pass it back,
     * and getNativeHandle exposes it to callers.
     */
    public final long nativeObliquePen;
    
    /**
     * Creates the native object at once; construct must be called separately to run
     * native_construct on it.
     */
    public ObliquePen() {
        // Must run before Native_init on the next line, which reads mIs64 to pick native_init_64
        // or native_init; any osType other than 32 counts as 64-bit.
        this.mIs64 = (Spen.osType() != 32);
        this.nativeObliquePen = Native_init();
    }
    
    /**
     * Second setup step, running native_construct on the handle obtained in the constructor; its
     * boolean result is discarded.
     */
    public void construct() {
        this.Native_construct(this.nativeObliquePen);
    }
    
    @Override
    protected void finalize() throws Throwable {
        // The finally block makes super.finalize run even if the native call throws.
        try {
            if (this.mIs64) {
                native_finalize(this.nativeObliquePen);
            }
            else {
                // On a 32-bit system the handle came from native_init as an int and was widened to
                // long, so narrowing it back restores it exactly; for example -5 becomes -5L and
                // casts back to -5.
                native_finalize((int)this.nativeObliquePen);
            }
        }
        finally {
            super.finalize();
        }
    }
    
    /**
     * Forwards the attribute id unchanged and returns the native answer; no Java-side check is
     * made on n.
     */
    @Override
    public boolean getPenAttribute(final int n) {
        return this.Native_getPenAttribute(this.nativeObliquePen, n);
    }
    
    /**
     * Native code computes the bounds from the given arrays, size value, flag and string; the
     * RectF is returned exactly as native code produces it.
     */
    @Override
    public RectF getStrokeRect(final PointF[] array, final float[] array2, final int[] array3, final float n, final boolean b, final String s) {
        return this.Native_getStrokeRect(this.nativeObliquePen, array, array2, array3, n, b, s);
    }
    
    /**
     * The Context is not passed on; only the handle reaches native_onLoad.
     */
    @Override
    public void onLoad(final Context context) {
        this.Native_onLoad(this.nativeObliquePen);
    }
    
    /**
     * Returns null, so no key hint is offered.
     */
    @Override
    public String getPrivateKeyHint() {
        return null;
    }
    
    /**
     * Accepts any string, including null, and always reports success without calling native code.
     */
    @Override
    public boolean unlock(final String s) {
        return true;
    }
    
    /**
     * Drops the Java reference to the bitmap before notifying native code, so later draw and
     * redrawPen calls do nothing until setBitmap is called again.
     */
    @Override
    public void onUnload() {
        this.mBitmap = null;
        this.Native_onUnload(this.nativeObliquePen);
    }
    
    /**
     * The boolean result of Native_setProperty is discarded, so this call never throws through
     * SpenError.
     */
    @Override
    public void setProperty(final Bundle bundle) {
        this.Native_setProperty(this.nativeObliquePen, bundle);
    }
    
    /**
     * The caller's Bundle goes to native code; as with setProperty, the boolean result is ignored.
     */
    @Override
    public void getProperty(final Bundle bundle) {
        this.Native_getProperty(this.nativeObliquePen, bundle);
    }
    
    @Override
    public void hideAdvancedSetting() {
    }
    
    /**
     * No settings view is created on the Java side; the context, listener and parent view are
     * ignored.
     */
    @Override
    public void showAdvancedSetting(final Context context, final ChangeListener changeListener, final ViewGroup viewGroup) {
    }
    
    /**
     * Returns the same handle used in every native call, as a long regardless of mIs64.
     */
    @Override
    public long getNativeHandle() {
        return this.nativeObliquePen;
    }
    
    /**
     * Does nothing when no bitmap is set. A recycled bitmap is dropped so later calls skip
     * straight past the check; otherwise pixel (0,0) is written as 0 and the event, rectangle and
     * tool type go to native_draw. A false result throws the current SpenError code with this
     * object's string attached.
     */
    @Override
    public void draw(final MotionEvent motionEvent, final RectF rectF) {
        if (this.mBitmap != null) {
            if (this.mBitmap.isRecycled()) {
                this.mBitmap = null;
            }
            else {
                this.mBitmap.setPixel(0, 0, 0);
                // getToolType(0) reads only the first pointer, so a multi-touch event passes the
                // tool of pointer index 0.
                if (!this.Native_draw(this.nativeObliquePen, motionEvent, rectF, motionEvent.getToolType(0))) {
                    SpenError.ThrowUncheckedException(SpenError.getError(), this.toString());
                }
            }
        }
    }
    
    /**
     * Same guard and order as draw, but routed to native_redraw, so a recycled bitmap stops both
     * paths alike.
     */
    @Override
    public void redrawPen(final MotionEvent motionEvent, final RectF rectF) {
        if (this.mBitmap != null) {
            if (this.mBitmap.isRecycled()) {
                this.mBitmap = null;
            }
            else {
                this.mBitmap.setPixel(0, 0, 0);
                if (!this.Native_redraw(this.nativeObliquePen, motionEvent, rectF, motionEvent.getToolType(0))) {
                    SpenError.ThrowUncheckedException(SpenError.getError(), this.toString());
                }
            }
        }
    }
    
    /**
     * The field is assigned before the native call, so even when native_setBitmap fails and the
     * exception is thrown, getBitmap returns the new bitmap. Passing null clears the field without
     * calling native code.
     */
    @Override
    public void setBitmap(final Bitmap mBitmap) {
        this.mBitmap = mBitmap;
        if (this.mBitmap != null && !this.Native_setBitmap(this.nativeObliquePen, this.mBitmap)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), this.toString());
        }
    }
    
    @Override
    public Bitmap getBitmap() {
        return this.mBitmap;
    }
    
    /**
     * Does nothing with the given bitmap.
     */
    @Override
    public void setReferenceBitmap(final Bitmap bitmap) {
    }
    
    /**
     * The Java side applies no range to n; any limit is enforced by native code, and a rejection
     * becomes an unchecked exception.
     */
    @Override
    public void setSize(final float n) {
        if (!this.Native_setSize(this.nativeObliquePen, n)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), this.toString());
        }
    }
    
    @Override
    public float getSize() {
        return this.Native_getSize(this.nativeObliquePen);
    }
    
    /**
     * Both bounds come straight from native code with no caching, so each call crosses into native
     * code.
     */
    @Override
    public float getMinSettingValue() {
        return this.Native_getMinSettingValue(this.nativeObliquePen);
    }
    
    @Override
    public float getMaxSettingValue() {
        return this.Native_getMaxSettingValue(this.nativeObliquePen);
    }
    
    /**
     * The int is passed as-is, leaving any interpretation of colour channels to native code.
     */
    @Override
    public void setColor(final int n) {
        if (!this.Native_setColor(this.nativeObliquePen, n)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), this.toString());
        }
    }
    
    @Override
    public int getColor() {
        return this.Native_getColor(this.nativeObliquePen);
    }
    
    /**
     * A native rejection becomes an unchecked exception; isCurveEnabled reads the native state
     * rather than a Java copy.
     */
    @Override
    public void setCurveEnabled(final boolean b) {
        if (!this.Native_setCurveEnabled(this.nativeObliquePen, b)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), this.toString());
        }
    }
    
    @Override
    public boolean isCurveEnabled() {
        return this.Native_isCurveEnabled(this.nativeObliquePen);
    }
    
    /**
     * The string reaches native code unchecked; a null or malformed value is left for native code
     * to reject, which then throws here.
     */
    @Override
    public void setAdvancedSetting(final String s) {
        if (!this.Native_setAdvancedSetting(this.nativeObliquePen, s)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), this.toString());
        }
    }
    
    @Override
    public String getAdvancedSetting() {
        return this.Native_getAdvancedSetting(this.nativeObliquePen);
    }
    
    /**
     * Called from the constructor, so it relies on mIs64 having been assigned just before.
     */
    private long Native_init() {
        if (this.mIs64) {
            return this.native_init_64();
        }
        return this.native_init();
    }
    
    /**
     * Pattern shared by every Native_ wrapper below: the long handle is passed whole on 64-bit and
     * narrowed to int otherwise, and the overload's result is returned unchanged.
     */
    private boolean Native_construct(final long n) {
        if (this.mIs64) {
            return this.native_construct(n);
        }
        return this.native_construct((int)n);
    }
    
    private void Native_onLoad(final long n) {
        if (this.mIs64) {
            this.native_onLoad(n);
        }
        else {
            this.native_onLoad((int)n);
        }
    }
    
    private void Native_onUnload(final long n) {
        if (this.mIs64) {
            this.native_onUnload(n);
        }
        else {
            this.native_onUnload((int)n);
        }
    }
    
    private boolean Native_setProperty(final long n, final Bundle bundle) {
        if (this.mIs64) {
            return this.native_setProperty(n, bundle);
        }
        return this.native_setProperty((int)n, bundle);
    }
    
    private boolean Native_getProperty(final long n, final Bundle bundle) {
        if (this.mIs64) {
            return this.native_getProperty(n, bundle);
        }
        return this.native_getProperty((int)n, bundle);
    }
    
    /**
     * The tool type is passed unchanged in both branches; only the handle's width differs.
     */
    private boolean Native_draw(final long n, final MotionEvent motionEvent, final RectF rectF, final int n2) {
        if (this.mIs64) {
            return this.native_draw(n, motionEvent, rectF, n2);
        }
        return this.native_draw((int)n, motionEvent, rectF, n2);
    }
    
    private boolean Native_redraw(final long n, final MotionEvent motionEvent, final RectF rectF, final int n2) {
        if (this.mIs64) {
            return this.native_redraw(n, motionEvent, rectF, n2);
        }
        return this.native_redraw((int)n, motionEvent, rectF, n2);
    }
    
    private boolean Native_setBitmap(final long n, final Bitmap bitmap) {
        if (this.mIs64) {
            return this.native_setBitmap(n, bitmap);
        }
        return this.native_setBitmap((int)n, bitmap);
    }
    
    private boolean Native_setSize(final long n, final float n2) {
        if (this.mIs64) {
            return this.native_setSize(n, n2);
        }
        return this.native_setSize((int)n, n2);
    }
    
    private float Native_getSize(final long n) {
        if (this.mIs64) {
            return this.native_getSize(n);
        }
        return this.native_getSize((int)n);
    }
    
    private float Native_getMinSettingValue(final long n) {
        if (this.mIs64) {
            return this.native_getMinSettingValue(n);
        }
        return this.native_getMinSettingValue((int)n);
    }
    
    private float Native_getMaxSettingValue(final long n) {
        if (this.mIs64) {
            return this.native_getMaxSettingValue(n);
        }
        return this.native_getMaxSettingValue((int)n);
    }
    
    private boolean Native_setColor(final long n, final int n2) {
        if (this.mIs64) {
            return this.native_setColor(n, n2);
        }
        return this.native_setColor((int)n, n2);
    }
    
    private int Native_getColor(final long n) {
        if (this.mIs64) {
            return this.native_getColor(n);
        }
        return this.native_getColor((int)n);
    }
    
    private boolean Native_setCurveEnabled(final long n, final boolean b) {
        if (this.mIs64) {
            return this.native_setCurveEnabled(n, b);
        }
        return this.native_setCurveEnabled((int)n, b);
    }
    
    private boolean Native_isCurveEnabled(final long n) {
        if (this.mIs64) {
            return this.native_isCurveEnabled(n);
        }
        return this.native_isCurveEnabled((int)n);
    }
    
    private boolean Native_setAdvancedSetting(final long n, final String s) {
        if (this.mIs64) {
            return this.native_setAdvancedSetting(n, s);
        }
        return this.native_setAdvancedSetting((int)n, s);
    }
    
    private String Native_getAdvancedSetting(final long n) {
        if (this.mIs64) {
            return this.native_getAdvancedSetting(n);
        }
        return this.native_getAdvancedSetting((int)n);
    }
    
    /**
     * All seven arguments go through unchanged; only the handle's type depends on mIs64.
     */
    private RectF Native_getStrokeRect(final long n, final PointF[] array, final float[] array2, final int[] array3, final float n2, final boolean b, final String s) {
        if (this.mIs64) {
            return this.native_getStrokeRect(n, array, array2, array3, n2, b, s);
        }
        return this.native_getStrokeRect((int)n, array, array2, array3, n2, b, s);
    }
    
    private boolean Native_getPenAttribute(final long n, final int n2) {
        if (this.mIs64) {
            return this.native_getPenAttribute(n, n2);
        }
        return this.native_getPenAttribute((int)n, n2);
    }
    
    /**
     * Each native method comes as an int and long overload pair; Java picks the overload at
     * compile time from the argument type, which is why the wrappers cast rather than call one
     * method.
     */
    private static native int native_init();
    
    private static native long native_init_64();
    
    private static native boolean native_construct(final int p0);
    
    private static native boolean native_construct(final long p0);
    
    private static native void native_onLoad(final int p0);
    
    private static native void native_onLoad(final long p0);
    
    private static native void native_onUnload(final int p0);
    
    private static native void native_onUnload(final long p0);
    
    private static native boolean native_setProperty(final int p0, final Bundle p1);
    
    private static native boolean native_setProperty(final long p0, final Bundle p1);
    
    private static native boolean native_getProperty(final int p0, final Bundle p1);
    
    private static native boolean native_getProperty(final long p0, final Bundle p1);
    
    private static native boolean native_draw(final int p0, final MotionEvent p1, final RectF p2, final int p3);
    
    private static native boolean native_draw(final long p0, final MotionEvent p1, final RectF p2, final int p3);
    
    private static native boolean native_redraw(final int p0, final MotionEvent p1, final RectF p2, final int p3);
    
    private static native boolean native_redraw(final long p0, final MotionEvent p1, final RectF p2, final int p3);
    
    private static native boolean native_start(final int p0, final MotionEvent p1, final RectF p2, final int p3);
    
    private static native boolean native_start(final long p0, final MotionEvent p1, final RectF p2, final int p3);
    
    private static native boolean native_move(final int p0, final MotionEvent p1, final RectF p2, final int p3);
    
    private static native boolean native_move(final long p0, final MotionEvent p1, final RectF p2, final int p3);
    
    private static native boolean native_end(final int p0, final MotionEvent p1, final RectF p2, final int p3);
    
    private static native boolean native_end(final long p0, final MotionEvent p1, final RectF p2, final int p3);
    
    private static native boolean native_setBitmap(final int p0, final Bitmap p1);
    
    private static native boolean native_setBitmap(final long p0, final Bitmap p1);
    
    private static native boolean native_setReferenceBitmap(final int p0, final Bitmap p1);
    
    private static native boolean native_setReferenceBitmap(final long p0, final Bitmap p1);
    
    private static native boolean native_setSize(final int p0, final float p1);
    
    private static native boolean native_setSize(final long p0, final float p1);
    
    private static native float native_getSize(final int p0);
    
    private static native float native_getSize(final long p0);
    
    private static native float native_getMinSettingValue(final int p0);
    
    private static native float native_getMinSettingValue(final long p0);
    
    private static native float native_getMaxSettingValue(final int p0);
    
    private static native float native_getMaxSettingValue(final long p0);
    
    private static native boolean native_setColor(final int p0, final int p1);
    
    private static native boolean native_setColor(final long p0, final int p1);
    
    private static native int native_getColor(final int p0);
    
    private static native int native_getColor(final long p0);
    
    private static native RectF native_getStrokeRect(final int p0, final PointF[] p1, final float[] p2, final int[] p3, final float p4, final boolean p5, final String p6);
    
    private static native RectF native_getStrokeRect(final long p0, final PointF[] p1, final float[] p2, final int[] p3, final float p4, final boolean p5, final String p6);
    
    private static native ArrayList<Object> native_command(final int p0, final int p1, final ArrayList<Object> p2);
    
    private static native ArrayList<Object> native_command(final long p0, final int p1, final ArrayList<Object> p2);
    
    /**
     * Called from finalize; the overload chosen matches the width used when the handle was
     * created.
     */
    private static native void native_finalize(final int p0);
    
    private static native void native_finalize(final long p0);
    
    private static native boolean native_setCurveEnabled(final int p0, final boolean p1);
    
    private static native boolean native_setCurveEnabled(final long p0, final boolean p1);
    
    private static native boolean native_isCurveEnabled(final int p0);
    
    private static native boolean native_isCurveEnabled(final long p0);
    
    private static native boolean native_setAdvancedSetting(final int p0, final String p1);
    
    private static native boolean native_setAdvancedSetting(final long p0, final String p1);
    
    private static native String native_getAdvancedSetting(final int p0);
    
    private static native String native_getAdvancedSetting(final long p0);
    
    /**
     * Last pair, reached through Native_getPenAttribute from getPenAttribute.
     */
    private static native boolean native_getPenAttribute(final int p0, final int p1);
    
    private static native boolean native_getPenAttribute(final long p0, final int p1);
}
