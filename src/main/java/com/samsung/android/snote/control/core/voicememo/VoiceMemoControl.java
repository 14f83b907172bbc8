/*
 * Records, plays and keeps track of voice memos attached to the current note document. A recording
 * goes through SecMediaRecorder into a file in the app's voicememo_data folder. On stop,
 * saveCurrentVoice appends the entry to mVoiceList and mVoiceKeyList and writes it into the note
 * doc: as an attached file, plus the positional "VoiceMemo" key array and "VoiceMemo_DisplayName"
 * name array. Playback needs setPlayStartPosition to build a prepared MediaPlayer before playStart
 * can start it. mState holds the single active mode, and every change goes through setState so the
 * listener hears it; voice tags live as page objects and are mirrored in mVoiceTagList.
 */
package com.samsung.android.snote.control.core.voicememo;

import android.app.StatusBarManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.note.Note;
import com.samsung.android.snote.control.core.object.ObjectConfigSpec;
import com.samsung.android.snote.control.core.object.ObjectManager;
import com.sec.android.secmediarecorder.SecMediaRecorder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class VoiceMemoControl implements VoiceMemoControlInterface {
	/**
	 * Longest display name kept for an imported memo; saveImportVoice cuts longer file names down
	 * to this many characters.
	 */
	public static final int NAME_MAX_LENGTH = 20;

	/**
	 * Only one mode holds at a time; STATE_STOP is the initial mode and the mode after a stop, a
	 * cancel or the end of playback.
	 */
	public enum VoiceState {
		STATE_STOP, STATE_RECORD, STATE_PLAY, STATE_RECORD_PAUSE, STATE_PLAY_PAUSE
	};

	private final String TAG = VoiceMemoControl.class.getName();

	/**
	 * Set only between recordStart and recordStop or recordCancel; setPlayStartPosition refuses to
	 * open a player while it is non-null.
	 */
	private SecMediaRecorder mRecorder;
	/**
	 * Created by setPlayStartPosition, and released and nulled by playStop; the playback methods
	 * check it for null before use.
	 */
	private MediaPlayer mPlayer;

	private VoiceState mState;
	/**
	 * Memo being recorded, imported or selected; createVoice replaces it with a fresh unsaved
	 * entry, while setVoice points it at a list entry.
	 */
	private VoiceData.FileInfo mCurrentVoice;

	private VoiceStateListener mListener;

	/**
	 * Position in mVoiceList of the selected memo, or -1 when none; createVoice resets it, and
	 * removeVoice, addVoiceTag and setPlayStartPosition read it.
	 */
	public int mSelectedVoiceIndex;

	private final Note mNote;
	private AudioManager mAudioManager;
	/**
	 * Memos in the order of the note doc's name array, so index i here matches entry i of
	 * "VoiceMemo_DisplayName".
	 */
	private final ArrayList<VoiceData.FileInfo> mVoiceList;
	/**
	 * Attachment keys, each a file name without its extension; used to reject duplicate imports
	 * and written out as the "VoiceMemo" array.
	 */
	private final ArrayList<String> mVoiceKeyList;
	private Context mContext;

	/**
	 * Tags rebuilt from page objects by loadVoiceTag, plus those added in memory by addVoiceTag.
	 */
	private final ArrayList<VoiceData.TagInfo> mVoiceTagList;

	/**
	 * Recording clock: start and pause times are pushed in through the setters, and getRecDuration
	 * derives this value from them.
	 */
	private int mRecordingTime = 0;
	private long mRecordingStartTime;
	private int mRecordingPauseTime;

	public VoiceMemoControl(Context context) {
		mContext = context;
		mState = VoiceState.STATE_STOP;
		mSelectedVoiceIndex = -1;

		mNote = new Note();

		mVoiceList = new ArrayList<VoiceData.FileInfo>();
		mVoiceKeyList = new ArrayList<String>();
		mVoiceTagList = new ArrayList<VoiceData.TagInfo>();

		mRecordingTime = 0;
		mRecordingStartTime = 0;
		mRecordingPauseTime = 0;

		// The folder must exist before createVoice builds output paths inside it; release later
		// deletes it.
		File f = new File(mContext.getFilesDir() + "/voicememo_data/");

		if (!f.isDirectory()) {
			if(!f.mkdirs()){
				Log.d(TAG, "Failed make voicefolder");
			}
		}
		mAudioManager = (AudioManager) mContext
				.getSystemService(Context.AUDIO_SERVICE);
		// Loads stored memos and tags only when the note is initialized and has a current doc;
		// otherwise the lists start empty.
		loadVoiceFromNoteDoc();
	}

	/**
	 * Set voicememo listener
	 * 
	 * @param listener
	 */
	public void setOnVoiceMemoListener(VoiceStateListener listener) {
		mListener = listener;
	}

	/**
	 * Builds a new unsaved entry named "Voice N", where N is the list size plus one.
	 */
	private void createVoice() {
		mCurrentVoice = new VoiceData.FileInfo();
		int cnt = 0;

		cnt = mVoiceList.size() + 1;
		StringBuffer voiceNamebuf = new StringBuffer();
		voiceNamebuf.append("Voice " + cnt);

		// On a clash, "_1" is appended and the scan goes on, so the longer name is compared only
		// with later entries. Example: two memos, entry 0 named "Voice 3", so the candidate "Voice
		// 3" becomes "Voice 3_1".
		for (int i = 0; i < mVoiceList.size(); i++) {
			if (mVoiceList.get(i).displayName
					.equals(voiceNamebuf.toString())) {
				voiceNamebuf.append("_1");
			}
		}
		while (mVoiceKeyList.contains(voiceNamebuf.toString())) {
			voiceNamebuf.append("_1");
		}
		mCurrentVoice.displayName = voiceNamebuf.toString();
		// The output file sits in voicememo_data and is named after the display name plus the
		// format's extension.
		mCurrentVoice.filePath = mContext.getFilesDir()+ "/voicememo_data/" + voiceNamebuf.toString()+VoiceData.AudioFormat.getExtension();
		// Deselects, so that later code does not treat the new memo as a list entry.
		mSelectedVoiceIndex = -1;
	}

	/**
	 * Get the current voice file
	 * 
	 * @return the current voice file, or null if there is none
	 */
	public VoiceData.FileInfo getCurrentVoice() {
		return mCurrentVoice;
	}

	/**
	 * Get voice file count
	 * 
	 * @return File count
	 */
	public int getVoiceCount() {
		return mVoiceList.size();
	}

	/**
	 * Set voice file to be played
	 * 
	 * @param index
	 * @return true if there is a voicefile to set. false if there is no
	 *         voicefile
	 */
	public boolean setVoice(int index) {
		boolean ret = false;

			// Only an upper bound is checked; an index at or past the list size leaves everything
			// unchanged and returns false.
			if (index < mVoiceList.size()) {
				mCurrentVoice = mVoiceList.get(index);
				// The list entry itself is shared, so its stored filePath is overwritten with the
				// absolute form.
				mCurrentVoice.filePath = getAbsoluteFilepath(mVoiceList.get(index).filePath);
				mSelectedVoiceIndex = index;
				ret = true;
			}
		return ret;
	}

	/**
	 * Add voice tag at the given position
	 * 
	 * @param startPosition
	 * 
	 */
	public VoiceData.TagInfo addVoiceTag(int startPosition) {

		VoiceData.TagInfo tagInfo = new VoiceData.TagInfo();

		// While recording, the memo is not in mVoiceList yet, so the path comes from
		// mCurrentVoice; otherwise it comes from the selected list entry.
		if (getState() == VoiceState.STATE_RECORD
				|| getState() == VoiceState.STATE_RECORD_PAUSE) {
			if (mCurrentVoice.displayName.contains(" ")) {
				// Spaces become underscores in the tag name, e.g. "Voice 2" becomes "Voice_2".
				tagInfo.fileName = mCurrentVoice.displayName.replace(" ", "_");
			} else {
				tagInfo.fileName = mCurrentVoice.displayName;
			}
			tagInfo.filePath = mCurrentVoice.filePath;
			// The current page id lets getVoiceTagListCurPage filter tags by page.
			tagInfo.pageId = mNote.getCurrentPageDoc().getId();
			tagInfo.startPosition = startPosition;

			mVoiceTagList.add(tagInfo);
		} else {
			if (mCurrentVoice.displayName.contains(" ")) {
				tagInfo.fileName = mCurrentVoice.displayName.replace(" ", "_");
			} else {
				tagInfo.fileName = mCurrentVoice.displayName;
			}
			tagInfo.filePath = mVoiceList.get(mSelectedVoiceIndex).filePath;
			tagInfo.pageId = mNote.getCurrentPageDoc().getId();
			tagInfo.startPosition = startPosition;

			mVoiceTagList.add(tagInfo);
		}

		return tagInfo;
	}

	/**
	 * Remove voice tag
	 * 
	 * @param tagInfo
	 */
	public void removeVoiceTag(VoiceData.TagInfo tagInfo) {
		int size = mVoiceTagList.size();

		// A tag matches on both filePath and startPosition; only the first match is removed.
		for (int i = 0; i < size; i++) {
			if (mVoiceTagList.get(i).filePath.equals(tagInfo.filePath)
					&& mVoiceTagList.get(i).startPosition == tagInfo.startPosition) {
				mVoiceTagList.remove(i);
				break;
			}
		}
	}

	/**
	 * Get all voice tag list
	 * 
	 * @return voice tag list
	 */
	public ArrayList<VoiceData.TagInfo> getVoiceTagList() {
		// Returns a new list, so callers cannot change which tags mVoiceTagList holds, though the
		// tag objects are shared.
		final ArrayList<VoiceData.TagInfo> currentTagList = new ArrayList<VoiceData.TagInfo>();
		for (int i = 0; i < mVoiceTagList.size(); i++) {
			currentTagList.add(mVoiceTagList.get(i));
		}
		return currentTagList;
	}

	/**
	 * Get all voice tag list - current page
	 * 
	 * @return voice tag list
	 */
	public ArrayList<VoiceData.TagInfo> getVoiceTagListCurPage() {
		final ArrayList<VoiceData.TagInfo> currentTagList = new ArrayList<VoiceData.TagInfo>();
		int idx = 0;
		// idx follows the loop position, so mVoiceTagList.get(idx) is the same object as tagInfo.
		for(VoiceData.TagInfo tagInfo : mVoiceTagList) {
			if (tagInfo.pageId.equals(mNote.getCurrentPageDoc().getId())) {
				currentTagList.add(mVoiceTagList.get(idx));
			}
			idx++;
		}
		return currentTagList;
	}

	/**
	 * Get current voice index
	 * 
	 * @return current voice index
	 */
	public int getCurrentVoiceIndex() {
		return mSelectedVoiceIndex;
	}

	/**
	 * Get current page Size
	 */
	public float getCurrentPageSize() {
		return mNote.getCanvasHelper().getCurrentPageLimitSize();
	}

	/**
	 * Load voice tag
	 */
	public void loadVoiceTag() {
		// Clears and rebuilds from every page, so tags added in memory but not placed on a page
		// are dropped.
		mVoiceTagList.clear();
		final int maxPage = mNote.getTotalPageCount();
		for (int pageIdx = 0; pageIdx < maxPage; pageIdx++) {
			ArrayList<SpenObjectBase> list = mNote.getPageDoc(pageIdx)
					.getObjectList();
			for (SpenObjectBase obj : list) {
				// Picks page objects whose "Type" extra equals the voice-tag container type, then
				// reads their "filePath", "title" and "time" extras.
				if (ObjectConfigSpec.ObjectType.TYPE_CONTAINER_VOICETAG.toInt() == obj
						.getExtraDataInt("Type")) {
					VoiceData.TagInfo tagInfo = new VoiceData.TagInfo();
					tagInfo.filePath = obj
							.getExtraDataString("filePath");
					tagInfo.fileName = obj
							.getExtraDataString("title");
					tagInfo.pageId = mNote.getPageDoc(pageIdx).getId();
					tagInfo.startPosition = obj
							.getExtraDataInt("time");

					mVoiceTagList.add(tagInfo);
				}
			}
		}
	}

	/**
	 * Start voice recording
	 * 
	 * @return true if recording is started. false if recording is not started
	 */
	public boolean recordStart() {
		boolean ret = false;
		// createVoice runs before any state check, so even a refused or failed start replaces
		// mCurrentVoice and clears the selection.
		createVoice();
		if (getCurrentVoice() == null) {
			return ret;
		}
		// Broadcasts a pause command to the music service before the microphone is opened.
		stopOtherMediaApp();
		if (getState() == VoiceState.STATE_STOP) {
			// A leftover recorder is stopped, with its exception swallowed, and always released in
			// finally before a new one is built.
			if (mRecorder != null) {
				try {
				mRecorder.stop();
				} catch (RuntimeException e) {
					e.printStackTrace();
				} finally {
					mRecorder.release();
					mRecorder = null;
				}
			}
			mRecorder = new SecMediaRecorder();
			// MediaRecorder needs this order: source before output format, format before encoder
			// and its settings, and everything, including the output file, before prepare.
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(VoiceData.AudioFormat.getOutputFormat());
			mRecorder.setAudioEncoder(VoiceData.AudioFormat.getAudioEncoder());
			mRecorder.setAudioEncodingBitRate(VoiceData.AudioFormat.getAudioEncodingBitrate());
			mRecorder.setAudioSamplingRate(VoiceData.AudioFormat.getAudioSamplingRate());
			mRecorder.setAuthor(3);
			mRecorder.setOutputFile(getCurrentVoice().filePath);
			try {
				// prepare must succeed before start; on either exception the state stays STOP and
				// false is returned.
				mRecordingTime = 0;
				mRecorder.prepare();
				mRecorder.start();
				setState(VoiceState.STATE_RECORD);
				// Notification alerts and the system and notification streams are muted for the
				// length of the recording.
				disableSystemSound();
				ret = true;
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			SecMediaRecorder.getAudioSourceMax();

			// The note is marked changed whenever a start is tried from STOP, including when it
			// failed.
			mNote.setNoteChanged(true);
		}
		return ret;
	}

	/**
	 * Stop voice recording
	 * 
	 * @return true if the recording is stopped. false if the recording is not
	 *         stopped
	 */
	public boolean recordStop() {
		boolean ret = false;
		if (getCurrentVoice() == null || mRecorder == null)
			return ret;

		// A paused recording can be stopped as well as a running one.
		if (getState() == VoiceState.STATE_RECORD
				|| getState() == VoiceState.STATE_RECORD_PAUSE) {
			enableSystemSound();
			// Clock fields return to zero so the next recording starts a fresh count.
			mRecordingTime = 0;
			mRecordingStartTime = 0;
			mRecordingPauseTime = 0;

		try {
				// The stop exception is swallowed, and finally always releases the recorder.
				mRecorder.stop();
			} catch (RuntimeException e) {
				e.printStackTrace();
			} finally {
				mRecorder.release();
				mRecorder = null;
			}

			ret = true;

			// Runs after the recorder is stopped and released, because it reads the finished
			// file's duration.
			saveCurrentVoice();

			// State changes only after saving, so the listener already sees the new memo in the
			// list.
			setState(VoiceState.STATE_STOP);
		}
		return ret;
	}

	/**
	 * Cancel voice recording
	 */
	public void recordCancel() {
		// Works in any state while a recorder exists; reset followed by release drops it without
		// finishing the file.
		if (mRecorder != null) {
			enableSystemSound();
			mRecordingTime = 0;
			mRecordingStartTime = 0;
			mRecordingPauseTime = 0;
			mRecorder.reset();
			mRecorder.release();
			mRecorder = null;
			setState(VoiceState.STATE_STOP);
			VoiceData.FileInfo voice = getCurrentVoice();
			final String filePath = voice.filePath;
			// Removes the key from the doc, the tags naming this file, and the file on disk, in
			// that order.
			removeVoiceFromNoteDoc(getFilenameFromFilepath(filePath));
			removeVoiceTagFromDoc(getFilenameFromFilepath(filePath));
			removeVoiceFromFilePath(filePath);
		}
	}

	/**
	 * Pause voice recording
	 * 
	 * @return true if the recording is paused. false if the recording is not
	 *         paused
	 */
	public boolean recordPause() {

		boolean ret = false;

		if (getCurrentVoice() == null || mRecorder == null) {
			return ret;
		}

		// Pause is only possible from RECORD; system sounds come back on while paused.
		if (getState() == VoiceState.STATE_RECORD) {
			enableSystemSound();
			mRecorder.pause();
			setState(VoiceState.STATE_RECORD_PAUSE);
			ret = true;
		}
		return ret;
	}

	/**
	 * Resume voice recording
	 * 
	 * @return true if the recording is resumed. false if the recording is not
	 *         resumed
	 */
	public boolean recordResume() {
		boolean ret = false;
		// Only a paused recording resumes; sounds are muted again afterwards.
		if (getState() == VoiceState.STATE_RECORD_PAUSE) {
			setState(VoiceState.STATE_RECORD);
			mRecorder.getMaxAmplitude();
			mRecorder.resume();
			ret = true;
			disableSystemSound();
		}
		return ret;
	}

	//file check
	public boolean invalidFileCheck(String path){
		// Returns true when the file is unusable and shows a toast: a directory, a zero length
		// (which also covers a missing file), or a name not ending in ".m4a".
		boolean ret = false;
		File file = path == null ? null : new File(path);
		if (file == null || file.isDirectory() || file.length() <= 0 ||!path.endsWith(".m4a")){
			Toast.makeText(mContext, mContext.getText(R.string.string_invalid_file_format), Toast.LENGTH_SHORT).show();
			return true;
		}else{
			return ret;
		}
	}


	/**
	 * Import a voice file
	 */
	public boolean importGetFile(Uri filePath) {

		boolean ret = false;
		String filePathTok = null;

		if(filePath == null){
			Toast.makeText(mContext, mContext.getText(R.string.string_invalid_file_format), Toast.LENGTH_SHORT).show();
			return ret;
		}

		// Content URIs are resolved to a path through MediaStore's DATA column; other schemes use
		// the URI path.
		String fileConPath = filePath.getScheme().equals("content") ? filePathConvert(filePath) : filePath.getPath();

		if(invalidFileCheck(fileConPath)){
			return ret;
		}

		// The duration is read from the URI itself; null means no duration metadata, and the
		// import is rejected.
		String fileDuration = getVoiceMemofileDuration(null,filePath,false);

		if (fileDuration == null) {
			Toast.makeText(mContext, mContext.getText(R.string.string_invalid_file_format), Toast.LENGTH_SHORT).show();
			return ret;
		}

		// The file name without its extension is the key; an import whose key already exists is
		// rejected with a toast.
		String fileName = getFilenameFromFilepath(fileConPath);

		for (int i = 0; i < mVoiceKeyList.size(); i++) {
			if(fileName.equals(mVoiceKeyList.get(i))){
				Toast.makeText(mContext, R.string.string_already_exists, Toast.LENGTH_SHORT).show();
				return ret;
			}
		}

		String[] values = fileConPath.split("file://");

		for(int i=0;i<values.length;i++){
			filePathTok = values[i];
		}
		// createVoice supplies a fresh entry, whose path, name and duration saveImportVoice then
		// overwrites.
		createVoice();

		ret = saveImportVoice(filePathTok,fileDuration);

		return ret;
	}

	/**
	 * Returns the duration in milliseconds as text, read from mCurrentVoice's file, or null when
	 * the file has none.
	 */
	public String getVoiceMemoDuration() {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		retriever.setDataSource(mCurrentVoice.filePath);

		String duration = retriever
				.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

		try {
			retriever.release();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return duration;
	}

	/**
	 * set the position of the file to be played
	 *
	 * @param startPosition
	 */
	public boolean setPlayStartPosition(int startPosition) {

		// Refused while a recorder exists or no memos are loaded.
		if (mRecorder != null ||mVoiceList.size() <= 0) {
			return  false;
		}

		boolean ret = false;
		String filePath = getAbsoluteFilepath(mVoiceList.get(mSelectedVoiceIndex).filePath);

		// Any earlier player is stopped and released, so only one player exists at a time.
		if (mPlayer != null) {
		    mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
		}

		mPlayer = new MediaPlayer();

		// prepare is synchronous, so seekTo, in milliseconds, runs on a ready player; mState is
		// left unchanged until playStart.
		try {
			mPlayer.setDataSource(filePath);
			mPlayer.prepare();
			mPlayer.seekTo(startPosition);
			ret = true;
		} catch (IOException e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Start voice player
	 * 
	 * @return true if the playing is started. false if the playing is not
	 *         started
	 */
	public boolean playStart() {
		boolean ret = false;

		// Only an existing player in PLAY_PAUSE or STOP is started.
		if (mPlayer != null && (mState == VoiceState.STATE_PLAY_PAUSE
				|| mState == VoiceState.STATE_STOP)) {
			try {
				mPlayer.start();
				ret = true;
				setState(VoiceState.STATE_PLAY);
				// When playback ends, the state returns to STOP and the listener's
				// onPlayCompletion is called.
				mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						setState(VoiceMemoControl.VoiceState.STATE_STOP);

						if (mListener != null) {
							mListener.onPlayCompletion();
						}
					}
				});
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * Stop voice player
	 * 
	 * @return true if the playing is stopped. false if the playing is not
	 *         stopped
	 */
	public boolean playStop() {
		boolean ret = false;
		if (mPlayer == null) {
			return ret;
		}

		// stop is called only in a play state, but the player is released and nulled in any state.
		if (mState == VoiceState.STATE_PLAY
				|| mState == VoiceState.STATE_PLAY_PAUSE) {
			mPlayer.stop();
		}

		mPlayer.release();
		mPlayer = null;
		ret = true;

		setState(VoiceState.STATE_STOP);
		return ret;
	}

	/**
	 * Pause voice player
	 */
	public boolean playPause() {

		boolean ret = false;

		if (mPlayer != null) {
			// Toggles: playing pauses, and any other state either restarts the player or stops it
			// when it is at the end.
			if (mState == VoiceState.STATE_PLAY) {
				mPlayer.pause();
				setState(VoiceState.STATE_PLAY_PAUSE);
			} else {
				// Compares whole seconds: a 5400 ms duration and a 5000 ms position both give 5,
				// so playback stops instead of restarting.
				final int duration = getPlayDuration() / 1000;
				final int position = getCurrentPlayPosition() / 1000;

				if (duration <= position) {
					playStop();
				} else {
					mPlayer.start();
					setState(VoiceState.STATE_PLAY);
				}
			}
		}
		return ret;
	}

	/**
	 * Get voice file duration
	 * 
	 * @return total play time
	 */
	public int getPlayDuration() {
		// 0 with no player, while getCurrentPlayPosition gives -1, so with no player the position
		// never reaches the duration.
		return mPlayer == null ? 0 : mPlayer.getDuration();
	}

	/**
	 * Get current position
	 * 
	 * @return current play progress position
	 */
	public int getCurrentPlayPosition() {
		return mPlayer == null ? -1 : mPlayer.getCurrentPosition();
	}

	/**
	 * Getting the recording duration
	 *
	 * @return returns total duration
	 */
	public long getRecDuration() {

		// Works outside the play states; the start and pause times must come from the same clock
		// as System.currentTimeMillis.
		if(mState != VoiceState.STATE_PLAY && mState != VoiceState.STATE_PLAY_PAUSE){
			long recordingStartTime;
			if (mState == VoiceState.STATE_RECORD) {
				recordingStartTime = mRecordingStartTime;
			} else {
				// While not recording, the start moves forward by the time spent since the pause.
				// Example: start 1000, pause 5000, now 8000 gives start 4000 and a result of 4000
				// ms, the time up to the pause.
				recordingStartTime = mRecordingStartTime + (System.currentTimeMillis() - mRecordingPauseTime);
			}
			mRecordingTime = (int) (System.currentTimeMillis() - recordingStartTime);
			return mRecordingTime;
		} else {
			Log.e(TAG, "Voice state is not correct. mState : " + mState);
			return 0;
		}
	}

	/**
	 * Get VoiceMemoControl's state
	 * 
	 * @return recorder VoiceState object
	 */
	public VoiceState getState() {
		return mState;
	}

	/**
	 * Get voice file list
	 * 
	 * @return FileInfo list
	 */
	public ArrayList<VoiceData.FileInfo> getVoiceList() {
		// Returns the live list, not a copy, or null instead of an empty list.
		return mVoiceList.size() > 0 ? mVoiceList : null;
	}

	/**
	 * Release the VoiceMemoControl
	 */
	public void release() {
		File f = null;
		File[] files = null;

		// Nothing is deleted unless a memo has been created or selected.
		if (mCurrentVoice == null) {
			return;
		}

		// Deletes each file directly inside voicememo_data, then the folder itself; failures are
		// only logged.
		f = new File(mContext.getFilesDir() + "/voicememo_data/");
		if (f.isDirectory()) {
			files = f.listFiles();

			for (File currentFile : files) {
				if (currentFile != null) {
					if(!currentFile.delete()){
						Log.d(TAG, "Failed delete file");
					}
				}
			}

			if(!f.delete()){
				Log.d(TAG, "delete fail");
			}
		}
	}

	/**
	 * Formats time value
	 * 
	 * @param timeMs
	 *            The input time value (ms)
	 * @return the time value converted to whole hour, minute and seconds.
	 */
	public String stringForTime(long timeMs) {
		// Example: 3725000 ms is 3725 s, giving "01:02:05"; hours are not wrapped, so they can go
		// past 99.
		int totalSeconds = (int) (timeMs / 1000);

		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;

		return String.format(Locale.getDefault(), "%02d:%02d:%02d",
				hours, minutes, seconds).toString();
	}

	/**
	 * Single point for state changes, so the listener hears every one.
	 */
	private void setState(VoiceState s) {
		mState = s;

		if (mListener != null) {
			mListener.onChangeState(s);
		}
	}

	private void stopOtherMediaApp() {
		/* stop some media app */
		final Intent stopMusicIntent = new Intent("com.android.music.musicservicecommand");
		// The broadcast carries the command "pause" and this app's package name as sender.
		stopMusicIntent.putExtra("command", "pause");
		stopMusicIntent.putExtra("from", mContext.getPackageName());
		mContext.sendBroadcast(stopMusicIntent);
	}

	private boolean saveCurrentVoice() {
		boolean ret = false;

		if (mCurrentVoice == null) {
			return ret;
		}

		// Integer.parseInt needs the retriever to have found a duration in the new file.
		String duration = getVoiceMemoDuration();
		mCurrentVoice.fileInfo = getVoiceMemofileInfo(mCurrentVoice.filePath);
		mCurrentVoice.duration = duration != null ? stringForTime(Integer.parseInt(duration)) : null;
		// Added to both in-memory lists before saveVoiceIntoNoteDoc writes them out, because it
		// rebuilds the doc arrays from these lists.
		mVoiceList.add(mCurrentVoice);
		ret = mVoiceKeyList.add(getFilenameFromFilepath(mCurrentVoice.filePath));
		saveVoiceIntoNoteDoc(mCurrentVoice);
		return ret;
	}

	private boolean saveImportVoice(String filePath,String duration) {
		boolean ret = false;
		String fileName;

		if (mCurrentVoice == null) {
			return ret;
		}
		// The path is stored as given; the file is not copied into voicememo_data.
		fileName = getFilenameFromFilepath(filePath);
		mCurrentVoice.filePath = filePath;
		mCurrentVoice.fileInfo = getVoiceMemofileInfo(mCurrentVoice.filePath);
		mCurrentVoice.duration = duration;

		// E.g. a 25-character file name is shown as its first 20 characters.
		if(fileName.length() > NAME_MAX_LENGTH){
			fileName = fileName.substring(0, NAME_MAX_LENGTH);
		}

		mCurrentVoice.displayName = fileName;

		mVoiceList.add(mCurrentVoice);
		// The key uses the full, uncut file name, so duplicate checks see the whole name.
		ret = mVoiceKeyList.add(getFilenameFromFilepath(mCurrentVoice.filePath));
		saveVoiceIntoNoteDoc(mCurrentVoice);
		return ret;
	}

	@Override
	public void saveVoiceFilefromAddPage(ArrayList<String> list) {

		for(int i=0; i < list.size(); i++){

			// Each path is made absolute only to read its duration and name; the entry keeps the
			// original path from the list.
			String absoluteFilePath = getAbsoluteFilepath(list.get(i));
			String tempDuration = getVoiceMemofileDuration(absoluteFilePath, null, false);
			String fileName = getFilenameFromFilepath(absoluteFilePath);
			// Names that already exist are skipped, and checkFileNameExist shows a toast for each
			// one.
			if(!checkFileNameExist(fileName)){
				createVoice();
				saveImportVoice(list.get(i), tempDuration);
			}
		}
	}

	/**
	 * Check if there's a same file name before add voicefile
	 *
	 */
	public boolean checkFileNameExist(String fileName){
		boolean ret = false;

		// Showing the toast is a side effect of finding a match.
		for (int i = 0; i < mVoiceKeyList.size(); i++) {
			if(fileName.equals(mVoiceKeyList.get(i))){
				Toast.makeText(mContext, R.string.string_already_exists, Toast.LENGTH_SHORT).show();
				ret = true;
				break;
			}
		}
		return ret;
	}
	/**
	 * 삭제
	 */
	@Override
	public void removeVoice() {
		if (mVoiceList == null || mVoiceList.size() <= 0) {
			return;
		}
		// Removes the selected memo; its key leaves mVoiceKeyList inside removeVoiceFromNoteDoc,
		// and the file on disk is kept.
		VoiceData.FileInfo voice = mVoiceList.get(mSelectedVoiceIndex);
		final String filePath = voice.filePath;
		mVoiceList.remove(mSelectedVoiceIndex);
		removeVoiceFromNoteDoc(getFilenameFromFilepath(filePath));
		removeVoiceTagFromDoc(filePath);
		mSelectedVoiceIndex = -1;
	}

	/**
	 * Rename file
	 */
	@Override
	public void renameVoice(int index, String newName) {
		if (mNote.getCurrentNoteDoc() != null) {
			// The whole name array is rewritten because it is positional: loadVoiceFromNoteDoc
			// pairs name i with key i.
			mVoiceList.get(index).displayName = newName;

			mNote.getCurrentNoteDoc().removeExtraDataStringArray("VoiceMemo_DisplayName");
			final String[] displayNameList = new String[mVoiceList.size()];
			for (int i = 0; i < mVoiceList.size(); i++) {
				displayNameList[i] = mVoiceList.get(i).displayName;
			}
			mNote.getCurrentNoteDoc().setExtraDataStringArray("VoiceMemo_DisplayName", displayNameList);
			mNote.setNoteChanged(true);
		}
	}

	/**
	 * 파일 삭제
	 */
	private void removeVoiceFromFilePath(String filePath) {
		File file = new File(filePath);
		// Only regular files are deleted; a failed delete is only logged.
		if ((file.exists()) && (file.isFile())) {
			if (!file.delete()) {
				Log.d(TAG, "delete fail");
			}
		}
	}

	/**
	 * 노트에서 삭제
	 */
	private void removeVoiceFromNoteDoc(String voiceMemoKey) {

		if (mNote.getCurrentNoteDoc() != null) {
			final int attachedFileCount = mNote.getCurrentNoteDoc().getAttachedFileCount();
			// The key removal and array rewrites all happen only when the doc has at least one
			// attachment.
			if (attachedFileCount > 0) {
				if (mNote.getCurrentNoteDoc().hasAttachedFile(voiceMemoKey)) {
					mNote.getCurrentNoteDoc().detachFile(voiceMemoKey);
				}

				mVoiceKeyList.remove(voiceMemoKey);

				String[] voiceKeyList;

				// Both arrays are removed and rebuilt from the in-memory lists, so the doc mirrors
				// them.
				mNote.getCurrentNoteDoc().removeExtraDataStringArray("VoiceMemo");
				voiceKeyList = new String[mVoiceKeyList.size()];
				for (int i = 0; i < mVoiceKeyList.size(); i++) {
					voiceKeyList[i] = mVoiceKeyList.get(i).toString();
				}
				mNote.getCurrentNoteDoc().setExtraDataStringArray("VoiceMemo", voiceKeyList);

				mNote.getCurrentNoteDoc().removeExtraDataStringArray("VoiceMemo_DisplayName");
				final String[] displayNameList = new String[mVoiceList.size()];
				for (int i = 0; i < mVoiceList.size(); i++) {
					displayNameList[i] = mVoiceList.get(i).displayName;
				}
				mNote.getCurrentNoteDoc().setExtraDataStringArray("VoiceMemo_DisplayName", displayNameList);
				mNote.setNoteChanged(true);

			}
		}
	}

	/**
	 * 파일 유무 체크
	 */
	public boolean checkExistFile(String filePath,String[] voiceList){
		String fileName;
		boolean ret = false;
		String checkFileName = getFilenameFromFilepath(filePath);

		File file = new File(filePath);

		// True when the file is on disk; otherwise true when any stored key's attached file has
		// the same name.
		if (file.exists()) {
			ret = true;
		} else {
			if(voiceList != null){
				for(int i=0; i<voiceList.length;i++){
					fileName = getFilenameFromFilepath(mNote.getCurrentNoteDoc().getAttachedFile(voiceList[i]));
					if((fileName != null) && (fileName.equals(checkFileName))){
						return true;
					}
				}
			}
		}
		return ret;
	}

	/**
	 * 파일 유무 체크 - 태그 유무 체크
	 */
	public void removeNotExistVoiceTag() {

		if ((mNote != null) && (mNote.isInitialized())
				&& (mNote.getCurrentNoteDoc() != null)) {

			// Tag objects whose file neither exists nor matches an attachment are removed from
			// their pages, and the note is updated afterwards.
			String[] voiceList = mNote.getCurrentNoteDoc().getExtraDataStringArray("VoiceMemo");
			final int maxPage = mNote.getTotalPageCount();
			for (int i = 0; i < maxPage; i++) {
				ArrayList<SpenObjectBase> list = mNote.getPageDoc(i).getObjectList();
				for (SpenObjectBase obj : list) {
					if (ObjectConfigSpec.ObjectType.TYPE_CONTAINER_VOICETAG.toInt() == obj.getExtraDataInt("Type")) {

						final String filePath = obj.getExtraDataString("filePath");
						if(!checkExistFile(filePath,voiceList)){
							mNote.getPageDoc(i).removeObject(obj);
						}
					}
				}
			}
			mNote.updateNote();
		}
	}

	/**
	 * 파일 불러오기
	 */
	private void loadVoiceFromNoteDoc() {
		String[] voiceMemoKeyList;
		String[] displayNameList;

		String tempFilePath,absoluteFilePath,tempDuration;
		Date tempfileInfo;

		if ((mNote != null) && (mNote.isInitialized())
				&& (mNote.getCurrentNoteDoc() != null)) {
			// Stale tags are removed first, so the later loadVoiceTag sees only valid ones.
			removeNotExistVoiceTag();//파일 유무 이후에 태그 유무로 체크
			if (mNote.getCurrentNoteDoc().getAttachedFileCount() > 0) {
				voiceMemoKeyList = mNote.getCurrentNoteDoc().getExtraDataStringArray("VoiceMemo");
				displayNameList = mNote.getCurrentNoteDoc().getExtraDataStringArray("VoiceMemo_DisplayName");
				// When the doc has no key array, only the tags are loaded.
				if (voiceMemoKeyList == null) {
					loadVoiceTag();
					return;
				}

				for (int i = 0; i < voiceMemoKeyList.length; i++) {
					tempFilePath = mNote.getCurrentNoteDoc().getAttachedFile(voiceMemoKeyList[i]);
					mVoiceKeyList.add(voiceMemoKeyList[i]);
					// The list keeps the doc's path as given; the absolute path is used only to
					// read the file date and duration.
					absoluteFilePath = getAbsoluteFilepath(tempFilePath);
					tempfileInfo = getVoiceMemofileInfo(absoluteFilePath);
					tempDuration = getVoiceMemofileDuration(absoluteFilePath,null,false);

					// A missing name array leaves names null; saveVoiceIntoNoteDoc later fills
					// them from the file name.
					if (displayNameList != null) {
						mVoiceList.add(new VoiceData.FileInfo(displayNameList[i],tempFilePath, tempfileInfo,tempDuration));
					} else {
						mVoiceList.add(new VoiceData.FileInfo(null, tempFilePath, tempfileInfo, tempDuration));
					}
				}
				loadVoiceTag();
			}
		}
	}

	/**
	 * Save voice state to note doc
	 */
	private void saveVoiceIntoNoteDoc(VoiceData.FileInfo voice) {

		if ((voice != null) && (mNote.getCurrentNoteDoc() != null)) {
			final String voiceMemoKey = getFilenameFromFilepath(voice.filePath);

			// An attachment with the same key is detached first, so saving again replaces it.
			if (mNote.getCurrentNoteDoc().hasAttachedFile(voiceMemoKey)) {
				mNote.getCurrentNoteDoc().detachFile(voiceMemoKey);
			}

			try {
				// Attach failures are only printed, and the key and name arrays are still
				// rewritten.
				mNote.getCurrentNoteDoc().attachFile(voiceMemoKey, voice.filePath);
			} catch (Exception e) {
				e.printStackTrace();
			}

			String[] voiceKeyList;

			if (mNote.getCurrentNoteDoc().hasExtraDataStringArray("VoiceMemo")) {
				mNote.getCurrentNoteDoc().removeExtraDataStringArray("VoiceMemo");
			}

			voiceKeyList = new String[mVoiceKeyList.size()];
			for (int i = 0; i < mVoiceKeyList.size(); i++) {
				voiceKeyList[i] = mVoiceKeyList.get(i).toString();
			}
			mNote.getCurrentNoteDoc().setExtraDataStringArray("VoiceMemo", voiceKeyList);

			if (mNote.getCurrentNoteDoc().hasExtraDataStringArray("VoiceMemo_DisplayName")) {
				mNote.getCurrentNoteDoc().removeExtraDataStringArray("VoiceMemo_DisplayName");
			}

			String[] displayNameList;
			displayNameList = new String[mVoiceList.size()];
			for (int i = 0; i < mVoiceList.size(); i++) {
				// Null names are filled in with the file name and written back to the list entry.
				if (mVoiceList.get(i).displayName == null) {
					mVoiceList.get(i).displayName = getFilenameFromFilepath(mVoiceList.get(i).filePath);
				}
				displayNameList[i] = mVoiceList.get(i).displayName;
			}

			// The name array is written only when the list has entries and the first name is
			// non-null.
			if(mVoiceList.size() > 0 && displayNameList[0] != null){
				mNote.getCurrentNoteDoc().setExtraDataStringArray("VoiceMemo_DisplayName", displayNameList);
			}

			mNote.setNoteChanged(true);
		}
	}

	/**
	 * Get absolute file path
	 */
	private String getAbsoluteFilepath(String filePath)
	{
		String resultPath = filePath;

		// A path whose first three characters are "spd" loses its first six characters and gets
		// the current note doc's internal directory as prefix; other paths are returned unchanged.
		if (filePath.substring(0, 3).equals("spd")) {
			final String absolutePath = mNote.getCurrentNoteDoc().getInternalDirectory() + "/";
			final String RelativePath = filePath.substring(6);

			resultPath = absolutePath + RelativePath;
		}
		return resultPath;
	}

	/**
	 * Get file name from file path
	 */
	private String getFilenameFromFilepath(String filePath) {
		// Takes the text after the last character with code 47, or the whole string when none is
		// found (-1 + 1 = 0), then removes the extension wherever it occurs.
		int tempFileNamePostion = filePath.lastIndexOf(47) + 1;
		String tempFileName = filePath.substring(tempFileNamePostion);
		return tempFileName.replace(VoiceData.AudioFormat.getExtension(),"");
	}

	/**
	 * Get the last modified date of the file
	 */
	private Date getVoiceMemofileInfo(String filepath) {

		final File file = new File(filepath);
		// File.lastModified gives 0 for a missing file, so that case yields the epoch date.
		final Date lastModDate = new Date(file.lastModified());

		return lastModDate;
	}

	/**
	 * Get the duration of the voice file
	 */
	private String getVoiceMemofileDuration(String filepath, Uri fileUriPath, boolean durationType) {

		String duration = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		// A file path takes precedence; the URI is used only when the path is null.
		if (filepath != null) {
			retriever.setDataSource(filepath);
		} else {
			retriever.setDataSource(mContext, fileUriPath);
		}
		duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
		try {
			retriever.release();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (duration != null) {
			// false gives hh:mm:ss text through stringForTime; true leaves the raw millisecond
			// text.
			if (durationType == false) {
				duration = stringForTime(Integer.parseInt(duration));
			}
			return duration;
		}
		return duration;
	}

	/**
	 * Convert a content uri to a file path
	 */
	private String filePathConvert(Uri fileUriPath) {
		Cursor cursor = null;
		String fileConPath = null;
		try {
			// Reads the DATA column of the first row; the cursor is closed in finally, and the
			// result is null when the query returns no cursor.
			cursor = mContext.getContentResolver().query(fileUriPath, null, null, null, null);
			if (cursor != null && cursor.moveToNext()) {
				final int dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
				if (dataIndex >= 0) {
					fileConPath = cursor.getString(dataIndex);
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return fileConPath;
	}


	/**
	 * 노트에서 태그 삭제
	 */
	public void removeVoiceTagFromDoc(String filePath) {
		// Tags are compared by file name, so callers may pass either a full path or a bare name.
		final ObjectManager mObjectManager = new ObjectManager();
		final int maxPage = mNote.getTotalPageCount();
		final String curVoiceFileName = getFilenameFromFilepath(filePath);

		for (int i = 0; i < maxPage; i++) {
			ArrayList<SpenObjectBase> list = mNote.getPageDoc(i).getObjectList();

			for (SpenObjectBase obj : list) {
				if (ObjectConfigSpec.ObjectType.TYPE_CONTAINER_VOICETAG.toInt() == obj.getExtraDataInt("Type")) {

					final String voiceTagFileName = getFilenameFromFilepath(obj.getExtraDataString("filePath"));

					if(curVoiceFileName.equals(voiceTagFileName))
						mNote.getPageDoc(i).removeObject(obj);
				}
			}
		}
		// After removal the note is updated, the object panel closed, and mVoiceTagList rebuilt
		// from the pages.
		mNote.updateNote();
		mObjectManager.closePanel();
		loadVoiceTag();
	}

	/**
	 * Destruct VoiceMemoControl
	 */
	public void desturct() {
		// After this, enableSystemSound and disableSystemSound only log, because mContext is null.
		mListener = null;
		mListener = null;
		mAudioManager = null;
		mContext = null;
	}

	/**
	 * disable system sound when recording
	 */
	private void disableSystemSound() {

		if (mContext == null) {
			Log.w(TAG, "mContext : " + mContext);
		} else {
			try {
				StatusBarManager statusBar = (StatusBarManager) mContext.getSystemService(Context.STATUS_BAR_SERVICE);
				if (statusBar != null) {
					// A SecurityException is logged, and stream muting is still tried.
					statusBar.disable(StatusBarManager.DISABLE_NOTIFICATION_ALERTS);
				}
			} catch (SecurityException e) {
				Log.w(TAG, "disableSystemSound : " + e.toString());
			}

			if (mAudioManager != null) {
				mAudioManager.setStreamMute(AudioManager.STREAM_SYSTEM, true);
				mAudioManager.setStreamMute(AudioManager.STREAM_NOTIFICATION, true);
			}
		}
	}

	/**
	 * enable system sound when recording
	 */
	private void enableSystemSound() {

		if (mContext == null) {
			Log.w(TAG, "mContext : " + mContext);
		} else {

			try {
				StatusBarManager statusBar = (StatusBarManager) mContext.getSystemService(Context.STATUS_BAR_SERVICE);
				if (statusBar != null) {
					// DISABLE_NONE lifts the alert block set by disableSystemSound.
					statusBar.disable(StatusBarManager.DISABLE_NONE);
				}
			} catch (SecurityException e) {
				Log.w(TAG, "enableSystemSound : " + e.toString());
			}

			if (mAudioManager != null) {
				mAudioManager.setStreamMute(AudioManager.STREAM_SYSTEM, false);
				mAudioManager.setStreamMute(AudioManager.STREAM_NOTIFICATION, false);
			}
		}
	}

	@Override
	public void setRecordingStartTime(long recordingStartTime) {
		// Start timestamp read by getRecDuration; it is supplied by the caller, not taken here.
		mRecordingStartTime = recordingStartTime;
	}

	@Override
	public void setRecordingPauseTime(int recordingPauseTime) {
		// Pause timestamp read by getRecDuration; it is supplied by the caller, not taken here.
		mRecordingPauseTime = recordingPauseTime;
	}

	@Override
	public void setPlaySeekTo(int startPosition) {
		if (mPlayer != null) {
			// Seeks only when a player exists; the position is in milliseconds.
			mPlayer.seekTo(startPosition);
		}
	}

	public void setProgressPause() {
		if(mPlayer != null) {
			// Pauses the player without changing mState or notifying the listener.
			mPlayer.pause();
		}
	}

	public void setProgressPlay() {
		if(mPlayer != null) {
			// Starts the player without changing mState or notifying the listener.
			mPlayer.start();
		}
	}
}
