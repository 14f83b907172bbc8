/*
 * Drives the recording panel of a voice memo view. It inflates a layout with an idle record
 * section and an active recording section, and sends button clicks to a VoiceMemoService and a
 * VoiceMemoInterface. setControlService must run before any click, because every click branch uses
 * mService and mInterface. While recording, a handler posts itself again every 100 ms, recomputes
 * elapsed time from mRecordingStartTime and shows it. Pausing removes those messages, and resuming
 * moves the start time forward by the paused span, so elapsed time leaves out pauses.
 */
package com.samsung.android.snote.control.ui.voicememo;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.sec.enterprise.RestrictionPolicy;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.voicememo.VoiceData;
import com.samsung.android.snote.control.core.voicememo.VoiceMemoControl;
import com.samsung.android.snote.control.core.voicememo.VoiceMemoService;
import com.samsung.android.snote.view.voicememo.VoiceMemoInterface;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class VoiceMemoRecorder implements View.OnClickListener {
    /**
     * Elapsed recorded milliseconds, refreshed only by the handler tick. recordStop uses it to
     * choose save or cancel, and the tag button passes it to addVoiceTag.
     */
    private int mRecordingTime;
    /**
     * Wall-clock start in ms. Each resume moves it forward, so now minus this value counts only
     * recorded time.
     */
    private long mRecordingStartTime;
    /**
     * Stored as an int cast of currentTimeMillis, so only the low 32 bits are kept. The int
     * difference with mRecordingResumeTime still gives the pause length for pauses shorter than
     * about 24 days.
     */
    private int mRecordingPauseTime;
    private int mRecordingResumeTime;
    VoiceMemoService mService;
    
    Context mContext;
    
    /* layout objects */
    private LinearLayout mVoiceMemoRecorder; /* root layout for recorder */
 
    private RelativeLayout mVoiceRecorderLayout; /* layout for record */	
    private RelativeLayout mButtonRecord;

    private LinearLayout mVoiceRecordingLayout; /* layout for recording */
    private TextView mRecordTimeView;
    private ImageButton mButtonRecordTag;    
    private ImageButton mButtonRecordStop;
    private ImageButton mButtonRecordPauseResume;

    private Toast mUnableRecordingToast;
    private Toast toast;
    /* layout object */
    private RelativeLayout mButtonRecordImport;
    private VoiceMemoInterface mInterface;
    /**
     * Holds the recorder weakly, so queued tick messages do not keep the recorder reachable.
     */
    private static class RecordTimeHandler extends Handler {
        private final WeakReference<VoiceMemoRecorder> mRecorder;

        RecordTimeHandler(VoiceMemoRecorder recorder) {
            mRecorder = new WeakReference<VoiceMemoRecorder>(recorder);
        }

        @Override
        public void handleMessage(Message msg) {
            VoiceMemoRecorder recorder = mRecorder.get();
            // After destruct sets mContext to null, a tick lands here without posting again, which
            // ends the loop.
            if(recorder != null && recorder.mContext != null){
                recorder.mRecordingTime = (int)(System.currentTimeMillis() - recorder.mRecordingStartTime);
                // Elapsed time is still computed while the memo view is hidden; only the text
                // update is skipped.
                if(recorder.mInterface.isVoiceMemoVisible() == true){ 
                    recorder.updateRecordingTime(recorder.mService.stringForTime(recorder.mRecordingTime));
                }
                // Posts the next tick 100 ms later. The chain ends only when removeMessages(0)
                // runs or the check above fails.
                if(recorder.mRecordTimeHandler != null)
                    sendEmptyMessageDelayed(0, 100);
            }
        }
    }
    private final RecordTimeHandler mRecordTimeHandler = new RecordTimeHandler(this);
    /**
     * Inflates the panel and binds all five buttons to this listener. mService and mInterface stay
     * null until setControlService.
     */
    public VoiceMemoRecorder(Context context)
    {
    	mContext = context;
    	/* get views */
    	mVoiceMemoRecorder = (LinearLayout)((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.voicememo_recorder, null);
        mVoiceRecorderLayout = (RelativeLayout)mVoiceMemoRecorder.findViewById(R.id.record_layout);
        mVoiceRecordingLayout = (LinearLayout)mVoiceMemoRecorder.findViewById(R.id.recording_layout);
        mRecordTimeView = (TextView)mVoiceMemoRecorder.findViewById(R.id.recordTime);
        mButtonRecord = (RelativeLayout)mVoiceMemoRecorder.findViewById(R.id.recordStartBtn);        
        mButtonRecordStop = (ImageButton)mVoiceMemoRecorder.findViewById(R.id.recordStopBtn);
        mButtonRecordPauseResume = (ImageButton)mVoiceMemoRecorder.findViewById(R.id.recordPauseResumeBtn);
        mButtonRecordTag = (ImageButton)mVoiceMemoRecorder.findViewById(R.id.recordVoiceTagBtn);
        mButtonRecordImport =(RelativeLayout)mVoiceMemoRecorder.findViewById(R.id.recordImportBtn);
        
        mButtonRecord.setOnClickListener(this);
        mButtonRecordStop.setOnClickListener(this);
        mButtonRecordPauseResume.setOnClickListener(this);
        mButtonRecordTag.setOnClickListener(this);
        mButtonRecordImport.setOnClickListener(this);
                
        /* initialize recording status */
        mRecordingTime = 0;
        mRecordingStartTime = 0;
        mRecordingResumeTime = 0;
        mRecordingPauseTime = 0;
    }
    
    public View getView(){
        return mVoiceMemoRecorder;
    }
   
    /**
     * Resets the time text to zero and picks which section to show from the service state. A panel
     * built while the service is already recording therefore opens on the recording section, but
     * the tick must be started separately with recorderTimerStart.
     */
    public void setControlService(VoiceMemoService service, VoiceMemoInterface voicememoInterface){
    	mService = service;
        mInterface = voicememoInterface;
    	mRecordTimeView.setText(mService.stringForTime(0));    	    	

        if(mService.getState() == VoiceMemoControl.VoiceState.STATE_RECORD){
            mRecordingStartTime = System.currentTimeMillis() - mService.getRecDuration();
            mVoiceRecorderLayout.setVisibility(View.GONE);
            mVoiceRecordingLayout.setVisibility(View.VISIBLE);
        }else{
            mVoiceRecorderLayout.setVisibility(View.VISIBLE);
            mVoiceRecordingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the UI to idle and stops ticking without calling the service or resetting
     * mRecordingTime, unlike recordStop.
     */
    public void stopRecord(){
        mRecordTimeHandler.removeMessages(0);
        mVoiceRecorderLayout.setVisibility(View.VISIBLE);
        mVoiceRecordingLayout.setVisibility(View.GONE);
    }

    public void updateRecordingTime(String stringTime){
        mRecordTimeView.setText(stringTime);
    }
    
    /**
     * Posts an immediate tick that then keeps posting itself. Calling it again without
     * recorderTimerRemove starts a second chain.
     */
    public void recorderTimerStart(){
        mRecordTimeHandler.sendEmptyMessage(0);
    }
    public void recorderTimerRemove(){
        mRecordTimeHandler.removeMessages(0);
    }
    /**
    * Pauses the current recording and switches the button to resume.
    */
    public void recordPause(){
        // Keeps the pause time locally so the resume branch of onClick can shift
        // mRecordingStartTime by the paused span.
        mRecordingPauseTime = (int)System.currentTimeMillis();
        mService.setRecordingPauseTime(mRecordingPauseTime);
        mService.recordPause();
        mRecordTimeHandler.removeMessages(0);
        mButtonRecordPauseResume.setImageResource(R.drawable.snote_popup_icon_record);
        mButtonRecordPauseResume.setContentDescription(mContext.getResources().getString(R.string.string_resume));
    }
    
    /**
    * Stops the current recording, saving it or cancelling it when too short.
    */
    public void recordStop(){
        /* only save if recording length is >= 1000ms */
        if (mRecordingTime < 1000) {
            // mRecordingTime is the last tick value, so it lags by up to about 100 ms and leaves
            // out paused time. For example, 0.8 s of recording is cancelled with the too-short
            // toast.
            mService.recordCancel();
            Toast.makeText(mContext, R.string.string_recording_cancelled_recording_too_short, Toast.LENGTH_SHORT).show();
        } else {
            mService.recordStop();
            Toast.makeText(mContext, R.string.string_recording_saved, Toast.LENGTH_SHORT).show();
        }        
        // Reset so the next recording's length check and tags start from zero.
        mRecordingTime = 0;
        mRecordTimeHandler.removeMessages(0);
        mVoiceRecorderLayout.setVisibility(View.VISIBLE);
        mVoiceRecordingLayout.setVisibility(View.GONE);
    }      
   	
	public void onClick(View v)
	{
		// Dispatches on the clicked view id, covering the five buttons bound in the constructor.
		switch(v.getId()){
        case R.id.recordStartBtn: {
            /* start recording */
            /* do not record more than 50 voices */
            if(mService.getVoiceCount() >= 50){
                // The 50-item cap counts all voices held by the service, and the import branch
                // applies the same cap.
                Toast.makeText(mContext, mContext.getString(R.string.string_maximum_number_of_items,50), Toast.LENGTH_SHORT).show();
            }
            else {
                // Recording starts only if the enterprise restriction policy reports the
                // microphone enabled. Otherwise the click does nothing and shows no message.
                RestrictionPolicy restrictionPolicy = new RestrictionPolicy();        	   
                if (restrictionPolicy.isMicrophoneEnabled(true)) {
                    /* check whether recording is already running */
                    AudioManager mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
                    // Another capture is already active. The previous toast is cancelled first, so
                    // repeated taps replace it instead of queuing.
                    if (!mAudioManager.getActiveRecordingConfigurations().isEmpty()) {
                        if (mUnableRecordingToast != null) {
                            mUnableRecordingToast.cancel();
                        }
                        mUnableRecordingToast = Toast.makeText(mContext,R.string.string_unable_to_start_new_recording_desc,Toast.LENGTH_SHORT);
                        mUnableRecordingToast.show();
                    } else if (mInterface.onRecordingStart()) {
                        // Start time, timer and layout switch happen only when the interface
                        // accepts the start. The service gets the same start time as this class.
                        mRecordingStartTime = System.currentTimeMillis();
                        mService.setRecordingStartTime(mRecordingStartTime);
                        mRecordTimeHandler.sendEmptyMessage(0);
                        mVoiceRecorderLayout.setVisibility(View.GONE);
                        mVoiceRecordingLayout.setVisibility(View.VISIBLE);
                        mButtonRecordPauseResume.setImageResource(R.drawable.snote_popup_icon_pause);
                        mButtonRecordPauseResume.setContentDescription(mContext.getResources().getString(R.string.string_pause));
                    }
                }
            }
        }
        break;
        case R.id.recordImportBtn: {
            /* do not import more than 50 voices */
            if (mService.getVoiceCount() >= 50) {
                Toast.makeText(mContext,
                        mContext.getString(R.string.string_maximum_number_of_items,50),
                        Toast.LENGTH_SHORT).show();
            }
            /* start import */
            else {
                Log.d("recorder test", "VMRecorder - onClick - import btn selected");
                mInterface.getVoiceMemoFile();
            }
        }
        break;
        case R.id.recordPauseResumeBtn: {
            /* pause / resume recording */
            if (mService.getState() == VoiceMemoControl.VoiceState.STATE_RECORD) {   			
                mRecordingPauseTime = (int)System.currentTimeMillis();
                mService.setRecordingPauseTime(mRecordingPauseTime);
                mService.recordPause();
                mRecordTimeHandler.removeMessages(0);
                mButtonRecordPauseResume.setImageResource
                (R.drawable.snote_popup_icon_record);
                mButtonRecordPauseResume.setContentDescription(mContext.getResources().getString(
                        R.string.string_resume));

            }
            else {
                mService.recordResume();
                mRecordTimeHandler.sendEmptyMessage(0);

                mRecordingResumeTime = (int)System.currentTimeMillis();
                // Worked example: start 10,000, pause 15,000, resume 18,000 gives a start of
                // 13,000. At 20,000 the tick then shows 7,000, which is 5,000 plus 2,000, with the
                // 3,000 ms pause left out.
                mRecordingStartTime += (mRecordingResumeTime - mRecordingPauseTime);
                mService.setRecordingStartTime(mRecordingStartTime);

                mButtonRecordPauseResume.setImageResource(R.drawable.snote_popup_icon_pause);
                mButtonRecordPauseResume.setContentDescription(mContext.getResources().getString(R.string.string_pause));
            }
        }
        break;
        case R.id.recordStopBtn:
            /* stop recording */
            recordStop();

            break;
        case R.id.recordVoiceTagBtn:
            /*set toast, do not set more than 30 voice tags for each voice*/
            ArrayList<VoiceData.TagInfo> TagList = mService.getVoiceTagListCurPage();
            if(TagList != null && TagList.size() < 30){
                VoiceData.TagInfo curTag = null;
                // The tag is placed at the last tick's elapsed time, not at the exact click
                // moment.
                curTag = mService.addVoiceTag(mRecordingTime);
                mInterface.AppendVoiceTag(curTag);
            }else{
                // The limit toast is built once and reused, and its message text is centred again
                // before each show.
                if(toast == null){
                    toast = Toast.makeText(mContext,
                            String.format(mContext.getResources().getString(R.string.string_maximum_number_of_voice_tags),
                            30),Toast.LENGTH_SHORT);
                }
                View toastView = toast.getView();
                TextView message = toastView != null ? (TextView) toastView.findViewById(android.R.id.message) : null;
                if( message != null) message.setGravity(Gravity.CENTER);  
                toast.show();
            }
	        break;		
        }
	}

    /**
    * recording destruct
    */
    public void destruct(){
    	// Listeners are cleared before the references are dropped. After this, the handler stops
    	// at its next tick, and any click or public method that uses mService, mInterface or the
    	// views would throw.
    	if(mButtonRecord != null){
    		mButtonRecord.setOnClickListener(null);
    		mButtonRecord = null;
    	}
    	
        if(mButtonRecordStop != null)
        {
            mButtonRecordStop.setOnClickListener(null);
            mButtonRecordStop = null;
        }
        
        if(mButtonRecordPauseResume != null)
        {
        	mButtonRecordPauseResume.setOnClickListener(null);
        	mButtonRecordPauseResume = null;
        }
                
        if(mButtonRecordTag != null)
        {
            mButtonRecordTag.setOnClickListener(null);
            mButtonRecordTag = null;
        }
        
        if(mButtonRecordImport != null)
        {
            mButtonRecordImport.setOnClickListener(null);
            mButtonRecordImport = null;
        }       
        
        mVoiceMemoRecorder = null;
    	mVoiceRecorderLayout = null;
    	mVoiceRecordingLayout = null;    		
    	mRecordTimeView = null;

    	mContext = null;
        mService = null;
        mInterface = null;
    }
}
