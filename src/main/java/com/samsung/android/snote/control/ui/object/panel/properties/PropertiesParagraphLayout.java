/*
 * Builds the paragraph-property panel: four alignment buttons plus two dropdown buttons for
 * line-spacing mode and size, seeded from a ParagraphInterface and writing every user choice
 * straight back to it. The spacing value is kept as the text shown on the size button. Mode 0
 * offers whole values 1 to 128, and mode 1 offers ratios 0.1 to 2.0. Switching mode converts the
 * current value through the cached text size and pushes it at once. init's order matters: the
 * choice lists must exist before setUpView reads mLineSpacingMode, and the views must exist before
 * listeners are attached.
 */
package com.samsung.android.snote.control.ui.object.panel.properties;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import com.samsung.android.snote.R;
import com.samsung.android.snote.view.object.panel.property.PropertyDropdown;

import java.util.ArrayList;

public class PropertiesParagraphLayout implements android.view.View.OnClickListener {	
	
	private final Context mContext;
	private final ParagraphInterface mParagraphInterface;

	public PropertiesParagraphLayout(Context context,ParagraphInterface mParagraphInterface) {
		mContext = context;
		this.mParagraphInterface = mParagraphInterface;
		init();
	}
	
	public View getView() {
		return mView;
	}

	// paragraph
	private View mView;

	public interface ParagraphInterface {
		int getTextAlign();

		void setTextAlign(int align);
		
		float getTextLineSpacing();
		
		void setTextLineSpacing(float lineSpacing, int mode);
		
		int getTextLineSpacingMode();
		
		float getTextSize();
		
		void setTextLineSpcingMode(int mode);
	}

	/**
	 * Alignment codes as used throughout: 0 left, 1 right, 2 center, 3 both.
	 */
	private int mCurrentAlign;

	/**
	 * Stays -1 until checkTextSize runs. After that it holds the text size with its fraction
	 * dropped, even though the type is float.
	 */
	private float mTextSize = -1;
    
	/**
	 * Always parsed back with Float.parseFloat, so it must stay numeric text.
	 */
	private String mCurrentLineSpacingSize;
	private int mCurrentLineSpaceMode;
	private static final int mLineSpacingPercentSizeMax = 20;
	private static final int mLineSpacingPixelSizeMax = 128;
	private static final int mLineSpacingSizeMin = 1;

	private PropertyDropdown mPropertyDropdown;
	
	private ImageButton mAlingLeftBtn;
	private ImageButton mAlingRightBtn;
	private ImageButton mAlingCenterBtn;
	private ImageButton mAlingBothBtn;
	private Button mLineSpacingModeButton;
	private Button mLineSpacingSizeButton;

	private ArrayList<String> mLineSpacingMode;

	private ArrayList<String> mLineSpacingPercentSize;
	private ArrayList<String> mLineSpacingPixelSize;
	

	private void init() {
		mCurrentAlign = mParagraphInterface.getTextAlign();
		mCurrentLineSpaceMode = mParagraphInterface.getTextLineSpacingMode();
		// Any mode other than 0 or 1 from the interface falls back to 0, so later list lookups by
		// mode stay in range.
		if(mCurrentLineSpaceMode < 0 || mCurrentLineSpaceMode > 1){//default mode is pixel mode.
			mCurrentLineSpaceMode = 0;
		}
		
		// Mode 0 truncates to a whole number, so 12.7 shows as "12". Mode 1 keeps float text such
		// as "1.5".
		if(mCurrentLineSpaceMode == 0)
			mCurrentLineSpacingSize = Integer.toString((int)mParagraphInterface.getTextLineSpacing());
		else
			mCurrentLineSpacingSize = Float.toString(mParagraphInterface.getTextLineSpacing());
		
		checkTextSize();
		makeLineSpacingPixelArray();
		setUpView();
		setUpListner();
	}
	private void setUpView() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = inflater.inflate(R.layout.insert_object_property_paragaraph, null);
		if (mView != null) {
			mAlingLeftBtn = (ImageButton) mView.findViewById(R.id.insert_object_property_paragraph_aling_left);
			mAlingRightBtn = (ImageButton) mView.findViewById(R.id.insert_object_property_paragraph_aling_right);
			mAlingCenterBtn = (ImageButton) mView.findViewById(R.id.insert_object_property_paragraph_aling_center);
			mAlingBothBtn = (ImageButton) mView.findViewById(R.id.insert_object_property_paragraph_aling_both);
			mLineSpacingModeButton = (Button) mView.findViewById(R.id.insert_object_property_paragraph_spacing_button);
			mLineSpacingSizeButton = (Button) mView.findViewById(R.id.insert_object_property_paragraph_spacing_size_button);

			// An alignment outside 0 to 3 leaves no button selected.
			switch (mCurrentAlign) {
			case 0:
				mAlingLeftBtn.setSelected(true);
				break;
			case 1:
				mAlingRightBtn.setSelected(true);
				break;
			case 2:
				mAlingCenterBtn.setSelected(true);
				break;
			case 3:
				mAlingBothBtn.setSelected(true);
				break;
			}
			
			// After init's clamp the mode is 0 or 1, and it indexes the label list built from
			// resources.
			mLineSpacingModeButton.setText(mLineSpacingMode.get(mCurrentLineSpaceMode));
			mLineSpacingSizeButton.setText(mCurrentLineSpacingSize);
		}
	}

	private void setUpListner() {
		mAlingLeftBtn.setOnClickListener(this);
		mAlingRightBtn.setOnClickListener(this);
		mAlingCenterBtn.setOnClickListener(this);
		mAlingBothBtn.setOnClickListener(this);
		mLineSpacingModeButton.setOnClickListener(this);
		mLineSpacingSizeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
		case R.id.insert_object_property_paragraph_aling_left:
			// Clearing all four first ensures only the tapped alignment button ends up selected.
			setAlingSelectFalse();
			mParagraphInterface.setTextAlign(0);
			mAlingLeftBtn.setSelected(true);
			break;
		case R.id.insert_object_property_paragraph_aling_center:
			setAlingSelectFalse();
			mParagraphInterface.setTextAlign(2);
			mAlingCenterBtn.setSelected(true);
			break;
		case R.id.insert_object_property_paragraph_aling_right:
			setAlingSelectFalse();
			mParagraphInterface.setTextAlign(1);
			mAlingRightBtn.setSelected(true);
			break;
		case R.id.insert_object_property_paragraph_aling_both:
			setAlingSelectFalse();
			mParagraphInterface.setTextAlign(3);
			mAlingBothBtn.setSelected(true);
			break;
			
		case R.id.insert_object_property_paragraph_spacing_button:
			// A new dropdown is built on every tap, with a fixed width of 360 and a wrap-content
			// height.
			mPropertyDropdown = new PropertyDropdown(view, mLineSpacingMode, 360, ViewGroup.LayoutParams.WRAP_CONTENT);
			mPropertyDropdown.setOnItemSelectListner(new PropertyDropdown.PropertyDropdownSelectListner() {
				@Override
				public void onSelectItem(int item) {
					// Picking the mode already in use does nothing, so the value is not converted
					// twice.
					if(mCurrentLineSpaceMode != item) {
						mCurrentLineSpaceMode = item;
						changeLineSpacingMode();
						mLineSpacingModeButton.setText(mLineSpacingMode.get(mCurrentLineSpaceMode));
					}
				}
			});
			mPropertyDropdown.show(0,0, mLineSpacingMode.get(mCurrentLineSpaceMode));
			break;
		case R.id.insert_object_property_paragraph_spacing_size_button:
			// The list is chosen by the mode at tap time, so the indices delivered to onSelectItem
			// below refer to that same list.
			if(mCurrentLineSpaceMode == 0) {
				mPropertyDropdown = new PropertyDropdown(view, mLineSpacingPixelSize, (int) mContext.getResources().getDimension(R.dimen.insert_object_property_paragraph_line_spacing_size_drop_box_width), (int) mContext.getResources().getDimension(R.dimen.insert_object_property_dropbox_height));
				
			} else {
				mPropertyDropdown = new PropertyDropdown(view, mLineSpacingPercentSize, (int) mContext.getResources().getDimension(R.dimen.insert_object_property_paragraph_line_spacing_size_drop_box_width), (int) mContext.getResources().getDimension(R.dimen.insert_object_property_dropbox_height));
			}
			
			mPropertyDropdown.setOnItemSelectListner(new PropertyDropdown.PropertyDropdownSelectListner() {				
				@Override
				public void onSelectItem(int item) {
					if(mCurrentLineSpaceMode == 0) {
						// The index maps into the shown list; in the pixel list index 0 is "1",
						// and in the ratio list index 0 is "0.1".
						mCurrentLineSpacingSize = mLineSpacingPixelSize.get(item);
						mParagraphInterface.setTextLineSpacing(Float.parseFloat(mCurrentLineSpacingSize), mCurrentLineSpaceMode);
					} else {
						mCurrentLineSpacingSize = mLineSpacingPercentSize.get(item);
						mParagraphInterface.setTextLineSpacing(Float.parseFloat(mCurrentLineSpacingSize), mCurrentLineSpaceMode); 
					}
					mLineSpacingSizeButton.setText(mCurrentLineSpacingSize);
				}
			});
			// The current value is passed as the entry to mark in the list.
			mPropertyDropdown.show(0,0, mCurrentLineSpacingSize);
			break;
		}
	}
	private void setAlingSelectFalse() {
		mAlingLeftBtn.setSelected(false);
		mAlingRightBtn.setSelected(false);
		mAlingCenterBtn.setSelected(false);
		mAlingBothBtn.setSelected(false);
	}

	
	public void checkTextSize() {
		// The cast drops the fraction, so a size of 24.6 is stored as 24.0.
		mTextSize = (int)mParagraphInterface.getTextSize();
	}
	
	private void changeLineSpacingMode() {
		
		// The text still holds the value in the old mode, because onSelectItem switched
		// mCurrentLineSpaceMode just before calling here.
		float tempLineSpacing = Float.parseFloat(mCurrentLineSpacingSize);
		
		if(mCurrentLineSpaceMode == 0) {
			// Ratio to pixels: 1.5 × 24 = 36, shown as "36". The result is capped at 128, so 2.0 ×
			// 80 = 160 becomes 128.
			tempLineSpacing = tempLineSpacing * mTextSize;
			if(tempLineSpacing > mLineSpacingPixelSizeMax)
				tempLineSpacing = mLineSpacingPixelSizeMax;
			if(tempLineSpacing < mLineSpacingSizeMin)
				tempLineSpacing = mLineSpacingSizeMin;
			
			mCurrentLineSpacingSize = Integer.toString( (int) tempLineSpacing);
		} else {
			
			// convert pixels to a ratio of the text size, rounded to one decimal place
			tempLineSpacing = tempLineSpacing / mTextSize;
	        // Example: 36 / 24 = 1.5, then 15.5 truncates to 15, giving 1.5. Another: 50 / 24 ≈
	        // 2.083, then 21.33 truncates to 21, giving 2.1, which the cap below lowers to 2.0.
	        float temp = ((int) (tempLineSpacing * 10 + 0.5)) / 10.0f ;
	        if(temp > 2.0f)
	        	temp = 2.0f;
	        if(temp < mLineSpacingSizeMin / 10.0f)
	        	temp = mLineSpacingSizeMin / 10.0f;

	        mCurrentLineSpacingSize = Float.toString(temp);			
		}
		// The converted value is pushed together with the new mode, so the caller's spacing
		// changes as soon as the mode does.
		mParagraphInterface.setTextLineSpacing(Float.parseFloat(mCurrentLineSpacingSize), mCurrentLineSpaceMode);
		mLineSpacingSizeButton.setText(mCurrentLineSpacingSize);
	}

	private void makeLineSpacingPixelArray() {
		// Each label's position in this array is the mode code it stands for.
		String lineSpacingMode[] = mContext.getResources().getStringArray(R.array.insert_object_paragraph_linespace_type);
		
		mLineSpacingMode = new ArrayList<String>();
		for(String item : lineSpacingMode) {
			mLineSpacingMode.add(item);
		}
		
		mLineSpacingPercentSize = new ArrayList<String>();	
		// Ratio entries run from "0.1" to "2.0" in steps of 0.1.
		for(int i = 1; i <= mLineSpacingPercentSizeMax; i++) {
			mLineSpacingPercentSize.add(Float.toString(i / 10.0f));
		}
		
		mLineSpacingPixelSize = new ArrayList<String>();		
		// Pixel entries run from "1" to "128".
		for(int i = mLineSpacingSizeMin; i <=mLineSpacingPixelSizeMax; i++) {
			mLineSpacingPixelSize.add(Integer.toString(i));
		}
	}
}
