/*
 * Builds one StaticLayout per text box and answers line, character and height queries from it.
 * setObjectText takes the box's text, font, size, style bits and alignment, lays the text out at
 * the box width less its side margins, and keeps the page offset of the text's top-left corner.
 * The queries read only that layout and offset, so they reflect the box as it was when
 * setObjectText was last called. Until a box is set, or after null is passed, they answer 0, -1 or
 * null.
 */
package com.samsung.android.sdk.pen.engine;

import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.util.SpenFont;

/**
 * Lays out a text box's text at the box's width to tell its lines, the rect of each character and
 * the height the text needs.
 */
public class SpenTextMeasure {
    private SpenObjectTextBox mTextBox;
    /**
     * Null until setObjectText gets a non-null box, and rebuilt on each call.
     */
    private StaticLayout mLayout;
    /**
     * Page x of the text origin: box left plus left margin. getTextRect adds it to layout
     * coordinates.
     */
    private float mLeft;
    private float mTop;
    /**
     * Top plus bottom margin, added to the text height by getMinHeight.
     */
    private float mVerticalMargin;

    public SpenTextMeasure() {
    }

    public void setObjectText(SpenObjectTextBox textBox) {
        mTextBox = textBox;
        mLayout = null;
        if (textBox == null) {
            return;
        }
        RectF rect = textBox.getRect();
        // A null text is laid out as an empty string, so the queries still have a layout to read.
        String text = textBox.getText() == null ? "" : textBox.getText();
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textBox.getFontSize());
        int index = SpenFont.getFontList().indexOf(textBox.getFont());
        // A font name missing from SpenFont's list falls back to the default typeface.
        Typeface face = index < 0 ? Typeface.DEFAULT : SpenFont.getTypeFace(index);
        int style = textBox.getTextStyle();
        // The bold and italic bits map to the matching Typeface style flags; with both bits set
        // the result is BOLD | ITALIC, which is BOLD_ITALIC.
        paint.setTypeface(Typeface.create(face, ((style & SpenObjectTextBox.STYLE_BOLD) != 0 ? Typeface.BOLD : 0)
                | ((style & SpenObjectTextBox.STYLE_ITALIC) != 0 ? Typeface.ITALIC : 0)));
        paint.setUnderlineText((style & SpenObjectTextBox.STYLE_UNDERLINE) != 0);
        mLeft = (rect == null ? 0 : rect.left) + textBox.getLeftMargin();
        mTop = (rect == null ? 0 : rect.top) + textBox.getTopMargin();
        mVerticalMargin = textBox.getTopMargin() + textBox.getBottomMargin();
        float boxWidth = rect == null ? 0 : rect.width();
        // The width is clamped to at least 1 pixel. For example, a box 100 wide with margins of 60
        // and 50 gives -10, which becomes 1.
        int width = Math.max(1, (int) (boxWidth - textBox.getLeftMargin() - textBox.getRightMargin()));
        Layout.Alignment align;
        switch (textBox.getTextAlignment()) {
            case SpenObjectTextBox.ALIGN_RIGHT:
                align = Layout.Alignment.ALIGN_OPPOSITE;
                break;
            case SpenObjectTextBox.ALIGN_CENTER:
                align = Layout.Alignment.ALIGN_CENTER;
                break;
            // Any alignment other than right or center lays the text out as normal.
            default:
                align = Layout.Alignment.ALIGN_NORMAL;
                break;
        }
        mLayout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width).setAlignment(align).build();
    }

    public int getLineCount() {
        return mLayout == null ? 0 : mLayout.getLineCount();
    }

    /** Index of the last character of the line, or -1 for no such line. */
    public int getLineEndIndex(int line) {
        if (mLayout == null || line < 0 || line >= mLayout.getLineCount()) {
            return -1;
        }
        // getLineEnd is exclusive, so subtracting 1 gives the line's last character. The max keeps
        // an empty line from reporting an index before its own start: start 5 and end 5 gives 5,
        // not 4.
        return Math.max(mLayout.getLineStart(line), mLayout.getLineEnd(line) - 1);
    }

    /** The page rect of the character at index, or null for an index outside the text. */
    public RectF getTextRect(int index) {
        if (mLayout == null || index < 0 || index >= mLayout.getText().length()) {
            return null;
        }
        int line = mLayout.getLineForOffset(index);
        float left = mLayout.getPrimaryHorizontal(index);
        // The right edge is the x of the next character when that character exists and sits on the
        // same line. For the last character of the text or of a wrapped line, the line's right
        // edge is used.
        float right = index + 1 <= mLayout.getLineEnd(line) && index + 1 < mLayout.getText().length()
                && mLayout.getLineForOffset(index + 1) == line ? mLayout.getPrimaryHorizontal(index + 1)
                : mLayout.getLineRight(line);
        Rect bounds = new Rect();
        mLayout.getLineBounds(line, bounds);
        // min and max order the two x values, because in right-to-left text the next offset lies
        // to the left.
        return new RectF(mLeft + Math.min(left, right), mTop + bounds.top, mLeft + Math.max(left, right), mTop + bounds.bottom);
    }

    /** Height of the laid out text alone. */
    public float getHeight() {
        return mLayout == null ? 0 : mLayout.getHeight();
    }

    /** Height the box needs to show all its text, margins included. */
    public float getMinHeight() {
        // For example, a text height of 40 with top and bottom margins of 5 each gives 50.
        return getHeight() + mVerticalMargin;
    }
}
