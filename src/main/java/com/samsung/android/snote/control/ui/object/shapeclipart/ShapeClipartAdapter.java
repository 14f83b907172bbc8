/*
 * Supplies grid cells for a shape or clip-art list; each cell shows an image loaded in the
 * background plus a check box or a selection box. mItemList and mBitmapList are parallel lists:
 * mBitmapList caches one bitmap per item and stays null until UpdateImage decodes it, from the
 * assets for preloaded items or from a file path otherwise. getView reuses a cell's
 * ShapeClipartWrapper, stamps it with the current position and starts a load for any position not
 * yet cached. The load checks that stamp before and after decoding, so a recycled cell never shows
 * another item's image. Every notifyDataSetChanged, including the one in changeMode, recycles and
 * empties the cache, so all images load again.
 */
package com.samsung.android.snote.control.ui.object.shapeclipart;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.ImageUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * This class is the item on the list of shape, clipart.
 * @ingroup Insert
 * @see android.widget.BaseAdapter
 */
public class ShapeClipartAdapter extends BaseAdapter {

    /**
     * Replaced by changeMode; mBitmapList is resized to match it each time.
     */
    private ArrayList<ShapeClipartItemInfo> mItemList;
    /**
     * Bitmap cache indexed by list position; after resetBitmapList it is the same size as
     * mItemList, and its entries are recycled when it is cleared.
     */
    private final ArrayList<Bitmap> mBitmapList;
    private final Context mContext;
    /**
     * The orientation that new cells are inflated for; getView compares it with each reused
     * wrapper's orientation.
     */
    private int mCurrentOrientation;
    private final int mObjectMode;
    private boolean mCheckedMode;
    private final boolean mSelectionMode;
    private final LayoutInflater mLiInflater;

    /**
     * This method is the constructor of ShapeClipartAdapter.
     * @param c : The application's environment.
     * @param items : The list of item information.
     * @param orientation : The current orientation, a cell view made for another orientation is inflated again.
     * @param selectionMode : if this mode is true, the selection box is showed instead of the check box.
     */
    public ShapeClipartAdapter(Context c, ArrayList<ShapeClipartItemInfo> items, int orientation, int objectMode, boolean selectionMode) {
        mContext = c;
        mItemList = items;
        mBitmapList = new ArrayList<Bitmap>();
        mCheckedMode = false;
        mCurrentOrientation = orientation;
        mObjectMode = objectMode;
        mSelectionMode = selectionMode;
        mLiInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        resetBitmapList();
    }

    @Override
    public int getCount() {
        return mItemList.size();
    }

    @Override
    public Object getItem(int pos) {
        return mItemList.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        ShapeClipartWrapper Wrapper;
        ShapeClipartItemInfo mItem = mItemList.get(pos);

        if (view == null) {

            view = mLiInflater.inflate(R.layout.insert_shape_clipart_cell, null);
            Wrapper = new ShapeClipartWrapper(view, mCurrentOrientation);
            view.setTag(Wrapper);

        } else {
            Wrapper = (ShapeClipartWrapper)view.getTag();
            // A cell built for a different orientation is inflated again, so after
            // setCurrntOrientation no old-orientation cell is reused.
            if (mCurrentOrientation != Wrapper.getOrientatin()) {
                view = mLiInflater.inflate(R.layout.insert_shape_clipart_cell, null);
                Wrapper = new ShapeClipartWrapper(view, mCurrentOrientation);
                view.setTag(Wrapper);
            }
        }

        Wrapper.setItemInfo(mItem);
        // The position stamp lets UpdateImage detect that this wrapper has since been bound to
        // another item.
        Wrapper.setPostion(pos);
        Wrapper.chkbox.setTag(mItem);
        Wrapper.chkbox.setChecked(mItem.getCheckedState());
        Wrapper.slcbox.setChecked(mItem.getCheckedState());
        // A cached bitmap is shown at once; otherwise the image is cleared, so a recycled cell
        // does not keep the previous item's picture, and a background load starts.
        if (mBitmapList.get(pos) != null) {
            Wrapper.image.setImageBitmap(mBitmapList.get(pos));
            Wrapper.progress.setVisibility(View.GONE);
        } else {
            if (Wrapper.info.isPreload()) {
                // preloaded items are loaded from the assets while a progress bar is shown
                Wrapper.image.setImageBitmap(null);
                Wrapper.progress.setVisibility(View.VISIBLE);
                Wrapper.chkbox.setVisibility(View.INVISIBLE);
                Wrapper.slcbox.setVisibility(View.INVISIBLE);
                new UpdateImage(Wrapper, mItem.getUri(), pos, true).execute();
            } else {
                Wrapper.image.setImageBitmap(null);
                Wrapper.progress.setVisibility(View.VISIBLE);
                new UpdateImage(Wrapper, mItem.getUri(), pos, false).execute();
            }
        }

        // This block runs last, so it decides box visibility: in check mode, selection mode shows
        // slcbox and otherwise chkbox is shown; outside check mode both are hidden.
        if(mCheckedMode) {
            if(mSelectionMode) {
                Wrapper.slcbox.setVisibility(View.VISIBLE);
                Wrapper.chkbox.setVisibility(View.INVISIBLE);
                Wrapper.slcbox.bringToFront();
                Wrapper.slcbox.invalidate();
            } else {
                Wrapper.slcbox.setVisibility(View.INVISIBLE);
                Wrapper.chkbox.setVisibility(View.VISIBLE);
            }
        } else {
            Wrapper.chkbox.setVisibility(View.INVISIBLE);
            Wrapper.slcbox.setVisibility(View.INVISIBLE);
        }

        // Object mode 1 gets the clip-art content description; other modes keep whatever
        // description the layout gives.
        if(mObjectMode == 1){
            view.setContentDescription(mContext.getString(R.string.string_clip_art));
        }

        return view;
    }

    /**
     * Decodes one cell image on a worker thread; position is the cell's pos at the moment the load
     * was started.
     */
    class UpdateImage extends AsyncTask<Void, Void, Bitmap> {
        ShapeClipartWrapper wrapper;
        String filePath;
        int position;
        boolean isPreload;

        public UpdateImage(ShapeClipartWrapper wrapper, String filePath, int position, boolean isPreload) {

            this.wrapper = wrapper;
            this.filePath = filePath;
            this.position = position;
            this.isPreload = isPreload;
        }

        @Override
        protected Bitmap doInBackground(Void... arg0) {
            // Skips decoding if the wrapper was never stamped, or if it was bound to another
            // position before the task ran.
            if (wrapper.getPostion() == -1 || position != wrapper.getPostion()) return null;
            Bitmap tempbitmap = null;
            if (isPreload) {
                AssetManager mgr = mContext.getAssets();
                InputStream inStream = null;
                try {
                    // Preloaded images are read from the app's assets after a 25 ms pause; any
                    // failure is printed and leaves the result null.
                    Thread.sleep(25);
                    inStream = mgr.open(filePath);
                    tempbitmap = BitmapFactory.decodeStream(inStream);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (inStream != null) {
                        try {
                            inStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                // For other items filePath is a plain file path; a missing file gives null, and
                // the cell's progress bar stays visible.
                File fullpath = new File(filePath);
                if( fullpath.exists() )
                    tempbitmap = BitmapFactory.decodeFile(filePath);
            }

            return tempbitmap;
        }
        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // The stamp is checked again on the UI thread, because the cell may have been bound to
            // another item during decoding.
            if(result != null && (wrapper.getPostion() != -1 && position == wrapper.getPostion())
                    && filePath.equals(wrapper.getInfo().getUri())) {
                wrapper.progress.setVisibility(View.GONE);
                wrapper.image.setImageBitmap(result);
                // The cache may have been reset to a different size in the meantime, so the index
                // is bounds-checked before the bitmap is stored.
                if (position < mBitmapList.size()) {
                    mBitmapList.set(position, result);
                }
            }
        }
    }

    /**
     * Recycles the old bitmaps and refills the cache with one null per current item, so getView
     * can index it by position; for example, 12 items give 12 nulls.
     */
    private void resetBitmapList() {
        clearBitmapList();
        for (int i = 0; i < mItemList.size(); i++) mBitmapList.add(null);
    }

    public void clearBitmapList() {
        for (Bitmap bitmap : mBitmapList) ImageUtils.recycleBitmap(bitmap);
        mBitmapList.clear();
    }

    /**
     * Uses invalidation rather than a data change, so the bitmap cache is kept; getView then
     * inflates again any cell whose orientation differs.
     */
    public void setCurrntOrientation(int nOrientation) {
        mCurrentOrientation = nOrientation;
        notifyDataSetInvalidated();
    }

    /**
     * Switches check mode and the item list; the cache is reset here and again inside
     * notifyDataSetChanged.
     */
    public void changeMode(ArrayList<ShapeClipartItemInfo> items, boolean deletecheckmode) {
        mCheckedMode = deletecheckmode;
        mItemList = items;
        resetBitmapList();
        notifyDataSetChanged();
    }

    /**
     * setCheckedState ignores preloaded items, so they keep their current state; invalidation
     * keeps the bitmap cache.
     */
    public void setAllCheck(final boolean isCheck) {
        for(ShapeClipartItemInfo item : mItemList){
            item.setCheckedState(isCheck);
        }
        notifyDataSetInvalidated();
    }

    /**
     * Every data change clears the cache, so no bitmap stays attached to a position that now holds
     * a different item.
     */
    @Override
    public void notifyDataSetChanged() {
        resetBitmapList();
        super.notifyDataSetChanged();
    }

    /**
     * This class is the wrapper of Clipart item's view
     *
     */
    public class ShapeClipartWrapper {
        private ShapeClipartItemInfo info;
        private final int orientation;
        private final ImageView image;
        private final CheckBox chkbox;
        private final CheckBox slcbox;
        private final ProgressBar progress;
        /**
         * Stays -1 until getView binds the wrapper; UpdateImage treats -1 as not bound.
         */
        private int position = -1;

        /**
         * Constuctor
         */
        public ShapeClipartWrapper(View view, int orientation) {
            this.orientation = orientation;
            this.image = (ImageView)view.findViewById(R.id.insert_shape_clipart_cell_img);
            this.chkbox = (CheckBox)view.findViewById(R.id.insert_shape_clipart_cell_chkbox);
            this.slcbox = (CheckBox)view.findViewById(R.id.insert_shape_clipart_cell_selection_bg);
            this.progress = (ProgressBar)view.findViewById(R.id.insert_shape_clipart_cell_progress);
        }

        public ImageView getImageView(){
            return image;
        }

        /**
         * Get Check box
         */
        public CheckBox getCheckBox(){
            return chkbox;
        }

        public CheckBox getSelectionBox() {
            return slcbox;
        }

        /**
         * Set ItemInfo to wrapper
         */
        public void setItemInfo(ShapeClipartItemInfo info){
            this.info = info;
        }

        /**
         * Get ItemInfo from wrapper
         */
        public ShapeClipartItemInfo getInfo(){
            return info;
        }

        public int getOrientatin(){
            return orientation;
        }

        public void setPostion(int position) {
            this.position = position;
        }

        public int getPostion() {
            return this.position;
        }
    }
}
