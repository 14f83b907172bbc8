/*
 * Builds the font panel of an object's property dialog, reading the current font, size, color and
 * style from a FontInterface and writing every user change back through it. The constructor
 * inflates the layout, marks the style buttons from the stored style bits and only then attaches
 * click handlers. Font and size are picked from PropertyDropdown lists, style from three toggle
 * buttons and color from an embedded PropertiesColorPalette. Each change also updates the fields
 * mCurrentFont, mCurrentSize, mCurrentColor and the three style flags, and updatePreview redraws
 * the preview from those fields alone.
 */
package com.samsung.android.snote.control.ui.object.panel.properties;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Font;
import com.samsung.android.snote.view.object.panel.property.PropertiesColorPalette;
import com.samsung.android.snote.view.object.panel.property.PropertyDropdown;
import com.samsung.android.snote.view.object.panel.property.PropertyFontPreview;

import java.util.ArrayList;
import java.util.List;

public class PropertiesFontLayout implements View.OnClickListener
{
	/**
	 * Callback set supplied by the owner; the getters seed the panel once in init, and the setters
	 * receive each change as soon as the user makes it.
	 */
	public interface FontInterface
	{
		public void createColorPicker(PropertiesColorPalette colorPalette);
		
		public String getFontText();

		public String getBasicFontText();

		public float getTextSize();
		
		public int getTextColor();

		public int getTextDirection();

		public int getTextStyle();

		public void setTextFont(String name);

		public void setTextSize(int size);

		public void setTextColor(int color);

		public void setTextDirection(int direction);

		public void setTextStyle(int style, boolean set);

		List<String> getFontList();
	}

	// Style flag for underline, combined with the Typeface style bits
	private static final int TEXT_STYLE_UNDERLINE = 4;

	private final Context mContext;

	private final FontInterface mFontInterface;

	private View mView;

	private PropertyFontPreview mPreview;

	private ImageButton mBoldBtn;

	private ImageButton mItalicBtn;

	private ImageButton mUnderLineBtn;

	private Button mFontButton;

	private Button mFontSizeButton;

	/**
	 * Display name of the font, not the file name; it is converted with Font.getFontFileName
	 * before being handed to setTextFont.
	 */
	private String mCurrentFont;

	/**
	 * Holds the most recently opened dropdown only, so it stays null until the font or size button
	 * is first clicked.
	 */
	private PropertyDropdown mPropertyDropdown;

	private ArrayAdapter<String> mFontAdapter;
	
	private PropertiesColorPalette mColorPalette;

	private ArrayList<String> mSizeList;

	private ArrayList<String> mFontList;

	/**
	 * Whole point size; the float from getTextSize is truncated, so 12.7 becomes 12.
	 */
	private int mCurrentSize;

	private int mCurrentColor;

	private boolean isBold = false;

	private boolean isItalic = false;

	private boolean isUnderLine = false;
	
	private ScrollView mScrollView;

	public PropertiesFontLayout(Context context, FontInterface fontInterface)
	{
		mContext = context;
		mFontInterface = fontInterface;
		init();
	}

	public View getView()
	{
		return mView;
	}

	/**
	 * Does nothing until a dropdown has been opened, since mPropertyDropdown is assigned only in
	 * onClick.
	 */
	public void onConfigurationChange()
	{
		if (mPropertyDropdown != null)
		{
			mPropertyDropdown.changeOrientation(null);
		}
	}

	private void init()
	{
		// Snapshots the interface state into fields before any view is built, because setUpView
		// reads mCurrentFont and mCurrentSize for the button labels.
		mCurrentSize = (int) mFontInterface.getTextSize();
		mCurrentColor = mFontInterface.getTextColor();
		// When no font text is set, the basic font text is used instead, so mCurrentFont is
		// derived from one of the two.
		if (mFontInterface.getFontText() == null)
		{
			mCurrentFont = Font.getFontName(mFontInterface.getBasicFontText());
		}
		else
		{
			mCurrentFont = Font.getFontName(mFontInterface.getFontText());
		}
		// The order matters: setStyle selects buttons that setUpView looks up, and listeners are
		// attached last so the initial selection does not reach the interface as a user change.
		setUpView();
		setStyle();
		setUpListner();
	}

	private void setUpView()
	{
		mView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.insert_object_property_font, null);
		if (mView != null)
		{
			mScrollView = (ScrollView)mView.findViewById(R.id.insert_object_property_font_scrollview);
			mPreview = (PropertyFontPreview) mView.findViewById(R.id.insert_object_property_font_preview);
			mBoldBtn = (ImageButton) mView.findViewById(R.id.insert_object_property_font_bold_btn);
			mItalicBtn = (ImageButton) mView.findViewById(R.id.insert_object_property_font_italic_btn);
			mUnderLineBtn = (ImageButton) mView.findViewById(R.id.insert_object_property_font_underline_btn);

			mFontButton = (Button) mView.findViewById(R.id.insert_object_property_font_button);
			mFontButton.setText(mCurrentFont);
			// When Font has no typeface for the name, the button keeps its layout typeface rather
			// than being given null.
			if (Font.getTypeFace(mCurrentFont) != null)
			{
				mFontButton.setTypeface(Font.getTypeFace(mCurrentFont));
			}

			mFontSizeButton = (Button) mView.findViewById(R.id.insert_object_property_font_size_button);
			mFontSizeButton.setText(Integer.toString(mCurrentSize));

			mColorPalette = (PropertiesColorPalette) mView.findViewById(R.id.insert_object_property_font_color_palette);
			// mColorPaletteInterface is a field initializer, so it already exists here even though
			// init runs from the constructor.
			mColorPalette.setUp(mColorPaletteInterface, mFontInterface.getTextColor(), 0, PropertiesColorPalette.COLOR_PALETTE_MODE.MODE_FONT);

			mFontList = new ArrayList<String>();
			mFontList = (ArrayList<String>) mFontInterface.getFontList();

			// Custom adapter so each row in the font dropdown is drawn in its own typeface,
			// letting the user see the font before choosing it.
			mFontAdapter = new ArrayAdapter<String>(mContext, R.layout.insert_object_property_dropdown_item, mFontList)
			{
				@Override
				public View getView(final int position, final View convertView, final ViewGroup parent)
				{
					View view = convertView;
					// A fresh row is inflated and styled only when no recycled view is offered;
					// recycled rows keep that styling and only get new text and typeface below.
					if (view == null)
					{
						view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.insert_object_property_dropdown_item, null);
						view.setId(R.layout.insert_object_property_dropdown_item);
						view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mContext.getResources().getDimensionPixelSize(
								R.dimen.insert_object_property_dropbox_item_height)));
						view.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.insert_object_property_dropbox_padding_left), 0, 0, 0);
						((TextView) view).setSingleLine();
						((TextView) view).setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
						((TextView) view).setTextColor(mContext.getResources().getColor(R.color.colorlist_000000));
						((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.insert_object_property_dropbox_text_size));
					}

					if (view instanceof TextView)
					{
						((TextView) view).setText(mFontList.get(position));
						((TextView) view).setTypeface(Font.getTypeFace((mFontList.get(position))));
					}
					return view;
				}
			};

			// Builds 27 size choices as strings: 8 to 20 in steps of 1 (13), 22 to 32 in steps of
			// 2 (6), and 36 to 64 in steps of 4 (8).
			mSizeList = new ArrayList<String>();

			for (int size = 8; size <= 20; size++)
			{
				mSizeList.add(Integer.toString(size));
			}
			for (int size = 22; size <= 32; size += 2)
			{
				mSizeList.add(Integer.toString(size));
			}
			for (int size = 36; size <= 64; size += 4)
			{
				mSizeList.add(Integer.toString(size));
			}
		}
	}

	private void setUpListner()
	{
		mBoldBtn.setOnClickListener(this);
		mItalicBtn.setOnClickListener(this);
		mUnderLineBtn.setOnClickListener(this);

		mFontButton.setOnClickListener(this);
		mFontSizeButton.setOnClickListener(this);
	}

	private void setStyle()
	{
		int style = mFontInterface.getTextStyle();

		// Each style bit is tested on its own, so a stored style of 3 selects both bold and italic
		// while leaving underline off.
		if ((style & Typeface.BOLD) == Typeface.BOLD)
		{
			isBold = true;
			mBoldBtn.setSelected(true);
		}

		if ((style & Typeface.ITALIC) == Typeface.ITALIC)
		{
			isItalic = true;
			mItalicBtn.setSelected(true);
		}

		if ((style & TEXT_STYLE_UNDERLINE) == TEXT_STYLE_UNDERLINE)
		{
			isUnderLine = true;
			mUnderLineBtn.setSelected(true);
		}
		
		updatePreview();
	}

	@Override
	public void onClick(final View v)
	{
		switch (v.getId())
		{
			case R.id.insert_object_property_font_button:
			{
				// The font dropdown gets mFontAdapter so its rows use the custom rendering; the
				// current name is passed to show.
				mPropertyDropdown = new PropertyDropdown(v, mFontList, 
						(int)mContext.getResources().getDimension(R.dimen.insert_object_property_font_dropbox_width), 
						(int)mContext.getResources().getDimension(R.dimen.insert_object_property_dropbox_height), mFontAdapter);
				mPropertyDropdown.setOnItemSelectListner(new PropertyDropdown.PropertyDropdownSelectListner()
				{
					@Override
					public void onSelectItem(int position)
					{
						// The interface receives the font file name while the button shows the
						// display name.
						mCurrentFont = mFontList.get(position);
						mFontInterface.setTextFont(Font.getFontFileName(mCurrentFont));
						mFontButton.setText(mCurrentFont);
						if (Font.getTypeFace(mCurrentFont) != null)
						{
							mFontButton.setTypeface(Font.getTypeFace(mCurrentFont));
						}
						
						updatePreview();
					}
				});
				mPropertyDropdown.show(0,0,mCurrentFont);
			}
				break;
			case R.id.insert_object_property_font_size_button:
			{
				// The size dropdown is built without an adapter, so its rows are plain text.
				mPropertyDropdown = new PropertyDropdown(v, mSizeList, 
						(int)mContext.getResources().getDimension(R.dimen.insert_object_property_font_size_drop_box_width), 
						(int)mContext.getResources().getDimension(R.dimen.insert_object_property_dropbox_height));
				mPropertyDropdown.setOnItemSelectListner(new PropertyDropdown.PropertyDropdownSelectListner()
				{
					@Override
					public void onSelectItem(int position)
					{
						// Every entry in mSizeList came from Integer.toString, so parsing it back
						// cannot fail.
						mFontInterface.setTextSize(Integer.valueOf(mSizeList.get(position)));
						mCurrentSize = Integer.valueOf(mSizeList.get(position));
						mFontSizeButton.setText(mSizeList.get(position));
						updatePreview();
					}
				});
				mPropertyDropdown.show(0,0,Integer.toString(mCurrentSize));
			}
				break;
			
			case R.id.insert_object_property_font_bold_btn:
			{
				// The flag and the button's selected state are flipped together and only the bold
				// bit is sent to setTextStyle, leaving other style bits to the interface.
				if (isBold == true)
				{
					isBold = false;
					v.setSelected(false);
					mFontInterface.setTextStyle(Typeface.BOLD, false);
				}
				else
				{
					isBold = true;
					v.setSelected(true);
					mFontInterface.setTextStyle(Typeface.BOLD, true);
				}
				updatePreview();
			}
				break;
				
			case R.id.insert_object_property_font_italic_btn:
			{
				if (isItalic == true)
				{
					isItalic = false;
					v.setSelected(false);
					mFontInterface.setTextStyle(Typeface.ITALIC, false);
				}
				else
				{
					isItalic = true;
					v.setSelected(true);
					mFontInterface.setTextStyle(Typeface.ITALIC, true);
				}
				updatePreview();
			}
				break;
			case R.id.insert_object_property_font_underline_btn:
			{
				if (isUnderLine == true)
				{
					isUnderLine = false;
					v.setSelected(false);
					mFontInterface.setTextStyle(TEXT_STYLE_UNDERLINE, false);
				}
				else
				{
					isUnderLine = true;
					v.setSelected(true);
					mFontInterface.setTextStyle(TEXT_STYLE_UNDERLINE, true);
				}
				updatePreview();
			}
				break;
		}
	}

	/**
	 * Rebuilds the combined style from the three flags instead of asking the interface, so bold
	 * plus italic gives 3 and adding underline gives 7.
	 */
	private void updatePreview()
	{
		if (mPreview != null)
		{
			int style = 0;
			if (isBold)
			{
				style |= Typeface.BOLD;
			}
			if (isItalic)
			{
				style |= Typeface.ITALIC;
			}
			if (isUnderLine)
			{
				style |= TEXT_STYLE_UNDERLINE;
			}
			mPreview.setPreview(Font.getTypeFace(mCurrentFont), mCurrentSize, mCurrentColor, style);
		}
	}
	
	/**
	 * Receives events from the embedded color palette; the progress callback is ignored because
	 * the font palette is set up without a thickness value.
	 */
	PropertiesColorPalette.ColorPaletteInterface mColorPaletteInterface = new PropertiesColorPalette.ColorPaletteInterface()
	{
		@Override
		public void changeProgress(int progress) {}

		@Override
		public void changeColor(int color)
		{
			// Stores the color locally too, because the preview reads mCurrentColor rather than
			// the interface.
			mFontInterface.setTextColor(color);
			mCurrentColor = color;
			updatePreview();	
		}

		@Override
		public void disableScroll(boolean isDisable) 
		{
			// Stops the enclosing ScrollView from taking over touch moves while the palette is
			// being dragged.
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
			mFontInterface.createColorPicker(mColorPalette);
		}
	};
}
