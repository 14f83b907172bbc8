package com.samsung.android.snote.control.ui.filemanager;

import android.view.MotionEvent;
import android.view.View;
import android.widget.HoverPopupWindow;
import android.widget.TextView;

import com.samsung.android.snote.R;

final class NameHoverListener implements View.OnHoverListener {
    final LibraryViewAdapter2 owner;
    
    NameHoverListener(final LibraryViewAdapter2 owner) {
        this.owner = owner;
    }
    
    @Override
    public final boolean onHover(final View view, final MotionEvent motionEvent) {
        // Copies the item name text into the hover popup; returning false leaves the hover to
        // default handling.
        if (view != null) {
            final TextView textView = (TextView)view.findViewById(R.id.textViewListViewItemName);
            if (textView != null) {
                final HoverPopupWindow hoverPopupWindow = view.getHoverPopupWindow();
                if (hoverPopupWindow != null) {
                    hoverPopupWindow.setContent(textView.getText());
                    hoverPopupWindow.setGuideLineFadeOffset(0);
                }
            }
        }
        return false;
    }
}
