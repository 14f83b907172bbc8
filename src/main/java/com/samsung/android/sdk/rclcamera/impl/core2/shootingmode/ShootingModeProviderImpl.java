/*
 * Keeps one shooting-mode object per mode id and forwards camera, key, touch and capture events to
 * whichever one is current. setShootingMode picks a cached object or creates a new one. onActivate
 * and onInactivate move a small state machine through the transient ACTIVATING and INACTIVATING
 * states. Most event methods forward only while the state is ACTIVATED and return false otherwise.
 * onStop and onLowMemory drop every cached mode except the current one.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.shootingmode;

import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.CameraContext;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.CameraSettings;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.Capability;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.Engine;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.ShootingMode;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.ShootingModeProvider;

public class ShootingModeProviderImpl implements ShootingModeProvider, Engine.MakerEventListener, Engine.SingleCaptureEventListener {

    protected static final String TAG = "RCL/2.1.53/SMProvider";

    /**
     * Lifecycle states. The two transient ones are held only while the current mode's own
     * onActivate or onInactivate runs, so an event arriving re-entrantly during that call sees a
     * state other than ACTIVATED and is dropped.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_ACTIVATING = 1;
    private static final int STATE_ACTIVATED = 2;
    private static final int STATE_INACTIVATING = 3;

    /**
     * Cache of created modes, keyed by mode id. setShootingMode reuses an entry until
     * clearInactiveShootingMode removes it.
     */
    private SparseArray<ShootingMode> mShootingModesList = new SparseArray<>();

    /**
     * -1 matches no mode id, so the first setShootingMode call with any other id looks up or loads
     * a mode.
     */
    private int mCurrentShootingModeId = -1;
    private int mCurrentShootingModeState = STATE_IDLE;

    private CameraContext mCameraContext = null;
    private CameraSettings mCameraSettings = null;
    private ShootingMode mCurrentShootingMode = null;

    public ShootingModeProviderImpl(CameraContext cameraContext, CameraSettings cameraSettings) {
        mCameraContext = cameraContext;
        mCameraSettings = cameraSettings;
    }

    @Override
    public String getCurrentShootingModeString() {
        return getShootingModeString(mCurrentShootingModeId);
    }

    @Override
    public String getShootingModeString(int mode) {
        return "";
    }

    @Override
    public boolean isActivated() {
        return mCurrentShootingModeState == STATE_ACTIVATED;
    }

    @Override
    public boolean isZoomDisabled() {
        // Outside the ACTIVATED state, zoom is reported as enabled without asking the mode object.
        if (mCurrentShootingModeState == STATE_ACTIVATED) {
            return mCurrentShootingMode.isZoomDisabled();
        }

        return false;
    }

    @Override
    public void onActivate(Engine engine) {
        // Only an already ACTIVATED provider refuses; from any other state activation goes ahead.
        if (mCurrentShootingModeState == STATE_ACTIVATED) {
            Log.w(TAG, "ShootingMode can not activate because it was already activated.");
            return;
        }

        Log.d(TAG, "onActivate - " + mCurrentShootingModeId);
        mCurrentShootingModeState = STATE_ACTIVATING;

        // setShootingMode must have set a current mode object before this call. The state becomes
        // ACTIVATED only after this call returns.
        mCurrentShootingMode.onActivate(engine);

        mCurrentShootingModeState = STATE_ACTIVATED;
    }

    @Override
    public boolean onActivityTouchEvent(MotionEvent event) {
        if (mCurrentShootingModeState == STATE_ACTIVATED) {
            return mCurrentShootingMode.onActivityTouchEvent(event);
        }

        return false;
    }

    @Override
    public void onConnectMakerPrepared(Engine.ConnectionInfo connectionInfo) {
        Log.d(TAG, "onConnectMakerPrepared - " + mCurrentShootingModeId);
        // Forwarded in any state, since this callback is not gated on ACTIVATED the way the input
        // handlers are.
        mCurrentShootingMode.onConnectMakerPrepared(connectionInfo);
    }

    @Override
    public void onInactivate() {
        // Only an ACTIVATED provider can be inactivated. It ends in IDLE, so a later onActivate is
        // accepted again.
        if (mCurrentShootingModeState != STATE_ACTIVATED) {
            Log.w(TAG, "ShootingMode can not inactivate because it was not activated.");
            return;
        }

        Log.d(TAG, "onInactivate - " + mCurrentShootingModeId);
        mCurrentShootingModeState = STATE_INACTIVATING;

        mCurrentShootingMode.onInactivate();

        mCurrentShootingModeState = STATE_IDLE;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mCurrentShootingModeState == STATE_ACTIVATED) {
            return mCurrentShootingMode.onKeyDown(keyCode, event);
        }

        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (mCurrentShootingModeState == STATE_ACTIVATED) {
            return mCurrentShootingMode.onKeyUp(keyCode, event);
        }

        return false;
    }

    @Override
    public synchronized void onLowMemory(int level) {
        // Trims the cache while holding this object's lock; the current mode object is kept.
        clearInactiveShootingMode();
    }

    @Override
    public void onPictureSaved() {
        if (mCurrentShootingModeState == STATE_ACTIVATED) {
            mCurrentShootingMode.onPictureSaved();
        }
    }

    @Override
    public boolean onRecordKeyCanceled() {
        if (mCurrentShootingModeState == STATE_ACTIVATED) {
            return mCurrentShootingMode.onRecordKeyCanceled();
        }

        return false;
    }

    @Override
    public boolean onRecordKeyPressed() {
        if (mCurrentShootingModeState == STATE_ACTIVATED) {
            return mCurrentShootingMode.onRecordKeyPressed();
        }

        return false;
    }

    @Override
    public boolean onRecordKeyReleased() {
        if (mCurrentShootingModeState == STATE_ACTIVATED) {
            return mCurrentShootingMode.onRecordKeyReleased();
        }

        return false;
    }

    @Override
    public boolean onShutterKeyCanceled() {
        if (mCurrentShootingModeState == STATE_ACTIVATED) {
            return mCurrentShootingMode.onShutterKeyCanceled();
        }

        return false;
    }

    @Override
    public boolean onShutterKeyLongPressed() {
        if (mCurrentShootingModeState == STATE_ACTIVATED) {
            Log.d(TAG, "onShutterKeyLongPressed");
            return mCurrentShootingMode.onShutterKeyLongPressed();
        }

        return false;
    }

    @Override
    public boolean onShutterKeyPressed() {
        if (mCurrentShootingModeState == STATE_ACTIVATED) {
            return mCurrentShootingMode.onShutterKeyPressed();
        }

        return false;
    }

    @Override
    public boolean onShutterKeyReleased(CameraContext.CaptureMethod captureMethod) {
        Log.d(TAG, "onShutterKeyReleased - capture method : " + captureMethod);
        // Unlike the other key handlers, this one forwards regardless of activation state.
        return mCurrentShootingMode.onShutterKeyReleased(captureMethod);
    }

    @Override
    public void onSingleCaptureCompleted() {
        if (mCurrentShootingModeState == STATE_ACTIVATED) {
            // The engine's separate single-capture callbacks are folded into one
            // CaptureEvent-based call on the mode, and only while ACTIVATED.
            mCurrentShootingMode.onSingleCaptureEvent(ShootingMode.CaptureEvent.CAPTURE_COMPLETED);
        }
    }

    @Override
    public void onSingleCaptureEvent(ShootingMode.CaptureEvent event) {
        // do nothing
    }

    @Override
    public void onSingleCaptureRequestCancelled() {
        if (mCurrentShootingModeState == STATE_ACTIVATED) {
            mCurrentShootingMode.onSingleCaptureEvent(ShootingMode.CaptureEvent.CAPTURE_REQUEST_CANCELLED);
        }
    }

    @Override
    public void onSingleCaptureRequested() {
        if (mCurrentShootingModeState == STATE_ACTIVATED) {
            mCurrentShootingMode.onSingleCaptureEvent(ShootingMode.CaptureEvent.CAPTURE_REQUESTED);
        }
    }

    @Override
    public void onSingleCaptureStarted() {
        if (mCurrentShootingModeState == STATE_ACTIVATED) {
            mCurrentShootingMode.onSingleCaptureEvent(ShootingMode.CaptureEvent.CAPTURE_STARTED);
        }
    }

    @Override
    public void onStartPreviewPrepared(Engine.MakerSettings makerSettings, Capability targetCapability) {
        Log.d(TAG, "onStartPreviewPrepared - " + mCurrentShootingModeId);
        mCurrentShootingMode.onStartPreviewPrepared(makerSettings, targetCapability);
    }

    @Override
    public void onStop() {
        clearInactiveShootingMode();
    }

    @Override
    public void setShootingMode(int mode) {
        // Repeating the current id does nothing. A switch changes only which object receives calls
        // and leaves the activation state as it is, so the new object gets no onActivate here.
        // Example: the first setShootingMode(2) creates a Selfie and caches it at key 2; switching
        // to 0 and back to 2 reuses that Selfie, unless onStop or onLowMemory cleared it in
        // between.
        if (mCurrentShootingModeId != mode) {
            Log.d(TAG, "setShootingMode : " + mode);

            ShootingMode shootingMode = mShootingModesList.get(mode);
            if (shootingMode == null) {
                loadShootingMode(mode);
            } else {
                mCurrentShootingMode = shootingMode;
            }

            mCurrentShootingModeId = mode;
        }
    }

    private void clearInactiveShootingMode() {
        Log.v(TAG, "clearInactiveShootingMode");

        // Iterates over a clone because delete() on the live array shifts later entries to lower
        // indices, and index-based iteration over it would then skip keys.
        SparseArray<ShootingMode> clones = mShootingModesList.clone();
        for (int i = 0; i < clones.size(); i++) {
            int id = clones.keyAt(i);

            ShootingMode shootingMode = mShootingModesList.get(id);
            // Compared by identity, so only the exact current object survives. With no current
            // object (null), every entry is removed.
            if (shootingMode != mCurrentShootingMode) {
                Log.v(TAG, "clearing shooting mode class - id : " + id);
                mShootingModesList.delete(id);
            }
        }
    }

    private void loadShootingMode(int mode) {
        ShootingMode shootingMode;

        // Ids map 0 to Auto, 1 to Recording and 2 to Selfie. Each new mode gets the provider's
        // shared context and settings.
        switch (mode) {
            case 0:
                shootingMode = new Auto(mCameraContext, mCameraSettings);
                break;
            case 2:
                shootingMode = new Selfie(mCameraContext, mCameraSettings);
                break;
            case 1:
                shootingMode = new Recording(mCameraContext, mCameraSettings);
                break;
            default:
                // An unknown id logs an error and returns without touching the cache or the
                // current mode object.
                Log.e(TAG, "Wrong shooting mode id, Failed! : " + mode);
                return;
        }

        // Cached before being made current, so a later switch back to this id reuses this
        // instance.
        mShootingModesList.put(mode, shootingMode);
        mCurrentShootingMode = shootingMode;
    }

}
