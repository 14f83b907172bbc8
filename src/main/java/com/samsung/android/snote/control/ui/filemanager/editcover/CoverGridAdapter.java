/*
 * Backs the edit-cover grid with the drawables listed in the cover_item_image array: an item's id
 * is its position, and getView shows the cover image, colors its title from the shared
 * CoverColorResolver and shows a selector only at selectedPosition. Callers change
 * selectedPosition directly and then call notifyDataSetChanged to move the selector, as
 * CropResultListener does.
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

public final class CoverGridAdapter extends BaseAdapter 
{	
	private final Context context;
	private final LayoutInflater inflater;
	private final CoverColorResolver coverStyles;
	private final int[] coverResIds;
	
	/**
	 * Position of the selected cover; any value outside 0 to count minus 1 shows no selector.
	 */
	public int selectedPosition = -1;

	public CoverGridAdapter(Context context, int position) 
	{
		this.context = context;
		this.selectedPosition = position;
		
		this.inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// init resource id array
		TypedArray coverArray = this.context.getResources().obtainTypedArray(R.array.cover_item_image);
		this.coverResIds = new int[coverArray.length()];
		
		for (int i = 0, k = coverArray.length(); i < k; i++) 
		{
			// Entries that are not resources yield 0.
			this.coverResIds[i] = coverArray.getResourceId(i, 0);
		}
		
		// The TypedArray is recycled as soon as the ids are copied, since it must not be used
		// afterwards.
		coverArray.recycle();
				
		this.coverStyles = CoverStyles.coverStyles;
	}

	@Override
	public final int getCount() 
	{
		return this.coverResIds.length;
	}

	@Override
	public final Object getItem(int position) 
	{
		return position;
	}

	@Override
	public final long getItemId(int position) 
	{
		return position;
	}
	
	@Override
	public final View getView(int position, View view, ViewGroup parent) 
	{
		CoverItemHolder holder;

		if (view == null) 
		{
			view = this.inflater.inflate(R.layout.filemanager_editcover_item, null);

			holder = new CoverItemHolder();
			holder.coverImage = (ImageView) view.findViewById(R.id.edit_cover_image_item);
			holder.selectorImage = (ImageView)view.findViewById(R.id.edit_cover_image_item_selector);
			holder.focusImage = (ImageView)view.findViewById(R.id.edit_cover_image_item_selector_focus);
			holder.titleView = (TextView) view.findViewById(R.id.edit_cover_image_item_title);
			// 0 is View.VISIBLE, so the focus image is shown on every inflated item.
			holder.focusImage.setVisibility(0);
			
			view.setTag(holder);
		} 
		else 
		{
			// Recycled views carry their holder as a tag, so the child lookups happen once per
			// inflated view.
			holder = (CoverItemHolder) view.getTag();
		}

		int titleColor = this.coverStyles.getTitleColor(this.coverResIds[position]);
		int shadowColor = this.coverStyles.getShadowColor(this.coverResIds[position]);
		int shadowLayer = this.coverStyles.getShadowOffset(this.coverResIds[position]);
					
			holder.coverImage.setImageResource(this.coverResIds[position]);
		
		holder.titleView.setTextColor(this.context.getResources().getColor(titleColor));
		// Shadow radius 1 with equal x and y offset; styles without a shadow get offset 0 and a
		// transparent color.
		holder.titleView.setShadowLayer(1.0F, shadowLayer, shadowLayer, this.context.getResources().getColor(shadowColor));
		
		// set visibility for selector
		if (position == this.selectedPosition) 
		{
			holder.selectorImage.setVisibility(ImageView.VISIBLE);
		}
		else
		{
			holder.selectorImage.setVisibility(ImageView.GONE);
		}

		return view;
	}
}
