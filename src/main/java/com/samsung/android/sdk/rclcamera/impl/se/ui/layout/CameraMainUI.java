/*
 * Runs the main camera controls: the shutter, switch-camera, record, gallery and flash buttons.
 * initialize finds the buttons, registers this view as their click and shutter listener, and uses
 * a bit mask of options to decide which buttons are enabled and which slots show a button or an
 * empty placeholder. Clicks and shutter commands are passed to the RclCameraFragmentImpl provider,
 * which also calls back into this view to dim or show buttons, refresh the flash button and save
 * or restore focus. initialize must run before any other method except show, hide and onLayout.
 */
package com.samsung.android.sdk.rclcamera.impl.se.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.samsung.android.camera.core.SemCamera;
import com.samsung.android.sdk.rclcamera.impl.se.R;
import com.samsung.android.sdk.rclcamera.impl.se.RclCameraFragmentImpl;
import com.samsung.android.sdk.rclcamera.impl.se.setting.CameraSetting;
import com.samsung.android.sdk.rclcamera.impl.se.ui.widget.FlashButton;
import com.samsung.android.sdk.rclcamera.impl.se.ui.widget.ShutterButton;

public class CameraMainUI extends RelativeLayout implements View.OnClickListener,
        ShutterButton.OnShutterListener {

    private static final String TAG = "RCL/2.0.64/" + CameraMainUI.class.getSimpleName();

    private CameraSetting mCameraSetting;
    private ShutterButton mCaptureButton;
    private ImageButton mGalleryButton;
    /**
     * Alpha applied by the dim methods to show a button as unavailable.
     */
    private final float ALPHA_FOR_DIM = 0.4f;
    private Context mContext;
    private boolean mEnableCapture;
    private boolean mEnableFlash;
    private boolean mEnableGalleryButton;
    private boolean mEnableRecording;
    private boolean mEnableSwitching;
    private FlashButton mFlashButton;
    private ImageButton mRecordButton;
    private RclCameraFragmentImpl mProvider;
    private ImageButton mSwitchCameraButton;

    private int mOldWidth = -1;
    private int mOldHeight = -1;

    /**
     * Static, so hiding the switch button through setSwitchButtonEnabled affects every instance
     * and still holds in later initialize calls until the button is shown again.
     */
    private static boolean mDisableSwitchingForcely = false;

    public CameraMainUI(Context context) {
        super(context);
        mContext = context;
    }

    public CameraMainUI(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public CameraMainUI(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public CameraMainUI(Context context, AttributeSet attrs, int defStyleAttr, int style) {
        super(context, attrs, defStyleAttr, style);
        mContext = context;
    }

    public void hide() {
        this.setVisibility(View.INVISIBLE);
    }

    /**
     * The layout must already contain every id looked up here, and the provider must already have
     * an engine, because the flash button is given it below.
     */
    public void initialize(RclCameraFragmentImpl provider, CameraSetting setting, int buttonOptions) {
        mProvider = provider;
        mCameraSetting = setting;

        // Main View
        mCaptureButton = (ShutterButton) findViewById(R.id.capture_button);
        mCaptureButton.setContentDescription(mContext.getString(R.string.__cp__shutter));
        mSwitchCameraButton = (ImageButton) findViewById(R.id.switch_button);
        mSwitchCameraButton.setContentDescription(mContext.getString(R.string.__cp__switch_camera));
        mRecordButton = (ImageButton) findViewById(R.id.record_button);
        mRecordButton.setContentDescription(mContext.getString(R.string.__cp__record));
        mFlashButton = (FlashButton) findViewById(R.id.flash_button);

        // The flash description is set only for the values "on", "off" and "auto"; any other value
        // leaves the button's description unchanged.
        if (mCameraSetting.getFlash().equals("on")) {
            mFlashButton.setContentDescription(mContext.getString(R.string.__cp__flash) + " "
                    + mContext.getString(R.string.__cp__option_on));
        } else if (mCameraSetting.getFlash().equals("off")) {
            mFlashButton.setContentDescription(mContext.getString(R.string.__cp__flash) + " "
                    + mContext.getString(R.string.__cp__option_off));
        } else if (mCameraSetting.getFlash().equals("auto")) {
            mFlashButton.setContentDescription(mContext.getString(R.string.__cp__flash) + " "
                    + mContext.getString(R.string.__cp__option_auto));
        }

        mGalleryButton = (ImageButton) findViewById(R.id.gallery_button);
        mGalleryButton.setContentDescription(mContext.getString(R.string.__cp__gallery));

        mSwitchCameraButton.setOnClickListener(this);
        mRecordButton.setOnClickListener(this);
        mCaptureButton.setOnShutterListener(this);
        mGalleryButton.setOnClickListener(this);

        mFlashButton.setCameraSetting(mCameraSetting);
        mFlashButton.setCameraEngine(mProvider.getEngine());

        // button visible/invisible
        mEnableSwitching = (buttonOptions & 0x8) != 0
                && SemCamera.getNumberOfCameras() > 1;
        // Each bit of buttonOptions turns on one button: 0x2 capture, 0x4 record, 0x8 switch, 0x10
        // gallery and 0x20 flash. For example, 0x6 enables capture and record and leaves the
        // others off; switching also needs more than one camera.
        mEnableCapture = (buttonOptions & 0x2) != 0;
        mEnableRecording = (buttonOptions & 0x4) != 0;
        mEnableGalleryButton = (buttonOptions & 0x10) != 0;

        mEnableFlash = (buttonOptions & 0x20) != 0;

        // The switch slot always shows one of two views: the switch button when switching is
        // allowed and not turned off by the static flag, otherwise the empty_switch_button
        // placeholder that holds its place.
        mSwitchCameraButton.setEnabled(mEnableSwitching && !mDisableSwitchingForcely);
        mSwitchCameraButton.setVisibility(View.GONE);
        findViewById(R.id.empty_switch_button).setVisibility(View.GONE);
        if (mEnableSwitching && !mDisableSwitchingForcely) {
            mSwitchCameraButton.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.empty_switch_button).setVisibility(View.VISIBLE);
        }

        // These enabled states are what the dim methods return to: un-dimming a button re-enables
        // it only if its option bit was set here.
        mCaptureButton.setEnabled(mEnableCapture);
        mGalleryButton.setEnabled(mEnableGalleryButton);
        mRecordButton.setEnabled(mEnableRecording);

        // button setting for capture and recording
        mGalleryButton.setVisibility(View.GONE);
        mRecordButton.setVisibility(View.GONE);
        mRecordButton.semSetHoverPopupType(0);
        findViewById(R.id.empty_button).setVisibility(View.GONE);

        // Record and gallery share one slot; record takes priority, gallery is shown only when
        // recording is off, and the empty_button placeholder fills the slot when both are off.
        if (mEnableRecording) {
            mRecordButton.setVisibility(View.VISIBLE);
            mRecordButton
                    .semSetHoverPopupType(1);
        } else if (mEnableGalleryButton) {
            mGalleryButton.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.empty_button).setVisibility(View.VISIBLE);
        }


        // Turns off the system click sound for the shutter and record buttons.
        mCaptureButton.setSoundEffectsEnabled(false);
        mRecordButton.setSoundEffectsEnabled(false);
    }

    @Override
    public void onClick(View v) {

        // Only the switch, record and gallery buttons use this listener; the shutter reports
        // through onShutter, and the flash button gets no click listener here.
        if (v == mSwitchCameraButton) {
            mProvider.handleSwitchCamera();
        } else if (v == mRecordButton) {
            mProvider.handleRecordingCommand(CameraRecordingUI.RECORDING_COMMAND.RECORDING_START);
        } else if (v == mGalleryButton) {
            mProvider.handleGalleryButtonClicked();
        }
    }

    @Override
    public void onShutter(int command) {
        // Forwards the shutter command from ShutterButton to the provider without change.
        mProvider.handleShutterButton(command);
    }

    /**
     * Dimming always greys out and disables the button; un-dimming has no effect when capture was
     * not enabled by the options.
     */
    public void setCaptureButtonDim(boolean setDim) {

        if (setDim) {
            mCaptureButton.setAlpha(ALPHA_FOR_DIM);
            mCaptureButton.setEnabled(false);
        } else {

            if (mEnableCapture) {
                mCaptureButton.setAlpha(1.0f);
                mCaptureButton.setEnabled(true);
            }
        }
    }

    /**
     * Hiding does not change the enabled state; showing reveals the button only when
     * mEnableSwitching allows it.
     */
    public void setSwitchButtonEnabled(boolean visible) {

        if (!visible) {
            mDisableSwitchingForcely = true;
            mSwitchCameraButton.setVisibility(View.GONE);
            findViewById(R.id.empty_switch_button).setVisibility(View.VISIBLE);
        } else {
            mDisableSwitchingForcely = false;
            if (mEnableSwitching) {
                findViewById(R.id.empty_switch_button).setVisibility(View.GONE);
                mSwitchCameraButton.setVisibility(View.VISIBLE);
                mSwitchCameraButton.setEnabled(true);
            }
            return;
        }
    }

    /**
     * Returns a tag for the first focused button, checked in the order capture, switch, record, or
     * null when none of them has focus; focusButton accepts the same tags, so a caller can save
     * focus and restore it later.
     */
    public String setFocusedButtons() {

        if (isCaptureButtonFocussed()) {
            return "Capture";
        } else if (isSwitchButtonFocussed()) {
            return "Switch";
        } else if (mRecordButton.isFocused()) {
            return "Record";
        }

        return null;
    }

    /**
     * Null or unknown tags are ignored, and the gallery and flash buttons cannot be focused this
     * way.
     */
    public void focusButton(String string) {
        if (string != null) {
            if (string.equals("Capture")) {
                mCaptureButton.requestFocus();
            } else if (string.equals("Switch")) {
                mSwitchCameraButton.requestFocus();
            } else if (string.equals("Record")) {
                mRecordButton.requestFocus();
            }
        }
    }

    public boolean isCaptureButtonFocussed() {
        return mCaptureButton.isFocused();
    }

    public boolean isRecordButtonFocussed() {
        return mRecordButton.isFocused();
    }

    public boolean isSwitchButtonFocussed() {
        return mSwitchCameraButton.isFocused();
    }

    /**
     * Sets the height of the spacer above the shutter group to splitHeight pixels; if the layout
     * has no such spacer, nothing changes.
     */
    public void setExtraMarginToShutterGroup(int splitHeight) {
        if (findViewById(R.id.__cp__shutter_box_margin) != null) {
            ViewGroup.LayoutParams params = findViewById(R.id.__cp__shutter_box_margin).getLayoutParams();
            params.height = splitHeight;
            findViewById(R.id.__cp__shutter_box_margin).setLayoutParams(params);
        }
    }

    /**
     * Like setCaptureButtonDim, but dimming also sets the hover popup type to 0, and un-dimming
     * does nothing unless recording was enabled by the options.
     */
    public void setRecordButtonDim(boolean setDim) {
        if (setDim) {
            mRecordButton.setAlpha(ALPHA_FOR_DIM);
            mRecordButton.setEnabled(false);
            mRecordButton.semSetHoverPopupType(0);
        } else if (mEnableRecording) {
            mRecordButton.setAlpha(1.0f);
            mRecordButton.setEnabled(true);
        }
    }

    /**
     * Hiding uses INVISIBLE rather than GONE, so the button keeps its space in the layout.
     */
    public void setRecordButtonVisible(boolean isVisible) {
        Log.d(TAG, "setRecordButtonVisible" + isVisible);
        if (isVisible) {
            mRecordButton.setVisibility(View.VISIBLE);
        } else {
            mRecordButton.setVisibility(View.INVISIBLE);
        }
    }

    public void show() {
        this.setVisibility(View.VISIBLE);
    }

    public void updateFlashButton() {
        mFlashButton.updateView(mCameraSetting.getFlash());
    }

    public void updateInterfaceForCameraChange() {
        mFlashButton.updateView(mCameraSetting.getFlash());

        // Flash is shown only when the current camera supports both "auto" and "on" and the 0x20
        // option was set; the space stays reserved either way.
        if (mCameraSetting.getSupportedFlash().contains("auto")
                && mCameraSetting.getSupportedFlash().contains("on")
                && mEnableFlash) {
            mFlashButton.setVisibility(View.VISIBLE);
        } else {
            mFlashButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The provider is null until initialize runs, and layout passes can happen before that, so
        // the forwarding call is skipped then.
        if (mProvider != null) {
            mProvider.onLayout();
        }
    }
}
