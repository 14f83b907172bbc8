/*
 * Describes video recording control: starting, pausing, resuming, stopping, cancelling and
 * stop-and-restart, plus time, size and restriction queries. It also defines the constants that
 * tag a recording's mode in the media database and in recorder profiles. RecordingCommand,
 * RecordingState and RecordingEvent model requested actions, current status and reported outcomes
 * separately, and events reach the single listener set through register.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.interfaces;

import android.content.ContentValues;

public interface RecordingManager {

    /**
     * Each database value is the decimal form of the matching int RECORDING_MODE_ constant: "1"
     * and 1, "5" and 5, "7" and 7, "8" and 8. The deprecated "2", "3", "4" and "6" have no int
     * counterpart, and RECORDING_MODE_NORMAL (0) has no database string.
     */
    String DB_RECORDING_MODE_KEY = "recording_mode";
    String DB_RECORDING_MODE_SLOW_MOTION = "1";
    @Deprecated
    String DB_RECORDING_MODE_FAST_MOTION = "2";
    @Deprecated
    String DB_RECORDING_MODE_VIDEO_COLLAGE = "3";
    @Deprecated
    String DB_RECORDING_MODE_MULTI_TRACK = "4";
    String DB_RECORDING_MODE_HYPER_MOTION = "5";
    @Deprecated
    String DB_RECORDING_MODE_SIGHT = "6";
    String DB_RECORDING_MODE_SINGLE_SUPER_SLOW_MOTION = "7";
    String DB_RECORDING_MODE_MULTI_SUPER_SLOW_MOTION = "8";
    int RECORDING_MODE_NORMAL = 0;
    int RECORDING_MODE_SLOW_MOTION = 1;
    int RECORDING_MODE_HYPER_MOTION = 5;
    int RECORDING_MODE_SINGLE_SUPER_SLOW_MOTION = 7;
    int RECORDING_MODE_MULTI_SUPER_SLOW_MOTION = 8;
    /**
     * Key names for recorder profile entries.
     */
    String KEY_RECORDER_PROFILE_RECORDING_MODE = "recordingMode";
    String KEY_RECORDER_PROFILE_RECORDING_BITRATE = "recordingBitrate";
    String KEY_RECORDER_PROFILE_RECORDING_FPS = "recordingFps";
    String KEY_RECORDER_PROFILE_RECORDING_AUDIO_DISABLE = "recordingAudioDisable";
    /**
     * SLOW_MOTION_RECORDING_BITRATE works out to 120 * 60000 = 7,200,000. That is evaluated in int
     * arithmetic and fits well within int range.
     */
    int SLOW_MOTION_RECORDING_FPS = 120;
    int SLOW_MOTION_RECORDING_BITRATE = 120 * 60000;
    int RECORDING_AUDIO_DISABLE = 1;

    /**
     * Actions that can be requested, as distinct from RecordingState (where recording is now) and
     * RecordingEvent (what has just happened).
     */
    enum RecordingCommand {
        IDLE,
        START_RECORDING,
        PAUSE_RECORDING,
        RESUME_RECORDING,
        STOP_RECORDING,
        CANCEL_RECORDING,
    }

    enum RecordingState {
        IDLE,
        RECORD_STARTING,
        RECORDING,
        RECORD_PAUSING,
        RECORD_STOPPING,
        RECORD_RESTARTING,
    }

    enum RecordingEvent {
        RECORD_STARTED,
        RECORD_RESUMED,
        RECORD_PAUSED,
        RECORD_STOPPED,
        RECORD_CANCELLED,
    }

    /**
     * onRecordingTick reports elapsed seconds and bytes written. onVideoDBUpdatePreparedEvent
     * returns a boolean like Engine.DBUpdateListener but gets no output File.
     */
    interface RecordingManagerEventListener {
        void onVideoSaved();

        void onRecordingTick(long timeInSecond, long bytes);

        void onRecordingEvent(RecordingEvent recordingEvent);

        void onCancelRecordingRequested();

        void onStopRecordingRequested();

        void onStopProgress(int progress);

        void onRecordingMaxDurationReached();

        void onRecordingMaxFileSizeReached();

        boolean onVideoDBUpdatePreparedEvent(ContentValues contentValues);

        void onRecordingRestricted(boolean isRecordingRestricted);
    }

    void register(RecordingManagerEventListener listener);

    void unregister();

    boolean isRecordingControlAvailable();

    boolean isRecordingRestricted();

    boolean isAudioRecordingDisabled();

    void startVideoRecording();

    void pauseVideoRecording();

    void resumeVideoRecording();

    void stopVideoRecording();

    void cancelVideoRecording();

    boolean isStopAndRestartRecordingAvailable();

    /**
     * The final on this parameter does not bind implementers; they may declare it without final.
     */
    void stopAndRestartVideoRecording(final boolean restart);

    void prepareVideoRecording();

    boolean isRecordingTimeLimited();

    long getTotalRecordingTime();

    long getCurrentRecordingFileTimeInSecond();

    long getCurrentRecordingFileSize();

    int getRemainRecordingTime();

    void releaseMediaRecorder();

    boolean isSnapshotAvailable();

    int getMaxRecordingTimeLimitInSecond();

    RecordingState getRecordingState();

    void startRecordingPreviewVI();
}
