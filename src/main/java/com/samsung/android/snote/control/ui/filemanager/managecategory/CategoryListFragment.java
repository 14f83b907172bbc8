/*
 * Shows the visible subfolders of CommonUtils.snoteDataDir, sorted, in a CategoryListView backed
 * by a plain string adapter. categoryItems keeps one CategoryItem per row in the adapter's order,
 * so row n matches categoryItems.get(n). refresh rebuilds both lists and runs once when the view
 * is created. It can also run before the view exists, and then only categoryItems is filled.
 */
package com.samsung.android.snote.control.ui.filemanager.managecategory;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.samsung.android.snote.control.core.resolver.category.CategoryItem;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.view.filemanager.CategoryListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The categories of the manage-categories screen: the folders of the note data folder, by name,
 * in a list whose rows can be dragged.
 */
public class CategoryListFragment extends Fragment {
    /**
     * Kept in the same order as the adapter's names, so a row position indexes it directly.
     */
    final ArrayList<CategoryItem> categoryItems = new ArrayList<CategoryItem>();
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CategoryListView listView = new CategoryListView(getActivity());
        this.adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        listView.setAdapter(this.adapter);
        // Runs after setAdapter so the first fill reaches the list that is shown.
        refresh();
        return listView;
    }

    /** Reads the folders again. */
    final void refresh() {
        this.categoryItems.clear();
        File root = new File(CommonUtils.snoteDataDir);
        // listFiles gives null when the root is missing or unreadable, which leaves both lists
        // empty.
        File[] folders = root.listFiles();
        if (folders != null) {
            // File ordering compares path strings, so on Android "Work" sorts before "diary"
            // because capitals come first.
            Arrays.sort(folders);
            for (File folder : folders) {
                if (folder.isDirectory() && !folder.isHidden()) {
                    // The parent is stored with a trailing separator, e.g. root "/data/notes" and
                    // folder "Work" give "/data/notes/" and "Work".
                    this.categoryItems.add(new CategoryItem(root.getPath() + File.separator, folder.getName()));
                }
            }
        }
        if (this.adapter != null) {
            this.adapter.clear();
            for (CategoryItem item : this.categoryItems) {
                this.adapter.add(item.name);
            }
            this.adapter.notifyDataSetChanged();
        }
    }
}
