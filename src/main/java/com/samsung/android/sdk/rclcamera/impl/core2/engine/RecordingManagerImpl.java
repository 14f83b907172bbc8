/*
 * Runs one camera video recording session. Public calls such as start, stop, pause, resume, cancel
 * and stop-and-restart set a recording state and queue request IDs on the engine's request queue;
 * the engine then reports each outcome through the RecordingEventListener methods.
 * onPrepareMediaRecorder sets up the MediaRecorder from a profile plus any setting overrides,
 * records into a temporary file and works out the file-size and duration caps. MediaRecorder info
 * callbacks supply file size and elapsed time, which a main-looper handler turns into periodic
 * tick events. On stop or restart the temporary file is renamed to a timestamped path, inserted
 * into the media store and announced to listeners. register must run before the callbacks that use
 * the listener, and unregister drops the listener and resets the limits.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.engine;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteFullException;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.Size;

import com.samsung.android.camera.config.CameraDeviceConfig;
import com.samsung.android.camera.core2.MakerInterface;
import com.samsung.android.sdk.rclcamera.impl.core2.engine.request.RequestId;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.CameraContext;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.CameraSettings;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.Engine;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.InternalEngine;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.RecordingManager;
import com.samsung.android.sdk.rclcamera.impl.core2.provider.CameraLocalBroadcastManager;
import com.samsung.android.sdk.rclcamera.impl.core2.util.CallState;
import com.samsung.android.sdk.rclcamera.impl.core2.util.CameraResolution;
import com.samsung.android.sdk.rclcamera.impl.core2.util.RecordingUtil;
import com.samsung.android.sdk.rclcamera.impl.core2.util.StorageUtils;
import com.samsung.android.sdk.rclcamera.impl.core2.util.Util;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.Date;
import java.util.Locale;

/**
 * One object acts as the public recording API, the engine's recording-event sink, the
 * MediaRecorder error and info listener, and the snapshot picture callback. All of these paths
 * read and write the same state fields, such as mRecordingState and the time and size counters.
 */
class RecordingManagerImpl implements RecordingManager, InternalEngine.RecordingEventListener, MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener, MakerInterface.PictureCallback {
    private static final String TAG = "RCL/2.1.53RecordingManagerImpl";
    /**
     * Handler message code for the tick poll; checkRecordingTickTime and RecordingProgressHandler
     * use the literal 1 for it.
     */
    private static final int CHECK_RECORDING_TICK_TIME_MSG = 1;
    /**
     * Poll period in milliseconds; checkRecordingTickTime uses the literal 100L when it
     * reschedules.
     */
    private static final int CHECK_RECORDING_TICK_TIME_INTERVAL = 100;
    /**
     * 2^32 - 1 bytes, the largest unsigned 32-bit value. setMaxVideoFileSize and
     * isStopAndRestartRecordingAvailable compare against the same number as a literal.
     */
    private static final long MAX_VIDEO_FILE_SIZE = 4294967295L;
    private CommonEngine mEngine;
    private CameraContext mCameraContext = null;
    private CameraSettings mCameraSettings;
    private String mVideoFilenameWithPath;
    private String mTempVideoFilename;
    private RecordingManagerEventListener mRecordingManagerEventListener = null;
    private boolean mIsTorchFlashEnabled = false;
    private MediaRecorderProfile mMediaRecorderProfile = null;
    private MediaRecorder mMediaRecorder;
    /**
     * Changed only through changeRecordingState. It is IDLE after construction, after register,
     * and after a stop, cancel or completed cancel.
     */
    private RecordingState mRecordingState;
    /**
     * Total time last sent in a tick, in milliseconds. checkRecordingTickTime compares it with the
     * current total to decide whether the next tick is due.
     */
    private long mCurrentRecordingTimeInMilliSecond = 0;
    /**
     * Bytes written to the current file, taken from info code 900 and read as an unsigned 32-bit
     * value.
     */
    private long mCurrentRecordingFileSize = 0;
    /**
     * Elapsed milliseconds of the current file only, from info code 901. It resets to 0 for each
     * new file.
     */
    private long mCurrentRecordingFileTime = 0;
    /**
     * Sum of the durations of files already finished by stop-and-restart. getTotalRecordingTime
     * adds it to the current file time, so ticks keep counting across files.
     */
    private long mPreviousRecordingTime = 0;
    private boolean mIsRecordingRestrictedByOverHeat = false;
    private boolean mIsRecordingRestrictedByCallState = false;
    private boolean mIsRecordingTimeLimitedByLowStorage = false;
    private boolean mIsRecordingTimeLimitedByProfile = false;
    private boolean mIsRecordingTimeLimitedBySystem = false;
    private boolean mIsRecordingFailedByVideoCapability = false;
    private boolean mIsRecordingFailedByWifiDisplayNotAllowed = false;
    private boolean mIsAudioRecordingDisabled = false;
    /**
     * Byte cap handed to MediaRecorder. setMaxVideoFileSize sets it to the smallest of free
     * storage, the configured maximum and 2^32 - 1.
     */
    private long mMaxVideoFileSize = 0;
    /**
     * -1 means no limit; any other value is milliseconds. updateMaxRecordingTime computes it, and
     * onRecordingRestarted moves it forward by the time already recorded.
     */
    private int mMaxRecordingTimeLimitInMS = -1;
    /**
     * A tick is sent once the total has advanced by at least this many milliseconds, or when it
     * crosses a whole second.
     */
    private int mTickInterval = 1000;
    /**
     * createNewVideoPath fills the four mInfo fields, and insertToDBForVideo reads them back as
     * media store columns.
     */
    private String mInfoTitle;
    private String mInfoDisplayName;
    private long mInfoDateTaken;
    private String mInfoMimeType;
    /**
     * Makes releaseMediaRecorder's null check, reset, release and clear one step, so two callers
     * on different threads cannot both release the same recorder.
     */
    private final Object mMediaRecorderReleaseLock = new Object();
    /**
     * Created in register and cleared in unregister. It is null outside that window, which
     * checkRecordingTickTime checks for before rescheduling.
     */
    private RecordingProgressHandler mRecordingProgressHandler;
    /**
     * Turns local broadcast actions into stop or cancel requests, failure flags or an error. Once
     * unregister has cleared the listener, every action is only logged.
     */
    private BroadcastReceiver mLocalBroadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(RecordingManagerImpl.TAG, "onReceive: action = " + action);
            if (RecordingManagerImpl.this.mRecordingManagerEventListener == null) {
                Log.d(RecordingManagerImpl.TAG, "onReceive return - RecordingManager is unregistered");
            } else {
                switch(action) {
                case "camera.action.AUDIOFOCUS_LOSS":
                    // Losing audio focus stops recording only while a video call is ongoing; in
                    // every other case the broadcast is ignored.
                    if (CallState.isVTCallOngoing(context)) {
                        RecordingManagerImpl.this.mRecordingManagerEventListener.onStopRecordingRequested();
                    }
                    break;
                case "camera.action.SHUTDOWN":
                    RecordingManagerImpl.this.mRecordingManagerEventListener.onStopRecordingRequested();
                    break;
                case "camera.action.MEDIA_UNMOUNTED":
                    // An unmounted medium cancels rather than stops, so the partial files are
                    // deleted. This happens only when a recording is not IDLE.
                    if (RecordingManagerImpl.this.getRecordingState() != RecordingState.IDLE) {
                        RecordingManagerImpl.this.mRecordingManagerEventListener.onCancelRecordingRequested();
                    }
                    break;
                case "camera.action.VIDEO_CAPABILITY":
                    // These flags take no action here. handleRecordingError(-12) reads them later
                    // to request a cancel instead of finishing the camera.
                    RecordingManagerImpl.this.mIsRecordingFailedByVideoCapability = true;
                    break;
                case "camera.action.WIFI_DISPLAY_NOT_ALLOWED":
                    RecordingManagerImpl.this.mIsRecordingFailedByWifiDisplayNotAllowed = true;
                    break;
                case "camera.action.ERROR_CAMERA_BUSY":
                    // Camera busy goes through the error path as -3: an active recording is
                    // cancelled and this receiver unregisters itself.
                    RecordingManagerImpl.this.handleRecordingError(-3);
                    break;
                default:
                    break;
                }
            }

        }
    };

    /**
     * Caches the camera context and settings from the engine, so the engine must already hold a
     * camera context when this object is built.
     */
    RecordingManagerImpl(CommonEngine engine) {
        this.mRecordingState = RecordingState.IDLE;
        this.mEngine = engine;
        this.mCameraContext = this.mEngine.getCameraContext();
        this.mCameraSettings = this.mEngine.getCameraContext().getCameraSettings();
    }

    /**
     * The state becomes RECORD_STOPPING before the request is queued. isRecordingControlAvailable
     * therefore returns false until onRecordingCancelled sets IDLE.
     */
    public void cancelVideoRecording() {
        Log.d(TAG, "cancelVideoRecording");
        this.mCameraContext.keepDeviceOn(false);
        this.changeRecordingState(RecordingState.RECORD_STOPPING);
        this.mEngine.getRequestQueue().addRequest(RequestId.CANCEL_VIDEO_RECORDING);
    }

    public long getCurrentRecordingFileSize() {
        return this.mCurrentRecordingFileSize;
    }

    public long getCurrentRecordingFileTimeInSecond() {
        // Integer division truncates, for example 2999 ms gives 2.
        return this.mCurrentRecordingFileTime / 1000L;
    }

    public int getMaxRecordingTimeLimitInSecond() {
        // With no limit (-1), Java integer division gives -1 / 1000 = 0, so callers see 0 seconds,
        // not -1.
        return this.mMaxRecordingTimeLimitInMS / 1000;
    }

    public RecordingState getRecordingState() {
        return this.mRecordingState;
    }

    /**
     * Estimates the seconds of recording that free storage allows at the profile's bit rate,
     * scaled up for high frame rates and with audio added unless audio is disabled. It returns 0
     * unless the storage status equals 1. It reads mMediaRecorderProfile, so
     * onPrepareMediaRecorder must have run first.
     */
    public int getRemainRecordingTime() {
        int remainRecordingTime = 0;
        if (1 == StorageUtils.getUpdatedStorageStatus(this.mCameraSettings.getStorage())) {
            int bitrate = this.mMediaRecorderProfile.getVideoEncodingBitrate();
            int paramFPS = this.mCameraSettings.getVideoFrameRate() == -1 ? 15 : this.mCameraSettings.getVideoFrameRate();
            if (this.mMediaRecorderProfile.getVideoFrameRate() > paramFPS) {
                // The multiplier uses integer division. For a 60 fps profile with no frame-rate
                // setting (15 is used) it is 60 / 15 = 4, so four times the bit rate. With a
                // setting of 30 it is 2, and with a 50 fps profile it is 50 / 15 = 3.
                bitrate = this.mMediaRecorderProfile.getVideoFrameRate() / paramFPS * bitrate;
            }

            bitrate += this.mIsAudioRecordingDisabled ? 0 : this.mMediaRecorderProfile.getAudioEncodingBitrate();
            remainRecordingTime = StorageUtils.getRemainTime(this.mCameraSettings.getStorage(), bitrate);
        }

        return remainRecordingTime;
    }

    public long getTotalRecordingTime() {
        // Total across every file of a stop-and-restart sequence, in milliseconds.
        return this.mPreviousRecordingTime + this.mCurrentRecordingFileTime;
    }

    public boolean isAudioRecordingDisabled() {
        return this.mIsAudioRecordingDisabled;
    }

    public boolean isRecordingControlAvailable() {
        // Recording controls are blocked only while stopping or restarting; every other state
        // allows them.
        return this.mRecordingState != RecordingState.RECORD_STOPPING && this.mRecordingState != RecordingState.RECORD_RESTARTING;
    }

    public boolean isRecordingRestricted() {
        return false;
    }

    public boolean isRecordingTimeLimited() {
        // Only a system limit or a low-storage limit makes this true; they are checked in that
        // order for logging. A profile limit on its own is logged but returns false.
        boolean bIsRecordingTimeLimited = true;
        if (this.mIsRecordingTimeLimitedBySystem) {
            Log.d(TAG, "RecordingTimeLimited - system limitation");
        } else if (this.mIsRecordingTimeLimitedByLowStorage) {
            Log.d(TAG, "RecordingTimeLimited - low storage");
        } else {
            if (this.mIsRecordingTimeLimitedByProfile) {
                Log.d(TAG, "RecordingTimeLimited - recorder profile");
            }
            bIsRecordingTimeLimited = false;
        }

        return bIsRecordingTimeLimited;
    }

    public boolean isSnapshotAvailable() {
        // A snapshot needs device config support and a mode other than simple mode, and then the
        // camera facing and camcorder resolution decide.
        return CameraDeviceConfig.SUPPORT_VIDEO_SNAPSHOT && !this.mCameraSettings.isSimpleMode() ? CameraResolution.getCamcorderSnapshotAvailableFeature(this.mCameraSettings.getCameraFacing(), this.mCameraSettings.getCamcorderResolution()) : false;
    }

    public boolean isStopAndRestartRecordingAvailable() {
        // 20971520 is 20 × 1024 × 1024 bytes. Restart is offered only when the cap stayed at the
        // full 2^32 - 1 (neither free storage nor the setting lowered it) and at least 20 MiB is
        // free now.
        return this.mMaxVideoFileSize >= 4294967295L && StorageUtils.getAvailableStorage(this.mCameraSettings.getStorage()) >= 20971520L;
    }

    /**
     * Snapshot failure from the picture callback. Only reason 0 becomes engine error -10; all
     * other reasons are only logged.
     */
    public void onError(int error) {
        Log.e(TAG, "VideoSnapshotCallback.onError - reason " + error);
        if (error == 0) {
            this.mEngine.handleCameraError(-10);
        }

    }

    /**
     * Per the logged names, unknown errors become engine error -11 and buffer overflow becomes
     * -14. Any other code is ignored.
     */
    public void onError(MediaRecorder mr, int what, int extra) {
        switch(what) {
        case 1:
            Log.e(TAG, "onError - MEDIA_RECORDER_ERROR_UNKNOWN");
            this.mEngine.handleCameraError(-11);
            break;
        case 2:
            Log.e(TAG, "onError - MEDIA_RECORDER_ERROR_BUFFER_OVERFLOW");
            this.mEngine.handleCameraError(-14);
        }

    }

    /**
     * 800 and 801 are MediaRecorder's max-duration-reached and max-filesize-reached info codes.
     * This code treats 900 as file-size progress and 901 as duration progress.
     */
    public void onInfo(MediaRecorder mr, int what, int extra) {
        switch(what) {
        case 800:
            Log.i(TAG, "onInfo - MEDIA_RECORDER_INFO_MAX_DURATION_REACHED");
            // Skipped while already stopping or restarting, so a stop in progress is not requested
            // again. A final tick with the full totals goes out before the max-duration event, so
            // listeners see the end time.
            if (this.getRecordingState() != RecordingState.RECORD_STOPPING && this.getRecordingState() != RecordingState.RECORD_RESTARTING) {
                this.mRecordingManagerEventListener.onRecordingTick(this.getTotalRecordingTime(), this.mCurrentRecordingFileSize);
                this.mRecordingManagerEventListener.onRecordingMaxDurationReached();
            } else {
                Log.w(TAG, "onInfo - returned so recording is stopping or restarting.");
            }
            break;
        case 801:
            Log.i(TAG, "onInfo - MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED");
            if (this.getRecordingState() != RecordingState.RECORD_STOPPING && this.getRecordingState() != RecordingState.RECORD_RESTARTING) {
                this.mRecordingManagerEventListener.onRecordingMaxFileSizeReached();
                // Reaching the size cap also tells the generic listener on the UI thread that
                // recording finished. Both references are rechecked inside the runnable because it
                // runs later.
                this.mEngine.postToUiThread(new Runnable() {
                    public void run() {
                        if (RecordingManagerImpl.this.mEngine != null && RecordingManagerImpl.this.mEngine.getGenericEventListener() != null) {
                            RecordingManagerImpl.this.mEngine.getGenericEventListener().onVideoRecordingFinished();
                        }

                    }
                });
            } else {
                Log.w(TAG, "onInfo - returned so recording is stopping or restarting.");
            }
            break;
        case 900:
            // The mask reads extra as unsigned, so sizes past the int range stay positive. For
            // example, extra = -2147483648 gives 2147483648 and extra = -1 gives 4294967295.
            this.mCurrentRecordingFileSize = (long)extra & 4294967295L;
            break;
        case 901:
            this.mCurrentRecordingFileTime = (long)extra;
            Log.i(TAG, "onInfo - MEDIA_RECORDER_INFO_DURATION_PROGRESS " + extra);
            // The first progress report of a file (0 ms) is the sign that recording really began.
            // The state becomes RECORDING, an immediate tick goes out with size 0, and
            // checkRecordingTickTime starts the 100 ms poll loop. For a restarted file the tick
            // total still includes mPreviousRecordingTime.
            if (extra == 0) {
                this.changeRecordingState(RecordingState.RECORDING);
                this.startRecordingTickTimer();
                this.checkRecordingTickTime();
            }
        }

    }

    /**
     * Ignored once the engine is shut down. Otherwise the buffer goes to the engine's picture
     * processor and the TAKE_VIDEO_SNAPSHOT request is marked done. With no processor, the request
     * is not notified.
     */
    public void onPictureTaken(ByteBuffer byteBuffer, MakerInterface.PictureDataInfo pictureDataInfo) {
        Log.d(TAG, "VideoSnapshotCallback.onPictureTaken");
        if (this.mEngine.getCurrentState() == Engine.State.SHUTDOWN) {
            Log.w(TAG, "VideoSnapshotCallback.onPictureTaken : SHUTDOWN state. return.");
        } else {
            CommonEngine.PictureProcessor pictureProcessor = this.mEngine.getPictureProcessor();
            if (pictureProcessor != null) {
                pictureProcessor.process(byteBuffer, pictureDataInfo.getSize());
                this.mEngine.getRequestQueue().notifyRequest(RequestId.TAKE_VIDEO_SNAPSHOT);
            }
        }
    }

    /**
     * Builds a profile from the camcorder resolution, then sets up the recorder. Each setting
     * value of -1 falls back to the profile, and any other setting value overrides it. Output goes
     * to a temporary file, while the final path, title and timestamp are fixed now for
     * registerVideo to rename to later.
     */
    public void onPrepareMediaRecorder(MediaRecorder recorder) {
        int mResolution = this.mCameraSettings.getCamcorderResolution();
        MediaRecorderProfile.Builder builder = new MediaRecorderProfile.Builder(mResolution, false, false);
        Log.v(TAG, "onPrepareMediaRecorder : " + mResolution);
        // Resolution code 42 is forced to 60 fps here, gets an I-frame interval of 1 below, and is
        // treated as 60 fps in getVideoStabilizationCropRatio.
        if (mResolution == 42) {
            builder.videoFrameRate(60);
        }

        this.mMediaRecorderProfile = builder.build();
        this.mMediaRecorderProfile.dumpProfile();
        recorder.setOnInfoListener(this);
        recorder.setOnErrorListener(this);
        int rotation = this.mEngine.calculateOrientationForPicture();
        recorder.setOrientationHint(rotation);
        this.mTempVideoFilename = RecordingUtil.createVideoFile(this.mCameraSettings.getStorage(), this.mCameraSettings.isCoverCamera());
        // A format setting of 1 (MediaRecorder.OutputFormat.THREE_GPP) gives a .3gp path; any
        // other value, including -1, gives .mp4.
        if (this.mCameraSettings.getVideoOutputFormat() == 1) {
            this.mVideoFilenameWithPath = this.createNewVideoPath(this.mCameraSettings.getStorage(), this.mCameraSettings.isCoverCamera(), "video/3gpp");
        } else {
            this.mVideoFilenameWithPath = this.createNewVideoPath(this.mCameraSettings.getStorage(), this.mCameraSettings.isCoverCamera(), "video/mp4");
        }

        recorder.setOutputFile(this.mTempVideoFilename);
        // The cap is computed before it is handed to the recorder. It reflects free storage at
        // this moment.
        this.setMaxVideoFileSize();

        // If the recorder rejects the cap, the failure is logged and preparation goes on without
        // it.
        try {
            recorder.setMaxFileSize(this.mMaxVideoFileSize);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "setMaxFileSize failed (maxFileSize: " + this.mMaxVideoFileSize + ")");
        }

        recorder.setVideoSource(this.mMediaRecorderProfile.getVideoSource());
        // Audio source and encoder are skipped when audio is disabled. The audio bit rate, channel
        // count and sampling rate below are still set in either case.
        if (!this.mIsAudioRecordingDisabled) {
            recorder.setAudioSource(this.mMediaRecorderProfile.getAudioSource());
        }

        recorder.semSetAuthor(0);
        recorder.semSetDurationInterval(500);
        if (mResolution == 42) {
            recorder.semSetIframeInterval(1);
        }

        recorder.semSetFileSizeInterval(this.mMediaRecorderProfile.getFileSizeInterval());
        recorder.setOutputFormat(this.mCameraSettings.getVideoOutputFormat() == -1 ? this.mMediaRecorderProfile.getOutputFormat() : this.mCameraSettings.getVideoOutputFormat());
        // Called first because it sets mIsRecordingTimeLimitedBySystem, which
        // updateMaxRecordingTime reads.
        int limitMaxDurationSystem = this.getMaxRecordingTimeLimitBySystem(this.mMediaRecorderProfile.getVideoFrameRate());
        this.updateMaxRecordingTime(this.mMediaRecorderProfile.getMaxDuration(), limitMaxDurationSystem);
        // A duration setting is in seconds and overrides the computed limit, for example 30 gives
        // 30000 ms. Otherwise the computed milliseconds, or -1, are passed.
        // mMaxRecordingTimeLimitInMS is computed either way.
        recorder.setMaxDuration(this.mCameraSettings.getVideoMaxDuration() == -1 ? this.mMaxRecordingTimeLimitInMS : this.mCameraSettings.getVideoMaxDuration() * 1000);
        recorder.semSetRecordingMode(this.mMediaRecorderProfile.getRecordingMode());
        recorder.setVideoFrameRate(this.mCameraSettings.getVideoFrameRate() == -1 ? this.mMediaRecorderProfile.getVideoFrameRate() : this.mCameraSettings.getVideoFrameRate());
        recorder.setVideoSize(this.mMediaRecorderProfile.getVideoWidth(), this.mMediaRecorderProfile.getVideoHeight());
        recorder.setVideoEncodingBitRate(this.mCameraSettings.getVideoBitrate() == -1 ? this.mMediaRecorderProfile.getVideoEncodingBitrate() : this.mCameraSettings.getVideoBitrate());
        recorder.setVideoEncoder(this.mCameraSettings.getVideoEncoder() == -1 ? this.mMediaRecorderProfile.getVideoEncoder() : this.mCameraSettings.getVideoEncoder());
        recorder.setAudioEncodingBitRate(this.mCameraSettings.getAudioBitrate() == -1 ? this.mMediaRecorderProfile.getAudioEncodingBitrate() : this.mCameraSettings.getAudioBitrate());
        recorder.setAudioChannels(this.mCameraSettings.getAudioChannels() == -1 ? this.mMediaRecorderProfile.getAudioChannels() : this.mCameraSettings.getAudioChannels());
        recorder.setAudioSamplingRate(this.mCameraSettings.getAudioSamplingRate() == -1 ? this.mMediaRecorderProfile.getAudioSamplingRate() : this.mCameraSettings.getAudioSamplingRate());
        if (!this.mIsAudioRecordingDisabled) {
            recorder.setAudioEncoder(this.mCameraSettings.getAudioEncoder() == -1 ? this.mMediaRecorderProfile.getAudioEncoder() : this.mCameraSettings.getAudioEncoder());
        }

        this.notifyRecordingInfo(true);
    }

    public void onProgress(int progress) {
        Log.d(TAG, "VideoSnapshotCallback.onProgress : " + progress);
    }

    /**
     * Releases the recorder and deletes both the temporary and the final file, so nothing is
     * saved. It then returns to IDLE and clears every counter. The cancel event is posted to the
     * UI thread and may run after the counters are already zero.
     */
    public void onRecordingCancelled() {
        Log.d(TAG, "onRecordingCancelled");
        this.releaseMediaRecorder();
        this.clearFileResources();
        this.changeRecordingState(RecordingState.IDLE);
        this.mEngine.postToUiThread(new Runnable() {
            public void run() {
                if (RecordingManagerImpl.this.mRecordingManagerEventListener != null) {
                    RecordingManagerImpl.this.mRecordingManagerEventListener.onRecordingEvent(RecordingEvent.RECORD_CANCELLED);
                }

            }
        });
        this.mCurrentRecordingTimeInMilliSecond = 0L;
        this.mCurrentRecordingFileSize = 0L;
        this.mCurrentRecordingFileTime = 0L;
        this.mPreviousRecordingTime = 0L;
        this.mIsTorchFlashEnabled = false;
        this.notifyRecordingInfo(false);
    }

    /**
     * Engine-reported failures go through the same handling as broadcast errors.
     */
    public void onRecordingFailed(int e) {
        Log.e(TAG, "onRecordingFailed : " + e);
        this.handleRecordingError(e);
    }

    /**
     * RECORD_PAUSING keeps the tick loop running, since both checkRecordingTickTime and the
     * handler accept that state.
     */
    public void onRecordingPaused() {
        Log.d(TAG, "onRecordingPaused");
        this.changeRecordingState(RecordingState.RECORD_PAUSING);
        this.mEngine.postToUiThread(new Runnable() {
            public void run() {
                if (RecordingManagerImpl.this.mRecordingManagerEventListener != null) {
                    RecordingManagerImpl.this.mRecordingManagerEventListener.onRecordingEvent(RecordingEvent.RECORD_PAUSED);
                }

            }
        });
    }

    /**
     * Drops a pending tick, then folds the finished file's duration into the running total. For
     * example, a previous total of 0 and a 60000 ms file give 60000. The fold happens only while a
     * progress handler exists.
     */
    public void onRecordingRestarted() {
        Log.d(TAG, "onRecordingRestarted");
        if (this.mRecordingProgressHandler != null) {
            if (this.mRecordingProgressHandler.hasMessages(1)) {
                this.mRecordingProgressHandler.removeMessages(1);
            }

            this.mPreviousRecordingTime += this.mCurrentRecordingFileTime;
        }

        // Pushes the limit forward by the time already recorded, so the limit is compared against
        // total time across restarted files. The long sum is cast back to int. While the limit is
        // still -1, it stays -1 so "no limit" is kept.
        this.mMaxRecordingTimeLimitInMS = this.mMaxRecordingTimeLimitInMS == -1 ? -1 : (int)((long)this.mMaxRecordingTimeLimitInMS + this.mPreviousRecordingTime);
    }

    /**
     * Back to RECORDING. A tick loop that kept running through the pause continues unchanged.
     */
    public void onRecordingResumed() {
        Log.d(TAG, "onRecordingResumed");
        this.changeRecordingState(RecordingState.RECORDING);
        this.mEngine.postToUiThread(new Runnable() {
            public void run() {
                if (RecordingManagerImpl.this.mRecordingManagerEventListener != null) {
                    RecordingManagerImpl.this.mRecordingManagerEventListener.onRecordingEvent(RecordingEvent.RECORD_RESUMED);
                }

            }
        });
    }

    /**
     * Only posts the event. The move to RECORDING waits for the first 0 ms progress report in
     * onInfo.
     */
    public void onRecordingStarted() {
        Log.d(TAG, "onRecordingStarted");
        this.mEngine.postToUiThread(new Runnable() {
            public void run() {
                if (RecordingManagerImpl.this.mRecordingManagerEventListener != null) {
                    RecordingManagerImpl.this.mRecordingManagerEventListener.onRecordingEvent(RecordingEvent.RECORD_STARTED);
                }

            }
        });
    }

    /**
     * Saves the finished file but leaves the state at RECORD_RESTARTING and keeps the counters, so
     * the next file continues the totals. The size cap is recomputed from the storage that is now
     * left.
     */
    public void onRecordingStopAndRestarting() {
        Log.d(TAG, "onRecordingRestarting");
        this.releaseMediaRecorder();
        this.registerVideo();
        this.setMaxVideoFileSize();
    }

    /**
     * Saves the file, returns to IDLE and clears all counters and the torch flag, so the next
     * recording starts from zero.
     */
    public void onRecordingStopped() {
        Log.d(TAG, "onRecordingStopped");
        this.releaseMediaRecorder();
        this.registerVideo();
        this.changeRecordingState(RecordingState.IDLE);
        this.mEngine.postToUiThread(new Runnable() {
            public void run() {
                if (RecordingManagerImpl.this.mRecordingManagerEventListener != null) {
                    RecordingManagerImpl.this.mRecordingManagerEventListener.onRecordingEvent(RecordingEvent.RECORD_STOPPED);
                }

            }
        });
        this.mCurrentRecordingTimeInMilliSecond = 0L;
        this.mCurrentRecordingFileSize = 0L;
        this.mCurrentRecordingFileTime = 0L;
        this.mPreviousRecordingTime = 0L;
        this.mIsTorchFlashEnabled = false;
        this.notifyRecordingInfo(false);
    }

    public void onShutter() {
        Log.d(TAG, "VideoSnapshotCallback.onShutter");
    }

    /**
     * Forwarded on the calling thread without posting, so the listener must be registered.
     */
    public void onStopRecordingProgress(int progress) {
        this.mRecordingManagerEventListener.onStopProgress(progress);
    }

    /**
     * Releases keep-screen-on at once. The state changes only when onRecordingPaused arrives.
     */
    public void pauseVideoRecording() {
        Log.d(TAG, "pauseVideoRecording");
        this.mCameraContext.keepDeviceOn(false);
        this.mEngine.getRequestQueue().addRequest(RequestId.PAUSE_VIDEO_RECORDING);
    }

    /**
     * Queues the prepare sequence in this order: connect maker, prepare the MediaRecorder and the
     * video maker, connect, then start preview.
     */
    public void prepareVideoRecording() {
        Log.d(TAG, "prepareVideoRecording");
        this.mEngine.getRequestQueue().addRequest(RequestId.START_CONNECTING_MAKER);
        this.mEngine.getRequestQueue().addRequest(RequestId.PREPARE_MEDIA_RECORDER);
        this.mEngine.getRequestQueue().addRequest(RequestId.PREPARE_VIDEO_MAKER);
        this.mEngine.getRequestQueue().addRequest(RequestId.CONNECT_MAKER);
        this.mEngine.getRequestQueue().addRequest(RequestId.PREPARE_START_PREVIEW);
        this.mEngine.getRequestQueue().addRequest(RequestId.START_PREVIEW);
    }

    /**
     * Creates the tick handler, registers for the local broadcasts and resets the state to IDLE. A
     * call status of 1 sets the call-state restriction flag. This must run before recording
     * callbacks, because many of them use the listener without a null check.
     */
    public void register(RecordingManagerEventListener recordingManagerEventListener) {
        Log.v(TAG, "register : " + recordingManagerEventListener);
        this.mRecordingManagerEventListener = recordingManagerEventListener;
        this.mRecordingProgressHandler = new RecordingProgressHandler(this);
        IntentFilter mLocalBroadcastFilter = new IntentFilter();
        mLocalBroadcastFilter.addAction("camera.action.AUDIOFOCUS_LOSS");
        mLocalBroadcastFilter.addAction("camera.action.MEDIA_UNMOUNTED");
        mLocalBroadcastFilter.addAction("camera.action.VIDEO_CAPABILITY");
        mLocalBroadcastFilter.addAction("camera.action.WIFI_DISPLAY_NOT_ALLOWED");
        mLocalBroadcastFilter.addAction("camera.action.ERROR_CAMERA_BUSY");
        CameraLocalBroadcastManager.register(this.mCameraContext.getContext(), this.mLocalBroadcastReceiver, mLocalBroadcastFilter);
        this.changeRecordingState(RecordingState.IDLE);
        this.mIsRecordingRestrictedByCallState = false;
        if (this.mCameraSettings.getCallStatus() == 1) {
            this.mIsRecordingRestrictedByCallState = true;
        }

    }

    /**
     * reset comes before release. The field is then cleared, so later calls do nothing.
     */
    public void releaseMediaRecorder() {
        Log.d(TAG, "releaseMediaRecorder");
        synchronized(this.mMediaRecorderReleaseLock) {
            if (null != this.mMediaRecorder) {
                this.mMediaRecorder.reset();
                this.mMediaRecorder.release();
                this.mMediaRecorder = null;
            }
        }

    }

    public void resumeVideoRecording() {
        Log.d(TAG, "resumeVideoRecording");
        this.mCameraContext.keepDeviceOn(true);
        this.mEngine.getRequestQueue().addRequest(RequestId.RESUME_VIDEO_RECORDING);
    }

    public void startRecordingPreviewVI() {
        this.mEngine.getRequestQueue().addRequest(RequestId.TAKE_PREVIEW_SNAPSHOT);
    }

    /**
     * RECORD_STARTING is set before the requests are queued, so isRecordingStarted is true from
     * this point.
     */
    public void startVideoRecording() {
        Log.d(TAG, "startVideoRecording");
        this.mCameraContext.keepDeviceOn(true);
        this.changeRecordingState(RecordingState.RECORD_STARTING);
        this.mEngine.getRequestQueue().addRequest(RequestId.NOTIFY_START_VIDEO_RECORDING_PREPARED);
        this.mEngine.getRequestQueue().addRequest(RequestId.START_VIDEO_RECORDING);
    }

    /**
     * Stops the current file and rebuilds the pipeline so recording continues into a new file.
     * isRequestRecordingStart selects PREPARE_MAKER or PREPARE_VIDEO_MAKER. Here the MediaRecorder
     * is prepared after the maker step.
     */
    public void stopAndRestartVideoRecording(boolean isRequestRecordingStart) {
        Log.d(TAG, "stopAndRestartVideoRecording");
        this.changeRecordingState(RecordingState.RECORD_RESTARTING);
        this.mEngine.getRequestQueue().addRequest(RequestId.STOP_VIDEO_RECORDING);
        this.mEngine.getRequestQueue().addRequest(RequestId.START_CONNECTING_MAKER);
        if (isRequestRecordingStart) {
            this.mEngine.getRequestQueue().addRequest(RequestId.PREPARE_MAKER);
        } else {
            this.mEngine.getRequestQueue().addRequest(RequestId.PREPARE_VIDEO_MAKER);
        }

        this.mEngine.getRequestQueue().addRequest(RequestId.PREPARE_MEDIA_RECORDER);
        this.mEngine.getRequestQueue().addRequest(RequestId.CONNECT_MAKER);
        this.mEngine.getRequestQueue().addRequest(RequestId.PREPARE_START_PREVIEW);
        this.mEngine.getRequestQueue().addRequest(RequestId.START_PREVIEW);
        this.mEngine.getRequestQueue().addRequest(RequestId.START_VIDEO_RECORDING);
    }

    /**
     * RECORD_STOPPING is set at once to block controls and to make max-size and max-duration info
     * events be ignored until onRecordingStopped.
     */
    public void stopVideoRecording() {
        Log.d(TAG, "stopVideoRecording");
        this.mCameraContext.keepDeviceOn(false);
        this.changeRecordingState(RecordingState.RECORD_STOPPING);
        this.mEngine.getRequestQueue().addRequest(RequestId.STOP_VIDEO_RECORDING);
    }

    /**
     * Stops the broadcasts, clears the listener, failure flags, tick interval and time limit, and
     * empties the progress handler's weak reference so ticks already queued do nothing.
     */
    public void unregister() {
        Log.v(TAG, "unregister in " + this.mRecordingState + " state");
        if (null != this.mLocalBroadcastReceiver) {
            CameraLocalBroadcastManager.unregister(this.mCameraContext.getContext(), this.mLocalBroadcastReceiver);
        }

        this.mRecordingManagerEventListener = null;
        this.mIsRecordingRestrictedByOverHeat = false;
        this.mIsRecordingRestrictedByCallState = false;
        this.mIsRecordingFailedByVideoCapability = false;
        this.mIsRecordingFailedByWifiDisplayNotAllowed = false;
        this.mTickInterval = 1000;
        this.mIsRecordingTimeLimitedBySystem = false;
        this.mMaxRecordingTimeLimitInMS = -1;
        if (this.mRecordingProgressHandler != null) {
            this.mRecordingProgressHandler.clear();
            this.mRecordingProgressHandler = null;
        }

    }

    void enableTorchFlash(boolean enable) {
        this.mIsTorchFlashEnabled = enable;
    }

    /**
     * Lets the engine install and read the recorder. Neither accessor takes the release lock.
     */
    MediaRecorder getMediaRecorder() {
        return this.mMediaRecorder;
    }

    void setMediaRecorder(MediaRecorder mediaRecorder) {
        this.mMediaRecorder = mediaRecorder;
    }

    /**
     * Looks up the stabilization crop ratio for this resolution, at 60 fps for resolution code 42
     * and 15 fps for any other.
     */
    float getVideoStabilizationCropRatio(int resolution) {
        Size s = CameraResolution.getPictureSize(resolution);
        int frameRate = resolution == 42 ? 60 : 15;
        return this.mEngine.getCapability().getVdisCropRatio(s, frameRate);
    }

    boolean isRecordingRestarting() {
        return this.getRecordingState() == RecordingState.RECORD_RESTARTING;
    }

    /**
     * Counts starting and restarting as started, but not pausing or stopping.
     */
    boolean isRecordingStarted() {
        return this.getRecordingState() == RecordingState.RECORD_RESTARTING || this.getRecordingState() == RecordingState.RECORD_STARTING || this.getRecordingState() == RecordingState.RECORDING;
    }

    boolean isTorchFlashEnabled() {
        return this.mIsTorchFlashEnabled;
    }

    /**
     * Torch is needed only for facing 1 when flash is 2, or when flash is 1 and the engine reports
     * that auto flash is needed.
     */
    boolean isTorchFlashRequired() {
        boolean isTorchFlashRequired = false;
        if (this.mCameraSettings.getCameraFacing() == 1 && (this.mCameraSettings.getFlash() == 2 || this.mCameraSettings.getFlash() == 1 && this.mEngine.isAutoFlashRequired())) {
            isTorchFlashRequired = true;
        }

        return isTorchFlashRequired;
    }

    private void changeRecordingState(RecordingState state) {
        Log.d(TAG, "changeRecordingState : " + this.mRecordingState.name() + " -> " + state.name());
        this.mRecordingState = state;
    }

    /**
     * Sends a tick when the total has moved by at least mTickInterval or has crossed into a new
     * second. With the default 1000: last 1500 and total 2400 ticks (900 < 1000, but second 2
     * differs from second 1). Last 2000 and total 2900 does not tick.
     */
    private void checkRecordingTickTime() {
        if (this.getTotalRecordingTime() - this.mCurrentRecordingTimeInMilliSecond >= (long)this.mTickInterval || this.getTotalRecordingTime() / 1000L != this.mCurrentRecordingTimeInMilliSecond / 1000L) {
            this.mCurrentRecordingTimeInMilliSecond = this.getTotalRecordingTime();
            this.mRecordingManagerEventListener.onRecordingTick(this.mCurrentRecordingTimeInMilliSecond, this.mCurrentRecordingFileSize);
        }

        // Reschedules itself every 100 ms only while RECORDING or RECORD_PAUSING and while
        // registered; any other state ends the loop.
        if ((this.getRecordingState() == RecordingState.RECORDING || this.getRecordingState() == RecordingState.RECORD_PAUSING) && this.mRecordingProgressHandler != null) {
            this.mRecordingProgressHandler.sendEmptyMessageDelayed(1, 100L);
        }

    }

    /**
     * Deletes both the temporary and the final file and forgets both paths; used on cancel and on
     * error -13.
     */
    private void clearFileResources() {
        RecordingUtil.cleanupFile(this.mTempVideoFilename);
        this.mTempVideoFilename = null;
        RecordingUtil.cleanupFile(this.mVideoFilenameWithPath);
        this.mVideoFilenameWithPath = null;
    }

    /**
     * Returns a unique path named from the current time, or null if the directory cannot be made.
     * The side effect stores the title, display name, time and MIME type for the media store.
     * video/3gpp gives .3gp; any other type gives .mp4.
     */
    private String createNewVideoPath(int storage, boolean isCoverCamera, String mimeTypeFormat) {
        File file = null;
        String directory = RecordingUtil.createVideoDirectory(storage, isCoverCamera);
        if (directory == null) {
            Log.e(TAG, "recording directory make fail");
            return null;
        } else {
            String videoFileExtension = "3gp";
            String mimeType = "video/3gpp";
            if (mimeTypeFormat.equals(mimeType)) {
                videoFileExtension = "3gp";
                mimeType = "video/3gpp";
            } else {
                videoFileExtension = "mp4";
                mimeType = "video/mp4";
            }

            long millis = Util.getCurrentTimeInMillis();
            Date date = new Date(millis);
            String title = DateFormat.format("yyyyMMdd_kkmmss", date).toString();
            String displayName = "" + title + "." + videoFileExtension;
            String filePath = directory + "/" + displayName;
            file = new File(filePath);

            // The time is not moved on, so the title stays the same and only the index makes the
            // path unique. If <title>.mp4 exists, <title>(0).mp4 is tried, then <title>(1).mp4,
            // and so on.
            for(int idx = 0; file.exists(); ++idx) {
                Log.w(TAG, "Duplicated file name found");
                date.setTime(millis);
                title = DateFormat.format("yyyyMMdd_kkmmss", date).toString();
                filePath = directory + "/" + title + "(" + idx + ")" + "." + videoFileExtension;
                displayName = title + "." + videoFileExtension;
                Log.i(TAG, "New file name created");
                file = new File(filePath);
            }

            this.mInfoTitle = title;
            this.mInfoDisplayName = displayName;
            this.mInfoDateTaken = millis;
            this.mInfoMimeType = mimeType;
            return filePath;
        }
    }

    /**
     * Asks the capability for a limit in seconds for this size and frame rate and converts it to
     * milliseconds, for example 600 gives 600000. A positive result sets the system-limit flag;
     * nothing here clears it. Zero means no system limit.
     */
    private int getMaxRecordingTimeLimitBySystem(int videoFrameRate) {
        Size mRecordingSize = CameraResolution.getPictureSize(this.mCameraSettings.getCamcorderResolution());
        int limitRecordingTime = this.mEngine.getCapability().getRecordingTimeLimit(mRecordingSize, videoFrameRate) * 1000;
        if (limitRecordingTime > 0) {
            this.mIsRecordingTimeLimitedBySystem = true;
            Log.d(TAG, "getMaxRecordingTimeLimitBySystem : limitRecordingTime=" + limitRecordingTime);
        }

        return limitRecordingTime;
    }

    /**
     * The recorder is released first for every code. -13 deletes the files, sends the stopped
     * event on the current thread and clears the counters. -12 and -3 cancel an active recording
     * where the flags or the state allow it. Every other code finishes the camera with -11 while
     * it is running.
     */
    private void handleRecordingError(int error) {
        Log.e(TAG, "handleRecordingError : " + error);
        this.releaseMediaRecorder();
        switch(error) {
        case -13:
            this.clearFileResources();
            this.mRecordingManagerEventListener.onRecordingEvent(RecordingEvent.RECORD_STOPPED);
            this.mCurrentRecordingTimeInMilliSecond = 0L;
            this.mCurrentRecordingFileSize = 0L;
            this.mCurrentRecordingFileTime = 0L;
            this.mPreviousRecordingTime = 0L;
            if (this.mCameraContext.isRunning()) {
                this.mCameraContext.finishOnError(-11);
            }
            break;
        case -12:
            // The Wi-Fi display flag is checked first and clears both flags, so one failure does
            // not trigger a second cancel.
            if (this.mIsRecordingFailedByWifiDisplayNotAllowed) {
                this.mIsRecordingFailedByWifiDisplayNotAllowed = false;
                this.mIsRecordingFailedByVideoCapability = false;
                if (this.mCameraContext.getActivity().isFinishing()) {
                    Log.w(TAG, "Return, camera is finishing");
                } else if (this.getRecordingState() != RecordingState.IDLE && this.getRecordingState() != RecordingState.RECORD_STOPPING) {
                    this.mRecordingManagerEventListener.onCancelRecordingRequested();
                }
            } else if (this.mIsRecordingFailedByVideoCapability) {
                this.mIsRecordingFailedByVideoCapability = false;
                if (this.mCameraContext.getActivity().isFinishing()) {
                    Log.w(TAG, "Return, camera is finishing");
                } else if (this.getRecordingState() != RecordingState.IDLE && this.getRecordingState() != RecordingState.RECORD_STOPPING) {
                    this.mRecordingManagerEventListener.onCancelRecordingRequested();
                }
            } else {
                // With neither flag set, error -12 finishes the camera with -11.
                this.mCameraContext.finishOnError(-11);
            }
            break;
        case -3:
            if (this.getRecordingState() != RecordingState.IDLE && this.getRecordingState() != RecordingState.RECORD_STOPPING) {
                this.mRecordingManagerEventListener.onCancelRecordingRequested();
            }

            // Unregistering here stops further broadcasts from reaching this manager after a busy
            // error.
            if (null != this.mLocalBroadcastReceiver) {
                CameraLocalBroadcastManager.unregister(this.mCameraContext.getContext(), this.mLocalBroadcastReceiver);
            }
            break;
        default:
            if (this.mCameraContext.isRunning()) {
                this.mCameraContext.finishOnError(-11);
            }
        }

    }

    /**
     * Builds the media store row. The size and the metadata duration come from the engine's last
     * content path. If the duration cannot be read, the current file's milliseconds are used.
     */
    private void insertToDBForVideo() {
        Log.v(TAG, "insertDBForVideo start");
        ContentValues values = new ContentValues();
        LastContentData mLastContentData = (LastContentData)this.mEngine.getLastContentData();
        values.put("title", this.mInfoTitle);
        values.put("_display_name", this.mInfoDisplayName);
        values.put("datetaken", this.mInfoDateTaken);
        values.put("mime_type", this.mInfoMimeType);
        values.put("_data", this.mVideoFilenameWithPath);
        values.put("recordingtype", "0");
        values.put("_size", (new File(mLastContentData.getFilePath())).length());
        int mResolution = this.mCameraSettings.getCamcorderResolution();
        values.put("resolution", CameraResolution.getResolutionString(mResolution));
        values.put("width", CameraResolution.getIntWidth(mResolution));
        values.put("height", CameraResolution.getIntHeight(mResolution));
        values.put("video_codec_info", "H.264");
        values.put("audio_codec_info", "AAC");
        // The langagecode column is added only below API 28.
        if (Build.VERSION.SDK_INT < 28) {
            Log.d(TAG, "<omy> langagecode enabled for less to P OS");
            values.put("langagecode", Locale.getDefault().toString());
        }

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();

        try {
            retriever.setDataSource(mLastContentData.getFilePath());
            // Key 9 is MediaMetadataRetriever.METADATA_KEY_DURATION, which returns milliseconds as
            // a string.
            String durationStr = retriever.extractMetadata(9);
            values.put("duration", durationStr);
        } catch (IllegalArgumentException | IllegalStateException e) {
            Log.e(TAG, "setDataSource failed");
            values.put("duration", this.mCurrentRecordingFileTime);
        } finally {
            retriever.release();
        }

        // A listener that returns true takes over the row, and no insert is made.
        if (this.mRecordingManagerEventListener.onVideoDBUpdatePreparedEvent(values)) {
            Log.d(TAG, "do not update DB.");
        } else {
            try {
                // On success the returned URI and the VIDEO type are stored on the last content
                // data.
                mLastContentData.setContentUri(this.mCameraContext.getContext().getContentResolver().insert(Uri.parse("content://media/external/video/media"), values));
                mLastContentData.setContentType(Engine.ContentData.Type.VIDEO);
            } catch (SQLiteFullException e) {
                Log.e(TAG, "Not enough space in database");
            } catch (UnsupportedOperationException | IllegalStateException | SecurityException e) {
                Log.e(TAG, "insert failed");
                // The fallback scan broadcast uses the saved file's path, because the insert threw
                // and set no content URI.
                this.mCameraContext.getContext().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(mLastContentData.getFilePath()))));
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "ContentResolver insert failed");
            }

            Log.v(TAG, "insertDBForVideo end");
        }
    }

    private void notifyRecordingInfo(boolean requestSave) {
        if (this.mMediaRecorderProfile == null) {
            Log.d(TAG, "notifyRecordingInfo return - MediaRecorder is not prepared yet");
        }
    }

    private void onRecordingRestricted(boolean restrict, boolean notifyAppForceRestricted) {
        if (restrict) {
            Log.v(TAG, "onRecordingRestricted : true");
            this.mRecordingManagerEventListener.onRecordingRestricted(true);
        } else {
            if (this.mIsRecordingRestrictedByOverHeat || this.mIsRecordingRestrictedByCallState) {
                return;
            }

            Log.v(TAG, "onRecordingRestricted : false");
            this.mRecordingManagerEventListener.onRecordingRestricted(false);
        }

    }

    private void onRecordingRestricted(boolean restrict) {
        this.onRecordingRestricted(restrict, false);
    }

    /**
     * Renames the temporary file to the final path. On success it builds the highlight file and
     * hands the path to the engine. The temporary file is deleted whether or not the rename
     * worked. The insert and the saved events happen only when the engine's last content path is
     * not null.
     */
    private void registerVideo() {
        Log.v(TAG, "registerVideo");
        if (RecordingUtil.renameVideoFile(this.mTempVideoFilename, this.mVideoFilenameWithPath)) {
            RecordingUtil.makeHighLightVideoFile(this.mVideoFilenameWithPath);
            this.mEngine.setVideoFilePath(this.mVideoFilenameWithPath);
        }

        RecordingUtil.cleanupFile(this.mTempVideoFilename);
        this.mTempVideoFilename = null;
        RecordingUtil.validateFile(this.mVideoFilenameWithPath);
        if (this.mEngine.getLastContentData().getFilePath() == null) {
            Log.e(TAG, "mCurrentVideoFilename NULL");
        } else {
            this.insertToDBForVideo();
            this.mRecordingManagerEventListener.onVideoSaved();
            this.mEngine.postToUiThread(new Runnable() {
                public void run() {
                    if (RecordingManagerImpl.this.mEngine != null && RecordingManagerImpl.this.mEngine.getGenericEventListener() != null) {
                        RecordingManagerImpl.this.mEngine.getGenericEventListener().onVideoSaved(RecordingManagerImpl.this.mEngine.getLastContentData());
                    }

                }
            });
        }
    }

    /**
     * Takes the smallest of free storage, the configured maximum and 2^32 - 1. For example, 10 GiB
     * free and a larger setting give 4294967295.
     */
    private void setMaxVideoFileSize() {
        Log.d(TAG, "setMaxVideoFileSize");
        this.mMaxVideoFileSize = StorageUtils.getAvailableStorage(this.mCameraSettings.getStorage());
        if (this.mCameraSettings.getMaxVideoFileSize() < this.mMaxVideoFileSize) {
            this.mMaxVideoFileSize = this.mCameraSettings.getMaxVideoFileSize();
        }

        if (this.mMaxVideoFileSize > 4294967295L) {
            this.mMaxVideoFileSize = 4294967295L;
        }

    }

    /**
     * Sends an immediate tick with the total so far and size 0, before the poll loop takes over.
     */
    private void startRecordingTickTimer() {
        this.mRecordingManagerEventListener.onRecordingTick(this.getTotalRecordingTime(), 0L);
    }

    /**
     * Starts from -1 and keeps the smallest active limit among system, low storage and profile.
     * Storage time uses the video bit rate times floor(fps / 15) for rates above 15 (60 gives 4,
     * 24 gives 1), plus audio. Under 3600000 ms (one hour) counts as low storage. Example: system
     * 600000, storage 1800000, profile -1 gives 600000.
     */
    private void updateMaxRecordingTime(int limitMaxDuration, int limitMaxDurationSystem) {
        this.mMaxRecordingTimeLimitInMS = -1;
        int videoframeRate = this.mMediaRecorderProfile.getVideoFrameRate();
        int speedFactor = 1;
        if (videoframeRate > 15) {
            speedFactor = videoframeRate / 15;
        }

        int mDefaultBps = this.mMediaRecorderProfile.getVideoEncodingBitrate() * speedFactor + (this.mIsAudioRecordingDisabled ? 0 : this.mMediaRecorderProfile.getAudioEncodingBitrate());
        int remainStorageTime = StorageUtils.getRemainTime(this.mCameraSettings.getStorage(), mDefaultBps) * 1000;
        if (remainStorageTime < 3600000) {
            this.mIsRecordingTimeLimitedByLowStorage = true;
        } else {
            this.mIsRecordingTimeLimitedByLowStorage = false;
        }

        if (limitMaxDuration != -1) {
            this.mIsRecordingTimeLimitedByProfile = true;
        } else {
            this.mIsRecordingTimeLimitedByProfile = false;
        }

        // Each active limit replaces -1, or lowers the current value when it is smaller.
        if (this.mIsRecordingTimeLimitedBySystem) {
            if (this.mMaxRecordingTimeLimitInMS == -1) {
                this.mMaxRecordingTimeLimitInMS = limitMaxDurationSystem;
            } else if (limitMaxDurationSystem < this.mMaxRecordingTimeLimitInMS) {
                this.mMaxRecordingTimeLimitInMS = limitMaxDurationSystem;
            }
        }

        if (this.mIsRecordingTimeLimitedByLowStorage) {
            if (this.mMaxRecordingTimeLimitInMS == -1) {
                this.mMaxRecordingTimeLimitInMS = remainStorageTime;
            } else if (remainStorageTime < this.mMaxRecordingTimeLimitInMS) {
                this.mMaxRecordingTimeLimitInMS = remainStorageTime;
            }
        }

        if (this.mIsRecordingTimeLimitedByProfile) {
            if (this.mMaxRecordingTimeLimitInMS == -1) {
                this.mMaxRecordingTimeLimitInMS = limitMaxDuration;
            } else if (limitMaxDuration < this.mMaxRecordingTimeLimitInMS) {
                this.mMaxRecordingTimeLimitInMS = limitMaxDuration;
            }
        }

        Log.v(TAG, "updateMaxRecordingTime : " + this.mMaxRecordingTimeLimitInMS);
    }

    /**
     * Runs recording errors on the main looper through handleRecordingError, using msg.what as the
     * error code. It holds the manager weakly, so queued messages do not keep it alive.
     */
    private static class RecordingErrorHandler extends Handler {
        private final WeakReference<RecordingManagerImpl> mRecordingManager;

        private RecordingErrorHandler(RecordingManagerImpl manager) {
            super(Looper.getMainLooper());
            this.mRecordingManager = new WeakReference<>(manager);
        }

        public void handleMessage(Message msg) {
            RecordingManagerImpl manager = this.mRecordingManager.get();
            if (manager != null) {
                manager.handleRecordingError(msg.what);
            }

        }

        private void clear() {
            this.mRecordingManager.clear();
        }
    }

    /**
     * Runs the tick poll on the main looper. It holds the manager weakly and rechecks the message
     * code and state, so a message queued before a stop does nothing.
     */
    private static class RecordingProgressHandler extends Handler {
        private final WeakReference<RecordingManagerImpl> mRecordingManager;

        private RecordingProgressHandler(RecordingManagerImpl manager) {
            super(Looper.getMainLooper());
            this.mRecordingManager = new WeakReference<>(manager);
        }

        public void handleMessage(Message msg) {
            RecordingManagerImpl manager = this.mRecordingManager.get();
            if (manager != null && msg.what == 1 && (manager.getRecordingState() == RecordingState.RECORDING || manager.getRecordingState() == RecordingState.RECORD_PAUSING)) {
                manager.checkRecordingTickTime();
            }

        }

        /**
         * Empties the weak reference, so any message still queued finds no manager and is ignored.
         */
        private void clear() {
            this.mRecordingManager.clear();
        }
    }
}
