package com.samsung.android.snote.control.core.sound;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.samsung.android.snote.R;

/**
 * Static helpers that play short UI sounds and haptic patterns through one shared SoundPool and
 * vibrator.
 */
public final class FeedbackPlayer {
    /** Sound ID */
    private static int soundId = 0;
    
    /** Sound Pool */
    private static SoundPool soundPool;

    /** Vibrator */
    private static Vibrator vibrator;

    /**
     * Plays the snote_add_delete sound.
     */
    public static void playAddDelete(Context context) {
        if (soundPool == null) {
            // The pool is created lazily with room for a single stream and is reused by every play
            // method until release() clears it.
            soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
        }

        // soundId is overwritten on every call, so it only refers to the most recent load.
        // The sample is played and then unloaded once its load completes, so each call loads the
        // resource again.
        loadAndPlay(context, R.raw.snote_add_delete, 10);
    }

    /**
     * Vibrate with byte array
     */
    @SuppressLint("ServiceCast")
    public static void vibrate(Context context, byte[] pattern) {
        if (vibrator == null) {
            // The vibrator is looked up once and kept for later calls; a null result is checked
            // again on each call.
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }

        try {
            if (vibrator != null) {
                // The device's haptic-pattern player is not on the platform, so a short vibration
                // at the default strength stands in for the pattern.
                vibrator.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays the snote_arrange_notes sound.
     */
    public static void playArrangeNotes(Context context) {
        if (soundPool == null) {
            soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
        }

        loadAndPlay(context, R.raw.snote_arrange_notes, 10);
        // Vibration starts after the sound has been requested, so both run together.
        vibrate(context, ArrangeNotesVibration.pattern);
    }

    /**
     * Plays the snote_lock_bounce sound.
     */
    public static void playLockBounce(Context context) {
        if (soundPool == null) {
            soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
        }

        // These methods pass volumes of 1 where playAddDelete and playArrangeNotes pass 10.
        loadAndPlay(context, R.raw.snote_lock_bounce, 1);
        vibrate(context, BounceVibration.pattern);
    }

    /**
     * Plays the snote_dragdown_preview_open sound.
     */
    public static void playDragdownPreviewOpen(Context context) {
        if (soundPool == null) {
            soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
        }

        loadAndPlay(context, R.raw.snote_dragdown_preview_open, 1);
    }

    /**
     * Plays the snote_dragup_preview_close sound.
     */
    public static void playDragupPreviewClose(Context context) {
        if (soundPool == null) {
            soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
        }

        loadAndPlay(context, R.raw.snote_dragup_preview_close, 1);
    }

    /**
     * Plays the snote_dragdown_bounce sound.
     */
    public static void playDragdownBounce(Context context) {
        if (soundPool == null) {
            soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
        }

        loadAndPlay(context, R.raw.snote_dragdown_bounce, 1);
        vibrate(context, BounceVibration.pattern);
    }

    /**
     * Plays the select sound.
     */
    public static void playSelect(Context context) {
        if (soundPool == null) {
            soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
        }

        loadAndPlay(context, R.raw.select, 1);
    }

    private static void loadAndPlay(Context context, int resId, final float volume) {
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                if (status == 0) {
                    pool.play(sampleId, volume, volume, 0, 0, 1);
                }
                pool.unload(sampleId);
            }
        });
        soundId = soundPool.load(context, resId, 10000);
    }

    /**
     * Releases sound pool resource.
     */
    public static void release() {
        if (soundPool != null) {
            soundPool.release();
            // Nulling the field lets the next play call build a new pool instead of using a
            // released one.
            soundPool = null;
        }
    }
}
