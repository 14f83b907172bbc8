package com.samsung.android.snote.control.ui.filemanager;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.samsung.android.snote.R;

/**
 * Maps the tapped popup entry's text to select all or unselect all.
 */
final class SelectAllItemClickListener implements AdapterView.OnItemClickListener {
    final FileManagerFragment fragment;

    SelectAllItemClickListener(FileManagerFragment fileManagerFragment) {
        this.fragment = fileManagerFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int menu;
        // Matching on the displayed text ties this to the current locale strings; any other entry
        // leaves the popup open.
        String selectedText = ((TextView) view).getText().toString();
        if (selectedText.equals(this.fragment.context.getString(R.string.string_select_all))) {
            menu = 0;
        } else if (selectedText.equals(this.fragment.context.getString(R.string.string_unselect_all))) {
            menu = 1;
        } else {
            menu = 2;
        }
        switch (menu) {
            case 0:
                this.fragment.mFolderPopup.dismiss();
                this.fragment.selectAllItems(true);
                return;
            case 1:
                this.fragment.mFolderPopup.dismiss();
                this.fragment.selectAllItems(false);
                return;
            default:
                return;
        }
    }
}
