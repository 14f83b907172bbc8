/*
 * Feeds the cover grid, where each cell shows one CoverItem's thumbnail, title and a checkbox
 * mirroring its selected flag. Position 0 is drawn from fixed transparency-cover drawables with
 * its own title view. Every other position has its image clipped through a masking drawable into a
 * fresh bitmap. Each view handed out is also recorded in the fragment's static viewRefs list so
 * the fragment can recycle it in onDestroy.
 */
package com.samsung.android.snote.control.ui.setupwizard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.library.log.Logger;

import java.lang.ref.WeakReference;

final class CoverAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Same array the fragment holds, so selection changes made there show on the next getView.
     */
    private final CoverItem[] mItems;

    public CoverAdapter(Context context, CoverItem[] items) {
        Logger.log("SetupWizardCoverFragment", "CoverAdapter");
        this.mContext = context;
        this.mItems = items;
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        Logger.log("SetupWizardCoverFragment", "CoverAdapter getCount");
        return this.mItems.length;
    }

    @Override // android.widget.Adapter
    public final Object getItem(int i) {
        Logger.log("SetupWizardCoverFragment", "CoverAdapter getItem");
        return this.mItems[i];
    }

    @Override // android.widget.Adapter
    public final long getItemId(int i) {
        Logger.log("SetupWizardCoverFragment", "CoverAdapter getItemId");
        // Ids are just positions, e.g. the third cell has id 2.
        return i;
    }

    @Override // android.widget.Adapter
    public final View getView(int pos, View view, ViewGroup parent) {
        Logger.log("SetupWizardCoverFragment", "CoverAdapter getView");
        View convertView = view;
        int position = pos;
        // Recycled cells arrive with a previous item's state, so each view property below is set
        // on both branches of the position check.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.sw_cover_item, parent, false);
        }
        CoverItem item = this.mItems[position];
        ImageView mImageView = (ImageView) convertView.findViewById(R.id.cover_thumbnial);
        CheckBox mCheckBox = (CheckBox) convertView.findViewById(R.id.select_cover_check);
        TextView mTextView = (TextView) convertView.findViewById(R.id.textView_cover_title);
        TextView mTransparentTextView = (TextView) convertView.findViewById(R.id.textView_transparent_cover_title);
        if (position == 0) {
            mImageView.setBackgroundResource(R.drawable.thumbnail_transparency_cover_preview);
            mImageView.setImageResource(R.drawable.thumbnail_transparency_cover);
            mTransparentTextView.setVisibility(View.VISIBLE);
            mTransparentTextView.setTextColor(this.mContext.getResources().getColor(R.color.transparent_cover_title_color));
            mTextView.setVisibility(View.GONE);
        } else {
            mImageView.setBackground(null);
            int resourceId = this.mItems[position].resId;
            Bitmap image = BitmapFactory.decodeResource(this.mContext.getResources(), resourceId);
            Bitmap mask = BitmapFactory.decodeResource(this.mContext.getResources(), R.drawable.thumbnail_user_cover_masking);
            // The output bitmap takes the mask's size, so the cover image is cropped to that size
            // from its top-left corner.
            Bitmap cover = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(cover);
            // Matching the canvas density to the image's keeps the image drawn at its own pixel
            // size rather than rescaled.
            c.setDensity(image.getDensity());
            c.drawBitmap(image, 0.0f, 0.0f, null);
            Paint p = new Paint(1);
            // DST_IN keeps the already drawn image only where the mask is opaque, scaling its
            // alpha by the mask's, so the cell takes the mask's shape.
            p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            c.drawBitmap(mask, 0.0f, 0.0f, p);
            p.setXfermode(null);
            // Both source bitmaps are no longer needed once composited into cover.
            recycleBitmap(image);
            recycleBitmap(mask);
            mImageView.setImageBitmap(cover);
            mTransparentTextView.setVisibility(View.GONE);
            mTextView.setVisibility(View.VISIBLE);
        }
        // Applied for every position, though at position 0 this title view is hidden.
        mTextView.setTextColor(this.mContext.getResources().getColor(item.titleColorRes));
        if (!item.selected) {
            mCheckBox.setChecked(false);
        } else {
            mCheckBox.setChecked(true);
        }
        SetupWizardCoverFragment.viewRefs.add(new WeakReference(convertView));
        return convertView;
    }

    private static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }
}
