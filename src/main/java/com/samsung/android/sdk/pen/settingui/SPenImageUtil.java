package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;

/**
 * Finds the setting UI's images by name and scales its sizes. An image is taken from the custom
 * image folder when that folder holds a PNG of the name, else from the app's drawables; a name
 * found in neither gives null.
 */
class SPenImageUtil {
    final Context mContext;
    final String mCustom_imagepath;
    private final float mDensity;
    private final float mRatio;
    /**
     * Pixels of one dp at this density and ratio, e.g. 3 for density 2 at ratio 1.5.
     */
    final float mOnePT;

    SPenImageUtil(Context context, String customImagePath, float ratio) {
        mContext = context;
        mCustom_imagepath = customImagePath == null ? "" : customImagePath;
        mDensity = context.getResources().getDisplayMetrics().density;
        mRatio = ratio;
        mOnePT = mDensity * mRatio;
    }

    /**
     * A size in dp scaled by the display density and the layout's ratio, in whole pixels.
     */
    int getIntValueAppliedDensity(float value) {
        return Math.round(value * mDensity * mRatio);
    }

    Drawable setDrawableImg(String name) {
        if (name == null) {
            return null;
        }
        SpenSettingResourceManager cache = SpenSettingResourceManager.getInstance();
        boolean shared = cache.checkString(name);
        if (shared && cache.checkResInHash(name)) {
            Drawable cached = cache.getDrawableFromKey(name);
            if (cached != null && cached.getConstantState() != null) {
                return cached.getConstantState().newDrawable();
            }
        }
        Drawable drawable = null;
        if (mCustom_imagepath.length() > 0) {
            File file = new File(mCustom_imagepath, name + ".png");
            if (file.isFile()) {
                Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                if (bitmap != null) {
                    drawable = new BitmapDrawable(mContext.getResources(), bitmap);
                }
            }
        }
        if (drawable == null) {
            int id = mContext.getResources().getIdentifier(name, "drawable", mContext.getPackageName());
            if (id != 0) {
                drawable = mContext.getResources().getDrawable(id, null);
            }
        }
        if (shared && drawable != null) {
            cache.putDrawableToHash(name, drawable);
        }
        return drawable;
    }

    Drawable setDrawableImg(String name, int width, int height) {
        Drawable drawable = setDrawableImg(name);
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            int w = getIntValueAppliedDensity(width);
            int h = getIntValueAppliedDensity(height);
            if (bitmap != null && w > 0 && h > 0 && (bitmap.getWidth() != w || bitmap.getHeight() != h)) {
                return new BitmapDrawable(mContext.getResources(), Bitmap.createScaledBitmap(bitmap, w, h, true));
            }
        }
        return drawable;
    }

    /**
     * The image scaled to width by height dp; with scaled false it keeps its own size.
     */
    Drawable setDrawableImg(String name, int width, int height, boolean scaled) {
        return scaled ? setDrawableImg(name, width, height) : setDrawableImg(name);
    }

    StateListDrawable setDrawableSelectImg(String normal, String press, String focus, int width, int height,
            boolean scaled) {
        return scaled ? setDrawableSelectImg(normal, press, focus, press, null, width, height)
                : setDrawableSelectImg(normal, press, focus, press, null, 0, 0);
    }

    /**
     * A state drawable: pressed, then focused, then selected, then disabled, then normal. A null
     * or missing name leaves its state out.
     */
    StateListDrawable setDrawableSelectImg(String normal, String press, String focus, String selected, String dim,
            int width, int height) {
        StateListDrawable states = new StateListDrawable();
        addState(states, new int[] { android.R.attr.state_pressed }, press, width, height);
        addState(states, new int[] { android.R.attr.state_focused }, focus, width, height);
        addState(states, new int[] { android.R.attr.state_selected }, selected, width, height);
        addState(states, new int[] { -android.R.attr.state_enabled }, dim, width, height);
        addState(states, new int[0], normal, width, height);
        return states;
    }

    StateListDrawable setDrawableSelectImg(String normal, String press, String focus) {
        return setDrawableSelectImg(normal, press, focus, press, null, 0, 0);
    }

    StateListDrawable setDrawableSelectImg(String normal, String press, String focus, int width, int height) {
        return setDrawableSelectImg(normal, press, focus, press, null, width, height);
    }

    StateListDrawable setDrawableSelectImg(String normal, String press, String focus, String selected) {
        return setDrawableSelectImg(normal, press, focus, selected, null, 0, 0);
    }

    StateListDrawable setDrawableSelectImg(String normal, String press, String focus, String selected, int width,
            int height) {
        return setDrawableSelectImg(normal, press, focus, selected, null, width, height);
    }

    StateListDrawable setDrawableDimImg(String normal, String press, String focus, String dim) {
        return setDrawableSelectImg(normal, press, focus, null, dim, 0, 0);
    }

    StateListDrawable setDrawableDimImg(String normal, String press, String focus, String dim, int width, int height) {
        return setDrawableSelectImg(normal, press, focus, null, dim, width, height);
    }

    /**
     * Tab backgrounds: a focused selected tab shows selectedFocus, a focused unselected one
     * unselectedFocus, a pressed one press and a selected one selected.
     */
    StateListDrawable setDrawableSelectedFocusImg(String normal, String press, String selected, String selectedFocus,
            String unselectedFocus) {
        StateListDrawable states = new StateListDrawable();
        addState(states, new int[] { android.R.attr.state_selected, android.R.attr.state_focused }, selectedFocus, 0, 0);
        addState(states, new int[] { android.R.attr.state_focused }, unselectedFocus, 0, 0);
        addState(states, new int[] { android.R.attr.state_pressed }, press, 0, 0);
        addState(states, new int[] { android.R.attr.state_selected }, selected, 0, 0);
        addState(states, new int[0], normal, 0, 0);
        return states;
    }

    StateListDrawable setDrawableCheckedImg(String unchecked, String checked, int width, int height) {
        StateListDrawable states = new StateListDrawable();
        addState(states, new int[] { android.R.attr.state_checked }, checked, width, height);
        addState(states, new int[0], unchecked, width, height);
        return states;
    }

    /**
     * Ripple colours: the given colour for every state.
     */
    ColorStateList getColorStateList(int color) {
        return new ColorStateList(new int[][] { new int[0] }, new int[] { color });
    }

    private void addState(StateListDrawable states, int[] state, String name, int width, int height) {
        if (name == null) {
            return;
        }
        Drawable drawable = width > 0 && height > 0 ? setDrawableImg(name, width, height) : setDrawableImg(name);
        if (drawable != null) {
            states.addState(state, drawable);
        }
    }

    /**
     * Drops the images of a view and, for a group, of all its children, so a closed layout keeps
     * no bitmaps alive.
     */
    void unbindDrawables(View view) {
        if (view == null) {
            return;
        }
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
            view.setBackground(null);
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
        if (view instanceof ViewGroup && !(view instanceof android.widget.AdapterView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                unbindDrawables(group.getChildAt(i));
            }
            group.removeAllViews();
        }
    }
}
