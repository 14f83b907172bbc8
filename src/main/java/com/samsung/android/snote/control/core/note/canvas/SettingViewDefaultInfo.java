/*
 * Holds default values for the pen, text, remover and selection settings as public mutable fields;
 * every new instance starts from these values.
 */
package com.samsung.android.snote.control.core.note.canvas;

import android.graphics.Color;

public class SettingViewDefaultInfo {
	
	public SettingViewDefaultInfo() {
		super();
	}

	//Pen Setting
	public int penInfoSize = 6;
	/**
	 * penName and penSize are parallel arrays of penInfoSize (6) entries, so index i of one
	 * matches index i of the other.
	 */
	public String[] penName = new String[]{
			"com.samsung.android.sdk.pen.pen.preload.Pencil",
			"com.samsung.android.sdk.pen.pen.preload.ChineseBrush",
			"com.samsung.android.sdk.pen.pen.preload.Brush",			
			"com.samsung.android.sdk.pen.pen.preload.InkPen",			
			"com.samsung.android.sdk.pen.pen.preload.Marker",			
			"com.samsung.android.sdk.pen.pen.preload.MagicPen"			
	};
	public float[] penSize = new float[]{10.0f, 20.0f, 30.0f, 10.0f, 40.0f, 30.0f};
	/**
	 * Index 3 selects InkPen, whose default size in penSize is 10.
	 */
	public int penSelectedIndex = 3;
	public int penColor = Color.BLACK;
	/**
	 * 0x7F000000 is black with alpha 0x7F, about half opacity; the magic pen uses the same value.
	 */
	public int penColorMarker = 0x7F000000;
	public int penColorMagicPen = 0x7F000000;
	public String penAdvancedSetting ="";
	public boolean penIsCurvable = true;

	//Text Setting
	public int textAlign = 0;
	public int textBgColor = 0;
	public int textColor = Color.BLACK;
	public int textDirection = 0;
	public String textFont = "Roboto-Regular";
	public int textLineIndent = 0;
	public float textLineSpacing = 1.3f;
	public int textLineSpacingType = 1;
	public float textSize = 10.0f;
	public int textStyle = 0;
	
	//Remover Setting
	public int removerSelectedIndex = 1;
	public float removerSize = 10.0f;
	
	//Selection Setting 
	public int selectionType = 0;
}
