/*
 * Builds the line tab by inflating its layout and binding the color palette to
 * LinePropertyListener in line mode. The palette starts with the host's stroke color, width, fill,
 * style and opacity. The scroll view and palette stay in fields for the listener to reach.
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

public final class LinePropertyPanel {

	final ObjectContextMenu target;
	final LinePropertyHost host;
	private final Context context;
	
	View view;
	ScrollView scrollView;
	PropertiesColorPalette colorPalette;
	

	public LinePropertyPanel(Context context, LinePropertyHost host) {
		this.context = context;
		this.host = host;
		// Fetched once; the listener later reads and writes this object through the keys below.
		this.target = this.host.getTarget();

		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.insert_object_property_line, null);
		
		if (view != null) {
			scrollView = ((ScrollView) view.findViewById(R.id.insert_object_property_line_scrollview));
			colorPalette = ((PropertiesColorPalette) view.findViewById(R.id.insert_object_property_line_color_palette));
			// OR with 0xFF000000 forces full alpha, e.g. 0x00336699 becomes 0xFF336699.
			colorPalette.bind(this.listener, 
					this.host.getStrokeColor() | 0xFF000000, 
					this.host.getStrokeWidthValue(), 
					this.host.getFillColor(), 
					this.host.getStyleValue(), 
					this.host.getOpacity(), 
					PropertyMode.MODE_LINE);
		}
	}
	
	/**
	 * These fields and the listener are initialized before the constructor body, so bind already
	 * gets a non-null listener.
	 */
	String keyLineX = "LINEX";
	String keyLineY = "LINEY";
	String keyLine = "LINE";
	PaletteController listener = new LinePropertyListener(this);

}
