/*
 * Builds the fill tab of the object property panel. It takes the fill data from the host, inflates
 * the fill layout and wires the layout's color palette to a FillPanelListener that reads and
 * writes that data. The palette starts from the host's current color in fill mode.
 */
package com.samsung.android.snote.control.ui.object.insert.property;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.element.control.ObjectContextMenu;
import com.samsung.android.snote.view.object.panel.property.PaletteController;
import com.samsung.android.snote.view.object.panel.property.PropertiesColorPalette;
import com.samsung.android.snote.view.object.panel.property.PropertyMode;

public final class FillPropertyPanel {
	View panelView;
	ScrollView scrollView;
	PropertiesColorPalette colorPalette;

	/**
	 * 채우기 데이터
	 */
	final ObjectContextMenu fillData;

	/**
	 * FillPanelListener uses these key strings to read and store the X, Y and plain fill values in
	 * fillData.
	 */
	String fillXKey = "FILLX";
	String fillYKey = "FILLY";
	String fillKey = "FILL";

	private final Context context;
	final PropertyPanelHost host;
    /**
     * Created during field initialization, so it exists before the constructor hands it to the
     * palette; it reads host and fillData only when it is called.
     */
    PaletteController colorListener = new FillPanelListener(this);
	
	public FillPropertyPanel(Context context, PropertyPanelHost host) {
		this.context = context;
		this.host = host;

		fillData = this.host.getFillData();

		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.panelView = inflater.inflate(R.layout.insert_object_property_fill, null);
		if (panelView != null) {
			scrollView = (ScrollView) panelView.findViewById(R.id.insert_object_property_fill_scrollview);
			colorPalette = (PropertiesColorPalette) panelView.findViewById(R.id.insert_object_property_fill_color_palette);
			colorPalette.setup(this.colorListener, this.host.getColor(), 0, PropertyMode.MODE_FILL);
		}
	}
}
