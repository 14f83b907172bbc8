/*
 * Cancels the recording in progress when clicked. It clears the note selection and stops the voice
 * UI, then cancels through the recorder's service and shows a short cancelled toast. It then
 * removes the recorder timer, runs the close-button handling and finally stops the recorder.
 */
package com.samsung.android.snote.control.ui.voicememo;

import android.view.View;
import android.widget.Toast;

import com.samsung.android.snote.R;

final class CancelRecordClickListener implements View.OnClickListener
{
    final VoiceMemoFragment fragment;

    CancelRecordClickListener(VoiceMemoFragment voiceMemoFragment)
    {
        this.fragment = voiceMemoFragment;
    }

    @Override
    public final void onClick(View v)
    {
        this.fragment.noteManager.clearSelection();
        this.fragment.mVoiceRecordInterface.voiceStop();
        VoiceMemoRecorder recordControls = this.fragment.mRecorder;
        recordControls.mService.recordCancel();
        Toast.makeText(recordControls.mContext, R.string.string_recording_cancelled, Toast.LENGTH_SHORT).show();
        recordControls.recorderTimerRemove();
        this.fragment.mVoiceRecordInterface.closeBtnClick();
        recordControls.stopRecord();
    }
}
