/*
 * Hosts the voice memo panel of a note. It starts and binds VoiceMemoService, then gives the bound
 * service and one VoiceMemoInterface callback object to a list view, a recorder view and a player
 * view stacked in one container. The service reports state changes through a VoiceStateListener.
 * This class reacts by choosing which of the three views shows, taking or dropping audio focus,
 * and notifying the host through VoiceRecordingInterface. Audio focus loss and ringing or off-hook
 * calls stop or pause recording and playback. Most methods return early while mService is null,
 * which is before onServiceConnected and after disconnection or destruct.
 */
package com.samsung.android.snote.control.ui.voicememo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.note.Note;
import com.samsung.android.snote.control.core.object.ObjectConfigSpec;
import com.samsung.android.snote.control.core.object.ObjectManager;
import com.samsung.android.snote.control.core.object.ObjectUtil;
import com.samsung.android.snote.control.core.voicememo.VMBinder;
import com.samsung.android.snote.control.core.voicememo.VoiceData.AudioFormat;
import com.samsung.android.snote.control.core.voicememo.VoiceData.TagInfo;
import com.samsung.android.snote.control.core.voicememo.VoiceMemoControl.VoiceState;
import com.samsung.android.snote.control.core.voicememo.VoiceMemoService;
import com.samsung.android.snote.control.core.voicememo.VoiceStateListener;
import com.samsung.android.snote.control.ui.note.common.NoteRecursiveRecycle;
import com.samsung.android.snote.view.voicememo.VoiceMemoInterface;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The host must call setVoiceNaviInterface before the panel is used. Many paths, such as state
 * changes, tag playback and updateView, call mVoiceRecordInterface without a null check.
 */
public class VoiceMemoFragment extends Fragment
{
    /**
     * Request code for the audio file picker started by getVoiceMemoFile. onActivityResult only
     * acts on this code, so the fallback launch with code 0 gets no handling there.
     */
    private static final int GET_FILE_AAC = 1000;

	/**
	 * Maximum number of tags stacked in one column before AddVoiceTagView starts a new column. The
	 * page height is also split into maxColumn + 1 slots to get each tag's height.
	 */
	private static final int PORTRAIT_VOICE_TAG_MAX_COLUMN = 15;
	private static final int LANDSCAPE_VOICE_TAG_MAX_COLUMN = 8;
	private static final int LANDSCAPE_VOICE_TAG_MAX_COLUMN_TABLET = 12;

	View layoutView;
    private LinearLayout mViewMiddle;
    private LinearLayout mViewContainer;
    private RelativeLayout mViewHeader;
    VoiceMemoQuickpanelManager mQuickPanelManager;
    VoiceMemoRecorder mRecorder;
    VoiceMemoPlayer mPlayer;
    VoiceMemoList mList;
    Note mNote;
    /**
     * True in canvas edit mode. It decides whether the recorder or the list shows after a stop,
     * whether the tag button is visible, and which arrow position is used. setEditMode sets it and
     * saveVoiceRecording clears it.
     */
    boolean isEdit = false;
    /**
     * Callbacks the list, recorder and player views use to reach this fragment and the service.
     * They receive it in onServiceConnected.
     */
    private VoiceMemoInterface mInterface;
    /**
     * Host callbacks, set through setVoiceNaviInterface and cleared in destruct.
     */
    VoiceRecordingInterface mVoiceRecordInterface;
    /**
     * Bound service. It is null until onServiceConnected, and again after onServiceDisconnected or
     * destruct.
     */
    VoiceMemoService mService;
    private Intent mServiceIntent;
    AudioManager mAudioManager;
    private TelephonyManager mTelephonyManager;
    private ImageView mLeftBg;
    private ObjectManager mObjectManager;
    /**
     * Path of a tagged recording that could not be played. It is kept here so the OK button of the
     * missing-file dialog knows which tags to remove.
     */
    String mFilePathForDelete;
    /**
     * True while this fragment has hidden the object context menu for tag playback. The close
     * button uses it to restore the menu exactly once.
     */
    private boolean isInvisibleObjectContextMenu = false;

    private DisplayMetrics mDisplayMetrics;
    private ImageView voiceMainDivider;
    private ImageButton voiceMemoTagBtn;
    private ImageButton voiceMemoCloseBtn;

    /**
     * Only the callback object is built here. Views, managers and the service connection come
     * later in onCreateView and onServiceConnected.
     */
    public VoiceMemoFragment() {
        mInterface = new VoiceMemoInterface() {
	        // Plays a file from a tag's position. The file must still be in the service's voice
	        // list, matched by bare file name, and the position must not pass the file's duration.
	        // Otherwise the missing-file dialog is shown and false is returned. For example, a tag
	        // at 90000 ms on a 60000 ms file fails the check. The method also returns false during
	        // a call.
	        @Override
	        public boolean onPlayingStart(String filePath, int playPosition) {

			        if ( mService == null) {
				        return false;
			        }

		            boolean flag = false;
		            // Both the tag path and each listed path are reduced to the name without
		            // directory or extension, so a tag still matches a file whose directory
		            // differs.
		            String tagFileName = getFilenameFromFilepath(filePath);

                    if(mService.getVoiceList() != null) {
                        for (int i = 0; i < mService.getVoiceList().size(); i++) {
                            String curVoiceFileName = getFilenameFromFilepath(mService.getVoiceList().get(i).filePath);
                            if (curVoiceFileName.equals(tagFileName)) {
                                flag = true;
                                // The duration comes from the file's own metadata, in
                                // milliseconds, and is compared with the tag's start position.
                                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                                try {
                                    mmr.setDataSource(mService.getVoiceList().get(i).filePath);
                                    String durationstr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                                    int duration = Integer.parseInt(durationstr);
                                    if (playPosition > duration)
                                        flag = false;
                                } catch (RuntimeException e) {
                                    flag = false;
                                } finally {
                                    try {
                                        mmr.release();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Only the first list entry with a matching name is checked.
                                break;
                            }
                        }
                    }

		            if (!flag) {
		                // Remembered for the dialog, whose OK button removes every tag pointing at
		                // this path.
		                mFilePathForDelete = filePath;
		                showVoiceFileFileNotFoundDlg();
		                return false;
		            }

	                if (!isCallIdleInternal()) {
	                    Toast.makeText(getActivity(), R.string.string_no_play_during_call,Toast.LENGTH_SHORT).show();
	                    return false;
	                }

	                /**
	                 * if file is playing, stop and start that
	                 */
	                if (mService.getState() == VoiceState.STATE_PLAY || mService.getState() == VoiceState.STATE_PLAY_PAUSE) {
                        // Stopping first lets a new tag start over a running or paused playback.
                        // The block below starts playback only if the state reads STOP afterwards.
                        // In record states nothing starts, but true is still returned.
                        mService.playStop();
	                }

	                if (mService.getState() == VoiceState.STATE_STOP) {
		                // A second search finds the list index, because setVoice takes an index.
		                // The start position must be set before playStart.
		                for (int i = 0 ; i < mService.getVoiceList().size() ; i++) {
			                String curVoiceFileName = getFilenameFromFilepath(mService.getVoiceList().get(i).filePath);
			                if (curVoiceFileName.equals(tagFileName)) {
				                mService.setVoice(i);
				                mService.setPlayStartPosition(playPosition);
				                mService.playStart();
				                break;
			                }
		                }

		                // Swap the recorder for the player and apply the margin used when controls
		                // sit under the container.
		                mList.updateView();
		                mRecorder.getView().setVisibility(View.GONE);
                        mPlayer.getView().setVisibility(View.VISIBLE);
                        setContainerMargin(true);
                        mPlayer.updateView();
                        voiceMainDivider.setVisibility(View.VISIBLE);

		                // A tag can be played while the panel is hidden. The panel is then opened
		                // with the show animation, and the object context menu is hidden and
		                // flagged so the close button restores it.
		                if (layoutView.getVisibility() != View.VISIBLE) {
			                if (mObjectManager == null)
				                mObjectManager = new ObjectManager();

			                mObjectManager.setVisibleContextMenu(false);
							isInvisibleObjectContextMenu = true;
			                mVoiceRecordInterface.changeLayoutMargin();

			                AnimationSet animation = (AnimationSet) AnimationUtils.loadAnimation(getActivity(), R.anim.note_navibar_option_show);
			                changeArrowArea();
			                layoutView.setVisibility(View.VISIBLE);
				            layoutView.startAnimation(animation);
						}
		            }

                    // The tag button is only offered in edit mode, where new tags can be added
                    // during playback.
                    if (isEdit) {
                        voiceMemoTagBtn.setVisibility(View.VISIBLE);
                    } else {
                        voiceMemoTagBtn.setVisibility(View.GONE);
                        //tag button
                    }

	                return true;

                }
	        	@Override
	        	public void AppendVoiceTag(TagInfo tagInfo) {
	        		AddVoiceTagView(tagInfo);
	        	}

                // Refuses to record during a call. The list is hidden so that only the recorder
                // remains while recording.
                @Override
                public boolean onRecordingStart()
                {
                    if (!isCallIdleInternal()) {
                        Toast.makeText(getActivity(), R.string.string_no_record_during_call, Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    mService.recordStart();
                    mList.getView().setVisibility(View.GONE);
                    return true;
                }

                /**
                 * [Popup Menu] Remove Voice File
                 */
                @Override
                public void removeVoice(int mPosition) {
					mService.setVoice(mPosition);
					mService.removeVoice();
					mVoiceRecordInterface.setVoiceRecordIcon(true);

					if ( mService.getVoiceCount() == 0 ) {
						mVoiceRecordInterface.setViewVoiceVisibility(View.GONE);
						mVoiceRecordInterface.setVoiceRecordIcon(false);
					}

                    if ( mService.getVoiceCount() == 0
                            && mRecorder.getView().getVisibility() == View.GONE ) {
                        layoutView.setVisibility(View.GONE);
                    }
                }

                // Starts a list entry from position 0. Unlike the tag overload, it neither checks
                // that the file exists nor opens a hidden panel.
                @Override
                public boolean onPlayingStart(int position)
                {
                    if (!isCallIdleInternal()) {
                        Toast.makeText(getActivity(), R.string.string_no_record_during_call, Toast.LENGTH_SHORT).show();
                        return false;
                    }

                    /**
                     * if file is playing, stop and start that
                     */
                    if (mService.getState() == VoiceState.STATE_PLAY || mService.getState() == VoiceState.STATE_PLAY_PAUSE) {
                        mService.playStop();
                    }

                    if (mService.getState() == VoiceState.STATE_STOP) {
                        mService.setVoice(position);
                        mService.setPlayStartPosition(0);
                        mService.playStart();

                        mRecorder.getView().setVisibility(View.GONE);
                        mPlayer.getView().setVisibility(View.VISIBLE);
                        
                        if (isEdit) {
                            voiceMemoTagBtn.setVisibility(View.VISIBLE);
                        } else {
                            voiceMemoTagBtn.setVisibility(View.GONE);
                            //tag button
                        }
                        setContainerMargin(true);
                        mPlayer.updateView();
                        voiceMainDivider.setVisibility(View.VISIBLE);
                    }

                    return true;
                }

                @Override
                public void renameVoice(int mPosition, String newName)
                {
                    mService.renameVoice(mPosition, newName);
                }

                @Override
                public void removeVoiceTag(String filePath, int mPosition)
                {
                    // The service identifies a tag by file path and start position, so only those
                    // two fields are filled.
                    TagInfo tagInfo = new TagInfo();
                    tagInfo.filePath = filePath;
                    tagInfo.startPosition = mPosition;
                    mService.removeVoiceTag(tagInfo);
                }

                @Override
                public boolean getCanvasEditMode()
                {
                    return isEdit;
                }

                // Asks an external picker for audio/mp4 files in the Sounds folder of external
                // storage. The chosen file arrives in onActivityResult under GET_FILE_AAC. If no
                // activity takes the action, an explicit component is launched instead.
                @Override
                public void getVoiceMemoFile() {
                    Intent recordItem = new Intent();
                    try {
                        recordItem.setAction("com.sec.android.app.myfiles.PICK_DATA");
                        recordItem.putExtra("FOLDERPATH", Environment.getExternalStorageDirectory() + "/Sounds");
                        recordItem.putExtra("CONTENT_TYPE", "audio/mp4");
                        startActivityForResult(recordItem, GET_FILE_AAC);
                    } catch (ActivityNotFoundException e) {

                        // MyFiles application does not enable
                        Intent disableAppIntent = new Intent();
                        disableAppIntent.setClassName("com.sec.android.app.popupuireceiver", "com.sec.android.app.popupuireceiver.DisableApp");
                        disableAppIntent.putExtra("app_package_name", "com.sec.android.app.myfiles");
                        startActivityForResult(disableAppIntent, 0);
                    }
                }

                @Override
                public void saveVoiceFilefromAddPage(ArrayList<String> list)
                {
                    // The list is refreshed after saving so it shows the added files.
                    mService.saveVoiceFilefromAddPage(list);
                    mList.updateView();
                }

                @Override
                public boolean isRecording()
                {
                    // A paused recording counts as recording. False is returned while unbound.
                    if (mService != null
                            && (mService.getState() == VoiceState.STATE_RECORD || mService.getState() == VoiceState.STATE_RECORD_PAUSE)) {
                        return true;
                    }
                    return false;
                }

                /**
                 * Function to check Call Idle state in Fragment.
                 * @return true if Call Idle.
                 */
                @Override
                public boolean isCallIdleInternal() {
                    // The call state is read fresh on every call. Ringing and off-hook both count
                    // as not idle.
                    TelephonyManager tm = (TelephonyManager) getActivity()
                            .getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
                    return tm.getCallState() == TelephonyManager.CALL_STATE_IDLE;
                }

                /**
                 * Check Voice memo is visible.
                 */
                @Override
                public boolean isVoiceMemoVisible() {
                    // Visible means VISIBLE only. The INVISIBLE state used during the hide
                    // animation counts as not visible.
                    return layoutView.getVisibility() == View.VISIBLE;
                }

                @Override
                public void onHomeKeyProc() {
	                // Only an active playback or recording is paused. Paused states are left as
	                // they are.
	                if (mService != null) {
		                if (mService.getState() == VoiceState.STATE_PLAY) {
			                mPlayer.playPause();
		                } else if (mService.getState() == VoiceState.STATE_RECORD) {
			                mRecorder.recordPause();
		                }
	                }
                }
            };
    }

    /**
     * Registered with the service in onServiceConnected and detached in onServiceDisconnected.
     */
    VoiceStateListener mVoiceRecordMgrListener =
            new VoiceStateListener() {

                @Override
                public void onPlayCompletion() {
                    // After playback ends, edit mode returns to the recorder view. Otherwise the
                    // list shows, and the panel also hides unless the host's show-all check is on.
                    if (isEdit)
                        updateView(ViewState.STATE_RECORD);
                    else {
                        updateView(ViewState.STATE_LIST);
                        if(!mVoiceRecordInterface.isCheckShowAll()) {
                            hide();
                        }
                    }

                }

                @Override
                public void onChangeState(VoiceState state) {

                    // Focus is requested on RECORD and PLAY and abandoned on STOP. The same
                    // listener object is passed both times, so the abandon matches the request.
                    if (state == VoiceState.STATE_RECORD) {
                        mAudioManager.requestAudioFocus(mAudioFocusListener,
                                AudioManager.STREAM_MUSIC,
                                AudioManager.AUDIOFOCUS_GAIN);
                        mVoiceRecordInterface.voiceStart();
                    } else if (state == VoiceState.STATE_RECORD_PAUSE) {
                        mVoiceRecordInterface.voicePause();
                    } else if (state == VoiceState.STATE_STOP) {
                        // STOP ends any session. The notification is dropped, both child views are
                        // reset and the host is told playback stopped, then the view matching the
                        // mode is shown.
                        mQuickPanelManager.hideNotification();
                        mVoiceRecordInterface.voiceStop();
                        mAudioManager.abandonAudioFocus(mAudioFocusListener);
                        if (isEdit) {
                            mVoiceRecordInterface.setViewVoiceVisibility(View.GONE);
                        }
                        if (mRecorder != null) {
                            mRecorder.stopRecord();
                        }
                        if (mPlayer != null) {
                            mPlayer.stopPlay();
                            mVoiceRecordInterface.voicePlayStop();
                        }
						// The list is refreshed before choosing the view, so a new recording
						// appears at once.
						mList.updateView();
                        if (isEdit) {
                            updateView(ViewState.STATE_RECORD);
                        } else {
                            // Without controls below the list, the container takes the edit-layout
                            // bottom margin.
                            setContainerMargin(false);
                            updateView(ViewState.STATE_LIST);
                        }
                    } else if (state == VoiceState.STATE_PLAY) {
                        mAudioManager.requestAudioFocus(mAudioFocusListener,
                                AudioManager.STREAM_MUSIC,
                                AudioManager.AUDIOFOCUS_GAIN);
                        mVoiceRecordInterface.voicePlayStart();
                    }

                }
            };

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The listener is detached first so the service no longer calls into this fragment.
            if (mService != null) {
                mService.setOnVoiceMemoListener(null);
                mService = null;
            }
        }

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // Assumes the binder is a VMBinder. Any other binder type throws ClassCastException
            // here.
            mService = (VoiceMemoService) ((VMBinder) service).getService();
            mService.setOnVoiceMemoListener(mVoiceRecordMgrListener);

            // The child views get the service only now. Before the connection they have nothing to
            // control.
            mList.setControlService(mService, mInterface);
            mRecorder.setControlService(mService, mInterface);
            mPlayer.setControlService(mService, mInterface);
            // The quick panel manager exists only after connection. Code that reaches it checks
            // mService first, and mService is set just above.
            mQuickPanelManager = new VoiceMemoQuickpanelManager(getActivity(), mService);

            // In view mode the host's voice button is shown with animation only when there are
            // memos.
            if (!isEdit && mVoiceRecordInterface != null) {
                if (mService.getVoiceCount() == 0) {
                    mVoiceRecordInterface.setViewVoiceVisibility(View.GONE);
                } else {
                    mVoiceRecordInterface.setViewVoiceShowAni(true);
                }
            }
        }
    };

    AudioManager.OnAudioFocusChangeListener mAudioFocusListener =
            new AudioManager.OnAudioFocusChangeListener() {

                @Override
                public void onAudioFocusChange(int focusChange) {
                    switch (focusChange) {
                        // On permanent loss, a recording (active or paused) is stopped and its
                        // notification removed. An active playback is paused and the play
                        // notification shown, so it can be resumed later.
                        case AudioManager.AUDIOFOCUS_LOSS: {
                            if (mService != null) {
                                if (mService.getState() == VoiceState.STATE_RECORD
                                        || mService.getState() == VoiceState.STATE_RECORD_PAUSE) {
                                    if (mRecorder != null) {
                                        mRecorder.recordStop();
                                    }
                                    mQuickPanelManager.hideNotification();
                                } else if (mService.getState() == VoiceState.STATE_PLAY) {
                                    mService.playPause();
                                    mPlayer.updateView();
                                    mQuickPanelManager.showNotificationPlay();
                                }
                            }
                        }
                            break;
                        // On transient loss, only an active recording or playback is stopped.
                        // Paused sessions stay as they are.
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: {
                            if (mService != null) {
                                if (mService.getState() == VoiceState.STATE_RECORD) {
                                    if (mRecorder != null) {
                                        mRecorder.recordStop();
                                    }
                                } else if (mService.getState() == VoiceState.STATE_PLAY) {
                                    mService.playStop();
                                }
                            }
                        }
                            break;
                        default:
                            break;
                    }
                }
            };

    /**
     * Registered in onCreateView and unregistered in destruct. Both ringing and off-hook stop an
     * active recording or playback. Paused sessions and other call states are ignored.
     */
    private final PhoneStateListener mPhoneListener = new PhoneStateListener() {
        /*
         * (non-Javadoc)
         * @see android.telephony.PhoneStateListener#onCallStateChanged(int,
         * java.lang.String)
         */
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (mService != null && mService.getState() == VoiceState.STATE_RECORD) {
                        if (mRecorder != null) {
                            mRecorder.recordStop();
                        }
                        mQuickPanelManager.hideNotification();
                    } else if (mService != null && mService.getState() == VoiceState.STATE_PLAY) {
                        mService.playStop();
                        mPlayer.updateView();
                    }
                    break;
            }
        }
    };

    /**
     * Consumes every hover event, so hovering over the container never reaches the views beneath.
     */
    View.OnHoverListener mOnHoverListner = new View.OnHoverListener()
    {
        @Override
        public boolean onHover(View v, MotionEvent event)
        {
            return true;
        }
    };

    /**
     * Starts the recorder's timer once the show animation ends, if recording is still active. The
     * listener removes itself so it runs only once per animation.
     */
    private final Animation.AnimationListener mAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation ani) {

            ani.setAnimationListener(null);

            VoiceState state = mService.getState();
            if (state == VoiceState.STATE_RECORD) {
                mRecorder.recorderTimerStart();
            }
        }

        @Override
        public void onAnimationRepeat(Animation ani) {

        }

        @Override
        public void onAnimationStart(Animation arg0) {

        }
    };

    /*
     * (non-Javadoc)
     * @see android.app.Fragment#onCreateView(android.view.LayoutInflater,
     * android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. The fragment framework attaches the returned view.
        layoutView = inflater.inflate(R.layout.voicememo_fragment, null);

        // A bind with flags 0 does not create the service, so startService must come first for the
        // connection to arrive.
        mServiceIntent = new Intent(getActivity(), VoiceMemoService.class);
        getActivity().startService(mServiceIntent);
        getActivity().bindService(mServiceIntent, mConnection, 0);

        mViewMiddle = (LinearLayout) layoutView.findViewById(R.id.voicememo_list_background);
        mLeftBg = (ImageView) mViewMiddle.findViewById(R.id.voicememo_list_background_left);
        mViewHeader = (RelativeLayout) layoutView.findViewById(R.id.voicememo_header);
        voiceMemoCloseBtn = (ImageButton) mViewHeader.findViewById(R.id.voicememo_close_btn);

        // Closing hides the panel at once. A recording, active or paused, is stopped and saved. A
        // playback is stopped. In edit mode, with no recording, a toast tells the user the
        // controls were closed.
        voiceMemoCloseBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mVoiceRecordInterface != null) {
                    mVoiceRecordInterface.closeBtnClick();
                }
                layoutView.setVisibility(View.GONE);

                if (mService == null) {
                    return;
                }

                VoiceState state = mService.getState();

                if (state == VoiceState.STATE_RECORD || state == VoiceState.STATE_RECORD_PAUSE) {
                    mRecorder.recordStop();
                } else {
                    if (state == VoiceState.STATE_PLAY || state == VoiceState.STATE_PLAY_PAUSE) {
                        mService.playStop();
                    }

                    if (isEdit) {
                        Toast.makeText(getActivity(),R.string.string_voice_memo_controls_closed_desc, Toast.LENGTH_SHORT).show();
                    }
                }

				// Restores the context menu hidden by tag playback. The flag makes this happen
				// only once per hide.
				if ( isInvisibleObjectContextMenu ) {
					isInvisibleObjectContextMenu  = false;
					mObjectManager.setVisibleContextMenu(true);
				}
            }
        });

        mViewContainer = (LinearLayout) layoutView.findViewById(R.id.voicememo_container);
        // The add order gives the stacking order in the container: list first, then recorder, then
        // player.
        mList = new VoiceMemoList(getActivity());
        mViewContainer.addView(mList.getView());
        mRecorder = new VoiceMemoRecorder(getActivity());
        mViewContainer.addView(mRecorder.getView());
        mPlayer = new VoiceMemoPlayer(getActivity());
        mViewContainer.addView(mPlayer.getView());

        // The divider lives inside the list view and the tag button inside the player view. Both
        // are looked up after the children are built.
        voiceMainDivider = (ImageView) mList.getView().findViewById(R.id.main_button_divider);
        voiceMemoTagBtn = (ImageButton) mPlayer.getView().findViewById(R.id.playVoiceTagBtn);

        // The panel starts hidden. It is shown through toggleVoiceMemo or by playing a tag.
        layoutView.setVisibility(View.GONE);

        mAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        mTelephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        mTelephonyManager.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);

        // Consume all touch events on the container
        mViewContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Hover events are consumed in the same way as touch.
        mViewContainer.setOnHoverListener(mOnHoverListner);
		return layoutView;
    }

    /*
     * (non-Javadoc)
     * @see
     * android.app.Fragment#onActivityCreated(android.os.Bundle)
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setupView must run first, because it creates mNote and mDisplayMetrics, which are used
        // just below.
        setupView();
        // Density is stored as a string only if absent, so the first value sticks. For example,
        // density 2.0f is stored as "2.0".
        if (mNote.getCurrentNoteDoc() != null) {
            if (mNote.getCurrentPageDoc().getExtraDataString("Density") == null) {
                String density = "" + mDisplayMetrics.density;
                mNote.getCurrentPageDoc().setExtraDataString("Density", density);
            }

            // Page width is saved on the note document once, in the same write-if-absent way.
            if (mNote.getCurrentNoteDoc().getExtraDataString("PageWidth") == null) {
                String width = "" + mNote.getCurrentPageWidth();
                mNote.getCurrentNoteDoc().setExtraDataString("PageWidth", width);
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see android.app.Fragment#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();

        // Returning to the screen with a session running removes the notification that onPause
        // showed for it.
        if (mService != null && (mService.getState() == VoiceState.STATE_RECORD || mService.getState() == VoiceState.STATE_RECORD_PAUSE || mService.getState() == VoiceState.STATE_PLAY || mService.getState() == VoiceState.STATE_PLAY_PAUSE)) {
            mQuickPanelManager.hideNotification();
        }
        // The list is refreshed because files may have changed while paused. The player is updated
        // only if it is showing.
        if (mList != null) mList.refreshList();
        if (mPlayer != null && mPlayer.getView().getVisibility() == View.VISIBLE) {
            mPlayer.updateView();
        }
    }

    /*
     * (non-Javadoc)
     * @see android.app.Fragment#onPause()
     */
    @Override
    public void onPause() {
        super.onPause();

        if (mService == null) {
            return;
        }

        // If the host supports the quick panel, or no host is set, a notification keeps the
        // session going in the background. Otherwise playback or recording is stopped.
        if (mService.getState() == VoiceState.STATE_PLAY || mService.getState() == VoiceState.STATE_PLAY_PAUSE) {
            if (mVoiceRecordInterface != null && !mVoiceRecordInterface.isSupportQuickPanel()) {
                mPlayer.playStop();
            } else {
                mQuickPanelManager.showNotificationPlay();
            }
        } else if (mService.getState() == VoiceState.STATE_RECORD || mService.getState() == VoiceState.STATE_RECORD_PAUSE) {
            if (mVoiceRecordInterface != null && !mVoiceRecordInterface.isSupportQuickPanel()) {
                mRecorder.recordStop();
            } else {
                mQuickPanelManager.showNotificationRecord();
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see android.app.Fragment#onDestroyView()
     */
    @Override
    public void onDestroyView() {
        // An active recording is cancelled rather than saved. An active playback is stopped.
        // Paused sessions are left to release.
        if (mService != null) {
            if (mService.getState() == VoiceState.STATE_RECORD)
                mService.recordCancel();
            if (mService.getState() == VoiceState.STATE_PLAY)
                mService.playStop();
            mService.release();
        }

        // Unbind first, then stop, so the service can end once this fragment lets go.
        if (getActivity() != null) {
            getActivity().unbindService(mConnection);
            getActivity().stopService(mServiceIntent);
        }

        // destruct clears layoutView, but getView still returns the framework's root, so the
        // recursive recycle still reaches the whole tree.
        destruct();
        NoteRecursiveRecycle.recursiveRecycle(getView(), true);

        // The callback fields are cleared so nothing keeps this fragment reachable after the view
        // is gone.
        if (mInterface != null) {
            mInterface = null;
        }

        if (mVoiceRecordMgrListener != null) {
            mVoiceRecordMgrListener = null;
        }

        if (mConnection != null) {
            mConnection = null;
        }

        if (mAudioFocusListener != null) {
            mAudioFocusListener = null;
        }

        if (mDisplayMetrics != null) {
            mDisplayMetrics = null;
        }

        super.onDestroyView();
    }

    /**
     * Shows the panel with animation. The view is reset to the recorder (edit mode) or the list
     * only when stopped, so a running session keeps its view. While unbound, the method returns
     * without showing anything.
     */
    public void toggleVoiceMemo() {

        if (getActivity() == null) {
            return;
        }

        AnimationSet animation = (AnimationSet) AnimationUtils.loadAnimation(getActivity(), R.anim.note_navibar_option_show);
        // The listener starts the recorder timer when the animation ends, in case recording is
        // active.
        animation.setAnimationListener(mAnimationListener);

        if (mService == null) {
            return;
        }

        VoiceState state = mService.getState();
        if (isEdit) {
            if (state == VoiceState.STATE_STOP) {
                updateView(ViewState.STATE_RECORD);
                setContainerMargin(true);
            }
        } else {
            if (state == VoiceState.STATE_STOP) {
                updateView(ViewState.STATE_LIST);
                setContainerMargin(false);
            }
        }

        changeArrowArea();
        layoutView.setVisibility(View.VISIBLE);
        layoutView.startAnimation(animation);
    }

    /**
     * Only STATE_RECORD is told apart. Every other value, including STATE_RECORDING and
     * STATE_PLAYING, shows the list alone with the divider invisible.
     */
    public void updateView(ViewState state) {
        if (state == ViewState.STATE_RECORD) {
            mRecorder.getView().setVisibility(View.VISIBLE);
            mPlayer.getView().setVisibility(View.GONE);
            mList.updateView();
            // With memos present, the divider shows and the host's record icon is on. With none,
            // the icon is off and the divider is left unchanged.
            if ( mService.getVoiceCount() != 0 ) {
            	voiceMainDivider.setVisibility(View.VISIBLE);
	            mVoiceRecordInterface.setVoiceRecordIcon(true);
            } else
                mVoiceRecordInterface.setVoiceRecordIcon(false);

        } else {
            mList.updateView();
            mRecorder.getView().setVisibility(View.GONE);
            mPlayer.getView().setVisibility(View.GONE);
			voiceMainDivider.setVisibility(View.INVISIBLE);
        }
    }

    public void setEditMode(boolean editMode) {
        // Playback is stopped only when the mode really changes. Setting the same mode again keeps
        // it playing.
        if (editMode != isEdit) {
            if (mService != null && (mService.getState() == VoiceState.STATE_PLAY || mService.getState() == VoiceState.STATE_PLAY_PAUSE)) {
                mService.playStop();
            }
        }
        isEdit = editMode;
        if (mService != null) {
            mService.setEditMode(editMode);
        }
    }

    public void saveVoiceRecording() {

        // Edit mode is cleared even when unbound. Then an active or paused recording is stopped
        // and saved, or playback is stopped.
        isEdit = false;
        if (mService == null) {
            return;
        }

        if (mService.getState() == VoiceState.STATE_RECORD || mService.getState() == VoiceState.STATE_RECORD_PAUSE) {
            if (mRecorder != null) {
                mRecorder.recordStop();
            }
        } else if (mService.getState() == VoiceState.STATE_PLAY || mService.getState() == VoiceState.STATE_PLAY_PAUSE) {
            mService.playStop();
        }
    }

    public void stopVoiceplaying() {
        // Stops playback, whether running or paused. Recording is not touched.
        if (mService != null
                && (mService.getState() == VoiceState.STATE_PLAY || mService.getState() == VoiceState.STATE_PLAY_PAUSE)) {
            mService.playStop();
        }
    }

    public void cancelVoicePlaying() {
        // Cancels an active or paused recording through recordCancel, without saving. Playback is
        // not touched.
        if (mService != null
                && (mService.getState() == VoiceState.STATE_RECORD || mService.getState() == VoiceState.STATE_RECORD_PAUSE)) {
            mService.recordCancel();
        }
    }

	/**
	 * Builds a voice tag object on the current page. Tags fill columns top to bottom. For example,
	 * in portrait (15 per column) a size of 17 gives (16 / 15) = 1 column step right and (16 % 15)
	 * = 1 slot down. The title is the file name plus a count suffix. The background is sized to
	 * fit the measured text.
	 */
	public void AddVoiceTagView(TagInfo tagInfo) {

		Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.snote_voice_tag);
		Bitmap back = BitmapFactory.decodeResource(getResources(), R.drawable.snote_voice_tag_background);
		// size is the number of tags the service holds for the current page and picks the slot.
		// Size 1 gives offset 0, the first slot.
		int size = mService.getVoiceTagListCurPage().size();

        // count is the number of tags in the whole list whose file name contains this one. It
        // becomes the title suffix, e.g. "memo_2". The match is a substring test, so other names
        // containing this one also add to it.
        int count = 0;
        ArrayList<TagInfo> list = mService.getVoiceTagList();
        for(int i=0; i<list.size(); i++)
            if(list.get(i).fileName.contains(tagInfo.fileName)) count++;

		int maxColumn;
		if (mNote.isLandscapeTemplateCurrentNote()) {
			if (Common.IsTabletModel()) {
				maxColumn = LANDSCAPE_VOICE_TAG_MAX_COLUMN_TABLET;
			}
			else {
				maxColumn = LANDSCAPE_VOICE_TAG_MAX_COLUMN;
			}
		}
		else {
			maxColumn = PORTRAIT_VOICE_TAG_MAX_COLUMN;
		}

		int pageHeight = mNote.getCurrentPageHeight();
		int itemWidth = (int) getActivity().getResources().getDimension(R.dimen.voicememo_tag_width);
		// Each slot is the page height split into maxColumn + 1 parts, minus a gap. For example, a
		// page 1600 high in portrait gives 1600 / 16 = 100 before the gap is subtracted.
		int itemHeight = (pageHeight / (maxColumn + 1)) - (int) getActivity().getResources().getDimension(R.dimen.voicememo_tag_offset);
		int startX = (int) ObjectUtil.changeToPixelForVoiceTag(getActivity().getApplicationContext(), 10f);
		int startY = (int) getActivity().getResources().getDimension(R.dimen.voicememo_tag_start_y_pos);
		int offset = itemHeight * (size - 1);

		// In landscape the column starts 5 px further left, and each column step is 30 px
		// narrower.
		if (mNote.isLandscapeTemplateCurrentNote()) {
			startX = startX - 5;
			itemWidth = itemWidth - 30;
		}

		// Up to maxColumn tags the first offset stands. Beyond it, the index wraps into later
		// columns to the right.
		if (size > maxColumn) {
			startX = startX + (((size - 1) / maxColumn) * itemWidth);
			offset = ((size - 1) % maxColumn) * itemHeight;
		}

        Rect rect = new Rect();
        // A fixed 2 by 2 rectangle at (45, 45), passed unchanged to insertVoiceTag.
        rect.left = 45;
        rect.top = 45;
        rect.right = rect.left + 2;
        rect.bottom = rect.top + 2;

        String filePath = tagInfo.filePath;
        StringBuffer fileNamebuf = new StringBuffer();
        fileNamebuf.append(tagInfo.fileName + "_" + count);

        // Check same name tag
        ArrayList<SpenObjectBase> objectList = mNote.getCurrentPageDoc().getObjectList();
        // Each voice tag object on the page whose title equals the current title adds another
        // "_1". Later objects are compared against the extended title, so two clashes in order
        // give "memo_3_1_1".
        for (SpenObjectBase obj : objectList) {
            if (ObjectConfigSpec.ObjectType.TYPE_CONTAINER_VOICETAG.toInt() == obj.getExtraDataInt("Type")
                    && fileNamebuf.toString().equals(obj.getExtraDataString("title"))) {
                fileNamebuf.append("_1");
            }
        }

        if (mObjectManager == null)
            mObjectManager = new ObjectManager();

        // The same text size is used to measure the title for the background width and is passed
        // on for drawing.
        int textFontSize = (int) getActivity().getResources().getDimension(R.dimen.voicememo_tag_text_size);
        Paint p = new Paint();
        p.setTextSize(textFontSize);

        RectF backgroundRect = new RectF();
        backgroundRect.top = startY + offset;
        backgroundRect.left = startX;
        backgroundRect.bottom = backgroundRect.top + getActivity().getResources().getDimension(R.dimen.voicememo_tag_height);
        // Width = measured title width + icon width + left padding + right padding, so the
        // background fits one line of text.
        backgroundRect.right = startX + p.measureText(fileNamebuf.toString())
                + getActivity().getResources().getDimension(R.dimen.voicememo_tag_icon_width)
                + getActivity().getResources().getDimension(R.dimen.voicememo_tag_padding_left)
                + getActivity().getResources().getDimension(R.dimen.voicememo_tag_padding_right);

        RectF iconRect = new RectF();
        iconRect.top = backgroundRect.top + getActivity().getResources().getDimension(R.dimen.voicememo_tag_padding_top);
        iconRect.left = startX + getActivity().getResources().getDimension(R.dimen.voicememo_tag_padding_left);
        iconRect.bottom = iconRect.top + getActivity().getResources().getDimension(R.dimen.voicememo_tag_icon_height);
        iconRect.right = iconRect.left + getActivity().getResources().getDimension(R.dimen.voicememo_tag_icon_width);

        RectF textRect = new RectF();
        // The text area starts right of the icon and runs to the background's right edge. Its top
        // is shifted down by a text margin.
        textRect.top = iconRect.top + getActivity().getResources().getDimension(R.dimen.voicememo_tag_text_margin_top);
        textRect.left = iconRect.right;
        textRect.bottom = iconRect.bottom;
        textRect.right = backgroundRect.right;

        mObjectManager.insertVoiceTag(bm, fileNamebuf.toString(), filePath, tagInfo.startPosition,
                back, rect, getActivity().getResources().getDimension(R.dimen.voicememo_tag_max_width),
                backgroundRect, iconRect, textRect, textFontSize, getActivity().getResources().getDimension(R.dimen.voicememo_tag_padding_right));

        // Both bitmaps are decoded fresh on every call and recycled once the insert call returns.
        if ( !bm.isRecycled() ) {
            bm.recycle();
        }

        if ( !back.isRecycled() ) {
            back.recycle();
        }
	}

	public String getFilenameFromFilepath(String filePath) {

        // With no '/', lastIndexOf gives -1, so the whole string is kept. replace removes every
        // occurrence of the extension, not only a trailing one.
        int tempFileNamePostion = filePath.lastIndexOf('/') + 1;
        String tempFileName = filePath.substring(tempFileNamePostion);
            return tempFileName.replace(AudioFormat.getExtension(), "");
	}

    void showVoiceFileFileNotFoundDlg() {
        // Tells the user the tagged recording is gone. OK removes every tag for the remembered
        // path from the document and clears the path.
        AlertDialog.Builder ab = new AlertDialog.Builder(getActivity(),
                AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        ab.setTitle(R.string.string_delete);
        ab.setMessage(R.string.string_tagged_voice_memo_deleted);
        ab.setNegativeButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mService.removeVoiceTagFromDoc(mFilePathForDelete);
                        mFilePathForDelete = null;
                        dialog.dismiss();
                    }
                });

        ab.show();
    }

	/** page changed callback. */
	public void onChangedPage(int pageNumber, String pageId) {
        // When playing, the progress bar's tags are refreshed before the tags for the new page are
        // loaded.
        if(mService != null) {
            if(mService.getState() == VoiceState.STATE_PLAY) {
                mPlayer.setProgressBarTag();
            }

            mService.loadVoiceTag();
        }

        // Changing pages always closes the panel.
        if ( layoutView != null && layoutView.getVisibility() == View.VISIBLE)
            layoutView.setVisibility(View.GONE);

        // A new page gets its density stored if absent, as in onActivityCreated.
        if (mNote != null && mNote.getCurrentPageDoc() != null && mNote.getCurrentPageDoc().getExtraDataString("Density") == null) {
            String density = "" + mDisplayMetrics.density;
            mNote.getCurrentPageDoc().setExtraDataString("Density", density);
        }
    }

	/** Clear all callback. */
	public void onClearedAll() {
        // After everything is cleared, the service reloads its tags from the document.
        if(mService != null)
            mService.loadVoiceTag();
    }

    /**
     * Called from onActivityCreated, so mNote is null before then.
     */
    private void setupView() {
        mNote = new Note();
        mDisplayMetrics = getActivity().getResources().getDisplayMetrics();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, as is any request code other than GET_FILE_AAC.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {

                case GET_FILE_AAC:

                    // The picker returns the chosen file's Uri in the FILE_URI extra.
                    Uri fileUriPath = data.<Uri>getParcelableExtra("FILE_URI");

                    // The view is refreshed only if the import succeeded, and the view chosen
                    // depends on edit mode.
                    if (mService != null && mService.importGetFile(fileUriPath)) {
                        mList.updateView();
                        if (isEdit) {
                            updateView(ViewState.STATE_RECORD);
                        } else {
                            updateView(ViewState.STATE_LIST);
                        }
                    }
                    break;
            }
        }
    }

    public void slideVoiceMemoButton(boolean showAnimation) {
        // Only acts in view mode. The host's voice button is hidden if the note has no memo,
        // otherwise it is shown with or without animation.
        if(!isEdit) {
            if(mNote != null && !mNote.hasVoiceMemo()) {
                mVoiceRecordInterface.setViewVoiceVisibility(View.GONE);
            } else {
                if(showAnimation) {
                    mVoiceRecordInterface.setViewVoiceShowAni(true);
                } else {
                    mVoiceRecordInterface.setViewVoiceShowAni(false);
                }
            }
        }
    }

    public void setVoiceNaviInterface(VoiceRecordingInterface mViewVoiceInterface) {
        mVoiceRecordInterface = mViewVoiceInterface;
    }

    public VoiceMemoInterface getVoiceInterface() {
        return mInterface;
    }

    public void hide() {
        // The panel turns INVISIBLE when the hide animation starts and GONE when it ends. Until
        // then isVoiceMemoVisible already reports false.
        AnimationSet animation = (AnimationSet) AnimationUtils.loadAnimation(getActivity(), R.anim.note_navibar_option_hide);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
                layoutView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
            	layoutView.setVisibility(View.GONE);
            }
        });

        layoutView.startAnimation(animation);

        // The recorder timer is removed at once, without waiting for the animation.
        mRecorder.recorderTimerRemove();
    }

    /**
     * true means recorder or player controls sit below the list and use the button-view margin.
     * false uses the edit margin. Only the bottom margin changes. The cast assumes the container's
     * parent is a LinearLayout.
     */
    void setContainerMargin(boolean isContainControl) {

        int bottomMargin;

        if (isContainControl) {
            bottomMargin = (int) getActivity().getResources().getDimension(R.dimen.voicememo_button_view_margin_bottom);

            LayoutParams params = (LayoutParams) mViewContainer.getLayoutParams();
            params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, bottomMargin);
            mViewContainer.setLayoutParams(params);
        } else {
            bottomMargin = (int) getActivity().getResources().getDimension(R.dimen.voicememo_button_edit_margin_bottom);

            LayoutParams params = (LayoutParams) mViewContainer.getLayoutParams();
            params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, bottomMargin);
            mViewContainer.setLayoutParams(params);
        }
    }

    /**
     * The left background's width sets where the arrow appears. View mode, or a tablet with the
     * zoom pad button visible, uses one of two positions depending on a permanent menu key. Edit
     * mode otherwise uses the edit position.
     */
    private void changeArrowArea() {

        int width;
        if (!isEdit || (Common.IsTabletModel() && mVoiceRecordInterface != null && mVoiceRecordInterface.isVisibleZoomPadBtn())) {
            if (Common.hasPermanentMenuKey(getActivity().getApplicationContext())) {
                width = (int) getActivity().getResources().getDimension(R.dimen.voicememo_dialog_arrow_view_position);
            } else {
                width = (int) getActivity().getResources().getDimension(R.dimen.voicememo_dialog_arrow_view_position_kitkat);
            }

            LayoutParams params = (LayoutParams) mLeftBg.getLayoutParams();
            params.width = width;
            mLeftBg.setLayoutParams(params);
        } else {
            width = (int) getActivity().getResources().getDimension(R.dimen.voicememo_dialog_arrow_edit_position);
            LayoutParams params = (LayoutParams) mLeftBg.getLayoutParams();
            params.width = width;
            mLeftBg.setLayoutParams(params);
        }
    }

    /**
     * Releases everything built in onCreateView and onServiceConnected. Call-state listening is
     * turned off with LISTEN_NONE, focus is abandoned, and all view and manager fields are nulled.
     * Calls after this find mService null and mostly return early.
     */
    private void destruct() {

        if (layoutView != null ) {
            layoutView.setAnimation(null);
            layoutView = null;
        }

        if (mViewContainer != null) {
            mViewContainer.setOnTouchListener(null);
            mViewContainer.setOnHoverListener(null);
            mViewContainer = null;
        }

        if (mQuickPanelManager != null) {
            mQuickPanelManager.destruct();
            mQuickPanelManager = null;
        }

        if (mRecorder != null) {
            mRecorder.destruct();
            mRecorder = null;
        }

        if ( mPlayer != null ) {
            mPlayer.destruct();
            mPlayer = null;
        }

        if (  mList != null ) {
            mList.destruct();
            mList = null;
        }

        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(mAudioFocusListener);
            mAudioManager = null;
        }

        if (mTelephonyManager != null) {
            mTelephonyManager.listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
            mTelephonyManager = null;
        }

        if (voiceMemoCloseBtn != null) {
            voiceMemoCloseBtn.setOnClickListener(null);
            voiceMemoCloseBtn = null;
        }

        mNote = null;
        mVoiceRecordInterface = null;
        mService = null;
        mViewHeader = null;
        mViewMiddle = null;
        mLeftBg = null;
        mObjectManager = null;
        voiceMainDivider = null;
        voiceMemoTagBtn = null;
    }

    /**
     * The floating dialog that holds layoutView (its parent, found on the first drag), its place
     * on screen, and whether the user has dragged it off its home position.
     */
    View dialogView;
    /**
     * The editor's object manager that VoiceMemoActionHandler places voice tags with, its
     * handler for dialog moves (VoiceMemoPanelHandler), the voice tag limit toast, and whether the
     * note was turned off while a tag plays, to be turned on again when the controls close.
     */
    com.samsung.android.snote.control.core.clipboard.ObjectManager noteManager;
    Handler handler;
    Toast toast;
    boolean pendingNoteRestore;
    float dialogX;
    float dialogY;
    float toolBarHeight;
    boolean dialogMoved;
    boolean visible;
    int lastRotation;

    void moveDialog(float x, float y) {
        dialogX = x;
        dialogY = y;
        if (dialogView != null) {
            dialogView.setX(x);
            dialogView.setY(y);
        }
    }

    /**
     * An undragged dialog goes back to its home position below the toolbar.
     */
    void updateDialogPosition() {
        if (!dialogMoved) {
            dialogX = getResources().getDimension(R.dimen.voicememo_dialog_margin_left);
            dialogY = toolBarHeight;
        }
        moveDialog(dialogX, dialogY);
    }

    /**
     * The list and controls are hidden while the dialog is dragged and shown again at full size.
     */
    void changeSize(boolean fullSize) {
        if (mViewContainer != null) {
            mViewContainer.setVisibility(fullSize ? View.VISIBLE : View.GONE);
        }
    }

    public void updateLayout() {
        if (layoutView != null) {
            layoutView.requestLayout();
        }
    }

    /**
     * View choices passed to updateView, which only distinguishes STATE_RECORD from the rest.
     */
    public enum ViewState {
        STATE_RECORD,
        STATE_RECORDING,
        STATE_PLAYING,
        STATE_LIST
    }
    /**
     * Callbacks to the hosting screen. They report recording and playback state changes, control
     * the host's voice button, and answer the show-all, zoom pad and quick panel questions this
     * fragment asks.
     */
    public interface VoiceRecordingInterface {

        void closeBtnClick();

        void voiceStart();

        void voicePause();

        void voiceStop();

        void voicePlayStart();

        void voicePlayStop();

        void changeLayoutMargin();

        void setViewVoiceVisibility(int visibility);

        void setVoiceRecordIcon(boolean flag);

        void setViewVoiceShowAni(boolean isShow);

        boolean isCheckShowAll();

        boolean isVisibleZoomPadBtn();

        boolean isSupportQuickPanel();
    }

    // The panel as the note action bar's handlers see it.
    /** The note whose voice memos show, and its per-note metadata. */
    public com.samsung.android.snote.control.core.note.NoteHelper noteController;
    public java.util.HashMap<String, String> metaData = new java.util.HashMap<String, String>();
    public float density;
    public boolean saveDensity;
    /** A recording or playback is being started or stopped. */
    public boolean isProcessing;

    public VoiceMemoService getVoiceService() {
        return mService;
    }

    public VoiceMemoRecorder getRecorder() {
        return mRecorder;
    }

    public VoiceMemoPlayer getPlayer() {
        return mPlayer;
    }

    /** A recording, paused or not, is under way. */
    public boolean isRecording() {
        return mService != null
                && (mService.getState() == VoiceState.STATE_RECORD || mService.getState() == VoiceState.STATE_RECORD_PAUSE);
    }

    public boolean isShowing() {
        return layoutView != null && layoutView.getVisibility() == View.VISIBLE;
    }

    public boolean isOpen() {
        return isShowing();
    }

    public void show() {
        toggleVoiceMemo();
    }

    public void setOpen(boolean open) {
        if (open) {
            show();
        } else {
            hide();
        }
    }

    public void refresh() {
        if (mList != null) {
            mList.updateView();
        }
    }

    public void refreshView(boolean reload) {
        refresh();
    }
}
