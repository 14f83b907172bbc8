/*
 * A camera control bar that finds its shutter, switch, record, gallery and flash buttons among its
 * children when initialize is called, gives them spoken labels, and decides which are shown and
 * enabled from a bit mask. Clicks and shutter events go to the provider fragment, which does the
 * camera work. Dim, visibility and focus helpers let the provider change button state later. They
 * use button fields that only initialize fills in, so they must not run before it. One static
 * flag, shared by every instance, can keep camera switching off across later initialize calls.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.samsung.android.camera.config.CameraDeviceConfig;
import com.samsung.android.camera.core.SemCamera;
import com.samsung.android.sdk.rclcamera.impl.core2.R;
import com.samsung.android.sdk.rclcamera.impl.core2.RclCameraFragmentImpl;
import com.samsung.android.sdk.rclcamera.impl.core2.setting.CameraSetting;
import com.samsung.android.sdk.rclcamera.impl.core2.ui.widget.FlashButton;
import com.samsung.android.sdk.rclcamera.impl.core2.ui.widget.ShutterButton;

public class CameraMainUI extends RelativeLayout implements View.OnClickListener, ShutterButton.OnShutterListener {
    private static final String TAG = "RCL/2.1.53/" + CameraMainUI.class.getSimpleName();
    private ShutterButton mCaptureButton;
    private FlashButton mFlashButton;
    private ImageButton mGalleryButton;
    private Context mContext;
    private CameraSetting mCameraSetting;
    private RclCameraFragmentImpl mProvider;
    private boolean mEnableSwitching;
    private boolean mEnableCapture;
    private boolean mEnableRecording;
    private boolean mEnableGalleryButton;
    private boolean mEnableFlash;
    private ImageButton mRecordButton;
    /**
     * Alpha applied when a button is dimmed; undimming sets alpha back to 1.0.
     */
    private final float ALPHA_FOR_DIM = 0.4f;
    private ImageButton mSwitchCameraButton;
    private int mOldWidth = -1;
    private int mOldHeight = -1;

    /**
     * Static, so a switch-off request from one instance also holds in any later initialize, on
     * this or another instance.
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

    public CameraMainUI(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }

    /**
     * Takes the name that setFocusedButtons returns, so focus can be restored later; null or any
     * other string leaves focus unchanged.
     */
    public void focusButton(final String focusButton) {
        if (focusButton != null) {
            if (focusButton.equals("Capture")) {
                mCaptureButton.requestFocus();
            } else if (focusButton.equals("Switch")) {
                mSwitchCameraButton.requestFocus();
            } else if (focusButton.equals("Record")) {
                mRecordButton.requestFocus();
            }
        }
    }

    public void hide() {
        setVisibility(View.INVISIBLE);
    }

    /**
     * Must run after the children are inflated, because every button comes from findViewById and a
     * missing id would throw on its first use here.
     */
    public void initialize(RclCameraFragmentImpl provider, CameraSetting setting, int componentFlags) {
        mProvider = provider;
        mCameraSetting = setting;

        mCaptureButton = (ShutterButton) findViewById(R.id.capture_button);
        mCaptureButton.setContentDescription(mContext.getString(R.string.__cp__shutter));

        mSwitchCameraButton = (ImageButton) findViewById(R.id.switch_button);
        mSwitchCameraButton.setContentDescription(mContext.getString(R.string.__cp__switch_camera));

        mRecordButton = (ImageButton) findViewById(R.id.record_button);
        mRecordButton.setContentDescription(mContext.getString(R.string.__cp__record));

        mFlashButton = (FlashButton) findViewById(R.id.flash_button);
        // A flash string other than on, off or auto leaves the flash button with no content
        // description.
        if (mCameraSetting.getFlashString().equals("on")) {
            mFlashButton.setContentDescription(mContext.getString(R.string.__cp__flash) + " " + mContext.getString(R.string.__cp__option_on));
        } else if (mCameraSetting.getFlashString().equals("off")) {
            mFlashButton.setContentDescription(mContext.getString(R.string.__cp__flash) + " " + mContext.getString(R.string.__cp__option_off));
        } else if (mCameraSetting.getFlashString().equals("auto")) {
            mFlashButton.setContentDescription(mContext.getString(R.string.__cp__flash) + " " + mContext.getString(R.string.__cp__option_auto));
        }

        mGalleryButton = (ImageButton) findViewById(R.id.gallery_button);
        mGalleryButton.setContentDescription(mContext.getString(R.string.__cp__gallery));

        mSwitchCameraButton.setOnClickListener(this);
        mRecordButton.setOnClickListener(this);
        mCaptureButton.setOnShutterListener(this);
        mGalleryButton.setOnClickListener(this);

        mFlashButton.setCameraSetting(mCameraSetting);
        mFlashButton.setCameraEngine(mProvider.getEngine());

        // component flags: 0x2 capture, 0x4 record, 0x8 switch, 0x10 gallery, 0x20 flash
        mEnableSwitching = (componentFlags &
                8) != 0 && SemCamera.getNumberOfCameras() > 1;
        // Example: componentFlags 0x1A (0x10, 0x8 and 0x2) enables gallery and capture, and also
        // switching if the device has more than one camera; record and flash stay off.
        mEnableCapture = (componentFlags &
                2) != 0;
        mEnableRecording = (componentFlags &
                4) != 0;
        mEnableGalleryButton = (componentFlags &
                0x10) != 0;
        mEnableFlash = (componentFlags &
                0x20) != 0;

        // The switch slot shows either the real button or the empty placeholder, never both, so
        // the row keeps its shape when switching is off by flag, by camera count or by the static
        // flag.
        mSwitchCameraButton.setEnabled(mEnableSwitching && (!mDisableSwitchingForcely));
        mSwitchCameraButton.setVisibility(View.GONE);
        findViewById(R.id.empty_switch_button).setVisibility(View.GONE);
        if (mEnableSwitching && (!mDisableSwitchingForcely)) {
            mSwitchCameraButton.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.empty_switch_button).setVisibility(View.VISIBLE);
        }
        mCaptureButton.setEnabled(mEnableCapture);
        mGalleryButton.setEnabled(mEnableGalleryButton);
        mRecordButton.setEnabled(mEnableRecording);
        // Record and gallery share one slot: record wins when both flags are set, gallery shows
        // only without record, and a placeholder fills the slot when neither is set.
        mGalleryButton.setVisibility(View.GONE);
        mRecordButton.setVisibility(View.GONE);
        // Hover popup type starts at 0 and is raised to 1 only when the record button is actually
        // shown.
        mRecordButton.semSetHoverPopupType(0);
        findViewById(R.id.empty_button).setVisibility(View.GONE);
        if (mEnableRecording) {
            mRecordButton.setVisibility(View.VISIBLE);
            mRecordButton.semSetHoverPopupType(1);
        } else if (mEnableGalleryButton) {
            mGalleryButton.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.empty_button).setVisibility(View.VISIBLE);
        }

        mCaptureButton.setSoundEffectsEnabled(false);
        mRecordButton.setSoundEffectsEnabled(false);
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
     * A switch click while the engine is still switching is dropped, so requests never overlap; a
     * record click always asks to start recording.
     */
    @Override
    public void onClick(final View v) {
        if (v == mSwitchCameraButton) {
            if (!mProvider.getEngine().isSwitchingCamera()) {
                mProvider.handleSwitchCamera();
            } else {
                // nothing to do
            }
        } else if (v == mRecordButton) {
            mProvider.handleRecordingCommand(CameraRecordingUI.RECORDING_COMMAND.RECORDING_START);
        } else if (v == mGalleryButton) {
            mProvider.handleGalleryButtonClicked();
        }
    }

    @Override
    public void onShutter(int command) {
        mProvider.handleShutterButton(command);
    }

    /**
     * Undimming restores the button only if the capture flag allowed it, so a button disabled by
     * flags stays disabled and keeps whatever alpha it had.
     */
    public void setCaptureButtonDim(final boolean dim) {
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
     * Sets the height of the spacer view below the shutter group; if the spacer is absent from
     * this layout, nothing happens.
     */
    public void setExtraMarginToShutterGroup(final int margin) {
        if (findViewById(R.id.__cp__shutter_box_margin) != null) {
            ViewGroup.LayoutParams params = findViewById(R.id.__cp__shutter_box_margin).getLayoutParams();
            params.height = margin;
            findViewById(R.id.__cp__shutter_box_margin).setLayoutParams(params);
        }
    }

    /**
     * Checks capture, then switch, then record, and returns the first focused name, or null if
     * none has focus; focusButton reads these same strings.
     */
    public String setFocusedButtons() {
        String elements = null;
        if (isCaptureButtonFocussed()) {
            elements = "Capture";
        } else if (isSwitchButtonFocussed()) {
            elements = "Switch";
        } else if (mRecordButton.isFocused()) {
            elements = "Record";
        }
        return elements;
    }

    /**
     * Dimming also sets the hover popup type to 0, and undimming does not set it back to 1.
     */
    public void setRecordButtonDim(final boolean dim) {
        if (dim) {
            mRecordButton.setAlpha(ALPHA_FOR_DIM);
            mRecordButton.setEnabled(false);
            mRecordButton.semSetHoverPopupType(0);
        } else {
            if (mEnableRecording) {
                mRecordButton.setAlpha(1.0f);
                mRecordButton.setEnabled(true);
            }

        }

    }

    /**
     * INVISIBLE rather than GONE, so the record slot keeps its space in the layout.
     */
    public void setRecordButtonVisible(final boolean visible) {
        Log.d(TAG, "setRecordButtonVisible"+visible);
        if (visible) {
            mRecordButton.setVisibility(View.VISIBLE);
        } else {
            mRecordButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Enabling makes the button visible and enabled only when the component flags and the camera
     * count allow switching. Disabling also affects later initialize calls through the static
     * flag.
     */
    public void setSwitchButtonEnabled(boolean isEnabled) {
        // Disabling only hides the button and shows the placeholder, without calling
        // setEnabled(false). Enabling clears the static flag but shows the button only if this
        // instance's flags and camera count allowed switching.
        if (!isEnabled) {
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
        }
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    /**
     * Redraws the flash icon from the current setting string without changing its visibility.
     */
    public void updateFlashButton() {
        mFlashButton.updateView(mCameraSetting.getFlashString());
    }

    /**
     * Without the flash flag, the setting's flash is forced to 0 on every camera change before
     * visibility is decided.
     */
    public void updateInterfaceForCameraChange() {
        Log.d(TAG, "updateInterfaceForCameraChange");
        if (!mEnableFlash) {
            mCameraSetting.setFlash(0);
        }
        Log.d(TAG, "Back Flash supported " + CameraDeviceConfig.backFlashSupported);
        // The flash button shows only when facing is 1, the flash flag is set and the device
        // config reports back flash. In every other case it becomes INVISIBLE, so its space is
        // kept.
        if (mCameraSetting.getCameraFacing() == 1 && mEnableFlash && CameraDeviceConfig.backFlashSupported) {
            mFlashButton.updateView(mCameraSetting.getFlashString());
            mFlashButton.setVisibility(View.VISIBLE);
        } else {
            mFlashButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The provider is told after the superclass has placed the children; before initialize the
        // provider is null and the call is skipped.
        super.onLayout(changed, left, top, right, bottom);
        if (mProvider != null) {
            mProvider.onLayout();
        }
    }
}
