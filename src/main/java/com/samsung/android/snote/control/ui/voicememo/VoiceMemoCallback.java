/*
 * Operations that the voice list popup and its listeners delegate to the host. They cover play and
 * record state, deletion, list opening, row clicks and tag edits. Of these, the shown listeners
 * call deleteVoice, onListOpened and onVoiceClicked.
 */
package com.samsung.android.snote.control.ui.voicememo;

import com.samsung.android.snote.control.core.voicememo.VoiceData;
import com.samsung.android.snote.control.core.voicememo.VoiceMemoControl;

import java.util.ArrayList;

/**
 * VoiceMemoListPopup 에서 사용하는 콜백
 */
public interface VoiceMemoCallback
{

    public void onPlaybackFinished();

    public boolean isPlaying();

    public void onListOpened();

    /**
     * @param index 삭제할 대상의 인덱스
     */
    public void deleteVoice(int index);

    public boolean isListEmpty();

    public void stopAll();

    public void setTagList(ArrayList<String> tags);

    /**
     * 현재 상태를 리턴한다.
     */
    public VoiceMemoControl.VoiceState getState();

    public void setTagAt(String text, int index);

    public void setControlsEnabled(boolean enable);

    /**
     * A true result tells VoiceItemClickListener2 to redraw the list rows.
     */
    public boolean onVoiceClicked(int position);

    public boolean isEditing();

    public boolean addTagAt(String text, int atIndex);

    public boolean addTag(VoiceData.TagInfo tagInfo);
}
