/*
 * Supplies the page grid of the selecting activity: one cell per page, counted by noteInfo.height,
 * with each item and id being its position. getView inflates or reuses a cell whose PageItemHolder
 * sits in the view tag. It shows a checkbox or a highlight from the checked array, the 1-based
 * page number and a thumbnail. The thumbnail comes from a cached file when ThumbDbManager returns
 * one, is rendered asynchronously from noteDoc through ThumbnailLoadCallback otherwise, or falls
 * back to a placeholder drawable. Other classes write checked directly and then call
 * notifyDataSetChanged to redraw.
 */
package com.samsung.android.snote.control.ui.filemanager.fromotherapp;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.filemanager.FileInfoHelper;
import com.samsung.android.snote.control.core.init.EventCallback;
import com.samsung.android.snote.control.core.note.NoteThumbnailHelper;
import com.samsung.android.snote.control.core.resolver.PageDbManager;
import com.samsung.android.snote.control.core.resolver.ThumbDbManager;
import com.samsung.android.snote.control.core.resolver.model.NoteMeta;
import com.samsung.android.snote.control.core.thumbnail.ThumbnailTask;

import java.io.File;

public final class PageGridAdapter extends BaseAdapter {

    private final Context context;
    private final NoteMeta noteInfo;
    /**
     * When false, every checkbox is hidden and the checked flags are never shown.
     */
    private final boolean selectionMode;
    /**
     * Picks the cell layout once per adapter, so a recycled convertView always has the same layout
     * and holder as a freshly inflated one.
     */
    private final boolean largeLayout;
    /**
     * One flag per page index. Within this class only getView reads it; MultiSelectListener flips
     * entries in place.
     */
    final boolean[] checked;
    private String noteName = null;
    private String contentType = null;
    /**
     * May be null; then pages without a cached thumbnail show the placeholder drawable instead of
     * being rendered.
     */
    private SpenNoteDoc noteDoc = null;
    /**
     * One callback instance serves every asynchronous render this adapter starts; it finds the
     * target view and temp file through each request's extras.
     */
    private final EventCallback thumbnailCallback = new ThumbnailLoadCallback(this);

    public PageGridAdapter(Context context2, NoteMeta noteInfo2, boolean selectionMode2, boolean largeLayout2, String noteName2, String contentType2, SpenNoteDoc noteDoc2) {
        context = context2;
        noteInfo = noteInfo2;
        selectionMode = selectionMode2;
        largeLayout = largeLayout2;
        noteName = noteName2;
        contentType = contentType2;
        noteDoc = noteDoc2;
        // Only a favorite note that has no cached thumbnail for page 0 and has an open document
        // takes its page count from the document. This writes into the NoteMeta passed in, so the
        // caller's object sees the new height too.
        if (noteInfo.favorite && ThumbDbManager.getThumbnailFilePath(context2, noteInfo.path, 0) == null && noteDoc != null) {
            noteInfo.height = noteDoc.getPageCount();
        }
        // The array is sized after the count may be replaced from noteDoc, so it covers every
        // position getView is asked for.
        checked = new boolean[noteInfo.height];
    }

    @Override
    public final int getCount() {
        // The grid size follows the possibly updated height; zero gives an empty grid and a
        // zero-length checked array.
        return noteInfo.height;
    }

    @Override
    public final Object getItem(int i) {
        // Returns the boxed position, since items are identified only by page index.
        return i;
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        PageItemHolder pageItemHolder;
        String pageText;
        Bitmap bitmap;
        boolean landscape;
        int width;
        int height;
        boolean noText = true;

        // New cells are inflated without attaching to the parent and get their holder stored as
        // the tag; reused cells read it back. As a result, every view this adapter hands out
        // carries a PageItemHolder.
        if (convertView == null) {
            if (largeLayout) {
                view = LayoutInflater.from(context)
                        .inflate(R.layout.pageview_grid_item_landtemplate_large, parent, false);
                view.setId(R.layout.pageview_grid_item_landtemplate_large);
                // The large layout hides its selector and sets the shadow background only at
                // inflation, so reused large cells keep these settings.
                view.findViewById(R.id.thumbnail_selector).setVisibility(View.INVISIBLE);
                view.findViewById(R.id.thumbnail_bg).setBackgroundResource(
                        R.drawable.snote_thumbnail_shadow_h);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.pageview_grid_item, parent,
                        false);
                view.setId(R.layout.pageview_grid_item);
            }
            pageItemHolder = new PageItemHolder(view);
            view.setTag(pageItemHolder);
        } else {
            view = convertView;
            pageItemHolder = (PageItemHolder) view.getTag();
        }
        if (position == noteInfo.height) {
            updateSelectorPadding(pageItemHolder, true, false);
        } else {
            // Runs on every bind, resetting thumbnail padding that a reused cell may carry.
            updateSelectorPadding(pageItemHolder, false, false);
        }

        // Reapplied on every bind, so each cell, new or reused, has the focus selector.
        pageItemHolder.getFocusedBg()
                .setBackgroundResource(R.drawable.selector_selectpage_gridview_item);
        if (selectionMode) {
            // A resource flag chooses between a highlight background and a visible checkbox to
            // show selection.
            if (context.getResources().getBoolean(
                    R.bool.support_selection_mode_using_selection_gui)) {
                pageItemHolder.getCheckBox().setVisibility(View.GONE);
                if (checked[position]) {
                    pageItemHolder.getSelectedBg().setVisibility(View.VISIBLE);
                    pageItemHolder.getSelectedBg().setSelected(true);
                } else {
                    pageItemHolder.getSelectedBg().setVisibility(View.GONE);
                    pageItemHolder.getSelectedBg().setSelected(false);
                }
            } else {
                pageItemHolder.getCheckBox().setVisibility(View.VISIBLE);
                // Margins and gravity are rewritten on each bind, so the checkbox placement does
                // not depend on the inflated layout's values.
                android.widget.FrameLayout.LayoutParams layoutparams = (android.widget.FrameLayout.LayoutParams) pageItemHolder
                        .getCheckBox().getLayoutParams();
                layoutparams.leftMargin = context
                        .getResources()
                        .getDimensionPixelSize(R.dimen.pageview_grid_item_checkbox_margin_right);
                layoutparams.rightMargin = 0;
                layoutparams.bottomMargin = 0;
                layoutparams.gravity = 51;
                pageItemHolder.getCheckBox().setLayoutParams(layoutparams);
            }
            // The checkbox follows checked[position] even while hidden, keeping it in step with
            // the highlight.
            pageItemHolder.getCheckBox().setChecked(checked[position]);
        } else {
            pageItemHolder.getCheckBox().setVisibility(View.GONE);
        }
        // Page numbers are 1-based: position 0 shows "1".
        pageItemHolder.getPageNumber().setText(Integer.toString(position + 1));
        // A null or empty path means there is no cached thumbnail for this page.
        String thumbPath = ThumbDbManager.getThumbnailFilePath(context, noteInfo.path, position);
        // The enabled state and color filter are reset before loading, because a reused cell may
        // still be dimmed from a text-less page it showed before.
        pageItemHolder.getThumbnail().setEnabled(true);
        pageItemHolder.getThumbnail().setColorFilter(null);
        if (thumbPath == null || thumbPath.isEmpty()) {
            if (noteDoc != null) {
                // No cached thumbnail: render one from the document asynchronously
                File thumbFile = NoteThumbnailHelper.createTmpThumbnailFile(null, position);
                // The extras after the callback (position, target view and temp file) are what
                // ThumbnailLoadCallback unpacks by index, and that callback deletes the file after
                // setting the image. When this call returns false, the file is deleted here
                // instead.
                if (!ThumbnailTask.createPageThumbnailFileAsync(context, null,
                        noteDoc.getPage(position), thumbFile.getPath(), thumbnailCallback,
                        new Integer(position), pageItemHolder.getThumbnail(), thumbFile)) {
                    if (thumbFile.exists()) {
                        thumbFile.delete();
                    }
                }
            } else {
                pageItemHolder.getThumbnail().setImageResource(R.drawable.snote_edit_thumbnail);
            }
        } else {
            // decodeFile returns null for a missing or undecodable file, which leads to the
            // placeholder below.
            bitmap = BitmapFactory.decodeFile(thumbPath);
            if (bitmap != null) {
                // A square bitmap counts as portrait, since only a width strictly greater than the
                // height is landscape.
                if (bitmap.getWidth() > bitmap.getHeight()) {
                    landscape = true;
                } else {
                    landscape = false;
                }
                if (landscape) {
                    // The view width and height come from dimension resources matching the
                    // orientation: large landscape sizes or the regular ones.
                    width = context
                            .getResources()
                            .getDimensionPixelSize(
                                    R.dimen.pageview_grid_item_landtemplate_thumbnail_view_width_large);
                } else {
                    width = context.getResources().getDimensionPixelSize(
                            R.dimen.pageview_grid_item_thumbnail_view_width);
                }
                if (landscape) {
                    height = context
                            .getResources()
                            .getDimensionPixelSize(
                                    R.dimen.pageview_grid_item_landtemplate_thumbnail_view_height_large);
                } else {
                    height = context.getResources().getDimensionPixelSize(
                            R.dimen.pageview_grid_item_thumbnail_view_height);
                }
                // Portrait thumbnails are cropped to the view's aspect ratio
                int newHeight = bitmap.getHeight();
                // A zero dimension skips the ratio to avoid dividing by zero, and landscape keeps
                // the full height. Example: a 200x300 px view and a 400x800 bitmap give
                // 300*400/200 = 600, so the top 400x600 is kept. A 400x500 bitmap would also give
                // 600, which is capped to 500.
                if (!(width == 0 || height == 0 || landscape)) {
                    newHeight = (height * bitmap.getWidth()) / width;
                    if (newHeight > bitmap.getHeight()) {
                        newHeight = bitmap.getHeight();
                    }
                }
                if (landscape) {
                    // Landscape bitmaps keep their full bounds and are fitted by CENTER_CROP
                    // scaling instead of being cut.
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
                    pageItemHolder.getThumbnail().setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else {
                    // Keeps the top rows and drops the rest from the bottom.
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), newHeight);
                }
                pageItemHolder.getThumbnail().setImageBitmap(bitmap);
                // The text lookup needs the note path. Favorite notes read page text through
                // FileInfoHelper with the note name, and others through PageDbManager.
                if (noteInfo.path != null) {
                    if (noteInfo.favorite) {
                        pageText = FileInfoHelper.getInstance().getPageText(context, noteInfo.path,
                                noteName, position);
                    } else {
                        pageText = PageDbManager.getCheckNoteWithText(context, noteInfo.path, position);
                    }
                } else {
                    pageText = null;
                }
                // Pages are disabled only in "Textonly" mode when their text is null or empty.
                // Disabling depends on a decoded cached thumbnail; the other paths show the page
                // enabled without a color filter.
                if (!"Textonly".equals(contentType) || (pageText != null && !pageText.equals(""))) {
                    noText = false;
                }
                // In text-only mode, pages without text are shown disabled
                if (noText) {
                    // The shadow color is drawn over the thumbnail with SRC_OVER to dim it.
                    pageItemHolder.getThumbnail().setEnabled(false);
                    pageItemHolder
                            .getThumbnail()
                            .setColorFilter(
                                    context.getResources().getColor(
                                            R.color.filemanager_listitem_shadow),
                                    PorterDuff.Mode.SRC_OVER);
                }
            } else {
                pageItemHolder.getThumbnail().setImageResource(R.drawable.snote_edit_thumbnail);
            }
        }
        pageItemHolder.getThumbnailBg().setVisibility(View.GONE);
        return view;
    }

    /**
     * Sets uniform thumbnail padding from a dimension resource when select is true, and zero
     * otherwise. When bg is true, it also puts the more-thumbnail drawable on the thumbnail's
     * parent, which must be a FrameLayout for the cast to hold.
     */
    private void updateSelectorPadding(PageItemHolder pageItemHolder, boolean select, boolean bg) {
        Resources resources = context.getResources();
        BitmapDrawable bitmapdrawable = (BitmapDrawable) resources
                .getDrawable(R.drawable.snote_thumbnail_more);
        int padding = (int) resources.getDimension(R.dimen.pageview_grid_item_selector_padding);
        if (select) {
            pageItemHolder.getThumbnail().setPadding(padding, padding, padding, padding);
        } else {
            pageItemHolder.getThumbnail().setPadding(0, 0, 0, 0);
        }
        if (bg) {
            ((FrameLayout) pageItemHolder.getThumbnail().getParent())
                    .setBackgroundDrawable(bitmapdrawable);
        }
    }

}
