/*
 * Draws results sent by SearchManager2.postResults: each message's obj is cast to a highlight list
 * and handed to showHighlight, logging before and after.
 */
package com.samsung.android.snote.control.core.recognition.search;

import android.os.Handler;
import android.os.Message;

import com.samsung.android.snote.control.core.init.HighlightItem;
import com.samsung.android.snote.library.log.Logger;

import java.util.ArrayList;

final class SearchResultHandler extends Handler {

    @Override
    public final void handleMessage(Message msg) {
        Logger.debug(SearchManager2.TAG, "draw!!");
        SearchManager2.showHighlight((ArrayList<HighlightItem>) msg.obj);
        Logger.debug(SearchManager2.TAG, "search done!!");
    }

}
