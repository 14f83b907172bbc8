/*
 * Keeps an editable copy of a text box object's text in sync with the object and draws it over the
 * page while it is edited. setObjectText starts each session: it rebuilds the Editable with a
 * change watcher spanning the whole text, lays the text out, starts the blink and reports the box
 * as shown. measureText turns the object's text, font and rect into a StaticLayout plus
 * per-character rects and per-line last indices, which drawing, hit testing, handles and the menu
 * all read. Points move between view and box units through mScaleMatrix and its inverse, with
 * mTextScroll added or subtracted for the vertical text scroll. Most members do nothing while
 * mObjectText is null, and close stops every timer before ending the session.
 */
package com.samsung.android.sdk.pen.engine;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.KeyListener;
import android.text.method.TextKeyListener;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;

import com.samsung.android.sdk.pen.SpenSettingTextInfo;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.util.SpenFont;

/**
 * Edits the text of a text box in place: the soft keyboard and keys type into an Editable whose
 * changes are copied into the text box object, taps and drags place the cursor and select, and the
 * box lays out, scrolls and draws its text with the cursor and selection. Coordinates inside the
 * box are in page units; mScaleMatrix maps them to the view.
 */
public class SpenTextBox extends View {
    /**
     * Static, so one flag is shared by every instance in the process.
     */
    static boolean mHoverCursorEnable = true;

    /**
     * Indices into mHandleButton; the constructor's listener array is in the same order, so each
     * handle gets its own touch listener.
     */
    private static final int HANDLE_START = 0;
    private static final int HANDLE_CURSOR = 1;
    private static final int HANDLE_END = 2;
    /**
     * Measured in box units, because both cue tests compare against points mapped back through the
     * inverse of mScaleMatrix; at zoom 2 the band is 48 view pixels tall.
     */
    private static final float CUE_HEIGHT = 24.0f;

    final Context mContext;
    /**
     * Null while nothing is edited; most methods return early on null.
     */
    SpenObjectTextBox mObjectText;
    /**
     * Replaced as a whole by updateEditable, never edited in place when the object changes; it
     * carries the change watcher span.
     */
    Editable mEditable;
    SpenTextBox$TextBoxActionListener mTextBoxActionListener;
    final SpenTextBox$CContextMenu mContextMenu = new SpenTextBox$CContextMenu();
    final SpenTextBox$Blink mBlink;
    final SpenTextBox$Typing mTyping;
    final SpenTextBox$HandleDuration mHandleDuration;
    final SpenTextBox$ScrollBarDuration mScrollBarDuration;
    final View mTextView;
    /**
     * Created hidden; only showCursorHandle and onDrawHandle make them visible.
     */
    final ImageButton[] mHandleButton = new ImageButton[3];
    /**
     * Box to view mapping, set by setScale; the inverse is computed into mTempMatrix whenever a
     * view point must go back to box units.
     */
    final Matrix mScaleMatrix = new Matrix();
    /**
     * Scratch matrix, overwritten by each inverse mapping.
     */
    final Matrix mTempMatrix = new Matrix();
    final AccessibilityManager mAccessibilityManager;
    KeyListener mKeyListener = TextKeyListener.getInstance();
    final long mNativeTextView = 1;
    /**
     * A 1x1 alpha bitmap while editing, null otherwise.
     */
    Bitmap mBitmap;

    /**
     * One rect per character, in layout units: origin at the text area's top left, scroll not
     * applied.
     */
    RectF[] mTextRect;
    /**
     * For each layout line, the index of its last character; at least one entry, even for empty
     * text.
     */
    int[] mEndIndex;
    int mLineCount;
    private StaticLayout mLayout;
    private final TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCursorPaint = new Paint();
    private final Paint mSelectionPaint = new Paint();
    /**
     * How far the text is scrolled up, in box units; scrollTextbox keeps it between 0 and the
     * layout height minus the visible height.
     */
    private float mTextScroll = 0.0f;
    float mCanvasScroll = 0.0f;

    boolean mHighlightPathBogus;
    boolean mHandlePressed;
    boolean mIsTyping;
    boolean mIsDeletedText;
    boolean mIsComposingText;
    boolean mIsCommitText;
    boolean mIsSetEmptyText;
    boolean mIsEditableClear;
    boolean mIsUndoOrRedo;
    boolean mIsSelectByKey;
    boolean mIsChangedByKeyShortCut;
    boolean mIsViewMode;
    boolean mCursorVisible = true;
    boolean mCursorHandleVisible;
    boolean mScrollBarVisible;
    boolean mPreventShowSoftInput;
    boolean recordedDelete;
    /**
     * When false, fit leaves the scroll where it is instead of bringing the cursor into view.
     */
    private boolean mCheckCursorOnScroll = true;
    int mSurroundingTextLength;
    /**
     * Start and end of the last voice input's text in the Editable; deleteLastSpeechInput removes
     * that range and resets both.
     */
    int mStartIndexInput;
    int mEndIndexInput;
    int mPrevCurPos;
    int mAfterCurPos;
    String lastText;
    private boolean mDeletePopupShown;

    private final GestureDetector mGestureDetector;

    public SpenTextBox(Context context) {
        super(context);
        mContext = context;
        mTextView = this;
        mBlink = new SpenTextBox$Blink(this);
        mTyping = new SpenTextBox$Typing(this);
        mHandleDuration = new SpenTextBox$HandleDuration(this);
        mScrollBarDuration = new SpenTextBox$ScrollBarDuration(this);
        mAccessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        mCursorPaint.setColor(0xFF1E90FF);
        mCursorPaint.setStrokeWidth(2.0f);
        mSelectionPaint.setColor(0x661E90FF);
        // The detector only sees events onTouchEvent lets through, which means gestures that begin
        // inside the box.
        mGestureDetector = new GestureDetector(context, new SpenTextBox$GestureListener(this));
        mGestureDetector.setOnDoubleTapListener(new SpenTextBox$DoubleTapListener(this));
        // Listener order matches HANDLE_START, HANDLE_CURSOR and HANDLE_END.
        View.OnTouchListener[] handleListeners = {new SpenTextBox$2(this), new SpenTextBox$3(this), new SpenTextBox$4(this)};
        for (int i = 0; i < mHandleButton.length; i++) {
            mHandleButton[i] = new ImageButton(context);
            mHandleButton[i].setVisibility(View.GONE);
            mHandleButton[i].setOnTouchListener(handleListeners[i]);
        }
        setOnHoverListener(new SpenTextBox$7(this));
        // Focusable in touch mode so requestFocus in showSoftInput succeeds and the input method
        // can attach to this view.
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setTextBoxListener(SpenTextBox$TextBoxActionListener listener) {
        mTextBoxActionListener = listener;
    }

    /** Starts editing the text box; null stops editing. */
    public void setObjectText(SpenObjectTextBox objectText) {
        // Only a switch to a different object reports the old one hidden; setting the same object
        // again sends no false.
        if (mObjectText != null && mObjectText != objectText) {
            onVisibleUpdated(false);
        }
        mObjectText = objectText;
        // A new session starts at the top of its text.
        mTextScroll = 0.0f;
        // Must follow the assignment: the Editable and its cursor come from the new object, or
        // empty text with cursor 0 when it is null.
        updateEditable();
        if (objectText != null) {
            mBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
            measureText();
            mBlink.startBlink();
            // This view draws the box while it is edited, so the canvas leaves it out.
            onVisibleUpdated(true);
        } else {
            mBitmap = null;
            mBlink.stopBlink();
        }
        invalidate();
    }

    public SpenObjectTextBox getObjectText() {
        return mObjectText;
    }

    public void setViewMode(boolean viewMode) {
        mIsViewMode = viewMode;
    }

    /** Sets where the box stands on the view and its zoom. */
    public void setScale(float left, float top, float zoomRatio) {
        mScaleMatrix.reset();
        mScaleMatrix.setScale(zoomRatio, zoomRatio);
        mScaleMatrix.postTranslate(left, top);
        invalidate();
    }

    // ---- the editable and the object ----

    /** Rebuilds the Editable from the box's text, keeping the box's cursor. */
    void updateEditable() {
        // Raised only while the Editable is being replaced.
        mIsEditableClear = true;
        String text = mObjectText == null || mObjectText.getText() == null ? "" : mObjectText.getText();
        mEditable = Editable.Factory.getInstance().newEditable(text);
        SpenTextBox$ChangeWatcher watcher = new SpenTextBox$ChangeWatcher(this);
        // Inclusive at both ends, so text typed at the start, the end or into an empty text still
        // lies inside the watcher's span.
        mEditable.setSpan(watcher, 0, mEditable.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Clamps the object's cursor to the text: cursor 12 on a 10-character text becomes 10.
        int cursor = mObjectText == null ? 0 : Math.min(mObjectText.getCursorPos(), text.length());
        Selection.setSelection(mEditable, cursor);
        mIsEditableClear = false;
    }

    int getTextLength() {
        return mEditable == null ? 0 : mEditable.length();
    }

    /** Copies the Editable's selection into the box's cursor and redraws. */
    void updateSelection() {
        if (mObjectText != null && mEditable != null) {
            // The selection end is the moving end, so it becomes the object's cursor; -1 (no
            // selection) is skipped, and the value is clamped to the object's own text length
            // because the two texts are kept separately.
            int end = Math.min(Selection.getSelectionEnd(mEditable), getTextLengthOfObject());
            if (end >= 0) {
                mObjectText.setCursorPos(end);
            }
        }
        // Restarting the blink keeps the cursor shown right after it moves.
        mBlink.restartBlink();
        invalidate();
    }

    private int getTextLengthOfObject() {
        return mObjectText == null || mObjectText.getText() == null ? 0 : mObjectText.getText().length();
    }

    void setSelection(int index, boolean notify) {
        setSelection(index, index, notify);
    }

    void setSelection(int start, int end, boolean notify) {
        if (mEditable == null) {
            return;
        }
        int length = mEditable.length();
        // Both ends are clamped independently and their order is kept, so a backward selection
        // stays backward: length 5, start -3, end 9 gives 0 and 5.
        start = Math.max(0, Math.min(length, start));
        end = Math.max(0, Math.min(length, end));
        Selection.setSelection(mEditable, start, end);
        if (mObjectText != null) {
            // As in updateSelection, the end is the cursor the object keeps.
            mObjectText.setCursorPos(Math.min(end, getTextLengthOfObject()));
        }
        // Callers that pass false change the selection without telling the listener.
        if (notify) {
            onSelectionChanged(start, end);
        }
        invalidate();
    }

    boolean onSelectionChanged(int start, int end) {
        if (mTextBoxActionListener != null) {
            // The listener's answer is returned; without a listener the result is false.
            return mTextBoxActionListener.onSelectionChanged(start, end);
        }
        return false;
    }

    /** The box's text setting at the cursor, as the setting panel shows it. */
    void updateSettingInfo() {
        if (mObjectText == null || mTextBoxActionListener == null) {
            return;
        }
        SpenSettingTextInfo info = new SpenSettingTextInfo();
        info.font = mObjectText.getFont();
        info.size = mObjectText.getFontSize();
        info.color = mObjectText.getTextColor();
        info.style = mObjectText.getTextStyle();
        info.align = mObjectText.getTextAlignment();
        mTextBoxActionListener.onSettingTextInfoChanged(info);
    }

    /** Grows the box to the height its text needs, when it fits itself vertically. */
    void fit(boolean checkCursor) {
        if (mObjectText == null) {
            return;
        }
        // Re-measures first so the height check sees the current text, font and width.
        measureText();
        RectF rect = mObjectText.getRect();
        if ((mObjectText.getAutoFitOption() & SpenObjectTextBox.AUTO_FIT_VERTICAL) != 0 && mLayout != null) {
            float needed = mLayout.getHeight() + mObjectText.getTopMargin() + mObjectText.getBottomMargin();
            // The box only grows here, never shrinks: layout height 120 with margins 10 and 10
            // needs 140, so a box 100 tall gets its bottom set to top plus 140.
            if (needed > rect.height()) {
                rect.bottom = rect.top + needed;
                mObjectText.setRect(rect, true);
            }
        }
        if (checkCursor && mCheckCursorOnScroll) {
            // Scrolls to keep the cursor, the selection end, in view.
            checkForVerticalScroll(Selection.getSelectionEnd(mEditable));
        }
        if (mTextBoxActionListener != null) {
            // The listener hears of the object even when its rect did not change.
            mTextBoxActionListener.onObjectChanged(mObjectText);
        }
        invalidate();
    }

    void setCheckCursorOnScroll(boolean check) {
        mCheckCursorOnScroll = check;
    }

    // ---- layout ----

    void initMeasureInfo() {
        // With the layout cleared, onDraw and getLineForVertical measure again on their next call.
        mLayout = null;
    }

    /** Lays the text out at the box's width and records each character's rect and line ends. */
    void measureText() {
        if (mObjectText == null) {
            mLayout = null;
            mLineCount = 0;
            mTextRect = null;
            mEndIndex = null;
            return;
        }
        String text = mObjectText.getText() == null ? "" : mObjectText.getText();
        mTextPaint.setTextSize(mObjectText.getFontSize());
        mTextPaint.setColor(mObjectText.getTextColor());
        // The font is looked up by name in SpenFont's list; a name not found there falls back to
        // the default typeface.
        int index = SpenFont.getFontList().indexOf(mObjectText.getFont());
        Typeface face = index < 0 ? Typeface.DEFAULT : SpenFont.getTypeFace(index);
        int style = mObjectText.getTextStyle();
        // Bold and italic flags combine into one style, so both give BOLD_ITALIC.
        mTextPaint.setTypeface(Typeface.create(face, ((style & SpenObjectTextBox.STYLE_BOLD) != 0 ? Typeface.BOLD : 0)
                | ((style & SpenObjectTextBox.STYLE_ITALIC) != 0 ? Typeface.ITALIC : 0)));
        mTextPaint.setUnderlineText((style & SpenObjectTextBox.STYLE_UNDERLINE) != 0);
        // Inner width, at least 1 so the layout always gets a positive width: a box 50 wide with
        // margins 30 and 30 gives -10, raised to 1.
        int width = Math.max(1, (int) (mObjectText.getRect().width() - mObjectText.getLeftMargin()
                - mObjectText.getRightMargin()));
        mLayout = StaticLayout.Builder.obtain(text, 0, text.length(), mTextPaint, width)
                .setAlignment(alignment(mObjectText.getTextAlignment())).build();
        // Empty text counts as zero lines although the layout still reports one.
        mLineCount = text.length() == 0 ? 0 : mLayout.getLineCount();
        mTextRect = new RectF[text.length()];
        for (int i = 0; i < text.length(); i++) {
            int line = mLayout.getLineForOffset(i);
            float left = mLayout.getPrimaryHorizontal(i);
            // A character's right edge is where the next one starts only when that next offset is
            // on the same line or is the end of the text on the last line; otherwise the line's
            // right edge is used. For a line wrapping after offset 1, the character at 1 has its
            // next offset at the line end, so getLineRight applies.
            float right = i + 1 < mLayout.getLineEnd(line) || (i + 1 == text.length() && line == mLayout.getLineCount() - 1)
                    ? mLayout.getPrimaryHorizontal(i + 1) : mLayout.getLineRight(line);
            // Min and max keep the width positive when a right-to-left run puts left past right.
            mTextRect[i] = new RectF(Math.min(left, right), mLayout.getLineTop(line), Math.max(left, right),
                    mLayout.getLineBottom(line));
        }
        mEndIndex = new int[Math.max(1, mLayout.getLineCount())];
        for (int line = 0; line < mLayout.getLineCount(); line++) {
            // Line ends are exclusive, so minus 1 is the last character; max with the line start
            // covers an empty line. A line from 4 to 9 gives 8.
            mEndIndex[line] = Math.max(mLayout.getLineStart(line), mLayout.getLineEnd(line) - 1);
        }
    }

    private static Layout.Alignment alignment(int align) {
        switch (align) {
            // ALIGN_OPPOSITE puts left-to-right text against the right edge; any unlisted value
            // falls to ALIGN_NORMAL.
            case SpenObjectTextBox.ALIGN_RIGHT:
                return Layout.Alignment.ALIGN_OPPOSITE;
            case SpenObjectTextBox.ALIGN_CENTER:
                return Layout.Alignment.ALIGN_CENTER;
            default:
                return Layout.Alignment.ALIGN_NORMAL;
        }
    }

    /**
     * Origin of the text area in box units, scroll not applied; onDraw translates to it and hit
     * testing subtracts it.
     */
    private float textLeft() {
        return mObjectText.getRect().left + mObjectText.getLeftMargin();
    }

    private float textTop() {
        return mObjectText.getRect().top + mObjectText.getTopMargin();
    }

    /** The line at y (text units, scroll included), clamped to the lines there are. */
    int getLineForVertical(float y) {
        if (mLayout == null) {
            // Measures lazily when the layout was cleared or never built.
            measureText();
        }
        if (mLayout == null) {
            return 0;
        }
        // Converts to layout units by taking off the text area's top; StaticLayout clamps y beyond
        // the last line to that line.
        return mLayout.getLineForVertical((int) (y - (mObjectText == null ? 0 : textTop())));
    }

    /** The character of the line nearest x, never past the line's last character. */
    int getOffsetForHorizontal(int line, float x) {
        if (mLayout == null || mObjectText == null) {
            return 0;
        }
        // x is made relative to the text area before the layout reads it.
        int offset = mLayout.getOffsetForHorizontal(line, x - textLeft());
        int last = mEndIndex == null || line >= mEndIndex.length ? offset : mEndIndex[line];
        // Clamped to the line's last character and to the text's last one, so a touch past the end
        // of a line returns that line's last character rather than the next line's first; line end
        // 8 with offset 9 gives 8, and empty text gives 0.
        return Math.max(0, Math.min(offset, Math.min(last, Math.max(0, getTextLength() - 1))));
    }

    /** Where the cursor goes for a touch at x on the line; may stand after the last character. */
    int getCursorIndex(int line, float x) {
        if (mLayout == null || mObjectText == null) {
            return 0;
        }
        int offset = mLayout.getOffsetForHorizontal(line, x - textLeft());
        // Unlike getOffsetForHorizontal, the text length itself is allowed, so the cursor can
        // stand after the last character.
        return Math.max(0, Math.min(getTextLength(), offset));
    }

    /** The cursor's rect on the view at index, or null while nothing is edited. */
    Rect getCursorRect(int index) {
        if (mLayout == null || mObjectText == null) {
            return null;
        }
        index = Math.max(0, Math.min(getTextLength(), index));
        int line = mLayout.getLineForOffset(index);
        float x = textLeft() + mLayout.getPrimaryHorizontal(index);
        // Top and bottom of the line at the cursor's x, in box units with the scroll taken off,
        // then mapped to the view.
        float[] pts = {x, textTop() + mLayout.getLineTop(line) - mTextScroll, x, textTop() + mLayout.getLineBottom(line) - mTextScroll};
        mScaleMatrix.mapPoints(pts);
        // One pixel is added on each side, so the rect is two pixels wider than the mapped line;
        // coordinates are truncated to int.
        return new Rect((int) pts[0] - 1, (int) pts[1], (int) pts[2] + 1, (int) pts[3]);
    }

    /** The screen point in box units (scroll included), or null while nothing is edited. */
    float[] getAbsolutePoint(float rawX, float rawY) {
        if (mObjectText == null) {
            return null;
        }
        int[] location = new int[2];
        getLocationOnScreen(location);
        // Raw screen coordinates become view coordinates by taking off the view's position on
        // screen.
        float[] point = {rawX - location[0], rawY - location[1]};
        mScaleMatrix.invert(mTempMatrix);
        mTempMatrix.mapPoints(point);
        // Adding the scroll gives the same vertical units that getLineForVertical expects.
        point[1] += mTextScroll;
        return point;
    }

    float Native_getPan(long textView) {
        // Gives the current text scroll in box units.
        return mTextScroll;
    }

    /** Scrolls the text to show the character at index; returns how far it scrolled. */
    int checkForVerticalScroll(int index) {
        if (mLayout == null || mObjectText == null || index < 0) {
            return 0;
        }
        // Height of the text area, the part of the box inside the top and bottom margins.
        float visible = mObjectText.getRect().height() - mObjectText.getTopMargin() - mObjectText.getBottomMargin();
        int line = mLayout.getLineForOffset(Math.min(index, getTextLength()));
        float top = mLayout.getLineTop(line);
        float bottom = mLayout.getLineBottom(line);
        float old = mTextScroll;
        // A line above the view becomes the top line; a line below becomes the bottom one. With
        // 100 visible, scroll 0 and a line bottom at 130, the scroll becomes 30 and 30 is
        // returned; the result is truncated and not limited to scrollTextbox's maximum.
        if (top < mTextScroll) {
            mTextScroll = top;
        } else if (bottom > mTextScroll + visible) {
            mTextScroll = bottom - visible;
        }
        return (int) (mTextScroll - old);
    }

    void scrollTextbox(float dy) {
        if (mLayout == null || mObjectText == null) {
            return;
        }
        float visible = mObjectText.getRect().height() - mObjectText.getTopMargin() - mObjectText.getBottomMargin();
        float max = Math.max(0, mLayout.getHeight() - visible);
        // Clamped to the scroll range: layout 300 tall with 100 visible allows 0 to 200, so 190
        // plus 50 stops at 200.
        mTextScroll = Math.max(0, Math.min(max, mTextScroll + dy));
        mScrollBarVisible = true;
        // Removing before posting restarts the one-second delay, so mScrollBarDuration runs one
        // second after the last scroll.
        mScrollBarDuration.removeCallbacks(mScrollBarDuration);
        mScrollBarDuration.postDelayed(mScrollBarDuration, 1000);
        invalidate();
    }

    /** A tap on the top cue, shown while text is scrolled out above. */
    boolean onCueTopButtonDown(MotionEvent event) {
        // The top cue only exists while some text is scrolled out above.
        if (mTextScroll <= 0 || mObjectText == null) {
            return false;
        }
        float[] p = {event.getX(), event.getY()};
        mScaleMatrix.invert(mTempMatrix);
        // Event coordinates are view coordinates; the inverse matrix brings them to box units to
        // compare with the box rect.
        mTempMatrix.mapPoints(p);
        return p[1] >= mObjectText.getRect().top && p[1] < mObjectText.getRect().top + CUE_HEIGHT;
    }

    /** A tap on the bottom cue, shown while text runs out below. */
    boolean onCueBottomButtonDown(MotionEvent event) {
        if (mLayout == null || mObjectText == null) {
            return false;
        }
        RectF rect = mObjectText.getRect();
        float visible = rect.height() - mObjectText.getTopMargin() - mObjectText.getBottomMargin();
        // No bottom cue once the rest of the text fits: layout 300, scroll 200 and 100 visible
        // gives 100, which is not more than 100.
        if (mLayout.getHeight() - mTextScroll <= visible) {
            return false;
        }
        float[] p = {event.getX(), event.getY()};
        mScaleMatrix.invert(mTempMatrix);
        mTempMatrix.mapPoints(p);
        return p[1] <= rect.bottom && p[1] > rect.bottom - CUE_HEIGHT;
    }

    /** The word around index, letters and digits only; false when index is in no word. */
    boolean findWord(int index, SpenTextBox$Word word) {
        // An index out of range or on a space or punctuation mark is in no word.
        if (mEditable == null || index < 0 || index >= mEditable.length()
                || !Character.isLetterOrDigit(mEditable.charAt(index))) {
            return false;
        }
        int start = index;
        int end = index;
        // Walks left and right over letters and digits; the end is exclusive. In "ab cd", index 4
        // gives start 3 and end 5.
        while (start > 0 && Character.isLetterOrDigit(mEditable.charAt(start - 1))) {
            start--;
        }
        while (end < mEditable.length() && Character.isLetterOrDigit(mEditable.charAt(end))) {
            end++;
        }
        word.startIndex = start;
        word.endIndex = end;
        return true;
    }

    // ---- handles, menu and popups ----

    void showCursorHandle() {
        mCursorHandleVisible = true;
        mHandleButton[HANDLE_CURSOR].setVisibility(View.VISIBLE);
        onDrawHandle();
        mHandleDuration.removeCallbacks(mHandleDuration);
        // Each call restarts the four-second delay of mHandleDuration.
        mHandleDuration.postDelayed(mHandleDuration, 4000);
    }

    void hideCursorHandle() {
        mCursorHandleVisible = false;
        mHandleButton[HANDLE_CURSOR].setVisibility(View.GONE);
    }

    /** Puts the handles at the cursor or the selection ends. */
    void onDrawHandle() {
        if (mEditable == null) {
            return;
        }
        int start = Selection.getSelectionStart(mEditable);
        int end = Selection.getSelectionEnd(mEditable);
        // Start and end handles show only for a non-empty selection; the cursor handle's
        // visibility is left as it is.
        boolean selecting = start != end;
        mHandleButton[HANDLE_START].setVisibility(selecting ? View.VISIBLE : View.GONE);
        mHandleButton[HANDLE_END].setVisibility(selecting ? View.VISIBLE : View.GONE);
        // Min and max put the start handle at the earlier end even for a backward selection.
        placeHandle(mHandleButton[HANDLE_START], getCursorRect(Math.min(start, end)));
        placeHandle(mHandleButton[HANDLE_END], getCursorRect(Math.max(start, end)));
        placeHandle(mHandleButton[HANDLE_CURSOR], getCursorRect(end));
    }

    private static void placeHandle(View handle, Rect cursor) {
        if (cursor != null) {
            // Centers the handle under the cursor with its top at the cursor's bottom; a null rect
            // leaves the handle where it was.
            handle.setX(cursor.centerX() - handle.getWidth() / 2.0f);
            handle.setY(cursor.bottom);
        }
    }

    /** Shows the menu over the selection, or hides it while nothing is selected. */
    void updateContextmenu() {
        if (mEditable == null) {
            return;
        }
        int start = Math.min(Selection.getSelectionStart(mEditable), Selection.getSelectionEnd(mEditable));
        int end = Math.max(Selection.getSelectionStart(mEditable), Selection.getSelectionEnd(mEditable));
        Rect a = getCursorRect(start);
        Rect b = getCursorRect(end);
        // Hidden for an empty selection, or when no cursor rect can be computed because nothing is
        // edited.
        if (start == end || a == null || b == null) {
            mContextMenu.hide();
            return;
        }
        // The union spans both ends' line rects, so the menu area covers every line from the
        // selection's first to its last.
        a.union(b);
        mContextMenu.setRect(a);
        mContextMenu.show();
    }

    void showDeletePopupWindow() {
        mDeletePopupShown = true;
        removeCallbacks(mHideDeletePopup);
        // Removing before posting restarts the three seconds when the popup is shown again.
        postDelayed(mHideDeletePopup, 3000);
    }

    /**
     * All field initializers run before the constructor body, so this runnable exists before any
     * method can post it.
     */
    private final Runnable mHideDeletePopup = new SpenTextBox$5(this);

    void hideDeleteTextPopup() {
        mDeletePopupShown = false;
        removeCallbacks(mHideDeletePopup);
    }

    /** Takes out the text the last voice input typed. */
    void deleteLastSpeechInput() {
        // Deletes only a non-empty range inside the text; both indices are reset either way, so a
        // second call deletes nothing.
        if (mEditable != null && mStartIndexInput >= 0 && mEndIndexInput <= mEditable.length()
                && mStartIndexInput < mEndIndexInput) {
            mEditable.delete(mStartIndexInput, mEndIndexInput);
        }
        mStartIndexInput = 0;
        mEndIndexInput = 0;
    }

    void onVisibleUpdated(boolean visible) {
        // Does nothing without a listener or while nothing is edited.
        if (mTextBoxActionListener != null && mObjectText != null) {
            mTextBoxActionListener.onVisibleUpdated(mObjectText, visible);
        }
    }

    void setHoveringSpenIcon(int iconType) {
        if (SpenInView.mHoverPointer == null) {
            return;
        }
        try {
            SpenInView.mHoverPointer.setHoveringSpenIcon(iconType);
        } catch (ReflectiveOperationException | RuntimeException e) {
            // Devices without pen hover icons keep the system pointer.
        }
    }

    void sendAccessibilityEventTypeViewTextChanged(CharSequence beforeText, int fromIndex, int removedCount,
            int addedCount) {
        // A text-changed event described by position, removed and added counts and the text before
        // the change.
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED);
        event.setFromIndex(fromIndex);
        event.setRemovedCount(removedCount);
        event.setAddedCount(addedCount);
        event.setBeforeText(beforeText);
        sendAccessibilityEventUnchecked(event);
    }

    // ---- keyboard ----

    void showSoftInput() {
        // The keyboard stays down in view mode or while mPreventShowSoftInput is set.
        if (mPreventShowSoftInput || mIsViewMode) {
            return;
        }
        requestFocus();
        // The show runs in a later message, after the focus request has been made.
        post(new SpenTextBox$8(this));
    }

    void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hides whatever keyboard is attached to this view's window.
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    @Override
    public boolean onCheckIsTextEditor() {
        // The input method connects only while a box is edited outside view mode.
        return mObjectText != null && !mIsViewMode;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        if (!onCheckIsTextEditor()) {
            return null;
        }
        // Multi-line text; IME_FLAG_NO_EXTRACT_UI stops the full-screen extract editor, so typing
        // shows in the box itself.
        outAttrs.inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
        outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI;
        // The input method starts from the Editable's current selection.
        outAttrs.initialSelStart = Selection.getSelectionStart(mEditable);
        outAttrs.initialSelEnd = Selection.getSelectionEnd(mEditable);
        return new SpenTextBox$EditableInputConnection(this, this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key listener edits mEditable directly; keys it does not handle, and all keys in view
        // mode, go to the default View handling.
        if (mEditable != null && !mIsViewMode && mKeyListener != null && mKeyListener.onKeyDown(this, mEditable, keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // ---- clipboard ----

    boolean selectAll() {
        if (mEditable == null) {
            return false;
        }
        // The listener is told of the new selection.
        setSelection(0, mEditable.length(), true);
        return true;
    }

    boolean copy(ClipboardManager clipboard, int start, int end) {
        // An empty or reversed range copies nothing and returns false.
        if (mEditable == null || start >= end) {
            return false;
        }
        // Plain text with no label.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, mEditable.subSequence(start, end).toString()));
        return true;
    }

    boolean cut(ClipboardManager clipboard, int start, int end) {
        // Text is deleted only once the copy succeeded.
        if (!copy(clipboard, start, end)) {
            return false;
        }
        mEditable.delete(start, end);
        return true;
    }

    boolean paste(ClipboardManager clipboard, int start, int end) {
        ClipData clip = clipboard.getPrimaryClip();
        if (mEditable == null || clip == null || clip.getItemCount() == 0) {
            return false;
        }
        // Only the first clip item is used; coerceToText turns a non-text item into text.
        CharSequence text = clip.getItemAt(0).coerceToText(mContext);
        // Replaces the range, so equal start and end inserts at that point.
        mEditable.replace(start, end, text);
        return true;
    }

    // ---- touch and drawing ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches pass through while nothing is edited.
        if (mObjectText == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A touch outside the box goes on to the views below, which end the editing.
            float[] p = {event.getX(), event.getY()};
            mScaleMatrix.invert(mTempMatrix);
            mTempMatrix.mapPoints(p);
            // Checked only on the down event: a view that refuses the down gets none of that
            // gesture's later events, while a gesture that starts inside keeps going to the
            // detector even after it leaves the box.
            if (!mObjectText.getRect().contains(p[0], p[1])) {
                return false;
            }
        }
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mObjectText == null || mEditable == null) {
            return;
        }
        if (mLayout == null) {
            // Measures lazily when the layout was cleared.
            measureText();
        }
        RectF rect = mObjectText.getRect();
        canvas.save();
        // Order matters: the scale maps box units to the view, the clip is then the box rect in
        // box units, and the translate puts layout units at the text area minus the scroll.
        canvas.concat(mScaleMatrix);
        canvas.clipRect(rect);
        canvas.translate(textLeft(), textTop() - mTextScroll);
        int start = Math.min(Selection.getSelectionStart(mEditable), Selection.getSelectionEnd(mEditable));
        int end = Math.max(Selection.getSelectionStart(mEditable), Selection.getSelectionEnd(mEditable));
        if (start != end && mTextRect != null) {
            // Selection rects are drawn before the text so the text stays on top; the loop stops
            // at the rect count, which comes from the object's text rather than the Editable.
            for (int i = start; i < end && i < mTextRect.length; i++) {
                canvas.drawRect(mTextRect[i], mSelectionPaint);
            }
        }
        mLayout.draw(canvas);
        // The cursor line is drawn only with no selection, while mCursorVisible and
        // mHighlightPathBogus are both set.
        if (start == end && mCursorVisible && mHighlightPathBogus) {
            int line = mLayout.getLineForOffset(end);
            float x = mLayout.getPrimaryHorizontal(end);
            canvas.drawLine(x, mLayout.getLineTop(line), x, mLayout.getLineBottom(line), mCursorPaint);
        }
        canvas.restore();
    }

    public void close() {
        // Timers, popup and menu are stopped first; setObjectText(null) then reports the old box
        // hidden, empties the Editable and drops the bitmap.
        mBlink.stopBlink();
        mTyping.stopInput();
        mHandleDuration.removeCallbacks(mHandleDuration);
        mScrollBarDuration.removeCallbacks(mScrollBarDuration);
        hideDeleteTextPopup();
        mContextMenu.close();
        setObjectText(null);
    }
}
