/*
 * Applies one private maker setting, whose key and value are taken from the MakerPrivateSetting at
 * construction, provided the current maker lists that key as available. An unlisted key only
 * discards the request, while an InvalidOperationException from the maker also sets SHUTDOWN as
 * the next state.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.engine.request;

import android.util.Log;

import com.samsung.android.camera.core2.MakerInterface;
import com.samsung.android.camera.core2.MakerPrivateKey;
import com.samsung.android.camera.core2.exception.InvalidOperationException;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.Engine;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.InternalEngine;

class SetPrivateSettingRequest extends Request {

    private MakerPrivateKey mPrivateKey;
    private Object mValue;

    SetPrivateSettingRequest(MakerHolder makerHolder, InternalEngine engine, RequestId requestId,
            MakerPrivateSetting extra) {
        super(makerHolder, engine, requestId);

        mPrivateKey = extra.getKey();
        mValue = extra.getValue();
    }

    @Override
    void execute() {
        MakerInterface maker = mMakerHolder.getCurrentMaker();

        try {
            if (isValidKey(maker)) {
                Log.d("RCL/2.1.53/Request", "execute key = " + mPrivateKey + " value = " + mValue);
                maker.setPrivateSetting(mPrivateKey, mValue);
            } else {
                Log.w("RCL/2.1.53/Request", mPrivateKey + " is not valid in current maker");
                discard();
            }
        } catch (InvalidOperationException e) {
            Log.e("RCL/2.1.53/Request", "InvalidOperationException : " + e.getMessage());
            setNextState(Engine.State.SHUTDOWN);
            discard();
        }
    }

    @Override
    boolean isSupportedCaptureState(Engine.CaptureState state) {
        // Allowed when connected or previewing, and either idle or recording in the foreground or
        // background.
        return (state == Engine.CaptureState.IDLE || state == Engine.CaptureState.RECORDING || state == Engine.CaptureState.BACKGROUND_RECORDING);
    }

    @Override
    boolean isSupportedState(Engine.State state) {
        if (state == Engine.State.CONNECTED || state == Engine.State.PREVIEWING) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Membership test on the maker's available private keys, so a key the maker does not list is
     * rejected before setPrivateSetting is called.
     */
    private boolean isValidKey(MakerInterface maker) {
        return maker.getAvailableMakerPrivateKeys().contains(mPrivateKey);
    }
}
