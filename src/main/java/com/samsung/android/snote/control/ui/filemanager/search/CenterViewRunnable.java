/*
 * Centres the result-count text vertically in the space below the filters. It subtracts the
 * filters' measured height from the fragment's, makes the text visible, and sets the text's top
 * margin to half of what is left over.
 */
package com.samsung.android.snote.control.ui.filemanager.search;

import android.view.View;
import android.widget.LinearLayout;

final class CenterViewRunnable implements Runnable {

    final SearchController controller;

    CenterViewRunnable(SearchController searchController) {
        controller = searchController;
    }

    @Override
    public final void run() {
        int screenHeight = controller.fragmentLayout.getMeasuredHeight() - controller.filtersLayout.getMeasuredHeight();
        SearchResultsPanel2 resultsPanel = controller.resultsPanel;
        resultsPanel.resultCountText.setVisibility(View.VISIBLE);
        // Example: 1000 px of free height and a 60 px text give a 470 px top margin.
        int topGap = (screenHeight - resultsPanel.resultCountText.getHeight()) / 2;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) resultsPanel.resultCountText
                .getLayoutParams();
        layoutParams.topMargin = topGap;
        resultsPanel.resultCountText.setLayoutParams(layoutParams);
    }
}
