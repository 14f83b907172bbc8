/*
 * Shows a small floating, undimmed window while the canvas is in color picker mode. The first time
 * picker mode is entered, show() positions the window and saves the canvas mode, zoom and pan. It
 * then switches the canvas to picker mode and installs a BackgroundColorListener as the canvas
 * helper's indexChangedListener. Both dismiss paths undo this by restoring the saved mode and
 * clearing that listener. Clicks on the swatch and cancel button go to ColorPickerClickListener,
 * which reads colorPicked and currentColor. The move handle is driven by a WindowDragListener.
 */
package com.samsung.android.snote.control.ui.object.insert.property;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.samsung.android.sdk.multiwindow.SMultiWindowActivity;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.clipboard.ObjectManager;
import com.samsung.android.snote.control.core.note.NoteHelper;
import com.samsung.android.snote.control.core.note.settings.CanvasMode;
import com.samsung.android.snote.control.ui.note.NoteHost;

/**
 * Floating dialog that puts the canvas into color picker mode while it is shown.
 */
public final class ColorPickerDialog extends Dialog {
    private ImageView moveHandle;
    private final NoteHelper canvasController;
    private final ObjectManager panelEventHandler;
    final PropertyPanelCallback listener;
    private ImageButton cancelButton;
    /**
     * The color reported to the callback by ColorPickerClickListener. onCreate paints the swatch
     * with it, so a value set before onCreate runs becomes the first swatch color.
     */
    int currentColor;
    ImageView currentColorView;
    /**
     * While this is false, neither button reports currentColor to the callback.
     */
    boolean colorPicked = false;
    private final View.OnClickListener clickHandler;
    private final View.OnTouchListener touchHandler;
    int lastX = 0;
    int lastY = 0;
    private CanvasMode previousMode;
    private float previousZoom;
    private PointF previousPan;
    final Context context;

    public ColorPickerDialog(Context context, NoteHelper controller, ObjectManager eventHandler, PropertyPanelCallback callback) {
        super(context, R.style.style_spoid_dialog);

        this.clickHandler = new ColorPickerClickListener(this);
        this.touchHandler = new WindowDragListener(this);
        this.context = context;
        canvasController = controller;
        panelEventHandler = eventHandler;
        listener = callback;
        // Must run before onCreate calls setContentView, which is why it sits in the constructor.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A fully transparent background and no dimming keep the canvas behind the dialog visible
        // while a color is picked.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.insert_object_property_color_spuit_dialog);
        this.moveHandle = (ImageView) this.findViewById(R.id.insert_object_property_color_picker_move);
        this.currentColorView = (ImageView) this.findViewById(R.id.insert_object_property_color_picker_current_color);
        this.cancelButton = (ImageButton) this.findViewById(R.id.insert_object_property_color_picker_cancel);
        this.currentColorView.setBackgroundColor(this.currentColor);
        this.moveHandle.setOnTouchListener(this.touchHandler);
        this.currentColorView.setOnClickListener(this.clickHandler);
        this.cancelButton.setOnClickListener(this.clickHandler);
        // Event 16 is sent through the same ObjectManager when the window is created, and event 32
        // when it is dismissed.
        this.panelEventHandler.dispatchEvent(16, null);
        // -2 is WRAP_CONTENT for both sizes. With TOP|LEFT gravity, the x and y set in show()
        // become offsets from the top-left corner.
        this.getWindow().setLayout(-2, -2);
        this.getWindow().setGravity(Gravity.TOP | Gravity.LEFT);
        // NOT_TOUCH_MODAL lets touches outside the dialog reach the windows behind it, so the
        // canvas still gets them while the picker is open. WATCH_OUTSIDE_TOUCH also delivers an
        // ACTION_OUTSIDE event to the dialog.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
    }

    @Override
    public final void show() {
        this.listener.refresh();
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // The default position is read from dimension resources only for Activity contexts. Such a
        // context must also implement NoteHost, or the cast below throws ClassCastException.
        if (this.context != null && this.context instanceof Activity) {
            params.x = (int)this.context.getResources().getDimension(R.dimen.insert_object_property_color_spuit_default_x);
            params.y = (int)this.context.getResources().getDimension(R.dimen.insert_object_property_color_spuit_default_y);
            SMultiWindowActivity window = ((NoteHost) this.context).getMultiWindowActivity();
            // In a multi-window layout keep the dialog inside the app's window area.
            if (window != null && !window.isNormalWindow()) {
                Rect rect = this.getWindowRect();
                if (rect != null) {
                    float width = dpToPx(160.0F, this.context);
                    float height = dpToPx(55.0F, this.context);
                    // The dialog is taken to be 160 by 55 dp. Example: at 320 dpi the width is 320
                    // px; with rect.right 1080 and a default x of 900, 1080 - 320 = 760 <= 900, so
                    // x becomes 760. The height check clamps y against rect.bottom the same way.
                    if ((float)rect.right - width <= (float)params.x) {
                        params.x = rect.right - (int)width;
                    }

                    if ((float)rect.bottom - height <= (float)params.y) {
                        params.y = rect.bottom - (int)height;
                    }
                }
            }
        }

        this.getWindow().setAttributes(params);
        CanvasMode mode = this.canvasController.getBaseHelper().canvasMode;
        // Saving only when the canvas is not already in picker mode keeps a second show() from
        // recording picker mode as the mode to return to.
        if (mode != CanvasMode.CANVAS_MODE_COLOR_PICKER) {
            this.previousMode = mode;
            this.previousZoom = this.canvasController.getBaseHelper().getZoomRatio();
            this.previousPan = this.canvasController.getBaseHelper().canvasView.getPan();
            this.canvasController.getBaseHelper().setCanvasMode(CanvasMode.CANVAS_MODE_COLOR_PICKER);
        }
        // Paired with setBackgroundListener(false) in both dismiss paths.
        this.setBackgroundListener(true);
        super.show();
    }

    final Rect getWindowRect() {
        SMultiWindowActivity window = new SMultiWindowActivity((Activity) this.context);
        return window.getRectInfo();
    }

    private static float dpToPx(float dp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // densityDpi / 160 is the px-per-dp scale: at 480 dpi, 55 dp gives 3 * 55 = 165 px.
        return (float) metrics.densityDpi / 160.0F * dp;
    }

    @Override
    public final void dismiss() {
        this.restoreCanvas();
        // Dismissing clears the background listener, as dismissWithoutApply does.
        this.setBackgroundListener(false);
        this.listener.dismiss();
        this.panelEventHandler.dispatchEvent(32, null);
        super.dismiss();
    }

    /**
     * Closes like dismiss() but without calling the callback's dismiss(). ColorPickerClickListener
     * uses this path for cancel.
     */
    public final void dismissWithoutApply(boolean colorSelected) {
        this.restoreCanvas();
        this.setBackgroundListener(false);
        this.panelEventHandler.dispatchEvent(32, null);
        super.dismiss();
    }

    private void setBackgroundListener(boolean enable) {
        if (enable) {
            // Each show() creates a new BackgroundColorListener, replacing whatever listener the
            // helper held.
            this.canvasController.getBaseHelper().indexChangedListener = new BackgroundColorListener(this);
        } else {
            this.canvasController.getBaseHelper().indexChangedListener = null;
        }

    }

    private void restoreCanvas() {
        // Re-applies the current zoom ratio anchored at 0,0 and pushes the view's current pan back
        // into the helper. It then restores the mode saved in show().
        this.canvasController.getBaseHelper().canvasView.setZoom(0.0F, 0.0F, this.canvasController.getBaseHelper().getZoomRatio());
        this.canvasController.getBaseHelper().setCanvasPan(this.canvasController.getBaseHelper().canvasView.getPan());
        this.canvasController.getBaseHelper().setCanvasMode(this.previousMode);
    }
}
