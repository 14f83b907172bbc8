/*
 * A popup dismiss listener that clears the fragment's multi-select flag, undoing the flag that
 * ShowPopupClickListener sets when it shows the popup.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.widget.PopupWindow;

final class PopupDismissListener2 implements PopupWindow.OnDismissListener
{
    final FileManagerFragment fragment;

    PopupDismissListener2(FileManagerFragment fm)
    {
        this.fragment = fm;
    }

    @Override
    public final void onDismiss()
    {
        this.fragment.isMultiSelect = false;
    }
}
