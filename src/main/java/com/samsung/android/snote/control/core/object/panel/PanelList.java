/*
 * Applies property edits from an editing panel to the set of page objects currently selected on a
 * pen canvas, and reports their current values back. The selection arrives through setObject and
 * is kept in mObjectList. Each setter walks that list and picks objects by getType (1 stroke, 2
 * text box, 3 image, 4 container, as the casts show) and, for images and containers, by the "Type"
 * extra data. It edits the matching objects and then calls onObjectChanged, which re-applies
 * shapes and rebuilds their bitmaps before notifying the base control. Getters return either the
 * canvas text settings or the first or last matching object's value. Drawing and touch hooks
 * switch to a simpler border and remap touch states when a video or line shape is selected.
 */
package com.samsung.android.snote.control.core.object.panel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.samsung.android.sdk.pen.SpenSettingTextInfo;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenControlBase;
import com.samsung.android.sdk.pen.engine.SpenControlBase$CTouchState;
import com.samsung.android.sdk.pen.engine.SpenControlList;
import com.samsung.android.sdk.pen.engine.SpenTextMeasure;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.note.Note;
import com.samsung.android.snote.control.core.object.ObjectConfigSpec;
import com.samsung.android.snote.control.core.object.ObjectUtil;
import com.cyvelio.vml.util.VUtilString;

import java.util.ArrayList;

public class PanelList extends SpenControlList {

	/**
	 * Objects that every setter and getter walks. It starts empty, so all loops do nothing until
	 * setObject supplies the selection. After that it is the very list passed in, so changes the
	 * caller makes to that list show up here too.
	 */
	private ArrayList<SpenObjectBase> mObjectList = null;

	/**
	 * Optional callbacks. While one is null, the matching base menu selection or size change is
	 * dropped without error.
	 */
	private PanelListener.OnMenuSelected mMenuSelected;
	private PanelListener.OnControlSizeChanged mControlSizeChanged;

	private final Context mContext;

	/**
	 * Read once at construction from a new Note's canvas helper. The text getters report these
	 * settings, not the attributes of the selected text boxes. They fall back to -1, 0 or null
	 * only when this is null.
	 */
	private final SpenSettingTextInfo mSettingTextInfo;

	public PanelList(Context context, SpenPageDoc pageDoc) {
		super(context, pageDoc);
		mContext = context;
		mObjectList = new ArrayList<SpenObjectBase>();
		mSettingTextInfo = new Note().getCanvasHelper().getTextSettingInfo();
	}

	public void setOnMenuSelected(PanelListener.OnMenuSelected menuSelected) {
		mMenuSelected = menuSelected;
	}

	/**
	 * Forwards the base control's menu item id unchanged, and only when a listener has been set.
	 */
	@Override
	protected void onMenuSelected(int itemId) {
		if (mMenuSelected != null) {
			mMenuSelected.onMenuSelected(itemId);
		}
	}

	public void setOnControlSizeChanged(PanelListener.OnControlSizeChanged control) {
		mControlSizeChanged = control;
	}

	/**
	 * Super runs first so that getRect already reflects the new size. The listener receives a new
	 * RectF built from it.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (mControlSizeChanged != null) {
			mControlSizeChanged.onControlSizeChanged(new RectF(getRect()));
		}
	}

	/**
	 * The base control receives the list first. This class then keeps the same reference for its
	 * own loops.
	 */
	@Override
	public void setObject(ArrayList<SpenObjectBase> objectBaseList) {
		super.setObject(objectBaseList);
		mObjectList = objectBaseList;
	}

	public int getTextColor() {
		return (mSettingTextInfo != null) ? mSettingTextInfo.color : -1;
	}

	public void setTextColor(int colorNum) {
		// Only type 2 objects, cast to text boxes, are recolored. Every other type is skipped, and
		// onObjectChanged still runs even when nothing matched.
		for (SpenObjectBase object : mObjectList) {
			if (object.getType() == 2) {
				((SpenObjectTextBox) object).setTextColor(colorNum);
			}
		}

		onObjectChanged();
	}

	public int getTextStyle() {
		return (mSettingTextInfo != null) ? mSettingTextInfo.style : -1;
	}

	public void setTextStyle(int style, boolean on) {
		for (SpenObjectBase object : mObjectList) {
			if (object.getType() == 2) {
				// Bits are added only when at least one is missing, and removed only when all are
				// present. With orgStyle 0b011 and style 0b010, on=false gives 0b011 ^ 0b010 =
				// 0b001, while on=true leaves the box untouched. XOR clears exactly the style bits
				// because all of them were just checked as set.
				int orgStyle = ((SpenObjectTextBox) object).getTextStyle();
				if (on) {
					if ((orgStyle & style) != style) {
						((SpenObjectTextBox) object).setTextStyle((char) (orgStyle | style));
					}
				} else {
					if ((orgStyle & style) == style) {
						((SpenObjectTextBox) object).setTextStyle((char) (orgStyle ^ style));
					}
				}
			}
		}
		onObjectChanged();
	}

	public float getTextSize() {
		return (mSettingTextInfo != null) ? mSettingTextInfo.size : -1;
	}

	public void setTextSize(float size) {
		for (SpenObjectBase object : mObjectList) {
			if (object.getType() == 2) {
				// After the font size changes, the box height is reset to the minimum its text now
				// needs, measured by SpenTextMeasure on this same object.
				SpenObjectTextBox textObject = (SpenObjectTextBox) object;
				textObject.setFontSize(size);

				// make default length after changed a textsize.
				SpenTextMeasure measureObj = new SpenTextMeasure();
				measureObj.setObjectText(textObject);
				// Only bottom moves; top, left and right keep their old values, so the box grows
				// or shrinks downward. For example, a top of 100 and a minimum height of 40 give a
				// bottom of 140.
				RectF rect = textObject.getRect();
				float bottomRight = rect.top + measureObj.getMinHeight();
				rect.bottom = bottomRight;
				textObject.setRect(rect, false);

				// fit and invalidate run once per text box inside the loop, so the control frame
				// is refitted after each resized box rather than once at the end.
				fit();
				invalidate();
			}
		}
		onObjectChanged();
	}

	public String getTextFont() {
		return (mSettingTextInfo != null) ? mSettingTextInfo.font : null;
	}

	public void setTextFont(String font) {
		for (SpenObjectBase object : mObjectList) {
			if (object.getType() == 2) {
				((SpenObjectTextBox) object).setFont(font);
			}
		}
		onObjectChanged();
	}

	public int getStringDirection() {
		return (mSettingTextInfo != null) ? mSettingTextInfo.direction : 0;
	}

	/**
	 * The direction value is narrowed to a char before it is handed to each text box.
	 */
	public void setStringDirection(int direction) {
		for (SpenObjectBase object : mObjectList) {
			if (object.getType() == 2) {
				((SpenObjectTextBox) object).setTextDirection((char) direction);
			}
		}
		onObjectChanged();
	}

	public int getTextAlign() {
		return (mSettingTextInfo != null) ? mSettingTextInfo.align : -1;
	}

	public void setTextAlign(int textAlign) {
		for (SpenObjectBase object : mObjectList) {
			if (object.getType() == 2) {
				// Each call appends a paragraph attribute covering the whole text, from 0 to its
				// length, or an empty 0..0 range when the box has no text. Paragraph attributes
				// already on the box are not removed here.
				SpenObjectTextBox.AlignParagraphInfo alignParaInfo = new SpenObjectTextBox.AlignParagraphInfo();
				alignParaInfo.startPos = 0;
				String text = ((SpenObjectTextBox) object).getText();
				if (text != null) {
					alignParaInfo.endPos = text.length();
				} else {
					alignParaInfo.endPos = 0;
				}
				alignParaInfo.align = (char) textAlign;
				((SpenObjectTextBox) object).appendParagraph(alignParaInfo);
			}
		}
		onObjectChanged();
	}

	public float getTextLineSpacing() {
		return (mSettingTextInfo != null) ? mSettingTextInfo.lineSpacing : -1;
	}

	public void setTextLineSpacing(float lineSpacing, int type) {
		// The same spacing value and type go to every text box; strokes, images and containers are
		// ignored.
		for (SpenObjectBase object : mObjectList) {
			if (object.getType() == 2) {
				((SpenObjectTextBox) object).setTextLineSpacingInfo(type, lineSpacing);
			}
		}
		onObjectChanged();
	}

	public int getTextLineSpacingMode() {
		return (mSettingTextInfo != null) ? mSettingTextInfo.lineSpacingType : -1;
	}

	public void setTextLineSpacingMode(int linespacingmode) {
		for (SpenObjectBase object : mObjectList) {
			if (object.getType() == 2) {
				// Builds one line spacing paragraph whose endPos is the text length when text is
				// present. The chosen mode is stored as a char.
				SpenObjectTextBox.LineSpacingParagraphInfo mLineSpacingParaInfo = new SpenObjectTextBox.LineSpacingParagraphInfo();
				String text = ((SpenObjectTextBox) object).getText();
				if (text != null) {
					mLineSpacingParaInfo.endPos = text.length();
				} else {
					mLineSpacingParaInfo.startPos = 0;
				}
				mLineSpacingParaInfo.type = (char) linespacingmode;
				((SpenObjectTextBox) object).appendParagraph(mLineSpacingParaInfo);
			}
		}
		onObjectChanged();
	}

	public int getTextLineIndent() {
		return (mSettingTextInfo != null) ? mSettingTextInfo.lineIndent : -1;
	}

	public void setTextLineIndent(int index) {
		for (SpenObjectBase object : mObjectList) {
			if (object.getType() == 2) {
				// The indent level is appended over the range from 0 to the text length, in the
				// same way as the align setter.
				SpenObjectTextBox.IndentLevelParagraphInfo mIndentLevelParaInfo = new SpenObjectTextBox.IndentLevelParagraphInfo();
				mIndentLevelParaInfo.startPos = 0;
				String text = ((SpenObjectTextBox) object).getText();
				if (text != null) {
					mIndentLevelParaInfo.endPos = text.length();
				}
				mIndentLevelParaInfo.indentLevel = index;
				((SpenObjectTextBox) object).appendParagraph(mIndentLevelParaInfo);
			}
		}
		onObjectChanged();

	}

	public void setFill(int color) {
		// Text boxes take the color directly as their background. Images change only when their
		// "Type" extra is the shape type, and then the fill is stored as a hex string in the sor
		// data. For example, 0xFF336699 becomes "#ff336699". Other images and containers keep
		// their fill.
		for (SpenObjectBase object : mObjectList) {
			int type = object.getType();
			if (type == 2) {
				((SpenObjectTextBox) object).setBackgroundColor(color);
			} else if (type == 3) {
				int extraType = object.getExtraDataInt("Type");
				if (extraType == ObjectConfigSpec.ObjectType.TYPE_IMAGE_SHAPE.toInt()) {
					String fillColor = "#" + String.format("%08x", color);
					object.setSorDataString("fillColor", fillColor);
				}
			}
		}
		onObjectChanged();
	}

	public int getFill() {
		// Returns the first text box background, or the first shape's stored fillColor parsed back
		// from hex, whichever comes first in the list. Shapes without a fillColor are passed over,
		// and the result is 0 when neither kind is found.
		int color = 0;
		for (SpenObjectBase object : mObjectList) {
			int type = object.getType();
			if (type == 2) {
				color = ((SpenObjectTextBox) object).getBackgroundColor();
				break;
			} else if (type == 3) {
				int extraType = object.getExtraDataInt("Type");
				if (extraType == ObjectConfigSpec.ObjectType.TYPE_IMAGE_SHAPE.toInt()) {
					String colorvalue = object.getSorDataString("fillColor");
					if (colorvalue != null) {
						color = VUtilString.parseColor(colorvalue);
						break;
					}
				}
			}
		}
		return color;
	}

	/**
	 * Plain images are type 3 objects that are neither shapes nor image lists. They get border
	 * type 1, the given line width, and an "imageBorder" extra of "-1", which getImageBorder later
	 * reports as -1.
	 */
	public void setBorderWidth(float width) {
		for (SpenObjectBase object : mObjectList) {
			if (object.getType() == 3) {
				int type = object.getExtraDataInt("Type");
				if (type != ObjectConfigSpec.ObjectType.TYPE_IMAGE_SHAPE.toInt()
						&& type != ObjectConfigSpec.ObjectType.TYPE_IMAGE_LIST.toInt()) {
					((SpenObjectImage) object).setBorderType(1);
                    ((SpenObjectImage) object).setLineBorderWidth(width);
                    ((SpenObjectImage) object).setExtraDataString("imageBorder", Integer.toString(-1));
				}
			} else if (object.getType() == 4) {
				int type = object.getExtraDataInt("Type");
				SpenObjectContainer container = (SpenObjectContainer) object;

				if (type == ObjectConfigSpec.ObjectType.TYPE_SOR_PHOTOFRAME.toInt()) {
					SpenObjectImage object2 = null;
					SpenObjectImage object1;

					// A photo frame's child 0 carries the border. The second image is child 2 when
					// there are three or more children, child 1 when there are exactly two, and
					// absent when there is only one.
					if (container.getObjectList().size() > 2) {
						object1 = (SpenObjectImage) container.getObject(0);
						object2 = (SpenObjectImage) container.getObject(2);
					} else if (container.getObjectList().size() > 1) {
						object1 = (SpenObjectImage) container.getObject(0);
						object2 = (SpenObjectImage) container.getObject(1);
					} else {
						object1 = (SpenObjectImage) container.getObject(0);
					}

					// Width 0 shows the second child and any other width hides it, so this method
					// never leaves both a line border and that child visible.
					if (width == 0 && object2 != null) {
						object2.setVisibility(true);
					} else if (object2 != null) {
						object2.setVisibility(false);
					}
					object1.setBorderType(1);
					object1.setLineBorderWidth(width);
					object1.setExtraDataString("imageBorder", Integer.toString(-1));
				}
			}
		}
		onObjectChanged();
	}

	public float getBorderWidth() {
		// There is no break: each matching object overwrites width, so the last plain image or
		// photo frame in the list decides. The result is 0 when nothing matches.
		float width = 0;
		for (SpenObjectBase object : mObjectList) {
			if (object.getType() == 3) {
				int type = object.getExtraDataInt("Type");
				if (type != ObjectConfigSpec.ObjectType.TYPE_IMAGE_SHAPE.toInt()
						&& type != ObjectConfigSpec.ObjectType.TYPE_IMAGE_LIST.toInt()) {
					width = ((SpenObjectImage) object).getLineBorderWidth();
				}
			} else if (object.getType() == 4) {
				int type = object.getExtraDataInt("Type");
				SpenObjectContainer container = (SpenObjectContainer) object;

				if (type == ObjectConfigSpec.ObjectType.TYPE_SOR_PHOTOFRAME.toInt()) {
					SpenObjectImage object1 = (SpenObjectImage) container.getObject(0);
					width = object1.getLineBorderWidth();
				}
			}
		}
		return width;
	}

	public int getBorderColor() {
		// Uses the same last-match rule as getBorderWidth, with -1 meaning no plain image or photo
		// frame is selected.
		int color = -1;
		for (SpenObjectBase object : mObjectList) {
			if (object.getType() == 3) {
				int type = object.getExtraDataInt("Type");
				if (type != ObjectConfigSpec.ObjectType.TYPE_IMAGE_SHAPE.toInt()
						&& type != ObjectConfigSpec.ObjectType.TYPE_IMAGE_LIST.toInt()) {
					color = ((SpenObjectImage) object).getLineBorderColor();
				}
			} else if (object.getType() == 4) {
				int type = object.getExtraDataInt("Type");
				SpenObjectContainer container = (SpenObjectContainer) object;

				if (type == ObjectConfigSpec.ObjectType.TYPE_SOR_PHOTOFRAME.toInt()) {
					SpenObjectImage object1 = (SpenObjectImage) container.getObject(0);
					color = object1.getLineBorderColor();
				}
			}
		}
		return color;
	}

	public void setBorderColor(int color) {
		for (SpenObjectBase object : mObjectList) {
			if (object.getType() == 3) {
				int type = object.getExtraDataInt("Type");
				if (type != ObjectConfigSpec.ObjectType.TYPE_IMAGE_SHAPE.toInt()
						&& type != ObjectConfigSpec.ObjectType.TYPE_IMAGE_LIST.toInt()) {
					((SpenObjectImage) object).setBorderType(1);
                    ((SpenObjectImage) object).setLineBorderColor(color);
                    ((SpenObjectImage) object).setExtraDataString("imageBorder", Integer.toString(-1));
				}
			} else if (object.getType() == 4) {
				int type = object.getExtraDataInt("Type");
				SpenObjectContainer container = (SpenObjectContainer) object;

				if (type == ObjectConfigSpec.ObjectType.TYPE_SOR_PHOTOFRAME.toInt()) {
					SpenObjectImage object2 = null;
					SpenObjectImage object1;

					if (container.getObjectList().size() > 2) {
						object1 = (SpenObjectImage) container.getObject(0);
						object2 = (SpenObjectImage) container.getObject(2);
					} else if (container.getObjectList().size() > 1) {
						object1 = (SpenObjectImage) container.getObject(0);
						object2 = (SpenObjectImage) container.getObject(1);
					} else {
						object1 = (SpenObjectImage) container.getObject(0);
					}

					// The second frame child is hidden only when it has a positive line border
					// width. With width 0 its visibility is left as it was.
					if (object2 != null && object2.getLineBorderWidth() > 0) {
						object2.setVisibility(false);
					}
					object1.setBorderType(1);
					object1.setLineBorderColor(color);
					object1.setExtraDataString("imageBorder", Integer.toString(-1));
				}
			}
		}
		onObjectChanged();
	}

	public void setBringToFront() {
		for (SpenObjectBase object : mObjectList) {
			// Each selected object moves up one slot in page order. The method returns at the
			// first object whose index is at or beyond objCount - 1. Objects handled before it
			// stay moved, and onObjectChanged is skipped on that path.
			int nIndex = mPageDoc.getObjectIndex(object);
			int objCount = mPageDoc.getObjectCount(true);
			if (nIndex >= objCount - 1) {
				return;
			}
			mPageDoc.moveObjectIndex(object, 1, false);
		}
		onObjectChanged();
	}

	public void setSendToBack() {
		// Mirrors setBringToFront: objects move down one slot until one is found at index 0. That
		// object ends the method without onObjectChanged.
		for (SpenObjectBase object : mObjectList) {
			int index = mPageDoc.getObjectIndex(object);
			if (index == 0) {
				return;
			}
			mPageDoc.moveObjectIndex(object, -1, false);
		}
		onObjectChanged();
	}

	/**
	 * Holds the union computed by the latest getListRect call; setListRect reads it right after
	 * refreshing it.
	 */
	private RectF mListRect;

	public RectF getListRect() {
		// Starts from an empty RectF. RectF.union with an empty receiver simply takes the other
		// rect, so the result is the bounding box of all selected objects, or an all-zero rect for
		// an empty list. A copy is returned, so callers cannot alter the cached rect.
		mListRect = new RectF();

		for (SpenObjectBase object : mObjectList) {
			mListRect.union(object.getRect());
		}
		return new RectF(mListRect);
	}

	public void setListRect(float width, float height) {
		getListRect();

		if (mListRect != null) {

			// Each edge is scaled about the union's center so the whole group takes the requested
			// size. For example, with center 200, current width 200 and target width 400, the
			// ratio is 2, so left 100 maps to 0 and right 300 maps to 400. A zero width or height
			// leaves that ratio at 0, which collapses those edges onto the center.
			float centerX, centerY, widthRatio, heightRatio;
			widthRatio = heightRatio = 0f;
			centerX = mListRect.centerX();
			centerY = mListRect.centerY();
			if (mListRect.width() > 0)
				widthRatio = width / mListRect.width();
			if (mListRect.height() > 0)
				heightRatio = height / mListRect.height();

			for (SpenObjectBase object : mObjectList) {
				RectF rectObj = object.getRect();
				RectF rect = new RectF();

				rect.left = repositon(rectObj.left, centerX, widthRatio);
				rect.right = repositon(rectObj.right, centerX, widthRatio);
				rect.top = repositon(rectObj.top, centerY, heightRatio);
				rect.bottom = repositon(rectObj.bottom, centerY, heightRatio);

				// All objects are moved before fit, invalidate and onObjectChanged run once at the
				// end.
				object.setRect(rect, false);
			}

			fit();
			invalidate();
			onObjectChanged();
		}
	}

	/**
	 * Maps a coordinate to centerP + (orgP - centerP) * ratio. Points keep their side of the
	 * center while their distance from it scales, and a ratio of 1 returns orgP unchanged.
	 */
	private float repositon(float orgP, float centerP, float ratio) {
		float ret;
		float length = orgP - centerP;
		ret = (length * ratio) + centerP;
		return ret;
	}

	/**
	 * After the base flip, every shape image in the selection has bits 2 and 1 of its "flipState"
	 * extra toggled for each bit set in flip; each if/else pair is an XOR. For example, flipState
	 * 1 with flip 3 becomes 3 after bit 2, then 2 after bit 1. The object argument does not limit
	 * which shapes change, and onObjectChanged is not called here.
	 */
	@Override
	protected void onFlip(int flip, SpenObjectBase object) {
		super.onFlip(flip, object);
		for (SpenObjectBase object2 : mObjectList) {
			if (object2.getType() == 3) {
				int type = object2.getExtraDataInt("Type");
				if (type == ObjectConfigSpec.ObjectType.TYPE_IMAGE_SHAPE.toInt()) {
					int flipState = object2.getExtraDataInt("flipState");
					if ((flip & 2) == 2) {
						if ((flipState & 2) == 2) {
							flipState = flipState ^ 2;
						} else {
							flipState = flipState | 2;
						}
					}

					if ((flip & 1) == 1) {
						if ((flipState & 1) == 1) {
							flipState = flipState ^ 1;
						} else {
							flipState = flipState | 1;
						}
					}

					object2.setExtraDataInt("flipState", flipState);
				}
			}
		}
	}

	/**
	 * With linetype true, only shape images whose "shapeType" is SHAPE_TYPE_LINE count; with
	 * false, any shape image counts. The loop stops at the first hit and returns false for an
	 * empty list.
	 */
	public boolean isIncludeShapeObject(boolean linetype) {
		boolean isShapeobjinList = false;

		for (SpenObjectBase object : mObjectList) {
			if (object.getType() == 3) {
				int type = object.getExtraDataInt("Type");
				if (type == ObjectConfigSpec.ObjectType.TYPE_IMAGE_SHAPE.toInt()) {
					if (linetype) {
						int subtype = object.getExtraDataInt("shapeType");
						if (subtype == ObjectUtil.SHAPE_TYPE_LINE) {
							isShapeobjinList = true;
							break;
						}
					} else {
						isShapeobjinList = true;
						break;
					}
				}
			}
		}
		return isShapeobjinList;
	}

	/**
	 * When a line shape is selected, the minimum resize rect is set to 102 by 102 before the base
	 * class draws, so this draw already uses it. Nothing here resets it when a later selection has
	 * no line shape.
	 */
	@Override
	protected void onPrepareDraw(Canvas canvas) {
		boolean isShapeobjinList = isIncludeShapeObject(true);

		if (isShapeobjinList) {
			RectF minimumRect = new RectF(0f, 0f, 102f, 102f);
			setMinResizeRect(minimumRect);
		}

		super.onPrepareDraw(canvas);
	}

	/**
	 * Every setter ends here. applyChange runs only when a shape image is selected. Each shape
	 * then has its bitmap regenerated by ObjectUtil.setShapeBitmap, and only after that is the
	 * base class notified.
	 */
	@Override
	protected void onObjectChanged() {
		boolean isShapeobjinList = isIncludeShapeObject(false);

		if (isShapeobjinList) {
			super.applyChange();
		}

		for (SpenObjectBase object : mObjectList) {
			if (object.getType() == 3) {
				int type = object.getExtraDataInt("Type");
				if (type == ObjectConfigSpec.ObjectType.TYPE_IMAGE_SHAPE.toInt()) {
					ObjectUtil.setShapeBitmap(mContext, (SpenObjectImage) object);
				}
			}
		}

		super.onObjectChanged();
	}

	/**
	 * Selections holding a video or line shape get a rectangle in the shared border paint plus the
	 * "handler_icon" drawable placed by ObjectUtil.draw4Points. If that drawable cannot be loaded,
	 * no border is drawn at all. All other selections use the base border.
	 */
	@Override
	protected void onDrawBorder(Canvas canvas, RectF rect, SpenObjectBase object) {
		boolean findkeepRatioObject = findKeepRatioObject();

		if (findkeepRatioObject) {
			Drawable drawable = getDrawableImage("handler_icon");
			if (drawable != null) {
				Paint mPaint = ObjectUtil.getBorderPaint();
				canvas.drawRect(rect, mPaint);
				ObjectUtil.draw4Points(drawable, canvas, rect);
			}
		} else {
			super.onDrawBorder(canvas, rect, object);
		}

	}

	/**
	 * The base class fills touchState first. For keep-ratio selections, states 7, 4, 5 and 2 are
	 * then rewritten to 9, and every other state passes through unchanged.
	 */
	@Override
	protected void onCheckTouchPosition(RectF rect, int x, int y, SpenObjectBase object,
			SpenControlBase$CTouchState touchState) {

		boolean findkeepRatioObject = findKeepRatioObject();
		super.onCheckTouchPosition(rect, x, y, object, touchState);
		if (findkeepRatioObject) {
			if (touchState.mState == 7
					|| touchState.mState == 4
					|| touchState.mState == 5
					|| touchState.mState == 2) {
				touchState.mState = 9;
			}
		}
	}

	/**
	 * The base close runs only while touch is enabled; otherwise the call has no effect.
	 */
	@Override
	public void close() {
		if (isTouchEnabled()) {
			super.close();
		}
	}

	/**
	 * Plain images get only their per-side image border widths changed. Photo frames also switch
	 * child 0 to border type 4 and always hide the second child. Unlike setImageBorder, this
	 * leaves the "imageBorder" extra as it was.
	 */
	public void setImageBorderWidth(float left, float top, float right, float bottom) {
		for (SpenObjectBase object : mObjectList) {
			if (object.getType() == 3) {
				int type = object.getExtraDataInt("Type");
				if (type != ObjectConfigSpec.ObjectType.TYPE_IMAGE_SHAPE.toInt()
						&& type != ObjectConfigSpec.ObjectType.TYPE_IMAGE_LIST.toInt()) {
					((SpenObjectImage) object).setImageBorderWidth(left, top, right, bottom);
				}
			} else if (object.getType() == 4) {
				int type = object.getExtraDataInt("Type");
				SpenObjectContainer container = (SpenObjectContainer) object;

				if (type == ObjectConfigSpec.ObjectType.TYPE_SOR_PHOTOFRAME.toInt()) {
					SpenObjectImage object2 = null;
					SpenObjectImage object1;

					if (container.getObjectList().size() > 2) {
						object1 = (SpenObjectImage) container.getObject(0);
						object2 = (SpenObjectImage) container.getObject(2);
					} else if (container.getObjectList().size() > 1) {
						object1 = (SpenObjectImage) container.getObject(0);
						object2 = (SpenObjectImage) container.getObject(1);
					} else {
						object1 = (SpenObjectImage) container.getObject(0);
					}
					object1.setBorderType(4);
					object1.setImageBorderWidth(left, top, right, bottom);
					if (object2 != null) {
						object2.setVisibility(false);
					}
				}
			}
		}
		onObjectChanged();
	}

	/**
	 * Stores the bitmap, source rect and per-side widths on each plain image, or on child 0 of a
	 * photo frame. index is recorded as a decimal string in "imageBorder", for example 3 as "3",
	 * so getImageBorder can read it back.
	 */
	public void setImageBorder(Bitmap bitmap, Rect rect, int index, RectF rectWidth) {
		for (SpenObjectBase object : mObjectList) {
			if (object.getType() == 3) {
				int type = object.getExtraDataInt("Type");
				if (type != ObjectConfigSpec.ObjectType.TYPE_IMAGE_SHAPE.toInt()
						&& type != ObjectConfigSpec.ObjectType.TYPE_IMAGE_LIST.toInt()) {
					((SpenObjectImage) object).setImageBorder(bitmap, rect);
                    ((SpenObjectImage) object).setImageBorderWidth(rectWidth.left, rectWidth.top, rectWidth.right,
                                                                   rectWidth.bottom);
                    ((SpenObjectImage) object).setExtraDataString("imageBorder", Integer.toString(index));
				}
			} else if (object.getType() == 4) {
				int type = object.getExtraDataInt("Type");
				SpenObjectContainer container = (SpenObjectContainer) object;

				if (type == ObjectConfigSpec.ObjectType.TYPE_SOR_PHOTOFRAME.toInt()) {
					SpenObjectImage object2 = null;
					SpenObjectImage object1;

					if (container.getObjectList().size() > 2) {
						object1 = (SpenObjectImage) container.getObject(0);
						object2 = (SpenObjectImage) container.getObject(2);
					} else if (container.getObjectList().size() > 1) {
						object1 = (SpenObjectImage) container.getObject(0);
						object2 = (SpenObjectImage) container.getObject(1);
					} else {
						object1 = (SpenObjectImage) container.getObject(0);
					}

					object1.setBorderType(4);
					object1.setImageBorder(bitmap, rect);
					object1.setImageBorderWidth(rectWidth.left, rectWidth.top, rectWidth.right, rectWidth.bottom);
                    object1.setExtraDataString("imageBorder", Integer.toString(index));
					if (object2 != null) {
						object2.setVisibility(false);
					}
				}
			}
		}
		onObjectChanged();
	}

	public int getImageBorder() {
		// Returns the index parsed from the first plain image whose "imageBorder" extra is a valid
		// integer. A missing or non-numeric value makes parseInt throw; the exception is caught
		// and the search moves on to the next object. Images given a line border hold "-1" and so
		// report -1.
		int index = -1;
		for (SpenObjectBase object : mObjectList) {
			if (object.getType() == 3) {
				int type = object.getExtraDataInt("Type");
				if (type != ObjectConfigSpec.ObjectType.TYPE_IMAGE_SHAPE.toInt()
						&& type != ObjectConfigSpec.ObjectType.TYPE_IMAGE_LIST.toInt()) {
					if (index != -1) {
						return -1;
					}

					String indexStr = ((SpenObjectImage) object)
							.getExtraDataString("imageBorder");
					try {
						index = Integer.parseInt(indexStr);
					} catch (Exception e) {
						continue;
					}
					break;
				}
			} else if (object.getType() == 4) {
				int type = object.getExtraDataInt("Type");
				SpenObjectContainer container = (SpenObjectContainer) object;

				if (type == ObjectConfigSpec.ObjectType.TYPE_SOR_PHOTOFRAME.toInt()) {
                    SpenObjectImage object1 = (SpenObjectImage) container.getObject(0);
					// A photo frame whose child 0 is not border type 4 ends the search with -1 at
					// once, even if later objects hold an index.
					if (object1.getBorderType() != 4) {
						return -1;
					}
					String indexStr = object1.getExtraDataString("imageBorder");
					try {
						index = Integer.parseInt(indexStr);
                    } catch (Exception e) {
						continue;
					}
					break;
				}
			}
		}
		return index;
	}

	public float getMinStrokeSize() {

		float ret, minSize;
		// Starts at 250 and only goes down. A normal stroke caps it at its pen's minimum times 10,
		// a text box forces it to 0, and a shape caps it at 10. For example, a stroke whose pen
		// minimum is 0.5 plus a shape give min(250, 5, 10) = 5. MagicPen strokes never lower it,
		// so a selection of only those returns 250.
		ret = 250f;
		for (SpenObjectBase object : mObjectList) {
			int type = object.getType();
			if (type == 1) { // COM_SAMSUNG_BASIC_STROKE
				if (!((SpenObjectStroke) object).getPenName().equals(
						"com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
					if (ret > getMinPenSize((SpenObjectStroke) object) * 10f)
						ret = getMinPenSize((SpenObjectStroke) object) * 10f;
				}

			} else if (type == 2) { // COM_SAMSUNG_BASIC_TEXTBOX

				if (ret > 0)
					ret = 0;

			} else if (type == 3) { // COM_SAMSUNG_BASIC_IMAGE
				int imagetype = object.getExtraDataInt("Type");
				if (imagetype == ObjectConfigSpec.ObjectType.TYPE_IMAGE_SHAPE.toInt()) {
					// From 10 to 100
					if (ret > 10)
						ret = 10;
				}
			} else if (type == 4) { // COM_SAMSUNG_BASIC_CONTAINER
				SpenObjectContainer container = (SpenObjectContainer) object;
				if (container.getExtraDataInt("Type") == ObjectConfigSpec.ObjectType.TYPE_SOR_STROKEFRAME
						.toInt()) {
					// Stroke frames hold their strokes one container deeper. In each inner
					// container only the first non-MagicPen stroke is checked, because the break
					// leaves just that inner loop.
					for (SpenObjectBase object2 : container.getObjectList()) {
						if (object2 instanceof SpenObjectContainer) {
							for (SpenObjectBase object3 : ((SpenObjectContainer) object2)
									.getObjectList()) {
								if (object3 instanceof SpenObjectStroke) {
									if (!((SpenObjectStroke) object3).getPenName()
											.equals("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
										if (ret > getMinPenSize((SpenObjectStroke) object3) * 10f)
											ret = getMinPenSize((SpenObjectStroke) object3) * 10f;
										break;
									}
								}
							}
						}
					}
				} else {
					// Other containers are scanned one level deep, and again only their first
					// non-MagicPen stroke counts.
					for (SpenObjectBase object2 : container.getObjectList()) {
						if (object2 instanceof SpenObjectStroke) {
							if (!((SpenObjectStroke) object2).getPenName()
									.equals("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
								if (ret > getMinPenSize((SpenObjectStroke) object2) * 10f)
									ret = getMinPenSize((SpenObjectStroke) object2) * 10f;
								break;
							}
						}
					}
				}
			}
		}
		return ret;
	}

	public float getMaxStrokeSize() {
		float ret;
		// Starts at -1 and only goes up: a stroke contributes its pen maximum times 10, and text
		// boxes and shapes contribute 100. A result of -1 means no selected object has an
		// adjustable size, for example only MagicPen strokes or plain images.
		ret = -1f;
		for (SpenObjectBase object : mObjectList) {
			int type = object.getType();
			if (type == 1) { // COM_SAMSUNG_BASIC_STROKE
				if (!((SpenObjectStroke) object).getPenName().equals(
						"com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
					if (ret < getMaxPenSize((SpenObjectStroke) object) * 10f)
						ret = getMaxPenSize((SpenObjectStroke) object) * 10f;
				}
			} else if (type == 2) { // COM_SAMSUNG_BASIC_TEXTBOX

				if (ret < 100)
					ret = 100;

			} else if (type == 3) { // COM_SAMSUNG_BASIC_IMAGE
				int imagetype = object.getExtraDataInt("Type");
				if (imagetype == ObjectConfigSpec.ObjectType.TYPE_IMAGE_SHAPE.toInt()) {
					// From 10 to 100
					if (ret < 100)
						ret = 100;
				}
			} else if (type == 4) { // COM_SAMSUNG_BASIC_CONTAINER
				SpenObjectContainer container = (SpenObjectContainer) object;
				if (container.getExtraDataInt("Type") == ObjectConfigSpec.ObjectType.TYPE_SOR_STROKEFRAME
						.toInt()) {
					for (SpenObjectBase object2 : container.getObjectList()) {
						if (object2 instanceof SpenObjectContainer) {
							for (SpenObjectBase object3 : ((SpenObjectContainer) object2)
									.getObjectList()) {
								if (object3 instanceof SpenObjectStroke) {
									if (!((SpenObjectStroke) object3).getPenName()
											.equals("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
										if (ret < getMaxPenSize((SpenObjectStroke) object3) * 10f)
											ret = getMaxPenSize((SpenObjectStroke) object3) * 10f;
										break;
									}
								}
							}
						}
					}
				} else {
					for (SpenObjectBase object2 : container.getObjectList()) {
						if (object2 instanceof SpenObjectStroke) {
							if (!((SpenObjectStroke) object2).getPenName()
									.equals("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
								if (ret < getMaxPenSize((SpenObjectStroke) object2) * 10f)
									ret = getMaxPenSize((SpenObjectStroke) object2) * 10f;
								break;
							}
						}
					}
				}
			}
		}

		return ret;
	}

	public float getStrokeSize() {
		// Reports the size of the first matching object: pen size for strokes, line border width
		// for text boxes, or strokeWeight / 1000 for shapes. Containers do not end the outer loop,
		// so a later object in the list can replace a container's value.
		float ret = -1f;

		for (SpenObjectBase object : mObjectList) {
			int type = object.getType();
			if (type == 1) {// COM_SAMSUNG_BASIC_STROKE
				if (((SpenObjectStroke) object).getPenName().equals(
						"com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
					continue;
				}
				ret = ((SpenObjectStroke) object).getPenSize();
				break;
			} else if (type == 2) { // COM_SAMSUNG_BASIC_TEXTBOX
				ret = ((SpenObjectTextBox) object).getLineBorderWidth();
				break;
			} else if (type == 3) { // COM_SAMSUNG_BASIC_IMAGE
				int imagetype = object.getExtraDataInt("Type");
				if (imagetype == ObjectConfigSpec.ObjectType.TYPE_IMAGE_SHAPE.toInt()) {
					// strokeWeight is stored as an int in thousandths by setStrokeSize, and the
					// float division restores the fraction. For example, a stored 2500 gives 2.5.
					ret = object.getSorDataInt("strokeWeight");
					ret = ret / 1000;
					break;
				}
			} else if (type == 4) { // COM_SAMSUNG_BASIC_CONTAINER
				SpenObjectContainer container = (SpenObjectContainer) object;
				if (container.getExtraDataInt("Type") == ObjectConfigSpec.ObjectType.TYPE_SOR_STROKEFRAME
						.toInt()) {
					for (SpenObjectBase object2 : container.getObjectList()) {
						if (object2 instanceof SpenObjectContainer) {
							for (SpenObjectBase object3 : ((SpenObjectContainer) object2)
									.getObjectList()) {
								if (object3 instanceof SpenObjectStroke) {
									if (!((SpenObjectStroke) object3).getPenName()
											.equals("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
										ret = ((SpenObjectStroke) object3).getPenSize();
										break;
									}
								}
							}
						}
					}
				} else {
					for (SpenObjectBase object2 : container.getObjectList()) {
						if (object2 instanceof SpenObjectStroke) {
							if (!((SpenObjectStroke) object2).getPenName()
									.equals("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
								ret = ((SpenObjectStroke) object2).getPenSize();
								break;
							}
						}
					}
				}
			}
 		}
		return ret;
	}

	public void setStrokeSize(float size, float ratioValue) {
		// size is clamped per object into the range that getMinStrokeSize and getMaxStrokeSize use
		// for that type. It is then converted with changeToSdkLineSize and ratioValue before being
		// stored. For example, size 120 on a stroke whose pen maximum is 8 is first clamped to 80.
		float linesize = size;

		for (SpenObjectBase object : mObjectList) {
			int type = object.getType();
			// every object is clamped starting from the requested size
			float objectLineSize = linesize;
			if (type == 1) { // COM_SAMSUNG_BASIC_STROKE
				if (!((SpenObjectStroke) object).getPenName().equals(
						"com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
					float maxSize = getMaxPenSize((SpenObjectStroke) object) * 10f;
					float minSize = getMinPenSize((SpenObjectStroke) object) * 10f;
					if (objectLineSize > maxSize)
						objectLineSize = maxSize;
					else if (objectLineSize < minSize)
						objectLineSize = minSize;

					objectLineSize = ObjectUtil.changeToSdkLineSize(mContext, objectLineSize, ratioValue);
					((SpenObjectStroke) object).setPenSize(objectLineSize);
				}
				continue;
			} else if (type == 2) { // COM_SAMSUNG_BASIC_TEXTBOX

				if (objectLineSize > 100)
					objectLineSize = 100;
				else if (objectLineSize < 0)
					objectLineSize = 0;

				objectLineSize = ObjectUtil.changeToSdkLineSize(mContext, objectLineSize, ratioValue);

				SpenObjectTextBox textObject = (SpenObjectTextBox) object;
				textObject.setBorderType(1);
				textObject.setLineBorderWidth(objectLineSize);
				int colorNum = textObject.getLineBorderColor();
				// A stored border color of 0, which is fully transparent in ARGB, is replaced with
				// the colorlist_000000 resource color.
				if (colorNum == 0) {
					colorNum = mContext.getResources().getColor(R.color.colorlist_000000);
				}
				textObject.setLineBorderColor(colorNum);
				continue;

			} else if (type == 3) { // COM_SAMSUNG_BASIC_IMAGE
				int imagetype = object.getExtraDataInt("Type");
				if (imagetype == ObjectConfigSpec.ObjectType.TYPE_IMAGE_SHAPE.toInt()) {
					// From 10 to 100
					if (objectLineSize > 100)
						objectLineSize = 100;
					else if (objectLineSize < 10)
						objectLineSize = 10;

					objectLineSize = ObjectUtil.changeToSdkLineSize(mContext, objectLineSize, ratioValue);
					// The converted size is stored as an int in thousandths, with truncation:
					// 2.5678 becomes 2567.
					object.setSorDataInt("strokeWeight", (int) (objectLineSize * 1000));
				}
				continue;
			} else if (type == 4) { // COM_SAMSUNG_BASIC_CONTAINER
				SpenObjectContainer container = (SpenObjectContainer) object;
				if (container.getExtraDataInt("Type") == ObjectConfigSpec.ObjectType.TYPE_SOR_STROKEFRAME
						.toInt()) {
					for (SpenObjectBase object2 : container.getObjectList()) {
						if (object2 instanceof SpenObjectContainer) {
							for (SpenObjectBase object3 : ((SpenObjectContainer) object2)
									.getObjectList()) {
								if (object3 instanceof SpenObjectStroke) {
									if (!((SpenObjectStroke) object3).getPenName()
											.equals("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
										// Each nested stroke is clamped against its own pen's
										// range. Strokes drawn with different pens in one frame
										// can therefore end up with different sizes.
										float strokeLineSize = linesize;
										float maxSize = getMaxPenSize((SpenObjectStroke) object3) * 10f;
										float minSize = getMinPenSize((SpenObjectStroke) object3) * 10f;
										if (strokeLineSize > maxSize)
											strokeLineSize = maxSize;
										else if (strokeLineSize < minSize)
											strokeLineSize = minSize;

										((SpenObjectStroke) object3).setPenSize(ObjectUtil
												.changeToSdkLineSize(mContext, strokeLineSize, ratioValue));
									}
								}
							}
						}
					}
				} else {
					for (SpenObjectBase object2 : container.getObjectList()) {
						if (object2 instanceof SpenObjectStroke) {
							if (!((SpenObjectStroke) object2).getPenName()
									.equals("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
								float strokeLineSize = linesize;
								float maxSize = getMaxPenSize((SpenObjectStroke) object2) * 10f;
								float minSize = getMinPenSize((SpenObjectStroke) object2) * 10f;
								if (strokeLineSize > maxSize)
									strokeLineSize = maxSize;
								else if (strokeLineSize < minSize)
									strokeLineSize = minSize;

								strokeLineSize = ObjectUtil
										.changeToSdkLineSize(mContext, strokeLineSize, ratioValue);
								((SpenObjectStroke) object2).setPenSize(strokeLineSize);
							}
						}
					}
				}
			}
		}
		onObjectChanged();
	}

	/**
	 * Looks up the minimum by the stroke's pen name and returns -1 when the context or stroke is
	 * null. The callers here multiply the result by 10 before comparing or clamping.
	 */
	public float getMinPenSize(SpenObjectStroke objectStroke) {
		if (mContext != null && objectStroke != null) {
			return ObjectUtil.getPenMinSize(mContext, objectStroke.getPenName());
		}
		return -1f;
	}

	/**
	 * Counterpart of getMinPenSize for the pen's maximum, with the same -1 fallback.
	 */
	public float getMaxPenSize(SpenObjectStroke objectStroke) {
		if (mContext != null && objectStroke != null) {
			return ObjectUtil.getPenMaxSize(mContext, objectStroke.getPenName());
		}
		return -1f;
	}

	public void setStrokeColor(int color) {
		for (SpenObjectBase object : mObjectList) {
			int type = object.getType();
			if (type == 1) { // COM_SAMSUNG_BASIC_STROKE
				if (!((SpenObjectStroke) object).getPenName().equals(
						"com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
					// Top-level strokes keep their own alpha and take only the RGB of color. For
					// example, an original 0x80FF0000 with color 0xFF00FF00 becomes 0x8000FF00.
					int orgcolor = ((SpenObjectStroke) object).getColor();
					int alpha = Color.alpha(orgcolor);
					int newcolor = Color.argb(alpha, Color.red(color), Color.green(color),
							Color.blue(color));
					((SpenObjectStroke) object).setColor(newcolor);
				}
			} else if (type == 2) { // COM_SAMSUNG_BASIC_TEXTBOX
				// Text boxes get border type 1 and a line border in the full color, alpha
				// included.
				SpenObjectTextBox textObject = (SpenObjectTextBox) object;
				textObject.setBorderType(1);
				textObject.setLineBorderColor(color);

			} else if (type == 3) { // COM_SAMSUNG_BASIC_IMAGE
				int imagetype = object.getExtraDataInt("Type");
				if (imagetype == ObjectConfigSpec.ObjectType.TYPE_IMAGE_SHAPE.toInt()) {
					// Shape stroke colors are kept as hex strings in the same way as the fill, for
					// example "#ff00ff00".
					String strColor = "#" + String.format("%08x", color);
					object.setSorDataString("strokeColor", strColor);
				}
			} else if (type == 4) { // COM_SAMSUNG_BASIC_CONTAINER
				SpenObjectContainer container = (SpenObjectContainer) object;
				if (container.getExtraDataInt("Type") == ObjectConfigSpec.ObjectType.TYPE_SOR_STROKEFRAME
						.toInt()) {
					// Strokes inside a stroke frame receive color as given, alpha included, unlike
					// top-level strokes and those in other containers.
					for (SpenObjectBase object2 : container.getObjectList()) {
						if (object2 instanceof SpenObjectContainer) {
							for (SpenObjectBase object3 : ((SpenObjectContainer) object2)
									.getObjectList()) {
								if (object3 instanceof SpenObjectStroke) {
									if (!((SpenObjectStroke) object3).getPenName()
											.equals("com.samsung.android.sdk.pen.pen.preload.MagicPen"))
										((SpenObjectStroke) object3).setColor(color);
								}
							}
						}
					}
				} else {
					for (SpenObjectBase object2 : container.getObjectList()) {
						if (object2 instanceof SpenObjectStroke) {
							if (!((SpenObjectStroke) object2).getPenName()
									.equals("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
								int orgcolor = ((SpenObjectStroke) object2).getColor();
								int alpha = Color.alpha(orgcolor);
								int newcolor = Color.argb(alpha, Color.red(color),
										Color.green(color), Color.blue(color));
								((SpenObjectStroke) object2).setColor(newcolor);
							}
						}
					}
				}
			}
		}
		onObjectChanged();
	}

	public int getStrokeColor() {
		// Returns the color of the first object that has one, checking types in the same way as
		// getStrokeSize. Shapes without a strokeColor are skipped, and containers return their
		// first non-MagicPen stroke color at once. The result is 0 when nothing matches.
		int color = 0;
		for (SpenObjectBase object : mObjectList) {
			int type = object.getType();
			if (type == 1) { // COM_SAMSUNG_BASIC_STROKE
				if (((SpenObjectStroke) object).getPenName().equals(
						"com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
					continue;
				}
				color = ((SpenObjectStroke) object).getColor();
				break;
			} else if (type == 2) { // COM_SAMSUNG_BASIC_TEXTBOX
				SpenObjectTextBox textObject = (SpenObjectTextBox) object;
				color = textObject.getLineBorderColor();
				break;
			} else if (type == 3) { // COM_SAMSUNG_BASIC_IMAGE
				int imagetype = object.getExtraDataInt("Type");
				if (imagetype != ObjectConfigSpec.ObjectType.TYPE_IMAGE_SHAPE.toInt())
					continue;

				String strColor = object.getSorDataString("strokeColor");
				if (strColor == null) {
					continue;
				}
				color = VUtilString.parseColor(strColor);
				break;
			} else if (type == 4) { // COM_SAMSUNG_BASIC_CONTAINER
				SpenObjectContainer container = (SpenObjectContainer) object;
				if (container.getExtraDataInt("Type") == ObjectConfigSpec.ObjectType.TYPE_SOR_STROKEFRAME
						.toInt()) {
					for (SpenObjectBase object2 : container.getObjectList()) {
						if (object2 instanceof SpenObjectContainer) {
							for (SpenObjectBase object3 : ((SpenObjectContainer) object2)
									.getObjectList()) {
								if (object3 instanceof SpenObjectStroke) {
									if (!((SpenObjectStroke) object3).getPenName()
											.equals("com.samsung.android.sdk.pen.pen.preload.MagicPen"))
										return ((SpenObjectStroke) object3).getColor();
								}
							}
						}
					}
				} else {
					for (SpenObjectBase object2 : container.getObjectList()) {
						if (object2 instanceof SpenObjectStroke) {
							if (!((SpenObjectStroke) object2).getPenName()
									.equals("com.samsung.android.sdk.pen.pen.preload.MagicPen"))
								return ((SpenObjectStroke) object2).getColor();
						}
					}
				}
			}
		}
		return color;
	}

	public boolean findKeepRatioObject() {
		// True when any image is classified by ObjectUtil.getObjectType as TYPE_SOR_VIDEO,
		// TYPE_SOR_YOUTUBE or TYPE_SOR_VIDEOFRAME, or is a line shape. The loop keeps going after
		// a hit, and a null or empty list gives false.
		boolean isMovieObjectinList = false;
		if (mObjectList != null && !mObjectList.isEmpty()) {
			for (SpenObjectBase object : mObjectList) {
				if (object.getType() == 3) {
					ObjectConfigSpec.ObjectType objectType = ObjectUtil.getObjectType(object);
					switch (objectType) {
					case TYPE_SOR_VIDEO:
					case TYPE_SOR_YOUTUBE:
					case TYPE_SOR_VIDEOFRAME:
						isMovieObjectinList = true;
						break;
					case TYPE_IMAGE_SHAPE:
						int subtype = object.getExtraDataInt("shapeType");
						if (subtype == ObjectUtil.SHAPE_TYPE_LINE) {
							isMovieObjectinList = true;
						}
						break;
					default:
						break;
					}
				}
			}
		}
		return isMovieObjectinList;
	}

	public boolean isAllTransparentPen() {
		// Returns false at the first TYPE_STROKE_COMMON object whose pen is not MagicPen. Objects
		// of other types are ignored, so an empty list, or one with no common strokes, returns
		// true.
		boolean ret = true;
		for (SpenObjectBase object : mObjectList) {
			ObjectConfigSpec.ObjectType objectType = ObjectUtil.getObjectType(object);
			if (objectType == ObjectConfigSpec.ObjectType.TYPE_STROKE_COMMON) {
				if (!((SpenObjectStroke) object).getPenName().equals(
						"com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
					ret = false;
					break;
				}
			}
		}
		return ret;
	}
}
