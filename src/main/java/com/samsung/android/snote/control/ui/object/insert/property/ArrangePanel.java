/*
 * Builds the arrange panel for an inserted object: two buttons that move it to the front or back,
 * width and height fields in centimetres, and a keep-ratio check box. The constructor reads the
 * object's current size and the page size from the PanelCanvas listener, converts both to
 * hundredths of a centimetre with toUnits, and works out the largest size that keeps the current
 * ratio. Text edits pass through applySizeLimits, which clamps a field and, with the ratio
 * checked, rewrites the other field. applyTextChange then converts the committed values back to
 * pixels and hands them to the listener. The ratioLocked flag is shared between calls so that a
 * value written into one field from the other is handled differently from typed input.
 */
package com.samsung.android.snote.control.ui.object.insert.property;

import android.content.Context;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.clipboard.ImageUtil;
import com.samsung.android.snote.control.core.note.NoteHelper;
import com.samsung.android.snote.control.ui.util.DeviceExtras;
import com.samsung.android.writingbuddy.WritingBuddyImpl;

public final class ArrangePanel implements View.OnClickListener {
    View rootView;
    public final Context context;
    final NoteHelper note;
    final PanelCanvas listener;
    /**
     * Page size in pixels, used as the upper bound for the object; with flag bit 2 it is scaled
     * from the canvas rect to the view rect, otherwise it equals the canvas size.
     */
    int pixelWidth;
    int pixelHeight;
    public EditText widthEdit;
    public EditText heightEdit;
    /**
     * Largest width and height, in hundredths of a centimetre, that keep the starting
     * width-to-height ratio inside the page.
     */
    float maxWidth;
    float maxHeight;
    /**
     * Current sizes in hundredths of a centimetre; applyTextChange refreshes them from the fields.
     */
    float widthValue;
    float heightValue;
    public int rotation;
    /**
     * Set when one field is being written from the other; a following applySizeLimits call that
     * reaches the size checks clears it instead of copying again.
     */
    boolean ratioLocked = false;
    /**
     * Last sizes sent to the listener; applyTextChange calls setPan only when a field differs from
     * them.
     */
    private float originalWidth;
    private float originalHeight;
    private boolean focusEnabled = false;
    private InputMethodManager inputMethodManager;
    /**
     * Canvas size in pixels; in landscape the height, otherwise the width, is the side that maps
     * to 2100 units.
     */
    private int canvasWidth;
    private int canvasHeight;
    private ImageButton frontButton;
    private ImageButton backButton;
    CheckBox ratioCheck;
    LinearLayout ratioLayout;
    private final int flags;
    private float canvasRotation;
    private float canvasZoom;

    // Limits the edited side to the page and, with the ratio checked, updates the other side to keep the ratio.
    static void applySizeLimits(ArrangePanel panel, int side) {
        float maxUnits;
        float otherMaxUnits;
        float ratioMax;
        float ratio;
        EditText edited;
        EditText other;
        // Side 1 edits the height and copies into the width, side 0 the reverse, and any other
        // side is ignored. The ratio is the other side divided by the edited side, so value *
        // ratio gives the matching other size.
        if (side == 1) {
            maxUnits = panel.toUnits(panel.pixelHeight, panel.note);
            otherMaxUnits = panel.toUnits(panel.pixelWidth, panel.note);
            ratioMax = panel.maxHeight;
            ratio = ImageUtil.divideDecimalStrings(String.valueOf(panel.widthValue), String.valueOf(panel.heightValue), -1);
            edited = panel.heightEdit;
            other = panel.widthEdit;
        } else {
            if (side != 0) {
                return;
            }
            maxUnits = panel.toUnits(panel.pixelWidth, panel.note);
            otherMaxUnits = panel.toUnits(panel.pixelHeight, panel.note);
            ratioMax = panel.maxWidth;
            ratio = ImageUtil.divideDecimalStrings(String.valueOf(panel.heightValue), String.valueOf(panel.widthValue), -1);
            edited = panel.widthEdit;
            other = panel.heightEdit;
        }
        // Clears any earlier error so that a valid entry no longer shows the maximum message.
        edited.setError(null);
        String text = edited.getText().toString();
        // An empty field with the ratio checked also empties the other field and sets ratioLocked,
        // because that field is being written from here; otherwise the flag is just cleared.
        if (text.length() == 0) {
            if (panel.ratioCheck.isChecked() && !panel.ratioLocked) {
                panel.ratioLocked = true;
                other.setText("");
            } else {
                panel.ratioLocked = false;
            }
        } else if (text.equals(".")) {
            edited.setText("0.");
            edited.setSelection(edited.getText().length());
        } else {
            // Text that is not a float is replaced by the field's hint, and the method stops
            // before any size check.
            try {
                Float.parseFloat(text);
            } catch (Exception ex) {
                if (ex instanceof NumberFormatException) {
                    edited.setText(edited.getHint());
                    edited.setSelection(edited.getText().length());
                    return;
                }
            }
            // For example, "12.5" becomes 1250 hundredths.
            int value = parseHundredths(text);
            if (panel.ratioCheck.isChecked() && !panel.ratioLocked) {
                // With the ratio kept, the bound is the ratio-preserving maximum, not the page
                // side; an over-large value is replaced by the bound, fully selected and flagged.
                // The error shows the bound truncated to whole hundredths, so 1575.6 shows as
                // 15.75.
                if (value > ratioMax) {
                    edited.setText(formatCm(ratioMax));
                    edited.setSelection(0, edited.getText().length());
                    if (side == 1) {
                        edited.setError(panel.context.getString(R.string.string_maximum_height_is_s_cm,
                                Float.toString((int) ratioMax / 100.0F)));
                    } else if (side == 0) {
                        edited.setError(panel.context.getString(R.string.string_maximum_width_is_s_cm,
                                Float.toString((int) ratioMax / 100.0F)));
                    }
                } else {
                    panel.ratioLocked = true;
                    // Example: a width of 1000 and a height of 500 give ratio 2 when the height is
                    // edited. Typing 3 cm gives 300 * 2 = 600, and 600.5 is written as 6.005,
                    // capped at the page side otherMaxUnits.
                    float scaled = value * ratio;
                    if (scaled + 0.5F > otherMaxUnits) {
                        other.setText(formatCm(otherMaxUnits));
                    } else {
                        other.setText(formatCm(scaled + 0.5F));
                    }
                }
            } else {
                // Without the ratio, the bound is the page side; when ratioLocked is set, the
                // value came from the other field, so it is clamped without showing an error.
                if (value > maxUnits) {
                    edited.setText(formatCm(maxUnits));
                    edited.setSelection(0, edited.getText().length());
                    if (!panel.ratioLocked) {
                        if (side == 1) {
                            edited.setError(panel.context.getString(R.string.string_maximum_height_is_s_cm,
                                    Float.toString((int) maxUnits / 100.0F)));
                        } else if (side == 0) {
                            edited.setError(panel.context.getString(R.string.string_maximum_width_is_s_cm,
                                    Float.toString((int) maxUnits / 100.0F)));
                        }
                    }
                }
                panel.ratioLocked = false;
            }
        }
    }

    /**
     * Switches focus and click handling of the ratio check box together, without changing its
     * checked or enabled state.
     */
    static void setRatioCheckClickable(ArrangePanel panel, boolean enabled) {
        panel.ratioCheck.setFocusable(enabled);
        panel.ratioCheck.setFocusableInTouchMode(enabled);
        panel.ratioCheck.setClickable(enabled);
    }

    // Cuts the text to two decimal places; returns true if it was changed.
    static boolean trimToTwoDecimals(ArrangePanel panel, EditText text, String s) {
        boolean trimmed = false;
        int dotIndex = s.indexOf('.');
        int length = s.length();
        // Example: "1.2345" has the dot at index 1 and length 6, so it is cut to "1.23" with the
        // cursor at the end; "1.23" is left alone because only three characters run from the dot
        // to the end.
        if (dotIndex != -1 && length - dotIndex > 3) {
            dotIndex += 3;
            text.setText(s.substring(0, dotIndex));
            text.setSelection(dotIndex);
            trimmed = true;
        }
        return trimmed;
    }

    public ArrangePanel(Context context, PanelCanvas listener, int flags, NoteHelper note) {
        this.context = context;
        this.listener = listener;
        this.flags = flags;
        this.note = note;
        // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
        inputMethodManager = (InputMethodManager) this.context.getSystemService("input_method");
        canvasZoom = this.listener.getZoom();
        canvasRotation = this.listener.getRotation();
        canvasWidth = this.listener.getWidth();
        canvasHeight = this.listener.getHeight();

        // Flag bit 2 scales the canvas size by the ratio of the view rect to the canvas rect. For
        // example, a view rect 500 wide over a canvas rect 1000 wide gives 0.5, so a width of 800
        // becomes 1600 pixels; a null view rect leaves both at 0.
        if ((this.flags & 2) == 2) {
            RectF viewRect = this.listener.getViewRect();
            RectF canvasRect = this.listener.getCanvasRect();

            if (viewRect != null) {
                float ratio = viewRect.width() / canvasRect.width();
                pixelWidth = Math.round(this.listener.getWidth() / ratio);
                pixelHeight = Math.round(this.listener.getHeight() / (viewRect.height() / canvasRect.height()));
            }
        } else {
            pixelWidth = canvasWidth;
            pixelHeight = canvasHeight;
        }


        // The starting height comes from the listener's getRotation and the width from getZoom,
        // both converted to hundredths; the originals copy them so that an unchanged commit does
        // not call setPan.
        heightValue = toUnits(canvasRotation, note);
        originalHeight = heightValue;
        widthValue = toUnits(canvasZoom, note);
        originalWidth = widthValue;

        // Fits the current width-to-height ratio into the page. For example, ratio 2 on a 1000 by
        // 800 pixel portrait page with canvas width 1000 gives 2100 / 2 = 1050, which is within
        // 1680, so the maxima are 2100 and 1050.
        float ratio = ImageUtil.divideDecimalStrings(String.valueOf(widthValue), String.valueOf(heightValue), -1);
        if (toUnits(pixelWidth, note) / ratio <= toUnits(pixelHeight, note)) {
            maxWidth = toUnits(pixelWidth, note);
            maxHeight = toUnits(pixelWidth / ratio, note);
        } else {
            maxWidth = toUnits(pixelHeight * ratio, note);
            maxHeight = toUnits(pixelHeight, note);
        }


        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.insert_object_property_arrange, null);
        if (rootView != null) {
            frontButton = (ImageButton) rootView.findViewById(R.id.insert_object_property_arrange_front_image_button);
            backButton = (ImageButton) rootView.findViewById(R.id.insert_object_property_arrange_back_image_button);
            widthEdit = (EditText) rootView.findViewById(R.id.insert_object_property_arrange_width_edit);
            heightEdit = (EditText) rootView.findViewById(R.id.insert_object_property_arrange_height_edit);
            ratioCheck = (CheckBox) rootView.findViewById(R.id.insert_object_property_arrange_check);
            ratioLayout = (LinearLayout) rootView.findViewById(R.id.insert_object_proeprty_ratio_checkbox);

            // Widens the check box's left padding by the gap dimension and keeps the other
            // paddings.
            int leftGap = ratioCheck.getPaddingLeft() + this.context.getResources().getDimensionPixelSize(R.dimen.insert_object_property_arrange_checkbox_gap);
            ratioCheck.setPadding(leftGap, ratioCheck.getPaddingTop(), ratioCheck.getPaddingRight(), ratioCheck.getPaddingBottom());

            // The initial texts truncate to whole hundredths before formatting, so 1050.7 shows as
            // 10.5.
            widthEdit.setText(formatCm((int) widthValue));
            heightEdit.setText(formatCm((int) heightValue));
            widthEdit.setHint(this.context.getString(R.string.string_width));
            heightEdit.setHint(this.context.getString(R.string.string_height));

            // Flag 0x1000 forces the ratio on and disables the box and its row; otherwise the box
            // starts checked only if the listener reports isLocked.
            if ((this.flags & 0x1000) == 4096) {
                ratioCheck.setChecked(true);
                ratioCheck.setEnabled(false);
                ratioLayout.setEnabled(false);
            } else if (this.listener.isLocked()) {
                ratioCheck.setChecked(true);
            }
        }

        // These listener fields are assigned by instance initializers, which run before the
        // constructor body, so they are non-null here.
        widthEdit.setOnHoverListener(hoverListener);
        heightEdit.setOnHoverListener(hoverListener);

        widthEdit.setOnTouchListener(touchListener);
        heightEdit.setOnTouchListener(touchListener);
        widthEdit.setOnKeyListener(keyListener);
        heightEdit.setOnKeyListener(keyListener);

        ratioLayout.setOnKeyListener(keyListener);

        frontButton.setOnClickListener(this);
        // DeviceExtras.call invokes setHoverPopupType with 0 by name on each button.
        DeviceExtras.call(frontButton, "setHoverPopupType", new Class<?>[]{int.class}, 0);
        backButton.setOnClickListener(this);
        DeviceExtras.call(backButton, "setHoverPopupType", new Class<?>[]{int.class}, 0);

        widthEdit.setOnEditorActionListener(widthEditorListener);
        heightEdit.setOnEditorActionListener(heightEditorListener);

        // The writing buddy is optional: only when DeviceExtras.call returns one does the width
        // field register the WATCH_ACTION private command and a PrivateCommandListener.
        WritingBuddyImpl wb = (WritingBuddyImpl) DeviceExtras.call(widthEdit, "getWritingBuddy", new Class<?>[]{boolean.class}, true);
        if (wb != null) {
            wb.setPrivateCommnad("WATCH_ACTION");
            wb.setOnPrivateCommandListner(new PrivateCommandListener(this));
        }

        // The width field gets HeightTextWatcher and the height field gets WidthTextWatcher; each
        // watcher is bound to this panel.
        widthEdit.addTextChangedListener(new HeightTextWatcher(this));
        heightEdit.addTextChangedListener(new WidthTextWatcher(this));

        widthEdit.setOnFocusChangeListener(widthFocusListener);
        heightEdit.setOnFocusChangeListener(heightFocusListener);
        ratioLayout.setOnClickListener(new RatioClickListener(this));
        // Records the display rotation at construction; "window" is the value of
        // Context.WINDOW_SERVICE.
        rotation = ((WindowManager) this.context.getSystemService("window")).getDefaultDisplay().getRotation();
    }

    @Override
    public final void onClick(View view) {
        // Any id other than the front and back buttons is ignored.
        switch (view.getId()) {
            case R.id.insert_object_property_arrange_front_image_button:
                listener.bringToFront();
                return;
            case R.id.insert_object_property_arrange_back_image_button:
                listener.sendToBack();
                return;
            default:
                return;
        }
    }

    private final View.OnTouchListener touchListener = new PanelTouchListener(this);

    private final View.OnKeyListener keyListener = new RatioKeyListener(this);

    private final View.OnFocusChangeListener widthFocusListener = new HeightFocusListener(this);

    private final View.OnFocusChangeListener heightFocusListener = new WidthFocusListener(this);

    private final TextView.OnEditorActionListener widthEditorListener = new HeightEditorActionListener(this);

    final private TextView.OnEditorActionListener heightEditorListener = new WidthEditorActionListener(this);

    View.OnHoverListener hoverListener = new PanelHoverListener(this);

    /**
     * Does nothing when the state is unchanged. Disabling takes focus away from both fields, puts
     * the hover listener on the root view and hides the keyboard with HIDE_NOT_ALWAYS (2);
     * enabling removes the root hover listener.
     */
    public final void setFocusEnabled(boolean enabled) {
        if (focusEnabled != enabled) {
            focusEnabled = enabled;
            widthEdit.setFocusable(enabled);
            widthEdit.setFocusableInTouchMode(enabled);
            heightEdit.setFocusable(enabled);
            heightEdit.setFocusableInTouchMode(enabled);
            if (focusEnabled) {
                rootView.setOnHoverListener(null);
            } else {
                rootView.setOnHoverListener(hoverListener);
            }
            if (!enabled) {
                inputMethodManager.hideSoftInputFromWindow(rootView.getWindowToken(), 2);
            }
        }
    }

    /**
     * Mode 0 is the width field and mode 1 the height field. An empty or zero entry in the given
     * view is restored from the last stored size before both fields are reparsed. setPan receives
     * pixel sizes only when both are positive and one differs from the last pair sent; for
     * example, 10.5 cm on a portrait canvas 1050 wide becomes 1050 * 1050 / 2100 = 525 pixels.
     */
    void applyTextChange(View view, int mode) {
        if (view instanceof TextView) {
            TextView textview = (TextView) view;
            if (mode == 0) {
                if (textview.getText() == null || textview.getText().length() <= 0 || parseHundredths(textview.getText().toString()) == 0) {
                    textview.setText(formatCm(widthValue));
                }
            } else if (mode == 1) {
                if (textview.getText() == null || textview.getText().length() <= 0 || parseHundredths(textview.getText().toString()) == 0) {
                    textview.setText(formatCm(heightValue));
                }
            }
        }
        widthValue = parseHundredths(widthEdit.getText().toString());
        heightValue = parseHundredths(heightEdit.getText().toString());
        if (widthValue > 0.0F && heightValue > 0.0F && (originalWidth != widthValue || originalHeight != heightValue)) {
            listener.setPan(toPixels(widthEdit.getText().toString(), 0), toPixels(heightEdit.getText().toString(), 1));
            originalWidth = widthValue;
            originalHeight = heightValue;
        }
    }

    /**
     * Converts hundredths to centimetre text, so 1050 gives "10.5".
     */
    private static String formatCm(float value) {
        return Float.toString(value / 100.0F);
    }

    /**
     * Converts centimetre text to rounded hundredths, so "10.25" gives 1025. Any parse failure,
     * including a null string, yields 0, which applyTextChange treats as empty.
     */
    private static int parseHundredths(String s) {
        int value = 0;
        try {
            value = Math.round(Float.parseFloat(s) * 100.0F);
        } catch (Exception nfe) {
            if (nfe instanceof NumberFormatException) {
            }
        }
        return value;
    }

    // Pixels to hundredths of a centimetre, with the page side spanning 2100 units.
    private float toUnits(float pt, NoteHelper note) {
        // Example: 500 pixels on a side of 1050 pixels gives 2100 * 500 / 1050 = 1000 hundredths.
        if (note.isLandscape()) {
            return 2100.0F * pt / this.canvasHeight;
        } else {
            return 2100.0F * pt / this.canvasWidth;
        }
    }

    /**
     * The inverse of toUnits over the same side; 1000 hundredths on a side of 1050 pixels gives
     * 500 pixels.
     */
    private float toPixels(String s, int iSide) {
        int centimeterHunHundredths = parseHundredths(s);
        if (note.isLandscape()) {
            return this.canvasHeight * centimeterHunHundredths / 2100.0F;
        } else {
            return this.canvasWidth * centimeterHunHundredths / 2100.0F;
        }
    }
}
