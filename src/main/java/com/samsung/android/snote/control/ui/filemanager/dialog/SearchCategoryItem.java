/*
 * Holds one search category's display label and its checked state, which SearchCategoryAdapter
 * shows and SearchCategoryDialog toggles and saves.
 */
package com.samsung.android.snote.control.ui.filemanager.dialog;

class SearchCategoryItem {
    boolean        mCheked;
    String        mSearchTypeName;

    public SearchCategoryItem(String searchType, boolean checked) {
        mCheked = checked;
        mSearchTypeName = searchType;
    }

    public boolean isCheked() {
        return mCheked;
    }

    public String getSearchTypeName() {
        return mSearchTypeName;
    }

    public void setSearchTypeName(String searchType) {
        mSearchTypeName = searchType;
    }

    public void setCheked(boolean cheked) {
        mCheked = cheked;
    }

}
