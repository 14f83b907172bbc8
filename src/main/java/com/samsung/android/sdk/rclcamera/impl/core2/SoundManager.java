/*
 * Plays camera sounds through two players: a SoundPool holding the recording start and stop
 * samples, and a MediaActionSound whose shutter click serves every other sound id. initialize
 * creates both and starts loading; playSound calls it lazily, and release frees both, so a later
 * play builds them again. SoundPool loads asynchronously, so a play issued before its sample is
 * ready is remembered and started from the load-complete callback. The audio focus calls share one
 * listener that only logs changes.
 */
package com.samsung.android.sdk.rclcamera.impl.core2;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaActionSound;
import android.media.SoundPool;
import android.util.Log;

import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.CameraContext;

import java.util.EnumMap;
import java.util.Map;

/**
 * Plays the camera's sounds and holds the audio focus for the camera: the recording start and
 * stop sounds from the library's raw resources, the shutter sounds from the platform's camera
 * sounds.
 */
class SoundManager {
    private static final String TAG = "RCL/2.1.53/" + SoundManager.class.getSimpleName();

    private final CameraContext mCameraContext;
    private final AudioManager mAudioManager;
    /**
     * Sample ids returned by load, keyed by sound; only the two recording sounds get an entry.
     */
    private final Map<CameraContext.SoundId, Integer> mSoundIds = new EnumMap<>(CameraContext.SoundId.class);
    /**
     * Stream id of the latest play of each sound, kept so that stopSound can stop it.
     */
    private final Map<CameraContext.SoundId, Integer> mStreamIds = new EnumMap<>(CameraContext.SoundId.class);
    private final AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            Log.d(TAG, "onAudioFocusChange " + focusChange);
        }
    };
    private SoundPool mSoundPool;
    private MediaActionSound mActionSound;
    private float mLeftVolume = 1.0f;
    private float mRightVolume = 1.0f;
    /**
     * The sound whose play returned 0 and should start once its sample finishes loading; only the
     * latest such sound is kept.
     */
    private CameraContext.SoundId mPendingSoundId;

    SoundManager(CameraContext cameraContext) {
        mCameraContext = cameraContext;
        mAudioManager = (AudioManager) cameraContext.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    void initialize() {
        // Already initialized; going on would load the samples a second time.
        if (mSoundPool != null) {
            return;
        }
        Context context = mCameraContext.getApplicationContext();
        // At most two streams play at once, tagged as sonification so that the system handles them
        // as UI sounds.
        mSoundPool = new SoundPool.Builder().setMaxStreams(2).setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build()).build();
        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Status 0 means the load succeeded; the sample must belong to the pending sound,
                // so the load of the other sample does not start it.
                if (status == 0 && mPendingSoundId != null
                        && Integer.valueOf(sampleId).equals(mSoundIds.get(mPendingSoundId))) {
                    mStreamIds.put(mPendingSoundId, soundPool.play(sampleId, mLeftVolume, mRightVolume, 1, 0, 1.0f));
                    mPendingSoundId = null;
                }
            }
        });
        mSoundIds.put(CameraContext.SoundId.RECORDING_START, mSoundPool.load(context, R.raw.__cp__cam_start, 1));
        mSoundIds.put(CameraContext.SoundId.RECORDING_STOP, mSoundPool.load(context, R.raw.__cp__cam_stop, 1));
        mActionSound = new MediaActionSound();
        mActionSound.load(MediaActionSound.SHUTTER_CLICK);
    }

    void release() {
        if (mSoundPool != null) {
            mSoundPool.release();
            mSoundPool = null;
        }
        if (mActionSound != null) {
            mActionSound.release();
            mActionSound = null;
        }
        mSoundIds.clear();
        mStreamIds.clear();
        mPendingSoundId = null;
    }

    /** Sounds without their own resource fall back to the platform's shutter click. */
    void playSound(CameraContext.SoundId soundId, int volume) {
        if (mSoundPool == null) {
            initialize();
        }
        Integer id = mSoundIds.get(soundId);
        if (id != null) {
            int streamId = mSoundPool.play(id, mLeftVolume, mRightVolume, 1, 0, 1.0f);
            mStreamIds.put(soundId, streamId);
            // SoundPool.play returns 0 when it cannot start, as while the sample is still loading,
            // so the sound is marked pending for the load callback; a successful play clears any
            // earlier pending sound.
            mPendingSoundId = streamId == 0 ? soundId : null;
        } else {
            mActionSound.play(MediaActionSound.SHUTTER_CLICK);
        }
    }

    void stopSound(CameraContext.SoundId soundId) {
        // Clearing the pending mark keeps a sample that finishes loading later from starting a
        // sound that was already stopped.
        if (soundId == mPendingSoundId) {
            mPendingSoundId = null;
        }
        Integer streamId = mStreamIds.remove(soundId);
        if (streamId != null && mSoundPool != null) {
            mSoundPool.stop(streamId);
        }
    }

    /** Sends the sound to the side of the speakers that the device's top points away from. */
    void switchAudioChannelDirection(int orientation) {
        // Orientation 90 halves the left channel and 270 the right; any other value, such as 0 or
        // 180, plays both at full volume. Only plays made after this call use the new values.
        mLeftVolume = orientation == 90 ? 0.5f : 1.0f;
        mRightVolume = orientation == 270 ? 0.5f : 1.0f;
    }

    void requestAudioFocus() {
        // The listener only logs focus changes, so losing focus does not stop or pause any sound.
        mAudioManager.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    void requestTransientAudioFocus() {
        mAudioManager.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    void abandonAudioFocus() {
        mAudioManager.abandonAudioFocus(mAudioFocusListener);
    }
}
