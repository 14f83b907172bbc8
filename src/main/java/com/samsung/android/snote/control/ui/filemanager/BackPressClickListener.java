/*
 * A click listener that forwards a view click to the host activity's back handling, so the click
 * behaves like the system back key.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.view.View;

final class BackPressClickListener implements View.OnClickListener
{
    final FileManagerFragment fragment;
    
    BackPressClickListener(FileManagerFragment fm)
    {
        this.fragment = fm;
    }
    
    @Override
    public final void onClick(View v)
    {
        this.fragment.hostActivity.onBackPressed();
    }
}
