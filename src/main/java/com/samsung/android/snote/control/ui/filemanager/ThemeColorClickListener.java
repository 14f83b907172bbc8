/*
 * Maps the seven theme color buttons to mFolderId values 0 through 6. Only when the choice differs
 * from the current value does it save the value under am_sort_color, refresh the buttons and
 * reload the folder contents. Clicking the color that is already selected, or any other view,
 * changes nothing.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.content.SharedPreferences;
import android.view.View;

import com.samsung.android.snote.R;

final class ThemeColorClickListener
    implements View.OnClickListener
{
    final FileManagerFragment fragment;

    ThemeColorClickListener(FileManagerFragment aFragment)
    {
        this.fragment = aFragment;
    }

    @Override
    public final void onClick(View paramView)
    {
        // changed starts at 1, and a case clears it when its value is already current. For
        // example, if mFolderId is 2, pressing the third button leaves changed at 0, while
        // pressing the fifth sets mFolderId to 4 and keeps changed at 1.
        int changed = 1;
        switch (paramView.getId())
        {
        case R.id.theme_color1_btn:
            if (this.fragment.mFolderId != 0)
            {
                this.fragment.mFolderId = 0;
                break;
            }
            changed = 0;
            break;
        case R.id.theme_color2_btn:
            if (this.fragment.mFolderId != 1)
            {
                this.fragment.mFolderId = 1;
                break;
            }
            changed = 0;
            break;
        case R.id.theme_color3_btn:
            if (this.fragment.mFolderId != 2)
            {
                this.fragment.mFolderId = 2;
                break;
            }
            changed = 0;
            break;
        case R.id.theme_color4_btn:
            if (this.fragment.mFolderId != 3)
            {
                this.fragment.mFolderId = 3;
                break;
            }
            changed = 0;
            break;
        case R.id.theme_color5_btn:
            if (this.fragment.mFolderId != 4)
            {
                this.fragment.mFolderId = 4;
                break;
            }
            changed = 0;
            break;
        case R.id.theme_color6_btn:
            if (this.fragment.mFolderId != 5)
            {
                this.fragment.mFolderId = 5;
                break;
            }
            changed = 0;
            break;
        case R.id.theme_color7_btn:
            if (this.fragment.mFolderId != 6)
            {
                this.fragment.mFolderId = 6;
                break;
            }
            changed = 0;
            break;
        default:
            changed = 0;
            break;
        }
        if (changed != 0)
        {
            SharedPreferences.Editor localEditor = this.fragment.mPrefs.edit();
            localEditor.putInt("am_sort_color", this.fragment.mFolderId);
            // commit blocks until the value is written, so the preference already holds the new
            // color when the buttons and the list are refreshed below.
            localEditor.commit();
            this.fragment.updateColorThemeButtons();
            this.fragment.loadFolderContents();
        }
    }
}
