/*
 * Records each view and the image names it should get as an Entry, then turns them into
 * backgrounds through SPenImageUtil. Before loadImage runs, entries only queue; loadImage applies
 * them all and sets mLoaded, after which each new entry is applied as soon as it is added. close
 * drops the list, and later adds are then ignored.
 */
package com.samsung.android.sdk.pen.settingui;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;

import java.util.ArrayList;

/**
 * Holds the background images a layout asks for while it is built and sets them all at once when
 * the layout is first shown, so a hidden layout keeps no bitmaps.
 */
class SpenImageLoader {
    private final SPenImageUtil mDrawableImg;
    private ArrayList<Entry> mEntries = new ArrayList<Entry>();
    /**
     * False until loadImage first runs; decides whether a new entry is queued or applied at once.
     */
    boolean mLoaded = false;

    /**
     * Plain entries use only view and normal; selectable ones use all names and the size, and
     * ripple ones also rippleColor.
     */
    private static class Entry {
        View view;
        String normal;
        String press;
        String focus;
        int width;
        /**
         * Size in dp; 0 for either side leaves the images at their own size.
         */
        int height;
        boolean selectable;
        boolean ripple;
        int rippleColor;
    }

    SpenImageLoader(SPenImageUtil drawableImg) {
        mDrawableImg = drawableImg;
    }

    void addViewSetBackgroundImageLoad(View view, String path) {
        Entry entry = new Entry();
        entry.view = view;
        entry.normal = path;
        add(entry);
    }

    void addViewBackgroundSelectableImageLoad(View view, String normal, String press, String focus) {
        addViewBackgroundSelectableImageLoad(view, normal, press, focus, 0, 0);
    }

    void addViewBackgroundSelectableImageLoad(View view, String normal, String press, String focus, int width,
            int height) {
        Entry entry = new Entry();
        entry.view = view;
        entry.normal = normal;
        entry.press = press;
        entry.focus = focus;
        entry.width = width;
        entry.height = height;
        entry.selectable = true;
        add(entry);
    }

    void addViewBackgroundSelectableImageLoad(View view, String normal, String press, String focus, int rippleColor) {
        addViewBackgroundSelectableImageLoad(view, normal, press, focus, 0, 0, rippleColor);
    }

    /**
     * As above, with a ripple of rippleColor drawn over the state images.
     */
    void addViewBackgroundSelectableImageLoad(View view, String normal, String press, String focus, int width,
            int height, int rippleColor) {
        addViewBackgroundSelectableImageLoad(view, normal, press, focus, width, height);
        // The entry just added is last in the list. Once loaded, it was already applied without
        // the ripple, and the second apply replaces that background with the rippled one.
        Entry entry = mEntries.get(mEntries.size() - 1);
        entry.ripple = true;
        entry.rippleColor = rippleColor;
        if (mLoaded) {
            apply(entry);
        }
    }

    private void add(Entry entry) {
        if (mEntries == null) {
            return;
        }
        mEntries.add(entry);
        // A view asked for after the first load gets its image at once.
        if (mLoaded) {
            apply(entry);
        }
    }

    /**
     * Sets every image asked for so far.
     */
    void loadImage() {
        // After close there is nothing to load, and mLoaded stays as it was.
        if (mEntries == null) {
            return;
        }
        for (Entry entry : mEntries) {
            apply(entry);
        }
        mLoaded = true;
    }

    private void apply(Entry entry) {
        if (entry.view == null) {
            return;
        }
        Drawable drawable;
        if (entry.selectable) {
            // State images: pressed and selected both use press, focused uses focus, otherwise
            // normal; names not found are left out.
            drawable = mDrawableImg.setDrawableSelectImg(entry.normal, entry.press, entry.focus, entry.width, entry.height);
            if (entry.ripple) {
                // The state drawable is the ripple's content, with no mask, so the ripple draws
                // over it.
                drawable = new RippleDrawable(ColorStateList.valueOf(entry.rippleColor), drawable, null);
            }
        } else {
            // A name not found gives a null background, which clears the view's old one.
            drawable = mDrawableImg.setDrawableImg(entry.normal);
        }
        entry.view.setBackground(drawable);
    }

    void close() {
        if (mEntries != null) {
            mEntries.clear();
            // Null marks the loader closed for add and loadImage.
            mEntries = null;
        }
    }
}
