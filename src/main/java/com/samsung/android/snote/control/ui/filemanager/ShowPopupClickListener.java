/*
 * A click listener that shows the select-all popup and marks multi-select as active, but only
 * while the fragment has no selection.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.view.View;

final class ShowPopupClickListener implements View.OnClickListener
{
    final FileManagerFragment fragment;
    
    ShowPopupClickListener(FileManagerFragment fm)
    {
        this.fragment = fm;
    }
    
    @Override
    public final void onClick(View v)
    {
        if (!this.fragment.hasSelection)
        {
            // The flag is set before show, and PopupDismissListener2 clears it again when the
            // popup closes.
            this.fragment.isMultiSelect = true;
            this.fragment.mPopupWindow.show();
        }
    }
}
