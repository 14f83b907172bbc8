/*
 * Lets the user choose which categories a search covers and saves the choice to the default
 * SharedPreferences. The constructor loads five boolean preferences into SearchCategoryItem
 * objects at fixed indexes 0 to 4, shared with SearchCategoryAdapter. Row clicks and the
 * select-all header toggle those items, and updateButtonState keeps OK and the header consistent.
 * Only OK writes the flags back and refreshes the getters.
 */
package com.samsung.android.snote.control.ui.filemanager.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.samsung.android.snote.R;

import java.util.ArrayList;

public class SearchCategoryDialog implements DialogInterface.OnClickListener, AdapterView.OnItemClickListener {
    private final Context mContext;
    private final AlertDialog mDialog;
    private final ListView mListView;
    private SearchCategoryAdapter mSearchCategoryAdapter;
    private final CheckedTextView mSelectAllcheckedText;

    private SharedPreferences mPref = null;

    /**
     * These flags hold the last loaded or saved values, not unsaved checks in the open dialog.
     */
    private boolean mSearchTypeFolder;
    private boolean mSearchTypeFile;
    private boolean mSearchTypeTag;
    private boolean mSearchTypeText;
    private boolean mSearchTypeHandwriting;

    private final ArrayList<SearchCategoryItem> mSearchTypeItems;

    public SearchCategoryDialog(Context context) {
        mContext = context;

        mPref = PreferenceManager.getDefaultSharedPreferences(mContext);

        // With no saved value, folder and note names are searched and tag, text and handwriting
        // are not.
        mSearchTypeFolder = mPref.getBoolean("search_type_folder", true);
        mSearchTypeFile = mPref.getBoolean("search_type_file", true);
        mSearchTypeTag = mPref.getBoolean("search_type_tag", false);
        mSearchTypeText = mPref.getBoolean("search_type_text", false);
        mSearchTypeHandwriting = mPref.getBoolean("search_type_handwriting", false);

        mSearchTypeItems = new ArrayList<SearchCategoryItem>();
        // The index order here must match the fixed indexes read back in saveSearchType.
        mSearchTypeItems.add(0, new SearchCategoryItem("Folder Name", mSearchTypeFolder));
        mSearchTypeItems.add(1, new SearchCategoryItem("Note Name", mSearchTypeFile));
        mSearchTypeItems.add(2, new SearchCategoryItem("Tag", mSearchTypeTag));
        mSearchTypeItems.add(3, new SearchCategoryItem("Text", mSearchTypeText));
        mSearchTypeItems.add(4, new SearchCategoryItem("Handwriting", mSearchTypeHandwriting));

        mDialog = new AlertDialog.Builder(mContext)
                .setPositiveButton("OK", this)
                .setNegativeButton("Cancel", this)
                .create();

        LinearLayout categoryLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.search_category_title, null);
        mDialog.setCustomTitle(categoryLayout);

        mSelectAllcheckedText = (CheckedTextView) categoryLayout.findViewById(R.id.category_select_all);
        mSelectAllcheckedText.setChecked(false); 
        mSelectAllcheckedText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			     // Flips the header and sets every item to the new state, then refreshes the rows
			     // and the OK button.
			     boolean isSelectAll = mSelectAllcheckedText.isChecked();
			        mSelectAllcheckedText.setChecked(!isSelectAll);
			        mSearchCategoryAdapter.setSelectAll(!isSelectAll);
			        mSearchCategoryAdapter.notifyDataSetChanged();
			        updateButtonState();
				
			}
		});

        
        mListView = new ListView(mContext);
        mListView.setOnItemClickListener(this);
        mSearchCategoryAdapter = new SearchCategoryAdapter(mContext, mSearchTypeItems);
        mListView.setAdapter(mSearchCategoryAdapter);

        // The list is the dialog's whole content, below the custom title holding the select-all
        // header.
        mDialog.setView(mListView);
    }

    public void show() {
        mDialog.show();
        // Called after show because AlertDialog creates its buttons only when shown; before that
        // getButton returns null.
        updateButtonState();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SearchCategoryItem item = mSearchTypeItems.get(position);
        boolean nCheked = item.isCheked();
        item.setCheked(!nCheked);
        
        mSearchCategoryAdapter.notifyDataSetChanged();
        updateButtonState();

    }

    /**
     * OK is disabled only when nothing is checked, and the header is checked only when all five
     * are; for example three of five checked enables OK with the header unchecked.
     */
    private void updateButtonState() {
        int nCheckedCount = 0;
        for (SearchCategoryItem item : mSearchTypeItems) {
            if (item.isCheked()) {
                nCheckedCount++;
            }
        }

        if (nCheckedCount == mSearchTypeItems.size()) {
            mDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
            mSelectAllcheckedText.setChecked(true);
        } else if (nCheckedCount == 0) {
            mDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
            mSelectAllcheckedText.setChecked(false);
        } else {
            mDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
            mSelectAllcheckedText.setChecked(false);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancel and dismiss save nothing, so getters keep their old values even if items were
        // toggled.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                saveSearchType();
                break;
        }

    }

    private void saveSearchType() {
        if (mPref == null) {
            mPref = PreferenceManager.getDefaultSharedPreferences(mContext);
        }

        // Reads items by position, so reordering the list in the constructor would save flags
        // under the wrong keys.
        mSearchTypeFolder = mSearchTypeItems.get(0).isCheked();
        mSearchTypeFile = mSearchTypeItems.get(1).isCheked();
        mSearchTypeTag = mSearchTypeItems.get(2).isCheked();
        mSearchTypeText = mSearchTypeItems.get(3).isCheked();
        mSearchTypeHandwriting = mSearchTypeItems.get(4).isCheked();

        SharedPreferences.Editor editor = mPref.edit();
        editor.putBoolean("search_type_folder", mSearchTypeFolder);
        editor.putBoolean("search_type_file", mSearchTypeFile);
        editor.putBoolean("search_type_tag", mSearchTypeTag);
        editor.putBoolean("search_type_text", mSearchTypeText);
        editor.putBoolean("search_type_handwriting", mSearchTypeHandwriting);
        // commit writes synchronously, so the preferences are updated when onClick returns.
        editor.commit();
    }

    public boolean isSearchTypeFolder() {
        return mSearchTypeFolder;
    }

    public boolean isSearchTypeFile() {
        return mSearchTypeFile;
    }

    public boolean isSearchTypeTag() {
        return mSearchTypeTag;
    }

    public boolean isSearchTypeText() {
        return mSearchTypeText;
    }

    /**
     * Returns the handwriting flag.
     */
    public boolean isSearchTypeFavorite() {
        return mSearchTypeHandwriting;
    }
}
