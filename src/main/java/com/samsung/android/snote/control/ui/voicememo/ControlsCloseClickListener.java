/*
 * Handles the close button of the voice memo controls. The panel is hidden first, then the voice
 * service's current work is ended: recording states go through the recorder's recordStop, and
 * playback states through the service's playStop. The pendingNoteRestore flag that
 * VoiceMemoActionHandler.addTagAt sets is consumed here to re-enable the note manager.
 */
package com.samsung.android.snote.control.ui.voicememo;

import android.view.View;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.voicememo.VoiceMemoControl;

final class ControlsCloseClickListener implements View.OnClickListener
{
    final VoiceMemoFragment fragment;

    ControlsCloseClickListener(VoiceMemoFragment voiceMemoFragment)
    {
        this.fragment = voiceMemoFragment;
    }

    @Override
    public final void onClick(View v) {
        if (this.fragment.mVoiceRecordInterface != null) {
            this.fragment.mVoiceRecordInterface.closeBtnClick();
        }
        this.fragment.hide();
        if (this.fragment.mService != null) {
            VoiceMemoControl.VoiceState playState = this.fragment.mService.getState();
            if (playState == VoiceMemoControl.VoiceState.STATE_RECORD
                	|| playState == VoiceMemoControl.VoiceState.STATE_RECORD_PAUSE) {
                // When recording, edit mode is left whenever the record interface exists, whatever
                // isEdit holds.
                this.fragment.mRecorder.recordStop();
                if (this.fragment.mVoiceRecordInterface != null) {
                    this.fragment.setEditMode(false);
                	}
            	} else {
                if (playState == VoiceMemoControl.VoiceState.STATE_PLAY
                    || playState == VoiceMemoControl.VoiceState.STATE_PLAY_PAUSE) {
                    this.fragment.mService.playStop();
                	}
                // Outside recording, the long toast and leaving edit mode happen only when isEdit
                // is set.
                if (this.fragment.isEdit) {
                    Toast.makeText(this.fragment.getActivity(), R.string.string_voice_recording_controls_closed_desc, Toast.LENGTH_LONG).show();
                    if (this.fragment.mVoiceRecordInterface != null) {
                        this.fragment.setEditMode(false);
                    	}
                	}
            	}
            // Reached only when the service is non-null; clearing the flag first means the note
            // manager is re-enabled once per pending restore.
            if (this.fragment.pendingNoteRestore) {
                this.fragment.pendingNoteRestore = false;
                this.fragment.noteManager.setEnabled(true);
            	}
        	}
    }
}
