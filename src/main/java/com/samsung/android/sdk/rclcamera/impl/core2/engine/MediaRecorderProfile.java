/*
 * Builds an immutable set of video and audio recording parameters. The Builder constructor reads
 * width and height for a resolution id. It also picks a default video bitrate and a file-size
 * interval from static tables keyed by that id, choosing the effect table or the plain table and
 * then the HEVC or AVC column. Callers may override any field through the Builder's setters.
 * build() then copies every Builder field into a new MediaRecorderProfile, whose getters expose
 * the values and whose dumpProfile() writes them to the log.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.engine;

import android.util.Log;
import android.util.SparseArray;

import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.Engine;
import com.samsung.android.sdk.rclcamera.impl.core2.util.CameraResolution;

class MediaRecorderProfile {

    static final int I_FRAME_INTERVAL_FOR_30 = 1;
    static final int VIDEO_FRAME_RATE_MMS = 15;

    static final int AUDIO_BITRATE_12200 = 12200;
    static final int AUDIO_BITRATE_256000 = 256000;
    static final int AUDIO_CHANNEL_1 = 1;
    static final int AUDIO_CHANNEL_2 = 2;
    static final int AUDIO_SAMPLING_8000 = 8000;
    static final int AUDIO_SAMPLING_48000 = 48000;

    static final int DEFAULT_DURATION_INTERVAL = 500;
    static final int RECORD_AUTHOR_PARAM = 0;

    private static final String TAG = "RCL/2.1.53MediaRecorderProfile";
    private static final int DEFAULT_AUDIO_BITRATE = 256000;
    private static final int DEFAULT_AUDIO_CHANNEL = 2;
    private static final int DEFAULT_AUDIO_FORMAT = 3;
    private static final int DEFAULT_AUDIO_SAMPLING = 48000;
    private static final int DEFAULT_AUDIO_SOURCE = 5;
    private static final int DEFAULT_MAX_DURATION = -1;
    private static final int DEFAULT_OUTPUT_FORMAT = 2;
    private static final int DEFAULT_RECORDING_MODE = 0;
    private static final int DEFAULT_VIDEO_FORMAT = 2;
    private static final int DEFAULT_VIDEO_FRAME_RATE = 15;
    private static final int DEFAULT_VIDEO_SOURCE = 2;
    private static final int Kb = 1000;
    private static final int KB = 1024;

    /**
     * Default video bitrates keyed by resolution id, used when effects are off. Each entry holds
     * the value picked for AVC and the value picked when high efficiency is requested.
     */
    private static final SparseArray<VideoBitrate> VideoBitrateTable =  new SparseArray<VideoBitrate>(){
        {
           //resolution id  AVC bitrate       HEVC bitrate
            put(40, new VideoBitrate(48000000, 28000000));

            put(83, new VideoBitrate(72000000, 42000000));

            put(21, new VideoBitrate(25000000, 15000000));
            put(82, new VideoBitrate(25000000, 15000000));

            put(13, new VideoBitrate(17000000, 10000000));
            put(52, new VideoBitrate(17000000, 10000000));

            put(42, new VideoBitrate(28000000, 16000000));
            put(31, new VideoBitrate(13000000, 8000000));

            put(47, new VideoBitrate(13000000, 8000000));
            put(14, new VideoBitrate(12000000, 7000000));

            put(62, new VideoBitrate(12000000, 7000000));
            put(34, new VideoBitrate(9000000, 5000000));

            put(15, new VideoBitrate(3449000, 2000000));
            put(11, new VideoBitrate(3078000, 1500000));
            put(41, new VideoBitrate(3078000, 1500000));

            put(18, new VideoBitrate(767000, 400000));

            put(19, new VideoBitrate(384000, 240000));

            put(100, new VideoBitrate(96100, 57660));
        }
    };

    /**
     * Same layout as VideoBitrateTable but used when effects are enabled. Several ids carry lower
     * rates here than in the plain table; for example, id 82 gives 14000000 for AVC instead of
     * 25000000.
     */
    private static final SparseArray<VideoBitrate> EffectVideoBitrateTable =  new SparseArray<VideoBitrate>(){
        {
            //resolution id   AVC bitrate       HEVC bitrate
            put(40, new VideoBitrate(48000000, 28000000));

            put(83, new VideoBitrate(72000000, 43000000));

            put(21, new VideoBitrate(25000000, 15000000));
            put(82, new VideoBitrate(14000000, 8000000));

            put(13, new VideoBitrate(14000000, 8000000));
            put(52, new VideoBitrate(14000000, 8000000));

            put(42, new VideoBitrate(28000000, 15000000));
            put(62, new VideoBitrate(12000000, 7000000));

            put(47, new VideoBitrate(11000000, 6000000));
            put(31, new VideoBitrate(10600000, 6000000));

            put(14, new VideoBitrate(9730000, 6000000));
            put(34, new VideoBitrate(9000000, 5000000));

            put(15, new VideoBitrate(2759000, 1800000));
            put(11, new VideoBitrate(2500000, 1500000));
            put(41, new VideoBitrate(2500000, 1500000));
            put(18, new VideoBitrate(622000, 300000));
            put(19, new VideoBitrate(384000, 200000));

            put(100, new VideoBitrate(96100, 57660));

        }
    };

    /**
     * File-size interval per resolution id, held as boxed Integer values in a raw SparseArray. The
     * Builder therefore reads it with a cast and a default of 0 for ids not listed here.
     */
    private static final SparseArray mVideoSizeIntervalTable = new SparseArray() {
        {
            put(40, 1536000);

            put(83, 1331200);

            put(21, 1228800);
            put(82, 1228800);

            put(13, 716800);
            put(52, 614400);

            put(42, 614400);
            put(31, 614400);

            put(14, 512000);
            put(47, 512000);

            put(62, 512000);
            put(34, 512000);

            put(15, 122880);
            put(11, 102400);
            put(41, 102400);
            put(18, 30720);
            put(19, 12288);
            put(100, 12288);
        }
    };

    /**
     * Every field is final and set once from the Builder, so a profile never changes after
     * build().
     */
    private final boolean mIsAudioEncodingDisabled;
    private final int mOutputFormat;
    private final int mMaxDuration;
    private final int mRecordingMode;
    private final int mVideoWidth;
    private final int mVideoHeight;
    private final int mVideoEncoder;
    private final int mVideoFrameRate;
    private final int mVideoSource;
    private final int mVideoEncodingBitrate;
    private final int mFileSizeInterval;
    private final int mAudioSource;
    private final int mAudioEncoder;
    private final int mAudioEncodingBitrate;
    private final int mAudioChannels;
    private final int mAudioSamplingRate;

    /**
     * Copies each Builder value as it stands when build() is called. Later setter calls on the
     * same Builder do not reach this profile, because all copied values are primitives.
     */
    private MediaRecorderProfile(Builder builder) {
        mOutputFormat = builder.mOutputFormat;
        mMaxDuration = builder.mMaxDuration;
        mRecordingMode = builder.mRecordingMode;
        mVideoWidth = builder.mVideoWidth;
        mVideoHeight = builder.mVideoHeight;
        mVideoEncoder = builder.mVideoEncoder;
        mVideoFrameRate = builder.mVideoFrameRate;
        mVideoSource = builder.mVideoSource;
        mVideoEncodingBitrate = builder.mVideoEncodingBitrate;
        mFileSizeInterval = builder.mFileSizeInterval;
        mAudioEncoder = builder.mAudioEncoder;
        mAudioEncodingBitrate = builder.mAudioEncodingBitrate;
        mAudioChannels = builder.mAudioChannels;
        mAudioSamplingRate = builder.mAudioSamplingRate;
        mAudioSource = builder.mAudioSource;
        mIsAudioEncodingDisabled = builder.mIsAudioEncodingDisabled;
    }

    /**
     * Logs the profile at info level, one line per field in a fixed order. The audio channel count
     * and the audio-disabled flag are not among the lines written.
     */
    void dumpProfile() {
        Log.i(TAG, "[Dump] camcorder inner profile");
        Log.i(TAG,"fileFormat = " + mOutputFormat);
        Log.i(TAG,"VideoSource = " + mVideoSource);
        Log.i(TAG,"videoCodec = " + mVideoEncoder);
        Log.i(TAG,"videoBitRate = " + mVideoEncodingBitrate);
        Log.i(TAG,"videoFrameWidth = " + mVideoWidth);
        Log.i(TAG,"videoFrameHeight = " + mVideoHeight);
        Log.i(TAG,"videoFrameRate = " + mVideoFrameRate);
        Log.i(TAG,"FileSizeInterval = " + mFileSizeInterval);

        Log.i(TAG,"AudioSource = " + mAudioSource);
        Log.i(TAG,"audioCodec = " + mAudioEncoder);
        Log.i(TAG,"audioBitRate = " + mAudioEncodingBitrate);
        Log.i(TAG,"audioSampleRate = " + mAudioSamplingRate);

        Log.i(TAG,"MaxDuration = " + mMaxDuration);
        Log.i(TAG,"RecordingMode = " + mRecordingMode);
    }

    int getAudioChannels() {
        return mAudioChannels;
    }

    int getAudioEncoder() {
        return mAudioEncoder;
    }

    int getAudioEncodingBitrate() {
        return mAudioEncodingBitrate;
    }

    int getAudioSamplingRate() {
        return mAudioSamplingRate;
    }

    int getAudioSource() {
        return mAudioSource;
    }

    int getFileSizeInterval() {
        return mFileSizeInterval;
    }

    int getMaxDuration() {
        return mMaxDuration;
    }

    int getOutputFormat() {
        return mOutputFormat;
    }

    int getRecordingMode() {
        return mRecordingMode;
    }

    int getVideoEncoder() {
        return mVideoEncoder;
    }

    int getVideoEncodingBitrate() {
        return mVideoEncodingBitrate;
    }

    int getVideoFrameRate() {
        return mVideoFrameRate;
    }

    int getVideoHeight() {
        return mVideoHeight;
    }

    int getVideoSource() {
        return mVideoSource;
    }

    int getVideoWidth() {
        return mVideoWidth;
    }

    boolean isAudioEncodingDisabled() {
        return mIsAudioEncodingDisabled;
    }

    /**
     * Pair of bitrates for one resolution id. The Builder reads mHEVCBitrate when high efficiency
     * is requested and mAVCBitrate otherwise.
     */
    private static class VideoBitrate{
        private int mAVCBitrate;
        private int mHEVCBitrate;

        private VideoBitrate(int avcBitrate, int hevcBitrate) {
            mAVCBitrate = avcBitrate;
            mHEVCBitrate = hevcBitrate;
        }
    }

    /**
     * Collects recording parameters starting from the defaults below, and the constructor fills in
     * the resolution-dependent ones. Every setter simply overwrites a field, except
     * videoEncodingBitrate, which enforces a lower bound. Setters return nothing, so calls cannot
     * be chained.
     */
    static class Builder implements Engine.MediaRecorderProfileBuilder {

        private int mOutputFormat = DEFAULT_OUTPUT_FORMAT;
        private int mVideoEncoder = DEFAULT_VIDEO_FORMAT;
        private int mAudioEncoder = DEFAULT_AUDIO_FORMAT;
        /**
         * Width, height, video bitrate and file-size interval start at 0 and are replaced in the
         * constructor from the resolution id.
         */
        private int mVideoWidth = 0;
        private int mVideoHeight = 0;
        private int mVideoFrameRate = DEFAULT_VIDEO_FRAME_RATE;
        private int mVideoEncodingBitrate = 0;
        private int mAudioEncodingBitrate = DEFAULT_AUDIO_BITRATE;
        private int mAudioChannels = DEFAULT_AUDIO_CHANNEL;
        private int mAudioSamplingRate = DEFAULT_AUDIO_SAMPLING;
        private int mFileSizeInterval = 0;
        private int mVideoSource = DEFAULT_VIDEO_SOURCE;
        private int mMaxDuration = DEFAULT_MAX_DURATION;
        private int mRecordingMode = DEFAULT_RECORDING_MODE;
        private int mAudioSource = DEFAULT_AUDIO_SOURCE;
        private boolean mIsAudioEncodingDisabled = false;

        /**
         * Throws RuntimeException when the chosen bitrate or the file-size interval comes out as
         * 0, so any Builder that is constructed holds a non-zero bitrate and interval. Example:
         * resolution id 40 with effects off and high efficiency on gives a bitrate of 28000000 and
         * an interval of 1536000.
         */
        Builder(int resolutionId, boolean isEffectEnabled, boolean isHighEfficiency) throws RuntimeException {
            mVideoWidth = CameraResolution.getIntWidth(resolutionId);
            mVideoHeight = CameraResolution.getIntHeight(resolutionId);
            VideoBitrate videoBitrate;
            // The effect flag decides which table supplies the row; isHighEfficiency then picks
            // the column.
            if(isEffectEnabled)
                videoBitrate = EffectVideoBitrateTable.get(resolutionId);
            else
                videoBitrate = VideoBitrateTable.get(resolutionId);

            if(isHighEfficiency)
                mVideoEncodingBitrate = videoBitrate.mHEVCBitrate;
            else
                mVideoEncodingBitrate = videoBitrate.mAVCBitrate;

            // Passing 0 as the default keeps the cast from yielding null for an unlisted id, and
            // that 0 then trips the check below.
            mFileSizeInterval = (Integer) mVideoSizeIntervalTable.get(resolutionId, 0);

            if((mVideoEncodingBitrate == 0) || (mFileSizeInterval == 0))
                throw new  RuntimeException("not found bitrate and file size interval");
        }

        public void audioChannels(int audioChannels) {
            mAudioChannels = audioChannels;
        }

        public void audioEncoder(int audioEncoder) {
            mAudioEncoder = audioEncoder;
        }

        public void audioEncodingBitrate(int audioEncodingBitrate) {
            mAudioEncodingBitrate = audioEncodingBitrate;
        }

        public void audioSamplingRate(int audioSamplingRate) {
            mAudioSamplingRate = audioSamplingRate;
        }

        public void audioSource(int audioSource) {
            mAudioSource = audioSource;
        }

        /**
         * May be called more than once; each call makes a separate profile from the current field
         * values.
         */
        public MediaRecorderProfile build() {
            return new MediaRecorderProfile(this);
        }

        public void fileSizeInterval(int fileSizeInterval) {
            mFileSizeInterval = fileSizeInterval;
        }

        public void maxDuration(int maxDuration) {
            mMaxDuration = maxDuration;
        }

        public void outputFormat(int outputFormat) {
            mOutputFormat = outputFormat;
        }

        public void recordingMode(int recordingMode) {
            mRecordingMode = recordingMode;
        }

        public void videoEncoder(int videoEncoder) {
            mVideoEncoder = videoEncoder;
        }

        /**
         * Accepts any value of at least a quarter of the current bitrate, using integer division.
         * Example: with a current bitrate of 48000000 the floor is 12000000, so 11999999 throws
         * and 12000000 is stored. Because the floor follows the current value, a second call is
         * checked against the bitrate set by the first.
         */
        public void videoEncodingBitrate(int videoEncodingBitrate) throws RuntimeException {
            if(videoEncodingBitrate < mVideoEncodingBitrate/4)
                throw new RuntimeException("too little encoding bitrate");
            else
                mVideoEncodingBitrate = videoEncodingBitrate;
        }

        public void videoFrameRate(int videoFrameRate) {
            mVideoFrameRate = videoFrameRate;
        }

        /**
         * Like videoWidth, this overrides the value taken from the resolution id but leaves that
         * id's bitrate and file-size interval unchanged.
         */
        public void videoHeight(int videoHeight) {
            mVideoHeight = videoHeight;
        }

        public void videoSource(int videoSource) {
            mVideoSource = videoSource;
        }

        public void videoWidth(int videoWidth) {
            mVideoWidth = videoWidth;
        }
    }
}
