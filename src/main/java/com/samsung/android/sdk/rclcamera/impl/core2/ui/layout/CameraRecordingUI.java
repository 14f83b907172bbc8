/*
 * Drives the recording overlay: stop and pause/resume buttons, an elapsed-time label, a blinking
 * record icon and an optional file-size bar. initialize must run first, because it binds every
 * view and sets the STOP state. show resets the counters and enters START, and startUpdateUI
 * positions the time label and starts a 100 ms loop on the main thread that asks the provider for
 * progress. updateRecordingTime and updateRecordingSize take the values shown, and each call to
 * updateRecordingTime makes the icon blink. Button clicks are routed by the current state to
 * doPause, doResume or doStop, and each of these sends a RECORDING_COMMAND to the provider.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.ui.layout;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.rclcamera.impl.core2.R;
import com.samsung.android.sdk.rclcamera.impl.core2.RclCameraFragmentImpl;
import com.samsung.android.sdk.rclcamera.impl.core2.setting.CameraSetting;
import com.samsung.android.sdk.rclcamera.interfaces.utils.StrokeTextView;

public class CameraRecordingUI extends RelativeLayout implements View.OnClickListener {
    /**
     * Compared with mRecordingTime, which hmsConvert reads as seconds, so pause and a non-forced
     * stop need at least one counted second.
     */
    public static final long ONE_SECOND = 1;
    private static final int SECONDS_IN_A_MINUTE = 60;
    private static final int SECONDS_IN_AN_HOUR = 3600;
    private static final int SECONDS_IN_A_DAY = 86400;
    /**
     * 86399 seconds: hmsConvert clamps anything larger, so the label never goes past 23:59:59.
     */
    private static final int MAX_RECORDING_TIME = SECONDS_IN_A_DAY - 1;
    private static final int RECORDING_TIMER_STEP_MSG = 1;
    private static final int UPDATE_REC_INDICATOR_MSG = 2;
    private static final String TAG = "RCL/2.1.53/" + CameraRecordingUI.class.getSimpleName();
    private static final int ONE_SECOND_IN_MILLI = 1000;
    /**
     * Value of mLastPauseResumedTime after show, meaning no pause or resume has happened yet; the
     * 1000 ms debounce check is skipped while it is set.
     */
    private static final long NOT_SET = -1;

    private CameraSetting mCameraSetting;
    private ImageButton mStopButton;
    private ImageButton mPauseResumeButton;
    private StrokeTextView mCurrentSize;
    private StrokeTextView mMaximumSize;
    private ProgressBar mSizeProgressBar;
    private StrokeTextView mCurrentTime;
    private ImageView mRecIcon;
    private long mRecordingTime;
    private RECORDING_STATE mRecordingState;
    /**
     * uptimeMillis of the last accepted pause or resume; doPause and doResume both ignore calls
     * that come less than ONE_SECOND_IN_MILLI after it.
     */
    private long mLastPauseResumedTime;
    private RclCameraFragmentImpl mProvider;
    /**
     * When this is zero or less, show hides the size widgets and updateRecordingSize does nothing.
     */
    private float mMaxVideoFileSize = 0;
    private Context mContext;
    /**
     * Bound to the main looper so its messages can touch views. When an indicator message arrives,
     * other queued copies are dropped first, so only the toggle running now takes effect.
     */
    private Handler mRecordingProgressHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            if (msg.what == RECORDING_TIMER_STEP_MSG) {
                stepSecond();
            } else if (msg.what == UPDATE_REC_INDICATOR_MSG) {
                removeMessages(UPDATE_REC_INDICATOR_MSG);
                updateRecIndicator();
            }
        }
    };

    public CameraRecordingUI(Context context) {
        super(context);
        mContext = context;
    }

    public CameraRecordingUI(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public CameraRecordingUI(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public CameraRecordingUI(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }

    /**
     * Clears the queued timer and blink messages before cancelling, so no further progress
     * callbacks reach the provider. The state and the pause/resume images are reset as on stop.
     */
    public void doCancel() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        stopUpdateUI();
        if (mRecordingState == RECORDING_STATE.STATE_PAUSED) {
            mPauseResumeButton.setImageResource(R.drawable.__cp__camera_main_btn_02_pause);
            mPauseResumeButton.setContentDescription(mContext.getString(R.string.__cp__pause));
            mRecIcon.setImageResource(R.drawable.__cp__camera_record_ic_rec);
        }
        // The state is set before the provider call, so a doStop that arrives later returns at
        // once.
        mRecordingState = RECORDING_STATE.STATE_STOP;
        mProvider.handleRecordingCommand(RECORDING_COMMAND.RECORDING_CANCEL);
    }

    public void doPause() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        // The recording is left running if less than one second has been counted, if the last
        // pause or resume was under 1000 ms ago, or if it is already paused.
        if (mRecordingTime < ONE_SECOND) {
            return;
        }

        if ((mLastPauseResumedTime != NOT_SET) && ((SystemClock.uptimeMillis() - mLastPauseResumedTime) < ONE_SECOND_IN_MILLI)) {
            return;
        }

        if (mRecordingState == RECORDING_STATE.STATE_PAUSED) {
            return;
        }

        mRecordingState = RECORDING_STATE.STATE_PAUSED;
        mLastPauseResumedTime = SystemClock.uptimeMillis();
        mPauseResumeButton.setImageResource(R.drawable.__cp__camera_main_btn_02_rec);
        mPauseResumeButton.setContentDescription(mContext.getString(R.string.__cp__resume));

        stopUpdateUI();
        // stopUpdateUI can leave the icon hidden in the middle of a blink, so it is made visible
        // again to show the pause image.
        mRecIcon.setVisibility(VISIBLE);
        mRecIcon.setImageResource(R.drawable.__cp__camera_record_ic_pause);
        mProvider.handleRecordingCommand(RECORDING_COMMAND.RECORDING_PAUSE);
    }

    public void doResume() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        // Uses the same 1000 ms debounce as doPause, so a quick pause then resume within one
        // second keeps the recording paused.
        if ((mLastPauseResumedTime != NOT_SET) && ((SystemClock.uptimeMillis() - mLastPauseResumedTime) < ONE_SECOND_IN_MILLI)) {
            return;
        }

        if (mRecordingState == RECORDING_STATE.STATE_START) {
            return;
        }

        mLastPauseResumedTime = SystemClock.uptimeMillis();
        mPauseResumeButton.setImageResource(R.drawable.__cp__camera_main_btn_02_pause);
        mPauseResumeButton.setContentDescription(mContext.getString(R.string.__cp__pause));

        mRecIcon.setImageResource(R.drawable.__cp__camera_record_ic_rec);
        // Recomputes the time label position and restarts the 100 ms progress loop. The state
        // changes only after the provider command, so the provider still sees STATE_PAUSED while
        // it handles RECORDING_RESUME.
        startUpdateUI();
        mProvider.handleRecordingCommand(RECORDING_COMMAND.RECORDING_RESUME);
        mRecordingState = RECORDING_STATE.STATE_START;
    }

    public void doStop(boolean forcePopupActivityFinish) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + " : " + forcePopupActivityFinish);
        if (mRecordingState == RECORDING_STATE.STATE_STOP) {
            Log.d(TAG, "Already in stopped state. return.");
            return;
        }

        // forcePopupActivityFinish skips the one-second minimum but not the already-stopped check.
        // For example, with mRecordingTime 0, doStop(false) returns without stopping and
        // doStop(true) sends RECORDING_STOP.
        if (!forcePopupActivityFinish && (mRecordingTime < ONE_SECOND)) {
            Log.d(TAG, "Recording time is less than ONE_SECONE. return");
            return;
        }

        // Puts back the pause-state images; show only sets the content description, so without
        // this the next recording would begin with the resume image.
        if(mRecordingState == RECORDING_STATE.STATE_PAUSED) {
            mPauseResumeButton.setImageResource(R.drawable.__cp__camera_main_btn_02_pause);
            mPauseResumeButton.setContentDescription(mContext.getString(R.string.__cp__pause));
            mRecIcon.setImageResource(R.drawable.__cp__camera_record_ic_rec);
        }

        mRecordingState = RECORDING_STATE.STATE_STOP;
        stopUpdateUI();
        mProvider.handleRecordingCommand(RECORDING_COMMAND.RECORDING_STOP);
    }

    public RECORDING_STATE getRecordingState() {
        return mRecordingState;
    }

    public long getRecordingTime() {
        return mRecordingTime;
    }

    /**
     * The icon and label keep their own INVISIBLE flags after the parent is shown again, until
     * startUpdateUI makes them visible.
     */
    public void hide() {
        setVisibility(INVISIBLE);
        mRecIcon.setVisibility(INVISIBLE);
        mCurrentTime.setVisibility(INVISIBLE);
    }

    public void initialize(RclCameraFragmentImpl provider) {
        mProvider = provider;
        mStopButton = findViewById(R.id.recording_stop_button);
        mStopButton.setSoundEffectsEnabled(false);
        mStopButton.setOnClickListener(this);
        mStopButton.setContentDescription(mContext.getString(R.string.__cp__stop));

        mPauseResumeButton = findViewById(R.id.recording_pause_resume_button);
        mPauseResumeButton.setSoundEffectsEnabled(false);
        mPauseResumeButton.setOnClickListener(this);

        mCurrentSize = findViewById(R.id.recording_cursize_text);
        mMaximumSize = findViewById(R.id.recording_maxsize_text);
        mSizeProgressBar = findViewById(R.id.recording_size);

        mCurrentTime = findViewById(R.id.recording_time_text);
        mRecIcon = findViewById(R.id.recording_icon);
        // Starting in STOP makes onClick ignore both buttons until show is called.
        mRecordingState = RECORDING_STATE.STATE_STOP;
    }

    @Override
    public void onClick(View v) {
        // Clicks are checked against the current state: stop needs START or PAUSED, and
        // pause/resume swaps between those two states. In any other state the click is only
        // logged.
        if (mStopButton == v) {
            if ((mRecordingState == RECORDING_STATE.STATE_START) ||
                    (mRecordingState == RECORDING_STATE.STATE_PAUSED)) {
                doStop(false);
            } else {
                Log.w(TAG, "Ignore stop command. Current state is " + mRecordingState.name());
            }
        } else if (mPauseResumeButton == v) {
            if (mRecordingState == RECORDING_STATE.STATE_START) {
                doPause();
            } else if (mRecordingState == RECORDING_STATE.STATE_PAUSED) {
                doResume();
            } else {
                Log.w(TAG, "Ignore pause/resume command. Current state is " + mRecordingState.name());
            }
        }
    }

    public void setCameraSetting(CameraSetting cameraSetting) {
        mCameraSetting = cameraSetting;
    }

    public void setExtraMarginToShutterGroup(int extraMarginInPixels) {
        android.view.ViewGroup.LayoutParams params;
        params = findViewById(R.id.__cp__shutter_box_margin).getLayoutParams();
        // startUpdateUI reads this margin view's measured height when it positions the time label.
        params.height = extraMarginInPixels;
        findViewById(R.id.__cp__shutter_box_margin).setLayoutParams(params);
    }

    public void setMaxVideoFileSize(long maxVideoFileSize) {
        mMaxVideoFileSize = maxVideoFileSize;
    }

    public void show() {
        // These are per-recording counters. show does not start the timer; startUpdateUI does.
        mRecordingTime = 0;
        mLastPauseResumedTime = NOT_SET;
        mRecordingState = RECORDING_STATE.STATE_START;
        mPauseResumeButton.setContentDescription(mContext.getString(R.string.__cp__pause));

        mStopButton.requestFocus();

        if (mMaxVideoFileSize > 0) {
            mCurrentSize.setVisibility(View.VISIBLE);
            mMaximumSize.setVisibility(View.VISIBLE);
            mSizeProgressBar.setVisibility(View.VISIBLE);
            mSizeProgressBar.setRotation(0);
            // The limit is shown in whole megabytes from 10 MiB up, with one decimal from 1 MiB,
            // and in kilobytes below that. For example, 15728640 bytes shows as "15M", 2621440 as
            // "2.5M" and 512000 as the KB string with 500.
            if ((mMaxVideoFileSize / 1024.0f / 1024.0f) >= 10.0f) {
                mMaximumSize.setText(
                        new StringBuilder().append(String.format("%d", ((long) (mMaxVideoFileSize / 1024/1024))))
                                .append("M").toString());
            }else if ((mMaxVideoFileSize / 1024.0f / 1024.0f) >= 1.0f) {
                    mMaximumSize.setText(new StringBuilder().append(String.format("%.1f",
                            ((float) Math.round((mMaxVideoFileSize / 1024.0f / 1024.0f) * 10.0f)) / 10.0f)).append("M")
                            .toString());
            } else {
                mMaximumSize.setText(getResources().getString(R.string.__cp__KB, (int)(mMaxVideoFileSize/1024)));
            }

        } else {
            mCurrentSize.setVisibility(View.INVISIBLE);
            mMaximumSize.setVisibility(View.INVISIBLE);
            mSizeProgressBar.setVisibility(View.INVISIBLE);
        }
        mSizeProgressBar.setProgress(0);
        // A maximum of 100 matches the percentage that updateRecordingSize computes.
        mSizeProgressBar.setMax(100);
        mCurrentTime.setText(hmsConvert(0));
        mCurrentSize.setText(getResources().getString(R.string.__cp__KB, 0));

        setVisibility(RelativeLayout.VISIBLE);
    }

    public void startUpdateUI() {
        // The larger of the two display dimensions is used as the screen height, whatever the
        // current orientation.
        int displayHeight = mContext.getResources().getDisplayMetrics().widthPixels;
        int displayWidth = mContext.getResources().getDisplayMetrics().heightPixels;
        if (displayHeight < displayWidth) {
            displayHeight = displayWidth;
        }
        int recordingButtonHeight = (int) mContext.getResources().getDimension(R.dimen.__cp__recording_pause_resume_button_height);
        int recordingButtonMarginBottom =
                (int) mContext.getResources().getDimension(R.dimen.__cp__recording_pause_resume_layout_margin_bottom);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if ((int) mProvider.getTextureViewHeight() < displayHeight) {
                // In portrait, if half of the strip left below the preview is taller than the
                // button plus its margin, the label's bottom margin is that half. For example, a
                // display of 2000, a preview of 1500 and buttons needing 200 give a margin of 250.
                // Otherwise the label is stacked above the buttons using fixed dimensions. In
                // landscape the margins are not changed.
                if (((displayHeight - (int)mProvider.getTextureViewHeight())/2)
                        > (recordingButtonHeight + recordingButtonMarginBottom)) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mCurrentTime.getLayoutParams();
                    params.setMargins(0, 0, 0, (displayHeight - (int)mProvider.getTextureViewHeight())/2);
                    mCurrentTime.setLayoutParams(params);
                } else {
                    // We can't place RecordingTimeView inside a free area of screen. So places it inside of black region.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mCurrentTime.getLayoutParams();
                    params.setMargins(0, 0, 0, (int) (2*recordingButtonMarginBottom + mContext.getResources().getDimension(R.dimen.__cp__recording_time_text_margin_bottom)
                            + this.findViewById(R.id.__cp__shutter_box_margin).getHeight()));
                    mCurrentTime.setLayoutParams(params);
                }
            } else {
                //Place a RecordingTimeView above the RecordingButtons.
                //mCurrentTime's height is not included.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mCurrentTime.getLayoutParams();
                params.setMargins(0, 0, 0, (int) (2*recordingButtonMarginBottom + mContext.getResources().getDimension(R.dimen.__cp__recording_time_text_margin_bottom)
                        + this.findViewById(R.id.__cp__shutter_box_margin).getHeight()));
                mCurrentTime.setLayoutParams(params);
            }
        }
        mRecIcon.setVisibility(VISIBLE);
        mCurrentTime.setVisibility(VISIBLE);
        // Makes one provider call at once, and then one every 100 ms until stopUpdateUI.
        stepSecond();
    }

    public void stopUpdateUI() {
        // Only the queued messages are removed; the visibility of the icon and label is left as it
        // is.
        mRecordingProgressHandler.removeMessages(RECORDING_TIMER_STEP_MSG);
        mRecordingProgressHandler.removeMessages(UPDATE_REC_INDICATOR_MSG);
    }

    public void updateRecordingSize(long currentFileSize) {
        if (mMaxVideoFileSize > 0) {
            // For example, 3670016 bytes shows as "3.5M" and 524288 bytes shows as 512 KB. With a
            // 20 MiB limit and 5 MiB written, the progress is 5*100/20 = 25.
            if (currentFileSize/1024/1024 >= 1) {
                mCurrentSize.setText(
                        new StringBuilder().append(String.format("%.1f", ((float)currentFileSize/1024.0f/1024.0f))).append("M").toString());
            } else {
                mCurrentSize.setText(
                        getResources().getString(R.string.__cp__KB, (long)currentFileSize/1024));
            }
            mSizeProgressBar.setProgress((int)(((currentFileSize*100)/mMaxVideoFileSize)));
        }
    }

    public void updateRecordingTime(long newRecordingTime) {
        mRecordingTime = newRecordingTime;
        mCurrentTime.setText(hmsConvert(mRecordingTime));

        // The icon toggles now and again in 500 ms, so a visible icon disappears for half a second
        // on each call.
        mRecordingProgressHandler.sendEmptyMessageDelayed(UPDATE_REC_INDICATOR_MSG, 500);
        this.updateRecIndicator();
    }

    private String hmsConvert(long second) {
        // The value is split into two-digit hours, minutes and seconds. For example, 3725 gives 1,
        // 2 and 5, which shows as "01:02:05".
        if (second > MAX_RECORDING_TIME) {
            second = MAX_RECORDING_TIME;
        }
        long tHour = second / SECONDS_IN_AN_HOUR;
        // Minutes are taken modulo 60 because hours are shown separately.
        long tMin = (second / SECONDS_IN_A_MINUTE) % SECONDS_IN_A_MINUTE;
        long tSec = second % SECONDS_IN_A_MINUTE;
        StringBuilder sb = new StringBuilder();
        if (tHour < 10) {
            sb.append(String.format("%d", 0));
            sb.append(String.format("%d", tHour));
        } else {
            sb.append(String.format("%d", tHour));
        }
        sb.append(':');
        if (tMin < 10) {
            sb.append(String.format("%d", 0));
            sb.append(String.format("%d", tMin));
        } else {
            sb.append(String.format("%d", tMin));
        }
        sb.append(':');
        if (tSec < 10) {
            sb.append(String.format("%d", 0));
            sb.append(String.format("%d", tSec));
        } else {
            sb.append(String.format("%d", tSec));
        }
        return sb.toString();
    }

    /**
     * Asks the provider to report progress, then schedules itself again in 100 ms, so the loop
     * keeps running until stopUpdateUI removes the pending message.
     */
    private void stepSecond() {
        mProvider.handleRecordingProgressed();
        mRecordingProgressHandler.sendEmptyMessageDelayed(RECORDING_TIMER_STEP_MSG, 100);
    }

    private void updateRecIndicator() {
        // A two-state toggle, so the display depends on how many toggles have run, not on a stored
        // flag.
        if (mRecIcon.getVisibility() == VISIBLE) {
            mRecIcon.setVisibility(INVISIBLE);
        } else {
            mRecIcon.setVisibility(VISIBLE);
        }
    }

    /**
     * STATE_STOP is both the state before show and the state after a stop or cancel.
     */
    public enum RECORDING_STATE {
        STATE_START,
        STATE_PAUSED,
        STATE_STOP
    }

    /**
     * This class sends STOP, PAUSE, RESUME and CANCEL to the provider; it never sends
     * RECORDING_START.
     */
    public enum RECORDING_COMMAND {
        RECORDING_START,
        RECORDING_STOP,
        RECORDING_PAUSE,
        RECORDING_RESUME,
        RECORDING_CANCEL
    }
}
