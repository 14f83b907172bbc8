/*
 * Drives the memo widget provider under Robolectric by handing broadcasts straight to onReceive
 * and reading the views the shadow widget manager holds for the bound id. The helper place binds
 * id 1, then sends the enable and update broadcasts in that order; every test calls it before a
 * tap or a pin. A tap is an action_view broadcast carrying the widget id, and each test then
 * checks the next started service for the quick memo window and its extras.
 */
package com.samsung.android.snote.control.ui.quickmemo.quickmemowidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.resolver.ThumbDbManager;
import com.samsung.android.snote.control.ui.quickmemo.service.QuickMemo_Service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.io.File;

/** The memo widget shows a blank memo once placed; tapping it opens the quick memo window on it. */
@RunWith(RobolectricTestRunner.class)
public class PushAndAttachWidgetTest {

    /** Places the first instance: it reaches the provider as the enable and then the update broadcast. */
    private static ShadowAppWidgetManager place(Application app, int id) {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Binding comes first so the shadow manager knows this id; the later update is then stored
        // as this id's view, which getViewFor returns.
        widgets.bindAppWidgetId(id, new ComponentName(app, PushAndAttachWidget.class));
        new PushAndAttachWidget().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
        // The ids go in EXTRA_APPWIDGET_IDS as an int array, here holding only the one bound id.
        new PushAndAttachWidget().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
        return widgets;
    }

    @Test
    public void placedWidgetOpensQuickMemo() {
        Application app = RuntimeEnvironment.getApplication();
        int id = 1;
        ShadowAppWidgetManager widgets = place(app, id);
        View view = widgets.getViewFor(id);
        // Right after placing, the memo area is shown and the empty placeholder is hidden.
        assertEquals(View.VISIBLE, view.findViewById(R.id.memo_view1).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.no_memo_view1).getVisibility());

        // The literal key appWidgetId is the value of AppWidgetManager.EXTRA_APPWIDGET_ID.
        new PushAndAttachWidget().onReceive(app, new Intent("action_view").putExtra("appWidgetId", id));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(QuickMemo_Service.class.getName(), started.getComponent().getClassName());
        // The default false makes a missing extra fail the check.
        assertTrue(started.getBooleanExtra("isFromQuickMemo", false));
    }

    /**
     * Native graphics mode runs bitmap and canvas work on real drawing code instead of the legacy
     * shadows.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void memoWithoutThumbnailFilePinsToWidget() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int id = 1;
        ShadowAppWidgetManager widgets = place(app, id);

        // A saved memo with its thumbnail row, whose thumbnail file is not on disk.
        File memo = new File(app.getFilesDir(), "memo.spd");
        // An empty file is created; only its path is used below.
        memo.createNewFile();
        // Adds the thumbnail row for this path with the value 1 as passed; the thumbnail file it
        // refers to is never written.
        ThumbDbManager.insertThumbnailDB(app, memo.getPath(), 1);
        // The memo window pins it to the widget.
        new PushAndAttachWidget().onReceive(app, new Intent("com.android.quickmemo.ADDORDELETE")
                .putExtra("option", "add").putExtra("filePath", memo.getPath()));

        assertEquals(View.VISIBLE, widgets.getViewFor(id).findViewById(R.id.memo_view1).getVisibility());
        // Tapping the widget opens that memo.
        new PushAndAttachWidget().onReceive(app, new Intent("action_view").putExtra("appWidgetId", id));
        // The started service carries the pinned memo's path in pathFromQuickMemo, tying the tap
        // to the memo added above.
        assertEquals(memo.getPath(), shadowOf(app).getNextStartedService().getStringExtra("pathFromQuickMemo"));
    }
}
