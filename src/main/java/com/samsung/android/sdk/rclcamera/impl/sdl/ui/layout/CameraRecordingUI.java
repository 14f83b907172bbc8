/*
 * Shows the on-screen controls and readouts of a video recording: elapsed time, current and
 * maximum file size with a progress bar, a blinking record icon, and stop and pause/resume
 * buttons. initialize must run after the layout's children exist and before any other call,
 * because it looks up every child view and sets the state to STATE_STOP. show then resets the
 * counters and enters STATE_START, and startUpdateUI begins a main-thread loop that asks the
 * provider for progress every 100 ms. The provider reports back through updateRecordingTime and
 * updateRecordingSize, while button presses and do* calls move the state and forward a
 * RECORDING_COMMAND to the provider.
 */
package com.samsung.android.sdk.rclcamera.impl.sdl.ui.layout;

import android.content.Context;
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

import com.samsung.android.sdk.rclcamera.impl.sdl.R;
import com.samsung.android.sdk.rclcamera.impl.sdl.RclCameraFragmentImpl;
import com.samsung.android.sdk.rclcamera.impl.sdl.setting.CameraSetting;
import com.samsung.android.sdk.rclcamera.interfaces.utils.StrokeTextView;

public class CameraRecordingUI extends RelativeLayout implements View.OnClickListener {

    /** State of current recording **/
    public enum RECORDING_STATE {
        STATE_START,
        STATE_PAUSED,
        STATE_STOP
    }

    /** Recording command **/
    public enum RECORDING_COMMAND {
        RECORDING_START,
        RECORDING_STOP,
        RECORDING_PAUSE,
        RECORDING_RESUME,
        RECORDING_CANCEL
    }

    private static final String TAG = "RCL/2.0.64/" + CameraRecordingUI.class.getSimpleName();

    private static final int ONE_SECOND_IN_MILLI = 1000;
    public static final int ONE_SECOND = 1;
    private static final int SECONDS_IN_A_MINUTE = 60;
    private static final int SECONDS_IN_AN_HOUR = 60 * 60;
    private static final int SECONDS_IN_A_DAY = 60 * 60 * 24;
    private static final int RECORDING_TIMER_STEP_MSG = 1;
    private static final int UPDATE_REC_INDICATOR_MSG = 2;
    /**
     * 86399 seconds, the largest value hmsConvert renders, which displays as 23:59:59.
     */
    private static final int MAX_RECORDING_TIME = SECONDS_IN_A_DAY - ONE_SECOND;
    /**
     * Means no pause or resume has been accepted since show, so the first one skips the one-second
     * debounce.
     */
    private final static long NOT_SET = -1;

    private RclCameraFragmentImpl mProvider;
    private StrokeTextView mCurrentTime;
    private StrokeTextView mCurrentSize;
    private StrokeTextView mMaximumSize;
    private ImageButton mStopButton;
    private ImageButton mPauseResumeButton;
    private ImageView mRecIcon;
    /**
     * Elapsed seconds as last reported through updateRecordingTime; pause and a stop without
     * ignoreTime are refused while it is 0.
     */
    private int mRecordingTime;
    private Context mContext;
    /**
     * Limit in bytes; 0 or less hides the size readouts and makes updateRecordingSize do nothing.
     */
    private float mMaxVideoFileSize = 0;
    private RECORDING_STATE mRecordingState;
    /**
     * Uptime in milliseconds of the last accepted pause or resume; a pause or resume less than
     * ONE_SECOND_IN_MILLI after it is ignored.
     */
    private long mLastPauseResumedTime;
    private CameraSetting mCameraSetting;
    private ProgressBar mSizeProgressBar;


    /**
     * Bound to the main looper, so the provider polling and icon toggling run on the UI thread;
     * stopUpdateUI removes both message kinds to halt the loop and the blinking.
     */
    Handler mRecordingProgressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == RECORDING_TIMER_STEP_MSG) {
                stepSecond();
            } else if (msg.what == UPDATE_REC_INDICATOR_MSG) {
                // Clears any other queued blink before toggling, so back-to-back time updates
                // cannot pile up extra toggles.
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

    public CameraRecordingUI(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public CameraRecordingUI(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }

    /**
     * Command cancel
     */
    public void doCancel() {
        // Unlike doStop, cancel checks neither the state nor the recording time: it stops the
        // timer, restores the record artwork if paused, and always sends RECORDING_CANCEL.
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        stopUpdateUI();
        if (mRecordingState == RECORDING_STATE.STATE_PAUSED) {
            mPauseResumeButton.setImageResource(R.drawable.__cp__camera_main_btn_02_pause);
            mPauseResumeButton.setContentDescription(mContext.getString(R.string.__cp__pause));
            mRecIcon.setImageResource(R.drawable.__cp__camera_record_ic_rec);
        }
        mRecordingState = RECORDING_STATE.STATE_STOP;
        mProvider.handleRecordingCommand(RECORDING_COMMAND.RECORDING_CANCEL);
    }

    /**
     * Command Pause is fired if following conditions are passed
     * 1. If current recording time is bigger than zero
     * 2. If last command is fired more than 1 second ago
     * 3. If current state is not paused
     */
    public void doPause() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        // The previous request is less than 1 second away, ignore
        if ((mRecordingTime > 0) &&
                ((mLastPauseResumedTime == NOT_SET) ||
                        ((SystemClock.uptimeMillis() - mLastPauseResumedTime) >= ONE_SECOND_IN_MILLI)) &&
                (mRecordingState != RECORDING_STATE.STATE_PAUSED)) {
            mRecordingState = RECORDING_STATE.STATE_PAUSED;
            // Starts the one-second window during which doResume refuses to act.
            mLastPauseResumedTime = SystemClock.uptimeMillis();

            // Updating UI
            mPauseResumeButton.setImageResource(R.drawable.__cp__camera_main_btn_02_rec);
            mPauseResumeButton.setContentDescription(mContext.getString(R.string.__cp__resume));
            // Removing the handler messages freezes the progress polling and the blink; the icon
            // is then forced visible and shows the pause symbol.
            stopUpdateUI();
            mRecIcon.setVisibility(View.VISIBLE);
            mRecIcon.setImageResource(R.drawable.__cp__camera_record_ic_pause);
            mProvider.handleRecordingCommand(RECORDING_COMMAND.RECORDING_PAUSE);
        }
    }

    /**
     * Command Resume is fired if following conditions are passed
     * 1. If last command is fired more than 1 second ago
     * 2. If current state is not starting state
     */
    public void doResume() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        // The previous request is less than 1 second away, ignore
        if (((mLastPauseResumedTime == NOT_SET) ||
                ((SystemClock.uptimeMillis() - mLastPauseResumedTime) >= ONE_SECOND_IN_MILLI)) &&
                (mRecordingState != RECORDING_STATE.STATE_START)) {
            mLastPauseResumedTime = SystemClock.uptimeMillis();
            mPauseResumeButton
                    .setImageResource(R.drawable.__cp__camera_main_btn_02_pause);
            mPauseResumeButton.setContentDescription(mContext.getString(R.string.__cp__pause));
            mRecIcon.setImageResource(R.drawable.__cp__camera_record_ic_rec);
            // startUpdateUI calls stepSecond at once, so the provider is polled immediately and
            // the 100 ms loop restarts.
            startUpdateUI();
            mProvider.handleRecordingCommand(RECORDING_COMMAND.RECORDING_RESUME);
            // The state changes only after the provider has been told to resume.
            mRecordingState = RECORDING_STATE.STATE_START;
        }
    }

    /**
     * Command Stop is fired if following conditions are passed
     * 1. If current state is not stopping state
     * 2. If current recording time is bigger than zero, unless ignoreTime is set
     * <p>
     * The time since the last pause/resume is not checked in this command.
     */
    public void doStop(boolean ignoreTime) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + " : " + ignoreTime);
        // Already recording is stopped, return
        if (mRecordingState == RECORDING_STATE.STATE_STOP) {
            Log.d(TAG, "Already in stopped state. return.");
            return;
        }

        // The time of the recording is less than 1, ignore
        if (!ignoreTime && (mRecordingTime <= 0)) {
            Log.d(TAG, "Recording time is less than ONE_SECONE. return");
            return;
        }

        // Restores the record artwork, since show does not reset the button or icon images for the
        // next recording.
        if (mRecordingState == RECORDING_STATE.STATE_PAUSED) {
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

    public int getRecordingTime() {
        return mRecordingTime;
    }

    public void hide() {
        setVisibility(View.INVISIBLE);
        // The handler keeps running; stopping it is left to stopUpdateUI or a do* command.
        mRecIcon.setVisibility(View.INVISIBLE);
        mCurrentTime.setVisibility(View.INVISIBLE);
    }

    public void initialize(RclCameraFragmentImpl provider) {
        // Every later method dereferences the views found here, so this must run once the children
        // are inflated and before show or any command.
        mProvider = provider;
        mStopButton = (ImageButton) findViewById(R.id.recording_stop_button);
        mStopButton.setSoundEffectsEnabled(false);
        mStopButton.setOnClickListener(this);
        mStopButton.setContentDescription(mContext.getString(R.string.__cp__stop));
        mPauseResumeButton = (ImageButton) findViewById(R.id.recording_pause_resume_button);
        mPauseResumeButton.setSoundEffectsEnabled(false);
        mPauseResumeButton.setOnClickListener(this);
        mCurrentSize = (StrokeTextView) findViewById(R.id.recording_cursize_text);
        mMaximumSize = (StrokeTextView) findViewById(R.id.recording_maxsize_text);
        mSizeProgressBar = (ProgressBar) findViewById(R.id.recording_size);
        mCurrentTime = (StrokeTextView) findViewById(R.id.recording_time_text);
        mRecIcon = (ImageView) findViewById(R.id.recording_icon);
        // Starting stopped makes onClick ignore both buttons until show is called.
        mRecordingState = RECORDING_STATE.STATE_STOP;
    }

    @Override
    public void onClick(View view) {
        // Buttons act only in states where the command applies; the do* methods add their own
        // debounce and time checks on top.
        if (mStopButton == view) {
            if (mRecordingState == RECORDING_STATE.STATE_START || mRecordingState == RECORDING_STATE.STATE_PAUSED) {
                doStop(false);
            } else {
                Log.w(TAG, "Ignore stop command. Current state is " + mRecordingState.name());
            }
        } else if (mPauseResumeButton == view) {
            if (mRecordingState == RECORDING_STATE.STATE_START) {
                doPause();
            } else if (mRecordingState == RECORDING_STATE.STATE_PAUSED) {
                doResume();
            } else {
                Log.w(TAG, "Ignore pause/resume command. Current state is " + mRecordingState.name());
            }
        }
    }


    public void setCameraSetting(final CameraSetting setting) {
        mCameraSetting = setting;
    }

    public void setExtraMarginToShutterGroup(int extraMarginPx) {
        View view = findViewById(R.id.__cp__shutter_box_margin);
        ViewGroup.LayoutParams shutterGroupMargin = view.getLayoutParams();
        shutterGroupMargin.height = extraMarginPx;
        findViewById(R.id.__cp__shutter_box_margin).setLayoutParams(shutterGroupMargin);
    }

    public void setMaxVideoFileSize(long maxVideoFileSize) {
        mMaxVideoFileSize = maxVideoFileSize;
    }

    public void show() {
        // Resets the per-recording counters; with mLastPauseResumedTime at NOT_SET, the first
        // pause skips the debounce.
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
            // The maximum is shown as whole megabytes from 10 MiB up, with one decimal from 1 MiB,
            // and otherwise as whole kilobytes: 15728640 bytes gives 15M, 1572864 gives 1.5M and
            // 512000 gives 500K.
            if ((((float) mMaxVideoFileSize) / 1024 / 1024) >= 10) {
                // The (long) cast keeps sizes beyond the int range intact before dividing.
                mMaximumSize.setText("" + String.format("%d", ((long) mMaxVideoFileSize) / 1024 / 1024) + "M");
            } else if ((((float) mMaxVideoFileSize) / 1024 / 1024) >= 1) {
                mMaximumSize.setText("" + String.format("%.1f", ((float) Math.round((((float) mMaxVideoFileSize) / 1024 / 1024) * 10)) / 10) + "M");
            } else {
                mMaximumSize.setText("" + String.format("%d", ((int) (mMaxVideoFileSize / 1024))) + "K");
            }
        } else {
            mCurrentSize.setVisibility(View.INVISIBLE);
            mMaximumSize.setVisibility(View.INVISIBLE);
            mSizeProgressBar.setVisibility(View.INVISIBLE);
        }
        // Progress is a percentage from 0 to 100, the same scale updateRecordingSize computes.
        mSizeProgressBar.setProgress((int) 0);
        mSizeProgressBar.setMax(100);
        mCurrentTime.setText(hmsConvert(0));
        mCurrentSize.setText("" + String.format("%d", 0) + "K");
        setVisibility(View.VISIBLE);
    }

    public void startUpdateUI() {
        // Makes the icon and time text visible again after hide.
        mRecIcon.setVisibility(View.VISIBLE);
        mCurrentTime.setVisibility(View.VISIBLE);
        // Starts the loop: stepSecond reposts itself until stopUpdateUI removes the message.
        stepSecond();
    }

    public void stopUpdateUI() {
        mRecordingProgressHandler.removeMessages(RECORDING_TIMER_STEP_MSG);
        mRecordingProgressHandler.removeMessages(UPDATE_REC_INDICATOR_MSG);
    }

    public void updateRecordingSize(long fileSize) {
        // Ignored when no maximum is set. Sizes of 1 MiB or more show one decimal in megabytes and
        // smaller ones show whole kilobytes; progress is the percentage of the limit, so 5242880
        // bytes of 10485760 gives 50.
        if (mMaxVideoFileSize > 0) {
            if ((long) fileSize / 1024 / 1024 >= 1) {
                mCurrentSize.setText("" + String.format("%.1f", (float) fileSize / 1024 / 1024) + "M");
            } else {
                mCurrentSize.setText("" + String.format("%d", (long) fileSize / 1024) + "K");
            }
            mSizeProgressBar.setProgress((int) (100 * (long) fileSize / mMaxVideoFileSize));
        }

    }

    public void updateRecordingTime(int time) {
        // Each call toggles the icon now and queues a second toggle 500 ms later, so if it is
        // called once per second, the icon is shown for about half of each second.
        mRecordingTime = time;
        mCurrentTime.setText(hmsConvert(time));
        // Blink the recording indicator
        mRecordingProgressHandler.sendEmptyMessageDelayed(UPDATE_REC_INDICATOR_MSG, 500);
        updateRecIndicator();
    }

    private String hmsConvert(int seconds) {
        StringBuilder result = new StringBuilder();

        // Clamping keeps hours at 23 or below. For 3725 seconds, h = 1, m = 62 % 60 = 2 and s = 5,
        // giving 01:02:05, with each field padded to two digits.
        if (seconds > MAX_RECORDING_TIME) {
            seconds = MAX_RECORDING_TIME;
        }

        int h = seconds / SECONDS_IN_AN_HOUR;
        int m = (seconds / SECONDS_IN_A_MINUTE) % SECONDS_IN_A_MINUTE;
        int s = seconds % SECONDS_IN_A_MINUTE;

        //hour
        if (h < 10) {
            result.append(String.format("%d", 0));
            result.append(String.format("%d", h));
        } else {
            result.append(String.format("%d", h));
        }

        result.append(':');

        //minute
        if (m < 10) {
            result.append(String.format("%d", 0));
            result.append(String.format("%d", m));
        } else {
            result.append(String.format("%d", m));
        }

        result.append(':');

        //second
        if (s < 10) {
            result.append(String.format("%d", 0));
            result.append(String.format("%d", s));
        } else {
            result.append(String.format("%d", s));
        }


        return result.toString();
    }

    final void stepSecond() {
        // Despite the name, this runs every 100 ms: it asks the provider for progress and then
        // reposts itself.
        mProvider.handleRecordingProgressed();
        mRecordingProgressHandler.sendEmptyMessageDelayed(RECORDING_TIMER_STEP_MSG, 100);
    }

    /**
     * Updates rec indicator. We blink the icon to show that recording is in going on.
     */
    final void updateRecIndicator() {
        // The icon's visibility is the blink state itself, so whether the icon ends up shown or
        // hidden depends on how many toggles have run.
        if (mRecIcon.getVisibility() == View.VISIBLE) {
            mRecIcon.setVisibility(View.INVISIBLE);
        } else {
            mRecIcon.setVisibility(View.VISIBLE);
        }
    }
}
