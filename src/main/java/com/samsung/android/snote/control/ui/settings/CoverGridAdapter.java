/*
 * Supplies the cover grid for the default cover settings, with one cell per entry of the
 * cover_item_image array. Each cell shows the cover image, a title coloured through CoverStyles,
 * and a check box. The constructor restores the chosen covers from SetupWizardPrefs into
 * checkedStates, which other classes then change. getView reads checkedStates every time it builds
 * a cell, so callers change the array and then call notifyDataSetChanged. Position 0 is the
 * transparent cover and gets its own images and title placement.
 */
package com.samsung.android.snote.control.ui.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.ui.commom.SetupWizardPrefs;
import com.samsung.android.snote.control.ui.filemanager.editcover.CoverColorResolver;
import com.samsung.android.snote.control.ui.filemanager.editcover.CoverStyles;

/**
 * The Class CoverGridAdapter.
 */
public final class CoverGridAdapter extends BaseAdapter {
    /** The context. */
    private final Context context;

    /** The check box. */
    private CheckBox checkBox;

    /** The focus image. */
    private ImageView focusImage;

    /** The cover image. */
    private ImageView coverImage;

    /** The title view. */
    private TextView titleView;

    /** The title color. */
    private int titleColor;

    /** The title shadow color. */
    private int titleShadowColor;

    /** The cover info. */
    private final CoverColorResolver coverInfo;

    /** The selected position. */
    int selectedPosition = 0;

    /** The cover res ids. */
    private final int[] coverResIds;

    /** The shadow radius. */
    private int shadowRadius;

    /** (boolean array) - Status for each cover, used by an adapter of gridview. */
    public boolean[] checkedStates;

    /**
     * Instantiates a new cover grid adapter.
     * 
     * @param context the context
     */
    public CoverGridAdapter(Context context) {
        this.context = context;

        SetupWizardPrefs prefs = new SetupWizardPrefs(this.context);
        prefs.openPrefs();
        this.coverInfo = CoverStyles.coverStyles;
        // load the cover icons.
        final TypedArray resourceIdArray = this.context.getResources().obtainTypedArray(R.array.cover_item_image);

        // getSelectedNum gives how many stored cover slots to read through getCover.
        int coverNum = prefs.getSelectedNum();

        // record selecte status
        this.checkedStates = new boolean[resourceIdArray.length()];
        // get previous selection from preference
        for (int i = 0; i < coverNum; i++) {
            // Stored cover values are offset by one. A negative value marks the transparent cover
            // at position 0, and a value n marks position n + 1, so a stored 2 checks position 3.
            // Stored values must stay below the array length minus one.
            int position = prefs.getCover(i);
            if (position < 0) {
                this.checkedStates[0] = true;
            } else {
                this.checkedStates[position + 1] = true;
            }
        }
        // save the resource id, for later using
        this.coverResIds = new int[resourceIdArray.length()];
        // The resource ids are copied out because the TypedArray is recycled below and cannot be
        // read after that.
        for (int i = 0, length = resourceIdArray.length(); i < length; i++) {
            this.coverResIds[i] = resourceIdArray.getResourceId(i, 0);
        }
        // free resource immediately if adapter no longer need them
        resourceIdArray.recycle();

    }

    @Override
    public int getCount() {
        return this.coverResIds.length;
    }

    @Override
    public Object getItem(int position) {
        return this.coverResIds[position];
    }

    @Override
    public long getItemId(int position) {
        // Besides returning the position, this records it in selectedPosition, so the last caller
        // to ask for an item id sets that field.
        this.selectedPosition = position;
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is inflated on every call and convertView is never reused, so the view fields
        // only ever point at the most recently built cell.
        View gridView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.activity_setting_change_default_item, null);
        if (gridView != null) {
            this.coverImage = (ImageView) gridView.findViewById(R.id.setting_change_default_cover);
            this.checkBox = (CheckBox) gridView.findViewById(R.id.setting_change_default_cover_checkbox);
            this.focusImage = (ImageView) gridView.findViewById(R.id.setting_change_default_cover_focus);
            this.titleView = (TextView) gridView.findViewById(R.id.setting_change_default_cover_title);
            // solve the issue sometimes textview can be multiselect.
            // The title colours and shadow radius are looked up by the cover's drawable id. The
            // shadow offset uses that radius for both x and y, while the blur radius stays fixed
            // at 1.
            this.titleColor = this.coverInfo.getTitleColor(this.coverResIds[position]);
            this.titleShadowColor = this.coverInfo.getShadowColor(this.coverResIds[position]);
            this.shadowRadius = this.coverInfo.getShadowOffset(this.coverResIds[position]);
            this.titleView.setTextColor(this.context.getResources().getColor(this.titleColor));
            this.titleView.setShadowLayer(1f, this.shadowRadius, this.shadowRadius,
                    this.context.getResources().getColor(this.titleShadowColor));
            // Position 0 overrides the looked-up title colour and moves the title to the bottom
            // with extra margins. Its images come from fixed drawables, not from coverResIds.
            if (0 == position) {
                this.coverImage.setBackgroundResource(R.drawable.thumbnail_transparency_cover_preview);
                this.coverImage.setImageResource(R.drawable.thumbnail_transparency_cover);
                this.titleView.setTextColor(this.context.getResources().getColor(R.color.transparent_cover_title_color));
                // relocated the title....
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.titleView.getLayoutParams();
                params.gravity = Gravity.BOTTOM;
                params.bottomMargin = this.context.getResources().getDimensionPixelSize(
                        R.dimen.filemanager_gridview_transparent_cover_title_margin_bottom_with_extra);
                params.leftMargin = this.context.getResources().getDimensionPixelSize(
                        R.dimen.filemanager_gridview_transparent_covertitle_margin_left);

            } else {
                // Other cells clear the background explicitly before setting their cover image.
                this.coverImage.setBackground(null);
                this.coverImage.setImageResource(this.coverResIds[position]);
            }

            this.checkBox.setVisibility(View.VISIBLE);
            this.focusImage.setVisibility(View.VISIBLE);
            // Only the checked case is set here, so an unchecked cell's box keeps its layout
            // default.
            if (this.checkedStates[position] == true) {
                this.checkBox.setChecked(true);
            }

        }
        return gridView;

    }

}
