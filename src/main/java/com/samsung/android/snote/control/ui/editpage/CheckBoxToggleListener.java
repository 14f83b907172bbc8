/*
 * Handles a click on the select-all checkbox by inverting its shown state, then passing the new
 * value to the page fragment's select-all routine and to the checkbox.
 */
package com.samsung.android.snote.control.ui.editpage;

import android.view.View;

final class CheckBoxToggleListener implements View.OnClickListener
{
    final PageListFragment editPage;

    CheckBoxToggleListener(PageListFragment pageList)
    {
        this.editPage = pageList;
    }

    @Override
    public final void onClick(View arg1)
    {
        boolean var = false;
        // The state is read before any change, so var is the opposite of what the box showed.
        if (!this.editPage.mSelectAllCheckBox.isChecked())
        {
            var = true;
        }
        this.editPage.ckeckSelectAll(var);
        this.editPage.mSelectAllCheckBox.setChecked(var);
    }
}
