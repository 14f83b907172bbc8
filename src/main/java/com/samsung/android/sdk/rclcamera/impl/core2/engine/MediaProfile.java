/*
 * Holds a fixed table of recording settings, one entry per supported video size, filled once in
 * the static block. Each entry pairs an H.264 video size, frame rate and bitrate with AAC audio
 * settings and MPEG-4 output. Callers find an entry by exact width and height through getProfile,
 * or read the whole table through getProfiles, which returns a read-only view. toString renders
 * one entry as a readable line.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.engine;

import android.media.MediaRecorder;
import android.media.MediaRecorder.AudioEncoder;
import android.media.MediaRecorder.VideoEncoder;

import com.samsung.android.sdk.rclcamera.impl.core2.util.ProviderUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class has defined the basic media information enough to recording with CamPro.
 */
public class MediaProfile {
    private static final String TAG = "RCL/2.1.53/" + MediaProfile.class.getSimpleName();

    /** Video resolution width. */
    public final int videoWidth;
    /** Video resolution height. */
    public final int videoHeight;
    /** Video framerate. */
    public final int videoFps;
    /** Video codec bitrate. */
    public final int videoBitrate;
    /** Video codec. */
    public final int videoEncoder;
    /** Audio sampling rate. */
    public final int audioSamplingRate;
    /** Audio codec bitrate. */
    public final int audioBitrate;
    /** Audio channel. 2 = dual channel */
    public final int audioChannel;
    /** Audio codec. */
    public final int audioEncoder;
    /** Recording file output format. 2 = MPEG4 container */
    public final int outputFormat;

    /** Supported profiles. */
    private static final ArrayList<MediaProfile> sProfiles = new ArrayList<MediaProfile>();

    static {
        // Entries run from largest to smallest size, and no two share a size, so each lookup
        // matches at most one entry. Every entry uses 30 fps, stereo AAC at 48000 Hz and 256000
        // bps, and MPEG-4 output; only size and video bitrate differ.
        sProfiles.add(new MediaProfile(
                MediaRecorder.VideoEncoder.H264, 1920, 1080, 30, 17000000,
                MediaRecorder.AudioEncoder.AAC, 2, 48000, 256000,
                MediaRecorder.OutputFormat.MPEG_4));
        sProfiles.add(new MediaProfile(
                MediaRecorder.VideoEncoder.H264, 1440, 1080, 30, 13000000,
                MediaRecorder.AudioEncoder.AAC, 2, 48000, 256000,
                MediaRecorder.OutputFormat.MPEG_4));
        sProfiles.add(new MediaProfile(
                MediaRecorder.VideoEncoder.H264, 1280, 720, 30, 12000000,
                MediaRecorder.AudioEncoder.AAC, 2, 48000, 256000,
                MediaRecorder.OutputFormat.MPEG_4));
        sProfiles.add(new MediaProfile(
                MediaRecorder.VideoEncoder.H264, 720, 480, 30, 3449000,
                MediaRecorder.AudioEncoder.AAC, 2, 48000, 256000,
                MediaRecorder.OutputFormat.MPEG_4));
        sProfiles.add(new MediaProfile(
                MediaRecorder.VideoEncoder.H264, 640, 480, 30, 3078000,
                MediaRecorder.AudioEncoder.AAC, 2, 48000, 256000,
                MediaRecorder.OutputFormat.MPEG_4));
        sProfiles.add(new MediaProfile(
                MediaRecorder.VideoEncoder.H264, 320, 240, 30, 767000,
                MediaRecorder.AudioEncoder.AAC, 2, 48000, 256000,
                MediaRecorder.OutputFormat.MPEG_4));
        // The smallest entry, 176x144, gets the lowest video bitrate in the table, 384000 bps.
        sProfiles.add(new MediaProfile(
                MediaRecorder.VideoEncoder.H264, 176, 144, 30, 384000,
                MediaRecorder.AudioEncoder.AAC, 2, 48000, 256000,
                MediaRecorder.OutputFormat.MPEG_4));
    }

    /**
     * MediaProfile class constructor.
     */
    private MediaProfile(
            int videoEncoder, int videoWidth, int videoHeight, int videoFps, int videoBitrate,
            int audioEncoder, int audioChannel, int audioSamplingRate, int audioBitrate,
            int outputFormat) {
        // The constructor takes the encoder before the size and audio channels before the sampling
        // rate, which differs from the field order, so new entries must follow the parameter
        // order.
        this.videoEncoder = videoEncoder;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.videoFps = videoFps;
        this.videoBitrate = videoBitrate;
        this.audioEncoder = audioEncoder;
        this.audioChannel = audioChannel;
        this.audioSamplingRate = audioSamplingRate;
        this.audioBitrate = audioBitrate;
        this.outputFormat = outputFormat;
    }

    /**
     * Get MediaProfile instance from the given params.
     *
     * @param videoSize with height, width
     * @return The match profile instance.
     * @throws IllegalArgumentException if does not matching videoSize
     */
    public static MediaProfile getProfile(ProviderUtil.Size videoSize) {
        // The scan compares both dimensions exactly, with no scaling or nearest match. For
        // example, 1440x1080 returns the second entry at 13000000 bps, while the swapped 1080x1440
        // matches nothing. A null videoSize throws NullPointerException at the first width() call.
        for (MediaProfile profile : sProfiles) {
            if (profile.videoWidth == videoSize.width() &&
                    profile.videoHeight == videoSize.height()) {
                return profile;
            }
        }
        // Any size outside the table ends here, so callers must pass a listed size or catch the
        // exception.
        throw new IllegalArgumentException("No matching MediaProfile for given parameter: " +
                videoSize.toString());
    }

    /**
     * @return All available profiles list.
     */
    public static List<MediaProfile> getProfiles() {
        // The wrapper stops callers from adding or removing entries. The entries themselves cannot
        // change, because every field is a final int.
        return Collections.unmodifiableList(sProfiles);
    }

    /**
     * Return the stringifyed MediaProfile.
     *
     * @return The string representation of MediaProfile.
     */
    @Override
    public String toString() {
        // For the first table entry this builds "Video 1920x1080@30 17000000bps with H.264 codec,
        // Audio 48000Hz 256000bps 2Ch with AAC codec".
        StringBuilder s = new StringBuilder();
        s.append("Video ").append(videoWidth).append("x")
                .append(videoHeight).append("@").append(videoFps).append(" ")
                .append(videoBitrate).append("bps");
        // A codec constant outside the listed cases prints as unknown codec and does not throw.
        switch (videoEncoder) {
            case VideoEncoder.H263:
                s.append(" with H.263 codec, ");
                break;
            case VideoEncoder.H264:
                s.append(" with H.264 codec, ");
                break;
            default:
                s.append(" with unknown codec, ");
                break;
        }
        s.append("Audio " + audioSamplingRate + "Hz " + audioBitrate + "bps "
                + audioChannel + "Ch");
        switch (audioEncoder) {
            case AudioEncoder.AMR_NB:
                s.append(" with AMR_NB codec");
                break;
            case AudioEncoder.AAC:
                s.append(" with AAC codec");
                break;
            default:
                s.append(" with unknown codec");
                break;
        }
        return s.toString();
    }
}
