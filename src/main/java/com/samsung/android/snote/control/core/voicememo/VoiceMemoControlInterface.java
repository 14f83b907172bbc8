/*
 * Declares the voice memo operations a caller can drive: recording start, pause, resume, stop and
 * cancel; playback with a start position and seeking; selecting, renaming and removing voice
 * files; and managing voice tags tied to document pages. VoiceMemoService implements it by
 * forwarding each call to a VoiceMemoControl. State changes reach callers through the
 * VoiceStateListener passed to setOnVoiceMemoListener.
 */
package com.samsung.android.snote.control.core.voicememo;

import android.net.Uri;

import java.util.ArrayList;

public abstract interface VoiceMemoControlInterface
{
    /**
     * The boolean results of the record and play methods come straight from VoiceMemoControl; the
     * service forwards them without changing them.
     */
    public abstract boolean recordStart();

    public abstract boolean recordStop();

    public abstract boolean recordResume();

    public abstract boolean recordPause();

    public abstract void recordCancel();

    public abstract boolean importGetFile(Uri filePath);

    public abstract boolean setPlayStartPosition(int startPosition);

    public abstract boolean playStart();

    public abstract boolean playStop();

    public abstract boolean playPause();

    public abstract int getPlayDuration();

    public abstract int getCurrentPlayPosition();

    public abstract VoiceMemoControl.VoiceState getState();

    public abstract void setOnVoiceMemoListener(VoiceStateListener listener);

    public abstract VoiceData.FileInfo getCurrentVoice();

    public abstract int getVoiceCount();

    public abstract boolean setVoice(int index);

    public abstract void removeVoice();

    public abstract void renameVoice(int index, String newName);

    /**
     * Returns the TagInfo it created, which is the same object type that removeVoiceTag accepts.
     */
    public abstract VoiceData.TagInfo addVoiceTag(int startPosition);

    public abstract void removeVoiceTag(VoiceData.TagInfo tagInfo);

    public abstract void removeVoiceTagFromDoc(String filePath);

    public abstract void saveVoiceFilefromAddPage(ArrayList<String> list);

    public abstract void loadVoiceTag();

    public abstract ArrayList<VoiceData.TagInfo> getVoiceTagList();

    public abstract ArrayList<VoiceData.FileInfo> getVoiceList();

    public abstract void release();

    public abstract String stringForTime(long timeMs);

    public abstract long getRecDuration();

    public abstract void setRecordingStartTime(long recordingStartTime);

    public abstract void setRecordingPauseTime(int recordingPauseTime);

    public abstract void setPlaySeekTo(int startPosition);

    public abstract void setProgressPause();

    public abstract void setProgressPlay();
}
