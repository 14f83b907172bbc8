/*
 * Recording panel for voice memos. It inflates the recorder layout, handles taps on start, stop,
 * pause/resume, voice tag and import, and switches between the idle and recording layouts based on
 * the VoiceMemoService state. The constructor leaves voiceMemoService and host null, so the caller
 * must set both before updateView or any tap. Decisions that belong to the surrounding screen,
 * such as accepting a tag or stopping all playback, go through the VoiceMemoCallback host. While
 * recording, VoiceRecorderTimerHandler updates recordTimeText every 100 ms; this view starts that
 * loop on start or resume and removes message 0 on pause or stop.
 */
package com.samsung.android.snote.control.ui.voicememo;

import android.Manifest;
import android.app.enterprise.RestrictionPolicy;
import android.content.Context;
import android.media.AudioManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.voicememo.VoiceData;
import com.samsung.android.snote.control.core.voicememo.VoiceMemoControl.VoiceState;
import com.samsung.android.snote.control.core.voicememo.VoiceMemoService;
import com.samsung.android.snote.library.appinfo.CommonUtils;

public final class VoiceRecorderView
	implements View.OnClickListener {
	Context context;
	VoiceMemoCallback host;
	RelativeLayout recordLayout;
	LinearLayout recordingLayout;
	LinearLayout rootLayout;
	ImageButton pauseResumeButton;
	RelativeLayout recordStartButton;
	ImageButton recordStopButton;
	TextView recordTimeText;
	private Toast toast;

	/**
	 * Final and created with the view; its messages point back here only weakly.
	 */
	final VoiceRecorderTimerHandler timerHandler = new VoiceRecorderTimerHandler(this);
	VoiceMemoService voiceMemoService;
	ImageButton voiceTagButton;
	RelativeLayout importButton;


	public VoiceRecorderView(Context context) {


		this.context = context;

		LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so whoever hosts this view must add rootLayout to its
		// hierarchy.
		rootLayout = (LinearLayout)inflater.inflate(R.layout.voicememo_recorder, null);
		recordLayout = (RelativeLayout)rootLayout.findViewById(R.id.record_layout);
		recordingLayout = (LinearLayout)rootLayout.findViewById(R.id.recording_layout);
		recordTimeText = (TextView)rootLayout.findViewById(R.id.recordTime);
		recordStartButton = (RelativeLayout)rootLayout.findViewById(R.id.recordStartBtn);
		recordStopButton = (ImageButton)rootLayout.findViewById(R.id.recordStopBtn);
		pauseResumeButton = (ImageButton)rootLayout.findViewById(R.id.recordPauseResumeBtn);

		voiceTagButton = (ImageButton)rootLayout.findViewById(R.id.recordVoiceTagBtn);

		importButton = (RelativeLayout) rootLayout.findViewById(R.id.recordImportBtn);
		recordStartButton.setOnClickListener(this);
		recordStopButton.setOnClickListener(this);
		pauseResumeButton.setOnClickListener(this);
		voiceTagButton.setOnClickListener(this);
		importButton.setOnClickListener(this);

		// without the microphone permission, hide the record button
		if (!CommonUtils.hasPermission(this.context, Manifest.permission.RECORD_AUDIO)) {
			// INVISIBLE rather than GONE keeps the button's space in the layout.
			recordStartButton.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * Update view visibility
	 */
	public final void updateView() {

		// Edit mode decides overall visibility, but the final else below can still hide the panel
		// in edit mode.
		if (voiceMemoService.isEditMode()) {
			rootLayout.setVisibility(View.VISIBLE);
		} else {
			rootLayout.setVisibility(View.GONE);
		}

		if (voiceMemoService.getState() == VoiceState.STATE_STOP) {
			// A stopped state clears the time loop, and the description is reset to pause for the
			// next recording.
			timerHandler.removeMessages(0);
			recordLayout.setVisibility(View.VISIBLE);
			recordingLayout.setVisibility(View.GONE);

			pauseResumeButton.setContentDescription(context.getResources().getString(R.string.string_pause));
		} else if (voiceMemoService.getState() == VoiceState.STATE_RECORD) {
			recordLayout.setVisibility(View.GONE);
			recordingLayout.setVisibility(View.VISIBLE);
			pauseResumeButton.setImageResource(R.drawable.voice_popup_icon_pause);

			pauseResumeButton.setContentDescription(context.getResources().getString(R.string.string_pause));
			pauseResumeButton.setSoundEffectsEnabled(true);
		} else if (voiceMemoService.getState() == VoiceState.STATE_RECORD_PAUSE) {

			recordLayout.setVisibility(View.GONE);
			recordingLayout.setVisibility(View.VISIBLE);
			pauseResumeButton.setImageResource(R.drawable.voice_popup_icon_record);

			pauseResumeButton.setContentDescription(context.getResources().getString(R.string.string_resume));
			// The click sound is turned off while paused, so tapping to resume is silent.
			pauseResumeButton.setSoundEffectsEnabled(false);
		} else {
			// Playback states and any other state hide the whole recorder.
			rootLayout.setVisibility(View.GONE);
		}
	}

	public final void stopAndSaveRecording(){
		// Recordings shorter than 1400 ms are discarded: 1,200 ms is cancelled with the too short
		// toast, while 1,400 ms or more is saved.
		if (voiceMemoService.getRecDuration() < 1400) {
			voiceMemoService.recordCancel();
			Toast.makeText(context, R.string.string_recording_cancelled_recording_too_short, Toast.LENGTH_SHORT).show();
		}
		else {
			voiceMemoService.recordStop();
			Toast.makeText(context, R.string.string_recording_saved, Toast.LENGTH_SHORT).show();
		}

		// The host is told in both cases; then the loop stops, and updateView picks the idle
		// layout from the new state.
		host.onPlaybackFinished();
		timerHandler.removeMessages(0);
		updateView();
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
			case R.id.recordStartBtn:{
				// 50 items is the cap; with 50 memos already stored, a tap only shows the limit
				// toast.
				if (voiceMemoService.getVoiceCount() >= 50) {
					Toast.makeText(context, context.getString(R.string.string_maximum_number_of_items,
							50), Toast.LENGTH_SHORT).show();
				} else {
					RestrictionPolicy policy = CommonUtils.getRestrictionPolicy(context);
					// When a device policy disables the microphone, the tap ends here with no
					// toast.
					if (policy != null && !policy.isMicrophoneEnabled(true)) {
						break;
					}
					AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
					// Any active recording configuration blocks a new recording; the previous
					// toast is cancelled first so repeated taps don't queue toasts.
					if (!audioManager.getActiveRecordingConfigurations().isEmpty()){
						if (toast != null) {
							toast.cancel();
						}
						toast = Toast.makeText(context,R.string.string_unable_to_start_new_recording_desc,Toast.LENGTH_SHORT);
						toast.show();
					}
					else {
						// Only when host.isPlaying() returns true is the start time stamped, the
						// time loop started and the layout switched.
						if (host.isPlaying()) {
							voiceMemoService.setRecordingStartTime(System.currentTimeMillis());
							timerHandler.sendEmptyMessage(0);
							updateView();
						}
					}
				}
				break;
			}
			case R.id.recordImportBtn:

				if (voiceMemoService.getVoiceCount() >= 50) {
					Toast.makeText(context, context.getString(R.string.string_maximum_number_of_items,
							50), Toast.LENGTH_SHORT).show();
				} else {
					// Import shares the 50 item cap and hands off to host.stopAll().
					host.stopAll();
				}
				break;

			case R.id.recordStopBtn:
				stopAndSaveRecording();
				break;
			case R.id.recordPauseResumeBtn:
				// Any state other than STATE_RECORD is treated as paused and resumed.
				if (voiceMemoService.getState() == VoiceState.STATE_RECORD) {
					voiceMemoService.recordPause();
					timerHandler.removeMessages(0);
					updateView();
				} else {
					voiceMemoService.recordResume();
					timerHandler.sendEmptyMessage(0);
					updateView();
				}
				break;

			case R.id.recordVoiceTagBtn:
				// The tag is placed at the current recorded duration, cast to int. If the host
				// refuses it, the tag is removed from the service again so both lists stay in
				// step.
				VoiceData.TagInfo tag = voiceMemoService.addVoiceTag((int)voiceMemoService.getRecDuration());
				if (!host.addTag(tag)) {
					voiceMemoService.removeVoiceTag(tag);
				}
				break;
		}
	}
}
