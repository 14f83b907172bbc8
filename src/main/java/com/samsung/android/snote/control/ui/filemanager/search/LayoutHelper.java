package com.samsung.android.snote.control.ui.filemanager.search;

import android.app.Activity;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.SearchView;

/**
 * The screen height the search screen's panels slide from, and the preference keys under which
 * the search filters keep their choice.
 */
public final class LayoutHelper {
    /**
     * By index: 0 note names, 1 pages, 2 action memos, 3 handwriting, 4 past 30 days, 5 past 7
     * days, 6 yesterday, 7 today.
     */
    public static final String[] FILTER_KEYS = {"search_filter_note_name", "search_filter_page",
            "search_filter_action_memo", "search_filter_handwriting", "search_filter_past_30_days",
            "search_filter_past_7_days", "search_filter_yesterday", "search_filter_today"};
    public static int screenHeight;

    public LayoutHelper(Activity activity) {
        screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
    }

    /** The text field inside the search view, where the query is typed. */
    static AutoCompleteTextView queryTextView(SearchView searchView) {
        return (AutoCompleteTextView) searchView.findViewById(searchView.getContext().getResources()
                .getIdentifier("android:id/search_src_text", null, null));
    }

    /**
     * Whether the soft keyboard is shown; the platform answers this through a method that not
     * every version has, and where it is missing the keyboard counts as hidden.
     */
    static boolean isInputMethodShown(InputMethodManager manager) {
        try {
            return (Boolean) InputMethodManager.class.getMethod("isInputMethodShown").invoke(manager);
        } catch (Exception e) {
            return false;
        }
    }
}
