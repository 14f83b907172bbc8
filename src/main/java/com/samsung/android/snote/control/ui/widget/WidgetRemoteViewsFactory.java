/*
 * Supplies the cells of the widget's grid. onDataSetChanged rebuilds an in-memory list of
 * WidgetItem from WidgetDataStore, and getViewAt turns the entry at a position into a RemoteViews
 * cell. That list is the state the two share: it is refilled on each data-change signal and
 * cleared in onDestroy. An action-memo tile comes first whenever memo data exists. It is followed
 * by each unencrypted note, whose cover resource and optional thumbnail bitmap are chosen by
 * note.version. Each cell carries a fill-in intent with "path" and "name" extras, the same keys
 * that WidgetActionHandler reads for SELECT_NOTE.
 */
package com.samsung.android.snote.control.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.CoverUtils;
import com.samsung.android.snote.control.core.filemanager.CoverCacheHolder;
import com.samsung.android.snote.control.core.resolver.ThumbDbManager;
import com.samsung.android.snote.control.core.resolver.model.NoteMeta;
import com.samsung.android.snote.control.ui.filemanager.editcover.CoverStyles;
import com.samsung.android.snote.control.ui.filemanager.actionmemo.ActionMemoFolderImage;
import com.samsung.android.snote.library.appinfo.CommonUtils;

import java.util.ArrayList;

final class WidgetRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    private ArrayList<WidgetItem> items = new ArrayList<>();
    private final Context context;

    public WidgetRemoteViewsFactory(Context context) {
        this.context = context;
    }

    @Override
    public final void onCreate() {
    }

    @Override
    public final void onDestroy() {
        this.items.clear();
    }

    @Override
    public final int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public final RemoteViews getViewAt(int position) {
        // A new RemoteViews is built on every call, so each branch sets the visibilities it needs
        // rather than inheriting them from an earlier cell.
        RemoteViews remoteViews = new RemoteViews(this.context.getPackageName(), R.layout.widget_items);
        WidgetItem item = this.items.get(position);
        // The title color is applied only to the plain title of non-memo cells whose coverType is
        // not 4.
        int colorRes = CoverStyles.coverStyles.getTitleColor(item.coverRes);
        int color = this.context.getResources().getColor(colorRes);
        // The shadowed title starts hidden and is shown only for coverType 2 with a bitmap.
        remoteViews.setViewVisibility(R.id.textView_cover_title_with_shadow, View.GONE);
        if (item.actionMemo) {
            // The memo tile draws a composite folder image and hides the title, background,
            // custom-image and lock views.
            Bitmap bitmap = ActionMemoFolderImage.createAllFolderImage(this.context, CommonUtils.snoteDataDir, true);
            remoteViews.setViewVisibility(R.id.textView_cover_title, View.GONE);
            remoteViews.setViewVisibility(R.id.imageView_cover_bg, View.GONE);
            remoteViews.setViewVisibility(R.id.imageView_cover_custom_image, View.GONE);
            remoteViews.setViewVisibility(R.id.textView_transparent_cover_title, View.GONE);
            remoteViews.setViewVisibility(R.id.widget_ic_lock, View.GONE);
            remoteViews.setImageViewBitmap(R.id.imageView_cover, bitmap);
            remoteViews.setContentDescription(R.id.grid_items, this.context.getResources().getString(R.string.string_action_memo));
        } else {
            remoteViews.setViewVisibility(R.id.imageView_cover_bg, View.VISIBLE);
            remoteViews.setContentDescription(R.id.grid_items, item.title);
            // The private badge is decided from noteKey, which holds the note's file path.
            if (CommonUtils.isPrivatePath(this.context, item.noteKey)) {
                // Resources listed in isDarkIconCover get the light badge, and every other
                // resource gets the dark one; the lock icon below follows the same rule.
                if (WidgetRemoteViewsFactory.isDarkIconCover(item.coverRes)) {
                    remoteViews.setImageViewResource(R.id.widget_ic_personal, R.drawable.widget_snote_private_dark);
                } else {
                    remoteViews.setImageViewResource(R.id.widget_ic_personal, R.drawable.widget_snote_private_light);
                }
                remoteViews.setViewVisibility(R.id.widget_ic_personal, View.VISIBLE);
            } else {
                remoteViews.setViewVisibility(R.id.widget_ic_personal, View.GONE);
            }
            // locked is filled from note.favorite in onDataSetChanged.
            if (item.locked) {
                if (WidgetRemoteViewsFactory.isDarkIconCover(item.coverRes)) {
                    remoteViews.setImageViewResource(R.id.widget_ic_lock, R.drawable.widget_snote_lock_dark);
                } else {
                    remoteViews.setImageViewResource(R.id.widget_ic_lock, R.drawable.widget_snote_lock_light);
                }
                remoteViews.setViewVisibility(R.id.widget_ic_lock, View.VISIBLE);
            } else {
                remoteViews.setViewVisibility(R.id.widget_ic_lock, View.GONE);
            }
            // coverType 4 uses a separate title view with no color set; every other type shows the
            // colored plain title.
            if (item.coverType == 4) {
                remoteViews.setViewVisibility(R.id.textView_cover_title, View.GONE);
                remoteViews.setViewVisibility(R.id.textView_transparent_cover_title, View.VISIBLE);
                remoteViews.setTextViewText(R.id.textView_transparent_cover_title, item.title);
            } else {
                remoteViews.setViewVisibility(R.id.textView_transparent_cover_title, View.GONE);
                remoteViews.setViewVisibility(R.id.textView_cover_title, View.VISIBLE);
                remoteViews.setTextViewText(R.id.textView_cover_title, item.title);
                remoteViews.setTextColor(R.id.textView_cover_title, color);
            }
            if (item.coverBitmap != null) {
                // Type 2 shows the bitmap as the whole cover, with the shadowed title replacing
                // the plain one.
                if (item.coverType == 2) {
                    remoteViews.setViewVisibility(R.id.textView_cover_title, View.GONE);
                    remoteViews.setViewVisibility(R.id.textView_cover_title_with_shadow, View.VISIBLE);
                    remoteViews.setTextViewText(R.id.textView_cover_title_with_shadow, item.title);
                    remoteViews.setViewVisibility(R.id.imageView_cover, View.VISIBLE);
                    remoteViews.setImageViewBitmap(R.id.imageView_cover, item.coverBitmap);
                } else if (item.coverType == 1) {
                    remoteViews.setViewVisibility(R.id.imageView_cover, View.VISIBLE);
                    remoteViews.setImageViewResource(R.id.imageView_cover, item.coverRes);
                    remoteViews.setViewVisibility(R.id.imageView_cover_custom_image, View.VISIBLE);
                    remoteViews.setImageViewBitmap(R.id.imageView_cover_custom_image, item.coverBitmap);
                } else if (item.coverType == 4) {
                    remoteViews.setViewVisibility(R.id.imageView_cover, View.VISIBLE);
                    remoteViews.setImageViewResource(R.id.imageView_cover, item.coverRes);
                    if (item.locked) {
                        remoteViews.setImageViewBitmap(R.id.imageView_cover, CoverCacheHolder.instance.getDefaultCover(this.context));
                    } else {
                        remoteViews.setImageViewBitmap(R.id.imageView_cover, item.coverBitmap);
                    }
                }
            } else {
                // With no bitmap, only the cover resource is shown.
                remoteViews.setViewVisibility(R.id.imageView_cover, View.VISIBLE);
                remoteViews.setImageViewResource(R.id.imageView_cover, item.coverRes);
            }
        }
        Intent fillInIntent = new Intent();
        fillInIntent.putExtra("path", item.path);
        // The click name is rebuilt from the title, with the extension of the note's own file
        // (noteKey); path is the folder that the name is joined to.
        if (item.noteKey.lastIndexOf(".snb") >= 0) {
            fillInIntent.putExtra("name", item.title + ".snb");
        } else {
            fillInIntent.putExtra("name", item.title + ".spd");
        }
        remoteViews.setOnClickFillInIntent(R.id.grid_items, fillInIntent);
        return remoteViews;
    }

    @Override
    public final RemoteViews getLoadingView() {
        // Returning null lets the host use its default loading view.
        return null;
    }

    @Override
    public final int getViewTypeCount() {
        // Every cell uses the widget_items layout, so there is one view type.
        return 1;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }

    @Override
    public final void onDataSetChanged() {
        // Clears before reloading so the list reflects only the current data store contents.
        if (this.items != null) {
            this.items.clear();
        } else {
            this.items = new ArrayList<>();
        }
        ArrayList<NoteMeta> notes = WidgetDataStore.getNoteItems();
        ArrayList<NoteMeta> actionMemos = WidgetDataStore.getQuickNoteItems();
        // The memo tile is added whenever the memo list is non-null, even when it is empty, and it
        // records the memo count.
        if (actionMemos != null && actionMemos.size() >= 0) {
            WidgetItem actionMemoItem = new WidgetItem("", CommonUtils.actionMemoDir, null, false, -1, null, -1, true, actionMemos.size());
            if (this.items != null) {
                this.items.add(actionMemoItem);
            }
        }
        // With no note list, the grid holds at most the memo tile.
        if (notes == null) return;
        for (NoteMeta note : notes) {
            // Encrypted notes are left out of the widget.
            if (note.encrypted) continue;
            // note.version serves as the cover type, and CoverUtils maps it to the cover resource.
            int coverType = note.version;
            int coverRes = CoverUtils.getCoverResourceId(this.context, note.version, false);
            Bitmap bitmap;
            // Covers below 10 (except 7) may carry a thumbnail image.
            if (note.version < 10 && coverType != 7) {
                if (note.version == 1) {
                    // A null thumbnail path falls back to the cached default cover for this type.
                    // If no bitmap results at all, the cover 08 resource is shown.
                    String thumbnailPath = ThumbDbManager.getThumbnailFilePath(this.context, note.path, -1);
                    if (thumbnailPath == null) {
                        bitmap = CoverCacheHolder.instance.getDefaultCoverBitmap(this.context, coverType, coverRes);
                        if (bitmap == null) {
                            coverRes = R.drawable.thumbnail_default_note_cover_08;
                        }
                    } else {
                        bitmap = BitmapFactory.decodeFile(thumbnailPath);
                        if (bitmap == null) {
                            coverRes = R.drawable.thumbnail_default_note_cover_08;
                        }
                    }
                    if (bitmap != null) {
                        // Only version 1 scales its bitmap, to the widget cover width and the grid
                        // custom-cover height.
                        bitmap = Bitmap.createScaledBitmap(bitmap, this.context.getResources().getDimensionPixelSize(R.dimen.widget_layout_note_cover_width), this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_gridview_item_cover_custom_height), true);
                    }
                } else if (note.version == 2) {
                    // Version 2 follows the same fallbacks as version 1 but keeps the bitmap's own
                    // size.
                    String thumbnailPath = ThumbDbManager.getThumbnailFilePath(this.context, note.path, -1);
                    if (thumbnailPath == null) {
                        bitmap = CoverCacheHolder.instance.getDefaultCoverBitmap(this.context, coverType, coverRes);
                        if (bitmap == null) {
                            coverRes = R.drawable.thumbnail_default_note_cover_08;
                        }
                    } else {
                        bitmap = BitmapFactory.decodeFile(thumbnailPath);
                        if (bitmap == null) {
                            coverRes = R.drawable.thumbnail_default_note_cover_08;
                        }
                    }
                } else if (note.version == 4) {
                    // For version 4, finding a bitmap switches the resource to the transparency
                    // stub, which getViewAt sets before drawing the bitmap over the same view.
                    // Without a bitmap, cover 08 is used.
                    String thumbnailPath = ThumbDbManager.getThumbnailFilePath(this.context, note.path, -1);
                    if (thumbnailPath == null) {
                        bitmap = CoverCacheHolder.instance.getDefaultCoverBitmap(this.context, coverType, coverRes);
                        if (bitmap == null) {
                            coverRes = R.drawable.thumbnail_default_note_cover_08;
                        } else {
                            coverRes = R.drawable.transparency_cover_stub;
                        }
                    } else {
                        bitmap = BitmapFactory.decodeFile(thumbnailPath);
                        if (bitmap == null) {
                            coverRes = R.drawable.thumbnail_default_note_cover_08;
                        } else {
                            coverRes = R.drawable.transparency_cover_stub;
                        }
                    }
                } else {
                    // Any other version below 10 gets no bitmap and cover 08; for example, version
                    // 3 keeps type 3 but shows cover 08.
                    bitmap = null;
                    coverRes = R.drawable.thumbnail_default_note_cover_08;
                }
            } else {
                // Version 7 and versions 10 and above use only the CoverUtils resource.
                bitmap = null;
            }
            // Strips the last ".spd", or else cuts at the last ".snb": "Trip.spd" gives "Trip".
            // The name must contain one of the two extensions.
            String title = note.name.lastIndexOf(".spd") >= 0 ? note.name.substring(0, note.name.lastIndexOf(".spd")) : note.name.substring(0, note.name.lastIndexOf(".snb"));
            // Arguments map noteKey to the note path, path to parentId and locked to favorite;
            // count is 0 for notes.
            WidgetItem noteItem = new WidgetItem(note.path, note.parentId, title, note.favorite, coverRes, bitmap, coverType, false, 0);
            if (this.items == null) continue;
            this.items.add(noteItem);
        }
    }

    /**
     * Returns false only for the listed covers. Any other resource, including the memo tile's -1,
     * counts as dark.
     */
    private static boolean isDarkIconCover(int coverRes) {
        boolean dark = true;
        switch (coverRes) {
            case R.drawable.thumbnail_custom_cover:
            case R.drawable.thumbnail_custom_cover_full_size:
            case R.drawable.thumbnail_default_note_cover_02:
            case R.drawable.thumbnail_default_note_cover_03:
            case R.drawable.thumbnail_default_note_cover_05:
            case R.drawable.thumbnail_default_note_cover_07:
            case R.drawable.thumbnail_default_note_cover_08:
            case R.drawable.thumbnail_default_note_cover_09:
            case R.drawable.thumbnail_montblanc_note_cover:
                dark = false;
                break;
            default: {
                break;
            }
        }
        return dark;
    }
}
