/*
 * Does the search screen's UI work on the handler's thread, choosing the action from message.what
 * and reading or writing the SearchController's fields directly. Message 4 carries a progress code
 * in arg1. Code 0 resets the three result lists, codes 3, 4 and 5 append a batch from obj, code 2
 * fills the results panel and slides it in, and code 10 switches state and hides the layouts. The
 * other codes refresh the visible bounds, lay out the floating layouts, scroll, run the delayed
 * dynamic query (6), submit a tag query, adjust history margins, update the empty state or hide
 * the keyboard.
 */
package com.samsung.android.snote.control.ui.filemanager.search;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.LinearLayout;

import com.samsung.android.snote.control.core.filemanager.FileInfo;

import java.util.List;

final class MessageHandler extends Handler {

    final SearchController controller;

    MessageHandler(SearchController searchController) {
        controller = searchController;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            // The scroll view's hit rectangle becomes the panel's visible bounds, and then the
            // panel refreshes its category views against those bounds.
            case 1000:
                Rect visibleRect = new Rect();
                controller.scrollView.getHitRect(visibleRect);
                controller.resultsPanel.visibleBounds = visibleRect;
                controller.resultsPanel.refreshCategoryViews(false);
                break;
            case 1001:
                controller.resultsPanel.updateFloatingLayouts(controller.filtersLayout.getMeasuredHeight());
                break;
            // The scroll is posted to the scroll view rather than run here, and 1000 is queued so
            // that the visible bounds are recomputed.
            case 1009:
                controller.scrollView.post(new ScrollRunnable(this));
                controller.handler.sendEmptyMessage(1000);
                break;
            case 4:
                SearchController searchController = controller;
                int control = message.arg1;
                Object object = message.obj;
                switch (control) {
                    // Every list is cleared and then re-added, so resultGroups holds exactly three
                    // lists in note, page, memo order. Case 2 reads them back by index 0, 1 and 2,
                    // so this order must stay in step with it.
                    case 0:
                        searchController.resultGroups.clear();
                        searchController.noteResults.clear();
                        searchController.memoResults.clear();
                        searchController.pageResults.clear();
                        searchController.resultGroups.add(searchController.noteResults);
                        searchController.resultGroups.add(searchController.pageResults);
                        searchController.resultGroups.add(searchController.memoResults);
                        break;
                    // Codes 1 and 6 to 9, and any unknown code, do nothing.
                    case 1:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    default:
                        break;
                    // Setting searchPending here lets onQueryTextSubmit skip re-running an
                    // unchanged query that has already finished.
                    case 2:
                        searchController.progressBar.setVisibility(View.GONE);
                        searchController.historyPanel.updateVisibility(false);
                        searchController.searchPending = true;
                        // A null selectedItems takes the results branch, and an empty one takes
                        // the no-results branch. Cases 3 to 5 add every incoming batch to
                        // selectedItems, so any delivered result makes it non-empty.
                        if (searchController.selectedItems == null || searchController.selectedItems.size() != 0) {
                            boolean anim = true;
                            boolean show = false;
                            searchController.resultsPanel.hideScrollLayout();
                            SearchResultsPanel2 resultsPanel = searchController.resultsPanel;
                            List<List<FileInfo>> groups = searchController.resultGroups;
                            // For each category in turn, the panel assigns the category its list
                            // and restores its saved state. It shows the category's more layout
                            // only when updateShowMoreText returns true.
                            if (!groups.isEmpty()) {
                                List<FileInfo> list = groups.get(0);
                                LinearLayout layout = resultsPanel.noteCategory.moreLayout;
                                resultsPanel.noteCategory.setResults(list, resultsPanel.context);
                                resultsPanel.restoreCategoryState(resultsPanel.noteCategory);
                                show = resultsPanel.updateShowMoreText(resultsPanel.noteCategory);
                                if (show) {
                                    layout.setVisibility(View.VISIBLE);
                                } else {
                                    layout.setVisibility(View.GONE);
                                }

                                list = groups.get(1);
                                layout = resultsPanel.pageCategory.moreLayout;
                                resultsPanel.pageCategory.setResults(list, resultsPanel.context);
                                resultsPanel.restoreCategoryState(resultsPanel.pageCategory);
                                show = resultsPanel.updateShowMoreText(resultsPanel.pageCategory);
                                if (show) {
                                    layout.setVisibility(View.VISIBLE);
                                } else {
                                    layout.setVisibility(View.GONE);
                                }

                                list = groups.get(2);
                                layout = resultsPanel.actionMemoCategory.moreLayout;
                                resultsPanel.actionMemoCategory.setResults(list, resultsPanel.context);
                                resultsPanel.restoreCategoryState(resultsPanel.actionMemoCategory);
                                show = resultsPanel.updateShowMoreText(resultsPanel.actionMemoCategory);
                                if (show) {
                                    layout.setVisibility(View.VISIBLE);
                                } else {
                                    layout.setVisibility(View.GONE);
                                }
                            }

                            // State 102 is used up here: it is changed to 1 and the slide-in is
                            // skipped. The check below then sets the final state, 1 or 3.
                            if (searchController.stateManager.state == 102) {
                                searchController.stateManager.setState(1);
                                anim = false;
                            }

                            // Note, page and memo results are all counted, so state 3 is used only
                            // when every group is empty.
                            if (searchController.noteResults.size() <= 0 && searchController.pageResults.size() <= 0 && searchController.memoResults.size() <= 0) {
                                searchController.stateManager.setState(3);
                            } else {
                                searchController.stateManager.setState(1);
                            }

                            SearchResultsPanel2 resultsPanel2 = searchController.resultsPanel;
                            final int height = searchController.filtersLayout.getMeasuredHeight();
                            ViewPropertyAnimator animator;
                            // On the animated path the control layout starts at y =
                            // LayoutHelper.screenHeight and moves up to the filters' height over
                            // 400 ms. Any animation already running on it is cancelled first, and
                            // the bottom margin is set before the animation starts.
                            if (anim) {
                                resultsPanel2.controlLayout.setY((float) LayoutHelper.screenHeight);
                                resultsPanel2.controlLayout.setVisibility(View.VISIBLE);
                                animator = resultsPanel2.controlLayout.animate();
                                animator.cancel();
                                animator.setDuration(400L);
                                animator.setListener(resultsPanel2.openAnimatorListener);
                                animator.y((float) height);
                                resultsPanel2.setBottomMargin(height);
                                animator.start();
                            } else {
                                // Without animation the control layout is placed directly at the
                                // filters' height, with the same bottom margin.
                                resultsPanel2.controlLayout.setY((float) height);
                                resultsPanel2.setBottomMargin(height);
                                resultsPanel2.controlLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // In the no-results branch, history is refreshed and state becomes 3,
                            // and the scroll bar layout slides in instead of the control layout.
                            // The 102 test is read before setState(3) overwrites it.
                            searchController.historyPanel.onHistoryChanged();
                            boolean anim = searchController.stateManager.state != 102;
                            searchController.stateManager.setState(3);
                            searchController.resultsPanel.hideControlLayout();

                            SearchResultsPanel2 resultsPanel2 = searchController.resultsPanel;
                            final int height = searchController.filtersLayout.getMeasuredHeight();
                            ViewPropertyAnimator animator;
                            if (anim) {
                                resultsPanel2.controlLayout.setVisibility(View.GONE);
                                resultsPanel2.scrollBarLayout.setVisibility(View.VISIBLE);
                                resultsPanel2.scrollBarLayout.setY((float) LayoutHelper.screenHeight);
                                animator = resultsPanel2.scrollBarLayout.animate();
                                animator.setDuration(400L);
                                animator.setListener(resultsPanel2.openAnimatorListener);
                                animator.y((float) height);
                                animator.start();
                            } else {
                                resultsPanel2.scrollBarLayout.setY((float) height);
                                resultsPanel2.scrollBarLayout.setVisibility(View.VISIBLE);
                            }

                            searchController.resultsPanel.updateScrollLayoutHeight();
                            // new Handler() binds to the current thread's looper, so
                            // hideResultCount runs on this thread 100 ms later.
                            new Handler().postDelayed(new ResultsRunnable(searchController), 100L);
                        }
                        break;
                    case 3:
                        // Each batch in obj is treated as a List and added both to its group and
                        // to selectedItems; a null obj adds nothing. Case 4 appends to pageResults
                        // and case 5 to memoResults in the same way.
                        if (object != null) {
                            searchController.noteResults.addAll((List) object);
                            searchController.selectedItems.addAll((List) object);
                        }
                        break;
                    case 4:
                        if (object != null) {
                            searchController.pageResults.addAll((List) object);
                            searchController.selectedItems.addAll((List) object);
                        }
                        break;
                    case 5:
                        if (object != null) {
                            searchController.memoResults.addAll((List) object);
                            searchController.selectedItems.addAll((List) object);
                        }
                        break;
                    case 10:
                        // State 104 is chosen while the filter group is visible and 103 otherwise;
                        // then progress and both result layouts are hidden.
                        if (searchController.filterBar.filterGroupLayout.getVisibility() == View.VISIBLE) {
                            searchController.stateManager.setState(104);
                        } else {
                            searchController.stateManager.setState(103);
                        }
                        searchController.progressBar.setVisibility(View.GONE);
                        searchController.resultsPanel.hideControlLayout();
                        searchController.resultsPanel.hideScrollLayout();
                        break;
                }
                break;
            case 6:
                // Removing any other queued 6 makes several pending triggers collapse into a
                // single dynamic query.
                removeMessages(6);
                controller.processDynamicQuery(false);
                break;
            case 7:
                controller.progressBar.setVisibility(View.GONE);
                break;
            case 1003:
                controller.filterBar.setFiltersEnabled(true);
                controller.updateEmptyState();
                break;
            case 1004:
                // obj must be a String; it is submitted as the new query text.
                String tagName = (String)message.obj;
                controller.submitQuery(tagName);
                break;
            case 1005:
        	    SearchHistoryController hc = controller.historyPanel;
        	    // The list margin is adjusted only while the history list is visible.
        	    if(hc.listView.getVisibility()==View.VISIBLE)
        	        hc.updateListMargin();
                break;
            // Codes 1006 and 1007 are handled the same way.
            case 1006:
                controller.updateEmptyState();
                break;
            case 1007:
                controller.updateEmptyState();
                break;
            case 1008:
                controller.hideKeyboard();
                break;
        }
        super.handleMessage(message);
    }
}
