/*
 * Applies a scale-gesture result to the favorites grid. It stores the chosen size as isLarge in
 * the private library preferences, passes it to the fragment and adapter, ends the grid's
 * processing-animation state, re-applies the layout and scrolls back to the given position.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.android.snote.view.filemanager.LibraryGridView;

final class ListSizeChangeListener implements LibraryGridView.OnScaleOperatorListener {
    final FavoriteFragment fragment;

    ListSizeChangeListener(FavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScaleOperator(boolean isList, int restorationPosition) {
        SharedPreferences preferences = this.fragment.context.getSharedPreferences("library", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = preferences.edit();
        ed.putBoolean("isLarge", isList);
        // commit writes synchronously, so the preference is saved before the layout changes.
        ed.commit();
        this.fragment.useLargeThumbnail = isList;
        this.fragment.gridAdapter.largeLayout = isList;
        this.fragment.gridView.setProcessingAnimation(false);
        this.fragment.applyGridLayout();
        this.fragment.gridView.setSelection(restorationPosition);
    }
}
