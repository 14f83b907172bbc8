/*
 * Builds the note activity's pen-sound player on a worker thread. It creates a SmpsAudioManager
 * and, when a ProAudioManager is attached, waits for its initialisation, starting the processor
 * only if that manager reports itself active. On success it registers one sound source per pen
 * type from the system pen-sound data files and tunes each one. On failure it resets the manager,
 * drops its references and clears activity.audioPlayer so callers find no player. Either way the
 * optional completion listener fires last, on this thread, with an empty argument array.
 */
package com.samsung.android.snote.control.ui.note;

import com.samsung.android.snote.control.core.audio.ProAudioManager;
import com.samsung.android.snote.control.core.audio.SmpsAudioManager;
import com.samsung.android.snote.control.core.init.EventCallback;
import com.samsung.android.snote.library.log.Logger;

public final class AudioLoaderThread extends Thread {

    /**
     * Must be set before start(); run() dereferences it without a check.
     */
    NoteActivity activity;
    /**
     * Optional; when null, run() ends without notifying anyone.
     */
    private EventCallback completionListener;

    @Override
    public final void run() {
        super.run();
        activity.audioPlayer = new SmpsAudioManager(NoteActivity.instance);
        if (activity.audioPlayer != null) {
            SmpsAudioManager manager = activity.audioPlayer;
            if (manager.proAudio != null) {
                // Waits for ProAudioManager to finish initialising before its static active flag
                // is read below.
                ProAudioManager.awaitInit();
            }
            // 1 when the processor was started, 0 otherwise; it chooses between registering
            // sources and tearing the manager down.
            int started;
            if (manager.proAudio != null ? ProAudioManager.active : false) {
                manager.mode = -1;
                if (manager.proAudio != null) {
                    manager.mode = 2;
                    ProAudioManager.activateProcessor();
                    String s = "I " + Integer.toString(44100) + " " + Integer.toString(2);
                    // With the constant branch the command reads "I 44100 2 0 <bufferSize>
                    // <bufferCount>", e.g. "I 44100 2 0 512 4" for a buffer size of 512 and a
                    // count of 4.
                    ProAudioManager.sendCommand((false ? s + " 1 " : s + " 0 ")
                            + Integer.toString(manager.bufferSize) + " " + Integer.toString(manager.bufferCount));
                    manager.updateVolume();
                    Logger.info("SmpsAudioManager", "Running with ProfessionalAudio...");
                    // Marks the manager as running, which the teardown path checks before its
                    // extra reset.
                    manager.started = true;
                    started = 1;
                } else {
                    manager.reset();
                    started = 0;
                }
            } else {
                started = 0;
            }
            if (started != 0) {
                // Pencil and ink pen share one data file, brush and Chinese brush another, marker
                // and highlighter a third; each result still goes into its own activity field, and
                // the other pen type uses two files.
                activity.penTypePencil = activity.audioPlayer.registerSource(null, "/system/media/audio/pensounds/snotedata1.dat", null);
                activity.penTypeMarker = activity.audioPlayer.registerSource(null, "/system/media/audio/pensounds/snotedata3.dat", null);
                activity.penTypeInkPen = activity.audioPlayer.registerSource(null, "/system/media/audio/pensounds/snotedata1.dat", null);
                activity.penTypeBrush = activity.audioPlayer.registerSource(null, "/system/media/audio/pensounds/snotedata2.dat", null);
                activity.penTypeChineseBrush = activity.audioPlayer.registerSource(null, "/system/media/audio/pensounds/snotedata2.dat", null);
                activity.penTypeHighlighter = activity.audioPlayer.registerSource(null, "/system/media/audio/pensounds/snotedata3.dat", null);
                activity.penTypeOther = activity.audioPlayer.registerSource("/system/media/audio/pensounds/snotedatae1.dat", "/system/media/audio/pensounds/snotedatae2.dat", null);
                // Only the eighth to eleventh arguments vary: pencil and ink pen get 0.6 and 0.8,
                // marker and highlighter 0.6 and 0.5, both brushes 0.4 and 0.4, and the other pen
                // type also sets the ninth and eleventh (0.8, 0.4, 0.9, 0.8).
                activity.audioPlayer.setTuneSet(activity.penTypePencil, -1.0D, -1.0D, 0, -1.0D, 0, -1.0D, -1.0D, 0.59999999999999998D, -1D, 0.80000000000000004D, -1D);
                activity.audioPlayer.setTuneSet(activity.penTypeInkPen, -1D, -1D, 0, -1D, 0, -1D, -1D, 0.59999999999999998D, -1D, 0.80000000000000004D, -1D);
                activity.audioPlayer.setTuneSet(activity.penTypeMarker, -1D, -1D, 0, -1D, 0, -1D, -1D, 0.59999999999999998D, -1D, 0.5D, -1D);
                activity.audioPlayer.setTuneSet(activity.penTypeBrush, -1D, -1D, 0, -1D, 0, -1D, -1D, 0.40000000000000002D, -1D, 0.40000000000000002D, -1D);
                activity.audioPlayer.setTuneSet(activity.penTypeChineseBrush, -1D, -1D, 0, -1D, 0, -1D, -1D, 0.40000000000000002D, -1D, 0.40000000000000002D, -1D);
                activity.audioPlayer.setTuneSet(activity.penTypeHighlighter, -1D, -1D, 0, -1D, 0, -1D, -1D, 0.59999999999999998D, -1D, 0.5D, -1D);
                activity.audioPlayer.setTuneSet(activity.penTypeOther, -1D, -1D, 0, -1D, 0, -1D, -1D, 0.80000000000000004D, 0.40000000000000002D, 0.90000000000000002D, 0.80000000000000004D);
            } else {
                // After reset(), the manager is reset again only if it had started; then its audio
                // manager, processor, gains and smps references are nulled and the activity's
                // player field is cleared.
                activity.audioPlayer.reset();
                SmpsAudioManager released = activity.audioPlayer;
                if (released.started) {
                    released.reset();
                }
                released.audioManager = null;
                released.proAudio = null;
                released.started = false;
                released.gains = null;
                released.smps = null;
                activity.audioPlayer = null;
            }
        }
        // Runs on this worker thread, not the UI thread, whether or not the player started.
        if (completionListener != null)
            completionListener.onEvent(new Object[0]);
    }
}
