/*
 * Shows a small floating, non-modal eyedropper window that lets the user pick a color from the
 * canvas and hand it back to a property panel through ColorSpuitDialogInterface. show() hides the
 * property panel, places the window at default coordinates taken from dimension resources,
 * switches the ObjectManager into canvas color picker mode and registers a listener. Each picked
 * color is kept in mSelectColor and previewed on mCurrentColor. Tapping the preview commits the
 * color and tapping cancel does not; both close the dialog. Every dismiss path restores the canvas
 * mode, clears the listener and sends event 32, and dragging the move handle repositions the
 * window.
 */
package com.samsung.android.snote.control.ui.object.panel.properties;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.init.MultiWindowUtils;
import com.samsung.android.snote.control.core.object.ObjectListener;
import com.samsung.android.snote.control.core.object.ObjectManager;

public class PropertiesColorSpuitDialog extends Dialog {
    /**
     * Callbacks to the owner: setColor receives the committed color, while hidePropertyDialog and
     * showPropertyDialog bracket the time this dialog is on screen.
     */
    public interface ColorSpuitDialogInterface {
        void setColor(int color);

        void hidePropertyDialog();

        void showPropertyDialog();
    }

    private final Context mContext;
    private final ObjectManager mObjectManager;
    private final ColorSpuitDialogInterface mColorPickerInterface;

    private ImageView mMoveImage;
    private ImageView mCurrentColor;
    private ImageButton mCancel;
    /**
     * Set only by onPickedColor and never cleared here, so once a color has been picked on this
     * instance, later commits pass mSelectColor.
     */
    private boolean isColorSelect = false;
    private int mSelectColor;

    public PropertiesColorSpuitDialog(Context context, final ColorSpuitDialogInterface colorPickerInterface) {
        super(context, R.style.style_spoid_dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent background, no dimming and layout in screen coordinates let the window
        // float over the canvas without darkening it.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        mContext = context;
        mObjectManager = new ObjectManager();
        mColorPickerInterface = colorPickerInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insert_object_property_color_spuit_dialog);
        mMoveImage = (ImageView) findViewById(R.id.insert_object_property_color_picker_move);
        mCurrentColor = (ImageView) findViewById(R.id.insert_object_property_color_picker_current_color);
        mCancel = (ImageButton) findViewById(R.id.insert_object_property_color_picker_cancel);

        mMoveImage.setOnTouchListener(mOnTouchListner);
        mCurrentColor.setOnClickListener(mOnClickListner);
        mCancel.setOnClickListener(mOnClickListner);

        // Sent from onCreate, while every dismiss path sends event 32.
        mObjectManager.sendEventMessage(16, null);

        getWindow().setLayout(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Top-left gravity makes param.x and param.y offsets from the top-left corner, which both
        // show() and the drag handler rely on.
        getWindow().setGravity(Gravity.TOP | Gravity.LEFT);
        // With NOT_TOUCH_MODAL, touches outside this small window go to the windows behind it,
        // such as the canvas, instead of being consumed by the dialog.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
    }

    @Override
    public void show() {
        // The property panel is hidden before this window appears and is shown again by the
        // no-argument dismiss().
        mColorPickerInterface.hidePropertyDialog();

        WindowManager.LayoutParams param = getWindow().getAttributes();
        // Dimension values are converted to pixels and truncated. Because position is reset on
        // every show, a location the user dragged to is not kept between showings.
        param.x = (int) mContext.getResources().getDimension(R.dimen.insert_object_property_color_spuit_default_x);
        param.y = (int) mContext.getResources().getDimension(R.dimen.insert_object_property_color_spuit_default_y);
        getWindow().setAttributes(param);

        // These must be undone by one of the dismiss methods, which restore the mode and set the
        // listener back to null.
        mObjectManager.setCanvasColorPickerMode();
        mObjectManager.setOnColorPickerListener(mOnColorPickerListner);

        super.show();
    }

    @Override
    public void dismiss() {
        mObjectManager.restoreCanvasColorPickerMode();
        mObjectManager.setOnColorPickerListener(null);
        mColorPickerInterface.showPropertyDialog();
        mObjectManager.sendEventMessage(32, null);
        super.dismiss();
    }

    /**
     * With false, this runs the same teardown as dismiss() but leaves the property panel hidden.
     * Both branches must be kept in step when the teardown changes.
     */
    public void dismiss(boolean showPropertyDialog) {
        if (showPropertyDialog) {
            dismiss();
        } else {
            mObjectManager.restoreCanvasColorPickerMode();
            mObjectManager.setOnColorPickerListener(null);
            mObjectManager.sendEventMessage(32, null);
            super.dismiss();
        }
    }

    /**
     * Only records and previews the picked color as the background of mCurrentColor; nothing
     * reaches the owner until the preview is tapped.
     */
    private final ObjectListener.OnColorPickerListener mOnColorPickerListner = new ObjectListener.OnColorPickerListener() {

        @Override
        public void onPickedColor(int argb) {
            isColorSelect = true;
            mSelectColor = argb;
            mCurrentColor.setBackgroundColor(argb);
        }

    };

    private final View.OnClickListener mOnClickListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.insert_object_property_color_picker_current_color:
                    // The color is committed only if a pick happened, but the dialog closes either
                    // way and the property panel reappears.
                    if (isColorSelect) {
                        mColorPickerInterface.setColor(mSelectColor);
                    }
                    dismiss();
                    break;
                case R.id.insert_object_property_color_picker_cancel:
                    dismiss();
                    break;
            }
        };
    };

    private final View.OnTouchListener mOnTouchListner = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_MOVE is handled. The window's top-left corner jumps to the finger's raw
            // screen point, so the grab offset is not kept; returning false leaves the view's own
            // touch handling in place.
            switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                WindowManager.LayoutParams param = getWindow().getAttributes();
                param.x = (int) event.getRawX();
                param.y = (int) event.getRawY();
                if (mContext != null && mContext instanceof Activity) {
                    // In multi-window mode the position is relative to the activity's stack bounds
                    if (MultiWindowUtils.isMultiWindow2((Activity) mContext)) {
                        // Example: stack bounds with top 800 and a raw y of 1000 give a window y
                        // of 200 inside the stack.
                        Rect bounds = MultiWindowUtils.getRectInfo2((Activity) mContext);
                        if (bounds != null) {
                            param.x -= bounds.left;
                            param.y -= bounds.top;
                        }
                    }
                }
                getWindow().setAttributes(param);
                break;
            }

            return false;
        }

    };

}
