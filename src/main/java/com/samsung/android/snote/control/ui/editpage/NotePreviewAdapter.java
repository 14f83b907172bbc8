/*
 * Feeds a grid with one cover item followed by one item per page of the note held in
 * NotePreviewFragment.mEditPageHelper. Position 0 shows the cover image and title, chosen by the
 * fragment's cover type and loaded through the thumbnail loader, a thumbnail file or the note
 * itself. Position p shows page p - 1 from the helper's ThumbCache, falling back to a thumbnail
 * file and then to a fresh page capture. Both kinds of item end with the same sizing of the
 * preview container; page items also get a check box that reflects the fragment's
 * selectedPositions.
 */
package com.samsung.android.snote.control.ui.editpage;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.sdk.pen.document.SpenNoteFile;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenCapturePage;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.ThumbnailUtil;
import com.samsung.android.snote.control.core.editpage.EditPageHelper;
import com.samsung.android.snote.control.core.editpage.ThumbCache;
import com.samsung.android.snote.control.core.editpage.ThumbLoadTask;
import com.samsung.android.snote.control.core.filemanager.FileInfoHelper;
import com.samsung.android.snote.control.core.filemanager.ThumbnailLoader;
import com.samsung.android.snote.control.core.resolver.ThumbDbManager;
import com.samsung.android.snote.library.util.Logger;
import com.samsung.android.snote.view.editpage.ItemViewHolder;

import java.io.File;
import java.util.Iterator;

/**
 * Page Adapter, Supply Thurmnail Note and Page Data to NotePreviewFragmnet
 */
final class NotePreviewAdapter extends BaseAdapter {
    
    /**
     * Fragment that supplies the activity, cover settings, note path, selection state and loaders
     * read on every getView call.
     */
    final NotePreviewFragment editPage;
    NotePreviewAdapter(NotePreviewFragment nEditPage) {
        this.editPage = nEditPage;
    }
    /**
     * Holder of the view built by the latest getView call; it is replaced on each call, so it only
     * means something within one call.
     */
    private ItemViewHolder viewHolder = null;
  
    @Override
    public final int getCount() {
        // One extra item for the cover: a note with 3 pages gives 4 items, with position 0 the
        // cover and positions 1 to 3 showing pages 0 to 2.
        return NotePreviewFragment.mEditPageHelper.getPageCount() + 1;
    }

    @Override
    public final Object getItem(int position) {
        // Items are built from the position alone, so no item object or id is exposed.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
      
        LayoutInflater inflater = this.editPage.mActivity.getLayoutInflater();

        View v = null;
        // A new item view is inflated on every call and convertView is not reused, so each
        // returned view carries its own ItemViewHolder in its tag.
        if (position == 0) {
            // NoteThumbnail
            v = inflater.inflate(R.layout.editpage_note_preview_item, null);
            viewHolder = new ItemViewHolder(v);
            v.setTag(viewHolder);
        } else {
            // The configuration-change flag is cleared when the item whose position equals the
            // note document's page count is built; with no document the count reads as -1 and
            // never matches.
            if (editPage.mIsConfigurationChanged && (NotePreviewFragment.mEditPageHelper.noteDoc != null
                    ? NotePreviewFragment.mEditPageHelper.noteDoc.getPageCount() : -1) == position) {
                editPage.mIsConfigurationChanged = false;
            }
            
            // Whichever layout is inflated must provide note_preview_container, which is cast to
            // LinearLayout below.
            if (NotePreviewFragment.mEditPageHelper.note.isLandscape()) {
               v = inflater.inflate(R.layout.editpage_land_note_preview_item, null);
            } else {
                v = inflater.inflate(R.layout.editpage_note_preview_item, null);
            }
            viewHolder = new ItemViewHolder(v);
            v.setTag(viewHolder);
        }

        // Padding stays 0 for the cover; only page items set a padding, and it is applied to the
        // thumbnail after the branches.
        int padding = 0;
        int previewSize = 0;
        int leftMargin;
        int rightMargin;
        int bottomMargin;
        int topMargin;
        // The container's existing LinearLayout params are edited and set back at the end, so each
        // branch only fills in the local width and margins.
        LinearLayout ll = (LinearLayout) v.findViewById(R.id.note_preview_container);
        LinearLayout.LayoutParams params = ((LinearLayout.LayoutParams) ll.getLayoutParams());

        if (position == 0) {
            FrameLayout item = (FrameLayout) v.findViewById(R.id.note_preview_thumbnail_layout);
            LinearLayout.LayoutParams itemLp = null;
            // Cover types 1 and 8 get a wider frame for the custom cover image, but only in
            // portrait; other cases keep the layout's own width.
            if ((this.editPage.mActivity.getResources().getConfiguration()).orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (this.editPage.getmCoverType() == 1
                        || this.editPage.getmCoverType() == 8) {
                    itemLp = (LinearLayout.LayoutParams) item.getLayoutParams();
                    itemLp.width = this.editPage.mActivity.getResources().getDimensionPixelSize(
                            R.dimen.editpage_other_note_custom_cover_imageview_width);
                    item.setLayoutParams(itemLp);
                }
            }

            // Cover sizing uses the cover dimensions, and its bottom margin reuses the scroll
            // bottom margin that portrait page items also use.
            previewSize = this.editPage.mActivity.getResources().getDimensionPixelSize(
                    R.dimen.editpage_other_note_cover_imageview_width);
            leftMargin = this.editPage.mActivity.getResources().getDimensionPixelSize(
                    R.dimen.editpage_other_note_cover_imageview_margin_left);
            rightMargin = this.editPage.mActivity.getResources().getDimensionPixelSize(
                    R.dimen.editpage_other_note_cover_imageview_margin_right);
            topMargin = this.editPage.mActivity.getResources().getDimensionPixelSize(
                    R.dimen.editpage_other_note_cover_imageview_margin_top);
            bottomMargin = this.editPage.mActivity.getResources().getDimensionPixelSize(
                    R.dimen.editpage_other_note_item_scroll_margin_bottom);

            ItemViewHolder tmpViewHolder = viewHolder;
            int coverType = this.editPage.getmCoverType();
            // default image bg-cover
            if (editPage.getmCoverId() == -1) {
                // With cover id -1 the thumbnail is filled with the empty-folder colour instead of
                // a drawable resource.
                ColorDrawable mColor = new ColorDrawable(this.editPage.mActivity
                        .getResources().getColor(R.color.folder_empty_bg));
                tmpViewHolder.getThumbnail().setImageDrawable(mColor);
            } else {
                tmpViewHolder.getThumbnail().setImageResource(editPage.getmCoverId());
            }

            // Types 1 and 8 show the separate custom cover image over the base thumbnail: type 8
            // loads the note's thumbnail file through the image loader, and type 1 goes through
            // loadCoverImage.
            if (coverType == 1 || coverType == 8) {
                // custom cover image view
                tmpViewHolder.getCustomCoverImage().setVisibility(View.VISIBLE);
                if (coverType == 8) {
                    ThumbnailLoader coverSize = this.editPage.thumbnailLoader;
                    String uri = "file://" + ThumbnailUtil.getThumbnailPath(
                            this.editPage.mActivity, this.editPage.notePath);
                    
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(uri, tmpViewHolder.getCustomCoverImage(), 
                            this.editPage.thumbnailLoader.coverOptions,  
                            this.editPage.thumbnailLoader.getLoggingListener());
                } else {
                    loadCoverImage(tmpViewHolder.getCustomCoverImage());
                }
            } else if (coverType == 4) {
                // Type 4 draws into the main thumbnail and hides the custom image; the fallback
                // order matches loadCoverImage, but it uses placeholderOptions and no listener.
                tmpViewHolder.getCustomCoverImage().setVisibility(View.GONE);
                ImageView coverView = tmpViewHolder.getThumbnail();
                ThumbnailLoader nCoverSize = this.editPage.thumbnailLoader;
                if (nCoverSize != null) {
                    String tPath = ThumbDbManager.getThumbnailPath(this.editPage.thumbnailPath, -1);
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("file://" + tPath, coverView,
                            nCoverSize.placeholderOptions, null);
                } else {
                    String tPath = ThumbDbManager.getThumbnailFilePath(this.editPage.mActivity,
                            this.editPage.notePath, -1);
                    if (tPath != null) {
                        Bitmap bitmap = BitmapFactory.decodeFile(tPath);
                        if (bitmap != null) {
                            coverView.setImageBitmap(bitmap);
                        }
                    } else {
                        Bitmap cImage = FileInfoHelper.getInstance()
                                .getCoverImage(this.editPage.mActivity, this.editPage.notePath);
                        if (cImage != null) {
                            coverView.setImageBitmap(cImage);
                        }
                    }
                }
            } else if (coverType == 2) {
                // Type 2 also loads through loadCoverImage, but into the main thumbnail instead of
                // the custom image view.
                tmpViewHolder.getCustomCoverImage().setVisibility(View.GONE);
                loadCoverImage(tmpViewHolder.getThumbnail());
            } else {
                // Any other type keeps only the resource or colour set above.
                tmpViewHolder.getCustomCoverImage().setVisibility(View.GONE);
            }

            // If it is not customCover, loading with image border line
            if (coverType != 1 && coverType != 8) {
                // The shadow background frames every cover except the custom types 1 and 8.
                viewHolder.getThumbnail().setBackgroundResource(R.drawable.book_library_shadow);
            }
            // The cover shows no page number; INVISIBLE keeps the view's space in the layout.
            viewHolder.getPageNumber().setVisibility(View.INVISIBLE);
            
            // show the cover title TextView that fits the cover type
            if (this.editPage.getmCoverType() == 4) {
                // Type 4 shows the transparent title and hides the other one, and every other type
                // does the reverse, so exactly one title view is visible.
                viewHolder.getCoverTitle().setVisibility(View.GONE);
                this.setCoverTitleLayout(viewHolder.getTransparentCoverTitle());
            } else {
                viewHolder.getTransparentCoverTitle().setVisibility(View.GONE);
                this.setCoverTitleLayout(viewHolder.getCoverTitle());
            }
                        
        } else {
            // Set up size of page thumbnail.
            if (NotePreviewFragment.mEditPageHelper.note.isLandscape()) {
                // Landscape page items have no bottom margin; portrait uses the same scroll bottom
                // margin as the cover.
                previewSize = this.editPage.mActivity.getResources().getDimensionPixelSize(R.dimen.editpage_land_other_note_item_width);
                topMargin = this.editPage.mActivity.getResources().getDimensionPixelSize(R.dimen.editpage_land_other_note_item_scroll_margin_top);
                bottomMargin = 0;
            } else {
                previewSize = this.editPage.mActivity.getResources().getDimensionPixelSize(R.dimen.editpage_other_note_item_width);
                topMargin = this.editPage.mActivity.getResources().getDimensionPixelSize(R.dimen.editpage_other_note_item_margin_top);
                bottomMargin = this.editPage.mActivity.getResources().getDimensionPixelSize(R.dimen.editpage_other_note_item_scroll_margin_bottom);
            }
            // Page items set only a right margin as spacing; the left margin is chosen later from
            // the selection state.
            rightMargin = this.editPage.mActivity.getResources().getDimensionPixelSize(R.dimen.editpage_other_note_margin_spacing);

            // The dimension is already in pixels, so it is applied with COMPLEX_UNIT_PX below and
            // is not scaled a second time.
            float fontSize = this.editPage.mActivity.getResources().getDimensionPixelSize(R.dimen.editpage_other_note_view_text_size);

            // Page - number
            viewHolder.getPageNumber().setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);

            Object[] objects = new Object[1];
            objects[0] = viewHolder;

            // The basic template image shows until a page bitmap is set below.
            viewHolder.getThumbnail().setImageResource(R.drawable.template_thumb_basic);
            
            // Page thumbnail: from memory cache, thumbnail file or a fresh capture
            EditPageHelper helper = NotePreviewFragment.mEditPageHelper;
            ImageView pageView = viewHolder.getThumbnail();
            // Grid position 1 is page index 0.
            int pageIndex = position - 1;
            if (helper.thumbCache != null) {
                ThumbCache imageLoader = helper.thumbCache;
                Logger.i("usys", "loadBitmap pageIndex = " + pageIndex);
                // The memory cache is looked up by the page's id, not by its grid index.
                Bitmap cached = imageLoader.getBitmap(imageLoader.noteDoc.getPage(pageIndex).getId());
                if (cached != null) {
                    pageView.setImageBitmap(cached);
                    // A cache hit starts no background task, so the loader's current task is
                    // cleared.
                    imageLoader.loadTask = null;
                } else {
                    Bitmap captured = null;
                    File thumbFile = imageLoader.pageInfos.getPageThumbnailFile(pageIndex);
                    if (thumbFile != null) {
                        // inSampleSize 2 decodes the file at half width and half height, which is
                        // a quarter of the pixels.
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 2;
                        options.outWidth = (int) (imageLoader.noteDoc.getWidth() * 0.24F) * 2;
                        options.outHeight = (int) (imageLoader.noteDoc.getHeight() * 0.24F) * 2;
                        captured = BitmapFactory.decodeFile(thumbFile.getAbsolutePath(), options);
                    }
                    if (captured == null) {
                        // The capture engine is created once per ThumbCache, with hypertext view
                        // enabled, and reused for later pages.
                        if (imageLoader.capturePage == null) {
                            imageLoader.capturePage = new SpenCapturePage(SNoteApp.getInstance());
                            imageLoader.capturePage.setHyperTextViewEnabled(true);
                        }
                        SpenPageDoc page = imageLoader.noteDoc.getPage(pageIndex);
                        imageLoader.capturePage.setPageDoc(page);
                        // Only indices inside the document's page range are captured; otherwise
                        // captured stays null and no thumbnail is made.
                        captured = pageIndex >= 0 && pageIndex < imageLoader.noteDoc.getPageCount()
                                ? imageLoader.capturePage.capturePage(0.24F) : null;
                    }
                    // crop the captured page to the thumbnail aspect ratio
                    Bitmap thumbnail = null;
                    if (captured != null) {
                        // The crop keeps the long side at 1.43 times the short side. With
                        // orientation value 1 and a 400 x 240 capture, cropWidth is 343 and the
                        // cut starts at x = (400 - 343) / 2 = 28, so it is centred. A capture
                        // narrower than 1.43 times its height is used as is.
                        if (SpenNoteFile.getOrientation(imageLoader.noteId) == 1) {
                            int cropWidth = (int) (captured.getHeight() * 1.43F);
                            int height = captured.getHeight();
                            if (cropWidth > captured.getWidth()) {
                                thumbnail = captured;
                            } else {
                                thumbnail = Bitmap.createBitmap(captured,
                                        Math.abs(captured.getWidth() - cropWidth) / 2, 0, cropWidth, height);
                                if (!captured.isRecycled()) {
                                    captured.recycle();
                                }
                            }
                        } else {
                            // Here the crop is taken from the top: a 240 x 400 capture gives
                            // cropHeight 343, which keeps rows 0 to 342. A capture shorter than
                            // that is used uncropped.
                            int width = captured.getWidth();
                            int cropHeight = (int) (captured.getWidth() * 1.43F);
                            if (cropHeight > captured.getHeight()) {
                                thumbnail = captured;
                            } else {
                                thumbnail = Bitmap.createBitmap(captured, 0, 0, width, cropHeight);
                                if (!captured.isRecycled()) {
                                    captured.recycle();
                                }
                            }
                        }
                    }
                    // A null thumbnail leaves the view empty. The result, possibly null, is handed
                    // to a ThumbLoadTask for this page index, and that task is kept as the
                    // loader's current task.
                    pageView.setImageBitmap(thumbnail);
                    ThumbLoadTask task = new ThumbLoadTask(imageLoader, pageIndex);
                    task.execute(new Bitmap[]{thumbnail});
                    imageLoader.loadTask = task;
                }
            } else {
                // Without a ThumbCache the item keeps the template image.
                Logger.d("EditPageHelper", "mOtherNoteImageLoader is null");
            }

            // Page - padding
            padding = (int) this.editPage.mActivity.getResources().getDimension(R.dimen.editpage_other_note_item_padding);

            // Page - background
            viewHolder.getThumbnail().setBackgroundResource(R.drawable.selector_filemanager_preview_bg);

            // Page - position
            viewHolder.getPageNumber().setText(String.format("%d", position));
            // Page numbers equal the grid position, so they count from 1 because position 0 is the
            // cover.
            viewHolder.getPageNumber().setVisibility(View.VISIBLE);
            
            // page items show no cover image or cover title
            
            if (viewHolder.getCoverTitle() !=  null) {
                // Each cover view is hidden only if the inflated layout has it.
                viewHolder.getCoverTitle().setVisibility(View.GONE);
            }
            if (viewHolder.getTransparentCoverTitle() !=  null) {
                viewHolder.getTransparentCoverTitle().setVisibility(View.GONE);
            }
            if (viewHolder.getCustomCoverImage() !=  null) {
                viewHolder.getCustomCoverImage().setVisibility(View.GONE);
            }
            
            // mSelectedPosition is compared as a grid position, not a page index; the left margin
            // is 0 in both cases.
            if (position == this.editPage.mSelectedPosition) {
                v.setSelected(true);
                leftMargin = 0;
            } else {
                v.setSelected(false);
                leftMargin = 0;
            }
        }
        
        // Shared tail: padding is 0 for the cover, and the collected width and margins are written
        // back to the container.
        viewHolder.getThumbnail().setPadding(padding, padding, padding, padding);
        params.width = previewSize;
        params.leftMargin = leftMargin;
        params.rightMargin = rightMargin;
        params.bottomMargin = bottomMargin;
        params.topMargin = topMargin;
        ll.setLayoutParams(params);
        
            if (position == 0) {
                // The cover cannot be selected, so it has no check box.
                viewHolder.setCheckBoxVisible(false);
            } else {
                viewHolder.setCheckBoxVisible(true);
                // The box is cleared first so that only a match checks it; selectedPositions holds
                // page indices, so position 3 is checked when the set contains 2.
                viewHolder.setChecked(false);

                for (Iterator<Integer> it = this.editPage.selectedPositions.iterator(); it.hasNext();) {
                    if (it.next() == (position - 1)) {
                        viewHolder.setChecked(true);
                    }
                }
            }
            return v;
        }

    /**
     * Places the given cover title inside its FrameLayout and fills it with the note title. Type 4
     * uses the transparent-title margins and keeps the view's own text colour; other types use the
     * default margins and the fragment's title colour.
     */
    private void setCoverTitleLayout(TextView tv) {
        FrameLayout.LayoutParams l = (FrameLayout.LayoutParams) tv.getLayoutParams();
        
        int leftMargin;
        int rightMargin;
        int bottomMargin;
        if (this.editPage.getmCoverType() == 4) { 
            leftMargin = this.editPage.mActivity.getResources().getDimensionPixelSize(R.dimen.editpage_other_note_transparent_covertitle_margin_left);
            rightMargin = this.editPage.mActivity.getResources().getDimensionPixelSize(R.dimen.editpage_other_note_transparent_covertitle_margin_right);
            bottomMargin = this.editPage.mActivity.getResources().getDimensionPixelSize(R.dimen.editpage_other_note_transparent_covertitle_margin_bottom);
        } else { // default
            leftMargin = this.editPage.mActivity.getResources().getDimensionPixelSize(R.dimen.editpage_other_note_covertitle_margin_left);
            rightMargin = this.editPage.mActivity.getResources().getDimensionPixelSize(R.dimen.editpage_other_note_covertitle_margin_right);
            bottomMargin = this.editPage.mActivity.getResources().getDimensionPixelSize(R.dimen.filemanager_gridview_transparent_cover_title_layout_margin_bottom);
        }
        // The top margin is the same for both title styles.
        int topMargin = this.editPage.mActivity.getResources().getDimensionPixelSize(R.dimen.editpage_other_note_covertitle_margin_top);
           
        l.leftMargin = leftMargin;
        l.rightMargin = rightMargin;
        l.topMargin = topMargin;
        l.bottomMargin = bottomMargin;
        tv.setLayoutParams(l);
           
        tv.setText(this.editPage.getNoteTitle());
        tv.setVisibility(View.VISIBLE);
        if (this.editPage.getmCoverType() != 4) {
            tv.setTextColor(this.editPage.mActivity.getResources().getColor(this.editPage.getNoteTitleColor()));
        }
    }

        
    /**
     * Loads the note's cover thumbnail into the given view. It tries the thumbnail loader first,
     * then the file path from ThumbDbManager, then the cover image read from the note; a null
     * bitmap at a fallback step leaves the view unchanged.
     */
    private void loadCoverImage(ImageView loader) {

        ThumbnailLoader nCoverSize = this.editPage.thumbnailLoader;
        if (nCoverSize != null) {
            String uri = "file://"
                    + ThumbDbManager.getThumbnailPath(this.editPage.thumbnailPath, -1);
            // The cover listener is picked by the current cover type.
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(uri, loader, 
                    nCoverSize.coverOptions, nCoverSize.getCoverListener(this.editPage.getmCoverType()));
        } else {
            // no thumbnail loader: read the cached thumbnail file directly
            String tPath = ThumbDbManager.getThumbnailFilePath(this.editPage.mActivity,
                    this.editPage.notePath, -1);
            if (tPath != null) {
                Bitmap bitmap = BitmapFactory.decodeFile(tPath);
                if (bitmap != null) {
                    loader.setImageBitmap(bitmap);
                }
            } else {
                // no cached thumbnail file: get the cover image from the note itself
                Bitmap cImage = FileInfoHelper.getInstance()
                        .getCoverImage(this.editPage.mActivity, this.editPage.notePath);
                if (cImage != null) {
                    loader.setImageBitmap(cImage);
                }
            }
        }
    }
 }
