/*
 * A horizontal grayscale strip that works as a color picker: a touch samples the strip bitmap at
 * the finger's x on a fixed row and shows a cursor there, and a color can also be shown by placing
 * the cursor from its HSV brightness. The strip bitmap (mSpectrum), the cursor bounds
 * (mCursorRect), the sampling row (mCurY) and the cursor visibility flag are shared by the touch,
 * select and draw paths. The listener hears about each sampled color and about touch release. The
 * strip is reloaded whenever the view's size changes. close() recycles the bitmaps and nulls the
 * drawables and the cursor rect.
 */
package com.samsung.android.sdk.pen.settingui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.widget.ImageView;

@SuppressLint("ViewConstructor")
class SpenColorGrayScalseView extends ImageView {
    /**
     * Bitmap behind the strip; touches read their color from it with getPixel, so it must stay
     * unrecycled while touches arrive.
     */
    private Bitmap mSpectrum;
    private BitmapDrawable mSpectrumDrawable;
    private BitmapDrawable mCursorDrawable;
    private Rect mCursorRect;
    private Paint mBorderPaint;
    private onColorGrayScaleChangedListener mColorPickerColorChangeListener;
    private int mWidth;
    private int mHeight;
    private String mCustom_imagepath = "";
    private boolean mIsCursorVisible = false;
    /**
     * Row that every pick samples from; touch handling can pull it up so it stays inside the
     * bitmap's height.
     */
    private int mCurY = 0;
    private int mCurrentColor = Color.WHITE;
    SPenImageUtil mDrawimage;
    /**
     * Scale factor; its ceiling sets how far touch x is kept from the strip's left and right
     * edges.
     */
    private float mRatio = 1;

    interface onColorGrayScaleChangedListener {
        void onColorChanged(int color, int x, int y);

        void onActionDown(boolean changed);

        void onActionUp(boolean changed, int color);
    }

    public SpenColorGrayScalseView(Context context, String imgPath, float ratio) {
        super(context);
        mCustom_imagepath = imgPath;
        mDrawimage = new SPenImageUtil(context, mCustom_imagepath, ratio);
        mRatio = ratio;
        initView();
        // Set after initView, which uses the same density-scaled value to center the cursor's
        // first bounds.
        mCurY = mDrawimage.getIntValueAppliedDensity(6.5f);
    }

    public void close() {
        if (this.mSpectrum != null) {
            this.mSpectrum.recycle();
            this.mSpectrum = null;
        }

        if (this.mSpectrumDrawable != null) {
            if (this.mSpectrumDrawable.getBitmap() != null) {
                this.mSpectrumDrawable.getBitmap().recycle();

            }
            this.mSpectrumDrawable = null;
        }

        if (this.mCursorDrawable != null) {
            if (this.mCursorDrawable.getBitmap() != null) {
                this.mCursorDrawable.getBitmap().recycle();
            }
            this.mCursorDrawable = null;
        }
        this.mColorPickerColorChangeListener = null;
        this.mCursorDrawable = null;
        this.mCursorRect = null;
        this.mBorderPaint = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_CANCEL) {
            playSoundEffect(SoundEffectConstants.CLICK);
            if (this.mColorPickerColorChangeListener != null) {
                this.mColorPickerColorChangeListener
                        .onActionUp(true, mCurrentColor);
                return true;
            }
        }

        // Stops the parent from taking over the gesture while the finger slides along the strip.
        if (action == MotionEvent.ACTION_MOVE) {
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(
                        true);
            }
        }

        if (action == MotionEvent.ACTION_UP) {
            playSoundEffect(SoundEffectConstants.CLICK);
            if (this.mColorPickerColorChangeListener != null) {
                this.mColorPickerColorChangeListener
                        .onActionUp(true, mCurrentColor);
            }
        }

        int x = (int) event.getX();
        // With mRatio 1.5, ceil is 2, so any x of 2 or less becomes 3.
        if (x <= (int) Math.ceil(mRatio)) {
            x = (int) Math.ceil(mRatio) + 1;
        }
        int color = Color.WHITE;

        if (this.mSpectrum != null) {
            // With a 200-pixel-wide bitmap and mRatio 1.5, x=199 gives 199+2 ≥ 200, so x becomes
            // 200-3 = 197. This keeps getPixel in range.
            if (this.mSpectrum.getWidth() <= x + (int) Math.ceil(mRatio)) {
                x = mSpectrum.getWidth() - (int) Math.ceil(mRatio * 2);
            }
            if (this.mSpectrum.getHeight() <= mCurY + (int) Math.ceil(mRatio)) {
                mCurY = mSpectrum.getHeight() - (int) Math.ceil(mRatio * 2);
            }
            color = this.mSpectrum.getPixel(x, mCurY);
        }

        this.mCursorRect.set(x - this.mWidth / 2, mCurY - this.mHeight / 2, x + this.mWidth / 2, mCurY + this.mHeight / 2);
        this.mCursorDrawable.setBounds(this.mCursorRect);
        if (this.mColorPickerColorChangeListener != null) {

            // Pure white is sent as 0xfefefe. Alpha is then forced to 0xfe, so a white touch gives
            // 0xfefefefe.
            if ((color & 0xffffff) == 0xffffff) {
                color = 0xfefefe;
            }
            // The remembered color is what the next up or cancel event reports through onActionUp.
            mCurrentColor = 0xfe000000 | (color & 0xffffff);

            this.mColorPickerColorChangeListener.onColorChanged(0xfe000000 | color & 0xffffff, x, mCurY);
            // The cursor appears only when a listener exists. Without one, the bounds still move,
            // but the cursor stays hidden.
            this.mIsCursorVisible = true;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.mIsCursorVisible) {
            this.mCursorDrawable.draw(canvas);
        }

        // The border is drawn last, so it sits over both the strip and the cursor.
        canvas.drawRect(0, 0, getWidth(), getHeight(), this.mBorderPaint);
    }

    public void setColorGrayScaleColorChangeListener(
            onColorGrayScaleChangedListener colorPickerColorChangeListener) {
        this.mColorPickerColorChangeListener = colorPickerColorChangeListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The strip is rebuilt only when the size really changed. The old bitmap is recycled
        // before the new drawable replaces it.
        if ((w != oldw) || (h != oldh)) {
            if (this.mSpectrum != null) {
                this.mSpectrum.recycle();
                this.mSpectrum = null;
            }
            this.mSpectrumDrawable = (BitmapDrawable) mDrawimage
                    .setDrawableImg("snote_color_box_grayscale", 194, 13);
            this.mSpectrum = this.mSpectrumDrawable.getBitmap();
            setImageBitmap(this.mSpectrum);
        }
    }

    /**
     * Places the cursor by brightness alone: x is the bitmap width times (1 − value). For example,
     * value 0.25 on a 200-pixel strip gives x=150, so darker colors sit further right. The cursor
     * is shown only for colors with zero saturation. The ratio argument is not read.
     */
    public void selectColorForGrayScale(int color, double ratio) {
        if ((this.mSpectrumDrawable == null) || (this.mSpectrum == null)) {
            Log.d("SpenColorGrayScale",
                    "NullPointerExeption! Check resouce again");
            return;
        }
        // Puts the strip back on the view if no drawable is set.
        if (getDrawable() == null) {
            setImageBitmap(this.mSpectrum);
        }
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        int x = (int) (this.mSpectrum.getWidth() * (1.0f - hsv[2]));

        this.mCursorRect.set(x - this.mWidth / 2, mCurY - this.mHeight / 2, x + this.mWidth / 2, mCurY + this.mHeight / 2);
        this.mCursorDrawable.setBounds(this.mCursorRect);
        if (hsv[1] == 0.0F) {
            this.mIsCursorVisible = true;
        } else {
            this.mIsCursorVisible = false;
        }
        invalidate();
    }

    private void initView() {
        // Both drawables are loaded only when null, so earlier-loaded drawables are kept.
        if (this.mCursorDrawable == null) {
            this.mCursorDrawable = ((BitmapDrawable) mDrawimage.setDrawableImg("snote_color_select_kit", 10, 10, true));
        }

        if (this.mSpectrumDrawable == null) {
            this.mSpectrumDrawable = ((BitmapDrawable) mDrawimage.setDrawableImg("snote_color_box_grayscale", 194, 13));
        }


        this.mSpectrum = this.mSpectrumDrawable.getBitmap();
        this.mWidth = this.mCursorDrawable.getIntrinsicWidth();
        this.mHeight = this.mCursorDrawable.getIntrinsicHeight();
        // The first bounds center the cursor on x=0 at the same density-scaled row that the
        // constructor stores in mCurY.
        this.mCursorRect = new Rect(-this.mWidth / 2, mDrawimage.getIntValueAppliedDensity(6.5f) - this.mHeight / 2,
                this.mWidth / 2, mDrawimage.getIntValueAppliedDensity(6.5f) + this.mHeight / 2);
        this.mCursorDrawable.setBounds(this.mCursorRect);
        this.mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Border paint: an anti-aliased, opaque gray, 2-pixel stroke drawn by onDraw around the
        // whole view.
        this.mBorderPaint.setColor(0xff8C8C8C);
        this.mBorderPaint.setStrokeWidth(2.0F);
        this.mBorderPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Hides or shows the cursor without moving it, then redraws.
     */
    protected void setGrayCursorVisibility(boolean isVisible) {
        this.mIsCursorVisible = isVisible;
        invalidate();
    }

    protected boolean getGrayCursoVisibility() {
        return this.mIsCursorVisible;
    }
}
