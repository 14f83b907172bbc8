/*
 * Declares what a voice memo host offers other views: starting playback by list position or by
 * file path and position, starting and checking recording, adding, removing and renaming voice
 * recordings and their tags, and boolean queries about visibility, canvas edit mode and call
 * state.
 */
package com.samsung.android.snote.view.voicememo;

import com.samsung.android.snote.control.core.voicememo.VoiceData;

import java.util.ArrayList;

public interface VoiceMemoInterface {

	public abstract void getVoiceMemoFile();
	public abstract void AppendVoiceTag(VoiceData.TagInfo info);
	public abstract boolean onPlayingStart(int position);
	public abstract boolean onPlayingStart(String path, int position);
	public abstract boolean onRecordingStart();
	public abstract boolean isRecording();
	public abstract boolean isVoiceMemoVisible();
	public abstract void onHomeKeyProc();
	public abstract void saveVoiceFilefromAddPage(ArrayList<String> filepath);
	public abstract boolean getCanvasEditMode();
	public abstract boolean isCallIdleInternal();
	public abstract void removeVoice(int index);
	public abstract void renameVoice(int index, String titleName);	
	public abstract void removeVoiceTag(String vfilePath, int tagID);

}
