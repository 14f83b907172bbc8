/*
 * Holds a fixed table of recording settings and looks up the one whose width and height equal a
 * preview size. The static block fills the list once when the class loads, and the private
 * constructor keeps other code from making profiles, so getProfile and getProfiles always see
 * these seven entries. toString renders a profile's video and audio settings as readable text.
 */
package com.samsung.android.sdk.rclcamera.impl.sdl.engine;

import android.media.MediaRecorder;

import com.samsung.android.sdk.rclcamera.impl.sdl.util.ProviderUtil.Size;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MediaProfile {
    private static final String TAG = "RCL/2.0.64/" + MediaProfile.class.getSimpleName();
    /**
     * Filled only by the static block, ordered from the largest frame size to the smallest.
     */
    private static final ArrayList<MediaProfile> sProfiles = new ArrayList<>();
    public final int videoEncoder;
    public final int videoWidth;
    public final int videoHeight;
    public final int videoFps;
    /**
     * Bits per second; for example 17 * 1000 * 1000 gives 17,000,000 for the 1920x1080 entry.
     */
    public final int videoBitrate;
    public final int audioEncoder;
    public final int audioChannel;
    public final int audioSamplingRate;
    public final int audioBitrate;
    public final int outputFormat;

    static {
        // Every entry uses H.264 video at 30 fps with 2-channel AAC audio at 48000 Hz and 256000
        // bps in an MPEG-4 container; only the frame size and video bitrate differ.
        sProfiles.add(new MediaProfile(MediaRecorder.VideoEncoder.H264, 1920, 1080, 30, 17 * 1000 * 1000, MediaRecorder.AudioEncoder.AAC, 2, 48000, 256 * 1000, MediaRecorder.OutputFormat.MPEG_4));
        sProfiles.add(new MediaProfile(MediaRecorder.VideoEncoder.H264, 1440, 1080, 30, 13 * 1000 * 1000, MediaRecorder.AudioEncoder.AAC, 2, 48000, 256 * 1000, MediaRecorder.OutputFormat.MPEG_4));
        sProfiles.add(new MediaProfile(MediaRecorder.VideoEncoder.H264, 1280, 720, 30, 12 * 1000 * 1000, MediaRecorder.AudioEncoder.AAC, 2, 48000, 256 * 1000, MediaRecorder.OutputFormat.MPEG_4));
        sProfiles.add(new MediaProfile(MediaRecorder.VideoEncoder.H264, 720, 480, 30, 3449 * 1000, MediaRecorder.AudioEncoder.AAC, 2, 48000, 256 * 1000, MediaRecorder.OutputFormat.MPEG_4));
        sProfiles.add(new MediaProfile(MediaRecorder.VideoEncoder.H264, 640, 480, 30, 3078 * 1000, MediaRecorder.AudioEncoder.AAC, 2, 48000, 256 * 1000, MediaRecorder.OutputFormat.MPEG_4));
        sProfiles.add(new MediaProfile(MediaRecorder.VideoEncoder.H264, 320, 240, 30, 767 * 1000, MediaRecorder.AudioEncoder.AAC, 2, 48000, 256 * 1000, MediaRecorder.OutputFormat.MPEG_4));
        sProfiles.add(new MediaProfile(MediaRecorder.VideoEncoder.H264, 176, 144, 30, 384 * 1000, MediaRecorder.AudioEncoder.AAC, 2, 48000, 256 * 1000, MediaRecorder.OutputFormat.MPEG_4));
    }

    private MediaProfile(int videoEncoder, int w, int h, int videoFps, int videoBitrate, int audioEncoder, int channel, int audioSamplingRate, int audioBitrate, int outputFormat) {
        this.videoEncoder = videoEncoder;
        this.videoWidth = w;
        this.videoHeight = h;
        this.videoFps = videoFps;
        this.videoBitrate = videoBitrate;
        this.audioEncoder = audioEncoder;
        this.audioChannel = channel;
        this.audioSamplingRate = audioSamplingRate;
        this.audioBitrate = audioBitrate;
        this.outputFormat = outputFormat;
    }

    /**
     * Compares width and height exactly, so a 1920x1088 preview matches nothing while 1440x1080
     * returns the second entry; with no match it throws IllegalArgumentException naming the size
     * instead of returning null.
     */
    public static MediaProfile getProfile(Size previewSize) {

        for (MediaProfile profile : sProfiles) {
            if (profile.videoWidth == previewSize.width() && profile.videoHeight == previewSize.height()) {
                return profile;
            }
        }

        throw new IllegalArgumentException("No matching MediaProfile for given parameter: " + previewSize.toString());
    }

    /**
     * Wraps the shared list in a read-only view, so callers can iterate over it but add or remove
     * throws UnsupportedOperationException.
     */
    public static List<MediaProfile> getProfiles() {
        return Collections.unmodifiableList(sProfiles);
    }

    /**
     * For the 1280x720 entry this yields "Video 1280x720@30 12000000bps with H.264 codec, Audio
     * 48000Hz 256000bps 2Ch with AAC codec"; DEFAULT and any unlisted encoder are both reported as
     * unknown.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("Video " + videoWidth + "x" + videoHeight + "@" + videoFps + " " + videoBitrate + "bps");

        switch (videoEncoder) {
        case MediaRecorder.VideoEncoder.H263:
            sb.append(" with H.263 codec, ");
            break;

        case MediaRecorder.VideoEncoder.H264:
            sb.append(" with H.264 codec, ");
            break;

        case MediaRecorder.VideoEncoder.DEFAULT:
            // Fall-through intentional
        default:
            sb.append(" with unknown codec, ");
        }

        sb.append("Audio " + audioSamplingRate + "Hz " + audioBitrate + "bps " + audioChannel + "Ch");

        switch (audioEncoder) {
        case MediaRecorder.AudioEncoder.AMR_NB:
            sb.append(" with AMR_NB codec");
            break;

        case MediaRecorder.AudioEncoder.AAC:
            sb.append(" with AAC codec");
            break;

        case MediaRecorder.AudioEncoder.DEFAULT:
            // fall-through intentional
        default:
            sb.append(" with unknown codec");
        }

        return sb.toString();
    }
}
