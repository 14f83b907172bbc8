/*
 * Builds the playback bar for a voice memo: it inflates a layout, routes the play/pause, stop and
 * voice-tag buttons to onClick, and lets touches on the whole bar seek within the recording. All
 * playback state comes from the VoiceMemoService passed to setControlService, which must be called
 * before updateView, any click or any touch, because those read the service without checks. A
 * handler polls the play position every 100 ms; stopPlay, playStop and a touch-down cancel it, and
 * updateView or a touch-up restart it. Tag markers are placed using the bar width chosen in
 * updateView, and destruct releases the views and references.
 */
package com.samsung.android.snote.control.ui.voicememo;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.voicememo.VoiceData.TagInfo;
import com.samsung.android.snote.control.core.voicememo.VoiceMemoControl;
import com.samsung.android.snote.control.core.voicememo.VoiceMemoControl.VoiceState;
import com.samsung.android.snote.control.core.voicememo.VoiceMemoService;
import com.samsung.android.snote.control.ui.note.common.NoteRecursiveRecycle;
import com.samsung.android.snote.view.voicememo.VoiceMemoInterface;
import com.samsung.android.snote.view.voicememo.VoiceTagProgressBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class VoiceMemoPlayer implements OnClickListener {
    private LinearLayout mVoiceMemoPlayer;
    private TextView mCurrentPlayTimeView;
    private final TextView mTotalPlayTimeView;
    private ImageButton mButtonPlayStop;
    private ImageButton mButtonPlayPause;
    private ImageButton mButtonPlayVoiceTag;
    private VoiceTagProgressBar mProgressBarPlay;
    private Context mContext;
    private VoiceMemoService mService;
    private float mProgressBarWidth;
    private VoiceMemoInterface mInterface;
    /**
     * Holds only a weak reference to this player, so queued refresh messages do not keep the
     * player reachable; message code 0 is the only one used.
     */
    private final PlayProgressbarHandler mPlayProgressbarHandler = new PlayProgressbarHandler(this);
    private Toast toast;

    public VoiceMemoPlayer(Context context) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the layout gets no layout params until the caller attaches
        // the view returned by getView.
        mVoiceMemoPlayer = (LinearLayout) inflater.inflate(R.layout.voicememo_player, null);
        mCurrentPlayTimeView = (TextView) mVoiceMemoPlayer.findViewById(R.id.currentDuration);
        mTotalPlayTimeView = (TextView) mVoiceMemoPlayer.findViewById(R.id.totalDuration);
        mButtonPlayStop = (ImageButton) mVoiceMemoPlayer.findViewById(R.id.playStopBtn);
        mButtonPlayPause = (ImageButton) mVoiceMemoPlayer.findViewById(R.id.playPauseBtn);
        mButtonPlayVoiceTag = (ImageButton) mVoiceMemoPlayer.findViewById(R.id.playVoiceTagBtn);
        mProgressBarPlay = (VoiceTagProgressBar) mVoiceMemoPlayer.findViewById(R.id.progressBarPlay);

        mButtonPlayStop.setOnClickListener(this);
        mButtonPlayPause.setOnClickListener(this);
        mButtonPlayVoiceTag.setOnClickListener(this);
        mVoiceMemoPlayer.setOnTouchListener(progressTouchListener);
    }

    public View getView() {
        return mVoiceMemoPlayer;
    }

    /**
     * The interface is queried by the refresh handler for visibility and is told about each new
     * tag.
     */
    public void setControlService(VoiceMemoService serv, VoiceMemoInterface mInterface) {
        mService = serv;
        this.mInterface = mInterface;
    }

    /**
     * Only cancels pending refresh messages; playback itself keeps running in the service.
     */
    public void stopPlay() {
        mPlayProgressbarHandler.removeMessages(0);
    }

    public void updateView() {
        mPlayProgressbarHandler.sendEmptyMessage(0);
        // The max is the duration in the same units as the play position, so progress and seek
        // values map directly onto the bar.
        mProgressBarPlay.setMax(mService.getPlayDuration());
        mTotalPlayTimeView.setText(mService.stringForTime(mService.getPlayDuration()));

        // without the voice tag button the progress bar uses the wider view-mode width
        if (mButtonPlayVoiceTag.getVisibility() != View.VISIBLE) {
            mProgressBarWidth = mContext.getResources().getDimension(R.dimen.voicememo_progressbar_view_mode_width);
        } else {
            mProgressBarWidth = mContext.getResources().getDimension(R.dimen.voicememo_progressbar_width);
        }
        // The width must be chosen before setProgressBarTag runs, because marker positions are
        // scaled by it.
        updatePlayInfo();
        setProgressBarTag();

        // The icon shows the action the button will take next: a paused memo shows play, with
        // resume as its description.
        if (mService.getState() == VoiceState.STATE_PLAY_PAUSE) {
            mButtonPlayPause.setImageResource(R.drawable.snote_popup_icon_play);
            mButtonPlayPause.setContentDescription(mContext.getResources().getString(R.string.string_resume));
        } else {
            mButtonPlayPause.setImageResource(R.drawable.snote_popup_icon_pause);
            mButtonPlayPause.setContentDescription(mContext.getResources().getString(R.string.string_pause));
        }
    }

    private void updatePlayInfo() {
        mCurrentPlayTimeView.setText(mService.stringForTime(mService.getCurrentPlayPosition()));
        mProgressBarPlay.setProgress(mService.getCurrentPlayPosition());
    }

    public void playPause() {
        mService.playPause();
        // Refreshes the icon and restarts the refresh messages after the state change.
        updateView();
    }

    public void playStop() {
        // The refresh loop is cancelled first; the view is not updated here.
        mPlayProgressbarHandler.removeMessages(0);
        mService.playStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.playPauseBtn:
            playPause();
            break;
        case R.id.playStopBtn:
            playStop();
            break;
        case R.id.playVoiceTagBtn:
            // Tags are added only while playing or paused; in the stopped state the tap does
            // nothing.
            if (mService.getState() != VoiceMemoControl.VoiceState.STATE_STOP) {
                ArrayList<TagInfo> mCurPageVoiceTagList = mService.getVoiceTagListCurPage();
                // A null list is treated like a full one, so both show the limit message for 30
                // tags on the current page.
                if (mCurPageVoiceTagList == null || mCurPageVoiceTagList.size() >= 30) {
                    // The toast is built once and reused, so repeated taps show the same message.
                    if (toast == null) {
                        String msg = String.format(mContext.getResources()
                                .getString(R.string.string_maximum_number_of_voice_tags),
                                30);
                        toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
                    }

                    // The message text is centred only when the standard message view is found.
                    View toastView = toast.getView();
                    TextView v1 = toastView != null ? (TextView) toastView.findViewById(android.R.id.message) : null;
                    if (v1 != null) {
                        v1.setGravity(Gravity.CENTER);
                    }
                    toast.show();
                } else {
                    // The tag takes the current play position, is passed to the interface, and
                    // then all markers are redrawn.
                    TagInfo tag = mService.addVoiceTag(mService.getCurrentPlayPosition());
                    mInterface.AppendVoiceTag(tag);
                    setProgressBarTag();
                }
            }
            break;
        default:
            break;
        }
    }

    // extract file name and extension from path
    public String getFilenameFromFilepath(String path) {
        // When there is no slash, lastIndexOf gives -1, so pos is 0 and the whole string is
        // returned; "/a/b.m4a" gives "b.m4a", and a trailing slash gives "".
        int pos = path.lastIndexOf('/') + 1;
        return path.substring(pos);
    }

    public void setProgressBarTag() {
        // The list holds tags for every voice file on the page; only tags whose file name matches
        // the current voice are drawn.
        ArrayList<TagInfo> mCurPageVoiceTagList = mService.getVoiceTagListCurPage();

        int voiceLength = mService.getPlayDuration();
        int total = 0;
        int count = 0;
        // Only file names are compared, so files with the same name in different folders count as
        // the same voice.
        String curVoiceFile = getFilenameFromFilepath(mService.getCurrentVoice().filePath);
        String voiceTagFile;

        for (int i = 0; i < mCurPageVoiceTagList.size(); i++) {
            voiceTagFile = getFilenameFromFilepath(mCurPageVoiceTagList.get(i).filePath);
            if (curVoiceFile.equals(voiceTagFile)) {
                count++;
            }
        }

        // The count is set first so the bar expects indices 0 to count-1 in the loop below.
        mProgressBarPlay.setTagCount(count);

        for (int i = 0; i < mCurPageVoiceTagList.size(); i++) {
            voiceTagFile = getFilenameFromFilepath(mCurPageVoiceTagList.get(i).filePath);
            if (curVoiceFile.equals(voiceTagFile)) {
                // The x offset is start / duration * width; a tag at 15000 in a 60000 recording on
                // a 400-pixel bar lands at 100.
                mProgressBarPlay.setTagBarPosition(
                        total++,
                        (int) (((float) mCurPageVoiceTagList.get(i).startPosition / (float) voiceLength) * mProgressBarWidth));
            }
        }

    }

    public void destruct() {
        if (mProgressBarPlay != null) {
            NoteRecursiveRecycle.recursiveRecycle(mProgressBarPlay, true);
            mProgressBarPlay = null;
        }

        if (mButtonPlayStop != null) {
            mButtonPlayStop.setOnClickListener(null);
            mButtonPlayStop = null;
        }

        if (mButtonPlayPause != null) {
            mButtonPlayPause.setOnClickListener(null);
            mButtonPlayPause = null;
        }

        if (mButtonPlayVoiceTag != null) {
            mButtonPlayVoiceTag.setOnClickListener(null);
            mButtonPlayVoiceTag = null;
        }

        if (mVoiceMemoPlayer != null) {
            mVoiceMemoPlayer.setOnTouchListener(null);
            NoteRecursiveRecycle.recursiveRecycle(mVoiceMemoPlayer, true);
            mVoiceMemoPlayer.removeAllViews();
            mVoiceMemoPlayer = null;
        }

        // With mContext null, the next refresh message does nothing and is not re-sent, which ends
        // the polling loop.
        mContext = null;
        mService = null;
        mCurrentPlayTimeView = null;
        mInterface = null;
    }

    private static class PlayProgressbarHandler extends Handler {
        private final WeakReference<VoiceMemoPlayer> mPlayer;

        PlayProgressbarHandler(VoiceMemoPlayer voiceplayer) {
            mPlayer = new WeakReference<VoiceMemoPlayer>(voiceplayer);
        }

        @Override
        public void handleMessage(Message msg) {
            // Stops the loop without rescheduling once the player has been collected or
            // destructed; while the memo is hidden it skips the UI update but keeps polling.
            VoiceMemoPlayer voiceMemoPlayer = mPlayer.get();
            if (voiceMemoPlayer != null && voiceMemoPlayer.mContext != null) {
                if (voiceMemoPlayer.mInterface.isVoiceMemoVisible()) {
                    voiceMemoPlayer.updatePlayInfo();
                }

                if (voiceMemoPlayer.mPlayProgressbarHandler != null) {
                    sendEmptyMessageDelayed(0, 100L);
                }
            }
        }
    }

    private final OnTouchListener progressTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent ev) {
            float mLocation;
            float mProgressBarPosition;

            mLocation = ev.getX();
            // The event x is relative to the outer layout, so the bar's own offset plus those of
            // its parent and grandparent give its left edge in the same coordinates.
            mProgressBarPosition = mProgressBarPlay.getX() + ((View) mProgressBarPlay.getParent()).getX()
                    + ((View) mProgressBarPlay.getParent().getParent()).getX();
            // Converts the touch to a fraction of the bar; a touch at 250 with the bar starting at
            // 50 and 400 wide gives 0.5.
            mLocation = (mLocation - mProgressBarPosition) / mProgressBarPlay.getWidth();

            boolean needmoved = true;
            switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press outside the bar returns false, so the gesture is not consumed and its
                // later events do not reach this listener.
                if (mLocation < 0 || mLocation > 1) {
                    needmoved = false;
                    break;
                }
                // Playback progress is paused and polling stopped so the refresh loop cannot
                // overwrite the position being dragged.
                mService.setProgressPause();
                mPlayProgressbarHandler.removeMessages(0);
                break;
            case MotionEvent.ACTION_MOVE:
                // Seeks to max times the fraction, e.g. 60000 * 0.5 gives 30000.
                mLocation = Math.max(0f, Math.min(1f, mLocation));
                mService.setPlaySeekTo((int) (mProgressBarPlay.getMax() * mLocation));
                updatePlayInfo();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Playback resumes only if the state was playing; a paused memo stays paused, but
                // polling restarts either way.
                if (mService.getState() == VoiceState.STATE_PLAY) {
                    mService.setProgressPlay();
                }
                mPlayProgressbarHandler.sendEmptyMessage(0);
                break;
            default:
                // Other actions are reported as not consumed and leave playback and polling
                // unchanged.
                needmoved = false;
                break;
            }

            if (!needmoved) {
                return false;
            }
            return true;

        }
    };
}
