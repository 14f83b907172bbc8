/*
 * Keeps a text box's string together with its per-range spans, its paragraph settings and its
 * box-wide look. insertText, removeText and insertTextAtCursor all go through replaceText, which
 * rebuilds the string and moves every span, paragraph and the cursor with movePos so they stay on
 * the same characters. setTextAlignment, setTextIndentLevel and setTextLineSpacingInfo write a
 * setting over the whole text through replaceParagraph. parseHyperText scans the text for e-mail,
 * web and phone matches into a list of type-start-end triples. writeBody and readBody store
 * everything in one fixed order, with each span and paragraph tagged by its kind number.
 */
package com.samsung.android.sdk.pen.document;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * A box of text. Its look is set box-wide (font, size, colour, style, alignment, spacing) and,
 * for ranges of the text, by spans (character styles) and paragraphs (paragraph settings).
 */
public class SpenObjectTextBox extends SpenObjectBase {
    public static final int AUTO_FIT_NONE = 0;
    public static final int AUTO_FIT_HORIZONTAL = 1;
    public static final int AUTO_FIT_VERTICAL = 2;
    public static final int AUTO_FIT_BOTH = 3;

    public static final int BORDER_TYPE_NONE = 0;
    public static final int BORDER_TYPE_SQUARE = 1;

    /**
     * Powers of two so they combine: STYLE_BOLD | STYLE_UNDERLINE is 5.
     */
    public static final int STYLE_NONE = 0;
    public static final int STYLE_BOLD = 1;
    public static final int STYLE_ITALIC = 2;
    public static final int STYLE_UNDERLINE = 4;

    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_RIGHT = 1;
    public static final int ALIGN_CENTER = 2;
    public static final int ALIGN_BOTH = 3;

    /**
     * Values for LineSpacingParagraphInfo.type, as passed to setTextLineSpacingInfo.
     */
    public static final int LINE_SPACING_PIXEL = 0;
    public static final int LINE_SPACING_PERCENT = 1;

    public static final int ELLIPSIS_NONE = 0;
    public static final int ELLIPSIS_DOTS = 1;

    /** A style applied to the characters from startPos up to endPos. */
    public static class TextSpanInfo {
        /**
         * Kind number of the subclass, 1 to 8, set by each subclass's constructor; writeBody
         * writes it first and readBody picks the subclass from it.
         */
        final int kind;
        public int startPos;
        public int endPos;
        /** How the range grows when text is typed at its edges. */
        public int intervalType;

        TextSpanInfo(int kind) {
            this.kind = kind;
        }
    }

    public static class FontSizeSpanInfo extends TextSpanInfo {
        public float fontSize;

        public FontSizeSpanInfo() {
            super(1);
        }
    }

    public static class FontNameSpanInfo extends TextSpanInfo {
        public String fontName;

        public FontNameSpanInfo() {
            super(2);
        }
    }

    public static class ForegroundColorSpanInfo extends TextSpanInfo {
        public int foregroundColor;

        public ForegroundColorSpanInfo() {
            super(3);
        }
    }

    public static class BackgroundColorSpanInfo extends TextSpanInfo {
        public int backgroundColor;

        public BackgroundColorSpanInfo() {
            super(4);
        }
    }

    public static class BoldStyleSpanInfo extends TextSpanInfo {
        public boolean isBold;

        public BoldStyleSpanInfo() {
            super(5);
        }
    }

    public static class ItalicStyleSpanInfo extends TextSpanInfo {
        public boolean isItalic;

        public ItalicStyleSpanInfo() {
            super(6);
        }
    }

    public static class UnderlineStyleSpanInfo extends TextSpanInfo {
        public boolean isUnderline;

        public UnderlineStyleSpanInfo() {
            super(7);
        }
    }

    public static class TextDirectionSpanInfo extends TextSpanInfo {
        public int textDirection;

        public TextDirectionSpanInfo() {
            super(8);
        }
    }

    /** A paragraph setting for the text from startPos up to endPos. */
    public static class TextParagraphInfo {
        /**
         * Kind number of the setting, 1 to 3; replaceParagraph removes settings of an equal kind,
         * and readBody picks the subclass from it.
         */
        final int kind;
        public int startPos;
        public int endPos;

        TextParagraphInfo(int kind) {
            this.kind = kind;
        }
    }

    public static class AlignParagraphInfo extends TextParagraphInfo {
        public int align;

        public AlignParagraphInfo() {
            super(1);
        }
    }

    /** type is LINE_SPACING_PIXEL or LINE_SPACING_PERCENT, and tells how lineSpacing is read. */
    public static class LineSpacingParagraphInfo extends TextParagraphInfo {
        public int type;
        public float lineSpacing;

        public LineSpacingParagraphInfo() {
            super(2);
        }
    }

    public static class IndentLevelParagraphInfo extends TextParagraphInfo {
        public int indentLevel;

        public IndentLevelParagraphInfo() {
            super(3);
        }
    }

    /**
     * Type numbers that parseHyperText stores as the first entry of each mHyperTexts triple.
     */
    public static final int HYPER_TEXT_EMAIL = 1;
    public static final int HYPER_TEXT_TEL = 2;
    public static final int HYPER_TEXT_URL = 3;

    /** Where the cursor of a new text box starts, kept within its text. */
    private static int sInitialCursorPos = 0;

    private String mText = null;
    /**
     * Span objects are held as given, not copied, so appendSpan's caller can still change a stored
     * span.
     */
    private ArrayList<TextSpanInfo> mSpans = new ArrayList<TextSpanInfo>();
    private ArrayList<TextParagraphInfo> mParagraphs = new ArrayList<TextParagraphInfo>();
    private String mFont = null;
    /**
     * Box-wide defaults: size 20, opaque black text, no border and a background of 0, fully
     * transparent in ARGB.
     */
    private float mFontSize = 20.0f;
    private int mTextColor = 0xFF000000;
    private int mTextStyle = STYLE_NONE;
    private int mAutoFitOption = AUTO_FIT_NONE;
    private int mBorderType = BORDER_TYPE_NONE;
    private int mLineBorderColor = 0xFF000000;
    private float mLineBorderWidth = 0.0f;
    private int mBackgroundColor = 0;
    private int mEllipsisType = ELLIPSIS_NONE;
    private float mLeftMargin = 0.0f;
    private float mTopMargin = 0.0f;
    private float mRightMargin = 0.0f;
    private float mBottomMargin = 0.0f;
    private String mHintText = null;
    private int mCursorPos = 0;
    private float mMaxWidth = 0.0f;
    private float mMaxHeight = 0.0f;
    private int mTextDirection = 0;
    /** Each found hyper text as {HYPER_TEXT_ type, start, end}. */
    private final ArrayList<int[]> mHyperTexts = new ArrayList<int[]>();

    public SpenObjectTextBox() {
        super(TYPE_TEXT_BOX);
    }

    public SpenObjectTextBox(boolean isTemplate) {
        super(TYPE_TEXT_BOX, isTemplate);
    }

    public SpenObjectTextBox(String text) {
        super(TYPE_TEXT_BOX);
        mText = text;
        // Clamps the shared start position into 0..length: a negative value gives 0, a value past
        // the end gives the length, and a null text gives 0.
        mCursorPos = Math.min(Math.max(0, sInitialCursorPos), text == null ? 0 : text.length());
    }

    public static void setInitialCursorPos(int pos) {
        // Existing boxes are not touched; only boxes built later through the String constructor
        // read this value.
        sInitialCursorPos = pos;
    }

    /**
     * Puts text at pos of the current text. Spans and paragraphs after pos move along; those
     * that hold pos grow to hold the new text.
     */
    public void insertText(String text, int pos) {
        replaceText(text, pos, 0);
    }

    /** Takes length characters away from start on. */
    public void removeText(int start, int length) {
        // Null text means nothing is put in, and spans inside the range shrink toward its start:
        // removing 2 characters at 1 turns a span 2..5 into 1..3.
        replaceText(null, start, length);
    }

    /**
     * Puts text in place of the length characters from start on. Spans, paragraphs and the
     * cursor after the range move along; a range that held the replaced characters ends up
     * holding the new text.
     */
    public void replaceText(String text, int start, int length) {
        String current = mText == null ? "" : mText;
        // Checked against the current text, with null treated as empty: on "hello" (length 5),
        // start 3 with length 2 passes and length 3 throws.
        if (start < 0 || length < 0 || start + length > current.length()) {
            throw new IndexOutOfBoundsException("start(" + start + ") or length(" + length + ") is out of range 0.." + current.length() + ".");
        }
        String inserted = text == null ? "" : text;
        // Inserting nothing over nothing changes nothing, so it returns without calling changed().
        if (inserted.isEmpty() && length == 0) {
            return;
        }
        mText = current.substring(0, start) + inserted + current.substring(start + length);
        int end = start + length;
        // Example: "hello world" with start 2, length 3 and text "X" gives "heX world"; end is 5
        // and shift is -2, so a span starting at 5 moves to 3, still on the space.
        int shift = inserted.length() - length;
        for (TextSpanInfo span : mSpans) {
            span.startPos = movePos(span.startPos, start, end, shift, false);
            span.endPos = movePos(span.endPos, start, end, shift, true);
        }
        for (TextParagraphInfo paragraph : mParagraphs) {
            paragraph.startPos = movePos(paragraph.startPos, start, end, shift, false);
            paragraph.endPos = movePos(paragraph.endPos, start, end, shift, true);
        }
        // The cursor is moved as an end, so a cursor standing at an insertion point ends up after
        // the new text.
        mCursorPos = movePos(mCursorPos, start, end, shift, true);
        changed();
    }

    /**
     * Where a position lands when the text from start to end changes length by shift: after the
     * range it moves along, inside it it goes to the range's new start or (isEnd) new end.
     */
    private static int movePos(int pos, int start, int end, int shift, boolean isEnd) {
        // A position at end moves with the text when it is an end, or when the range is not empty.
        // So for an insert, where start equals end, a start at the insertion point stays while an
        // end there grows: inserting "ab" at 3 turns a span 1..3 into 1..5 and a span 3..5 into
        // 3..7.
        if (pos > end || (pos == end && (isEnd || pos > start))) {
            return pos + shift;
        }
        // Inside the replaced range a start snaps to start and an end to the new end: with start
        // 2, end 5 and shift -2, a span 3..4 becomes 2..3.
        if (pos > start) {
            return isEnd ? end + shift : start;
        }
        return pos;
    }

    /** Puts text at the cursor, which then stands after it. */
    public void insertTextAtCursor(String text) {
        int length = mText == null ? 0 : mText.length();
        // Clamped to the text length, so a cursor past the end inserts at the end instead of
        // failing the bounds check in replaceText.
        insertText(text, Math.min(mCursorPos, length));
    }

    /** The spans that touch the range from startPos to endPos, their ends included. */
    public ArrayList<TextSpanInfo> findSpans(int startPos, int endPos) {
        ArrayList<TextSpanInfo> list = new ArrayList<TextSpanInfo>();
        for (TextSpanInfo span : mSpans) {
            // Both ends count: a span 2..5 is found for the range 5..8, and a span 0..2 for the
            // range 2..2.
            if (span.startPos <= endPos && span.endPos >= startPos) {
                list.add(span);
            }
        }
        return list;
    }

    /** Finds the e-mail addresses, phone numbers and web addresses in the text. */
    public void parseHyperText() {
        // Earlier results are dropped on each call; a null text leaves the list empty.
        mHyperTexts.clear();
        if (mText == null) {
            return;
        }
        // Types are scanned in this order, and a later match that overlaps an earlier one is
        // dropped, so text matched as an e-mail address is not listed again as a web address or
        // phone number.
        findHyperText(android.util.Patterns.EMAIL_ADDRESS, HYPER_TEXT_EMAIL);
        findHyperText(android.util.Patterns.WEB_URL, HYPER_TEXT_URL);
        findHyperText(android.util.Patterns.PHONE, HYPER_TEXT_TEL);
    }

    /** Adds the matches that don't overlap a hyper text found before. */
    private void findHyperText(java.util.regex.Pattern pattern, int type) {
        // Reached only after parseHyperText has checked that mText is not null.
        java.util.regex.Matcher matcher = pattern.matcher(mText);
        while (matcher.find()) {
            boolean overlaps = false;
            for (int[] found : mHyperTexts) {
                // Two ranges overlap when each starts before the other ends; ranges that only
                // touch, such as 0..5 and 5..9, do not.
                overlaps |= matcher.start() < found[2] && matcher.end() > found[1];
            }
            if (!overlaps) {
                // The Matcher's end is one past the last matched character.
                mHyperTexts.add(new int[] {type, matcher.start(), matcher.end()});
            }
        }
    }

    /** The largest size the box may grow to while it fits its text; 0 is no limit. */
    public void setMaxSize(float width, float height) {
        // Both values are checked before either is stored, so a rejected call keeps the old
        // limits.
        if (width < 0.0f || height < 0.0f) {
            throw new IllegalArgumentException("width(" + width + ") or height(" + height + ") is negative.");
        }
        mMaxWidth = width;
        mMaxHeight = height;
        changed();
    }

    public int getTextDirection() {
        return mTextDirection;
    }

    public void setTextDirection(int direction) {
        mTextDirection = direction;
        changed();
    }

    public String getText() {
        return mText;
    }

    /** Replaces the text; the cursor is kept inside it. */
    public void setText(String text) {
        mText = text;
        // Only the cursor is fitted to the new text; spans and paragraph settings keep their
        // positions.
        mCursorPos = Math.min(mCursorPos, text == null ? 0 : text.length());
        changed();
    }

    public ArrayList<TextSpanInfo> getSpan() {
        // A new list holding the same span objects: adding to or removing from it leaves the box
        // alone, but changing a span's fields changes the box's span.
        return new ArrayList<TextSpanInfo>(mSpans);
    }

    public void setSpan(ArrayList<TextSpanInfo> spans) {
        // Null gives an empty list; otherwise the list is copied, while the span objects in it
        // stay shared with the caller.
        mSpans = spans == null ? new ArrayList<TextSpanInfo>() : new ArrayList<TextSpanInfo>(spans);
        changed();
    }

    public void appendSpan(TextSpanInfo span) {
        if (span == null) {
            throw new IllegalArgumentException("span is null.");
        }
        mSpans.add(span);
        changed();
    }

    public ArrayList<TextParagraphInfo> getParagraph() {
        return new ArrayList<TextParagraphInfo>(mParagraphs);
    }

    public void setParagraph(ArrayList<TextParagraphInfo> paragraphs) {
        // Same copying rule as setSpan: a null list empties the settings.
        mParagraphs = paragraphs == null ? new ArrayList<TextParagraphInfo>() : new ArrayList<TextParagraphInfo>(paragraphs);
        changed();
    }

    public void appendParagraph(TextParagraphInfo paragraph) {
        if (paragraph == null) {
            throw new IllegalArgumentException("paragraph is null.");
        }
        mParagraphs.add(paragraph);
        changed();
    }

    public String getFont() {
        return mFont;
    }

    public void setFont(String font) {
        mFont = font;
        changed();
    }

    public float getFontSize() {
        return mFontSize;
    }

    public void setFontSize(float size) {
        if (size < 0.0f) {
            throw new IllegalArgumentException("size(" + size + ") is negative.");
        }
        mFontSize = size;
        changed();
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setTextColor(int color) {
        mTextColor = color;
        changed();
    }

    /** STYLE_ flags or'ed together. */
    public int getTextStyle() {
        return mTextStyle;
    }

    public void setTextStyle(int style) {
        mTextStyle = style;
        changed();
    }

    /** The alignment of the first paragraph setting that holds one, ALIGN_LEFT when none does. */
    public int getTextAlignment() {
        // appendParagraph can leave several alignments in the list; only the first one in list
        // order counts.
        for (TextParagraphInfo paragraph : mParagraphs) {
            if (paragraph instanceof AlignParagraphInfo) {
                return ((AlignParagraphInfo) paragraph).align;
            }
        }
        return ALIGN_LEFT;
    }

    /** Sets the alignment of the whole text, in place of any alignment set before. */
    public void setTextAlignment(int align) {
        if (align < ALIGN_LEFT || align > ALIGN_BOTH) {
            throw new IllegalArgumentException("align(" + align + ") is invalid.");
        }
        // startPos stays 0, so the setting covers the whole current text.
        AlignParagraphInfo info = new AlignParagraphInfo();
        info.endPos = mText == null ? 0 : mText.length();
        info.align = align;
        replaceParagraph(info);
    }

    public void setTextIndentLevel(int level) {
        IndentLevelParagraphInfo info = new IndentLevelParagraphInfo();
        // Like setTextAlignment, but the level goes in without a range check.
        info.endPos = mText == null ? 0 : mText.length();
        info.indentLevel = level;
        replaceParagraph(info);
    }

    public void setTextLineSpacingInfo(int type, float lineSpacing) {
        LineSpacingParagraphInfo info = new LineSpacingParagraphInfo();
        info.endPos = mText == null ? 0 : mText.length();
        info.type = type;
        info.lineSpacing = lineSpacing;
        replaceParagraph(info);
    }

    private void replaceParagraph(TextParagraphInfo info) {
        // Walks backwards so removing an entry doesn't skip the next one; every setting of the
        // same kind goes, then the new one is appended last.
        for (int i = mParagraphs.size() - 1; i >= 0; i--) {
            if (mParagraphs.get(i).kind == info.kind) {
                mParagraphs.remove(i);
            }
        }
        mParagraphs.add(info);
        changed();
    }

    public int getAutoFitOption() {
        return mAutoFitOption;
    }

    public void setAutoFitOption(int option) {
        // Only the four AUTO_FIT_ values, 0 to 3, pass.
        if (option < AUTO_FIT_NONE || option > AUTO_FIT_BOTH) {
            throw new IllegalArgumentException("option(" + option + ") is invalid.");
        }
        mAutoFitOption = option;
        changed();
    }

    public int getBorderType() {
        return mBorderType;
    }

    public void setBorderType(int type) {
        mBorderType = type;
        changed();
    }

    public int getLineBorderColor() {
        return mLineBorderColor;
    }

    public void setLineBorderColor(int color) {
        mLineBorderColor = color;
        changed();
    }

    public float getLineBorderWidth() {
        return mLineBorderWidth;
    }

    public void setLineBorderWidth(float width) {
        mLineBorderWidth = width;
        changed();
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
        changed();
    }

    public int getEllipsisType() {
        return mEllipsisType;
    }

    public void setEllipsisType(int type) {
        mEllipsisType = type;
        changed();
    }

    public void setMargin(float left, float top, float right, float bottom) {
        mLeftMargin = left;
        mTopMargin = top;
        mRightMargin = right;
        mBottomMargin = bottom;
        changed();
    }

    public float getLeftMargin() {
        return mLeftMargin;
    }

    public float getTopMargin() {
        return mTopMargin;
    }

    public float getRightMargin() {
        return mRightMargin;
    }

    public float getBottomMargin() {
        return mBottomMargin;
    }

    public String getHintText() {
        return mHintText;
    }

    public void setHintText(String hintText) {
        mHintText = hintText;
        changed();
    }

    public int getCursorPos() {
        return mCursorPos;
    }

    public void setCursorPos(int pos) {
        int length = mText == null ? 0 : mText.length();
        // The range is 0 to length inclusive, so the spot after the last character is allowed; a
        // null text allows only 0.
        if (pos < 0 || pos > length) {
            throw new IndexOutOfBoundsException("pos(" + pos + ") is out of range 0.." + length + ".");
        }
        mCursorPos = pos;
    }

    @Override
    void writeBody(DataOutputStream out) throws IOException {
        SpenExtraData.writeString(out, mText);
        // Spans go out as a count, then for each one its kind, start, end, interval type and one
        // kind-specific value; readBody must read them in the same order.
        out.writeInt(mSpans.size());
        for (TextSpanInfo span : mSpans) {
            out.writeInt(span.kind);
            out.writeInt(span.startPos);
            out.writeInt(span.endPos);
            out.writeInt(span.intervalType);
            // The branch is chosen by subclass; the kind written above tells readBody which value
            // to expect.
            if (span instanceof FontSizeSpanInfo) {
                out.writeFloat(((FontSizeSpanInfo) span).fontSize);
            } else if (span instanceof FontNameSpanInfo) {
                SpenExtraData.writeString(out, ((FontNameSpanInfo) span).fontName);
            } else if (span instanceof ForegroundColorSpanInfo) {
                out.writeInt(((ForegroundColorSpanInfo) span).foregroundColor);
            } else if (span instanceof BackgroundColorSpanInfo) {
                out.writeInt(((BackgroundColorSpanInfo) span).backgroundColor);
            } else if (span instanceof BoldStyleSpanInfo) {
                out.writeBoolean(((BoldStyleSpanInfo) span).isBold);
            } else if (span instanceof ItalicStyleSpanInfo) {
                out.writeBoolean(((ItalicStyleSpanInfo) span).isItalic);
            } else if (span instanceof UnderlineStyleSpanInfo) {
                out.writeBoolean(((UnderlineStyleSpanInfo) span).isUnderline);
            } else if (span instanceof TextDirectionSpanInfo) {
                out.writeInt(((TextDirectionSpanInfo) span).textDirection);
            }
        }
        // Paragraphs go out as a count, then each one's kind, start, end and values; the line
        // spacing setting has two values, an int type and a float.
        out.writeInt(mParagraphs.size());
        for (TextParagraphInfo paragraph : mParagraphs) {
            out.writeInt(paragraph.kind);
            out.writeInt(paragraph.startPos);
            out.writeInt(paragraph.endPos);
            if (paragraph instanceof AlignParagraphInfo) {
                out.writeInt(((AlignParagraphInfo) paragraph).align);
            } else if (paragraph instanceof LineSpacingParagraphInfo) {
                out.writeInt(((LineSpacingParagraphInfo) paragraph).type);
                out.writeFloat(((LineSpacingParagraphInfo) paragraph).lineSpacing);
            } else if (paragraph instanceof IndentLevelParagraphInfo) {
                out.writeInt(((IndentLevelParagraphInfo) paragraph).indentLevel);
            }
        }
        // The box-wide fields follow in a fixed order that readBody repeats field for field.
        SpenExtraData.writeString(out, mFont);
        out.writeFloat(mFontSize);
        out.writeInt(mTextColor);
        out.writeInt(mTextStyle);
        out.writeInt(mAutoFitOption);
        out.writeInt(mBorderType);
        out.writeInt(mLineBorderColor);
        out.writeFloat(mLineBorderWidth);
        out.writeInt(mBackgroundColor);
        out.writeInt(mEllipsisType);
        out.writeFloat(mLeftMargin);
        out.writeFloat(mTopMargin);
        out.writeFloat(mRightMargin);
        out.writeFloat(mBottomMargin);
        SpenExtraData.writeString(out, mHintText);
        out.writeInt(mCursorPos);
        out.writeFloat(mMaxWidth);
        out.writeFloat(mMaxHeight);
        out.writeInt(mTextDirection);
    }

    @Override
    void readBody(DataInputStream in) throws IOException {
        mText = SpenExtraData.readString(in);
        mSpans = new ArrayList<TextSpanInfo>();
        // Counts down from the stored count, so a zero or negative count reads no spans.
        for (int i = in.readInt(); i > 0; i--) {
            int kind = in.readInt();
            int startPos = in.readInt();
            int endPos = in.readInt();
            int intervalType = in.readInt();
            TextSpanInfo span;
            // Kind numbers match those the subclass constructors pass, 1 for font size and 2 for
            // font name up to 8 for text direction; an unknown kind stops reading with an
            // IOException, since the size of its value is not known.
            switch (kind) {
            case 1:
                FontSizeSpanInfo fontSize = new FontSizeSpanInfo();
                fontSize.fontSize = in.readFloat();
                span = fontSize;
                break;
            case 2:
                FontNameSpanInfo fontName = new FontNameSpanInfo();
                fontName.fontName = SpenExtraData.readString(in);
                span = fontName;
                break;
            case 3:
                ForegroundColorSpanInfo foreground = new ForegroundColorSpanInfo();
                foreground.foregroundColor = in.readInt();
                span = foreground;
                break;
            case 4:
                BackgroundColorSpanInfo background = new BackgroundColorSpanInfo();
                background.backgroundColor = in.readInt();
                span = background;
                break;
            case 5:
                BoldStyleSpanInfo bold = new BoldStyleSpanInfo();
                bold.isBold = in.readBoolean();
                span = bold;
                break;
            case 6:
                ItalicStyleSpanInfo italic = new ItalicStyleSpanInfo();
                italic.isItalic = in.readBoolean();
                span = italic;
                break;
            case 7:
                UnderlineStyleSpanInfo underline = new UnderlineStyleSpanInfo();
                underline.isUnderline = in.readBoolean();
                span = underline;
                break;
            case 8:
                TextDirectionSpanInfo direction = new TextDirectionSpanInfo();
                direction.textDirection = in.readInt();
                span = direction;
                break;
            default:
                throw new IOException("unknown span kind " + kind);
            }
            // The common fields are read before the value but set only now that the subclass
            // object exists.
            span.startPos = startPos;
            span.endPos = endPos;
            span.intervalType = intervalType;
            mSpans.add(span);
        }
        mParagraphs = new ArrayList<TextParagraphInfo>();
        // Same count-down reading as for spans.
        for (int i = in.readInt(); i > 0; i--) {
            int kind = in.readInt();
            int startPos = in.readInt();
            int endPos = in.readInt();
            TextParagraphInfo paragraph;
            // Paragraph kinds 1 to 3 are alignment, line spacing and indent level; any other kind
            // ends reading with an IOException.
            switch (kind) {
            case 1:
                AlignParagraphInfo align = new AlignParagraphInfo();
                align.align = in.readInt();
                paragraph = align;
                break;
            case 2:
                LineSpacingParagraphInfo spacing = new LineSpacingParagraphInfo();
                spacing.type = in.readInt();
                spacing.lineSpacing = in.readFloat();
                paragraph = spacing;
                break;
            case 3:
                IndentLevelParagraphInfo indent = new IndentLevelParagraphInfo();
                indent.indentLevel = in.readInt();
                paragraph = indent;
                break;
            default:
                throw new IOException("unknown paragraph kind " + kind);
            }
            paragraph.startPos = startPos;
            paragraph.endPos = endPos;
            mParagraphs.add(paragraph);
        }
        mFont = SpenExtraData.readString(in);
        mFontSize = in.readFloat();
        mTextColor = in.readInt();
        mTextStyle = in.readInt();
        mAutoFitOption = in.readInt();
        mBorderType = in.readInt();
        mLineBorderColor = in.readInt();
        mLineBorderWidth = in.readFloat();
        mBackgroundColor = in.readInt();
        mEllipsisType = in.readInt();
        mLeftMargin = in.readFloat();
        mTopMargin = in.readFloat();
        mRightMargin = in.readFloat();
        mBottomMargin = in.readFloat();
        mHintText = SpenExtraData.readString(in);
        // The cursor is taken as stored, without clamping to the text.
        mCursorPos = in.readInt();
        mMaxWidth = in.readFloat();
        mMaxHeight = in.readFloat();
        mTextDirection = in.readInt();
    }
}
