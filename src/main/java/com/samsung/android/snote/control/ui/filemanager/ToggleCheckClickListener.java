/*
 * A click listener that flips the select-all checkbox. It reads the current state, applies the
 * opposite to every item through selectAll and then sets the checkbox to match.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.view.View;

final class ToggleCheckClickListener implements View.OnClickListener
{
    final FileManagerFragment fragment;
    
    ToggleCheckClickListener(FileManagerFragment fm)
    {
        this.fragment = fm;
    }
    
    @Override
    public final void onClick(View v)
    {
        boolean isChecked = this.fragment.mSelectAllCheckBox.isChecked();
        // The state is read before the change, so selectAll gets the new value and the checkbox is
        // set to it afterwards.
        this.fragment.selectAll(!isChecked);
        this.fragment.mSelectAllCheckBox.setChecked(!isChecked);
    }
}
