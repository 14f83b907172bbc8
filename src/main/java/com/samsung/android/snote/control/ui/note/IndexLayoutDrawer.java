/*
 * Draws overlays on the canvas through OnObjectDrawListener: a coordinate grid outside view mode,
 * and a column of page-index tabs near the right edge in pen or stroke-remover mode. The first
 * tab's left and top are computed from canvas size, page size, zoom scale and dimension resources.
 * PageIndexDrawer.drawIndexTab then draws the tabs in index order, each below the one before.
 * Unless the replay state is 1, PageIndexManager's items are cleared first and refilled with each
 * tab's Rect, so the stored rectangles match the latest draw.
 */
package com.samsung.android.snote.control.ui.note;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.init.PageIndexManager;
import com.samsung.android.snote.control.core.note.settings.CanvasMode;
import com.samsung.android.snote.control.core.note.settings.OnObjectDrawListener;
import com.samsung.android.snote.control.ui.note.actionbar.PageIndexDrawer;

final class IndexLayoutDrawer implements OnObjectDrawListener {
    final NoteActionBar actionBar;

    IndexLayoutDrawer(NoteActionBar noteActionBar) {
        this.actionBar = noteActionBar;
    }

    @Override // com.samsung.android.snote.control.core.note.settings.OnObjectDrawListener
    public final void onDraw(Canvas canvas, float offsetX, float offsetY, float scale, RectF rectF) {
        if (this.actionBar.noteSession != null) {
            if (!(this.actionBar.editState == null || this.actionBar.editState.canvasMode == CanvasMode.CANVAS_MODE_VIEW)) {
                // The spacing is read from the page info cache again on every draw. A value of
                // zero or less, or an edit state that is not zoomable, leaves the grid undrawn.
                this.actionBar.gridStrokeSpacing = this.actionBar.noteSession.pageInfoCache.getCoordinateSize();
                if (this.actionBar.gridStrokeSpacing > 0.0f && this.actionBar.editState.isZoomable()) {
                    this.actionBar.showGrid(canvas, offsetX, offsetY, scale, rectF);
                }
            }
            // Tabs need a session, an edit state, a presenter and fileCoverTask to be present, the
            // canvas to be in pen or stroke-remover mode, and at least one index entry.
            if (!(this.actionBar.noteSession == null || this.actionBar.editState == null || this.actionBar.presenter == null || this.actionBar.editState == null || this.actionBar.fileCoverTask == null || (this.actionBar.editState.canvasMode != CanvasMode.CANVAS_MODE_PEN && this.actionBar.editState.canvasMode != CanvasMode.CANVAS_MODE_STROKE_REMOVER)) && PageIndexManager.getCount() > 0) {
                float canvasWidth = this.actionBar.editState.getCanvasWidth();
                float canvasHeight = this.actionBar.editState.getCanvasHeight();
                float currentPageHeight = this.actionBar.noteSession.getCurrentPageHeight();
                float currentPageWidth = this.actionBar.noteSession.getCurrentPageWidth();
                PageIndexDrawer presenter = this.actionBar.presenter;
                PageIndexManager pageIndexManager = this.actionBar.fileCoverTask;
                if (PageIndexManager.getCount() > 0) {
                    presenter.indexInfo = pageIndexManager;
                    // Tabs are drawn only when the zoom scale is at or below the presenter's index
                    // scale; zoomed in further, none are drawn.
                    if (scale <= presenter.getIndexScale()) {
                        float indexScale = presenter.getIndexScale();
                        if (scale <= indexScale) {
                            // In multi-window landscape, the index scale is multiplied by canvas
                            // width over display width. For example, index scale 1.0, canvas 960
                            // and display 1920 give 0.5.
                            if (presenter.multiWindowActivity.isMultiWindow() && presenter.isLandscape()) {
                                DisplayMetrics metrics = new DisplayMetrics();
                                presenter.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                                indexScale = indexScale * canvasWidth / metrics.widthPixels;
                            }
                            int marginLeft = (int) presenter.activity.getResources().getDimension(R.dimen.snote_index_layout_margin_zoom_left);
                            float baseScale = presenter.isTablet() ? canvasWidth / currentPageWidth : indexScale;
                            // Example: canvasWidth 1000, baseScale 1.0, scale 0.6 and marginLeft
                            // 40 give (0.4 × 1000) / 2.0 + 40 = 240, truncated to an int, so
                            // tabLeft is 760. At scale equal to baseScale, the tab sits marginLeft
                            // from the right edge.
                            float tabLeft = canvasWidth - ((float) ((int) (((baseScale - scale) * canvasWidth) / (baseScale * 2.0f) + ((float) marginLeft))));
                            int portraitOffsetTop = (int) presenter.activity.getResources().getDimension(R.dimen.snote_index_layout_portrait_offset_top);
                            int landscapeOffsetTop = (int) presenter.activity.getResources().getDimension(R.dimen.snote_index_layout_landscape_offset_top);
                            int portraitMarginTop = (int) presenter.activity.getResources().getDimension(R.dimen.snote_index_layout_portrait_margin_top);
                            int landscapeMarginTop = (int) presenter.activity.getResources().getDimension(R.dimen.snote_index_layout_landscape_margin_top);
                            float tabTop;
                            // One of four formulas sets tabTop: dual-pane landscape, dual-pane
                            // portrait, single-pane landscape or single-pane portrait. In dual
                            // pane, the margin is scaled by scale / indexScale and subtracted from
                            // the vertical middle. Multi-window landscape uses scale alone.
                            if (presenter.isDualPane) {
                                if (presenter.isLandscape()) {
                                    tabTop = canvasHeight / 2.0f - scale / (presenter.multiWindowActivity.isMultiWindow() ? 1.0f : indexScale) * landscapeMarginTop;
                                } else {
                                    tabTop = canvasHeight / 2.0f - scale / indexScale * portraitMarginTop;
                                }
                            } else if (presenter.isLandscape()) {
                                // On tablets below the 0.8333333 scale threshold, tabs drop by
                                // half the height freed by the scaled canvas. For example,
                                // canvasHeight 1000 at scale 0.5 gives (1000 - 600) / 2 = 200,
                                // plus portraitOffsetTop. Otherwise the fixed landscape offset is
                                // used.
                                tabTop = presenter.isTablet() && scale < 0.8333333f
                                        ? portraitOffsetTop + (canvasHeight - scale / 0.8333333f * canvasHeight) / 2.0f
                                        : landscapeOffsetTop;
                            } else {
                                // The scaled page is centred vertically. For example, canvasHeight
                                // 1200, page height 2000, scale 0.5 and indexScale 1.0 give (1200
                                // - 1000) / 2 = 100, plus portraitOffsetTop. A negative result
                                // switches to the margin-based formula.
                                float centeredTop = portraitOffsetTop + (canvasHeight - currentPageHeight * (scale / indexScale)) / 2.0f;
                                tabTop = centeredTop < 0.0f
                                        ? (portraitMarginTop - scale / indexScale * portraitMarginTop) / (2.0f * scale) + portraitOffsetTop
                                        : centeredTop;
                            }
                            // Replay state 1 keeps the stored items. Any other state clears them
                            // here so that addItem below rebuilds the list.
                            if (presenter.noteState.getReplayState() != 1) {
                                PageIndexManager.clearItems();
                            }
                            int count = PageIndexManager.getCount();
                            int currentIndex = 0;
                            Rect currentRect = null;
                            int index = 0;
                            while (index < count) {
                                // A missing colour name, title or page id for any entry ends the
                                // draw at once. Tabs already drawn stay, their items stay stored,
                                // and the label text is skipped.
                                if (PageIndexManager.getColorNameAt(index) == null || PageIndexManager.getTitleAt(index) == null || PageIndexManager.getPageIdAt(index) == null) {
                                    return;
                                }
                                int pageOffset = presenter.getPageOffset(PageIndexManager.getPageIdAt(index));
                                // A page offset of -600 from getPageOffset stops the draw early in
                                // the same way.
                                if (pageOffset == -600) {
                                    return;
                                }
                                // An offset of 0 gives type 0, which is remembered as currentIndex
                                // and currentRect. A positive offset gives 1, and a negative one
                                // gives 2; for example, -3 gives 2.
                                int tabType = pageOffset >= 0 ? pageOffset == 0 ? 0 : 1 : 2;
                                Rect tabRect = presenter.drawIndexTab(index, tabType, canvas, tabLeft, tabTop, scale);
                                if (tabType == 0) {
                                    currentIndex = index;
                                    currentRect = tabRect;
                                }
                                // The next tab is placed below the one just drawn
                                if (tabRect != null) {
                                    // Each tab starts 3 pixels below the previous tab's bottom. A
                                    // null rectangle leaves tabTop unchanged, so the next tab is
                                    // drawn at the same top.
                                    tabTop = ((float) tabRect.bottom) + 3.0f;
                                }
                                if (presenter.noteState.getReplayState() != 1) {
                                    // The rectangle is stored under its index even when
                                    // drawIndexTab returned null.
                                    presenter.indexInfo.addItem(index, tabRect);
                                }
                                index++;
                            }
                            // Text is drawn once, centred on the last type-0 tab. It is drawn on
                            // tablets, and on other devices only when not in dual pane.
                            if (currentRect != null) {
                                if (presenter.isTablet()) {
                                    presenter.drawIndexText(currentIndex, canvas, currentRect.centerX(), currentRect.centerY(), scale);
                                } else if (!presenter.isDualPane) {
                                    presenter.drawIndexText(currentIndex, canvas, currentRect.centerX(), currentRect.centerY(), scale);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
