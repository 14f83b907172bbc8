/*
 * Builds the insert-object menu from two parallel typed-array resources, one of string ids and one
 * of images. An entry is skipped when its id is 0, when it needs a helper package that is not
 * installed, or when it is the maps entry and Knox is enabled. Each cell view carries an
 * ObjectInsertAdapterWrapper as its tag, which caches the cell's child views and records the
 * string id the cell shows. Every wrapper created is kept so recycle() can release the cell view
 * trees. After recycle() the lists are null and the adapter cannot bind cells.
 */
package com.samsung.android.snote.control.ui.object;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.object.ObjectUtil;
import com.samsung.android.snote.utils.PackageInfo;

import java.util.ArrayList;

public class ObjectInsertAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * The image and text-id lists are parallel: index n of each belongs to menu row n.
     */
    private ArrayList<Drawable> mMenuImageArray;
    private ArrayList<Integer> mMenuTextIdArray;
    private ArrayList<ObjectInsertAdapterWrapper> mWrapperList;
    private final LayoutInflater mLiInflater;
    /**
     * Fixed at construction; later changes to the lists do not change getCount().
     */
    private final int mMenuCount;

    public ObjectInsertAdapter(Context context) {
        super();
        int idMenuText;
        mContext = context;
        mLiInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final TypedArray menuText = mContext.getResources().obtainTypedArray(R.array.insert_object_menu_text);
        final TypedArray menuImage = mContext.getResources().obtainTypedArray(R.array.insert_object_menu_image);

        mMenuTextIdArray = new ArrayList<Integer>();
        mMenuImageArray = new ArrayList<Drawable>();
        mWrapperList = new ArrayList<ObjectInsertAdapterWrapper>();

        // A kept entry reads its image from the same index i, so a skipped row drops its image
        // too. The lists stay aligned as long as the image array covers every kept index.
        for (int i = 0; i < menuText.length(); i++) {
            idMenuText = menuText.getResourceId(i, 0);

            // Example: the idea-sketch row is skipped when PackageInfo.ideaSketchExists() is
            // false; other rows pass through unchanged.
            if ((idMenuText != 0)
                    && !(idMenuText == R.string.string_idea_sketch && !PackageInfo.ideaSketchExists(context))
                    && !(idMenuText == R.string.string_easy_chart && !PackageInfo.chartBuilderExists(context))
                    && !(idMenuText == R.string.string_scrapbook_no_abb && !PackageInfo.scrapBookExists(context))
                    && !(idMenuText == R.string.string_maps && SNote.getInstance().isKnoxEnabled())) {
                mMenuTextIdArray.add(idMenuText);
                if (i < menuImage.length()) {
                    mMenuImageArray.add(menuImage.getDrawable(i));
                }
            }
        }
        mMenuCount = mMenuTextIdArray.size();
        // Both typed arrays are recycled only after every value has been copied out.
        menuImage.recycle();
        menuText.recycle();
    }

    /**
     * Walks every wrapper ever created, not just visible ones, because mWrapperList holds all
     * inflated cells.
     */
    public void recycle() {
        for (ObjectInsertAdapterWrapper wrapper : mWrapperList) {
            ObjectUtil.recursiveRecycle(wrapper.getView());
        }
        mWrapperList.clear();
        mMenuImageArray.clear();
        mWrapperList = null;
        mMenuImageArray = null;
        mMenuTextIdArray = null;
    }

    @Override
    public int getCount() {
        return mMenuCount;
    }

    @Override
    public Object getItem(int position) {
        // The row index doubles as item and id; callers must map it through the menu lists
        // themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ObjectInsertAdapterWrapper mWrapper;
        if (convertView == null) {
            convertView = mLiInflater.inflate(R.layout.insert_object_cell, null);
            mWrapper = new ObjectInsertAdapterWrapper(convertView);

            convertView.setTag(mWrapper);
            mWrapperList.add(mWrapper);
        } else {
            mWrapper = (ObjectInsertAdapterWrapper) convertView.getTag();
        }

        mWrapper.getImageView().setImageDrawable(mMenuImageArray.get(position));
        mWrapper.setText(mContext.getString(mMenuTextIdArray.get(position)), mMenuTextIdArray.get(position));

        return convertView;
    }

    /**
     * Holds one cell's root view, its lazily found image and text views, and the string id last
     * shown.
     */
    public class ObjectInsertAdapterWrapper {
        private final View mView;
        private ImageView mImageView;
        private TextView mTextView;

        private int menuId;

        public ObjectInsertAdapterWrapper(View view) {
            mView = view;
        }

        public View getView() {
            return (mView == null) ? null : mView;
        }

        public ImageView getImageView() {
            if (mImageView == null) {
                mImageView = (ImageView) mView.findViewById(R.id.insert_object_cell_image);
            }
            return mImageView;
        }

        public TextView getTextView() {
            if (mTextView == null) {
                mTextView = (TextView) mView.findViewById(R.id.insert_object_cell_text);
            }
            return mTextView;
        }

        /**
         * Returns false without touching menuId when the layout has no text view. The text doubles
         * as the content description.
         */
        public boolean setText(String cs, int idMenuText) {
            if (mTextView == null) {
                mTextView = (TextView) mView.findViewById(R.id.insert_object_cell_text);
            }
            if (mTextView == null) {
                return false;
            } else {
                mTextView.setText(cs);
                mTextView.setContentDescription(cs);
                menuId = idMenuText;
                return true;
            }
        }

        /**
         * Returns 0 until setText() has succeeded once.
         */
        public int getMenuId() {
            return menuId;
        }
    }
}
