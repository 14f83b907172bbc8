/*
 * Lets the user edit the properties of the objects currently selected on a pen page: text style,
 * fill, borders, stroke size and colour, image borders and overall size. It extends the SDK list
 * control, and each object is handled by its getType() code and its "Type" extra-data value.
 * setObject stores the selection and works out the stroke-size range; the setters then walk
 * objectList, change the matching objects and finish with onObjectChanged so that shape images are
 * refreshed. The text getters read the canvas text settings captured in the constructor, not the
 * selected objects, while the fill, border and stroke getters read the objects. Menu picks and
 * control resizes are forwarded to the IntListener and RectListener set by the caller.
 */
package com.samsung.android.snote.control.core.element.control.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.samsung.android.sdk.pen.SpenSettingTextInfo;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox.AlignParagraphInfo;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox.IndentLevelParagraphInfo;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox.LineSpacingParagraphInfo;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenControlBase$CTouchState;
import com.samsung.android.sdk.pen.engine.SpenControlList;
import com.samsung.android.sdk.pen.engine.SpenTextMeasure;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.ObjectType;
import com.samsung.android.snote.control.core.clipboard.ImageUtil;
import com.samsung.android.snote.control.core.object.ObjectUtil;
import com.samsung.android.snote.control.core.drawing.ui.listener.IntListener;
import com.samsung.android.snote.control.core.drawing.ui.listener.RectListener;
import com.samsung.android.snote.control.core.vml.shape.html.util.ColorParser;
import com.samsung.android.snote.control.core.note.NoteHelper;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Containers are searched one or two levels deep for strokes. A container tagged as a stroke frame
 * holds containers of strokes, and any other container holds strokes directly.
 */
public class ObjectPropertyControl extends SpenControlList {

    /**
     * Captured once in the constructor from the canvas view. Every text getter reads it and falls
     * back to -1, 0 or null when it is null, so those getters report the canvas's current text
     * settings, not the values stored on the selected text boxes.
     */
    private final SpenSettingTextInfo textSettingInfo;

    private final Context context;

    /**
     * Receives the menu index from onMenuSelected; while it is null, menu picks are ignored.
     */
    private IntListener menuSelectedListener;

    /**
     * Receives the control's new bounds after each size change; while it is null, nothing is
     * reported.
     */
    private RectListener sizeChangedListener;

    /**
     * The current selection. setObject replaces it with the caller's list by assignment, so the
     * control and the caller share one list, and every setter and getter below walks it in order.
     */
    public ArrayList<SpenObjectBase> objectList = null;

    /**
     * Rebuilt from scratch on every getListRect call, so it only holds the union from the most
     * recent call. setListSize reads it right after calling getListRect.
     */
    private RectF listRect;

    /**
     * Largest allowed stroke size for the selection as computed by setObject. It stays -1 until
     * setObject has run once.
     */
    private float maxStrokeSize = -1.0f;

    /**
     * Smallest allowed stroke size for the selection as computed by setObject. It stays -1 until
     * setObject has run once.
     */
    private float minStrokeSize = -1.0f;

    /**
     * The noteHelper must already have a canvas view, because its text settings are read here and
     * kept for the life of the control.
     */
    public ObjectPropertyControl(Context context, SpenPageDoc spenPageDoc, NoteHelper noteHelper) {
        super(context, spenPageDoc);
        this.context = context;
        // Starts with an empty list so the setters and getters can iterate before setObject is
        // called. An empty list makes every setter a no-op apart from onObjectChanged.
        this.objectList = new ArrayList<>();
        this.textSettingInfo = noteHelper.getBaseHelper().canvasView.getTextSettingInfo();
    }

    public void setOnMenuSelected(IntListener intListener) {
        this.menuSelectedListener = intListener;
    }

    @Override
    public void onMenuSelected(int i) {
        // Forwards the SDK's menu index unchanged to the registered listener.
        if (this.menuSelectedListener != null) {
            this.menuSelectedListener.onIndex(i);
        }
    }

    public void setOnControlSizeChanged(RectListener rectListener) {
        this.sizeChangedListener = rectListener;
    }

    @Override
    public void onSizeChanged(int i, int i2, int i3, int i4) {
        // Runs the superclass first so that getRect() already reflects the new size when the
        // listener is told. The listener gets a new RectF copy, so changing it does not move the
        // control.
        super.onSizeChanged(i, i2, i3, i4);
        if (this.sizeChangedListener != null) {
            this.sizeChangedListener.onRect(new RectF(getRect()));
        }
    }

    /**
     * Makes two passes over the new selection, one raising a running maximum and one lowering a
     * running minimum, and stores the results before handing the list to the superclass. Both
     * passes only tighten their bound, so the order of objects does not change the result. For
     * example, one stroke whose pen allows 0.5 to 72 plus one text box: the maximum goes -1 → 72 →
     * 100 and the minimum goes 250 → 0.5 → 0.
     */
    @Override
    public void setObject(ArrayList<SpenObjectBase> arrayList) {
        this.objectList = arrayList;
        // -1 is the starting value for the maximum, so a selection with nothing sized leaves
        // maxStrokeSize at -1.
        float f = -1.0f;
        for (SpenObjectBase spenObjectBase : this.objectList) {
            int type = spenObjectBase.getType();
            // Type 1 objects are cast to strokes by getUpperStrokeSize, which raises f to the
            // pen's maximum setting unless the pen is the MagicPen.
            if (type == 1) {
                f = getUpperStrokeSize(spenObjectBase, f);
            } else if (type == 2) {
                // Objects of type 2, cast to text boxes elsewhere in this class, raise the maximum
                // to at least 100, which matches the 100 cap that setStrokeSize applies to text
                // box borders.
                if (f < 100.0f) {
                    f = 100.0f;
                }
            } else if (type == 3) {
                // Only images tagged as shape images count. They also lift the maximum to 100, the
                // same cap setStrokeSize uses for their stroke weight.
                f = (spenObjectBase.getExtraDataInt("Type") == ObjectType.TYPE_IMAGE_SHAPE.value && f < 100.0f) ? 100.0f : f;
            } else if (type == 4) {
                SpenObjectContainer spenObjectContainer = (SpenObjectContainer) spenObjectBase;
                // A stroke frame holds containers of strokes. The break ends only the grandchild
                // loop, so the first stroke of each inner container is considered.
                if (spenObjectContainer.getExtraDataInt("Type") == ObjectType.TYPE_SOR_STROKEFRAME.value) {
                    for (SpenObjectBase child : spenObjectContainer.getObjectList()) {
                        if (child instanceof SpenObjectContainer) {
                            for (SpenObjectBase grandChild : ((SpenObjectContainer) child).getObjectList()) {
                                if (grandChild instanceof SpenObjectStroke) {
                                    f = getUpperStrokeSize(grandChild, f);
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    // In any other container only the first direct stroke child is considered;
                    // later strokes in the same container do not affect the range.
                    for (SpenObjectBase child : spenObjectContainer.getObjectList()) {
                        if (child instanceof SpenObjectStroke) {
                            f = getUpperStrokeSize(child, f);
                            break;
                        }
                    }
                }
            }
        }
        // Stored before the minimum pass so getMaxStrokeSize is ready even though super.setObject
        // runs last.
        this.maxStrokeSize = f;
        // 250 is the starting value for the minimum, so a selection with nothing sized leaves
        // minStrokeSize at 250.
        float f4 = 250.0f;
        for (SpenObjectBase spenObjectBase2 : this.objectList) {
            int type2 = spenObjectBase2.getType();
            if (type2 == 1) {
                f4 = getLowerStrokeSize(spenObjectBase2, f4);
            } else if (type2 == 2) {
                // A text box drops the minimum to 0, matching the 0 floor setStrokeSize applies to
                // text box borders.
                if (f4 > 0.0f) {
                    f4 = 0.0f;
                }
            } else if (type2 == 3) {
                // A shape image lowers the minimum to 10 when it is higher, matching the 10 floor
                // used for stroke weights in setStrokeSize.
                f4 = (spenObjectBase2.getExtraDataInt("Type") == ObjectType.TYPE_IMAGE_SHAPE.value && f4 > 10.0f) ? 10.0f : f4;
            } else if (type2 == 4) {
                SpenObjectContainer spenObjectContainer5 = (SpenObjectContainer) spenObjectBase2;
                // Same child walk as the maximum pass: the first stroke in each inner container of
                // a stroke frame, otherwise the first direct stroke child.
                if (spenObjectContainer5.getExtraDataInt("Type") == ObjectType.TYPE_SOR_STROKEFRAME.value) {
                    for (SpenObjectBase child : spenObjectContainer5.getObjectList()) {
                        if (child instanceof SpenObjectContainer) {
                            for (SpenObjectBase grandChild : ((SpenObjectContainer) child).getObjectList()) {
                                if (grandChild instanceof SpenObjectStroke) {
                                    f4 = getLowerStrokeSize(grandChild, f4);
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    for (SpenObjectBase child : spenObjectContainer5.getObjectList()) {
                        if (child instanceof SpenObjectStroke) {
                            f4 = getLowerStrokeSize(child, f4);
                            break;
                        }
                    }
                }
            }
        }
        this.minStrokeSize = f4;
        // Runs only after both bounds are stored, so anything the superclass triggers during
        // selection already sees the new range.
        super.setObject(arrayList);
    }

    /**
     * Returns the canvas text colour, or -1 when the canvas gave no text settings.
     */
    public int getTextColor() {
        return this.textSettingInfo != null ? this.textSettingInfo.color : -1;
    }

    /**
     * Sets the colour on every type 2 object, cast to a text box, and leaves all other objects
     * unchanged.
     */
    public void setTextColor(int i) {
        Iterator it = this.objectList.iterator();
        while (it.hasNext()) {
            SpenObjectBase spenObjectBase = (SpenObjectBase) it.next();
            if (spenObjectBase.getType() == 2) {
                ((SpenObjectTextBox) spenObjectBase).setTextColor(i);
            }
        }
        onObjectChanged();
    }

    /**
     * Returns the canvas text style flags, or -1 without text settings.
     */
    public int getTextStyle() {
        return this.textSettingInfo != null ? this.textSettingInfo.style : -1;
    }

    /**
     * Turns the style bits in i on (z true) or off (z false) for each text box, writing only when
     * the bits actually change. For example, with style 0b01 and i = 0b10, z true gives 0b11, and
     * from 0b11 with z false it gives 0b01.
     */
    public final void applyTextStyle(int i, boolean z) {
        Iterator it = this.objectList.iterator();
        while (it.hasNext()) {
            SpenObjectBase spenObjectBase = (SpenObjectBase) it.next();
            if (spenObjectBase.getType() == 2) {
                SpenObjectTextBox spenObjectTextBox = (SpenObjectTextBox) spenObjectBase;
                int textStyle = spenObjectTextBox.getTextStyle();
                if (z) {
                    // Writes only when at least one bit of i is missing, so a box that already has
                    // the whole style is left as it is.
                    if ((textStyle & i) != i) {
                        // Masking to 16 bits before the char cast keeps the value within char
                        // range.
                        spenObjectTextBox.setTextStyle((char) ((textStyle & 65535) | i));
                    }
                } else if ((textStyle & i) == i) {
                    spenObjectTextBox.setTextStyle((char) ((textStyle & 65535) ^ i));
                }
            }
        }
        onObjectChanged();
    }

    /**
     * Returns the canvas text size, or -1 without text settings.
     */
    public float getTextSize() {
        return this.textSettingInfo != null ? this.textSettingInfo.size : -1.0f;
    }

    /**
     * After changing the font size, each text box's height is remeasured so its frame follows the
     * new text.
     */
    public void setTextSize(float f) {
        Iterator it = this.objectList.iterator();
        while (it.hasNext()) {
            SpenObjectBase spenObjectBase = (SpenObjectBase) it.next();
            if (spenObjectBase.getType() == 2) {
                SpenObjectTextBox spenObjectTextBox = (SpenObjectTextBox) spenObjectBase;
                spenObjectTextBox.setFontSize(f);
                // A new measurer is set up for each box so the height comes from that box's own
                // text and font.
                SpenTextMeasure spenTextMeasure = new SpenTextMeasure();
                spenTextMeasure.setObjectText(spenObjectTextBox);
                RectF rect = spenObjectTextBox.getRect();
                // Only the bottom edge moves. The top and the width stay as they were, so the box
                // grows or shrinks downward.
                rect.bottom = rect.top + spenTextMeasure.getHeight();
                spenObjectTextBox.setRect(rect, false);
                // Refits and redraws the control inside the loop, once for each text box resized,
                // so the selection frame follows each changed rectangle.
                fit();
                invalidate();
            }
        }
        onObjectChanged();
    }

    /**
     * Returns the canvas font name, or null without text settings.
     */
    public String getTextFont() {
        return this.textSettingInfo != null ? this.textSettingInfo.font : null;
    }

    /**
     * Applies the font name to every text box in the selection.
     */
    public void setTextFont(String str) {
        Iterator it = this.objectList.iterator();
        while (it.hasNext()) {
            SpenObjectBase spenObjectBase = (SpenObjectBase) it.next();
            if (spenObjectBase.getType() == 2) {
                ((SpenObjectTextBox) spenObjectBase).setFont(str);
            }
        }
        onObjectChanged();
    }

    /**
     * Returns the canvas text direction, or 0 without text settings.
     */
    public int getStringDirection() {
        return this.textSettingInfo != null ? this.textSettingInfo.direction : 0;
    }

    /**
     * The direction is narrowed to a char before being stored on each text box.
     */
    public void setStringDirection(int i) {
        Iterator it = this.objectList.iterator();
        while (it.hasNext()) {
            SpenObjectBase spenObjectBase = (SpenObjectBase) it.next();
            if (spenObjectBase.getType() == 2) {
                ((SpenObjectTextBox) spenObjectBase).setTextDirection((char) i);
            }
        }
        onObjectChanged();
    }

    /**
     * Returns the canvas alignment, or -1 without text settings.
     */
    public int getTextAlign() {
        return this.textSettingInfo != null ? this.textSettingInfo.align : -1;
    }

    /**
     * Appends an alignment paragraph from position 0 to the end of each box's text, so the whole
     * text takes the new alignment. A box with null text gets the range 0 to 0.
     */
    public void setTextAlign(int i) {
        Iterator it = this.objectList.iterator();
        while (it.hasNext()) {
            SpenObjectBase spenObjectBase = (SpenObjectBase) it.next();
            if (spenObjectBase.getType() == 2) {
                SpenObjectTextBox.AlignParagraphInfo spenObjectTextBox$AlignParagraphInfo = new SpenObjectTextBox.AlignParagraphInfo();
                spenObjectTextBox$AlignParagraphInfo.startPos = 0;
                String text = ((SpenObjectTextBox) spenObjectBase).getText();
                if (text != null) {
                    spenObjectTextBox$AlignParagraphInfo.endPos = text.length();
                } else {
                    spenObjectTextBox$AlignParagraphInfo.endPos = 0;
                }
                spenObjectTextBox$AlignParagraphInfo.align = (char) i;
                ((SpenObjectTextBox) spenObjectBase).appendParagraph(spenObjectTextBox$AlignParagraphInfo);
            }
        }
        onObjectChanged();
    }

    /**
     * Returns the canvas line spacing, or -1 without text settings.
     */
    public float getTextLineSpacing() {
        return this.textSettingInfo != null ? this.textSettingInfo.lineSpacing : -1.0f;
    }

    /**
     * The arguments are passed to the text box in swapped order: i as the spacing type, then f as
     * the spacing value.
     */
    public final void setTextLineSpacing(float f, int i) {
        Iterator it = this.objectList.iterator();
        while (it.hasNext()) {
            SpenObjectBase spenObjectBase = (SpenObjectBase) it.next();
            if (spenObjectBase.getType() == 2) {
                ((SpenObjectTextBox) spenObjectBase).setTextLineSpacingInfo(i, f);
            }
        }
        onObjectChanged();
    }

    /**
     * Returns the canvas line-spacing type, or -1 without text settings.
     */
    public int getTextLineSpacingMode() {
        return this.textSettingInfo != null ? this.textSettingInfo.lineSpacingType : -1;
    }

    /**
     * Appends a line-spacing paragraph whose end position is the text length when there is text,
     * carrying the new spacing type narrowed to a char.
     */
    public void setTextLineSpacingMode(int i) {
        Iterator it = this.objectList.iterator();
        while (it.hasNext()) {
            SpenObjectBase spenObjectBase = (SpenObjectBase) it.next();
            if (spenObjectBase.getType() == 2) {
                SpenObjectTextBox.LineSpacingParagraphInfo spenObjectTextBox$LineSpacingParagraphInfo = new SpenObjectTextBox.LineSpacingParagraphInfo();
                String text = ((SpenObjectTextBox) spenObjectBase).getText();
                if (text != null) {
                    spenObjectTextBox$LineSpacingParagraphInfo.endPos = text.length();
                } else {
                    spenObjectTextBox$LineSpacingParagraphInfo.startPos = 0;
                }
                spenObjectTextBox$LineSpacingParagraphInfo.type = (char) i;
                ((SpenObjectTextBox) spenObjectBase).appendParagraph(spenObjectTextBox$LineSpacingParagraphInfo);
            }
        }
        onObjectChanged();
    }

    /**
     * Returns the canvas indent level, or -1 without text settings.
     */
    public int getTextLineIndent() {
        return this.textSettingInfo != null ? this.textSettingInfo.lineIndent : -1;
    }

    /**
     * Appends an indent paragraph starting at 0 and ending at the text length when the box has
     * text.
     */
    public void setTextLineIndent(int i) {
        Iterator it = this.objectList.iterator();
        while (it.hasNext()) {
            SpenObjectBase spenObjectBase = (SpenObjectBase) it.next();
            if (spenObjectBase.getType() == 2) {
                SpenObjectTextBox.IndentLevelParagraphInfo spenObjectTextBox$IndentLevelParagraphInfo = new SpenObjectTextBox.IndentLevelParagraphInfo();
                spenObjectTextBox$IndentLevelParagraphInfo.startPos = 0;
                String text = ((SpenObjectTextBox) spenObjectBase).getText();
                if (text != null) {
                    spenObjectTextBox$IndentLevelParagraphInfo.endPos = text.length();
                }
                spenObjectTextBox$IndentLevelParagraphInfo.indentLevel = i;
                ((SpenObjectTextBox) spenObjectBase).appendParagraph(spenObjectTextBox$IndentLevelParagraphInfo);
            }
        }
        onObjectChanged();
    }

    /**
     * Text boxes take the colour as their background. Shape images store it as a hex string under
     * "fillColor", which onObjectChanged then uses to redraw the shape. Other objects are not
     * touched.
     */
    public void setFill(int i) {
        Iterator it = this.objectList.iterator();
        while (it.hasNext()) {
            SpenObjectBase spenObjectBase = (SpenObjectBase) it.next();
            int type = spenObjectBase.getType();
            // Type 2 objects are treated as text boxes here.
            if (type == 2) {
                ((SpenObjectTextBox) spenObjectBase).setBackgroundColor(i);
            } else if (type == 3 && spenObjectBase.getExtraDataInt("Type") == ObjectType.TYPE_IMAGE_SHAPE.value) {
                // Shape images store colours as hex strings of eight digits with the alpha byte,
                // so 0x00FF0000 becomes "#00ff0000".
                spenObjectBase.setSorDataString("fillColor", "#" + String.format("%08x", i));
            }
        }
        onObjectChanged();
    }

    /**
     * Returns the fill of the first text box or shape image that has one, and 0 when none does.
     */
    public int getFill() {
        int backgroundColor;
        Iterator it = this.objectList.iterator();
        while (true) {
            if (!it.hasNext()) {
                // An empty selection, or one with no text box or filled shape image, reports 0.
                backgroundColor = 0;
                break;
            }
            SpenObjectBase spenObjectBase = (SpenObjectBase) it.next();
            int type = spenObjectBase.getType();
            if (type == 2) {
                backgroundColor = ((SpenObjectTextBox) spenObjectBase).getBackgroundColor();
                break;
            } else if (type == 3 && spenObjectBase.getExtraDataInt("Type") == ObjectType.TYPE_IMAGE_SHAPE.value) {
                // A shape image with no stored fill string is skipped and the search goes on to
                // the next object.
                String sorDataString = spenObjectBase.getSorDataString("fillColor");
                if (sorDataString != null) {
                    // The stored string is parsed back into a colour int, mirroring the hex string
                    // written by setFill.
                    backgroundColor = ColorParser.parseColor(sorDataString);
                    break;
                }
            }
        }
        return backgroundColor;
    }

    /**
     * Sets a line border of width f on plain images, on the main image of photo frames and on the
     * second child of formula containers. The "imageBorder" marker is set to "-1" each time, which
     * getImageBorder later reads back.
     */
    public void setBorderWidth(float f) {
        Iterator it = this.objectList.iterator();
        while (it.hasNext()) {
            SpenObjectBase spenObjectBase = (SpenObjectBase) it.next();
            if (spenObjectBase.getType() == 3) {
                int extraDataInt = spenObjectBase.getExtraDataInt("Type");
                // Shape, list, video, online video, rating and video frame images are left out, so
                // only the remaining image kinds get a border.
                if (!(extraDataInt == ObjectType.TYPE_IMAGE_SHAPE.value || extraDataInt == ObjectType.TYPE_IMAGE_LIST.value || extraDataInt == ObjectType.TYPE_SOR_VIDEO.value || extraDataInt == ObjectType.TYPE_SOR_YOUTUBE.value || extraDataInt == ObjectType.TYPE_SOR_RATING.value || extraDataInt == ObjectType.TYPE_SOR_VIDEOFRAME.value)) {
                    SpenObjectImage spenObjectImage = (SpenObjectImage) spenObjectBase;
                    spenObjectImage.setBorderType(1);
                    spenObjectImage.setLineBorderWidth(f);
                    // Storing -1 here replaces any earlier image-border index left by
                    // setImageBorder.
                    spenObjectImage.setExtraDataString("imageBorder", Integer.toString(-1));
                }
            } else if (spenObjectBase.getType() == 4) {
                int extraDataInt2 = spenObjectBase.getExtraDataInt("Type");
                SpenObjectContainer spenObjectContainer = (SpenObjectContainer) spenObjectBase;
                // Child 0 of a photo frame takes the border. Child 2 when there are more than two
                // children, otherwise child 1, is a second image that is shown only while the
                // width is 0.
                if (extraDataInt2 == ObjectType.TYPE_SOR_PHOTOFRAME.value) {
                    SpenObjectImage spenObjectImage2;
                    SpenObjectImage spenObjectImage3;
                    // A one-child frame has no second image, so only child 0 is changed.
                    if (spenObjectContainer.getObjectList().size() > 2) {
                        spenObjectImage2 = (SpenObjectImage) spenObjectContainer.getObject(0);
                        spenObjectImage3 = (SpenObjectImage) spenObjectContainer.getObject(2);
                    } else if (spenObjectContainer.getObjectList().size() > 1) {
                        spenObjectImage2 = (SpenObjectImage) spenObjectContainer.getObject(0);
                        spenObjectImage3 = (SpenObjectImage) spenObjectContainer.getObject(1);
                    } else {
                        spenObjectImage2 = (SpenObjectImage) spenObjectContainer.getObject(0);
                        spenObjectImage3 = null;
                    }
                    // For example, width 0 with three children makes child 2 visible, while width
                    // 3 hides it. With no second image the visibility step is skipped.
                    if (f != 0.0f || spenObjectImage3 == null) {
                        if (spenObjectImage3 != null) {
                            spenObjectImage3.setVisibility(false);
                        }
                    } else {
                        spenObjectImage3.setVisibility(true);
                    }
                    spenObjectImage2.setBorderType(1);
                    spenObjectImage2.setLineBorderWidth(f);
                    spenObjectImage2.setExtraDataString("imageBorder", Integer.toString(-1));
                } else if (extraDataInt2 == ObjectType.TYPE_IMAGE_FORMULAR.value) {
                    SpenObjectImage spenObjectImage4 = (SpenObjectImage) spenObjectContainer.getObject(1);
                    spenObjectImage4.setBorderType(1);
                    spenObjectImage4.setLineBorderWidth(f);
                    spenObjectImage4.setExtraDataString("imageBorder", Integer.toString(-1));
                }
            }
        }
        onObjectChanged();
    }

    /**
     * The loop keeps overwriting f, so the result is the width of the last qualifying object in
     * the list, or 0 when none qualifies.
     */
    public float getBorderWidth() {
        float f = 0.0f;
        Iterator it = this.objectList.iterator();
        while (true) {
            // f2 holds the value carried over from earlier objects, so a non-qualifying object
            // keeps it unchanged.
            float f2 = f;
            if (!it.hasNext()) {
                return f2;
            }
            SpenObjectBase spenObjectBase = (SpenObjectBase) it.next();
            if (spenObjectBase.getType() == 3) {
                int extraDataInt = spenObjectBase.getExtraDataInt("Type");
                // Shape and list images keep the previous value. Every other type 3 object is cast
                // to an image and gives its line border width.
                f = (extraDataInt == ObjectType.TYPE_IMAGE_SHAPE.value || extraDataInt == ObjectType.TYPE_IMAGE_LIST.value) ? f2 : ((SpenObjectImage) spenObjectBase).getLineBorderWidth();
            } else if (spenObjectBase.getType() == 4) {
                int extraDataInt2 = spenObjectBase.getExtraDataInt("Type");
                SpenObjectContainer spenObjectContainer = (SpenObjectContainer) spenObjectBase;
                // Only photo frames among containers give a width, and it is read from child 0,
                // the same child setBorderWidth writes.
                f = extraDataInt2 == ObjectType.TYPE_SOR_PHOTOFRAME.value ? ((SpenObjectImage) spenObjectContainer.getObject(0)).getLineBorderWidth() : f2;
            } else {
                f = f2;
            }
        }
    }

    /**
     * Works like getBorderWidth: the last qualifying object wins, and -1 is returned when nothing
     * qualifies.
     */
    public int getBorderColor() {
        int i = -1;
        Iterator it = this.objectList.iterator();
        while (true) {
            int i2 = i;
            if (!it.hasNext()) {
                return i2;
            }
            SpenObjectBase spenObjectBase = (SpenObjectBase) it.next();
            if (spenObjectBase.getType() == 3) {
                int extraDataInt = spenObjectBase.getExtraDataInt("Type");
                i = (extraDataInt == ObjectType.TYPE_IMAGE_SHAPE.value || extraDataInt == ObjectType.TYPE_IMAGE_LIST.value) ? i2 : ((SpenObjectImage) spenObjectBase).getLineBorderColor();
            } else if (spenObjectBase.getType() == 4) {
                int extraDataInt2 = spenObjectBase.getExtraDataInt("Type");
                SpenObjectContainer spenObjectContainer = (SpenObjectContainer) spenObjectBase;
                i = extraDataInt2 == ObjectType.TYPE_SOR_PHOTOFRAME.value ? ((SpenObjectImage) spenObjectContainer.getObject(0)).getLineBorderColor() : i2;
            } else {
                i = i2;
            }
        }
    }

    /**
     * Applies the border colour to the same objects as setBorderWidth, switches them to border
     * type 1 and marks "imageBorder" as "-1".
     */
    public void setBorderColor(int i) {
        Iterator it = this.objectList.iterator();
        while (it.hasNext()) {
            SpenObjectBase spenObjectBase = (SpenObjectBase) it.next();
            if (spenObjectBase.getType() == 3) {
                int extraDataInt = spenObjectBase.getExtraDataInt("Type");
                if (!(extraDataInt == ObjectType.TYPE_IMAGE_SHAPE.value || extraDataInt == ObjectType.TYPE_IMAGE_LIST.value || extraDataInt == ObjectType.TYPE_SOR_VIDEO.value || extraDataInt == ObjectType.TYPE_SOR_YOUTUBE.value || extraDataInt == ObjectType.TYPE_SOR_RATING.value || extraDataInt == ObjectType.TYPE_SOR_VIDEOFRAME.value)) {
                    SpenObjectImage spenObjectImage = (SpenObjectImage) spenObjectBase;
                    spenObjectImage.setBorderType(1);
                    spenObjectImage.setLineBorderColor(i);
                    spenObjectImage.setExtraDataString("imageBorder", Integer.toString(-1));
                }
            } else if (spenObjectBase.getType() == 4) {
                int extraDataInt2 = spenObjectBase.getExtraDataInt("Type");
                SpenObjectContainer spenObjectContainer = (SpenObjectContainer) spenObjectBase;
                if (extraDataInt2 == ObjectType.TYPE_SOR_PHOTOFRAME.value) {
                    SpenObjectImage spenObjectImage2;
                    SpenObjectImage spenObjectImage3;
                    if (spenObjectContainer.getObjectList().size() > 2) {
                        spenObjectImage2 = (SpenObjectImage) spenObjectContainer.getObject(0);
                        spenObjectImage3 = (SpenObjectImage) spenObjectContainer.getObject(2);
                    } else if (spenObjectContainer.getObjectList().size() > 1) {
                        spenObjectImage2 = (SpenObjectImage) spenObjectContainer.getObject(0);
                        spenObjectImage3 = (SpenObjectImage) spenObjectContainer.getObject(1);
                    } else {
                        spenObjectImage2 = (SpenObjectImage) spenObjectContainer.getObject(0);
                        spenObjectImage3 = null;
                    }
                    // The photo frame's second image is hidden only when it has a border width
                    // above 0. Unlike setBorderWidth, it is never made visible here.
                    if (spenObjectImage3 != null && spenObjectImage3.getLineBorderWidth() > 0.0f) {
                        spenObjectImage3.setVisibility(false);
                    }
                    spenObjectImage2.setBorderType(1);
                    spenObjectImage2.setLineBorderColor(i);
                    spenObjectImage2.setExtraDataString("imageBorder", Integer.toString(-1));
                } else if (extraDataInt2 == ObjectType.TYPE_IMAGE_FORMULAR.value) {
                    SpenObjectImage spenObjectImage4 = (SpenObjectImage) spenObjectContainer.getObject(1);
                    spenObjectImage4.setBorderType(1);
                    spenObjectImage4.setLineBorderColor(i);
                    spenObjectImage4.setExtraDataString("imageBorder", Integer.toString(-1));
                }
            }
        }
        onObjectChanged();
    }

    /**
     * Builds the bounding box of every selected object. An empty selection gives an all-zero
     * rectangle.
     */
    public RectF getListRect() {
        // A fresh empty rectangle each time, so objects removed since the last call no longer
        // count.
        this.listRect = new RectF();
        Iterator it = this.objectList.iterator();
        while (it.hasNext()) {
            // RectF.union copies the first non-empty rectangle into an empty one and ignores empty
            // inputs, so zero-size objects do not pull the box toward the origin.
            this.listRect.union(((SpenObjectBase) it.next()).getRect());
        }
        // Returns a copy so callers cannot change the field that setListSize relies on.
        return new RectF(this.listRect);
    }

    /**
     * Resizes the whole selection to width f and height f2 by scaling every object's rectangle
     * about the centre of the current bounding box. The box keeps its centre and gets the
     * requested size.
     */
    public final void setListSize(float f, float f2) {
        float f3;
        float f4;
        RectF rectF = null;
        // Called for its side effect of refreshing listRect; the returned copy is not needed here.
        getListRect();
        if (this.listRect != null) {
            float centerX = this.listRect.centerX();
            float centerY = this.listRect.centerY();
            // A zero-width or zero-height selection gets a factor of 0, which collapses that axis
            // onto the centre line instead of dividing by zero.
            if (this.listRect.width() > 0.0f) {
                f3 = f / this.listRect.width();
            } else {
                f3 = 0.0f;
            }
            if (this.listRect.height() > 0.0f) {
                f4 = f2 / this.listRect.height();
            } else {
                f4 = 0.0f;
            }
            // Each object is scaled by the same factors about the shared centre, so the gaps
            // between objects scale with them.
            Iterator it = this.objectList.iterator();
            while (it.hasNext()) {
                SpenObjectBase spenObjectBase = (SpenObjectBase) it.next();
                RectF rect = spenObjectBase.getRect();
                rectF = new RectF();
                rectF.left = scaleAround(rect.left, centerX, f3);
                rectF.right = scaleAround(rect.right, centerX, f3);
                rectF.top = scaleAround(rect.top, centerY, f4);
                rectF.bottom = scaleAround(rect.bottom, centerY, f4);
                spenObjectBase.setRect(rectF, false);
            }
            // fit, invalidate and onObjectChanged run once after all rectangles are set, not once
            // per object.
            fit();
            invalidate();
            onObjectChanged();
        }
    }

    // Scales a coordinate by the given factor relative to a center.
    private static float scaleAround(float f, float f2, float f3) {
        // For example, with centre 200 and factor 2, a left edge at 100 maps to 2 × (100 − 200) +
        // 200 = 0 and a right edge at 300 maps to 400.
        return (f3 * (f - f2)) + f2;
    }

    /**
     * After the superclass flips the objects, each shape image's "flipState" bits are toggled to
     * match the flip flags in i, so the state the shape is redrawn from tracks the flip.
     */
    @Override
    protected void onFlip(int i, SpenObjectBase spenObjectBase) {
        super.onFlip(i, spenObjectBase);
        Iterator it = this.objectList.iterator();
        while (it.hasNext()) {
            SpenObjectBase spenObjectBase2 = (SpenObjectBase) it.next();
            if (spenObjectBase2.getType() == 3 && spenObjectBase2.getExtraDataInt("Type") == ObjectType.TYPE_IMAGE_SHAPE.value) {
                int extraDataInt = spenObjectBase2.getExtraDataInt("flipState");
                // The test and choice together just toggle bit 2: set it when clear, clear it when
                // set. Bit 1 below works the same way, so state 0 flipped with i = 3 becomes 3,
                // and flipping again gives 0.
                if ((i & 2) == 2) {
                    extraDataInt = (extraDataInt & 2) == 2 ? extraDataInt ^ 2 : extraDataInt | 2;
                }
                if ((i & 1) == 1) {
                    extraDataInt = (extraDataInt & 1) == 1 ? extraDataInt ^ 1 : extraDataInt | 1;
                }
                spenObjectBase2.setExtraDataInt("flipState", extraDataInt);
            }
        }
    }

    /**
     * With z false, reports whether any shape image is selected. With z true, reports whether a
     * shape image whose "shapeType" is ObjectUtil.SHAPE_TYPE_LINE is selected.
     */
    private boolean hasShapeImage(boolean z) {
        boolean z2 = false;
        for (SpenObjectBase spenObjectBase : this.objectList) {
            if (spenObjectBase.getType() == 3 && spenObjectBase.getExtraDataInt("Type") == ObjectType.TYPE_IMAGE_SHAPE.value) {
                if (z) {
                    // z2 is only ever switched on, so once a line shape is found later objects
                    // cannot clear it.
                    z2 = spenObjectBase.getExtraDataInt("shapeType") == ObjectUtil.SHAPE_TYPE_LINE ? true : z2;
                    continue;
                }
                z2 = true;
            }
        }
        return z2;
    }

    /**
     * Sets the minimum resize rectangle before the superclass prepares drawing, so it is in force
     * for the drawing and resizing that follow.
     */
    @Override
    protected void onPrepareDraw(Canvas canvas) {
        if (hasShapeImage(true)) {
            // 102 by 102 is applied only when a line shape is selected; otherwise the superclass's
            // current minimum is kept.
            setMinResizeRect(new RectF(0.0f, 0.0f, 102.0f, 102.0f));
        }
        super.onPrepareDraw(canvas);
    }

    /**
     * Every setter in this class ends here, so this is where shape images get redrawn from their
     * edited data before the superclass is notified.
     */
    @Override
    protected void onObjectChanged() {
        // The superclass's applyChange is called only when a shape image is present; for other
        // selections it is skipped.
        if (hasShapeImage(false)) {
            super.applyChange();
        }
        for (SpenObjectBase spenObjectBase : this.objectList) {
            if (spenObjectBase.getType() == 3 && spenObjectBase.getExtraDataInt("Type") == ObjectType.TYPE_IMAGE_SHAPE.value) {
                // Each shape image is redrawn from its stored data, such as "fillColor",
                // "strokeColor", "strokeWeight" and "flipState".
                ImageUtil.refreshShapeImage(this.context, (SpenObjectImage) spenObjectBase);
            }
        }
        // The superclass is called last, after the shape images have been redrawn.
        super.onObjectChanged();
    }

    /**
     * When useHandlerBorder is true, the normal border is replaced by a selection rectangle with
     * corner handles drawn from the "handler_icon" image.
     */
    @Override
    protected void onDrawBorder(Canvas canvas, RectF rectF, SpenObjectBase spenObjectBase) {
        if (useHandlerBorder()) {
            Drawable drawableImage = getDrawableImage("handler_icon");
            // If that drawable cannot be loaded, nothing is drawn, and the superclass border is
            // not used as a fallback.
            if (drawableImage != null) {
                canvas.drawRect(rectF, ImageUtil.createSelectionPaint());
                ImageUtil.drawCornerHandles(drawableImage, canvas, rectF);
            }
        } else {
            super.onDrawBorder(canvas, rectF, spenObjectBase);
        }
    }

    /**
     * For selections that use the handler border, some touch states the superclass reports are
     * turned into state 9.
     */
    @Override
    protected void onCheckTouchPosition(RectF rectF, int i, int i2, SpenObjectBase spenObjectBase, SpenControlBase$CTouchState spenControlBase$CTouchState) {
        // Computed before calling the superclass, so the choice depends on the selection as it was
        // when the touch arrived.
        boolean handlerBorder = useHandlerBorder();
        super.onCheckTouchPosition(rectF, i, i2, spenObjectBase, spenControlBase$CTouchState);
        // Only states 7, 4, 5 and 2 are remapped; every other state from the superclass is passed
        // through.
        if (handlerBorder && (spenControlBase$CTouchState.mState == 7 || spenControlBase$CTouchState.mState == 4 || spenControlBase$CTouchState.mState == 5 || spenControlBase$CTouchState.mState == 2)) {
            spenControlBase$CTouchState.mState = 9;
        }
    }

    /**
     * Does nothing while touch is disabled, so the control stays open until touch is enabled
     * again.
     */
    @Override
    public void close() {
        if (isTouchEnabled()) {
            super.close();
        }
    }

    /**
     * Gives every qualifying image a border of type 4 from bitmap, with the source rectangle rect
     * and the edge widths taken from the four sides of rectF. It stores i as the "imageBorder"
     * marker so getImageBorder can return it.
     */
    public final void setImageBorder(Bitmap bitmap, Rect rect, int i, RectF rectF) {
        for (SpenObjectBase spenObjectBase : this.objectList) {
            if (spenObjectBase.getType() == 3) {
                int extraDataInt = spenObjectBase.getExtraDataInt("Type");
                if (!(extraDataInt == ObjectType.TYPE_IMAGE_SHAPE.value || extraDataInt == ObjectType.TYPE_IMAGE_LIST.value || extraDataInt == ObjectType.TYPE_SOR_VIDEO.value || extraDataInt == ObjectType.TYPE_SOR_YOUTUBE.value || extraDataInt == ObjectType.TYPE_SOR_RATING.value || extraDataInt == ObjectType.TYPE_SOR_VIDEOFRAME.value)) {
                    SpenObjectImage spenObjectImage = (SpenObjectImage) spenObjectBase;
                    // The same kinds of image as in setBorderWidth are left out: shape, list,
                    // video, online video, rating and video frame.
                    spenObjectImage.setBorderType(4);
                    spenObjectImage.setImageBorder(bitmap, rect);
                    spenObjectImage.setImageBorderWidth(rectF.left, rectF.top, rectF.right, rectF.bottom);
                    // The index is stored as a decimal string, for example 3 becomes "3", and
                    // getImageBorder parses it back.
                    spenObjectImage.setExtraDataString("imageBorder", Integer.toString(i));
                }
            } else if (spenObjectBase.getType() == 4) {
                int extraDataInt2 = spenObjectBase.getExtraDataInt("Type");
                SpenObjectContainer spenObjectContainer = (SpenObjectContainer) spenObjectBase;
                if (extraDataInt2 == ObjectType.TYPE_SOR_PHOTOFRAME.value) {
                    SpenObjectImage spenObjectImage2;
                    SpenObjectImage spenObjectImage3;
                    if (spenObjectContainer.getObjectList().size() > 2) {
                        spenObjectImage2 = (SpenObjectImage) spenObjectContainer.getObject(0);
                        spenObjectImage3 = (SpenObjectImage) spenObjectContainer.getObject(2);
                    } else if (spenObjectContainer.getObjectList().size() > 1) {
                        spenObjectImage2 = (SpenObjectImage) spenObjectContainer.getObject(0);
                        spenObjectImage3 = (SpenObjectImage) spenObjectContainer.getObject(1);
                    } else {
                        spenObjectImage2 = (SpenObjectImage) spenObjectContainer.getObject(0);
                        spenObjectImage3 = null;
                    }
                    spenObjectImage2.setBorderType(4);
                    spenObjectImage2.setImageBorder(bitmap, rect);
                    spenObjectImage2.setImageBorderWidth(rectF.left, rectF.top, rectF.right, rectF.bottom);
                    spenObjectImage2.setExtraDataString("imageBorder", Integer.toString(i));
                    // The photo frame's second image is always hidden when an image border is
                    // applied.
                    if (spenObjectImage3 != null) {
                        spenObjectImage3.setVisibility(false);
                    }
                } else if (extraDataInt2 == ObjectType.TYPE_IMAGE_FORMULAR.value) {
                    SpenObjectImage spenObjectImage4 = (SpenObjectImage) spenObjectContainer.getObject(1);
                    spenObjectImage4.setBorderType(4);
                    spenObjectImage4.setImageBorder(bitmap, rect);
                    spenObjectImage4.setImageBorderWidth(rectF.left, rectF.top, rectF.right, rectF.bottom);
                    spenObjectImage4.setExtraDataString("imageBorder", Integer.toString(i));
                }
            }
        }
        onObjectChanged();
    }

    /**
     * Returns the stored "imageBorder" index of the first object that can have one. The value
     * comes from plain images whatever their border type, and from photo frames and formula
     * containers only when their border type is 4.
     */
    public int getImageBorder() {
        int i = -1;
        for (SpenObjectBase spenObjectBase : this.objectList) {
            if (spenObjectBase.getType() == 3) {
                int extraDataInt = spenObjectBase.getExtraDataInt("Type");
                // Shape and list images are skipped entirely, as is any object that is neither
                // type 3 nor type 4.
                if (extraDataInt == ObjectType.TYPE_IMAGE_SHAPE.value || extraDataInt == ObjectType.TYPE_IMAGE_LIST.value) {
                    continue;
                }
                String extraDataString = ((SpenObjectImage) spenObjectBase).getExtraDataString("imageBorder");
                // A missing or non-numeric marker makes parseInt throw, and the search moves on to
                // the next object instead of returning.
                try {
                    i = Integer.parseInt(extraDataString);
                } catch (Exception e) {
                    continue;
                }
            } else {
                if (spenObjectBase.getType() != 4) {
                    continue;
                }
                int extraDataInt2 = spenObjectBase.getExtraDataInt("Type");
                SpenObjectContainer spenObjectContainer = (SpenObjectContainer) spenObjectBase;
                if (extraDataInt2 == ObjectType.TYPE_SOR_PHOTOFRAME.value) {
                    SpenObjectImage spenObjectImage = (SpenObjectImage) spenObjectContainer.getObject(0);
                    // When the frame's main image does not have border type 4, the method still
                    // returns, giving the value found so far, which is -1 unless an earlier object
                    // failed to parse.
                    if (spenObjectImage.getBorderType() == 4) {
                        String extraDataString2 = spenObjectImage.getExtraDataString("imageBorder");
                        try {
                            i = Integer.parseInt(extraDataString2);
                        } catch (Exception e2) {
                            continue;
                        }
                    }
                } else {
                    if (extraDataInt2 != ObjectType.TYPE_IMAGE_FORMULAR.value) {
                        continue;
                    }
                    SpenObjectImage spenObjectImage2 = (SpenObjectImage) spenObjectContainer.getObject(1);
                    if (spenObjectImage2.getBorderType() == 4) {
                        String extraDataString3 = spenObjectImage2.getExtraDataString("imageBorder");
                        try {
                            i = Integer.parseInt(extraDataString3);
                        } catch (Exception e3) {
                            continue;
                        }
                    }
                }
            }
            // Reached by the first object that gets past the filters, so at most one object
            // decides the result.
            return i;
        }
        // An empty selection, or one where no object qualifies or every qualifying marker fails to
        // parse, gives -1.
        return -1;
    }

    /**
     * Reports the lower bound computed by setObject: -1 before the first call, 250 when nothing in
     * the selection lowered it.
     */
    public float getMinStrokeSize() {
        return this.minStrokeSize;
    }

    /**
     * Lowers the running minimum f to the stroke's pen minimum when that is smaller. MagicPen
     * strokes never affect it.
     */
    private float getLowerStrokeSize(SpenObjectBase spenObjectBase, float f) {
        if (!((SpenObjectStroke) spenObjectBase).getPenName().equals("com.samsung.android.sdk.pen.pen.preload.MagicPen") && f > getPenMinSize((SpenObjectStroke) spenObjectBase)) {
            f = getPenMinSize((SpenObjectStroke) spenObjectBase);
        }
        return f;
    }

    /**
     * Reports the upper bound computed by setObject, which is -1 when nothing in the selection
     * raised it.
     */
    public float getMaxStrokeSize() {
        return this.maxStrokeSize;
    }

    /**
     * Raises the running maximum f to the stroke's pen maximum when that is larger. MagicPen
     * strokes are ignored.
     */
    private float getUpperStrokeSize(SpenObjectBase spenObjectBase, float f) {
        if (!((SpenObjectStroke) spenObjectBase).getPenName().equals("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
            float max = getPenMaxSize((SpenObjectStroke) spenObjectBase);
            if (f < max) {
                f = max;
            }
        }
        return f;
    }

    /**
     * Returns one representative size, taken from the first object that gives one: a stroke's pen
     * size, a text box's border width or a shape image's stroke weight. Returns -1 when no object
     * gives a value.
     */
    public float getStrokeSize() {
        float f2 = -1.0f;
        for (SpenObjectBase spenObjectBase : this.objectList) {
            int type = spenObjectBase.getType();
            if (type == 1) {
                if (((SpenObjectStroke) spenObjectBase).getPenName().equals("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
                    continue;
                }
                // A MagicPen stroke is skipped; the first other stroke ends the search.
                f2 = ((SpenObjectStroke) spenObjectBase).getPenSize();
                break;
            } else if (type == 2) {
                f2 = ((SpenObjectTextBox) spenObjectBase).getLineBorderWidth();
                break;
            } else if (type == 3) {
                if (spenObjectBase.getExtraDataInt("Type") != ObjectType.TYPE_IMAGE_SHAPE.value) {
                    continue;
                }
                // Stroke weight is stored in thousandths, so a stored 2500 reads back as 2.5.
                f2 = spenObjectBase.getSorDataInt("strokeWeight") / 1000.0f;
                break;
            } else if (type == 4) {
                SpenObjectContainer spenObjectContainer = (SpenObjectContainer) spenObjectBase;
                if (spenObjectContainer.getExtraDataInt("Type") == ObjectType.TYPE_SOR_STROKEFRAME.value) {
                    for (SpenObjectBase child : spenObjectContainer.getObjectList()) {
                        if (child instanceof SpenObjectContainer) {
                            for (SpenObjectBase grandChild : ((SpenObjectContainer) child).getObjectList()) {
                                if (grandChild instanceof SpenObjectStroke) {
                                    SpenObjectStroke spenObjectStroke = (SpenObjectStroke) grandChild;
                                    if (!spenObjectStroke.getPenName().equals("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
                                        f2 = spenObjectStroke.getPenSize();
                                        // This break ends only the grandchild loop. Each inner
                                        // container of a stroke frame is still visited, so the
                                        // last one holding a non-MagicPen stroke supplies the
                                        // value.
                                        break;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    for (SpenObjectBase child : spenObjectContainer.getObjectList()) {
                        if (child instanceof SpenObjectStroke && !((SpenObjectStroke) child).getPenName().equals("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
                            f2 = ((SpenObjectStroke) child).getPenSize();
                            break;
                        }
                    }
                }
            }
        }
        return f2;
    }

    /**
     * Applies the size f to every sizeable object. f2 is passed with it to ImageUtil.ratioFromTen
     * for every kind of object, and each kind clamps f to its own range first.
     */
    public final void setStrokeSize(float f, float f2) {
        for (SpenObjectBase spenObjectBase : this.objectList) {
            int type = spenObjectBase.getType();
            if (type == 1) {
                // Strokes are clamped to their pen's own minimum and maximum in applyStrokeSize.
                applyStrokeSize(spenObjectBase, f, f2);
            } else if (type == 2) {
                // Text box borders clamp f to 0..100, so 150 becomes 100 and −5 becomes 0, before
                // converting and switching the box to border type 1.
                float ratioFromTen = ImageUtil.ratioFromTen(f > 100.0f ? 100.0f : f < 0.0f ? 0.0f : f, f2);
                SpenObjectTextBox spenObjectTextBox = (SpenObjectTextBox) spenObjectBase;
                spenObjectTextBox.setBorderType(1);
                spenObjectTextBox.setLineBorderWidth(ratioFromTen);
                int lineBorderColor = spenObjectTextBox.getLineBorderColor();
                // A text box with border colour 0 gets the colour resource colorlist_000000
                // instead, so a new border does not start out as colour 0.
                if (lineBorderColor == 0) {
                    lineBorderColor = this.context.getResources().getColor(R.color.colorlist_000000);
                }
                spenObjectTextBox.setLineBorderColor(lineBorderColor);
            } else if (type == 3) {
                if (spenObjectBase.getExtraDataInt("Type") == ObjectType.TYPE_IMAGE_SHAPE.value) {
                    // Shape images clamp f to 10..100 and store the converted value multiplied by
                    // 1000 and truncated to an int, the same thousandths that getStrokeSize
                    // divides back out.
                    spenObjectBase.setSorDataInt("strokeWeight", (int) (ImageUtil.ratioFromTen(f > 100.0f ? 100.0f : f < 10.0f ? 10.0f : f, f2) * 1000.0f));
                }
            } else if (type == 4) {
                SpenObjectContainer spenObjectContainer = (SpenObjectContainer) spenObjectBase;
                // Unlike getStrokeSize, every stroke in every inner container or directly in the
                // container is resized, not just the first.
                if (spenObjectContainer.getExtraDataInt("Type") == ObjectType.TYPE_SOR_STROKEFRAME.value) {
                    for (SpenObjectBase child : spenObjectContainer.getObjectList()) {
                        if (child instanceof SpenObjectContainer) {
                            for (SpenObjectBase grandChild : ((SpenObjectContainer) child).getObjectList()) {
                                if (grandChild instanceof SpenObjectStroke) {
                                    applyStrokeSize(grandChild, f, f2);
                                }
                            }
                        }
                    }
                } else {
                    for (SpenObjectBase child : spenObjectContainer.getObjectList()) {
                        if (child instanceof SpenObjectStroke) {
                            applyStrokeSize(child, f, f2);
                        }
                    }
                }
            }
        }
        onObjectChanged();
    }

    /**
     * Clamps f to the pen's minimum and maximum before converting it, so a pen with range 1..50
     * asked for 70 gets 50, and asked for 0.5 gets 1. MagicPen strokes are left unchanged.
     */
    private void applyStrokeSize(SpenObjectBase spenObjectBase, float f, float f2) {
        if (!((SpenObjectStroke) spenObjectBase).getPenName().equals("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
            float max = getPenMaxSize((SpenObjectStroke) spenObjectBase);
            float min = getPenMinSize((SpenObjectStroke) spenObjectBase);
            // Clamping assumes the pen's maximum is not below its minimum; otherwise only the
            // maximum check takes effect.
            if (f > max) {
                f = max;
            } else if (f < min) {
                f = min;
            }
            ((SpenObjectStroke) spenObjectBase).setPenSize(ImageUtil.ratioFromTen(f, f2));
        }
    }

    /**
     * Looks up the minimum size setting for the stroke's pen name, returning -1 when there is no
     * context or no stroke.
     */
    private float getPenMinSize(SpenObjectStroke spenObjectStroke) {
        if (this.context == null || spenObjectStroke == null) {
            return -1.0f;
        }
        return ImageUtil.getPenMinSetting(this.context, spenObjectStroke.getPenName());
    }

    /**
     * Looks up the maximum size setting for the stroke's pen name, returning -1 when there is no
     * context or no stroke.
     */
    private float getPenMaxSize(SpenObjectStroke spenObjectStroke) {
        if (this.context == null || spenObjectStroke == null) {
            return -1.0f;
        }
        return ImageUtil.getPenMaxSetting(this.context, spenObjectStroke.getPenName());
    }

    /**
     * Sets the colour of strokes, text box borders, shape image outlines and strokes inside
     * containers. MagicPen strokes are left out everywhere.
     */
    public void setStrokeColor(int i) {
        for (SpenObjectBase spenObjectBase : this.objectList) {
            int type = spenObjectBase.getType();
            if (type == 1) {
                // Top-level strokes keep their own alpha and take only the red, green and blue of
                // i. For example, a stroke of 0x80FF0000 given 0xFF0000FF becomes 0x800000FF.
                if (!((SpenObjectStroke) spenObjectBase).getPenName().equals("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
                    ((SpenObjectStroke) spenObjectBase).setColor(Color.argb(Color.alpha(((SpenObjectStroke) spenObjectBase).getColor()), Color.red(i), Color.green(i), Color.blue(i)));
                }
            } else if (type == 2) {
                SpenObjectTextBox spenObjectTextBox = (SpenObjectTextBox) spenObjectBase;
                spenObjectTextBox.setBorderType(1);
                spenObjectTextBox.setLineBorderColor(i);
            } else if (type == 3) {
                if (spenObjectBase.getExtraDataInt("Type") == ObjectType.TYPE_IMAGE_SHAPE.value) {
                    // Written as an eight-digit hex string including alpha, in the same form as
                    // fillColor in setFill.
                    spenObjectBase.setSorDataString("strokeColor", "#" + String.format("%08x", i));
                }
            } else if (type == 4) {
                SpenObjectContainer spenObjectContainer = (SpenObjectContainer) spenObjectBase;
                if (spenObjectContainer.getExtraDataInt("Type") == ObjectType.TYPE_SOR_STROKEFRAME.value) {
                    for (SpenObjectBase child : spenObjectContainer.getObjectList()) {
                        if (child instanceof SpenObjectContainer) {
                            for (SpenObjectBase grandChild : ((SpenObjectContainer) child).getObjectList()) {
                                if (grandChild instanceof SpenObjectStroke) {
                                    SpenObjectStroke spenObjectStroke = (SpenObjectStroke) grandChild;
                                    if (!spenObjectStroke.getPenName().equals("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
                                        // Strokes inside a stroke frame take i whole, alpha
                                        // included, while direct children of other containers keep
                                        // their alpha as top-level strokes do.
                                        spenObjectStroke.setColor(i);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    for (SpenObjectBase child : spenObjectContainer.getObjectList()) {
                        if (child instanceof SpenObjectStroke && !((SpenObjectStroke) child).getPenName().equals("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
                            ((SpenObjectStroke) child).setColor(Color.argb(Color.alpha(((SpenObjectStroke) child).getColor()), Color.red(i), Color.green(i), Color.blue(i)));
                        }
                    }
                }
            }
        }
        onObjectChanged();
    }

    /**
     * Returns the colour of the first object that has one, searched the same way as getStrokeSize,
     * except that the first stroke found in a container ends the search here.
     */
    public int getStrokeColor() {
        for (SpenObjectBase spenObjectBase : this.objectList) {
            int type = spenObjectBase.getType();
            if (type == 1) {
                if (!((SpenObjectStroke) spenObjectBase).getPenName().equals("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
                    return ((SpenObjectStroke) spenObjectBase).getColor();
                }
            } else if (type == 2) {
                return ((SpenObjectTextBox) spenObjectBase).getLineBorderColor();
            } else if (type == 3) {
                if (spenObjectBase.getExtraDataInt("Type") == ObjectType.TYPE_IMAGE_SHAPE.value) {
                    String sorDataString = spenObjectBase.getSorDataString("strokeColor");
                    if (sorDataString != null) {
                        return ColorParser.parseColor(sorDataString);
                    }
                }
            } else if (type == 4) {
                SpenObjectContainer spenObjectContainer = (SpenObjectContainer) spenObjectBase;
                if (spenObjectContainer.getExtraDataInt("Type") == ObjectType.TYPE_SOR_STROKEFRAME.value) {
                    for (SpenObjectBase child : spenObjectContainer.getObjectList()) {
                        if (child instanceof SpenObjectContainer) {
                            for (SpenObjectBase grandChild : ((SpenObjectContainer) child).getObjectList()) {
                                if (grandChild instanceof SpenObjectStroke) {
                                    SpenObjectStroke spenObjectStroke = (SpenObjectStroke) grandChild;
                                    if (!spenObjectStroke.getPenName().equals("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
                                        return spenObjectStroke.getColor();
                                    }
                                }
                            }
                        }
                    }
                } else {
                    for (SpenObjectBase child : spenObjectContainer.getObjectList()) {
                        if (child instanceof SpenObjectStroke) {
                            SpenObjectStroke spenObjectStroke2 = (SpenObjectStroke) child;
                            if (!spenObjectStroke2.getPenName().equals("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
                                return spenObjectStroke2.getColor();
                            }
                        }
                    }
                }
            }
        }
        // 0 is returned when no object gives a colour, including for an empty selection.
        return 0;
    }

    // True when the selection should be drawn with the handler icon instead of the usual border.
    private boolean useHandlerBorder() {
        // A null or empty selection never uses the handler border.
        if (this.objectList == null || this.objectList.isEmpty()) {
            return false;
        }
        Iterator it = this.objectList.iterator();
        boolean z = false;
        while (it.hasNext()) {
            SpenObjectBase spenObjectBase = (SpenObjectBase) it.next();
            // Any object with resize option 2 rules out the handler border, even after a
            // qualifying image has been seen, because the loop keeps checking every object.
            if (spenObjectBase.getResizeOption() == 2) {
                return false;
            }
            // Once one image has qualified, later images are not classified again, but their
            // resize options are still checked.
            if (!(z || !(spenObjectBase instanceof SpenObjectImage))) {
                // Video, online video and video frame images qualify, as do shape images whose
                // "shapeType" is ObjectUtil.SHAPE_TYPE_LINE.
                switch (ImageUtil.getObjectType(spenObjectBase)) {
                    case TYPE_SOR_VIDEO:
                    case TYPE_SOR_YOUTUBE:
                    case TYPE_SOR_VIDEOFRAME:
                        z = true;
                        break;
                    case TYPE_IMAGE_SHAPE:
                        if (spenObjectBase.getExtraDataInt("shapeType") == ObjectUtil.SHAPE_TYPE_LINE) {
                            z = true;
                            break;
                        } else {
                            break;
                        }
                    default:
                        break;
                }
            }
        }
        return z;
    }

    /**
     * True unless the top-level selection holds a common stroke drawn with a pen other than the
     * MagicPen. Strokes inside containers are not checked, and an empty selection gives true.
     */
    public final boolean hasNoPenStroke() {
        Iterator it = this.objectList.iterator();
        while (it.hasNext()) {
            SpenObjectBase spenObjectBase = (SpenObjectBase) it.next();
            if (ImageUtil.getObjectType(spenObjectBase) == ObjectType.TYPE_STROKE_COMMON && !((SpenObjectStroke) spenObjectBase).getPenName().equals("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
                return false;
            }
        }
        return true;
    }

    // Reads the extra-data value for the key from the first object matching the key's category.
    public final int getExtraDataValue(String str) {
        // The branch is picked by the first substring found in the order FILL, LINE, FRAME, FONT,
        // so a key containing both "FILL" and "LINE" is handled as a fill key. A key with none of
        // them gives 0.
        if (str.contains("FILL")) {
            for (SpenObjectBase spenObjectBase : this.objectList) {
                int type = spenObjectBase.getType();
                // Fill keys are read only from text boxes and shape images, the two kinds setFill
                // writes.
                if (type == 2) {
                    return spenObjectBase.getExtraDataInt(str);
                }
                if (type == 3 && spenObjectBase.getExtraDataInt("Type") == ObjectType.TYPE_IMAGE_SHAPE.value) {
                    return spenObjectBase.getExtraDataInt(str);
                }
            }
            return 0;
        } else if (str.contains("LINE")) {
            for (SpenObjectBase spenObjectBase2 : this.objectList) {
                int type2 = spenObjectBase2.getType();
                // Line keys are read from the first stroke, text box or shape image; other images
                // are skipped.
                if (type2 == 1 || type2 == 2) {
                    return spenObjectBase2.getExtraDataInt(str);
                }
                if (type2 == 3) {
                    if (spenObjectBase2.getExtraDataInt("Type") == ObjectType.TYPE_IMAGE_SHAPE.value) {
                        return spenObjectBase2.getExtraDataInt(str);
                    }
                } else if (type2 == 4) {
                    // Any container answers a line key, whatever its "Type", and ends the search.
                    return ((SpenObjectContainer) spenObjectBase2).getExtraDataInt(str);
                }
            }
            return 0;
        } else if (str.contains("FRAME")) {
            for (SpenObjectBase spenObjectBase3 : this.objectList) {
                if (spenObjectBase3.getType() == 3) {
                    int extraDataInt3 = spenObjectBase3.getExtraDataInt("Type");
                    // Frame keys come from images other than shape and list images, or from photo
                    // frames; other containers are passed over.
                    if (!(extraDataInt3 == ObjectType.TYPE_IMAGE_SHAPE.value || extraDataInt3 == ObjectType.TYPE_IMAGE_LIST.value)) {
                        return spenObjectBase3.getExtraDataInt(str);
                    }
                } else if (spenObjectBase3.getType() == 4) {
                    int extraDataInt4 = spenObjectBase3.getExtraDataInt("Type");
                    SpenObjectContainer spenObjectContainer = (SpenObjectContainer) spenObjectBase3;
                    if (extraDataInt4 == ObjectType.TYPE_SOR_PHOTOFRAME.value) {
                        return spenObjectContainer.getExtraDataInt(str);
                    }
                }
            }
            return 0;
        } else if (!str.contains("FONT")) {
            return 0;
        } else {
            for (SpenObjectBase spenObjectBase4 : this.objectList) {
                if (spenObjectBase4.getType() == 2) {
                    return spenObjectBase4.getExtraDataInt(str);
                }
            }
            return 0;
        }
    }
}
