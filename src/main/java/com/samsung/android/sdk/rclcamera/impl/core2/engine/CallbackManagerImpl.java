package com.samsung.android.sdk.rclcamera.impl.core2.engine;

import com.samsung.android.sdk.rclcamera.impl.core2.engine.request.MakerHolder;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.CallbackManager;

/**
 * The callback controller class.
 *
 * @see CommonEngine
 */
class CallbackManagerImpl implements CallbackManager {

    private CommonEngine mEngine;
    private MakerHolder mMakerHolder;
    private AeAfManagerImpl mAeAfManager;
    private RecordingManagerImpl mRecordingManager;

    /**
     * Callback controller class constructor.
     *
     * @param engine The engine class
     * @param aeAfmanager The ae af manager
     * @param recordingManager The recording manager
     */
    CallbackManagerImpl(CommonEngine engine, AeAfManagerImpl aeAfmanager, RecordingManagerImpl recordingManager) {
        mEngine = engine;
        // The holder is fetched once, so callbacks are installed on the holder that existed at
        // construction time.
        mMakerHolder = mEngine.getMakerHolder();
        mAeAfManager = aeAfmanager;
        mRecordingManager = recordingManager;
    }

    /**
     * Enable lighting information callbacks.
     *
     * @param enable The flag.
     */
    @Override
    public void enableLightConditionCallback(boolean enable) {
        // Passing null detaches the callback; each enable method follows this pattern, so
        // disabling means setting the holder slot to null.
        mMakerHolder.setLightConditionCallback(enable ? mEngine.getLightConditionCallbackManager() : null);
    }

    /**
     * Enable capture data callbacks.
     *
     * @param enable The flag.
     */
    @Override
    public void enablePictureCallback(boolean enable) {
        mMakerHolder.setPictureCallback(enable ? mEngine.getPictureCallbackManager() : null);
    }

    @Override
    public void enableRecordStateCallback(boolean enable) {
        mMakerHolder.setRecordStateCallback(enable ? mEngine.getRequestEventManager() : null);
    }

    @Override
    public void enableVideoSnapshotCallback(boolean enable) {
        // The recording manager itself serves as the snapshot callback, rather than a manager
        // obtained from the engine.
        mMakerHolder.setVideoSnapshotCallback(enable ? mRecordingManager : null);
    }

    @Override
    public void registerLightConditionListener(LightConditionListener listener) {
        // Listener registration is independent of enableLightConditionCallback; listeners receive
        // nothing until that callback is also enabled.
        mEngine.getLightConditionCallbackManager().registerLightConditionListener(listener);
    }

    @Override
    public void unregisterLightConditionListener(LightConditionListener listener) {
        mEngine.getLightConditionCallbackManager().unregisterLightConditionListener(listener);
    }

    /**
     * Enable AE/AF state callback.
     *
     * @param enable The flag.
     */
    void enableAeAfStateCallback(boolean enable) {
        // All three AE/AF callbacks are switched together; there is no way to enable only one of
        // them through this method.
        mMakerHolder.setAeInfoCallback(enable ? mAeAfManager.getAeInfoCallback() : null);
        mMakerHolder.setAfInfoCallback(enable ? mAeAfManager.getAfInfoCallback() : null);
        mMakerHolder.setTouchAeStateCallback(enable ? mAeAfManager.getTouchAeStateCallback() : null);
    }
}
