/*
 * Builds an eyedropper bar in code and places it, hidden, on the given canvas layout with x and y
 * as its left and top margins. The bar is this layout itself, holding a spoid icon, a swatch
 * backed by a GradientDrawable and a close button that only hides it. setColorPickerColor changes
 * the swatch and the stored colour that getColorPickerCurrentColor reads back. show, hide,
 * movePosition and setRotation act on the bar's visibility and margins inside the canvas, and
 * close detaches it.
 */
package com.samsung.android.sdk.pen.settingui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * The small eyedropper bar laid over the canvas while a colour is picked from it: it shows the
 * picked colour, which a tap on it takes, and has a button that leaves picking.
 */
@SuppressLint("ViewConstructor")
class SpenColorPickerLayout extends LinearLayout {
    /**
     * Drawable names are looked up by SPenImageUtil in the app's resources, since the image path
     * passed to it is empty.
     */
    private static final String SPUIT_IMAGE = "snote_toolbar_icon_spoid_hover";
    private static final String EXIT_IMAGE = "snote_popup_close";

    private final RelativeLayout mCanvasLayout;
    private final SPenImageUtil mDrawableImg;
    // The bar itself, while it is open.
    View mSpuitSettings;
    /**
     * Exit button, spoid icon and swatch views; each is null after close.
     */
    View mColorPickerdExitBtn;
    View mColorPickerColorImage;
    View mColorPickerCurrentColor;
    private final GradientDrawable mCurrentColorDrawable;
    /**
     * Colour 0 is fully transparent, so the swatch starts with only its white outline.
     */
    private int mCurrentColor = 0;

    SpenColorPickerLayout(Context context, RelativeLayout canvasLayout, float scale, int x, int y) {
        super(context);
        mCanvasLayout = canvasLayout;
        // An empty custom path means images come only from app drawables; scale is the ratio
        // applied to every dp size.
        mDrawableImg = new SPenImageUtil(context, "", scale);

        LinearLayout bar = this;
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(Color.argb(230, 60, 60, 60));
        // Side of a square cell, e.g. 72 px at density 2 and scale 1; the swatch is twice as wide.
        int side = mDrawableImg.getIntValueAppliedDensity(36);

        ImageView spuit = new ImageView(context);
        spuit.setImageDrawable(mDrawableImg.setDrawableImg(SPUIT_IMAGE));
        bar.addView(spuit, new LinearLayout.LayoutParams(side, side));
        mColorPickerColorImage = spuit;

        View current = new View(context);
        mCurrentColorDrawable = new GradientDrawable();
        mCurrentColorDrawable.setColor(mCurrentColor);
        // The outline is 2 pixels and is not scaled.
        mCurrentColorDrawable.setStroke(2, Color.WHITE);
        current.setBackground(mCurrentColorDrawable);
        current.setFocusable(true);
        current.setContentDescription("color");
        bar.addView(current, new LinearLayout.LayoutParams(side * 2, side));
        mColorPickerCurrentColor = current;

        ImageButton exit = new ImageButton(context);
        exit.setBackground(mDrawableImg.setDrawableImg(EXIT_IMAGE));
        exit.setContentDescription("close");
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding keeps the bar on the canvas, so show can bring it back; close is what
                // removes it.
                hide();
            }
        });
        bar.addView(exit, new LinearLayout.LayoutParams(side, side));
        mColorPickerdExitBtn = exit;

        mSpuitSettings = bar;
        // Starts hidden; show makes it visible.
        bar.setVisibility(View.GONE);
        // Without a canvas layout the bar is never attached, and movePosition and setRotation then
        // find no RelativeLayout params and do nothing.
        if (mCanvasLayout != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = x;
            params.topMargin = y;
            mCanvasLayout.addView(bar, params);
        }
    }

    /**
     * The colour the eyedropper shows, which a tap on the colour takes.
     */
    void setColorPickerColor(int color) {
        mCurrentColor = color;
        // The swatch drawable outlives close, so this still works then; only the invalidate is
        // skipped once the view field is null.
        mCurrentColorDrawable.setColor(color);
        if (mColorPickerCurrentColor != null) {
            mColorPickerCurrentColor.invalidate();
        }
    }

    int getColorPickerCurrentColor() {
        return mCurrentColor;
    }

    int getColorPickerSettingVisible() {
        // A View visibility constant, VISIBLE or GONE as set here.
        return getVisibility();
    }

    void show() {
        setVisibility(View.VISIBLE);
        // Brought above the canvas's other children so the bar is not covered.
        bringToFront();
    }

    void hide() {
        setVisibility(View.GONE);
    }

    void movePosition(int x, int y) {
        // Only takes effect once the bar sits in a RelativeLayout, that is, after the constructor
        // attached it.
        if (getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
            params.leftMargin = x;
            params.topMargin = y;
            setLayoutParams(params);
        }
    }

    /**
     * After the screen turns, the bar is kept inside the canvas.
     */
    void setRotation() {
        if (mCanvasLayout == null || !(getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        // Largest margins that keep the bar inside the canvas, e.g. a 1000-wide canvas and a
        // 300-wide bar turn a margin of 900 into 700; a bar wider than the canvas goes to 0. Both
        // widths are 0 before layout.
        int maxX = Math.max(0, mCanvasLayout.getWidth() - getWidth());
        int maxY = Math.max(0, mCanvasLayout.getHeight() - getHeight());
        movePosition(Math.min(params.leftMargin, maxX), Math.min(params.topMargin, maxY));
    }

    void close() {
        if (mCanvasLayout != null) {
            // The bar leaves the canvas first, and the child fields are cleared afterwards.
            mCanvasLayout.removeView(this);
        }
        mSpuitSettings = null;
        mColorPickerdExitBtn = null;
        mColorPickerColorImage = null;
        mColorPickerCurrentColor = null;
    }
}
