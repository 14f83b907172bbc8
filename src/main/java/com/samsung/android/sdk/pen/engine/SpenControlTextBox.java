/*
 * Selection control over one text box that keeps the selection as two offsets into the box's text,
 * start never after end. Turning editing on lays a SpenTextBox view over the parent and shows the
 * keyboard. While that view exists, selection reads are synced from its editable and edits go
 * through it, and its events come back through TextBoxListener to this control's action listener
 * and to the base control's listener. Without the view, appendText rewrites the box's text string
 * directly, moves the cursor and reports the change itself. Changes to text or text settings end
 * in fit, which grows a vertically auto-fitting box to the measured height of its text.
 */
package com.samsung.android.sdk.pen.engine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.RectF;
import android.text.Selection;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.samsung.android.sdk.pen.SpenSettingTextInfo;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.SpenPageDoc;

import java.util.ArrayList;

/**
 * Selection control over a text box. While editable, text is typed into the box at its cursor,
 * replacing the selected text, and the box grows to fit its text.
 */
@SuppressLint({"ViewConstructor"})
public class SpenControlTextBox extends SpenControlBase {
    // Whether the text box view is in place; changed only through setEditable, so the view is
    // started or stopped once per real change.
    private boolean mEditable = false;
    // Selection offsets into the box's text, with start no greater than end; setObject and
    // setSelection clamp them to 0..length, while the view supplies them through syncSelection and
    // onSelectionChanged.
    private int mSelectionStart = 0;
    private int mSelectionEnd = 0;
    private boolean mSelectByKey = false;
    private SpenControlTextBox$ActionListener mTextActionListener;
    // Reused by fit to measure the height the box's text needs.
    private final SpenTextMeasure mMeasure = new SpenTextMeasure();
    // The menu set last; a different menu replacing it, or close, closes it.
    private SpenContextMenu mTextSelectionMenu;
    // The text box view while editing and null otherwise; startTextBox creates it and stopTextBox
    // removes it.
    private SpenTextBox mTextBox;

    public SpenControlTextBox(Context context, SpenPageDoc pageDoc) {
        super(context, pageDoc);
    }

    public void setTextActionListener(SpenControlTextBox$ActionListener listener) {
        mTextActionListener = listener;
    }

    public void setObject(SpenObjectTextBox textBox) {
        // A null box is ignored and leaves the current object list and selection as they were.
        if (textBox == null) {
            return;
        }
        ArrayList<SpenObjectBase> list = new ArrayList<SpenObjectBase>();
        list.add(textBox);
        setObjectList(list);
        // textLength reads the box back from the object list, so it must run after setObjectList.
        int length = textLength();
        // Clamps the box's stored cursor into 0..length and collapses the selection onto it; e.g.
        // cursor 12 in a 5-character text gives 5..5, and a negative cursor gives 0..0.
        int cursor = Math.max(0, Math.min(length, textBox.getCursorPos()));
        mSelectionStart = cursor;
        mSelectionEnd = cursor;
    }

    public SpenObjectTextBox getObject() {
        ArrayList<SpenObjectBase> list = getObjectList();
        if (list == null || list.isEmpty()) {
            return null;
        }
        return (SpenObjectTextBox) list.get(0);
    }

    private int textLength() {
        SpenObjectTextBox box = getObject();
        // A missing box or a null text counts as length 0, the bound every selection clamp uses.
        return box == null || box.getText() == null ? 0 : box.getText().length();
    }

    public void setEditable(boolean editable) {
        // Setting the current state again does nothing, so the action listener hears
        // onFocusChanged only on a real change.
        if (mEditable == editable) {
            return;
        }
        mEditable = editable;
        if (editable) {
            startTextBox();
        } else {
            stopTextBox();
        }
        if (mTextActionListener != null) {
            mTextActionListener.onFocusChanged(editable);
        }
        invalidate();
    }

    /** Lays a text box view over the box, which takes the keyboard and touches while editing. */
    private void startTextBox() {
        SpenObjectTextBox box = getObject();
        // Does nothing without a box or when a view already exists, so a repeated start never adds
        // a second view.
        if (box == null || mTextBox != null) {
            return;
        }
        mTextBox = new SpenTextBox(getContext());
        mTextBox.setTextBoxListener(new TextBoxListener());
        SpenControlBase$CoordinateInfo info = coordinateInfo();
        float zoom = info.zoomRatio;
        // Offsets the view by the frame's top-left corner minus the pan scaled by zoom, so page
        // points line up on screen; e.g. frame left 100, pan x 50 and zoom 2 give a left offset of
        // 0.
        mTextBox.setScale(info.frameRect.left - info.pan.x * zoom, info.frameRect.top - info.pan.y * zoom, zoom);
        mTextBox.setObjectText(box);
        // Carries the selection this control holds into the new view.
        mTextBox.setSelection(mSelectionStart, mSelectionEnd, false);
        ViewParent parent = getParent();
        // The view is added, filling the parent, only when this control's parent is a ViewGroup.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).addView(mTextBox, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mTextBox.showSoftInput();
    }

    private void stopTextBox() {
        if (mTextBox == null) {
            return;
        }
        // Hides the keyboard before detaching the view, then closes it and clears the field so a
        // later startTextBox can build a new one.
        mTextBox.hideSoftInput();
        ViewParent parent = mTextBox.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(mTextBox);
        }
        mTextBox.close();
        mTextBox = null;
    }

    /** Passes what the text box view does on to this control's listeners. */
    private class TextBoxListener implements SpenTextBox$TextBoxActionListener {
        @Override
        public void onExceedLimit() {
        }

        @Override
        public void onFocusChanged(boolean hasFocus) {
            if (mTextActionListener != null) {
                mTextActionListener.onFocusChanged(hasFocus);
            }
        }

        @Override
        public void onMoreButtonDown(SpenObjectTextBox objectText) {
            if (mTextActionListener != null) {
                mTextActionListener.onMoreButtonDown(objectText);
            }
        }

        @Override
        public void onObjectChanged(SpenObjectTextBox objectText) {
            // Runs the base control's change handling, tells its listener with the whole object
            // list, then refits.
            SpenControlTextBox.this.onObjectChanged();
            if (getListener() != null) {
                getListener().onObjectChanged(getObjectList());
            }
            fit();
        }

        @Override
        public void onRequestCoordinateInfo(SpenControlBase$CoordinateInfo coordinateInfo) {
            if (getListener() != null) {
                getListener().onRequestCoordinateInfo(coordinateInfo);
            }
        }

        @Override
        public void onRequestScroll(float x, float y) {
            if (getListener() != null) {
                getListener().onRequestScroll(x, y);
            }
        }

        @Override
        public boolean onSelectionChanged(int start, int end) {
            // Stores the pair ordered, so 7,3 becomes 3..7, but passes the raw start and end on;
            // with no action listener the change is accepted.
            mSelectionStart = Math.min(start, end);
            mSelectionEnd = Math.max(start, end);
            return mTextActionListener == null || mTextActionListener.onSelectionChanged(start, end);
        }

        @Override
        public void onSettingTextInfoChanged(SpenSettingTextInfo settingTextInfo) {
            if (mTextActionListener != null) {
                mTextActionListener.onSettingTextInfoChanged(settingTextInfo);
            }
        }

        @Override
        public void onUndo() {
        }

        @Override
        public void onVisibleUpdated(SpenObjectTextBox objectText, boolean visible) {
            if (getListener() != null) {
                getListener().onVisibleUpdated(getObjectList(), visible);
            }
        }
    }

    /** Reads the selection back from the text box view while one edits the box. */
    private void syncSelection() {
        // Only a view with an editable is read; otherwise the stored offsets stand.
        if (mTextBox != null && mTextBox.mEditable != null) {
            int a = Selection.getSelectionStart(mTextBox.mEditable);
            int b = Selection.getSelectionEnd(mTextBox.mEditable);
            // Orders the two ends and raises negatives to 0, since Selection returns -1 when the
            // editable holds no selection.
            mSelectionStart = Math.max(0, Math.min(a, b));
            mSelectionEnd = Math.max(0, Math.max(a, b));
        }
    }

    public boolean isEditable() {
        return mEditable;
    }

    public boolean isSelectByKey() {
        return mSelectByKey;
    }

    /** Selects start..end of the text, both clamped to it. */
    public void setSelection(int start, int end) {
        int length = textLength();
        // Orders both ends and clamps them to 0..length; e.g. start 9 and end 2 on a 5-character
        // text give 2..5.
        mSelectionStart = Math.max(0, Math.min(length, Math.min(start, end)));
        mSelectionEnd = Math.max(0, Math.min(length, Math.max(start, end)));
        SpenObjectTextBox box = getObject();
        if (box != null) {
            // The box's stored cursor follows the selection end.
            box.setCursorPos(mSelectionEnd);
        }
        if (mTextBox != null) {
            mTextBox.setSelection(mSelectionStart, mSelectionEnd, false);
        }
        if (mTextActionListener != null) {
            mTextActionListener.onSelectionChanged(mSelectionStart, mSelectionEnd);
        }
    }

    public void selectAllText() {
        // Selects from 0 to the current text length.
        setSelection(0, textLength());
    }

    public int getCursorPos() {
        // The cursor is the selection end, refreshed from the view first while one exists.
        syncSelection();
        return mSelectionEnd;
    }

    /** The selected text when onlySelection is set, else the whole text; null without a box. */
    public String getText(boolean onlySelection) {
        syncSelection();
        SpenObjectTextBox box = getObject();
        if (box == null) {
            return null;
        }
        String text = box.getText() == null ? "" : box.getText();
        // A null text counts as empty; the stored offsets are cut out of it as they stand.
        return onlySelection ? text.substring(mSelectionStart, mSelectionEnd) : text;
    }

    /** Puts text in place of the selection and moves the cursor after it. */
    public void appendText(String text) {
        SpenObjectTextBox box = getObject();
        if (box == null || text == null) {
            return;
        }
        if (mTextBox != null && mTextBox.mEditable != null) {
            // Typed through the text box view, so the keyboard sees the change too.
            syncSelection();
            mTextBox.mIsDeletedText = text.isEmpty();
            mTextBox.mEditable.replace(mSelectionStart, mSelectionEnd, text);
            mTextBox.mIsDeletedText = false;
            // Picks up the selection the view holds after the replace; this path calls neither fit
            // nor the listeners itself.
            syncSelection();
            return;
        }
        String old = box.getText() == null ? "" : box.getText();
        // Splices the text over the selection; e.g. "hello" with selection 1..3 and text "X"
        // becomes "hXlo" with the cursor at 2.
        box.setText(old.substring(0, mSelectionStart) + text + old.substring(mSelectionEnd));
        int cursor = mSelectionStart + text.length();
        mSelectionStart = cursor;
        mSelectionEnd = cursor;
        box.setCursorPos(cursor);
        // Grows the box for the new text before the change is reported.
        fit(true);
        onObjectChanged();
        if (getListener() != null) {
            getListener().onObjectChanged(getObjectList());
        }
    }

    /** Takes the selected text out of the box. */
    public void removeText() {
        // An empty selection has nothing to remove; otherwise this is appendText with empty text.
        if (mSelectionStart != mSelectionEnd) {
            appendText("");
        }
    }

    /** The menu shown over selected text while the box is edited. */
    public void setTextSelectionContextMenu(SpenContextMenu menu) {
        // Closes the old menu only when a different one replaces it, so passing the same menu
        // again just places and shows it again.
        if (mTextSelectionMenu != null && mTextSelectionMenu != menu) {
            mTextSelectionMenu.close();
        }
        mTextSelectionMenu = menu;
        if (menu != null) {
            RectF rect = getRect();
            if (rect != null) {
                android.graphics.Rect menuRect = new android.graphics.Rect();
                // roundOut rounds outward to whole pixels, so the menu rect covers the whole
                // control rect.
                rect.roundOut(menuRect);
                menu.setRect(menuRect);
            }
            menu.show();
        }
    }

    @Override
    public void close() {
        // Removes the text box view and closes the selection menu before the base control closes.
        stopTextBox();
        if (mTextSelectionMenu != null) {
            mTextSelectionMenu.close();
            mTextSelectionMenu = null;
        }
        super.close();
    }

    public void setTextSettingInfo(SpenSettingTextInfo info) {
        SpenObjectTextBox box = getObject();
        if (box == null || info == null) {
            return;
        }
        // Copies each setting onto the box, then refits, since font, size and spacing change the
        // height the text needs.
        box.setFont(info.font);
        box.setFontSize(info.size);
        box.setTextColor(info.color);
        box.setTextStyle(info.style);
        box.setTextAlignment(info.align);
        box.setTextLineSpacingInfo(info.lineSpacingType, info.lineSpacing);
        fit(true);
        if (mTextActionListener != null) {
            mTextActionListener.onSettingTextInfoChanged(info);
        }
    }

    public SpenSettingTextInfo getTextSettingInfo() {
        SpenObjectTextBox box = getObject();
        SpenSettingTextInfo info = new SpenSettingTextInfo();
        if (box != null) {
            info.font = box.getFont();
            info.size = box.getFontSize();
            info.color = box.getTextColor();
            info.style = box.getTextStyle();
            info.align = box.getTextAlignment();
            // Line spacing is taken from the first line-spacing paragraph info; with none, or with
            // no box at all, the defaults of a new SpenSettingTextInfo stay.
            for (SpenObjectTextBox.TextParagraphInfo paragraph : box.getParagraph()) {
                if (paragraph instanceof SpenObjectTextBox.LineSpacingParagraphInfo) {
                    info.lineSpacingType = ((SpenObjectTextBox.LineSpacingParagraphInfo) paragraph).type;
                    info.lineSpacing = ((SpenObjectTextBox.LineSpacingParagraphInfo) paragraph).lineSpacing;
                    break;
                }
            }
        }
        return info;
    }

    /** Grows the box to the height its text needs, when the box fits itself vertically. */
    public void fit(boolean checkCursorPosition) {
        SpenObjectTextBox box = getObject();
        // Only a box with a rect whose auto-fit option has the vertical bit is measured; e.g. a
        // 40-high rect whose text needs 60 gets bottom = top + 60.
        if (box != null && (box.getAutoFitOption() & SpenObjectTextBox.AUTO_FIT_VERTICAL) != 0 && box.getRect() != null) {
            mMeasure.setObjectText(box);
            RectF rect = new RectF(box.getRect());
            float needed = mMeasure.getMinHeight();
            // The box only grows here and never shrinks.
            if (needed > rect.height()) {
                rect.bottom = rect.top + needed;
                box.setRect(rect, false);
            }
        }
        // The base fit runs in every case, whether or not the box was grown.
        fit();
    }
}
