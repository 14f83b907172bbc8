/*
 * A View that draws the control's first object rotated about a centre point, optionally with a
 * rounded label showing the angle in degrees. Setters supply the control, the paint set, the
 * handle rectangle (truncated to ints), the centre, the angle and the label flag. onDraw does
 * nothing until the control and the paint are set. The label box and text use CPaint types 4 and
 * 5, and the object is drawn by the control's onDrawObject on a saved, rotated canvas.
 */
package com.samsung.android.sdk.pen.engine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.samsung.android.sdk.pen.document.SpenObjectBase;

import java.util.Locale;

class SpenControlBase$HandleView extends View {
    private float mAngle;
    private float centerX;
    private float centerY;
    private SpenControlBase mControl;
    private final float mDensity;
    private SpenControlBase$CPaint mPaint;
    private final Rect mRectHandle;
    private final RectF mRectRotation;
    private boolean isDrawRotationText;

    public SpenControlBase$HandleView(Context context) {
        super(context);
        this.mDensity = context.getResources().getDisplayMetrics().density;
        this.mAngle = 0.0f;
        this.centerX = 0.0f;
        this.centerY = 0.0f;
        this.mRectRotation = new RectF();
        this.mRectHandle = new Rect();
        this.isDrawRotationText = false;
    }

    protected void setControl(SpenControlBase _control) {
        this.mControl = _control;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.mRectHandle != null && this.mPaint != null && this.mControl != null) {
            String arabicRotationDegree;
            if (this.isDrawRotationText) {
                // The label box is 60 by 30 dp, centred on the rotation centre; at density 2 it is
                // 120 by 60 pixels.
                this.mRectRotation.set(this.centerX - ((60.0f * this.mDensity) / 2.0f), this.centerY - ((30.0f * this.mDensity) / 2.0f), this.centerX + ((60.0f * this.mDensity) / 2.0f), this.centerY + ((30.0f * this.mDensity) / 2.0f));
                canvas.drawRoundRect(this.mRectRotation, 4.0f * this.mDensity, 4.0f * this.mDensity, this.mPaint.getPaint(4));
                // The angle is truncated toward zero, and a negative result gains 360 once: -30.7
                // becomes -30 and then 330.
                int rotationDegree = (int) this.mAngle;
                if (rotationDegree < 0) {
                    rotationDegree += 360;
                }
                arabicRotationDegree = String.valueOf(rotationDegree);
                // Only the language code "ar" triggers digit replacement, and the degree sign is
                // appended after the conversion.
                if (Locale.getDefault().getLanguage().equals("ar")) {
                    arabicRotationDegree = convertToArabicNumber(arabicRotationDegree);
                }
                Paint rotationTextPaint = this.mPaint.getPaint(5);
                // Subtracting half of descent plus ascent moves the baseline so the text is
                // centred vertically on centerY.
                canvas.drawText(arabicRotationDegree + "°", this.centerX, this.centerY - ((rotationTextPaint.descent() + rotationTextPaint.ascent()) / 2.0f), rotationTextPaint);
            }
            canvas.save();
            // The canvas is rotated by the same truncated whole-degree angle the label shows.
            canvas.rotate((float) ((int) this.mAngle), this.centerX, this.centerY);
            // Only element 0 of the object list is drawn, so the list must not be empty when this
            // view draws.
            this.mControl.onDrawObject(canvas, this.mRectHandle, this.mControl.getObjectList().get(0));
            canvas.restore();
        }
    }

    private String convertToArabicNumber(String englishNumber) {
        StringBuilder arabicNumber = new StringBuilder();
        for (int i = 0; i < englishNumber.length(); i++) {
            if (Character.isDigit(englishNumber.charAt(i))) {
                // The digit minus 48, the code of '0', indexes SpenControlBase.arabicChars, which
                // therefore needs entries 0 to 9.
                arabicNumber.append(SpenControlBase.arabicChars[englishNumber.charAt(i) - 48]);
            } else {
                arabicNumber.append(englishNumber.charAt(i));
            }
        }
        return arabicNumber.toString();
    }

    public void setDrawRotation(boolean isDrawRotation) {
        this.isDrawRotationText = isDrawRotation;
    }

    public void setCenter(float x, float y) {
        this.centerX = x;
        this.centerY = y;
    }

    public void setRect(RectF rect) {
        this.mRectHandle.set((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
    }

    public void setAngle(float angle) {
        this.mAngle = angle;
    }

    public void setPaint(SpenControlBase$CPaint paint) {
        this.mPaint = paint;
    }
}
