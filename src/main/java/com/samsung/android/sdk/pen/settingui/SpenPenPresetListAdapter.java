/*
 * Builds one square item per preset from its own copy of the preset list: a background image, the
 * preset's stroke picture and a delete button at the top-end corner. presetPreview draws the
 * stroke picture only while the preset's flag is unset, so a setter of the preset that clears the
 * flag gets it redrawn. A tap on an item or on its delete button passes the item's position to the
 * OnClickPresetItemListener. The owner sets which item shows as selected, through mCurrentSeleted.
 * close recycles every preset's picture and empties the list and the per-pen images.
 */
package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The items of the preset grid: each preset shows a stroke drawn with its pen, size and colour,
 * and has a delete button. A tap selects the preset.
 */
class SpenPenPresetListAdapter extends BaseAdapter {
    interface OnClickPresetItemListener {
        void selectPresetItem(int position);

        void deletePresetItem(int position);

        void setScrollPresetGridToIndex(int index);
    }

    private static final int ITEM_SIZE = 65;
    private static final String DELETE_IMAGE = "snote_popup_preset_delete";

    private final Context mContext;
    private final SPenImageUtil mDrawableImg;
    // The adapter keeps its own list, so the layout removes a preset from both.
    final List<SpenPenPresetInfo> mList;
    /**
     * -1 matches no position, so no item shows as selected; the owner sets this field directly.
     */
    int mCurrentSeleted = -1;
    private boolean mSwitchTab = false;
    private SpenPenPluginManager mPenPluginManager;
    private OnClickPresetItemListener mListener;
    private final HashMap<String, Drawable> mPresetImages = new HashMap<String, Drawable>();

    /**
     * The list is copied, so a preset added to the caller's list shows only once it is also added
     * to mList.
     */
    SpenPenPresetListAdapter(Context context, int resource, List<SpenPenPresetInfo> list, String imagePath,
            ArrayList<SpenPenPluginInfo> penPluginInfoList, float scale) {
        mContext = context;
        mDrawableImg = new SPenImageUtil(context, imagePath, scale);
        mList = new ArrayList<SpenPenPresetInfo>(list);
    }

    void setPenPlugin(SpenPenPluginManager penPluginManager) {
        mPenPluginManager = penPluginManager;
    }

    void OnClickPresetItemListener(OnClickPresetItemListener listener) {
        mListener = listener;
    }

    /**
     * Set while the preset tab is being switched to, so the grid scrolls to the selected preset.
     */
    void setSwitchTabFlag(boolean switchTab) {
        mSwitchTab = switchTab;
    }

    /**
     * An image to show behind the presets of the named pen instead of its own; null restores it.
     */
    void setPresetImageDrawable(String penName, Drawable drawable) {
        // Removing the override makes getView fall back to the preset's own image name;
        // notifyDataSetChanged rebuilds the shown items with the change.
        if (drawable == null) {
            mPresetImages.remove(penName);
        } else {
            mPresetImages.put(penName, drawable);
        }
        notifyDataSetChanged();
    }

    /**
     * The name of the image shown behind presets of the named pen: the pen's button image.
     */
    String getPresetImage(String penName) {
        // Example: the pen com.samsung.android.sdk.pen.pen.preload.Pencil is at index 1 and gives
        // snote_popup_pensetting_pencil; without a manager, or for a pen not offered, the result
        // is empty.
        if (mPenPluginManager != null) {
            int index = mPenPluginManager.getPenPluginIndexByPenName(penName);
            if (index >= 0) {
                return mPenPluginManager.getPenPluginInfoList().get(index).getPluginInfo().iconImageUri;
            }
        }
        return "";
    }

    /**
     * Draws the preset's stroke into its picture: a curve in the preset's colour, as thick as the
     * preset's size allows within the picture.
     */
    void presetPreview(SpenPenPresetInfo info) {
        Bitmap bitmap = info.getBitmap();
        // getBitmap gives null until the preset has a positive picture size; the flag then stays
        // unset and the next getView tries again.
        if (bitmap == null) {
            return;
        }
        bitmap.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(bitmap);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(info.getColor());
        // The width is the preset size held between 1 and a third of the height: with h 60 a size
        // of 35 becomes 20, and a size of 0.5 becomes 1.
        paint.setStrokeWidth(Math.max(1.0f, Math.min(info.getPenSize(), h / 3.0f)));
        Path path = new Path();
        path.moveTo(w * 0.15f, h * 0.65f);
        // An S-shaped curve from 15% to 85% of the width; with w 100 and h 60 it runs from (15,
        // 39) to (85, 21).
        path.cubicTo(w * 0.35f, h * 0.15f, w * 0.65f, h * 0.85f, w * 0.85f, h * 0.35f);
        canvas.drawPath(path, paint);
        info.setFlag(true);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new item is built on each call; convertView is not reused.
        SpenPenPresetInfo info = mList.get(position);
        int side = mDrawableImg.getIntValueAppliedDensity(ITEM_SIZE);
        FrameLayout item = new FrameLayout(mContext);
        item.setLayoutParams(new ViewGroup.LayoutParams(side, side));
        // A per-pen image set through setPresetImageDrawable wins over the preset's own image
        // name.
        Drawable background = mPresetImages.get(info.getPenName());
        if (background == null) {
            background = mDrawableImg.setDrawableImg(info.getPresetImageName());
        }
        item.setBackground(background);
        ImageView stroke = new ImageView(mContext);
        if (!info.getFlag()) {
            presetPreview(info);
        }
        stroke.setImageBitmap(info.getBitmap());
        item.addView(stroke, new FrameLayout.LayoutParams(side, side));
        ImageButton delete = new ImageButton(mContext);
        delete.setBackground(mDrawableImg.setDrawableImg(DELETE_IMAGE));
        delete.setContentDescription("delete");
        int deleteSide = mDrawableImg.getIntValueAppliedDensity(20);
        item.addView(delete, new FrameLayout.LayoutParams(deleteSide, deleteSide, Gravity.TOP | Gravity.END));
        item.setSelected(position == mCurrentSeleted);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.selectPresetItem(position);
                }
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.deletePresetItem(position);
                }
            }
        });
        // The flag is cleared before the listener is called, so the scroll is asked for only once,
        // even if it makes the grid lay out again.
        if (mSwitchTab && position == mCurrentSeleted && mListener != null) {
            mSwitchTab = false;
            mListener.setScrollPresetGridToIndex(position);
        }
        return item;
    }

    void close() {
        // These are the same preset objects the caller holds, so their pictures are recycled for
        // the caller too; getBitmap makes a new one if it is asked again.
        for (SpenPenPresetInfo info : mList) {
            info.close();
        }
        mList.clear();
        mPresetImages.clear();
        mListener = null;
    }
}
