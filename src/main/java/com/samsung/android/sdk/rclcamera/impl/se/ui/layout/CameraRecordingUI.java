/*
 * Runs the on-screen video recording controls: a stop button, a pause/resume button, an
 * elapsed-time label, an optional file-size label with a progress bar, and a blinking record icon.
 * Each user action is passed to the provider as a RECORDING_COMMAND. initialize must run first to
 * bind the child views and the provider. show then resets the counters and enters STATE_START, and
 * startUpdateUI starts a main-thread loop that asks the provider for progress every 100 ms.
 * updateRecordingTime and updateRecordingSize refresh the labels, stopUpdateUI ends the loop on
 * pause, stop and cancel, and mRecordingState decides which button actions take effect.
 */
package com.samsung.android.sdk.rclcamera.impl.se.ui.layout;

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

import com.samsung.android.sdk.rclcamera.impl.se.R;
import com.samsung.android.sdk.rclcamera.impl.se.RclCameraFragmentImpl;
import com.samsung.android.sdk.rclcamera.impl.se.setting.CameraSetting;
import com.samsung.android.sdk.rclcamera.interfaces.utils.StrokeTextView;

public class CameraRecordingUI extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = "RCL/2.0.64/" + CameraRecordingUI.class.getSimpleName();
    private static final int ONE_SECOND_IN_MILLI = 1000;
    private static final int SECONDS_IN_A_MINUTE = 60;
    private static final int SECONDS_IN_AN_HOUR = 60 * 60;
    private static final int SECONDS_IN_A_DAY = 24 * SECONDS_IN_AN_HOUR;
    /**
     * Largest number of seconds hmsConvert will show, 86399, which is displayed as 23:59:59.
     */
    private static final int MAX_RECORDING_TIME = SECONDS_IN_A_DAY - 1;
    /**
     * Message code that re-runs stepSecond, keeping the progress poll going.
     */
    private static final int RECORDING_TIMER_STEP_MSG = 1;
    /**
     * Message code for the delayed second toggle of the record icon that updateRecordingTime
     * queues.
     */
    private static final int UPDATE_REC_INDICATOR_MSG = 2;
    public static final int ONE_SECOND = 1;
    /**
     * Value of mLastPauseResumedTime when there has been no pause or resume since show(), so the
     * first one passes the one-second debounce.
     */
    private static final long NOT_SET = -1;
    private Context mContext;
    private RclCameraFragmentImpl mProvider;
    private CameraSetting mCameraSetting;
    private ImageButton mStopButton;
    private ImageButton mPauseResumeButton;
    private ProgressBar mSizeProgressBar;
    private StrokeTextView mCurrentTime;
    private StrokeTextView mCurrentSize;
    private StrokeTextView mMaximumSize;
    private ImageView mRecIcon;
    /**
     * Elapsed whole seconds as last passed to updateRecordingTime. show() resets it to 0, and
     * doPause and a non-forced doStop refuse to act while it is still 0.
     */
    private int mRecordingTime;
    /**
     * Size limit in bytes. At 0 or below, show() hides the size label and progress bar, and
     * updateRecordingSize does nothing.
     */
    private float mMaxVideoFileSize = 0;
    /**
     * Uptime in ms of the last accepted pause or resume. doPause and doResume use it to ignore a
     * second toggle within 1000 ms.
     */
    private long mLastPauseResumedTime;
    /**
     * Null until initialize sets STATE_STOP; show() moves it to STATE_START.
     */
    private RECORDING_STATE mRecordingState;

    public enum RECORDING_COMMAND {
        RECORDING_START,
        RECORDING_STOP,
        RECORDING_PAUSE,
        RECORDING_RESUME,
        RECORDING_CANCEL
    }

    public enum RECORDING_STATE {
        STATE_START,
        STATE_PAUSED,
        STATE_STOP
    }

    /**
     * Bound to the main looper, so both message kinds change views on the UI thread.
     */
    Handler mRecordingProgressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == RECORDING_TIMER_STEP_MSG) {
                stepSecond();
            } else if (msg.what == UPDATE_REC_INDICATOR_MSG) {
                // Drops any other queued blink message so that only this toggle happens now.
                mRecordingProgressHandler.removeMessages(UPDATE_REC_INDICATOR_MSG);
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

    public CameraRecordingUI(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        mContext = context;
    }

    /**
     * Unlike doStop, this ignores the current state and the elapsed time, and it always sends
     * RECORDING_CANCEL.
     */
    public void doCancel() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());

        // Cancel resets the state and the pause/resume images as a stop does.
        stopUpdateUI();
        // A cancel while paused puts back the pause image and the record icon so the next
        // recording starts from the recording look.
        if (mRecordingState == RECORDING_STATE.STATE_PAUSED) {
            mPauseResumeButton.setImageResource(R.drawable.__cp__camera_main_btn_02_pause);
            mPauseResumeButton.setContentDescription(mContext.getString(R.string.__cp__pause));
            mRecIcon.setImageResource(R.drawable.__cp__camera_record_ic_rec);
        }
        mRecordingState = RECORDING_STATE.STATE_STOP;
        mProvider.handleRecordingCommand(RECORDING_COMMAND.RECORDING_CANCEL);
    }

    public void doPause() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        // Pause needs at least one reported second and at least 1000 ms since the last pause or
        // resume. For example, a resume at uptime 5000 blocks a pause until 6000.
        if (mRecordingTime > 0 && (mLastPauseResumedTime == NOT_SET || SystemClock.uptimeMillis() - mLastPauseResumedTime >= ONE_SECOND_IN_MILLI)) {
            if (mRecordingState != RECORDING_STATE.STATE_PAUSED) {
                mRecordingState = RECORDING_STATE.STATE_PAUSED;
                mLastPauseResumedTime = SystemClock.uptimeMillis();
                mPauseResumeButton.setImageResource(R.drawable.__cp__camera_main_btn_02_rec);
                mPauseResumeButton.setContentDescription(mContext.getString(R.string.__cp__resume));
                // Ends the progress loop and any pending blink, then keeps the icon visible with
                // the pause image so it stops blinking.
                stopUpdateUI();
                mRecIcon.setVisibility(VISIBLE);
                mRecIcon.setImageResource(R.drawable.__cp__camera_record_ic_pause);
                mProvider.handleRecordingCommand(RECORDING_COMMAND.RECORDING_PAUSE);
            }
        }
    }

    /**
     * Unlike doPause, this does not check mRecordingTime. It only needs the 1000 ms debounce and a
     * state other than STATE_START.
     */
    public void doResume() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        if (mLastPauseResumedTime == NOT_SET || SystemClock.uptimeMillis() - mLastPauseResumedTime >= ONE_SECOND_IN_MILLI) {
            if (mRecordingState != RECORDING_STATE.STATE_START) {
                mLastPauseResumedTime = SystemClock.uptimeMillis();
                mPauseResumeButton.setImageResource(R.drawable.__cp__camera_main_btn_02_pause);
                mPauseResumeButton.setContentDescription(mContext.getString(R.string.__cp__pause));
                mRecIcon.setImageResource(R.drawable.__cp__camera_record_ic_rec);
                // Restarts the 100 ms progress loop before the resume command is sent. The state
                // becomes STATE_START only after the provider call returns.
                startUpdateUI();
                mProvider.handleRecordingCommand(RECORDING_COMMAND.RECORDING_RESUME);
                mRecordingState = RECORDING_STATE.STATE_START;
            }
        }
    }

    // if forced = true, this function will ignore whether any recording time has elapsed yet.
    public void doStop(boolean forced) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + " : " + forced);
        // Once the state is STATE_STOP, further calls only log and return, so the provider is not
        // sent a second RECORDING_STOP.
        if (mRecordingState == RECORDING_STATE.STATE_STOP) {
            Log.d(TAG, "Already in stopped state. return.");
        } else if (forced || mRecordingTime > 0) {
            // A stop while paused restores the pause image and record icon, as doCancel does.
            if (mRecordingState == RECORDING_STATE.STATE_PAUSED) {
                mPauseResumeButton.setImageResource(R.drawable.__cp__camera_main_btn_02_pause);
                mPauseResumeButton.setContentDescription(mContext.getString(R.string.__cp__pause));
                mRecIcon.setImageResource(R.drawable.__cp__camera_record_ic_rec);
            }
            mRecordingState = RECORDING_STATE.STATE_STOP;
            stopUpdateUI();
            mProvider.handleRecordingCommand(RECORDING_COMMAND.RECORDING_STOP);
        } else {
            Log.d(TAG, "Recording time is less than ONE_SECONE. return");
        }
    }

    public RECORDING_STATE getRecordingState() {
        return mRecordingState;
    }

    public int getRecordingTime() {
        return mRecordingTime;
    }

    /**
     * Hides the layout along with the icon and time label, which startUpdateUI makes visible
     * again. The handler loop is left running.
     */
    public void hide() {
        setVisibility(INVISIBLE);
        mRecIcon.setVisibility(INVISIBLE);
        mCurrentTime.setVisibility(INVISIBLE);
    }

    /**
     * Must run after the child views are inflated, because it finds each one by id. It leaves the
     * state at STATE_STOP, so both buttons are ignored until show().
     */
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
        mRecordingState = RECORDING_STATE.STATE_STOP;
    }

    @Override
    public void onClick(View view) {
        // Stop only acts while recording or paused. It uses the non-forced doStop, so the
        // elapsed-time check still applies.
        if (mStopButton == view) {
            if (mRecordingState == RECORDING_STATE.STATE_START || mRecordingState == RECORDING_STATE.STATE_PAUSED) {
                doStop(false);
            } else {
                Log.w(TAG, "Ignore stop command. Current state is " + mRecordingState.name());
            }
        } else if (mPauseResumeButton == view) {
            // The one pause/resume button chooses its action from the state: STATE_START pauses
            // and STATE_PAUSED resumes.
            if (mRecordingState == RECORDING_STATE.STATE_START) {
                doPause();
            } else if (mRecordingState == RECORDING_STATE.STATE_PAUSED) {
                doResume();
            } else {
                Log.w(TAG, "Ignore pause/resume command. Current state is " + mRecordingState.name());
            }
        }
    }

    public void setCameraSetting(CameraSetting setting) {
        mCameraSetting = setting;
    }

    /**
     * Sets the height of the spacer view that startUpdateUI adds into the time label's fallback
     * bottom margin.
     */
    public void setExtraMarginToShutterGroup(int height) {
        ViewGroup.LayoutParams params = findViewById(R.id.__cp__shutter_box_margin).getLayoutParams();
        params.height = height;
        findViewById(R.id.__cp__shutter_box_margin).setLayoutParams(params);
    }

    public void setMaxVideoFileSize(long maxSize) {
        mMaxVideoFileSize = maxSize;
    }

    /**
     * Resets the per-recording time and debounce, enters STATE_START and sets the size and time
     * labels to zero. It does not start the progress loop; startUpdateUI does that.
     */
    public void show() {
        mRecordingTime = 0;
        mLastPauseResumedTime = NOT_SET;
        mRecordingState = RECORDING_STATE.STATE_START;
        mPauseResumeButton.setContentDescription(mContext.getString(R.string.__cp__pause));
        mStopButton.requestFocus();
        if (mMaxVideoFileSize > 0) {
            mCurrentSize.setVisibility(VISIBLE);
            mMaximumSize.setVisibility(VISIBLE);
            mSizeProgressBar.setVisibility(VISIBLE);
            mSizeProgressBar.setRotation(0);
            String recordingDataText;
            // The limit is shown in MiB. 15728640 bytes gives 15 and shows 15M. 7864320 bytes
            // gives 7.5, rounded to one decimal, and shows 7.5M. 512000 bytes is under 1 MiB and
            // shows 500 through the KB string.
            if (mMaxVideoFileSize / 1024 / 1024 >= 10) {
                recordingDataText = String.format("%d", (int) (mMaxVideoFileSize / 1024 / 1024)) + "M";
                mMaximumSize.setText(recordingDataText);
            } else if (mMaxVideoFileSize / 1024 / 1024 >= 1) {
                recordingDataText = String.format("%.1f", (float) Math.round(mMaxVideoFileSize / 1024 / 1024 * 10) / 10) + "M";
                mMaximumSize.setText(recordingDataText);
            } else {
                recordingDataText = getResources().getString(R.string.__cp__KB, (int) (mMaxVideoFileSize / 1024));
                mMaximumSize.setText(recordingDataText);
            }
        } else {
            mCurrentSize.setVisibility(INVISIBLE);
            mMaximumSize.setVisibility(INVISIBLE);
            mSizeProgressBar.setVisibility(INVISIBLE);
        }
        // The progress range is 0..100, which matches the size*100/max percentage in
        // updateRecordingSize.
        mSizeProgressBar.setProgress(0);
        mSizeProgressBar.setMax(100);
        mCurrentTime.setText(hmsConvert(0));
        mCurrentSize.setText(getResources().getString(R.string.__cp__KB, 0));
        setVisibility(VISIBLE);
    }

    public void startUpdateUI() {
        LayoutParams params;
        // Takes the longer of the display width and height as the screen height.
        int height = mContext.getResources().getDisplayMetrics().widthPixels > mContext.getResources().getDisplayMetrics().heightPixels ?
                mContext.getResources().getDisplayMetrics().widthPixels : mContext.getResources().getDisplayMetrics().heightPixels;
        int recordingPauseResumeButtonHeight = (int) mContext.getResources().getDimension(R.dimen.__cp__recording_pause_resume_button_height);
        int recordingPauseResumeLayoutMarginBottom = (int) mContext.getResources().getDimension(R.dimen.__cp__recording_pause_resume_layout_margin_bottom);
        // Only portrait moves the time label; in landscape its layout params are left as they are.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (mProvider.getTextureViewHeight() < height) {
                // If half of the height the preview leaves free is larger than the button height
                // plus its bottom margin, that half becomes the label's bottom margin. For
                // example, (2000 - 1500) / 2 = 250 px beats 200. Otherwise the margin is built
                // from dimension resources plus the spacer's current height.
                if ((height - (int) mProvider.getTextureViewHeight()) / 2 > recordingPauseResumeButtonHeight + recordingPauseResumeLayoutMarginBottom) {
                    params = LayoutParams.class.cast(mCurrentTime.getLayoutParams());
                    params.setMargins(0, 0, 0, (height - (int) mProvider.getTextureViewHeight()) / 2);
                    mCurrentTime.setLayoutParams(params);
                } else {
                    params = LayoutParams.class.cast(mCurrentTime.getLayoutParams());
                    params.setMargins(0, 0, 0, (int) (recordingPauseResumeLayoutMarginBottom + recordingPauseResumeLayoutMarginBottom
                            + mContext.getResources().getDimension(R.dimen.__cp__recording_time_text_margin_bottom) + findViewById(R.id.__cp__shutter_box_margin).getHeight()));
                    mCurrentTime.setLayoutParams(params);
                }
            } else {
                // When the preview is at least as tall as the screen, the same fallback margin
                // from resources and the spacer is used.
                params = LayoutParams.class.cast(mCurrentTime.getLayoutParams());
                params.setMargins(0, 0, 0, (int) (recordingPauseResumeLayoutMarginBottom + recordingPauseResumeLayoutMarginBottom
                        + mContext.getResources().getDimension(R.dimen.__cp__recording_time_text_margin_bottom) + findViewById(R.id.__cp__shutter_box_margin).getHeight()));
                mCurrentTime.setLayoutParams(params);
            }
        }

        mRecIcon.setVisibility(VISIBLE);
        mCurrentTime.setVisibility(VISIBLE);
        // Starts the progress loop. Each call starts its own 100 ms chain, and stopUpdateUI
        // removes every queued step message.
        stepSecond();
    }

    /**
     * Cancels the queued progress step and blink. The icon keeps whatever visibility it had, which
     * is why doPause sets it afterwards.
     */
    public void stopUpdateUI() {
        mRecordingProgressHandler.removeMessages(RECORDING_TIMER_STEP_MSG);
        mRecordingProgressHandler.removeMessages(UPDATE_REC_INDICATOR_MSG);
    }

    /**
     * size is in bytes. With a 10485760 limit, 5242880 shows 5.0M and sets progress to 50. Sizes
     * under 1 MiB show whole KB instead.
     */
    public void updateRecordingSize(long size) {
        if (mMaxVideoFileSize > 0) {
            String recordingDataText;
            if (size / 1024 / 1024 >= 1) {
                recordingDataText = String.format("%.1f", (float) size / 1024 / 1024) + "M";
                mCurrentSize.setText(recordingDataText);
            } else {
                recordingDataText = getResources().getString(R.string.__cp__KB, size / 1024);
                mCurrentSize.setText(recordingDataText);
            }
            mSizeProgressBar.setProgress((int) (size * 100 / mMaxVideoFileSize));
        }
    }

    /**
     * Each call toggles the icon now and again 500 ms later, so the icon blinks once for every
     * reported time, even a repeated value.
     */
    public void updateRecordingTime(int recordingTime) {
        mRecordingTime = recordingTime;
        mCurrentTime.setText(hmsConvert(recordingTime));
        mRecordingProgressHandler.sendEmptyMessageDelayed(UPDATE_REC_INDICATOR_MSG, ONE_SECOND_IN_MILLI / 2);
        updateRecIndicator();
    }

    /**
     * Formats seconds as zero-padded HH:MM:SS. For example, 3725 gives hh 1, mm 62 % 60 = 2 and ss
     * 5, which returns 01:02:05. Values above 86399 are clamped first, so hh never goes past 23.
     */
    private String hmsConvert(int currentTime) {
        String dateStringFormat;
        StringBuilder timeString = new StringBuilder();
        int hh, mm, ss;

        if (currentTime > MAX_RECORDING_TIME) {
            currentTime = MAX_RECORDING_TIME;
        }

        hh = currentTime / SECONDS_IN_AN_HOUR;
        mm = currentTime / SECONDS_IN_A_MINUTE % 60;
        ss = currentTime % 60;

        if (hh < 10) {
            dateStringFormat = String.format("%d", 0);
            timeString.append(dateStringFormat);
            dateStringFormat = String.format("%d", hh);
            timeString.append(dateStringFormat);
        } else {
            dateStringFormat = String.format("%d", hh);
            timeString.append(dateStringFormat);
        }
        timeString.append(':');

        if (mm < 10) {
            dateStringFormat = String.format("%d", 0);
            timeString.append(dateStringFormat);
            dateStringFormat = String.format("%d", mm);
            timeString.append(dateStringFormat);
        } else {
            dateStringFormat = String.format("%d", mm);
            timeString.append(dateStringFormat);
        }
        timeString.append(':');

        if (ss < 10) {
            dateStringFormat = String.format("%d", 0);
            timeString.append(dateStringFormat);
            dateStringFormat = String.format("%d", ss);
            timeString.append(dateStringFormat);
        } else {
            dateStringFormat = String.format("%d", ss);
            timeString.append(dateStringFormat);
        }
        return timeString.toString();
    }

    /**
     * Asks the provider for progress, then queues itself again 100 ms later. The loop continues
     * until stopUpdateUI removes the queued step.
     */
    final void stepSecond() {
        mProvider.handleRecordingProgressed();
        mRecordingProgressHandler.sendEmptyMessageDelayed(RECORDING_TIMER_STEP_MSG, 100);
    }

    /**
     * Switches the icon between visible and invisible. updateRecordingTime calls it directly and
     * also through the delayed blink message.
     */
    final void updateRecIndicator() {
        if (mRecIcon.getVisibility() == VISIBLE) {
            mRecIcon.setVisibility(INVISIBLE);
        } else {
            mRecIcon.setVisibility(VISIBLE);
        }
    }
}
