/*
 * Builds a four-column GridView of thumbnails for one page. It lists the asset folder picked by
 * the page's object mode and wraps every file found in a preloaded, unchecked ShapeClipartItemInfo
 * for a ShapeClipartAdapter.
 */
package com.samsung.android.snote.control.ui.object.shapeclipart;

import android.app.Fragment;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.io.IOException;
import java.util.ArrayList;

/**
 * One page of the illustrations screen: the preloaded shapes or clip art as a grid of thumbnails,
 * as the shape and clip art screen shows them.
 */
public class IllustrationPageFragment extends Fragment {
    private static final String KEY_OBJECT_MODE = "objectMode";

    /**
     * The mode travels in the fragment arguments, which the framework keeps when it recreates the
     * page, so onCreateView can read it again.
     */
    static IllustrationPageFragment newInstance(int objectMode) {
        IllustrationPageFragment page = new IllustrationPageFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_OBJECT_MODE, objectMode);
        page.setArguments(args);
        return page;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A page without the argument shows shapes.
        int objectMode = getArguments().getInt(KEY_OBJECT_MODE, ShapeClipartActivity.OBJECT_MODE_SHAPE);
        String path = objectMode == ShapeClipartActivity.OBJECT_MODE_SHAPE ? "preload/shapethumb" : "preload/clipartthumb";
        ArrayList<ShapeClipartItemInfo> items = new ArrayList<ShapeClipartItemInfo>();
        AssetManager assets = getActivity().getAssets();
        String[] fileList = null;
        // If listing the assets fails, fileList stays null and the grid is shown empty.
        try {
            fileList = assets.list(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (fileList != null) {
            for (String fileName : fileList) {
                ShapeClipartItemInfo item = new ShapeClipartItemInfo();
                // A file a.png in the shape folder gives the item uri "preload/shapethumb/a.png",
                // a path inside the app's assets.
                item.setUri(path + "/" + fileName);
                item.setPreload(true);
                item.setCheckedState(false);
                items.add(item);
            }
        }
        GridView grid = new GridView(getActivity());
        grid.setNumColumns(4);
        grid.setAdapter(new ShapeClipartAdapter(getActivity(), items, getResources().getConfiguration().orientation, objectMode, false));
        return grid;
    }
}
