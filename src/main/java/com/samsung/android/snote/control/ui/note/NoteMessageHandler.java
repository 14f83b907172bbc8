/*
 * Handles three messages for NoteActivity. Message 1 takes a new default pen name in obj and
 * updates the writing sound source, the sound thickness and the haptic level. Message 2 sets
 * pen-only mode from arg1. Message 3 takes a new pen size in obj as a Float and updates the sound
 * thickness. Other codes are ignored.
 */
package com.samsung.android.snote.control.ui.note;

import android.os.Handler;
import android.os.Message;

import com.samsung.android.snote.control.core.audio.ProAudioManager;
import com.samsung.android.snote.control.core.audio.SmpsAudioManager;
import com.samsung.android.snote.control.core.note.settings.CanvasHelper;
import com.samsung.android.snote.library.log.Logger;

final class NoteMessageHandler extends Handler {

    final NoteActivity noteActivity;

    NoteMessageHandler(final NoteActivity noteActivity) {
        this.noteActivity = noteActivity;
    }

    @Override
    public final void handleMessage(final Message message) {

        switch (message.what) {
            // Message 1 carries a new default pen name. It updates the writing sound source, the
            // thickness ratio and the haptic intensity for that pen.
            case 1:
                // A message 1 with a null obj changes nothing.
                if (message.obj != null) {
                    this.noteActivity.defaultPenName = (String) message.obj;

                    if (this.noteActivity.audioPlayer != null && this.noteActivity.defaultPenName != null) {
                        final SmpsAudioManager player = this.noteActivity.audioPlayer;
                        int index = this.noteActivity
                                .getAudioSrc(this.noteActivity.defaultPenName);
                        // Mode 2 sends the text command S followed by the index, such as S 4, and
                        // records the index. Mode 1 records the index only when set_src returns 0.
                        // Any other mode, or a missing player, leaves the index unchanged.
                        if (player.mode == 2 && player.proAudio != null) {
                            ProAudioManager.sendCommand("S " + Integer.toString(index));
                            player.index = index;
                        } else if (player.mode == 1 && player.smps != null) {
                            int ret = player.smps.set_src(index);
                            if (ret == 0) {
                                player.index = index;
                            }
                        }

                        // The thickness update is skipped while the activity's note is null.
                        if (this.noteActivity.note != null) {
                            // Scale the writing sound by the current pen size relative to the pen's thickness.
                            final CanvasHelper canvasHelper = this.noteActivity.canvasManager;
                            float width;
                            if (canvasHelper.canvasView != null
                                    && canvasHelper.canvasView.getPenSettingInfo() != null) {
                                width = canvasHelper.canvasView.getPenSettingInfo().size;
                            } else {
                                Logger.e("CanvasHelper", "getPenSettingInfo() is null");
                                // Without pen settings the width is 0, which gives a ratio of 0.
                                width = 0.0F;
                            }
                            // Example: a pen size of 10 and a pen thickness of 5 give a ratio of
                            // 2.0.
                            double ratio = width / this.noteActivity
                                    .getThickness(this.noteActivity.defaultPenName);
                            this.noteActivity.audioPlayer
                                    .setThickness(ratio);
                        }
                    }

                    if (this.noteActivity.mHapticService != null
                            && this.noteActivity.defaultPenName != null) {
                        // Haptic intensity follows the same pen name, even when there is no audio
                        // player.
                        this.noteActivity.mHapticService.setIntensityLevel(this.noteActivity
                                .convertPenNameToHapticIntensity(this.noteActivity.defaultPenName));
                    }
                }
            break;
            case 2:
                // Only an arg1 of 1 enables pen-only mode; any other value turns it off.
                this.noteActivity.active = message.arg1 == 1;

                if (this.noteActivity.mNoteCanvas != null) {
                    this.noteActivity.mNoteCanvas.setPenOnlyMode(this.noteActivity.active);
                }
            break;
            case 3:
                if (message.obj != null) {
                    if (this.noteActivity.audioPlayer != null && this.noteActivity.defaultPenName != null) {
                        // obj must be a Float, and it is divided by the current default pen's
                        // thickness, as in message 1.
                        double ratio = (Float) message.obj / this.noteActivity
                                .getThickness(this.noteActivity.defaultPenName);

                        this.noteActivity.audioPlayer.setThickness(ratio);
                    }
                }
            break;
        }
    }
}
