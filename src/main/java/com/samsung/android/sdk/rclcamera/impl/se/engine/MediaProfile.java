/*
 * Holds a fixed table of seven recording profiles and finds the one whose video size matches a
 * requested size. Each profile pairs an H.264 video size, frame rate and bitrate with AAC audio
 * settings and an MPEG-4 output format; the static block builds the table once when the class
 * loads. getProfile is the lookup by width and height, getProfiles exposes the whole table
 * read-only, and toString turns one profile into a readable line for logs.
 */
package com.samsung.android.sdk.rclcamera.impl.se.engine;

import android.media.MediaRecorder;

import com.samsung.android.sdk.rclcamera.impl.se.util.ProviderUtil$Size;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MediaProfile {

    private static final String TAG = "RCL/2.0.64/" + MediaProfile.class.getSimpleName();
    /**
     * Filled only by the static block below and never changed afterwards, so the list and the
     * views handed out by getProfiles keep the same seven entries in the same order.
     */
    private static final ArrayList<MediaProfile> sProfiles = new ArrayList<MediaProfile>();

    public final int audioBitrate;
    public final int audioChannel;
    public final int audioEncoder;
    public final int audioSamplingRate;
    public final int outputFormat;
    public final int videoBitrate;
    public final int videoEncoder;
    public final int videoFps;
    public final int videoHeight;
    public final int videoWidth;

    static {
        MediaProfile p;

        // Entries run from largest to smallest frame; all seven use 30 fps, 2-channel 48000 Hz AAC
        // at 256000 bps and MPEG_4 output, and differ only in size and video bitrate. Each
        // width/height pair appears once, so a lookup can match at most one entry.
        p = new MediaProfile(MediaRecorder.VideoEncoder.H264,
                1920, 1080, 30, 17000000,
                MediaRecorder.AudioEncoder.AAC, 2, 48000, 256000,
                MediaRecorder.OutputFormat.MPEG_4);
        sProfiles.add(p);
        p = new MediaProfile(MediaRecorder.VideoEncoder.H264,
                1440, 1080, 30, 13000000,
                MediaRecorder.AudioEncoder.AAC, 2, 48000, 256000,
                MediaRecorder.OutputFormat.MPEG_4);
        sProfiles.add(p);
        p = new MediaProfile(MediaRecorder.VideoEncoder.H264,
                1280, 720, 30, 12000000,
                MediaRecorder.AudioEncoder.AAC, 2, 48000, 256000,
                MediaRecorder.OutputFormat.MPEG_4);
        sProfiles.add(p);
        p = new MediaProfile(MediaRecorder.VideoEncoder.H264,
                720, 480, 30, 3449000,
                MediaRecorder.AudioEncoder.AAC, 2, 48000, 256000,
                MediaRecorder.OutputFormat.MPEG_4);
        sProfiles.add(p);
        p = new MediaProfile(MediaRecorder.VideoEncoder.H264,
                640, 480, 30, 3078000,
                MediaRecorder.AudioEncoder.AAC, 2, 48000, 256000,
                MediaRecorder.OutputFormat.MPEG_4);
        sProfiles.add(p);
        p = new MediaProfile(MediaRecorder.VideoEncoder.H264,
                320, 240, 30, 767000,
                MediaRecorder.AudioEncoder.AAC, 2, 48000, 256000,
                MediaRecorder.OutputFormat.MPEG_4);
        sProfiles.add(p);
        p = new MediaProfile(MediaRecorder.VideoEncoder.H264,
                176, 144, 30, 384000,
                MediaRecorder.AudioEncoder.AAC, 2, 48000, 256000,
                MediaRecorder.OutputFormat.MPEG_4);
        sProfiles.add(p);

    }

    private MediaProfile(int videoEncoder,
            int videoWidth, int videoHeight,
            int videoFps, int videoBitrate,
            int audioEncoder, int audioChannel,
            int audioSamplingRate, int audioBitrate,
            int outputFormat) {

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
     * Scans the table in order and returns the entry whose width and height both equal the size's;
     * 1280x720 returns the third entry with 12000000 bps. Orientation matters: 720x1280 matches
     * nothing, and neither does any size missing from the table, so the call throws
     * IllegalArgumentException instead of returning null.
     */
    public static MediaProfile getProfile(ProviderUtil$Size size) {
        for (MediaProfile profile : sProfiles) {
            if (profile.videoWidth == size.width()
                    && profile.videoHeight == size.height()) {
                return profile;
            }
        }
        throw new IllegalArgumentException(
                "No matching MediaProfile for given parameter: " + size.toString());
    }

    /**
     * Returns a read-only view over the table; callers that try to add or remove entries get
     * UnsupportedOperationException.
     */
    public static List<MediaProfile> getProfiles() {
        return Collections.unmodifiableList(sProfiles);
    }

    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();

        // The first profile prints as "Video 1920x1080@30 17000000bps with H.264 codec, Audio
        // 48000Hz 256000bps 2Ch with AAC codec".
        sb.append("Video " + videoWidth + "x" + videoHeight + "@" + videoFps + " " + videoBitrate + "bps");
        // Only H.264 and H.263 get their own names; any other encoder constant prints as unknown,
        // and the audio switch below works the same way with AAC and AMR_NB.
        switch (videoEncoder) {
            case MediaRecorder.VideoEncoder.H264:
                sb.append(" with H.264 codec, ");
                break;
            case MediaRecorder.VideoEncoder.H263:
                sb.append(" with H.263 codec, ");
                break;
            default:
                sb.append(" with unknown codec, ");
        }
        sb.append("Audio " + audioSamplingRate + "Hz " + audioBitrate + "bps " + audioChannel + "Ch");
        switch (audioEncoder) {
            case MediaRecorder.AudioEncoder.AAC:
                sb.append(" with AAC codec");
                break;
            case MediaRecorder.AudioEncoder.AMR_NB:
                sb.append(" with AMR_NB codec");
                break;
            default:
                sb.append(" with unknown codec");
        }
        return sb.toString();
    }
}
