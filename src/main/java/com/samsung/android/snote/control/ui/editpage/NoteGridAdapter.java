/*
 * Binds a list of FileInfo records to grid cells on the edit page, drawing each cell as either a
 * note cover or, when the record's checked flag is set, a folder tile with a name and note count.
 * getView inflates or reuses a row, keeping a NoteGridViewHolder in the row's tag, then calls
 * bindItemView to reset the overlays and draw the cover before adding the folder views on top.
 * bindItemView picks a cover drawable from the coverType, and then an image source. That source is
 * the universal image loader, a thumbnail loaded through loadThumbnail, or a flat colour for an
 * empty folder. The mode and paths of the owning EditPageFragment are read on every bind to decide
 * clickability and dimming.
 */
package com.samsung.android.snote.control.ui.editpage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.ThumbnailUtil;
import com.samsung.android.snote.control.core.filemanager.CoverCacheHolder;
import com.samsung.android.snote.control.core.filemanager.FileInfo;
import com.samsung.android.snote.control.core.filemanager.FileInfoHelper;
import com.samsung.android.snote.control.core.filemanager.ThumbnailLoader;
import com.samsung.android.snote.control.core.resolver.ThumbDbManager;
import com.samsung.android.snote.control.ui.filemanager.editcover.CoverColorResolver;
import com.samsung.android.snote.control.ui.filemanager.editcover.CoverStyles;
import com.samsung.android.snote.library.appinfo.CommonUtils;

import java.util.List;

public final class NoteGridAdapter extends BaseAdapter {
    /**
     * Maps the final cover drawable id to the colour resource used for the cover title text.
     */
    private final CoverColorResolver coverHelper;
    private final Context context;
    /**
     * Cover drawables indexed by coverType - 9 for types 10 to 18; index 1 is also the fallback
     * when no other cover matches.
     */
    private final TypedArray coverArray;
    /**
     * Loader sized to the grid column, used for transparent covers (type 4).
     */
    private final ThumbnailLoader coverSize;
    /**
     * Loader sized to the custom cover area, used for custom cover images (types 1 and 8) and by
     * loadThumbnail.
     */
    private final ThumbnailLoader customCoverSize;
    private final List<FileInfo> items;
    /**
     * Its mode, currentPath and rootPath are read on each bind.
     */
    final EditPageFragment editPage;

    public NoteGridAdapter(EditPageFragment editPageFragment, Context context, List<FileInfo> items) {
        this.editPage = editPageFragment;
        this.context = context;
        this.items = items;
        this.coverSize = new ThumbnailLoader(this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_gridview_column_width),
                this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_gridview_column_height));
        this.customCoverSize = new ThumbnailLoader(this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_gridview_item_cover_custom_width),
                this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_gridview_item_cover_custom_height));
        this.coverArray = this.context.getResources().obtainTypedArray(R.array.cover_item_image);
        this.coverHelper = CoverStyles.coverStyles;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        FileInfo item = this.items.get(position);
        NoteGridViewHolder holder;
        // A recycled row already holds its holder in the tag, so view lookups happen only once per
        // inflated row.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.editpage_note_grid_view_row, null);
            convertView.setId(R.layout.editpage_note_grid_view_row);
            holder = new NoteGridViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (NoteGridViewHolder) convertView.getTag();
        }
        // Rows are recycled, so each bind re-tags these views with the position they now show.
        holder.coverBg.setTag(Integer.valueOf(position));
        holder.folderName.setTag(Integer.valueOf(position));
        holder.folderItemCount.setTag(Integer.valueOf(position));
        if (item.checked) {
            // bindItemView runs first and hides every folder view; the lines below re-show them,
            // so this order must hold or recycled rows keep stale state.
            bindItemView(convertView, holder, item);
            // Full alpha is restored because a recycled row may have been dimmed to 0.5 by the
            // non-checked branch below.
            if (this.editPage.mode == EditMode.MOVE_CREATENOTE) {
                convertView.setClickable(false);
                convertView.setLongClickable(false);
                convertView.setAlpha(1.0F);
            }
            // A count of 1 uses the singular string; for example 5 is formatted into
            // string_pd_notes.
            String noteCount = item.width == 1 ? this.context.getString(R.string.string_1_note)
                    : String.format(this.context.getString(R.string.string_pd_notes), Integer.valueOf(item.width));
            convertView.findViewById(R.id.frameLayout_folder).setVisibility(View.VISIBLE);
            holder.folderIcon.setVisibility(View.VISIBLE);
            holder.folderName.setVisibility(View.VISIBLE);
            holder.folderItemCount.setVisibility(View.VISIBLE);
            // When mimeType equals the private data directory path, the private label replaces the
            // stored name.
            if (item.mimeType.equals(CommonUtils.getPrivateSnoteDataDir(SNoteApp.getInstance().getApplicationContext()))) {
                holder.folderName.setText(CommonUtils.getPrivateLabel(this.context));
            } else {
                holder.folderName.setText(item.name);
            }
            holder.folderItemCount.setText(noteCount);
            // A positive thumbnailState shows the badge with that number, for example 3 shows "3";
            // zero or less hides both views.
            if (item.thumbnailState > 0) {
                holder.hasFolderIcon.setVisibility(View.VISIBLE);
                holder.subFolderCount.setVisibility(View.VISIBLE);
                holder.subFolderCount.setText(Integer.toString(item.thumbnailState));
            } else {
                holder.hasFolderIcon.setVisibility(View.GONE);
                holder.subFolderCount.setVisibility(View.GONE);
            }
        } else {
            bindItemView(convertView, holder, item);
            if (this.editPage.mode == EditMode.MOVE_CREATENOTE) {
                // The note being moved cannot be picked as its own target.
                if (!item.checked && this.editPage.currentPath != null && this.editPage.currentPath.equals(item.name)
                        && this.editPage.rootPath != null && this.editPage.rootPath.equals(item.mimeType)) {
                    convertView.setClickable(false);
                    convertView.setLongClickable(false);
                    convertView.setOnClickListener(null);
                    convertView.setOnLongClickListener(null);
                    convertView.setAlpha(0.5F);
                } else {
                    convertView.setClickable(false);
                    convertView.setLongClickable(false);
                    convertView.setAlpha(1.0F);
                }
            }
        }
        // && binds tighter than ||, so this reads as (checked with pageCount 0) or an SNB file.
        if (item.checked && item.pageCount == 0 || CommonUtils.isSnbFile(item.mimeType)) {
            holder.coverBg.setOnHoverListener(null);
            holder.folderName.setOnHoverListener(null);
            holder.folderItemCount.setOnHoverListener(null);
        }
        // Spoken description for accessibility, built by concatenating the folder label, counts
        // and tap hint.
        if (item.checked) {
            convertView.setContentDescription(this.context.getString(R.string.string_folder) + item.name
                    + this.context.getString(R.string.string_pd_notes, Integer.valueOf(item.pageCount))
                    + this.context.getString(R.string.string_talkback_folder_count, Integer.valueOf(item.thumbnailState))
                    + this.context.getString(R.string.string_talkback_tap_to_open));
        } else {
            convertView.setContentDescription(item.name + (item.favorite ? this.context.getString(R.string.string_lock) : "")
                    + (item.encrypted ? this.context.getString(R.string.string_favourite) : "")
                    + (item.isNew ? this.context.getString(R.string.string_sync) : "")
                    + this.context.getString(R.string.string_talkback_tap_to_open));
        }
        return convertView;
    }

    /**
     * Resets every folder view and overlay first, because a recycled row may have shown a
     * different kind of item. It then sets the flag icons and title, draws the cover, and returns
     * early. The flat empty-folder colour at the end is reached only for a checked item with
     * pageCount 0.
     */
    private void bindItemView(View convertView, NoteGridViewHolder holder, FileInfo item) {
        if (holder != null) {
            convertView.findViewById(R.id.frameLayout_folder).setVisibility(View.GONE);
            holder.folderIcon.setVisibility(View.GONE);
            holder.hasFolderIcon.setVisibility(View.GONE);
            holder.subFolderCount.setVisibility(View.GONE);
            holder.folderName.setVisibility(View.GONE);
            holder.folderItemCount.setVisibility(View.GONE);
            // Clears any shadow left by a transparent cover (type 4) in a recycled row.
            holder.coverBg.setImageDrawable(null);
            if (item.encrypted) {
                holder.favoriteIcon.setVisibility(View.VISIBLE);
            } else {
                holder.favoriteIcon.setVisibility(View.GONE);
            }
            if (item.hidden) {
                holder.recordIcon.setVisibility(View.VISIBLE);
            } else {
                holder.recordIcon.setVisibility(View.GONE);
            }
            if (item.shared) {
                holder.tagIcon.setVisibility(View.VISIBLE);
            } else {
                holder.tagIcon.setVisibility(View.GONE);
            }
            // When isNew is set, selected chooses the pre-sync icon over the cloud-sync icon;
            // otherwise both are hidden.
            if (item.isNew) {
                if (item.selected) {
                    holder.cloudSyncIcon.setVisibility(View.GONE);
                    holder.preSyncIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.cloudSyncIcon.setVisibility(View.VISIBLE);
                    holder.preSyncIcon.setVisibility(View.GONE);
                }
            } else {
                holder.cloudSyncIcon.setVisibility(View.GONE);
                holder.preSyncIcon.setVisibility(View.GONE);
            }
            if (!item.checked) {
                holder.coverTitle.setText(item.name);
                // The page label is looked up but not shown.
                if (item.favorite) {
                    this.context.getResources().getString(R.string.string_lock_note);
                } else if (item.type == 1) {
                    this.context.getResources().getString(R.string.string_1_page);
                } else {
                    this.context.getResources().getString(R.string.string_pd_pages, Integer.valueOf(item.type));
                }
                holder.transparentCoverTitle.setText(item.name);
            } else if (item.thumbnailPath != null && item.thumbnailPath.length() != 0) {
                holder.coverTitle.setText(item.thumbnailPath.substring(0, CommonUtils.getExtensionIndex(item.thumbnailPath)));
            }
            if (!item.checked || item.pageCount != 0) {
                FileInfo coverInfo = item;
                // A checked item with at least one child takes its cover from the first child;
                // with no children its own record is used.
                if (item.checked && item.children != null) {
                    if (item.children.size() > 0) {
                        coverInfo = item.children.get(0);
                    }
                }
                boolean isLockedFilesType = FileInfoHelper.getInstance().isLockedFile(coverInfo);
                int imageResourceId;
                // A locked cover hides the tag and record icons set just above.
                if (isLockedFilesType) {
                    holder.lockIcon.setVisibility(View.VISIBLE);
                    holder.tagIcon.setVisibility(View.GONE);
                    holder.recordIcon.setVisibility(View.GONE);
                } else {
                    holder.lockIcon.setVisibility(View.GONE);
                }
                int coverType = CoverColorResolver.getCoverType(coverInfo, isLockedFilesType);
                // Types 10 to 18 index coverArray directly, for example type 12 gives index 3.
                // Other values go through the switch, and unmatched ones such as 3 give 0.
                if (coverType < 10 || coverType >= 19) {
                    switch (coverType) {
                        case 1:
                        case 8:
                            imageResourceId = R.drawable.thumbnail_custom_cover;
                            break;
                        case 2:
                            imageResourceId = R.drawable.thumbnail_custom_cover_full_size;
                            break;
                        case 4:
                            imageResourceId = R.drawable.thumbnail_transparency_cover_1line;
                            break;
                        case 7:
                            imageResourceId = R.drawable.thumbnail_montblanc_note_cover;
                            break;
                        case 9:
                            imageResourceId = R.drawable.thumbnail_default_note_cover_06;
                            break;
                        default:
                            imageResourceId = 0;
                            break;
                    }
                } else {
                    imageResourceId = this.coverArray.getResourceId(coverType - 10 + 1, 0);
                }
                // A zero id, whether from an unmatched type or a missing array entry, falls back
                // to the drawable at coverArray index 1.
                if (imageResourceId == 0) {
                    imageResourceId = this.coverArray.getResourceId(1, 0);
                }
                if (coverType == 9) {
                    holder.folderName.setVisibility(View.GONE);
                }
                holder.cover.setImageResource(imageResourceId);
                // The drawable above is the frame; this switch chooses what image, if any, is
                // drawn into the cover views.
                switch (coverType) {
                    case 0:
                        holder.coverCustomImage.setVisibility(View.GONE);
                        break;
                    case 1:
                    case 8:
                        holder.coverCustomImage.setVisibility(View.VISIBLE);
                        // Type 8 loads the image from ThumbnailUtil's path for mimeType, while
                        // type 1 goes through loadThumbnail.
                        if (coverType == 8) {
                            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("file://" + ThumbnailUtil.getThumbnailPath(this.context, coverInfo.mimeType), holder.coverCustomImage, this.customCoverSize.coverOptions, this.customCoverSize.getLoggingListener());
                            break;
                        }
                        loadThumbnail(holder.coverCustomImage, coverInfo);
                        break;
                    case 2:
                        holder.coverCustomImage.setVisibility(View.GONE);
                        // Full-size custom covers draw the thumbnail into the main cover view
                        // instead of the inset one.
                        loadThumbnail(holder.cover, coverInfo);
                        break;
                    case 4:
                        holder.coverCustomImage.setVisibility(View.GONE);
                        ImageView viewThumbnail = holder.cover;
                        ThumbnailLoader thumbnailSize = this.coverSize;
                        if (thumbnailSize != null) {
                            String coverContent = null;
                            // As with the cover choice, a checked item uses the thumbnail of its
                            // first child, if it has one.
                            if (coverInfo.checked) {
                                if (coverInfo.children != null && coverInfo.children.size() > 0) {
                                    coverContent = ThumbDbManager.getThumbnailFilePath(coverInfo.children.get(0).tag, -1);
                                }
                            } else {
                                coverContent = ThumbDbManager.getThumbnailFilePath(coverInfo.tag, -1);
                            }
                            // Favorite items show the cached default cover bitmap instead of
                            // loading a thumbnail.
                            if (coverInfo.favorite) {
                                viewThumbnail.setImageBitmap(CoverCacheHolder.instance.getDefaultCover(this.context));
                            } else {
                                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("file://" + coverContent, viewThumbnail, thumbnailSize.placeholderOptions);
                            }
                        } else {
                            String coverPath = ThumbDbManager.getThumbnailFilePath(this.context, coverInfo.mimeType, -1);
                            if (coverPath != null) {
                                Bitmap coverBitmap = BitmapFactory.decodeFile(coverPath);
                                if (coverBitmap != null) {
                                    viewThumbnail.setImageBitmap(coverBitmap);
                                }
                            } else {
                                Bitmap coverBitmap = FileInfoHelper.getInstance().getCoverImage(this.context, coverInfo.mimeType);
                                if (coverBitmap != null) {
                                    viewThumbnail.setImageBitmap(coverBitmap);
                                }
                            }
                        }
                        break;
                    default:
                        holder.coverCustomImage.setVisibility(View.GONE);
                        break;
                }
                // Derived from the final id, after the fallback, so the colour matches the
                // drawable actually shown.
                int titleColor = this.coverHelper.getTitleColor(imageResourceId);
                if (coverType == 9) {
                    holder.coverTitle.setVisibility(View.GONE);
                    holder.transparentCoverTitle.setVisibility(View.GONE);
                } else if (coverType == 4) {
                    holder.coverTitle.setVisibility(View.GONE);
                    holder.coverBg.setImageResource(R.drawable.thumbnail_transparent_note_shadow);
                    holder.transparentCoverTitle.setVisibility(View.VISIBLE);
                } else {
                    holder.transparentCoverTitle.setVisibility(View.GONE);
                    holder.coverTitle.setTextColor(this.context.getResources().getColor(titleColor));
                    holder.coverTitle.setVisibility(View.VISIBLE);
                }
                // Returning here skips the empty-folder drawing below.
                return;
            }
            // Reached only for a checked item with pageCount 0: a flat colour with no title,
            // custom image or lock icon.
            ColorDrawable defaultCover = new ColorDrawable(this.context.getResources().getColor(R.color.folder_empty_bg));
            holder.cover.setImageDrawable(defaultCover);
            holder.coverCustomImage.setVisibility(View.GONE);
            holder.coverTitle.setVisibility(View.GONE);
            holder.transparentCoverTitle.setVisibility(View.GONE);
            holder.lockIcon.setVisibility(View.GONE);
        }
    }

    /**
     * For a checked item the thumbnail path comes from the first child's tag, and otherwise from
     * the item's own tag. The image is then loaded asynchronously with a listener keyed by fileId.
     */
    private void loadThumbnail(ImageView imageView, FileInfo item) {
        String thumb = null;
        Bitmap page = null;
        ThumbnailLoader thumbnailSize = this.customCoverSize;
        if (thumbnailSize != null) {
            if (item.checked) {
                if (item.children != null) {
                    if (item.children.size() > 0) {
                        thumb = ThumbDbManager.getThumbnailFilePath(item.children.get(0).tag, -1);
                    }
                }
            } else {
                thumb = ThumbDbManager.getThumbnailFilePath(item.tag, -1);
            }
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("file://" + thumb, imageView, thumbnailSize.coverOptions, thumbnailSize.getCoverListener(item.fileId));
            return;
        }
        thumb = ThumbDbManager.getThumbnailFilePath(this.context, item.mimeType, -1);
        if (thumb != null) {
            page = BitmapFactory.decodeFile(thumb);
            if (page != null) {
                imageView.setImageBitmap(page);
                return;
            }
            return;
        }
        page = FileInfoHelper.getInstance().getCoverImage(this.context, item.mimeType);
        if (page != null) {
            imageView.setImageBitmap(page);
        }
    }
}
