/*
 * Defines the shared constants that the object layer uses to describe note objects: coarse and
 * detailed object type codes, restore kinds, per-page limits, text styling and menu codes, and the
 * mode and cancel codes for photo, stroke and video frames. Detailed types live in the ObjectType
 * enum, whose codes are stored on objects under the "Type" extra and compared through toInt(). The
 * class is never instantiated; callers read its static members directly.
 */
package com.samsung.android.snote.control.core.object;

import com.samsung.android.snote.control.core.object.chartbuilder.TypeChart;

public class ObjectConfigSpec
{

	/**
	 * Coarse object category codes; TYPE_OBJECT_LIST (100) sits well apart from the single-object
	 * codes 0 to 4.
	 */
	public static final int TYPE_NONE = 0;
	public static final int TYPE_STROKE = 1;
	public static final int TYPE_TEXT_BOX = 2;
	public static final int TYPE_IMAGE = 3;
	public static final int TYPE_CONTAINER = 4;
	public static final int TYPE_OBJECT_LIST = 100;

	public static final int TYPE_UNKNOWN = -1;

	/**
	 * Private so the class acts only as a holder of constants.
	 */
	private ObjectConfigSpec()
	{

	}

	public static final int OBJECT_RESTORE_TYPE_IMAGE = 0;
	public static final int OBJECT_RESTORE_TYPE_MAP = 1;
	public static final int OBJECT_RESTORE_TYPE_CHART = 2;

	/**
	 * Upper bounds on object counts.
	 */
	public static final int OBJECT_MAX_COUNT = 100;
	public static final int OBJECT_TEXT_MAX_COUNT = 50;
	public static final int OBJECT_VOICE_TAG_MAX_COUNT = 30;

	/**
	 * Each constant carries an explicit code that matches its declaration order, starting at 0 for
	 * TYPE_NONE and ending at 33 for TYPE_TEXT_ACCOUNT; the code, not ordinal(), is what is
	 * written to and compared with an object's "Type" extra.
	 */
	public enum ObjectType {
		TYPE_NONE(0),
		TYPE_IMAGE_BASIC(1),
		TYPE_IMAGE_IDEASKETCH(2),
		TYPE_IMAGE_CLIPART(3),
		TYPE_IMAGE_HYPERLINK(4),
		TYPE_IMAGE_MAP(5),
		TYPE_IMAGE_LIST(6),
		TYPE_IMAGE_SHAPE(7),
		TYPE_IMAGE_FORMULAR(8),
		TYPE_IMAGE_CHART(9),
		TYPE_SOR_PHOTOFRAME(10),
		TYPE_SOR_STROKEFRAME(11),
		TYPE_SOR_VIDEO(12),
		TYPE_SOR_VIDEOFRAME(13),
		TYPE_SOR_YOUTUBE(14),
		TYPE_SOR_GLASS(15),
		TYPE_SOR_RATING(16),
		TYPE_TEXT_BASIC(17),
		TYPE_TEXT_ENDTIMEPICKER(18),
		TYPE_TEXT_STARTTIMEPICKER(19),
		TYPE_TEXT_DATEPICKER(20),
		TYPE_TEXT_LOCATION(21),
		TYPE_CONTAINER_COMMON(22),
		TYPE_CONTAINER_VOICETAG(23),
		TYPE_CONTAINER_TABLE(24),
		TYPE_CONTAINER_DATE(25),
		TYPE_STROKE_COMMON(26),
		TYPE_PASTE(27),
		TYPE_CROP(28),
		TYPE_IMAGE_CHECKBOX(29),
		TYPE_CONTAINER_SCHEDULE_DAY(30),
		TYPE_CONTAINER_SCHEDULE(31),
		TYPE_CONTAINER_SCHEDULE_CALENDAR(32),
		TYPE_TEXT_ACCOUNT(33);

		/**
		 * Fixed at construction, so a constant's code never changes at run time.
		 */
		private final int value;

		ObjectType(int value)
		{
			this.value = value;
		}

		public int toInt()
		{
			return value;
		}
	}
	
	/**
	 * Cached result of values(), which builds a new array on every call; being public, its
	 * elements can be overwritten by any caller.
	 */
	public static final ObjectType[] ObjectTypeList = ObjectType.values();

	/**
	 * Touch phases a panel can receive.
	 */
	public enum PanelTouchType {
		PANEL_TOUCH_ACTION_MOVE,
		PANEL_TOUCH_ACTION_UP,
		PANEL_TOUCH_ACTION_CANCEL
	}

	/**
	 * Each constant holds a fully qualified class name, which toString() returns.
	 */
	public enum TypeSorClassName {
		SOR_PLAY_VIDEO("com.samsung.android.sdk.pen.objectruntime.preload.Video"),
		SOR_RECORD_VIDEO("com.samsung.android.snote.model.plugin.objectruntime.ObjectRuntimeRecordVideo"),
		SOR_YOUTUBE("com.samsung.android.snote.model.plugin.objectruntime.youtube.YoutubeObject"),
		SOR_VIDEO_FRAME("com.samsung.android.snote.model.plugin.objectruntime.ObjectRuntimeVideoFrame");

		public String simpleName = "";

		TypeSorClassName(String simpleName)
		{
			this.simpleName = simpleName;
		}

		/**
		 * Walks every TypeChart constant and returns the first whose simpleName matches the
		 * argument ignoring case; a null or unmatched argument yields null.
		 */
		public static TypeChart typeOf(String simpleName)
		{
			for (TypeChart type : TypeChart.values())
				if (type.simpleName.equalsIgnoreCase(simpleName))
					return type;
			return null;
		}

		@Override
		public String toString()
		{
			return simpleName;
		}
	}

	/**
	 * Style bits that can be OR-ed together, for example BOLD | UNDERLINE gives 0x0005.
	 */
	public static final char TEXT_STYLE_NONE = 0x0000;
	public static final char TEXT_STYLE_BOLD = 0x0001;
	public static final char TEXT_STYLE_ITALIC = 0x0002;
	public static final char TEXT_STYLE_UNDERLINE = 0x0004;

	public static final int TEXT_ALIGN_LEFT = 0;
	public static final int TEXT_ALIGN_RIGHT = 1;
	public static final int TEXT_ALIGN_CENTER = 2;
	public static final int TEXT_ALIGN_BOTH = 3;

	public static final int TEXT_DIRECTION_LEFT_TO_RIGHT = 0;
	public static final int TEXT_DIRECTION_RIGHT_TO_LEFT = 1;

	/**
	 * Selects whether a line-spacing value is read as pixels or as a percentage.
	 */
	public static final int TEXT_LINE_SPACING_PIXEL = 0;
	public static final int TEXT_LINE_SPACING_PERCENT = 1;

	/**
	 * Identifiers for text context-menu entries.
	 */
	public static final int TEXT_CONTEXT_MENU_SELECT_ALL = 0;
	public static final int TEXT_CONTEXT_MENU_CUT = 1;
	public static final int TEXT_CONTEXT_MENU_COPY = 2;
	public static final int TEXT_CONTEXT_MENU_PASTE = 3;
	public static final int TEXT_CONTEXT_MENU_CLIPBOARD = 4;
	public static final int TEXT_CONTEXT_MENU_SHARE = 5;
	public static final int TEXT_CONTEXT_MENU_TRANSLATE = 6;

	// Photo Frame
	public static final int SKETCH_EFFECT_LEVEL_VERY_SMALL = 0;
	/**
	 * Effect strength runs from VERY_SMALL (0) to VERY_LARGE (4).
	 */
	public static final int SKETCH_EFFECT_LEVEL_SMALL = 1;
	public static final int SKETCH_EFFECT_LEVEL_MEDIUM = 2;
	public static final int SKETCH_EFFECT_LEVEL_LARGE = 3;
	public static final int SKETCH_EFFECT_LEVEL_VERY_LARGE = 4;

	/**
	 * Colour filters occupy codes 11 to 13, apart from the level range 0 to 4.
	 */
	public static final int SKETCH_EFFECT_FILTER_GRAY = 11;
	public static final int SKETCH_EFFECT_FILTER_SEPIA = 12;
	public static final int SKETCH_EFFECT_FILTER_NEGATIVE = 13;

	/**
	 * Sketch-style filters occupy the consecutive codes 70 to 75.
	 */
	public static final int SKETCH_EFFECT_FILTER_PENCIL_SKETCH = 70;
	public static final int SKETCH_EFFECT_FILTER_FUSAIN = 71;
	public static final int SKETCH_EFFECT_FILTER_PEN_SKETCH = 72;
	public static final int SKETCH_EFFECT_FILTER_PASTEL_SKETCH = 73;
	public static final int SKETCH_EFFECT_FILTER_COLOR_SKETCH = 74;
	public static final int SKETCH_EFFECT_FILTER_PENCIL_PASTEL_SKETCH = 75;

	// StrokeFrame
	public static final int STROKEFRAME_MODE_NONE = 0;
	/**
	 * Stroke-frame modes; ObjectControlListener checks for INIT when another object type is
	 * opened.
	 */
	public static final int STROKEFRAME_MODE_INIT = 1;
	public static final int STROKEFRAME_MODE_INSERT = 2;
	public static final int STROKEFRAME_MODE_CAPTURING = 3;
	public static final int STROKEFRAME_MODE_RETAKE = 4;

	/**
	 * Cancel states use bits 1 and 2 and cancel causes bits 4 to 32, so a state and a cause can be
	 * stored in one int, e.g. RETAKE | FAILED_TO_RECOGNIZE = 10.
	 */
	public static final int STROKEFRAME_CANCEL_STATE_TAKE = 1;
	public static final int STROKEFRAME_CANCEL_STATE_RETAKE = 2;

	public static final int STROKEFRAME_CANCEL_CAUSE_TOO_SMALL = 4;
	public static final int STROKEFRAME_CANCEL_CAUSE_FAILED_TO_RECOGNIZE = 8;
	public static final int STROKEFRAME_CANCEL_CAUSE_OUT_OF_VIEW = 16;
	public static final int STROKEFRAME_CANCEL_CAUSE_ERROR = 32;

	// Video Frame
	public static final int VIDEOFRAME_MODE_NONE = 0;
	/**
	 * Video-frame modes, parallel to the stroke-frame modes with PLAY taking the place of INSERT.
	 */
	public static final int VIDEOFRAME_MODE_INIT = 1;
	public static final int VIDEOFRAME_MODE_PLAY = 2;
	public static final int VIDEOFRAME_MODE_CAPTURING = 3;
	public static final int VIDEOFRAME_MODE_RETAKE = 4;

}
