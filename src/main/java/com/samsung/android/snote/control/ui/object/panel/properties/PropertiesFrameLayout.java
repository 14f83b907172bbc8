/*
 * Builds the frame panel of an object's property dialog, where the user either picks a preset
 * frame image from a grid or draws a stroke border with a chosen color and thickness. Two tab
 * buttons switch between the design grid and the color palette, and the panel opens in design
 * mode. Grid clicks and palette changes go to a FrameInterface, and after each change the grid
 * highlight is worked out again from getImageBorder and the line thickness. Item 0 means "no
 * frame": choosing it saves the current thickness and then sets it to zero.
 */
package com.samsung.android.snote.control.ui.object.panel.properties;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.view.object.panel.property.PropertiesColorPalette;

import java.util.ArrayList;

public class PropertiesFrameLayout implements View.OnClickListener, AdapterView.OnItemClickListener
{
	/**
	 * Owner callbacks for reading and writing the frame image index and the stroke color and
	 * thickness of the edited object.
	 */
	public interface FrameInterface
	{
		public void createColorPicker(PropertiesColorPalette colorPalette);

		public int getImageBorder();

		public int getLineColor();

		public float getLineThick();

		public float getPtConstant();

		public void saveLineThick();

		public void setEanblesaveLineThick(boolean enable);
		
		public void setImageBorder(int select);

		public void setLineColor(int color);

		public void setLineThick(int thick);
	}

	private final Context mContext;

	private final FrameInterface mFrameInterface;

	private View mView;

	private RelativeLayout mDesignLayout;

	private Button mDesignButton;

	private Button mStrokeButton;

	private PropertiesColorPalette mColorPalette;

	private GridView mFrameGrid;

	private FrameGridAdapter mFrameGridAdapter;

	/**
	 * Grid position to highlight; 0 is the no-frame item, and a value below 0 matches no grid
	 * position, so nothing is highlighted.
	 */
	private int mSelectDesignFrame = -1;

	private ScrollView mScrollView;
	
	public PropertiesFrameLayout(Context context, FrameInterface Interface)
	{
		mContext = context;
		mFrameInterface = Interface;
		init();
	}

	public View getView()
	{
		return mView;
	}

	private void init()
	{
		// setUpView must run first because setUpListner and setDesignMode use the views it finds.
		setUpView();
		setUpListner();
		setDesignMode();
	}

	private void setUpView()
	{
		mView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.insert_object_property_frame, null);
		if (mView != null)
		{
			mScrollView = (ScrollView)mView.findViewById(R.id.insert_object_property_frame_scrollview);

			mDesignLayout = (RelativeLayout) mView.findViewById(R.id.insert_object_property_frame_design_layout);
			mDesignButton = (Button) mView.findViewById(R.id.insert_object_property_frame_design_btn);
			mStrokeButton = (Button) mView.findViewById(R.id.insert_object_property_frame_stroke_btn);

			mFrameGrid = (GridView) mView.findViewById(R.id.insert_object_property_frame_design_gridview);

			mFrameGridAdapter = new FrameGridAdapter(mContext);
			mFrameGrid.setAdapter(mFrameGridAdapter);

			mColorPalette = (PropertiesColorPalette) mView.findViewById(R.id.insert_object_property_frame_color_palette);
			// The palette's thickness slider is seeded with the truncated current thickness and
			// given a range of 0 to 250 together with the interface's pt constant.
			mColorPalette.setUp(mColorPaletteInterface, mFrameInterface.getLineColor(), (int) mFrameInterface.getLineThick(), 0.0f, 250.0f, mFrameInterface.getPtConstant(), PropertiesColorPalette.COLOR_PALETTE_MODE.MODE_FRAME);
			
			mSelectDesignFrame = mFrameInterface.getImageBorder();
			// No image border and no stroke means no frame at all, so the no-frame item is
			// highlighted. With border -1 and thickness 3 the value stays -1, and no grid item is
			// highlighted because a stroke is in use.
			if (mSelectDesignFrame <= 0 && mFrameInterface.getLineThick() <= 0.0f)
			{
				mSelectDesignFrame = 0;
			}
			
			mFrameGridAdapter.setSelectedView(mSelectDesignFrame);
			mFrameGrid.setSelection(mSelectDesignFrame);
		}
	}

	private void setUpListner()
	{
		mDesignButton.setOnClickListener(this);
		mStrokeButton.setOnClickListener(this);
		mFrameGrid.setOnItemClickListener(this);
	}

	/**
	 * Shows the preset grid and hides the palette, and swaps the selected state and text style of
	 * the two tab buttons; setStrokeMode does the mirror image.
	 */
	private void setDesignMode()
	{
		mColorPalette.setVisibility(View.GONE);
		mDesignLayout.setVisibility(View.VISIBLE);

		mStrokeButton.setSelected(false);
		mDesignButton.setSelected(true);

		mStrokeButton.setTextAppearance(mContext, R.style.insert_object_property_frame_text);
		mDesignButton.setTextAppearance(mContext, R.style.insert_object_property_frame_text_selected);
	}

	private void setStrokeMode()
	{
		mDesignLayout.setVisibility(View.GONE);
		mColorPalette.setVisibility(View.VISIBLE);

		mStrokeButton.setSelected(true);
		mDesignButton.setSelected(false);

		mStrokeButton.setTextAppearance(mContext, R.style.insert_object_property_frame_text_selected);
		mDesignButton.setTextAppearance(mContext, R.style.insert_object_property_frame_text);
	}

	/**
	 * Grid of frame previews whose images come from a resource array, with one item drawn with the
	 * selected background.
	 */
	class FrameGridAdapter extends BaseAdapter
	{
		private int mSelectedView = -1;

		private final Context mContext;

		private final ArrayList<Drawable> mFrameGridItemImageList;

		public FrameGridAdapter(Context context)
		{
			mContext = context;
			// All drawables are read once up front and the TypedArray is recycled at once, so
			// getView only indexes the list.
			TypedArray mFrameGridItemImages = mContext.getResources().obtainTypedArray(R.array.insert_object_frame_preview_list);

			mFrameGridItemImageList = new ArrayList<Drawable>();
			for (int i = 0; i < mFrameGridItemImages.length(); i++)
			{
				mFrameGridItemImageList.add(mFrameGridItemImages.getDrawable(i));
			}
			mFrameGridItemImages.recycle();
		}

		@Override
		public int getCount()
		{
			return mFrameGridItemImageList.size();
		}

		@Override
		public Object getItem(final int position)
		{
			return position;
		}

		@Override
		public long getItemId(final int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, final View convertView, final ViewGroup viewGroup)
		{
			ImageView view = new ImageView(mContext)
			{
				@Override
				protected void onDraw(final Canvas canvas)
				{
					super.onDraw(canvas);
				}
			};

			// A recycled view is reused only if it is an ImageView; otherwise a new grid item is
			// inflated.
			if (convertView == null)
			{
				view = (ImageView) ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.insert_object_property_frame_grid_item, null);
				view.setImageDrawable(mFrameGridItemImageList.get(position));
			}
			else
			{
				if (convertView instanceof ImageView)
				{
					view = (ImageView) convertView;
					view.setImageDrawable(mFrameGridItemImageList.get(position));
				}
			}
			int padding = (int) mContext.getResources().getDimension(R.dimen.insert_object_property_frame_grid_item_padding);
			
			// Both branches apply the same padding, so only the background marks the selected
			// item.
			if (position == mSelectedView)
			{
				view.setBackgroundResource(R.drawable.selector_snote_edit_popup_thumbnail_select);
				view.setPadding(padding, padding, padding, padding);
			}
			else
			{
				view.setBackgroundResource(R.drawable.selector_snote_edit_popup_thumbnail);
				view.setPadding(padding, padding, padding, padding);
			}
			
			// Position 0 is announced as no frame and every other position as a preset frame for
			// accessibility.
			if(position == 0)
			{
				view.setContentDescription(mContext.getString(R.string.string_no_frame));
			}
			else
			{
				view.setContentDescription(mContext.getString(R.string.string_preset_frame));
			}

			return view;
		}

		/**
		 * Triggers notifyDataSetChanged so the grid redraws and the highlight moves at once.
		 */
		public void setSelectedView(int position)
		{
			mSelectedView = position;
			notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(final View v)
	{
		switch (v.getId())
		{
			case R.id.insert_object_property_frame_design_btn:
				setDesignMode();
				break;

			case R.id.insert_object_property_frame_stroke_btn:
				setStrokeMode();
				break;

			default:
				break;
		}
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id)
	{
		// Choosing no frame stores the current thickness through saveLineThick before zeroing it;
		// any other position is sent as the image border index.
		if (position == 0)
		{
			mFrameInterface.saveLineThick();
			mFrameInterface.setLineThick(0);
		}
		else
		{
			mFrameInterface.setImageBorder(position);
		}
		
		// The highlight follows the click right away, whatever the interface did with it.
		mFrameGridAdapter.setSelectedView(position);
	}

	PropertiesColorPalette.ColorPaletteInterface mColorPaletteInterface = new PropertiesColorPalette.ColorPaletteInterface()
	{
		// Applies the slider value as the stroke thickness, enables thickness saving, then
		// recomputes the highlight: with no image border, a thickness of 0 selects the no-frame
		// item.
		@Override
		public void changeProgress(int progress)
		{
			mFrameInterface.setLineThick(progress);
			mFrameInterface.setEanblesaveLineThick(true);
			mSelectDesignFrame = mFrameInterface.getImageBorder();

			if (mSelectDesignFrame <= 0 && progress <= 0)
			{
				mSelectDesignFrame = 0;
			}
			if (mFrameGridAdapter != null)
			{
				mFrameGridAdapter.setSelectedView(mSelectDesignFrame);
			}
		}

		@Override
		public void changeColor(int color)
		{
			mFrameInterface.setLineColor(color);
			// A color change alone does not alter the border, but the highlight is still
			// recomputed with the same rule used at setup.
			mSelectDesignFrame = mFrameInterface.getImageBorder();

			if (mSelectDesignFrame <= 0 && mFrameInterface.getLineThick() <= 0.0f)
			{
				mSelectDesignFrame = 0;
			}
			if (mFrameGridAdapter != null)
			{
				mFrameGridAdapter.setSelectedView(mSelectDesignFrame);
			}
		}

		@Override
		public void disableScroll(boolean isDisable) 
		{
			mScrollView.requestDisallowInterceptTouchEvent(isDisable);
		}
		@Override
		public void autoScroll() 
		{
			mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
		}

		@Override
		public void createColorPicker()
		{
			mFrameInterface.createColorPicker(mColorPalette);
		}
	};
}
