/*
 * Lays out and drives the camera control buttons, turning taps into calls on the provider.
 * initialize must run before any other method: it binds the shutter, switch, record, flash and
 * gallery buttons, sets their spoken descriptions, and reads a feature bit mask that decides which
 * buttons are enabled and which slots show placeholders. The dim, enable and flash update methods
 * later change button state within the limits that mask set, and onLayout tells the provider
 * whenever this bar is laid out.
 */
package com.samsung.android.sdk.rclcamera.impl.sdl.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.rclcamera.impl.sdl.R;
import com.samsung.android.sdk.rclcamera.impl.sdl.RclCameraFragmentImpl;
import com.samsung.android.sdk.rclcamera.impl.sdl.setting.CameraSetting;
import com.samsung.android.sdk.rclcamera.impl.sdl.ui.widget.FlashButton;
import com.samsung.android.sdk.rclcamera.impl.sdl.ui.widget.ShutterButton;
import com.sec.android.seccamera.SecCamera;

public class CameraMainUI extends RelativeLayout implements View.OnClickListener, ShutterButton.OnShutterListener {
    private int mOldWidth = -1, mOldHeight = -1;
    private static final String TAG = "RCL/2.0.64/" + CameraMainUI.class.getSimpleName();
    /**
     * Static, so it is shared by every CameraMainUI and survives later initialize calls: after
     * setSwitchButtonEnabled(false), a fresh initialize still hides the switch button until
     * setSwitchButtonEnabled(true).
     */
    private static boolean mDisableSwitchingForcely = false;
    private final float ALPHA_FOR_DIM = 0.4f;
    private CameraSetting mCameraSetting;
    private ShutterButton mCaptureButton;
    /**
     * The mEnable flags record what the feature mask allowed; the later undim, enable and flash
     * update calls never go beyond them.
     */
    private boolean mEnableCapture;
    private boolean mEnableFlash;
    private boolean mEnableGalleryButton;
    private boolean mEnableRecording;
    private boolean mEnableSwitching;
    private FlashButton mFlashButton;
    private ImageButton mGalleryButton;
    private RclCameraFragmentImpl mProvider;
    private Context mContext;
    private ImageButton mRecordButton;
    private ImageButton mSwitchCameraButton;

    public CameraMainUI(Context context) {
        super(context);

        mContext = context;
    }

    public CameraMainUI(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
    }

    public CameraMainUI(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mContext = context;
    }

    public CameraMainUI(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);

        mContext = context;
    }

    public void hide() {
        setVisibility(View.INVISIBLE);
    }

    /**
     * Needs the layout holding these button IDs to be inside this view first, since each lookup
     * result is used right away.
     */
    public void initialize(RclCameraFragmentImpl provider, CameraSetting cameraSetting, int enabledFunctions) {
        mProvider = provider;
        mCameraSetting = cameraSetting;

        mCaptureButton = (ShutterButton) findViewById(R.id.capture_button);
        mCaptureButton.setContentDescription(mContext.getString(R.string.__cp__shutter));
        mSwitchCameraButton = (ImageButton) findViewById(R.id.switch_button);
        mSwitchCameraButton.setContentDescription(mContext.getString(R.string.__cp__switch_camera));
        mRecordButton = (ImageButton) findViewById(R.id.record_button);
        mRecordButton.setContentDescription(mContext.getString(R.string.__cp__record));
        mFlashButton = (FlashButton) findViewById(R.id.flash_button);
        // Only "on", "off" and "auto" set a flash description; any other value leaves the button's
        // description as it was.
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

        // The shutter button reports through onShutter rather than onClick; the flash button gets
        // no listener here and is handed the setting and engine instead.
        mSwitchCameraButton.setOnClickListener(this);
        mRecordButton.setOnClickListener(this);
        mCaptureButton.setOnShutterListener(this);
        mGalleryButton.setOnClickListener(this);

        mFlashButton.setCameraSetting(mCameraSetting);
        mFlashButton.setCameraEngine(mProvider.getEngine());

        // enabledFunctions is a bit mask of the features to offer
        mEnableSwitching = (enabledFunctions & 0x8) != 0 && SecCamera.getNumberOfCameras() > 1;
        mEnableCapture = (enabledFunctions & 0x2) != 0;
        mEnableRecording = (enabledFunctions & 0x4) != 0;
        mEnableGalleryButton = (enabledFunctions & 0x10) != 0;
        mEnableFlash = (enabledFunctions & 0x20) != 0;

        // The switch slot shows either the real button or the empty_switch_button placeholder,
        // never both; both start GONE and one is made visible.
        mSwitchCameraButton.setEnabled(mEnableSwitching && !mDisableSwitchingForcely);
        mSwitchCameraButton.setVisibility(View.GONE);

        findViewById(R.id.empty_switch_button).setVisibility(View.GONE);

        if (mEnableSwitching && !mDisableSwitchingForcely) {
            mSwitchCameraButton.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.empty_switch_button).setVisibility(View.VISIBLE);
        }

        mCaptureButton.setEnabled(mEnableCapture);
        mGalleryButton.setEnabled(mEnableGalleryButton);
        mRecordButton.setEnabled(mEnableRecording);
        // Record and gallery share one slot: recording wins, then gallery, else the empty_button
        // placeholder, so with 0x16 the gallery stays hidden though enabled; the hover popup type
        // is 1 only while the record button is shown.
        mGalleryButton.setVisibility(View.GONE);
        mRecordButton.setVisibility(View.GONE);
        mRecordButton.setHoverPopupType(0);
        findViewById(R.id.empty_button).setVisibility(View.GONE);

        if (mEnableRecording) {
            mRecordButton.setVisibility(View.VISIBLE);
            mRecordButton.setHoverPopupType(1);
        } else if (mEnableGalleryButton) {
            mGalleryButton.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.empty_button).setVisibility(View.VISIBLE);
        }

        mCaptureButton.setSoundEffectsEnabled(false);
        mRecordButton.setSoundEffectsEnabled(false);
    }

    /**
     * Only switch, record and gallery taps arrive here; a record tap always requests
     * RECORDING_START.
     */
    @Override
    public void onClick(View v) {
        if (v == mSwitchCameraButton) {
            mProvider.handleSwitchCamera();
        } else if (v == mRecordButton) {
            mProvider.handleRecordingCommand(CameraRecordingUI.RECORDING_COMMAND.RECORDING_START);

        } else if (v == mGalleryButton) {
            mProvider.handleGalleryButtonClicked();
        }
    }

    public void onShutter(int id) {
        mProvider.handleShutterButton(id);
    }

    /**
     * Dimming always lowers alpha to 0.4 and disables; undimming restores alpha 1.0 and enables
     * only if the mask allowed capture, otherwise nothing changes.
     */
    public void setCaptureButtonDim(boolean dim) {
        if (dim) {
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
     * Disabling hides the switch button and shows the placeholder even if switching is allowed;
     * enabling clears the static flag but shows the button only when the mask and camera count
     * allowed switching.
     */
    public void setSwitchButtonEnabled(boolean enable) {
        if (!enable) {
            mDisableSwitchingForcely = true;
            mSwitchCameraButton.setVisibility(View.GONE);
            findViewById(R.id.empty_switch_button).setVisibility(View.VISIBLE);
        } else {
            mDisableSwitchingForcely = false;
            if (mEnableSwitching) {
                findViewById(R.id.empty_switch_button).setVisibility(View.GONE);
                mSwitchCameraButton.setVisibility(View.VISIBLE);
                // Enables the button only when the feature mask and camera count allow switching.
                mSwitchCameraButton.setEnabled(true);
            }
        }
    }

    /**
     * Returns the name of the focused button, checking capture, then switch, then record, or null
     * if none of the three has focus; focusButton accepts the same names, so the pair can save and
     * restore focus.
     */
    public String setFocusedButtons() {
        return isCaptureButtonFocussed() ? "Capture"
                : isSwitchButtonFocussed() ? "Switch" : mRecordButton.isFocused() ? "Record" : null;
    }

    /**
     * Null or an unknown name does nothing.
     */
    public void focusButton(String buttonName) {
        if (buttonName == null) {
            return;
        }
        if (buttonName.equals("Capture")) {
            mCaptureButton.requestFocus();
        } else if (buttonName.equals("Switch")) {
            mSwitchCameraButton.requestFocus();
        } else if (buttonName.equals("Record")) {
            mRecordButton.requestFocus();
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
     * Does nothing when the layout lacks the margin view; otherwise only its height changes.
     */
    public void setExtraMarginToShutterGroup(int height) {
        if (findViewById(R.id.__cp__shutter_box_margin) != null) {
            ViewGroup.LayoutParams params = findViewById(R.id.__cp__shutter_box_margin).getLayoutParams();
            params.height = height;
            findViewById(R.id.__cp__shutter_box_margin).setLayoutParams(params);
        }
    }

    /**
     * Same rule as the capture dim, but dimming also sets the hover popup type to 0 and undimming
     * leaves that type unchanged.
     */
    public void setRecordButtonDim(boolean dim) {
        if (dim) {
            mRecordButton.setAlpha(ALPHA_FOR_DIM);
            mRecordButton.setEnabled(false);
            mRecordButton.setHoverPopupType(0);
        } else {
            if (mEnableRecording) {
                mRecordButton.setAlpha(1.0f);
                mRecordButton.setEnabled(true);
            }
        }
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void updateFlashButton() {
        mFlashButton.updateView(mCameraSetting.getFlash());
    }

    /**
     * The flash button shows only when the current camera supports both "auto" and "on" and the
     * mask set 0x20; otherwise it is INVISIBLE, which keeps its layout space unlike GONE.
     */
    public void updateInterfaceForCameraChange() {
        mFlashButton.updateView(mCameraSetting.getFlash());

        if (mCameraSetting.getSupportedFlash().contains("auto") && mCameraSetting.getSupportedFlash().contains("on") && mEnableFlash) {
            mFlashButton.setVisibility(VISIBLE);

        } else {
            mFlashButton.setVisibility(INVISIBLE);
        }
    }

    /**
     * Calls the provider only after initialize has set it, so layouts before that are not
     * reported.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (mProvider != null) {
            mProvider.onLayout();
        }
    }
}
