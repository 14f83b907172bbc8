/*
 * Grid adapter that lists the covers stored in the setup wizard preferences. Each item is drawn
 * with its image, and its title colour and shadow come from the shared cover style resolver. The
 * constructor maps each stored cover number to an image resource through the cover_item_image
 * array. It also records which grid position holds the given cover type, so getView marks only
 * that item with the selector. selectedIndex is public and stays -1 when the type is not among the
 * stored covers; in that case no item shows the selector.
 */
package com.samsung.android.snote.control.ui.filemanager.editcover;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.ui.commom.SetupWizardPrefs;

public final class EditCoverAdapter extends BaseAdapter
{
    private final Context context;
    private final int[] imageIds;
    private final CoverColorResolver coverInfo;
    private final LayoutInflater inflater;
    public int selectedIndex = -1;
    private int coverType = -1;

    public EditCoverAdapter(Context context, int coverType)
    {
        this.context = context;
        this.coverType = coverType;

        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        TypedArray images = this.context.getResources().obtainTypedArray(R.array.cover_item_image);
        SetupWizardPrefs setupwizardPrefs = new SetupWizardPrefs(this.context);
        setupwizardPrefs.openPrefs();

        int selectedCoverNum = setupwizardPrefs.getSelectedNum();
        this.imageIds = new int[selectedCoverNum];
        int j;

        for (int i=0; i<selectedCoverNum; i++)
        {
            // j indexes cover_item_image and is not a grid position. For example, if stored cover
            // 1 is number 3, imageIds[1] gets the array's fourth resource, and selectedIndex
            // becomes 1 when coverType is 3.
            j = setupwizardPrefs.getCover(i);
            // An array entry with no resource yields id 0.
            this.imageIds[i] = images.getResourceId(j, 0);
            if (this.coverType == j)
            {
                selectedIndex = i;
            }
        }

        // The typed array is released only after every id has been copied out, because it must not
        // be read after recycle.
        images.recycle();
        this.coverInfo = CoverStyles.coverStyles;
    }

    @Override
    public int getCount()
    {
        return this.imageIds.length;
    }

    @Override
    public Object getItem(int position)
    {
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view;
        EditCoverHolder holder;
        if (convertView == null)
        {
            view = this.inflater.inflate(R.layout.filemanager_editcover_item, null);
            holder = new EditCoverHolder();
            holder.image = (ImageView) view.findViewById(R.id.edit_cover_image_item);
            holder.selector = (ImageView) view.findViewById(R.id.edit_cover_image_item_selector);
            holder.selectorFocus = (ImageView) view.findViewById(R.id.edit_cover_image_item_selector_focus);
            holder.title = (TextView) view.findViewById(R.id.edit_cover_image_item_title);
            holder.selectorFocus.setVisibility(View.VISIBLE);
            view.setTag(holder);
        }
        else
        {
            view = convertView;
            holder = (EditCoverHolder) view.getTag();
        }

        // Style lookups are keyed by the image resource id, not by the grid position.
        int textColor = this.coverInfo.getTitleColor(this.imageIds[position]);
        int shadowColor = this.coverInfo.getShadowColor(this.imageIds[position]);
        int shadowOffset = this.coverInfo.getShadowOffset(this.imageIds[position]);
        holder.image.setImageResource(this.imageIds[position]);
        holder.title.setTextColor(this.context.getResources().getColor(textColor));
        holder.title.setShadowLayer(1.0F, shadowOffset, shadowOffset, this.context.getResources().getColor(shadowColor));

        // Recycled views keep their old visibility, so both branches set the selector explicitly.
        if (position == this.selectedIndex)
        {
            holder.selector.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.selector.setVisibility(View.GONE);
        }
        return view;
    }
}
