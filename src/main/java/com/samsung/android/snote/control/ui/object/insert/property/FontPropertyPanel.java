/*
 * Builds the font tab of the object property panel and keeps its style toggles, font and size
 * pickers, color palette and preview in step with the host. The constructor reads size, color,
 * font name and style flags from the host, inflates the views, and selects the matching toggle
 * buttons before it attaches click listeners. Each toggle updates its local boolean, the button's
 * selected state and the host flag, then redraws the preview. The font and size buttons each open
 * a dropdown popup whose listener handles the choice. Style flags use bit 1 for bold, 2 for italic
 * and 4 for underline.
 */
package com.samsung.android.snote.control.ui.object.insert.property;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ScrollView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.clipboard.ImageUtil;
import com.samsung.android.snote.control.core.element.control.ObjectContextMenu;
import com.samsung.android.snote.view.object.panel.property.DropdownPopup;
import com.samsung.android.snote.view.object.panel.property.PaletteController;
import com.samsung.android.snote.view.object.panel.property.PropertiesColorPalette;
import com.samsung.android.snote.view.object.panel.property.PropertyFontPreview;
import com.samsung.android.snote.view.object.panel.property.PropertyMode;

import java.util.ArrayList;

public final class FontPropertyPanel implements View.OnClickListener {
	final Context context;
	final ArrangeView host;
	private boolean boldOn = false;
	private boolean italicOn = false;
	private boolean underlineOn = false;

	View panel;
	private PropertyFontPreview preview;

	private ImageButton boldButton;
	private ImageButton italicButton;
	private ImageButton underlineButton;
	Button fontButton;
	Button sizeButton;

	public DropdownPopup popup;

	ArrayList<String> fontNames;
	ArrayList<String> sizeNames;

	PropertiesColorPalette colorPalette;
	ScrollView scrollView;

	/**
	 * 글꼴 데이터
	 */
	final ObjectContextMenu fontData;

	/**
	 * 글꼴 목록 어댑터
	 */
	private ArrayAdapter<String> fontAdapter;

	int fontSize;
	String fontName;
	int fontColor;

	String fontXKey = "FONTX";
	String fontYKey = "FONTY";
	String fontKey = "FONT";

	/**
	 * Static, so it is shared by every panel instance; FontDropdownAdapter reads it to pick the
	 * highlighted row. No row position equals -1, so that value highlights none.
	 */
	public static int selectedPosition = -1;

	PaletteController colorListener = new PropertyScrollListener(this);

    public FontPropertyPanel(Context context, ArrangeView host) {
        this.context = context;
        this.host = host;

        fontData = this.host.getObjectMenu();

        fontSize = (int) this.host.getFontSize();
        fontColor = this.host.getColor();
        // A null font name from the host falls back to the host's default name, and either name is
        // mapped through ImageUtil.getFontName before it is shown.
        if (this.host.getFontName() == null) {
            fontName = ImageUtil.getFontName(this.host.getDefaultFontName());
        } else {
            fontName = ImageUtil.getFontName(this.host.getFontName());
        }
        // Must run before the flag checks below, because it looks up the buttons they select.
        initViews();

        int flags = this.host.getFlags();
        // Each bit is tested on its own, so a flags value of 5 turns on bold and underline but not
        // italic.
        if ((flags & 1) == 1) {
            boldOn = true;
            boldButton.setSelected(true);
        }
        if ((flags & 2) == 2) {
            italicOn = true;
            italicButton.setSelected(true);
        }
        if ((flags & 4) == 4) {
            underlineOn = true;
            underlineButton.setSelected(true);
        }
        this.updatePreview();

        // add listener
        boldButton.setOnClickListener(this);
        italicButton.setOnClickListener(this);
        underlineButton.setOnClickListener(this);
        fontButton.setOnClickListener(this);
        sizeButton.setOnClickListener(this);
    }

    /**
	 * 폰트 데이터에 따라 view 화면을 initialize 한다.
	 */
	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.panel = inflater.inflate(R.layout.insert_object_property_font, null);
		if (panel != null) {
			scrollView = (ScrollView) panel.findViewById(R.id.insert_object_property_font_scrollview);
			this.preview = (PropertyFontPreview) panel.findViewById(R.id.insert_object_property_font_preview);

			this.boldButton = (ImageButton) panel.findViewById(R.id.insert_object_property_font_bold_btn);
			this.italicButton = (ImageButton) panel.findViewById(R.id.insert_object_property_font_italic_btn);
			this.underlineButton = (ImageButton) panel.findViewById(R.id.insert_object_property_font_underline_btn);

			fontButton = (Button) panel.findViewById(R.id.insert_object_property_font_button);
			fontButton.setText(fontName);
			// The font is resolved from its name to an index and then to a typeface. When no
			// typeface comes back, the button keeps its default one.
			int index = ImageUtil.getFontIndex(fontName);
			Typeface typeface = ImageUtil.getFontTypeface(index);
			if (typeface != null) {
				fontButton.setTypeface(typeface);
			}

			sizeButton = (Button) panel.findViewById(R.id.insert_object_property_font_size_button);
			sizeButton.setText(String.format("%d", fontSize));

			colorPalette = (PropertiesColorPalette) panel.findViewById(R.id.insert_object_property_font_color_palette);
            colorPalette.setup(this.colorListener, this.host.getColor(), 0, PropertyMode.MODE_FONT);

			fontNames = new ArrayList<String>();
			// The empty list made on the line above is dropped in favor of the host's font name
			// list, which the adapter wraps and the font popup shows.
			fontNames = (ArrayList<String>) host.getFontNames();
			fontAdapter = new FontDropdownAdapter(this, context, R.layout.insert_object_property_dropdown_item, fontNames);

			sizeNames = new ArrayList<String>();

			// Size steps grow coarser as the size grows: 8 to 20 by 1, 22 to 32 by 2, and 36 to 64
			// by 4. That gives 13 + 6 + 8 = 27 entries.
			for (int i = 8; i <= 20; i++) {
				sizeNames.add(String.format("%d", i));
			}
			for (int i = 22; i <= 32; i += 2) {
				sizeNames.add(String.format("%d", i));
			}
			for (int i = 36; i <= 64; i += 4) {
				sizeNames.add(String.format("%d", i));
			}
		}
	}

	/**
	 * 버튼 이벤트가 발생하면 해당하는 이벤트를 실행한다.
	 */
	@Override
	public final void onClick(View v) {

		switch (v.getId()) {
		case R.id.insert_object_property_font_bold_btn:
		{
			// The local flag, the button's selected state and host bit 1 are flipped together so
			// all three stay equal.
			if (this.boldOn) {
				this.boldOn = false;
				v.setSelected(false);
				this.host.setFlag(1, false);
			} else {
				this.boldOn = true;
				v.setSelected(true);
				this.host.setFlag(1, true);
			}
			this.updatePreview();
		}
			break;

		case R.id.insert_object_property_font_italic_btn:
		{
			if (this.italicOn) {
				this.italicOn = false;
				v.setSelected(false);
				this.host.setFlag(2, false);
			} else {
				this.italicOn = true;
				v.setSelected(true);
				this.host.setFlag(2, true);
			}
			this.updatePreview();
		}
			break;

		case R.id.insert_object_property_font_underline_btn:
		{
			if (this.underlineOn) {
				this.underlineOn = false;
				v.setSelected(false);
				this.host.setFlag(4, false);
			} else {
				this.underlineOn = true;
				v.setSelected(true);
				this.host.setFlag(4, true);
			}
			this.updatePreview();
		}
			break;

		case R.id.insert_object_property_font_button:
		{
			// A new popup replaces any earlier one held in popup. The font list uses the custom
			// adapter so each name shows in its own typeface, and showAt is given the current font
			// name.
			popup = new DropdownPopup(v, fontNames, (int) context.getResources().getDimension(
					R.dimen.insert_object_property_font_dropbox_width), (int) context.getResources().getDimension(
					R.dimen.insert_object_property_dropbox_height), fontAdapter);
			popup.listener = new FontSelectListener(this);
			popup.showAt(0, 0, fontName);
		}
			break;

		case R.id.insert_object_property_font_size_button:
		{
			// Unlike the font popup, the size popup gets no adapter. It is given the current size
			// as a string in the same decimal form as the sizeNames entries.
			popup = new DropdownPopup(v, sizeNames, (int) context.getResources().getDimension(
					R.dimen.insert_object_property_font_size_popup_width), (int) context.getResources().getDimension(
					R.dimen.insert_object_property_dropbox_height));
			popup.listener = new FontSizeListener(this);
			popup.showAt(0, 0, Integer.toString(fontSize));
		}
			break;

		default:
			break;
		}
	}

    /**
     * Rebuilds the bit flags from the three booleans instead of reading the host, then draws with
     * the current font, size and color; bold plus underline gives 1 | 4 = 5. Nothing happens while
     * the preview view is null.
     */
    final void updatePreview() {
        if (this.preview != null) {
            // 1: bold, 2: italic, 4: underline
            int flags = 0;
            if (this.boldOn) {
                flags |= 1;
            }
            if (this.italicOn) {
                flags |= 2;
            }
            if (this.underlineOn) {
                flags |= 4;
            }
            int index = ImageUtil.getFontIndex(fontName);
            Typeface typeface = ImageUtil.getFontTypeface(index);
            this.preview.setPreview(typeface, this.fontSize, this.fontColor, flags);
            this.preview.invalidate();
        }
    }
}
