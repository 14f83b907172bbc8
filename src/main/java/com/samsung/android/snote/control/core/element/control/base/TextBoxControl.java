/*
 * Extends the pen SDK's text box control. It passes menu picks and size changes to listeners, and
 * reads and changes text attributes. Colour, size, font, direction, alignment, line spacing and
 * indent are written by reading the control's text setting info, changing one field and writing it
 * back, so the other fields stay as they were and the base control applies the change. Style, fill
 * and border are set on the object directly and followed by onObjectChanged. Alignment, spacing
 * and indent are read from the first matching entry in the object's paragraph list. Subclasses
 * supply clear.
 */
package com.samsung.android.snote.control.core.element.control.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;

import com.samsung.android.sdk.pen.SpenSettingTextInfo;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenControlTextBox;
import com.samsung.android.snote.control.core.clipboard.ImageUtil;
import com.samsung.android.snote.control.core.drawing.ui.listener.IntListener;
import com.samsung.android.snote.control.core.drawing.ui.listener.RectListener;
import com.samsung.android.snote.library.util.Logger;

import java.util.ArrayList;

public abstract class TextBoxControl extends SpenControlTextBox {
    private RectListener sizeListener;
    private IntListener menuListener;
    private final Context context;
    /**
     * Page passed to the constructor; the object count and the object's index are read from it.
     */
    private final SpenPageDoc pageDoc;
    private final int defaultColor = Color.BLACK;
    /**
     * Kept from setObject for centerRect, which skips its work while it is null; the other methods
     * use getObject.
     */
    private SpenObjectTextBox textBox;
    /**
     * Filled by hasLineSpacingInfo with the first line spacing entry found, and read only right
     * after that call returns true.
     */
    private SpenObjectTextBox.LineSpacingParagraphInfo lineSpacingInfo;

    public void setOnMenuSelected(IntListener listener) {
        this.menuListener = listener;
    }

    public TextBoxControl(final Context context, final SpenPageDoc page) {
        super(context, page);
        this.context = context;
        this.pageDoc = page;
    }

    @Override
    protected void onMenuSelected(int iIndex) {
        if (menuListener != null)
            menuListener.onIndex(iIndex);
    }

    public void setOnControlSizeChanged(RectListener listener) {
        this.sizeListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeListener != null)
            sizeListener.onRect(new RectF(getRect()));
    }

    @Override
    public void setObject(SpenObjectTextBox object) {
        super.setObject(object);
        textBox = object;
    }

    public int getTextColor() {
        return getObject().getTextColor();
    }

    public void setTextColor(int color) {
        final SpenSettingTextInfo info = getTextSettingInfo();

        info.color = color;

        setTextSettingInfo(info);
    }

    public int getTextStyle() {
        return getObject().getTextStyle();
    }

    /**
     * Treats style as bit flags. Adding ORs the bits in only when some are missing. Removing XORs
     * them out only when all are present, so the XOR clears exactly those bits. Example: old 0b01
     * with 0b10 added gives 0b11, while removing 0b11 from 0b01 changes nothing. The result is
     * cast to char, keeping the low 16 bits, and onObjectChanged runs in every case.
     */
    public final void applyTextStyle(int style, boolean isApply) {
        int oldStyle = getObject().getTextStyle();

        if (isApply) {
            if ((oldStyle & style) != style) // not currently apply style
                getObject().setTextStyle((char) (oldStyle | style));
        } else {
            if ((oldStyle & style) == style) // currently apply style
                getObject().setTextStyle((char) (oldStyle ^ style));
        }
        onObjectChanged();
    }

    public float getTextSize() {
        return getObject().getFontSize();
    }

    public void setTextSize(float size) {
        final SpenSettingTextInfo info = getTextSettingInfo();
        if (info != null) {
            info.size = size;
            setTextSettingInfo(info);
        }
    }

    public String getTextFont() {
        return getObject().getFont();
    }

    public void setTextFont(String fontName) {
        final SpenSettingTextInfo info = getTextSettingInfo();

        info.font = fontName;
        setTextSettingInfo(info);

    }

    public int getStringDirection() {
        return getObject().getTextDirection();
    }

    public void setStringDirection(int value) {
        final SpenSettingTextInfo info = getTextSettingInfo();

        info.direction = value;
        setTextSettingInfo(info);
    }

    /**
     * Returns the align value of the first align entry in the paragraph list, or -1 when there is
     * none or the list is empty.
     */
    public int getTextAlign() {
        ArrayList<SpenObjectTextBox.TextParagraphInfo> paragraph = getObject().getParagraph();

        for (int i = 0, count = paragraph.size(); i < count; i++) {
            if (paragraph.get(i) instanceof SpenObjectTextBox.AlignParagraphInfo) {
                return ((SpenObjectTextBox.AlignParagraphInfo) paragraph.get(i)).align;
            }
        }

        return -1;
    }

    public void setTextAlign(int align) {
        final SpenSettingTextInfo info = getTextSettingInfo();
        if (info != null) {
            info.align = align;
            setTextSettingInfo(info);
        }
    }

    /**
     * hasLineSpacingInfo refreshes lineSpacingInfo first, so the value comes from the current
     * object; with no entry it logs and returns 0.
     */
    public float getTextLineSpacing() {
        if (!hasLineSpacingInfo()) {
            Logger.d("PanelText", "Can't getTextLineSpacing");
            return 0;
        }
        return lineSpacingInfo.lineSpacing;
    }

    public final void applyLineSpacing(float spacing, int type) {
        final SpenSettingTextInfo info = getTextSettingInfo();

        if (info != null) {
            info.lineSpacing = spacing;
            info.lineSpacingType = type;
            setTextSettingInfo(info);
        }
    }

    public int getTextLineSpacingMode() {
        if (!hasLineSpacingInfo()) {
            return 0;
        }
        return lineSpacingInfo.type;
    }

    public void setTextLineSpacingMode(int mode) {
        final SpenSettingTextInfo info = getTextSettingInfo();

        info.lineSpacingType = mode;
        setTextSettingInfo(info);
    }

    /**
     * Scans the paragraph list for the first line spacing entry and stores it in lineSpacingInfo.
     * When none is found it returns false and the field keeps its earlier value.
     */
    private boolean hasLineSpacingInfo() {
        boolean lineSpacingValue = false;
        ArrayList<SpenObjectTextBox.TextParagraphInfo> paragraph = getObject().getParagraph();

        for (int i = 0, count = paragraph.size(); i < count; i++) {
            if (paragraph.get(i) instanceof SpenObjectTextBox.LineSpacingParagraphInfo) {
                lineSpacingValue = true;
                lineSpacingInfo = (SpenObjectTextBox.LineSpacingParagraphInfo) paragraph.get(i);
                break;
            }
        }
        return lineSpacingValue;
    }

    /**
     * Uses the same scan as getTextAlign, but for the indent level entry; returns -1 when there is
     * none.
     */
    public int getTextLineIndent() {
        ArrayList<SpenObjectTextBox.TextParagraphInfo> paragraph = getObject().getParagraph();

        for (int i = 0, count = paragraph.size(); i < count; i++) {
            if (paragraph.get(i) instanceof SpenObjectTextBox.IndentLevelParagraphInfo) {
                return ((SpenObjectTextBox.IndentLevelParagraphInfo) paragraph.get(i)).indentLevel;
            }
        }
        return -1;
    }

    public void setTextLineIndent(int indentLevel) {
        final SpenSettingTextInfo info = getTextSettingInfo();
        if (info != null) {
            info.lineIndent = indentLevel;
            setTextSettingInfo(info);
        }
    }

    public void setFill(int fillColor) {
        getObject().setBackgroundColor(fillColor);
        onObjectChanged();
    }

    /**
     * Clamps strokeSize to 0..100, so 150 becomes 100 and -5 becomes 0. It then scales the value
     * with textZoom through ImageUtil.ratioFromTen and sets it as a line border of type 1.
     */
    public final void applyBorderWidth(float strokeSize, float textZoom) {
        if (strokeSize > 100) {
            strokeSize = 100;
        } else if (strokeSize < 0) {
            strokeSize = 0;
        }

        float size = ImageUtil.ratioFromTen(strokeSize, textZoom);
        SpenObjectTextBox object = getObject();

        object.setBorderType(1);
        object.setLineBorderWidth(size);
        onObjectChanged();
    }

    /**
     * Reading also repairs the colour: any alpha below 0xff is forced to 0xff and written back
     * through setBorderColor. This getter can therefore change the object and fire
     * onObjectChanged. Example: 0x00336699 is returned and stored as 0xFF336699.
     */
    public int getBorderColor() {
        int color = getObject().getLineBorderColor();

        // if the border color is not fully opaque : make it opaque
        if ((color & 0xff000000) != 0xff000000) {
            color = color | 0xff000000;
            setBorderColor(color);
        }

        return color;
    }

    public  void setBorderColor(int color) {
        SpenObjectTextBox object = getObject();

        object.setBorderType(1);
        object.setLineBorderColor(color);
        onObjectChanged();
    }

    public void setTextData(String text, String tag) {

    }

    public void setTextData(String text, int start, int end) {

    }

    public int getObjectCount() {
        return pageDoc.getObjectCount(true);
    }

    public int getObjectIndex() {
        return pageDoc.getObjectIndex(getObject());
    }

    /**
     * Resizes the text box about its centre to width by height. For example, left 10, right 110
     * and width 200 give hoffset 50, so the box runs from left -40 to right 160. The auto-fit
     * option is set to 0 before the new rect is applied, and then fit, invalidate and
     * onObjectChanged follow.
     */
    public final void centerRect(float width, float height) {
        if (textBox != null) {
            RectF rect = new RectF(textBox.getRect());

            float voffset = (height - rect.height()) / 2;

            rect.top = rect.top - voffset;

            rect.bottom = rect.bottom + voffset;

            float hoffset = (width - rect.width()) / 2;

            rect.left = rect.left - hoffset;

            rect.right = rect.right + hoffset;

            textBox.setAutoFitOption(0);
            textBox.setRect(rect, false);

            fit();
            invalidate();
            onObjectChanged();
        }
    }

    public abstract void clear();

    /** Fills the box from a title and a text; the templates that hold such boxes override it. */
    public void setText(String title, String text) {}

    public void setDateTime(String date, int hour, int minute) {}

    @Override
    public void close() {
        // Close requests are ignored while touch is disabled.
        if (isTouchEnabled())
            super.close();
    }

    /**
     * Returns 0 when no object is set.
     */
    public int getFill() {
        SpenObjectTextBox object = getObject();

        return object != null ? object.getBackgroundColor() : 0;
    }

    /**
     * Passes a null title to the two-argument setText, so a call with text alone follows the same
     * path.
     */
    public void setText(String text) {
        setText(null, text);
    }
}
