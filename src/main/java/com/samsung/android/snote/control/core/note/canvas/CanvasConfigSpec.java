/*
 * Holds shared constants for the note canvas: replay state codes, zoom ratio limits per
 * orientation, and enums for canvas mode, setting panel, page transition and docking tool side.
 */
package com.samsung.android.snote.control.core.note.canvas;

public class CanvasConfigSpec {

	/**
	 * The three replay states are distinct ints 0, 1 and 2, so a state can be stored and compared
	 * as a plain int.
	 */
	public static final int CANVAS_REPLAY_STATE_STOP =  0;
	public static final int CANVAS_REPLAY_STATE_PLAYING = 1;
	public static final int CANVAS_REPLAY_STATE_PAUSED = 2;
	
	public static final float DEFAULT_ZOOM_RATION_PORTRAIT = 1.0f;
	public static final float MIN_ZOOM_RATION_PORTRAIT = 0.8f;
	public static final float MIN_DOCKINGTOOL_ZOOM_RATION_PORTRAIT= 0.7f;
	/**
	 * The landscape default is 16/9, about 1.778.
	 */
	public static final float DEFAULT_ZOOM_RATION_LANDSCAPE = 16.0f/9.0f; 
	public static final float MIN_ZOOM_RATION_LANDSCAPE = 0.57f;
	
	public static final float MIN_ZOOM_RATION_LAND_TEMPLATE_LANDSCAPE = 0.5f;
	
	
	/**
	 * The general zoom range runs from 0.8 up to 2.
	 */
	public static final float MIN_ZOOM_RATION = 0.8f;
	public static final float MAX_ZOOM_RATION = 2f;
	
	/**
	 * CanvasObjectGuideDrawer draws no guides when the mode is CANVAS_MODE_VIEW or null.
	 */
	public enum CanvasMode {
		CANVAS_MODE_VIEW,
		CANVAS_MODE_PEN,
		CANVAS_MODE_STROKE_REMOVER,
		CANVAS_MODE_TEXT,
		CANVAS_MODE_SELECT,
		CANVAS_MODE_TEMPORARY_STROKE, 
		CANVAS_MODE_COLOR_PICKER
	};
	
	public enum SettingViewMode {
		SETTING_VIEW_MODE_PEN,
		SETTING_VIEW_MODE_TEXT,
		SETTING_VIEW_MODE_REMOVER,
		SETTING_VIEW_MODE_SELECTION
	};
	
	public enum TransitionEffect {
		TRANSITION_EFFECT_NONE,
		TRANSITION_EFFECT_LEFT,
		TRANSITION_EFFECT_RIGHT
	};
	
	public enum DockingToolMode {
		DOCKING_MODE_NONE,
		DOCKING_MODE_LEFT,
		DOCKING_MODE_RIGHT
	};
}
