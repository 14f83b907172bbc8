/*
 * When the pointer hovers over an item, copies the text of its item-name TextView into the view's
 * hover popup and sets the guide line fade offset to 0. The popup is reached by passing method
 * names and parameter types to DeviceExtras.call.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.ui.util.DeviceExtras;

final class NameHoverListener implements View.OnHoverListener {
    final LibraryViewAdapter2 owner;
    
    NameHoverListener(final LibraryViewAdapter2 owner) {
        this.owner = owner;
    }
    
    @Override
    public final boolean onHover(final View view, final MotionEvent motionEvent) {
        if (view != null) {
            final TextView textView = (TextView)view.findViewById(R.id.textViewListViewItemName);
            if (textView != null) {
                // The hover popup exists on the maker's pen devices only.
                final Object hoverPopupWindow = DeviceExtras.call(view, "getHoverPopupWindow", new Class<?>[0]);
                // A missing name view or a null popup simply skips setup, and the listener always
                // returns false so the hover still reaches the view's own handling.
                if (hoverPopupWindow != null) {
                    DeviceExtras.call(hoverPopupWindow, "setContent", new Class<?>[]{CharSequence.class}, textView.getText());
                    DeviceExtras.call(hoverPopupWindow, "setGuideLineFadeOffset", new Class<?>[]{int.class}, 0);
                }
            }
        }
        return false;
    }
}
