/*
 * Video-mode maker: it reports the video maker index, wraps picture callbacks so they are
 * delivered on a chosen handler, and allows takePicture only while the session is CONNECTED. Its
 * connection hooks only log.
 */
package com.samsung.android.camera.core2.maker;

import android.content.Context;
import android.os.Handler;
import android.util.Size;

import com.samsung.android.camera.core2.MakerInterface;
import com.samsung.android.camera.core2.callbackutil.CallbackForwarder;
import com.samsung.android.camera.core2.exception.CamAccessException;
import com.samsung.android.camera.core2.util.CLog;

public class VideoMaker extends VideoMakerBase {

    private static final CLog.Tag TAG = new CLog.Tag(VideoMaker.class.getSimpleName());

    public VideoMaker(Handler handler, Context context) {
        super(256, handler, context);
    }

    @Override
    public Size getPictureCbImageSize() {
        return mPictureCbImageSize;
    }

    @Override
    public void setPictureCallback(MakerInterface.PictureCallback callback, Handler handler) {
        CLog.v(TAG, "setPictureCallback " + callback);
        // A null handler falls back to the maker's event handler, whose looper was chosen in the
        // MakerBase constructor.
        mPictureCallback = CallbackForwarder.PictureCallbackForwarder.newInstance(callback,
                handler == null ? mEventHandler : handler);
    }

    @Override
    public synchronized void takePicture() throws CamAccessException {
        CLog.v(TAG, "takePicture");
        // Any other state throws IllegalStateException before capture starts; this method and
        // setCamDeviceSessionState share the instance monitor, so the state cannot change between
        // this check and takePictureInternal.
        getCamDeviceSessionState().checkState(CamDeviceSessionState.CONNECTED);
        takePictureInternal();
    }

    @Override
    protected int getMakerIndex() {
        return MAKER_INDEX_VIDEO;
    }

    @Override
    protected CLog.Tag getMakerTag() {
        return TAG;
    }

    @Override
    protected void onCamDeviceConnectFailed() {
        CLog.v(TAG, "onCamDeviceConnectFailed");
    }

    @Override
    protected void onCamDeviceConnected() {
        CLog.v(TAG, "onCamDeviceConnected");
    }

    @Override
    protected void onCamDeviceDisconnected() {
        CLog.v(TAG, "onCamDeviceDisconnected");
    }
}
