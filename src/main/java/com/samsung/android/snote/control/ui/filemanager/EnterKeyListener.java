/*
 * A key listener that turns an Enter key release into a click on the bottom bar and then moves
 * focus to the select-all checkbox.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.view.KeyEvent;
import android.view.View;

final class EnterKeyListener implements View.OnKeyListener
{
    final FileManagerFragment fragment;
    
    EnterKeyListener(FileManagerFragment fm)
    {
        this.fragment = fm;
    }
    
    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event)
    {
        // Only the key-up event counts, so one press fires the click once and not on both down and
        // up.
        if (KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_UP)
        {
            this.fragment.mBottomBar.callOnClick();
            this.fragment.mSelectAllCheckBox.requestFocus();
        }
        // Returning false leaves the event unconsumed, so the view still handles it normally.
        return false;
    }
}
