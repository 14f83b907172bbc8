package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.PopupWindow;

/**
 * Base of the settings drop-down lists: a popup window shown under an anchor view. Subclasses set
 * the content view and the size; this class shows and dismisses the window and answers the screen
 * width and density that some subclasses use to pick fixed sizes.
 */
class SPenDropdownView {
    static final int mSdkVersion = Build.VERSION.SDK_INT;
    protected final View anchor;
    protected final PopupWindow window;
    protected final Context mContext;
    private View root;
    private Drawable background = null;
    private Rect mMargin = new Rect();
    SPenLayoutUtil mUtilLayout;
    SPenImageUtil mUtilImage;
    AccessibilityManager mAccessibilityManager;

    public SPenDropdownView(View anchor) {
        this.anchor = anchor;
        this.mContext = anchor.getContext();
        this.window = new PopupWindow(mContext);
        // A tap outside the list closes it.
        this.window.setTouchInterceptor(null);
        this.window.setOutsideTouchable(true);
    }

    /**
     * A list of the given size, shown by show(View) at the margin's left and top offsets from the
     * anchor.
     */
    public SPenDropdownView(View anchor, int width, int height, Rect margin) {
        this(anchor);
        if (margin != null) {
            mMargin = margin;
        }
        mUtilLayout = new SPenLayoutUtil(mContext);
        mUtilImage = new SPenImageUtil(mContext, "", 1.0f);
        mAccessibilityManager = (AccessibilityManager) mContext.getSystemService(Context.ACCESSIBILITY_SERVICE);
        window.setWidth(width);
        window.setHeight(height);
        window.setFocusable(true);
    }

    public void setContentView(View root) {
        this.root = root;
        window.setContentView(root);
    }

    public void setBackgroundDrawable(Drawable background) {
        this.background = background;
    }

    /**
     * Prepares the window before a subclass shows it; the content view must be set first.
     */
    protected void show() {
        if (root == null) {
            throw new IllegalStateException("setContentView was not called with a view to display.");
        }
        window.setBackgroundDrawable(background);
        window.setTouchable(true);
        window.setOutsideTouchable(true);
    }

    /**
     * Shows the list below the anchor, moved by the margin's left and top.
     */
    protected void show(View anchor) {
        show();
        window.showAsDropDown(anchor, mMargin.left, mMargin.top);
    }

    public void dismiss() {
        window.dismiss();
    }

    /**
     * Drops the content view and the helpers once the list is closed.
     */
    protected void close() {
        root = null;
        window.setContentView(null);
        mUtilImage = null;
        mAccessibilityManager = null;
    }

    /**
     * Density bucket of the screen as a whole number, e.g. 2 for xhdpi.
     */
    protected int getDensity() {
        return (int) getMetrics().density;
    }

    protected int getScreenWidth() {
        return getMetrics().widthPixels;
    }

    private DisplayMetrics getMetrics() {
        return mContext.getResources().getDisplayMetrics();
    }
}
