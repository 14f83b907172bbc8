/*
 * Wraps camera listener objects so that each event handed to a wrapper reaches the wrapped
 * listener later, on the thread that runs the given Android Handler, rather than on the caller's
 * thread. A generic base keeps the listener and the handler in two final fields. Each nested class
 * implements one listener interface by posting one Runnable per call, and that Runnable invokes
 * the same method with the same arguments. Instances come only from each nested class's static
 * newInstance, which returns null for a null listener. Calls that one thread posts through a
 * handler run in the order they were posted, and every forwarding method returns before the
 * listener sees the event.
 */
package com.samsung.android.camera.core2.callbackutil;

import android.hardware.camera2.params.Face;
import android.os.Handler;
import android.util.Size;

import com.samsung.android.camera.core2.CamDevice;
import com.samsung.android.camera.core2.MakerInterface;
import com.samsung.android.camera.core2.MultiCamMakerInterface;
import com.samsung.android.camera.core2.container.RelightTransformData;
import com.samsung.android.camera.core2.util.CLog;
import com.samsung.android.camera.core2.util.ConditionChecker;

import java.nio.ByteBuffer;

/**
 * Implemented callback interface.
 * It stores a target callback implemented by the user, and a handler for an async call.
 * This class forwards all called callback methods to the target callback through the handler.
 */
public class CallbackForwarder<Callback_T> {
    private static final CLog.Tag TAG = new CLog.Tag(CallbackForwarder.class.getSimpleName());

    /**
     * Listener that receives each event in the end. It is typed by the generic parameter, so each
     * nested class calls its interface methods without casts. It is final and set once, so a
     * forwarder keeps delivering to the same listener for its whole life; pointing events at
     * another listener means building a new forwarder with newInstance.
     */
    protected final Callback_T mTarget;
    /**
     * Handler whose looper thread runs every forwarded call. No override calls mTarget directly,
     * so the listener never runs on the caller's stack. Any exception the listener throws surfaces
     * on the looper thread, not in the code that raised the event.
     */
    protected final Handler mHandler;

    /**
     * Protected, so only the nested forwarders call it, and each of those has a private
     * constructor reached only through its newInstance. Both checkNotNull calls run before either
     * field is assigned.
     */
    protected CallbackForwarder(Callback_T target, Handler handler) {
        ConditionChecker.checkNotNull(target, "target");
        ConditionChecker.checkNotNull(handler, "handler");

        mTarget = target;
        mHandler = handler;
    }

    /**
     * Forwards touch auto-exposure state changes, each with a timestamp. Both values are boxed,
     * and nothing here unboxes them. A null Long or Integer therefore reaches the target as it was
     * given, and any unboxing happens inside the target on the handler thread.
     */
    public static class TouchAeStateCallbackForwarder extends CallbackForwarder<MakerInterface.TouchAeStateCallback>
            implements MakerInterface.TouchAeStateCallback {
        private TouchAeStateCallbackForwarder(MakerInterface.TouchAeStateCallback target, Handler handler) {
            super(target, handler);
        }

        /**
         * A null callback returns null at once and never reaches the base constructor, so the
         * handler is not checked in that case. A non-null callback always goes through the base
         * constructor's null checks on both arguments.
         */
        public static TouchAeStateCallbackForwarder newInstance(MakerInterface.TouchAeStateCallback callback, Handler handler) {
            return callback == null ? null : new TouchAeStateCallbackForwarder(callback, handler);
        }

        @Override
        public void onTouchAeStateChanged(Long timestamp, Integer touchAeState) {
            // The anonymous Runnable captures the effectively final parameters. For example, calls
            // with (100L, 1) and then (133L, 2) from one thread queue two Runnables, and the
            // target receives them in that order after this method has returned.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mTarget.onTouchAeStateChanged(timestamp, touchAeState);
                }
            });
        }
    }

    /**
     * Multi-camera form of the touch auto-exposure forwarder. The event carries the CamDevice it
     * concerns instead of a timestamp. The device reference is handed over as is, so the target
     * sees that object's state as it is when the handler runs.
     */
    public static class TouchAeStateCallbackExtForwarder extends CallbackForwarder<MultiCamMakerInterface.TouchAeStateCallbackExt>
            implements MultiCamMakerInterface.TouchAeStateCallbackExt {
        private TouchAeStateCallbackExtForwarder(MultiCamMakerInterface.TouchAeStateCallbackExt target, Handler handler) {
            super(target, handler);
        }

        /**
         * Follows the same null rule as every other newInstance here: a missing listener yields a
         * null forwarder, which the caller can store and test instead of wrapping conditionally.
         */
        public static TouchAeStateCallbackExtForwarder newInstance(MultiCamMakerInterface.TouchAeStateCallbackExt callback, Handler handler) {
            return callback == null ? null : new TouchAeStateCallbackExtForwarder(callback, handler);
        }

        @Override
        public void onTouchAeStateChanged(CamDevice camera, Integer touchAeState) {
            // Only the device reference and the boxed state are captured. The forwarder keeps no
            // other state between calls, so nothing ties one event to the next except their order
            // in the handler's queue.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mTarget.onTouchAeStateChanged(camera, touchAeState);
                }
            });
        }
    }

    /**
     * Forwards thumbnail image data with its DataInfo. The ByteBuffer is passed on by reference.
     * If the caller refills the buffer, or moves its position or limit, after onThumbnailTaken
     * returns, the target sees the changed buffer when the Runnable runs.
     */
    public static class ThumbnailCallbackForwarder extends CallbackForwarder<MakerInterface.ThumbnailCallback>
            implements MakerInterface.ThumbnailCallback {
        private ThumbnailCallbackForwarder(MakerInterface.ThumbnailCallback target,
                                           Handler handler) {
            super(target, handler);
        }

        public static ThumbnailCallbackForwarder newInstance(MakerInterface.ThumbnailCallback callback,
                                                             Handler handler) {
            return callback == null ? null : new ThumbnailCallbackForwarder(callback, handler);
        }

        @Override
        public void onThumbnailTaken(ByteBuffer bufferedImageData, MakerInterface.ThumbnailCallback.DataInfo dataInfo) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The buffer and DataInfo reach the target only when the handler thread gets
                    // to this message. The time between the call and the delivery depends on how
                    // busy that thread is.
                    mTarget.onThumbnailTaken(bufferedImageData, dataInfo);
                }
            });
        }
    }

    /**
     * Forwards face results from a detection path that carries no timestamp. Only the array
     * reference is captured, so the same array and the same Face objects reach the target. No
     * element is read here, so an empty or null array is forwarded unchanged.
     */
    public static class SwFaceDetectionEventCallbackForwarder extends CallbackForwarder<MakerInterface.SwFaceDetectionEventCallback>
            implements MakerInterface.SwFaceDetectionEventCallback {
        private SwFaceDetectionEventCallbackForwarder(MakerInterface.SwFaceDetectionEventCallback target,
                                                      Handler handler) {
            super(target, handler);
        }

        public static SwFaceDetectionEventCallbackForwarder newInstance(MakerInterface.SwFaceDetectionEventCallback callback,
                                                                        Handler handler) {
            return callback == null ? null : new SwFaceDetectionEventCallbackForwarder(callback, handler);
        }

        @Override
        public void onSwFaceDetection(Face[] faces) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mTarget.onSwFaceDetection(faces);
                }
            });
        }
    }

    /**
     * Forwards the three connection events of a single-camera maker. Each call is its own post,
     * with no merging. If the caller reports connected and then disconnected from one thread, the
     * target receives both, in that order, even when the handler thread was busy in between.
     */
    public static class StateCallbackForwarder extends CallbackForwarder<MakerInterface.StateCallback>
            implements MakerInterface.StateCallback {
        private StateCallbackForwarder(MakerInterface.StateCallback target, Handler handler) {
            super(target, handler);
        }

        public static StateCallbackForwarder newInstance(MakerInterface.StateCallback callback,
                                                         Handler handler) {
            // Returns a forwarder whose three overrides all share the one handler given here, so
            // the order across connect-failed, connected and disconnected is kept as well as the
            // order within each.
            return callback == null ? null : new StateCallbackForwarder(callback, handler);
        }

        @Override
        public void onCamDeviceConnectFailed(MakerInterface maker) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The maker passed in is the one the target receives, so a target shared by
                    // several makers can tell which one failed to connect.
                    mTarget.onCamDeviceConnectFailed(maker);
                }
            });
        }

        @Override
        public void onCamDeviceConnected(MakerInterface maker) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mTarget.onCamDeviceConnected(maker);
                }
            });
        }

        @Override
        public void onCamDeviceDisconnected(MakerInterface maker) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mTarget.onCamDeviceDisconnected(maker);
                }
            });
        }
    }

    /**
     * Forwards multi-camera connection events. Per-device calls carry a CamDevice, and the
     * Completed calls carry only the maker, but all six post to the same handler. If the caller
     * reports two device connections and then onCamDeviceConnectedCompleted from one thread, the
     * target sees the two devices first and the completion last.
     */
    public static class StateCallbackExtForwarder extends CallbackForwarder<MultiCamMakerInterface.StateCallbackExt>
            implements MultiCamMakerInterface.StateCallbackExt {
        private StateCallbackExtForwarder(MultiCamMakerInterface.StateCallbackExt target, Handler handler) {
            super(target, handler);
        }

        public static StateCallbackExtForwarder newInstance(MultiCamMakerInterface.StateCallbackExt callback,
                                                         Handler handler) {
            return callback == null ? null : new StateCallbackExtForwarder(callback, handler);
        }

        @Override
        public void onCamDeviceConnectFailed(MultiCamMakerInterface maker, CamDevice camera) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mTarget.onCamDeviceConnectFailed(maker, camera);
                }
            });
        }

        /**
         * Takes no device. It is queued behind any per-device connect-failed events that the same
         * thread has already posted.
         */
        @Override
        public void onCamDeviceConnectFailedCompleted(MultiCamMakerInterface maker) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mTarget.onCamDeviceConnectFailedCompleted(maker);
                }
            });
        }

        @Override
        public void onCamDeviceConnected(MultiCamMakerInterface maker, CamDevice camera) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mTarget.onCamDeviceConnected(maker, camera);
                }
            });
        }

        /**
         * The completion for successful connections is posted like the rest. No count of connected
         * devices is kept here, so nothing checks that each device's event came before the
         * completion.
         */
        @Override
        public void onCamDeviceConnectedCompleted(MultiCamMakerInterface maker) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mTarget.onCamDeviceConnectedCompleted(maker);
                }
            });
        }

        @Override
        public void onCamDeviceDisconnected(MultiCamMakerInterface maker, CamDevice camera) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mTarget.onCamDeviceDisconnected(maker, camera);
                }
            });
        }

        /**
         * The disconnect completion, like the other Completed events, is only relayed. Pairing it
         * with the per-device disconnects is left to the caller's order of calls.
         */
        @Override
        public void onCamDeviceDisconnectedCompleted(MultiCamMakerInterface maker) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mTarget.onCamDeviceDisconnectedCompleted(maker);
                }
            });
        }
    }

    /**
     * Forwards sensor sensitivity updates with their timestamp. Updates are neither dropped nor
     * coalesced: a burst of 30 calls queues 30 Runnables, and the target runs all 30 in turn.
     */
    public static class SensorSensitivityCallbackForwarder extends CallbackForwarder<MakerInterface.SensorSensitivityCallback>
            implements MakerInterface.SensorSensitivityCallback {
        private SensorSensitivityCallbackForwarder(MakerInterface.SensorSensitivityCallback target, Handler handler) {
            super(target, handler);

        }

        public static SensorSensitivityCallbackForwarder newInstance(MakerInterface.SensorSensitivityCallback callback,
                                                                     Handler handler) {
            return callback == null ? null : new SensorSensitivityCallbackForwarder(callback, handler);
        }

        @Override
        public void onSensorSensitivityChanged(Long timestamp, Integer sensitivity) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The boxed sensitivity value goes through unchanged. Any check or conversion
                    // of its range happens in the target, not here.
                    mTarget.onSensorSensitivityChanged(timestamp, sensitivity);
                }
            });
        }
    }

    /**
     * Device-keyed form of the sensitivity forwarder. The CamDevice takes the place of the
     * timestamp, so this path gives the target no timestamp.
     */
    public static class SensorSensitivityCallbackExtForwarder extends CallbackForwarder<MultiCamMakerInterface.SensorSensitivityCallbackExt>
            implements MultiCamMakerInterface.SensorSensitivityCallbackExt {
        private SensorSensitivityCallbackExtForwarder(MultiCamMakerInterface.SensorSensitivityCallbackExt target, Handler handler) {
            super(target, handler);

        }

        public static SensorSensitivityCallbackExtForwarder newInstance(MultiCamMakerInterface.SensorSensitivityCallbackExt callback,
                                                                        Handler handler) {
            return callback == null ? null : new SensorSensitivityCallbackExtForwarder(callback, handler);
        }

        @Override
        public void onSensorSensitivityChanged(CamDevice camera, Integer sensitivity) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mTarget.onSensorSensitivityChanged(camera, sensitivity);
                }
            });
        }
    }

    /**
     * Forwards status events for recording requests, keyed by an int sequence id. The id is a
     * primitive, so the Runnable holds its own copy: an id of 7 is still 7 when the target runs,
     * whatever the caller does with its variables afterwards.
     */
    public static class RecordStateCallbackForwarder extends CallbackForwarder<MakerInterface.RecordStateCallback>
            implements MakerInterface.RecordStateCallback {
        private RecordStateCallbackForwarder(MakerInterface.RecordStateCallback target, Handler handler) {
            super(target, handler);
        }

        public static RecordStateCallbackForwarder newInstance(MakerInterface.RecordStateCallback callback, Handler handler) {
            return callback == null ? null : new RecordStateCallbackForwarder(callback, handler);
        }

        @Override
        public void onRecordRequestApplied(int sequenceId) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // For one id, the applied, error and removed events are separate posts.
                    // Reporting applied and then removed for id 7 from one thread delivers them to
                    // the target in that order.
                    mTarget.onRecordRequestApplied(sequenceId);
                }
            });
        }

        @Override
        public void onRecordRequestError(int sequenceId) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mTarget.onRecordRequestError(sequenceId);
                }
            });
        }

        @Override
        public void onRecordRequestRemoved(int sequenceId) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mTarget.onRecordRequestRemoved(sequenceId);
                }
            });
        }
    }

    /**
     * Has the same three-event shape as the record forwarder, for preview requests. Two forwarders
     * share one queue order only when they were built with the same handler; built with different
     * handlers, their events reach targets with no ordering between them.
     */
    public static class PreviewStateCallbackForwarder extends CallbackForwarder<MakerInterface.PreviewStateCallback>
            implements MakerInterface.PreviewStateCallback {
        private PreviewStateCallbackForwarder(MakerInterface.PreviewStateCallback target, Handler handler) {
            super(target, handler);
        }

        public static PreviewStateCallbackForwarder newInstance(MakerInterface.PreviewStateCallback callback, Handler handler) {
            return callback == null ? null : new PreviewStateCallbackForwarder(callback, handler);
        }

        @Override
        public void onPreviewRequestApplied(int sequenceId) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mTarget.onPreviewRequestApplied(sequenceId);
                }
            });
        }

        @Override
        public void onPreviewRequestError(int sequenceId) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // An error event carries only the sequence id. No state is kept here to
                    // connect it with an earlier applied event for the same id.
                    mTarget.onPreviewRequestError(sequenceId);
                }
            });
        }

        @Override
        public void onPreviewRequestRemoved(int sequenceId) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mTarget.onPreviewRequestRemoved(sequenceId);
                }
            });
        }
    }


    /**
     * Multi-camera form of the preview request forwarder. Each event pairs the CamDevice with the
     * sequence id, so the same id coming from two devices reaches the target as two distinct
     * events.
     */
    public static class PreviewStateCallbackExtForwarder extends CallbackForwarder<MultiCamMakerInterface.PreviewStateCallbackExt>
            implements MultiCamMakerInterface.PreviewStateCallbackExt {
        private PreviewStateCallbackExtForwarder(MultiCamMakerInterface.PreviewStateCallbackExt target, Handler handler) {
            super(target, handler);
        }

        public static PreviewStateCallbackExtForwarder newInstance(MultiCamMakerInterface.PreviewStateCallbackExt callback, Handler handler) {
            return callback == null ? null : new PreviewStateCallbackExtForwarder(callback, handler);
        }

        @Override
        public void onPreviewRequestApplied(CamDevice camera, int sequenceId) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Both arguments are captured together in one Runnable, so the device and id
                    // that the target receives always come from the same call.
                    mTarget.onPreviewRequestApplied(camera, sequenceId);
                }
            });
        }

        @Override
        public void onPreviewRequestError(CamDevice camera, int sequenceId) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mTarget.onPreviewRequestError(camera, sequenceId);
                }
            });
        }

        @Override
        public void onPreviewRequestRemoved(CamDevice camera, int sequenceId) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mTarget.onPreviewRequestRemoved(camera, sequenceId);
                }
            });
        }
    }

    /**
     * Forwards either a snapshot buffer with its Size, or a failure. onError has no parameters, so
     * the target learns only that a snapshot failed, not why or for which request.
     */
    public static class PreviewSnapShotCallbackForwarder extends CallbackForwarder<MakerInterface.PreviewSnapShotCallback>
            implements MakerInterface.PreviewSnapShotCallback {

        private PreviewSnapShotCallbackForwarder(MakerInterface.PreviewSnapShotCallback target,
                                                 Handler handler) {
            super(target, handler);
        }

        public static PreviewSnapShotCallbackForwarder newInstance(MakerInterface.PreviewSnapShotCallback callback,
                                                        Handler handler) {
            return callback == null ? null : new PreviewSnapShotCallbackForwarder(callback, handler);
        }

        @Override
        public void onError() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mTarget.onError();
                }
            });
        }

        @Override
        public void onPreviewSnapShotTaken(ByteBuffer bufferedImageData,
                                           Size size) {
            // The ByteBuffer and Size references pass through untouched. The buffer is neither
            // rewound nor duplicated, so the target receives it with whatever position and limit
            // it has when the Runnable runs.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mTarget.onPreviewSnapShotTaken(bufferedImageData, size);
                }
            });
        }
    }

    /**
     * Forwards preview frames. Each frame posts one Runnable that holds its buffer and DataInfo.
     * When frames arrive faster than the handler thread drains them, they wait in the queue rather
     * than being skipped, and each Runnable keeps the buffer reference it was given.
     */
    public static class PreviewCallbackForwarder extends CallbackForwarder<MakerInterface.PreviewCallback>
            implements MakerInterface.PreviewCallback {
        private PreviewCallbackForwarder(MakerInterface.PreviewCallback target,
                                         Handler handler) {
            super(target, handler);
        }

        public static PreviewCallbackForwarder newInstance(MakerInterface.PreviewCallback callback,
                                                           Handler handler) {
            return callback == null ? null : new PreviewCallbackForwarder(callback, handler);
        }

        @Override
        public void onPreviewFrame(ByteBuffer bufferedImageData, MakerInterface.PreviewCallback.DataInfo dataInfo) {
            // This is the busiest path in a preview session. Posting each frame adds one message
            // to the handler's queue, so a slow target on that thread delays every other event
            // posted to the same handler.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mTarget.onPreviewFrame(bufferedImageData, dataInfo);
                }
            });
        }
    }

    /**
     * Multi-camera frame forwarder. The CamDevice travels with each frame, so one target serving
     * several devices can tell the source of every buffer it is given.
     */
    public static class PreviewCallbackExtForwarder extends CallbackForwarder<MultiCamMakerInterface.PreviewCallbackExt>
            implements MultiCamMakerInterface.PreviewCallbackExt {
        private PreviewCallbackExtForwarder(MultiCamMakerInterface.PreviewCallbackExt target,
                                         Handler handler) {
            super(target, handler);
        }

        public static PreviewCallbackExtForwarder newInstance(MultiCamMakerInterface.PreviewCallbackExt callback,
                                                           Handler handler) {
            return callback == null ? null : new PreviewCallbackExtForwarder(callback, handler);
        }

        @Override
        public void onPreviewFrame(CamDevice camera, ByteBuffer bufferedImageData,
                MultiCamMakerInterface.PreviewCallbackExt.DataInfo dataInfo) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The device, buffer and DataInfo of one frame are captured together, so they
                    // cannot be mixed with those of another frame on their way to the target.
                    mTarget.onPreviewFrame(camera, bufferedImageData, dataInfo);
                }
            });
        }
    }

    /**
     * Forwards the four capture events: shutter, progress, finished picture and error status.
     * Calls from one thread keep their order, so onShutter, onProgress(50), onProgress(100),
     * onPictureTaken arrive in that order. Progress values are neither checked nor clamped here.
     */
    public static class PictureCallbackForwarder extends CallbackForwarder<MakerInterface.PictureCallback>
            implements MakerInterface.PictureCallback {
        private PictureCallbackForwarder(MakerInterface.PictureCallback target,
                                         Handler handler) {
            super(target, handler);
        }

        public static PictureCallbackForwarder newInstance(MakerInterface.PictureCallback callback,
                                                           Handler handler) {
            return callback == null ? null : new PictureCallbackForwarder(callback, handler);
        }

        @Override
        public void onError(int status) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The int status is copied into the Runnable and is not read here; its meaning
                    // belongs to the target.
                    mTarget.onError(status);
                }
            });
        }

        @Override
        public void onPictureTaken(ByteBuffer bufferedImageData, MakerInterface.PictureDataInfo dataInfo) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The image buffer and PictureDataInfo are forwarded by reference, so the
                    // target reads their contents at handler time, not at the moment the picture
                    // was reported.
                    mTarget.onPictureTaken(bufferedImageData, dataInfo);
                }
            });
        }

        @Override
        public void onProgress(int progress) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Each progress value becomes its own message. Ten progress calls mean ten
                    // target invocations, even if the later values make the earlier ones stale by
                    // the time they run.
                    mTarget.onProgress(progress);
                }
            });
        }

        @Override
        public void onShutter() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mTarget.onShutter();
                }
            });
        }
    }

    /**
     * Multi-camera capture events. Unlike the single-camera picture forwarder, it has no progress
     * event, onError carries the CamDevice instead of a status code, and onPictureTaken has no
     * data-info argument. Only the device and the buffer reach the target.
     */
    public static class PictureCallbackExtForwarder extends CallbackForwarder<MultiCamMakerInterface.PictureCallbackExt>
            implements MultiCamMakerInterface.PictureCallbackExt {
        private PictureCallbackExtForwarder(MultiCamMakerInterface.PictureCallbackExt target,
                                            Handler handler) {
            super(target, handler);
        }

        public static PictureCallbackExtForwarder newInstance(MultiCamMakerInterface.PictureCallbackExt callback,
                                                              Handler handler) {
            return callback == null ? null : new PictureCallbackExtForwarder(callback, handler);
        }

        @Override
        public void onError(CamDevice camera) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mTarget.onError(camera);
                }
            });
        }

        @Override
        public void onPictureTaken(CamDevice camera, ByteBuffer bufferedImageData) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The device and buffer are captured together, so the target can match each
                    // image to the camera that produced it even when several devices capture at
                    // once.
                    mTarget.onPictureTaken(camera, bufferedImageData);
                }
            });
        }

        @Override
        public void onShutter(CamDevice camera) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mTarget.onShutter(camera);
                }
            });
        }

    }

    /**
     * Forwards live HDR state changes for each device. The boxed Integer state is passed through
     * without unboxing, so a null state reaches the target unchanged.
     */
    public static class LiveHdrStateCallbackExtForwarder extends
            CallbackForwarder<MultiCamMakerInterface.LiveHdrStateCallbackExt>
            implements MultiCamMakerInterface.LiveHdrStateCallbackExt {
        private LiveHdrStateCallbackExtForwarder(
                MultiCamMakerInterface.LiveHdrStateCallbackExt target,
                Handler handler) {
            super(target, handler);

        }

        public static LiveHdrStateCallbackExtForwarder newInstance(
                MultiCamMakerInterface.LiveHdrStateCallbackExt callback,
                Handler handler) {
            return callback == null ? null : new LiveHdrStateCallbackExtForwarder(callback,
                    handler);
        }

        @Override
        public void onLiveHdrStateChanged(CamDevice camera, Integer hdrState) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The device reference is the one the caller gave. It is not compared with
                    // earlier events, so repeated equal states for one device are all delivered.
                    mTarget.onLiveHdrStateChanged(camera, hdrState);
                }
            });
        }
    }

    /**
     * Forwards light condition updates with their timestamp. The Integer condition value is
     * relayed without being read, so no value is filtered out here.
     */
    public static class LightConditionCallbackForwarder extends CallbackForwarder<MakerInterface.LightConditionCallback>
            implements MakerInterface.LightConditionCallback {
        private LightConditionCallbackForwarder(MakerInterface.LightConditionCallback target, Handler handler) {
            super(target, handler);

        }

        public static LightConditionCallbackForwarder newInstance(MakerInterface.LightConditionCallback callback,
                                                                  Handler handler) {
            return callback == null ? null : new LightConditionCallbackForwarder(callback, handler);
        }

        @Override
        public void onLightConditionChanged(Long timestamp, Integer lightCondition) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mTarget.onLightConditionChanged(timestamp, lightCondition);
                }
            });
        }
    }

    /**
     * Device-keyed form of the light condition forwarder. The CamDevice replaces the timestamp,
     * and the boxed condition passes through in the same way.
     */
    public static class LightConditionCallbackExtForwarder extends CallbackForwarder<MultiCamMakerInterface.LightConditionCallbackExt>
            implements MultiCamMakerInterface.LightConditionCallbackExt {
        private LightConditionCallbackExtForwarder(MultiCamMakerInterface.LightConditionCallbackExt target, Handler handler) {
            super(target, handler);

        }

        public static LightConditionCallbackExtForwarder newInstance(MultiCamMakerInterface.LightConditionCallbackExt callback,
                                                                     Handler handler) {
            return callback == null ? null : new LightConditionCallbackExtForwarder(callback, handler);
        }

        @Override
        public void onLightConditionChanged(CamDevice camera, Integer lightCondition) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mTarget.onLightConditionChanged(camera, lightCondition);
                }
            });
        }
    }

    /**
     * Forwards lens information with its timestamp. The LensInfo object itself, not a snapshot of
     * its fields, reaches the target. Changes made to that object before the handler runs are
     * visible there.
     */
    public static class LensInfoCallbackForwarder extends CallbackForwarder<MakerInterface.LensInfoCallback>
            implements MakerInterface.LensInfoCallback {
        private LensInfoCallbackForwarder(MakerInterface.LensInfoCallback target,
                                          Handler handler) {
            super(target, handler);

        }

        public static LensInfoCallbackForwarder newInstance(MakerInterface.LensInfoCallback callback,
                                                            Handler handler) {
            return callback == null ? null : new LensInfoCallbackForwarder(callback, handler);
        }

        @Override
        public void onLensInfoChanged(Long timestamp, MakerInterface.LensInfoCallback.LensInfo lensInfo) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mTarget.onLensInfoChanged(timestamp, lensInfo);
                }
            });
        }

    }

    /**
     * Multi-camera form of the lens information forwarder. It uses the LensInfo type nested in the
     * Ext interface, which differs from the single-camera LensInfo, and it is paired with a
     * CamDevice instead of a timestamp.
     */
    public static class LensInfoCallbackExtForwarder extends CallbackForwarder<MultiCamMakerInterface.LensInfoCallbackExt>
            implements MultiCamMakerInterface.LensInfoCallbackExt {
        private LensInfoCallbackExtForwarder(MultiCamMakerInterface.LensInfoCallbackExt target,
                                          Handler handler) {
            super(target, handler);

        }

        public static LensInfoCallbackExtForwarder newInstance(MultiCamMakerInterface.LensInfoCallbackExt callback,
                                                            Handler handler) {
            return callback == null ? null : new LensInfoCallbackExtForwarder(callback, handler);
        }

        @Override
        public void onLensInfoChanged(CamDevice camera, MultiCamMakerInterface.LensInfoCallbackExt.LensInfo lensInfo) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mTarget.onLensInfoChanged(camera, lensInfo);
                }
            });
        }

    }

    /**
     * Forwards lens-dirt detection results. The flag is a boxed Boolean that this code never
     * tests, so true, false and null all reach the target exactly as given.
     */
    public static class LensDirtyDetectCallbackForwarder extends CallbackForwarder<MakerInterface.LensDirtyDetectCallback>
            implements MakerInterface.LensDirtyDetectCallback {
        private LensDirtyDetectCallbackForwarder(MakerInterface.LensDirtyDetectCallback target,
                                                 Handler handler) {
            super(target, handler);
        }

        public static LensDirtyDetectCallbackForwarder newInstance(MakerInterface.LensDirtyDetectCallback callback,
                                                                   Handler handler) {
            return callback == null ? null : new LensDirtyDetectCallbackForwarder(callback,
                                    handler);
        }

        @Override
        public void onLensDirtyDetectChanged(Long timestamp, Boolean lensDirtyDetect) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The timestamp and flag travel in one Runnable, so the target never receives
                    // a flag paired with another call's timestamp.
                    mTarget.onLensDirtyDetectChanged(timestamp, lensDirtyDetect);
                }
            });
        }
    }

    /**
     * Device-keyed form of the lens-dirt forwarder. The Boolean flag is paired with the CamDevice
     * it came from and is not inspected here either.
     */
    public static class LensDirtyDetectCallbackExtForwarder extends CallbackForwarder<MultiCamMakerInterface.LensDirtyDetectCallbackExt>
            implements MultiCamMakerInterface.LensDirtyDetectCallbackExt {
        private LensDirtyDetectCallbackExtForwarder(MultiCamMakerInterface.LensDirtyDetectCallbackExt target,
                                                 Handler handler) {
            super(target, handler);
        }

        public static LensDirtyDetectCallbackExtForwarder newInstance(MultiCamMakerInterface.LensDirtyDetectCallbackExt callback,
                                                                   Handler handler) {
            return callback == null ? null : new LensDirtyDetectCallbackExtForwarder(callback,
                    handler);
        }

        @Override
        public void onLensDirtyDetectChanged(CamDevice camera, Boolean lensDirtyDetect) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mTarget.onLensDirtyDetectChanged(camera, lensDirtyDetect);
                }
            });
        }
    }

    /**
     * Forwards gesture data or an int error code. The byte array is passed by reference and read
     * by the target only after this call has returned. If the caller refills the same array for
     * the next gesture before the handler runs, the target reads the new bytes.
     */
    public static class GestureAttributeEventCallbackForwarder extends CallbackForwarder<MakerInterface.GestureAttributeEventCallback>
            implements MakerInterface.GestureAttributeEventCallback {

        private GestureAttributeEventCallbackForwarder(MakerInterface.GestureAttributeEventCallback target,
                                                       Handler handler) {
            super(target, handler);

        }

        public static GestureAttributeEventCallbackForwarder newInstance(MakerInterface.GestureAttributeEventCallback callback,
                                                                         Handler handler) {
            return callback == null ? null : new GestureAttributeEventCallbackForwarder(callback,
                    handler);
        }

        @Override
        public void onError(int error) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The error code is copied into the Runnable and is queued in order with any
                    // gesture events already posted from the same thread.
                    mTarget.onError(error);
                }
            });
        }

        @Override
        public void onGestureDetected(byte[] gestureDataArray) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mTarget.onGestureDetected(gestureDataArray);
                }
            });
        }
    }

    /**
     * Forwards face detection results with their timestamp. The Face array is handed over by
     * reference, so the target receives the very array the caller passed.
     */
    public static class FaceDetectionCallbackForwarder extends CallbackForwarder<MakerInterface.FaceDetectionCallback>
            implements MakerInterface.FaceDetectionCallback {
        private FaceDetectionCallbackForwarder(MakerInterface.FaceDetectionCallback target, Handler handler) {
            super(target, handler);
        }

        public static FaceDetectionCallbackForwarder newInstance(MakerInterface.FaceDetectionCallback callback,
                                                                 Handler handler) {
            return callback == null ? null : new FaceDetectionCallbackForwarder(callback, handler);
        }

        @Override
        public void onFaceDetection(Long timestamp, Face[] faces) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mTarget.onFaceDetection(timestamp, faces);
                }
            });
        }
    }

    /**
     * Multi-camera form of the face detection forwarder. Each result is tagged with its CamDevice
     * instead of a timestamp, so one target can keep separate face lists for each device.
     */
    public static class FaceDetectionCallbackExtForwarder extends CallbackForwarder<MultiCamMakerInterface.FaceDetectionCallbackExt>
            implements MultiCamMakerInterface.FaceDetectionCallbackExt {
        private FaceDetectionCallbackExtForwarder(MultiCamMakerInterface.FaceDetectionCallbackExt target, Handler handler) {
            super(target, handler);
        }

        public static FaceDetectionCallbackExtForwarder newInstance(MultiCamMakerInterface.FaceDetectionCallbackExt callback,
                                                                 Handler handler) {
            return callback == null ? null : new FaceDetectionCallbackExtForwarder(callback, handler);
        }

        @Override
        public void onFaceDetection(CamDevice camera, Face[] faces) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mTarget.onFaceDetection(camera, faces);
                }
            });
        }
    }

    /**
     * Forwards exposure time updates with their timestamp. Both values are boxed Longs, passed on
     * unchanged, and no unit conversion is done here. The target gets them in whatever unit the
     * caller used.
     */
    public static class ExposureTimeCallbackForwarder extends CallbackForwarder<MakerInterface.ExposureTimeCallback>
            implements MakerInterface.ExposureTimeCallback {
        private ExposureTimeCallbackForwarder(MakerInterface.ExposureTimeCallback target, Handler handler) {
            super(target, handler);

        }

        public static ExposureTimeCallbackForwarder newInstance(MakerInterface.ExposureTimeCallback callback,
                                                                Handler handler) {
            return callback == null ? null : new ExposureTimeCallbackForwarder(callback, handler);
        }

        @Override
        public void onExposureTimeChanged(Long timestamp, Long exposureTime) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mTarget.onExposureTimeChanged(timestamp, exposureTime);
                }
            });
        }
    }

    /**
     * Device-keyed form of the exposure time forwarder. The CamDevice replaces the timestamp, and
     * the Long exposure time is relayed as is.
     */
    public static class ExposureTimeCallbackExtForwarder extends CallbackForwarder<MultiCamMakerInterface.ExposureTimeCallbackExt>
            implements MultiCamMakerInterface.ExposureTimeCallbackExt {
        private ExposureTimeCallbackExtForwarder(MultiCamMakerInterface.ExposureTimeCallbackExt target, Handler handler) {
            super(target, handler);

        }

        public static ExposureTimeCallbackExtForwarder newInstance(MultiCamMakerInterface.ExposureTimeCallbackExt callback,
                                                                        Handler handler) {
            return callback == null ? null : new ExposureTimeCallbackExtForwarder(callback, handler);
        }

        @Override
        public void onExposureTimeChanged(CamDevice camera, Long exposureTime) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mTarget.onExposureTimeChanged(camera, exposureTime);
                }
            });
        }
    }

    /**
     * Forwards exposure compensation values with their timestamp. The boxed Integer is not
     * range-checked here, so out-of-range or null values reach the target unchanged.
     */
    public static class EvCompensationValueCallbackForwarder extends CallbackForwarder<MakerInterface.EvCompensationValueCallback>
            implements MakerInterface.EvCompensationValueCallback {
        private EvCompensationValueCallbackForwarder(MakerInterface.EvCompensationValueCallback target, Handler handler) {
            super(target, handler);

        }

        public static EvCompensationValueCallbackForwarder newInstance(MakerInterface.EvCompensationValueCallback callback,
                                                                       Handler handler) {
            return callback == null ? null : new EvCompensationValueCallbackForwarder(callback, handler);
        }

        @Override
        public void onEvCompensationValueChanged(Long timestamp, Integer evCompensationValue) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mTarget.onEvCompensationValueChanged(timestamp, evCompensationValue);
                }
            });
        }
    }

    /**
     * Forwards single-camera depth-of-field info objects with their timestamp. The DofSingleInfo
     * reference goes to the target as is and is read only when the handler runs.
     */
    public static class DofSingleInfoCallbackForwarder extends CallbackForwarder<MakerInterface.DofSingleInfoCallback>
            implements MakerInterface.DofSingleInfoCallback {
        private DofSingleInfoCallbackForwarder(MakerInterface.DofSingleInfoCallback target, Handler handler) {
            super(target, handler);

        }

        public static DofSingleInfoCallbackForwarder newInstance(MakerInterface.DofSingleInfoCallback callback,
                                                                 Handler handler) {
            return callback == null ? null : new DofSingleInfoCallbackForwarder(callback, handler);
        }

        @Override
        public void onDofSingleInfoChanged(Long timestamp, MakerInterface.DofSingleInfoCallback.DofSingleInfo dofSingleInfo) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mTarget.onDofSingleInfoChanged(timestamp, dofSingleInfo);
                }
            });
        }
    }

    /**
     * Forwards multi-source depth-of-field info with its timestamp. It has the same shape as the
     * single-info forwarder but uses the DofMultiInfo type, which is passed on by reference.
     */
    public static class DofMultiInfoCallbackForwarder extends CallbackForwarder<MakerInterface.DofMultiInfoCallback>
            implements MakerInterface.DofMultiInfoCallback {
        private DofMultiInfoCallbackForwarder(MakerInterface.DofMultiInfoCallback target, Handler handler) {
            super(target, handler);

        }

        public static DofMultiInfoCallbackForwarder newInstance(MakerInterface.DofMultiInfoCallback callback,
                                                                Handler handler) {
            return callback == null ? null : new DofMultiInfoCallbackForwarder(callback, handler);
        }

        @Override
        public void onDofMultiInfoChanged(Long timestamp, MakerInterface.DofMultiInfoCallback.DofMultiInfo dofMultiInfo) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mTarget.onDofMultiInfoChanged(timestamp, dofMultiInfo);
                }
            });
        }
    }

    /**
     * Forwards the four CamDevice lifecycle events: opened, closed, disconnected and error. It
     * wraps a CamDevice interface rather than a maker interface but posts once per call in the
     * same way, so opened and then error from one thread reach the target in that order.
     */
    public static class CamDeviceStateCallbackForwarder extends CallbackForwarder<CamDevice.StateCallback>
            implements CamDevice.StateCallback {
        private CamDeviceStateCallbackForwarder(CamDevice.StateCallback target, Handler handler) {
            super(target, handler);

        }

        public static CamDeviceStateCallbackForwarder newInstance(CamDevice.StateCallback callback,
                                                                  Handler handler) {
            return callback == null ? null : new CamDeviceStateCallbackForwarder(callback, handler);
        }

        @Override
        public void onCameraDeviceClosed(CamDevice cameraDevice) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mTarget.onCameraDeviceClosed(cameraDevice);
                }
            });
        }

        @Override
        public void onCameraDeviceDisconnected(CamDevice cameraDevice) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mTarget.onCameraDeviceDisconnected(cameraDevice);
                }
            });
        }

        @Override
        public void onCameraDeviceError(CamDevice cameraDevice, int error) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The int error code is copied into the Runnable at post time and is neither
                    // read nor mapped here. The target receives the raw value with the device.
                    mTarget.onCameraDeviceError(cameraDevice, error);
                }
            });
        }

        @Override
        public void onCameraDeviceOpened(CamDevice cameraDevice) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // An opened event posted after a queued closed event for the same device, from
                    // the same thread, still runs after it. The target sees the device's events in
                    // the order they were raised.
                    mTarget.onCameraDeviceOpened(cameraDevice);
                }
            });
        }
    }

    /**
     * Forwards brightness values with their timestamp. The boxed Integer passes through unread, so
     * any scaling or validation belongs to the target.
     */
    public static class BrightnessValueCallbackForwarder extends CallbackForwarder<MakerInterface.BrightnessValueCallback>
            implements MakerInterface.BrightnessValueCallback {
        private BrightnessValueCallbackForwarder(MakerInterface.BrightnessValueCallback target, Handler handler) {
            super(target, handler);

        }

        public static BrightnessValueCallbackForwarder newInstance(MakerInterface.BrightnessValueCallback callback,
                                                                   Handler handler) {
            return callback == null ? null : new BrightnessValueCallbackForwarder(callback, handler);
        }

        @Override
        public void onBrightnessValueChanged(Long timestamp, Integer brightnessValue) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mTarget.onBrightnessValueChanged(timestamp, brightnessValue);
                }
            });
        }
    }

    /**
     * Device-keyed form of the brightness forwarder. The CamDevice stands in place of the
     * timestamp, and the boxed brightness is relayed without unboxing.
     */
    public static class BrightnessValueCallbackExtForwarder extends CallbackForwarder<MultiCamMakerInterface.BrightnessValueCallbackExt>
            implements MultiCamMakerInterface.BrightnessValueCallbackExt {
        private BrightnessValueCallbackExtForwarder(MultiCamMakerInterface.BrightnessValueCallbackExt target, Handler handler) {
            super(target, handler);

        }

        public static BrightnessValueCallbackExtForwarder newInstance(MultiCamMakerInterface.BrightnessValueCallbackExt callback,
                                                                           Handler handler) {
            return callback == null ? null : new BrightnessValueCallbackExtForwarder(callback, handler);
        }

        @Override
        public void onBrightnessValueChanged(CamDevice camera, Integer brightnessValue) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mTarget.onBrightnessValueChanged(camera, brightnessValue);
                }
            });
        }
    }

    /**
     * Forwards bokeh state changes with their timestamp. Equal consecutive states are not filtered
     * out, so the target receives every call made.
     */
    public static class BokehStateCallbackForwarder extends CallbackForwarder<MakerInterface.BokehStateCallback>
            implements MakerInterface.BokehStateCallback {
        private BokehStateCallbackForwarder(MakerInterface.BokehStateCallback target, Handler handler) {
            super(target, handler);

        }

        public static BokehStateCallbackForwarder newInstance(MakerInterface.BokehStateCallback callback,
                                                              Handler handler) {
            return callback == null ? null : new BokehStateCallbackForwarder(callback, handler);
        }

        @Override
        public void onBokehStateChanged(Long timestamp, Integer bokehState) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mTarget.onBokehStateChanged(timestamp, bokehState);
                }
            });
        }
    }

    /**
     * Forwards one kind of event, relight data. The RelightTransformData array reference is handed
     * to the target as given, with no copy of the array or its elements.
     */
    public static class BeautyEventCallbackForwarder extends CallbackForwarder<MakerInterface.BeautyEventCallback>
            implements MakerInterface.BeautyEventCallback {
        private BeautyEventCallbackForwarder(MakerInterface.BeautyEventCallback target, Handler handler) {
            super(target, handler);

        }

        public static BeautyEventCallbackForwarder newInstance(MakerInterface.BeautyEventCallback callback,
                                                               Handler handler) {
            return callback == null ? null : new BeautyEventCallbackForwarder(callback, handler);
        }

        @Override
        public void onRelightData(RelightTransformData[] relightDataArray) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mTarget.onRelightData(relightDataArray);
                }
            });
        }
    }

    /**
     * Forwards autofocus info objects with their timestamp. The AfInfo object reaches the target
     * by reference, at the time the handler runs.
     */
    public static class AfInfoCallbackForwarder extends CallbackForwarder<MakerInterface.AfInfoCallback>
            implements MakerInterface.AfInfoCallback {
        private AfInfoCallbackForwarder(MakerInterface.AfInfoCallback target, Handler handler) {
            super(target, handler);
        }

        public static AfInfoCallbackForwarder newInstance(MakerInterface.AfInfoCallback callback, Handler handler) {
            return callback == null ? null : new AfInfoCallbackForwarder(callback, handler);
        }

        @Override
        public void onAfInfoChanged(Long timestamp, MakerInterface.AfInfoCallback.AfInfo afInfo) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mTarget.onAfInfoChanged(timestamp, afInfo);
                }
            });
        }
    }

    /**
     * Multi-camera form of the autofocus info forwarder. It uses the AfInfo type nested in the Ext
     * interface, paired with the device it describes.
     */
    public static class AfInfoCallbackExtForwarder extends CallbackForwarder<MultiCamMakerInterface.AfInfoCallbackExt>
            implements MultiCamMakerInterface.AfInfoCallbackExt {
        private AfInfoCallbackExtForwarder(MultiCamMakerInterface.AfInfoCallbackExt target, Handler handler) {
            super(target, handler);
        }

        public static AfInfoCallbackExtForwarder newInstance(MultiCamMakerInterface.AfInfoCallbackExt callback,
                Handler handler) {
            return callback == null ? null : new AfInfoCallbackExtForwarder(callback, handler);
        }

        @Override
        public void onAfInfoChanged(CamDevice camera, MultiCamMakerInterface.AfInfoCallbackExt.AfInfo afInfo) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mTarget.onAfInfoChanged(camera, afInfo);
                }
            });
        }
    }

    /**
     * Forwards auto-exposure info objects with their timestamp. It follows the same
     * capture-and-post pattern, so the timestamp and AeInfo arrive together at the target.
     */
    public static class AeInfoCallbackForwarder extends CallbackForwarder<MakerInterface.AeInfoCallback>
            implements MakerInterface.AeInfoCallback {
        private AeInfoCallbackForwarder(MakerInterface.AeInfoCallback target, Handler handler) {
            super(target, handler);
        }

        public static AeInfoCallbackForwarder newInstance(MakerInterface.AeInfoCallback callback, Handler handler) {
            return callback == null ? null : new AeInfoCallbackForwarder(callback, handler);
        }

        @Override
        public void onAeInfoChanged(Long timestamp, MakerInterface.AeInfoCallback.AeInfo aeInfo) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mTarget.onAeInfoChanged(timestamp, aeInfo);
                }
            });
        }
    }

    /**
     * Multi-camera form of the auto-exposure info forwarder. The CamDevice and the Ext AeInfo
     * object are captured together, so each info object reaches the target paired with the device
     * it came with.
     */
    public static class AeInfoCallbackExtForwarder extends CallbackForwarder<MultiCamMakerInterface.AeInfoCallbackExt>
            implements MultiCamMakerInterface.AeInfoCallbackExt {
        private AeInfoCallbackExtForwarder(MultiCamMakerInterface.AeInfoCallbackExt target, Handler handler) {
            super(target, handler);
        }

        public static AeInfoCallbackExtForwarder newInstance(MultiCamMakerInterface.AeInfoCallbackExt callback, Handler handler) {
            return callback == null ? null : new AeInfoCallbackExtForwarder(callback, handler);
        }

        @Override
        public void onAeInfoChanged(CamDevice camera, MultiCamMakerInterface.AeInfoCallbackExt.AeInfo aeInfo) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // This is the last forwarding call here. Like every other one, it runs the
                    // target only when the handler thread processes the posted Runnable.
                    mTarget.onAeInfoChanged(camera, aeInfo);
                }
            });
        }
    }
}
