package com.samsung.android.snote.control.ui.filemanager;

import android.widget.PopupWindow;

/**
 * Closing the popup always ends multi-select.
 */
final class PopupDismissListener
    implements PopupWindow.OnDismissListener
{
    final FileManagerFragment fragment;

    PopupDismissListener(FileManagerFragment aFragment)
    {
        this.fragment = aFragment;
    }

    @Override
    public final void onDismiss()
    {
        this.fragment.isMultiSelect = false;
    }
}
