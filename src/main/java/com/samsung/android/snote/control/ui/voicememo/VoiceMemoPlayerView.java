/*
 * Builds the playback bar shown with the voice list and keeps it in step with VoiceMemoService.
 * updateState is the central refresh: it reapplies the edit-mode layout when the mode has changed.
 * While playing or paused, it shows the bar, starts the 100 ms refresh loop through handler, and
 * sets the maximum, total time, progress, tag marks and play/pause icon. In any other state it
 * stops the loop and hides the bar. callback and service must be assigned before updateState or
 * any click runs, since both are used without null checks.
 */
package com.samsung.android.snote.control.ui.voicememo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.voicememo.VoiceData;
import com.samsung.android.snote.control.core.voicememo.VoiceData.TagInfo;
import com.samsung.android.snote.control.core.voicememo.VoiceMemoControl.VoiceState;
import com.samsung.android.snote.control.core.voicememo.VoiceMemoService;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.view.voicememo.VoiceTagProgressBar;

import java.util.ArrayList;

public final class VoiceMemoPlayerView implements View.OnClickListener {

    /**
     * Receives control enabling and tag additions, and answers the list-empty check that gates
     * each progress refresh.
     */
    VoiceMemoCallback callback;
    Context context;
    LinearLayout rootLayout;
    TextView currentDurationView;
    private final TextView totalDurationView; // 전체 재생 길이
    ImageButton playStopButton; // 멈춤 버튼
    ImageButton playPauseButton; // 플레이 & 일시 정지 버튼
    ImageButton voiceTagButton; // VoiceTag
    VoiceTagProgressBar progressBar; // Progressbar
    /**
     * Source of play state, durations, positions and tags.
     */
    VoiceMemoService service;
    /**
     * Mode last applied by applyEditModeLayout; updateState reruns the layout only when the
     * service's mode differs, so with the initial false it first runs once edit mode is on.
     */
    private boolean lastEditMode = false;
    /**
     * Refresh loop keyed on what 0: sending message 0 starts it and removeMessages(0) stops it.
     */
    final PlayerUpdateHandler handler = new PlayerUpdateHandler(this);
    /**
     * Attached to rootLayout, so touch x values arrive in root layout coordinates.
     */
    private final View.OnTouchListener touchListener = new ProgressTouchListener(this);

    public VoiceMemoPlayerView(Context context) {
        this.context = context;
        rootLayout = (LinearLayout) ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.voicememo_player, null);
        currentDurationView = (TextView) rootLayout.findViewById(R.id.currentDuration);
        totalDurationView = (TextView) rootLayout.findViewById(R.id.totalDuration);
        playStopButton = (ImageButton) rootLayout.findViewById(R.id.playStopBtn);
        playPauseButton = (ImageButton) rootLayout.findViewById(R.id.playPauseBtn);
        voiceTagButton = (ImageButton) rootLayout.findViewById(R.id.playVoiceTagBtn);
        progressBar = (VoiceTagProgressBar) rootLayout.findViewById(R.id.progressBarPlay);

        playStopButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        voiceTagButton.setOnClickListener(this);

        rootLayout.setOnTouchListener(touchListener);
    }

    /*
     * 편집 모드 여부에 따라 플레이어 레이아웃의 여백과 progress bar 폭을 조정한다.
     */
    void applyEditModeLayout() {
        // Stored before the layout work, so the next updateState compares against this mode.
        lastEditMode = service.isEditMode();
        // 1. position adjustment
        ViewGroup playerLayout = (ViewGroup) rootLayout.findViewById(R.id.player_layout);
        int paddingTopValue = 0;
        // Only the top padding differs between modes; left, right and bottom padding are kept.
        if (lastEditMode) {
            paddingTopValue = (int) context.getResources().getDimension(R.dimen.voicememo_player_padding_top);
            playerLayout.setPadding(playerLayout.getPaddingLeft(), paddingTopValue, playerLayout.getPaddingRight(),
                    playerLayout.getPaddingBottom());
        } else {
            paddingTopValue = (int) context.getResources().getDimension(R.dimen.voicememo_player_view_mode_padding_top);
            playerLayout.setPadding(playerLayout.getPaddingLeft(), paddingTopValue, playerLayout.getPaddingRight(),
                    playerLayout.getPaddingBottom());
        }

        // Margins are the same in both modes; ProgressTouchListener subtracts this start margin
        // when locating the bar.
        int marginStartValue = (int) context.getResources().getDimension(R.dimen.voicememo_button_view_margin_left);
        int marginEndValue = (int) context.getResources().getDimension(R.dimen.voicememo_button_view_margin_right);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) playerLayout.getLayoutParams();
        layoutParams.setMarginStart(marginStartValue);
        layoutParams.setMarginEnd(marginEndValue);
        playerLayout.setLayoutParams(layoutParams);

        ViewGroup progressBarLayout = (ViewGroup) rootLayout.findViewById(R.id.progressBarLayout);
        ViewGroup.LayoutParams progressBarLayouParams = progressBar.getLayoutParams();
        // Each mode has its own container padding and bar width, and devices with a cocktail bar
        // use the bended width.
        if (lastEditMode) {
            int leftPadding = (int) context.getResources().getDimension(R.dimen.voicememo_progress_container_margin_left_editmode);
            int rightPadding = (int) context.getResources().getDimension(R.dimen.voicememo_progress_container_margin_right_editmode);
            progressBarLayout.setPadding(leftPadding, progressBarLayout.getPaddingTop(), rightPadding,
                    progressBarLayout.getPaddingBottom());
            if (!CommonUtils.isCocktailBarSupported()) {
                progressBarLayouParams.width = (int) context.getResources().getDimension(R.dimen.voicememo_progressbar_edit_width);
            } else {
                progressBarLayouParams.width = (int) context.getResources().getDimension(R.dimen.voicememo_progressbar_edit_width_bended);
            }
            // The bar's width changes only once the edited params are set back on it.
            progressBar.setLayoutParams(progressBarLayouParams);
        } else {
            int leftPadding = (int) context.getResources().getDimension(R.dimen.voicememo_progress_container_margin_left);
            int rightPadding = (int) context.getResources().getDimension(R.dimen.voicememo_progress_container_margin_right);
            progressBarLayout.setPadding(leftPadding, progressBarLayout.getPaddingTop(), rightPadding,
                    progressBarLayout.getPaddingBottom());
            if (!CommonUtils.isCocktailBarSupported()) {
                progressBarLayouParams.width = (int) context.getResources().getDimension(R.dimen.voicememo_progressbar_view_width);
            } else {
                progressBarLayouParams.width = (int) context.getResources().getDimension(R.dimen.voicememo_progressbar_view_width_bended);
            }
            progressBar.setLayoutParams(progressBarLayouParams);
        }
    }

    /*
     * 업데이트 상태값을 판단해서 해당 layout에 필요한 이미지 및 텍스트 정보를 불러와 설정한다.
     */
    public void updateState() {
        // The layout is rebuilt only on a mode change, not on every state update.
        if (service.isEditMode() != lastEditMode) {
            applyEditModeLayout();
        }
        if (service.getState() == VoiceState.STATE_PLAY || service.getState() == VoiceState.STATE_PLAY_PAUSE) {
            rootLayout.setVisibility(View.VISIBLE);

            // Starts the refresh loop; the other branch removes it, so no updates run while the
            // bar is hidden.
            handler.sendEmptyMessage(0);

            // Using the memo length as the maximum puts progress values and seek fractions on the
            // same scale as getCurrentPlayPosition.
            progressBar.setMax(service.getPlayDuration()); // 재생되는 음성메모의 길이를 보여주는 곳.
            totalDurationView.setText(service.stringForTime(service.getPlayDuration()));
            updateProgress();
            updateTagMarks();
            // While paused the button offers resume, and while playing it offers pause, each with
            // a matching content description.
            if (service.getState() == VoiceState.STATE_PLAY_PAUSE) {
                playPauseButton.setImageResource(R.drawable.voice_popup_icon_play);
                playPauseButton.setContentDescription(context.getResources().getString(R.string.string_resume));
            } else if (service.getState() == VoiceState.STATE_PLAY) {
                playPauseButton.setImageResource(R.drawable.voice_popup_icon_pause);
                playPauseButton.setContentDescription(context.getResources().getString(R.string.string_pause));
            }

            // Tags can be added only in edit mode.
            if (service.isEditMode()) {
                voiceTagButton.setVisibility(View.VISIBLE);
            } else {
                voiceTagButton.setVisibility(View.GONE);
            }
        } else {
            handler.removeMessages(0);
            rootLayout.setVisibility(View.GONE);
        }
    }

    /*
     * 현재 재생 위치로 current duration과 progress value를 설정하여 progress bar를 표시해준다.
     */
    final void updateProgress() {
        // Called by the refresh loop, by updateState and while dragging; the service position is
        // read twice, once for the text and once for the bar.
        currentDurationView.setText(service.stringForTime(service.getCurrentPlayPosition()));
        progressBar.setProgress(service.getCurrentPlayPosition());
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.playStopBtn:
            // The loop is stopped before playStop so no refresh runs against a stopped player; the
            // callback then disables the controls.
            handler.removeMessages(0);
            service.playStop();
            callback.setControlsEnabled(false);
            break;
        case R.id.playPauseBtn:
            service.playPause();
            // updateState after the toggle swaps the play/pause icon and restarts the refresh
            // loop.
            updateState();
            break;
        case R.id.playVoiceTagBtn:
            // In the stopped state a tag press does nothing.
            if (service.getState() == VoiceState.STATE_STOP) {
            } else {
                // The tag is created in the service first; if the callback rejects it, it is
                // removed again so both sides agree, otherwise the marks are redrawn.
                TagInfo tagInfo = service.addVoiceTag(service.getCurrentPlayPosition());
                if (callback.addTag(tagInfo)) {
                    updateTagMarks();
                } else {
                    service.removeVoiceTag(tagInfo);
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * Returns the text after the last '/', e.g. "/a/b/memo1.m4a" gives "memo1.m4a"; with no '/'
     * lastIndexOf is -1 and the whole string is returned.
     */
    private static String fileNameOf(String filePath) {
        return filePath.substring(filePath.lastIndexOf('/') + 1);
    }

    /*
     * 태그 카운터를 설정하고, 각 태그별로 progress bar에 태그 위치를 설정한다.
     */
    public void updateTagMarks() {

        // Tags on the current page are matched to the playing voice by file name only, so tags of
        // same-named files in other folders are counted too.
        ArrayList<TagInfo> voiceTagList = service.getVoiceTagListCurPage();
        String playFileName = fileNameOf(service.getCurrentVoice().filePath);
        int size = voiceTagList.size();

        // 태그 카운터를 설정한다.
        int count = 0;
        // The first pass sets the number of tag slots; the second fills slots 0 to count-1 in list
        // order, so three matching tags land at indexes 0, 1 and 2.
        for (int i = 0; i < size; i++) {
            if (playFileName.equals(fileNameOf(voiceTagList.get(i).filePath))) {
                count++;
            }
        }
        progressBar.setTagCount(count);

        // 각 태그별로 progress bar에 태그 위치를 설정한다.
        int index = 0;
        for (int i = 0; i < size; i++) {
            if (playFileName.equals(fileNameOf(voiceTagList.get(i).filePath))) {
                progressBar.setTagBarPosition(index++, voiceTagList.get(i).startPosition);
            }
        }
    }
}
