/*
 * On a grid item click, closes the history dialog if it is showing, stores the clicked position on
 * the owner and posts loadThumbnailTask 30 ms later.
 */
package com.samsung.android.snote.control.ui.object.chart;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    final ChartHistoryDialog owner;

    ItemClickListener(ChartHistoryDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (this.owner.dialog.isShowing()) {
            this.owner.dialog.dismiss();
            this.owner.visible = false;
        }
        this.owner.position = position;
        // new Handler() binds to the calling thread's looper, the thread delivering the click, so
        // the task later runs on that same thread.
        new Handler().postDelayed(this.owner.loadThumbnailTask, 30);
    }
}
