/*
 * Shows a horizontal popup of text items, each with an optional top icon and background, placed
 * just above a rect in the parent view's window. The popup is built lazily on the first show and
 * reused until close, which drops it so that the next show builds it again from the same item
 * list.
 */
package com.samsung.android.sdk.pen.engine;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Popup row of menu items shown over a selection on the canvas. A tap on an enabled item hands
 * its id to the listener.
 */
public class SpenContextMenu {
    /** Told which item of the menu was tapped. */
    public interface ContextMenuListener {
        void onSelected(int itemId);
    }

    /**
     * Shared by every menu in the process, not kept per instance.
     */
    private static int sType = 0;

    private final Context mContext;
    private final View mParent;
    private final ArrayList<SpenContextMenuItemInfo> mItems;
    private final ContextMenuListener mListener;
    private final Rect mRect = new Rect();
    private PopupWindow mPopup;
    private LinearLayout mLayout;

    public SpenContextMenu(Context context, View parent, ArrayList<SpenContextMenuItemInfo> items,
            ContextMenuListener listener) {
        mContext = context;
        mParent = parent;
        // A null list becomes an empty one, which makes show do nothing; a given list is held as
        // is, and items are read only when the popup is built, so later changes appear only after
        // close and show.
        mItems = items == null ? new ArrayList<SpenContextMenuItemInfo>() : items;
        mListener = listener;
    }

    /** The look of menus and selection handles: 0 for phones, 1 for tablets. */
    public static void setType(int type) {
        sType = type;
    }

    public static int getType() {
        return sType;
    }

    public void setRect(Rect rect) {
        if (rect != null) {
            mRect.set(rect);
        }
        if (mPopup != null && mPopup.isShowing()) {
            // The popup sits its own height above the rect; -1 for width and height keeps the
            // popup's current size.
            mPopup.update(mRect.left, mRect.top - getPopupHeight(), -1, -1);
        }
    }

    public Rect getRect() {
        return new Rect(mRect);
    }

    public ArrayList<SpenContextMenuItemInfo> getItemList() {
        return mItems;
    }

    private void build() {
        mLayout = new LinearLayout(mContext);
        mLayout.setOrientation(LinearLayout.HORIZONTAL);
        for (final SpenContextMenuItemInfo item : mItems) {
            TextView view = new TextView(mContext);
            view.setText(item.name);
            view.setEnabled(item.enable);
            // The disabled icon replaces the normal one only when the item is disabled and has a
            // disabled icon; otherwise the normal icon, even if null, is used.
            if (item.drawableNormalItem != null || item.drawableDisableItem != null) {
                view.setCompoundDrawablesWithIntrinsicBounds(null,
                        item.enable || item.drawableDisableItem == null ? item.drawableNormalItem : item.drawableDisableItem,
                        null, null);
            }
            if (item.drawableBackgroundNormal != null) {
                view.setBackground(item.drawableBackgroundNormal);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item's enable field is read again at tap time, not only when the view
                    // was built.
                    if (item.enable && mListener != null) {
                        mListener.onSelected(item.id);
                    }
                }
            });
            mLayout.addView(view);
        }
        mPopup = new PopupWindow(mLayout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    public void show() {
        // Nothing is shown without items, without a parent, or while the parent has no window
        // token, which showAtLocation needs.
        if (mItems.isEmpty() || mParent == null || mParent.getWindowToken() == null) {
            return;
        }
        // build runs before the height is measured below, so the first show already places the
        // popup above the rect.
        if (mPopup == null) {
            build();
        }
        if (!mPopup.isShowing()) {
            mPopup.showAtLocation(mParent, Gravity.NO_GRAVITY, mRect.left, mRect.top - getPopupHeight());
        }
    }

    public void hide() {
        if (mPopup != null && mPopup.isShowing()) {
            mPopup.dismiss();
        }
    }

    /** Shows or hides the menu over its rect. */
    public void setVisible(boolean visible) {
        if (visible) {
            show();
        } else {
            hide();
        }
    }

    public boolean isShowing() {
        return mPopup != null && mPopup.isShowing();
    }

    public void close() {
        hide();
        mPopup = null;
        mLayout = null;
    }

    public PopupWindow getPopupMenu() {
        return mPopup;
    }

    public int getPopupHeight() {
        if (mLayout == null) {
            return 0;
        }
        // Measured with no limits on each call, so the height follows the current content; before
        // build it is 0 and the popup would sit on the rect's top.
        mLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return mLayout.getMeasuredHeight();
    }
}
