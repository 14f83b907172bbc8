package com.samsung.android.snote.control.core.filemanager;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

/**
 * Lets go of the drawables held by a view and all its children, so that views that are done with
 * (a destroyed screen, a view drawn once into a bitmap) do not keep their images alive. Bitmaps
 * themselves are not recycled, because caches such as CoverBitmapCache share them.
 */
public final class ViewRecycler
{
    private ViewRecycler()
    {
    }

    public static void recycle(View view)
    {
        if (view == null)
            return;
        Drawable background = view.getBackground();
        if (background != null)
        {
            background.setCallback(null);
            view.setBackground(null);
        }
        if (view instanceof ImageView)
            ((ImageView) view).setImageDrawable(null);
        if (view instanceof ViewGroup)
        {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                recycle(group.getChildAt(i));
            // An AdapterView does not support removeAllViews.
            if (!(view instanceof AdapterView))
                group.removeAllViews();
        }
    }

    public static void recycleView(View view)
    {
        recycle(view);
    }
}
