/*
 * Wraps a pen-sound synthesizer behind one interface with two outputs: a ProfessionalAudioManager
 * that receives space-separated text commands, or an AudioTrack fed by an Smps instance that
 * renders PCM in-process. open() builds the output through createAudioOut(), which records which
 * one is active in mActiveAudioOutType. Every later call (sound sources, filters, tuning,
 * thickness, volume, pen events) branches on that field, formats a command for mProAudio or calls
 * the matching Smps method. Volume is derived from the system music stream level, the speaker or
 * earphone range, and a per-source thickness factor. Callers must open() before use and close() or
 * onDestroy() afterwards.
 */
package com.samsung.audio;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;

public class SmpsAudioManager {
	private final static String TAG = "SmpsAudioManager";
	private final static boolean mForceEnableATrack = false;	//for test ATrack
	
	public final static int SMPS_MOTION_TYPE_ATTACK  = 0;
	public final static int SMPS_MOTION_TYPE_DRAG    = 1;
	public final static int SMPS_MOTION_TYPE_RELEASE = 2;

	public final static int SMPS_FLT_TYPE_LOWPASS	 = 0;
	public final static int SMPS_FLT_TYPE_HIGHPASS	 = 1;
	public final static int SMPS_FLT_TYPE_BANDPASS	 = 2;
	public final static int SMPS_FLT_TYPE_BANDREJECT = 3;

	public final static int SMPS_OUT_TYPE_SPK	= 1;
	public final static int SMPS_OUT_TYPE_EAR	= 2;

	/**
	 * Holds the PCM bytes one pen event renders on the AudioTrack path; it is reused for every
	 * event rather than allocated per call.
	 */
	private static final int ATRACK_BUF_SIZE	= 5242880;			//5MB Audio buffer for AudioTrack
	/**
	 * Every addSoundSource and filter method starts from this value and returns it unchanged when
	 * no output branch matches.
	 */
	public static final int SMPS_INVALID_INDEX	= 0;
	private static final int SMPS_MAX_SOUNDSOURCE = 20;

	/**
	 * Thickness maps a value from 0 to 1 onto this range; it then scales the output volume, so a
	 * thin stroke plays at 70 percent.
	 */
	private static final double mThicknessVolMax = 1.0;
	private static final double mThicknessVolMin = 0.7;
	
	public final static int SMPS_OUT_DISABLED	= -1;
	public final static int SMPS_OUT_AUDIOTRACK = 1;
	public final static int SMPS_OUT_JAMTRACK	= 2;

	private AudioManager mAudioManager = null;

	private int mDisplayWidth = 0;
	private int mDisplayHeight = 0;

	/**
	 * Starts as JAMTRACK, so command methods already route to mProAudio before open() whenever
	 * mProAudio is non-null.
	 */
	private int mActiveAudioOutType	= SMPS_OUT_JAMTRACK;
	private AudioTrack mAudioTrack	= null;
	private byte[] mAudioTrackBuffer = null;
	private Smps mSMPS				= null;
	/**
	 * Also indexes mThicknessVols, so it must stay from 0 to SMPS_MAX_SOUNDSOURCE, or
	 * setThickness and updateVolume throw ArrayIndexOutOfBoundsException.
	 */
	private int mActiveSourceIndex	= 0;

	private ProfessionalAudioManager mProAudio = null;

	private boolean mIsRunningSMPS		 = false;
	private int mNumOfSoundSource		 = 0;

	private int mOutType		= SMPS_OUT_TYPE_SPK;
	
	private double[] mThicknessVols = null;
	
	private boolean mIsMuted = false;
	private static double SMPS_VOL_MIN_EAR = 0.005; // -46dB
	private static double SMPS_VOL_MAX_EAR = 0.02;
	private double SMPS_VOL_MIN_SPK = 0.1;
	private double SMPS_VOL_MAX_SPK = 0.95;
	/**
	 * Static and overwritten by each constructor with the device's real maximum, so all instances
	 * share the last value read.
	 */
	private static int STREAM_MUSIC_MAX = 15;

	public SmpsAudioManager(Activity context){
		// With a null context every field stays null, so isSupportedJAMTrack() is false and open()
		// returns false.
		if(context == null){
			return;
		}
		
		// The speaker range depends on the device class; the earphone range is the same for both.
		if( Common.IsTabletModel() ) {
			SMPS_VOL_MAX_SPK = 0.1575;
			SMPS_VOL_MIN_SPK = 0.034999999999999996;
		} else {
			SMPS_VOL_MAX_SPK = 0.19;
			SMPS_VOL_MIN_SPK = 0.020000000000000004;
		}
		Log.d(TAG, "SmpsAudioManager(" + SMPS_VOL_MAX_SPK + ")" );
		mDisplayWidth = context.getResources().getDisplayMetrics().widthPixels;
		mDisplayHeight= context.getResources().getDisplayMetrics().heightPixels;
		mAudioManager =(AudioManager) context.getSystemService(context.AUDIO_SERVICE);
		// Ties the hardware volume keys to the music stream, the stream whose level updateVolume()
		// reads.
		context.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		mProAudio = ProfessionalAudioManager.getInstance(context);
		mThicknessVols = new double[SMPS_MAX_SOUNDSOURCE + 1];
		// Every source starts at the minimum thickness factor until setThickness is called for it.
		for(int i = 0; i < mThicknessVols.length; i++){
			mThicknessVols[i] = mThicknessVolMin;
		}

		if( mAudioManager != null)
		{
			STREAM_MUSIC_MAX = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		}
	}

	public void onDestroy(boolean NeedToCloseProAudio){
		// close() clears mIsRunningSMPS, so the flag passed to onDestory is false on both paths.
		if(mIsRunningSMPS){
			close();
		}
		if(NeedToCloseProAudio && mProAudio != null){
			mProAudio.onDestory(mIsRunningSMPS);
		}
		mAudioTrackBuffer	= null;
		mProAudio			= null;
		mIsRunningSMPS		= false;
		mAudioManager		= null;
		mThicknessVols	= null;
		mIsMuted			= false;
	}

	public boolean open(int Hz, int Ch, boolean panningEnable){
		if(mProAudio != null){
			// Called before a new output is created, on whichever instance mProAudio holds.
			mProAudio.WaitAndExit();
		}
		// Only the ProfessionalAudio output is ever created here; without support the call returns
		// false and nothing is opened.
		if( isSupportedJAMTrack() ){
			return createAudioOut(SMPS_OUT_JAMTRACK, Hz, Ch, panningEnable);
		}
		else{
			return false;
		}
	}

	public void close(){
		int type = getActiveAudioOutType();
		// Tears down only the output recorded as active; with SMPS_OUT_DISABLED it just resets the
		// counters below.
		if(type == SMPS_OUT_JAMTRACK){
			if(mProAudio != null){
				mProAudio.Deactivate();
				mProAudio.sendCommand(String.format("D"));
			}
		}
		else if(type == SMPS_OUT_AUDIOTRACK){
			if(mAudioTrack != null){
				// Flushes queued PCM before stopping so no stale pen sound plays, then releases
				// the native track.
				mAudioTrack.flush();
				mAudioTrack.stop();
				mAudioTrack.release();
				mAudioTrack = null;
			}
			if(mSMPS != null){
				mSMPS.deinit();
			}
			mSMPS = null;
			mAudioTrackBuffer = null;
		}
		// Resets the counter that addSoundSource uses for its one-based indices, so numbering
		// restarts at 1 after reopening.
		mNumOfSoundSource = 0;
		mIsRunningSMPS = false;
	}
	public void setOutType(int SMPS_OUT_TYPE){
		// Any unknown type falls back to the speaker, so updateVolume() always finds a defined
		// range.
		if(SMPS_OUT_TYPE == SMPS_OUT_TYPE_SPK || SMPS_OUT_TYPE == SMPS_OUT_TYPE_EAR){
			mOutType	= SMPS_OUT_TYPE;
		}
		else{
			mOutType	= SMPS_OUT_TYPE_SPK;
		}
		updateVolume();
	}
	public void generatePenSound(double x, double y, long time, float pressure, int SMPS_MOTION_TYPE){
		if(mActiveAudioOutType == SMPS_OUT_JAMTRACK && mProAudio != null){
			String msg = "G";
			msg += " "; msg += Double.toString(x);
			msg += " "; msg += Double.toString(y);
			msg += " "; msg += Long.toString(time);
			msg += " "; msg += Float.toString(pressure);
			msg += " "; msg += Integer.toString(SMPS_MOTION_TYPE);
			// While muted, pen events are dropped rather than queued, so unmuting does not replay
			// earlier strokes.
			if(!mIsMuted){
				mProAudio.sendCommand(msg);
			}
		}
		else if(mActiveAudioOutType == SMPS_OUT_AUDIOTRACK && mSMPS != null && mAudioTrackBuffer != null && mAudioTrack != null){
			if(!mIsMuted){
				// gen_sounds returns the number of valid bytes, and only that many are written; in
				// stream mode write() blocks until the track has queued them.
				int bytes = mSMPS.gen_sounds(mAudioTrackBuffer, (float)x, (float)y, time, pressure, SMPS_MOTION_TYPE);
				mAudioTrack.write(mAudioTrackBuffer, 0 , bytes);
			}
		}
	}
	public void updateVolume(){
		double vol = 0;
		double vol_min = 0;
		double vol_max = 0;
		if(mOutType == SMPS_OUT_TYPE_SPK){
			vol_min = SMPS_VOL_MIN_SPK;
			vol_max = SMPS_VOL_MAX_SPK;
		}
		else if(mOutType == SMPS_OUT_TYPE_EAR){
			vol_min = SMPS_VOL_MIN_EAR;
			vol_max = SMPS_VOL_MAX_EAR;
		}

		// After onDestroy() mAudioManager is null, so vol stays 0 and the thickness array, also
		// null by then, is not read.
		if( mAudioManager != null)
		{
			int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			// At stream level 0 the result is exactly 0 instead of vol_min, so silencing the music
			// stream silences the pen.
			if( currentVolume == 0 )
			{
				vol = 0;
			}
			else
			{
				// Linear interpolation by stream level: speaker on a phone with level 5 of 15
				// gives 0.02 + 0.17 * 5 / 15 = 0.0767, then times a thickness of 0.7 gives about
				// 0.0537.
				vol = vol_min + ( vol_max - vol_min ) * currentVolume / STREAM_MUSIC_MAX;
				vol *= mThicknessVols[mActiveSourceIndex];
			}
		}

		// Only the ProfessionalAudio output takes a volume; the AudioTrack path ignores the
		// result.
		if(mActiveAudioOutType == SMPS_OUT_JAMTRACK && mProAudio != null){
			String msg = "V";
			msg += " "; msg += Double.toString(vol);
			mProAudio.sendCommand(msg);
		}
		else if(mActiveAudioOutType == SMPS_OUT_AUDIOTRACK){
			//api is not supported
		}
	}

	public int addSoundSource(String loadFilepath){
		int regIndex = 0;
		if(loadFilepath != null){
			// On this path the index is a local one-based count, not a value returned by the
			// receiver, and sendCommand's result is ignored.
			if(mActiveAudioOutType == SMPS_OUT_JAMTRACK && mProAudio != null){
				String msg = "E";
				msg += " " ;
				msg += loadFilepath;
				mProAudio.sendCommand(msg);
				mNumOfSoundSource++;
				regIndex = mNumOfSoundSource;
			}
			else if(mActiveAudioOutType == SMPS_OUT_AUDIOTRACK && mSMPS != null){
				regIndex = mSMPS.reg_src_bysavefile(loadFilepath);
			}
		}
		return regIndex;
	}
	public int addSoundSource(String attackfilepath,String dragfilepath,String releasefilepath){
		int regIndex = 0;
		if(mActiveAudioOutType == SMPS_OUT_JAMTRACK && mProAudio != null){
			// A missing path is sent as the literal NONE so the command always carries three
			// space-separated fields; paths containing spaces would split a field.
			String stra = "NONE";
			String strd = "NONE";
			String strr = "NONE";
			if(attackfilepath != null){
				stra = attackfilepath;
			}
			if(dragfilepath != null){
				strd = dragfilepath;
			}
			if(releasefilepath != null){
				strr = releasefilepath;
			}
			String msg = "R";
			msg += " " ;
			msg += stra;
			msg += " " ;
			msg += strd;
			msg += " " ;
			msg += strr;
			mProAudio.sendCommand(msg);
			mNumOfSoundSource++;
			regIndex = mNumOfSoundSource;
		}
		else if(mActiveAudioOutType == SMPS_OUT_AUDIOTRACK && mSMPS != null){
			regIndex = mSMPS.reg_src_byfiles(attackfilepath, dragfilepath, releasefilepath);
		}
		return regIndex;
	}
	public int addSoundSource(double centerfrequency, double bandwidth, int hz,int nch, int SMPS_FLT_TYPE){
		int regIndex = 0;
		// Shares the mNumOfSoundSource counter with the file-based overloads, so indices from all
		// three overloads form one sequence.
		if(mActiveAudioOutType == SMPS_OUT_JAMTRACK && mProAudio != null){
			String msg = "F";
			msg += " "; msg += Double.toString(centerfrequency);
			msg += " "; msg += Double.toString(bandwidth);
			msg += " "; msg += Integer.toString(hz);
			msg += " "; msg += Integer.toString(nch);
			msg += " "; msg += Integer.toString(SMPS_FLT_TYPE);
			mProAudio.sendCommand(msg);
			mNumOfSoundSource++;
			regIndex = mNumOfSoundSource;
		}
		else if(mActiveAudioOutType == SMPS_OUT_AUDIOTRACK && mSMPS != null){
			regIndex = mSMPS.reg_src_byfilter(centerfrequency, bandwidth, hz, nch, SMPS_FLT_TYPE);
		}
		return regIndex;
	}

	public void setActiveSoundSource(int index){
		if(mActiveAudioOutType == SMPS_OUT_JAMTRACK && mProAudio != null){
			String msg = "S";
			msg += " "; msg += Integer.toString(index);
			mProAudio.sendCommand(msg);
			// Stored without checking sendCommand's result; the AudioTrack path below records the
			// index only when set_src returns 0.
			mActiveSourceIndex = index;
		}
		else if(mActiveAudioOutType == SMPS_OUT_AUDIOTRACK && mSMPS != null){
			int ret = mSMPS.set_src(index);
			if(ret == 0){
				mActiveSourceIndex = index;
			}
		}
	}

	public int addFilter(int index, double centerfrequency,double bandwidth, int hz,int nch, int SMPS_FLT_TYPE, boolean enable){
		int regIndex = 0;
		// On this path the caller's index is returned as given, whatever the receiver does with
		// the command.
		if(mActiveAudioOutType == SMPS_OUT_JAMTRACK && mProAudio != null){
			String msg = "A";
			msg += " "; msg += Integer.toString(index);
			msg += " "; msg += Double.toString(centerfrequency);
			msg += " "; msg += Double.toString(bandwidth);
			msg += " "; msg += Integer.toString(hz);
			msg += " "; msg += Integer.toString(nch);
			msg += " "; msg += Integer.toString(SMPS_FLT_TYPE);
			if(enable){
				msg += " "; msg += "1";
			}
			else{
				msg += " "; msg += "0";
			}
			mProAudio.sendCommand(msg);
			regIndex = index;
		}
		else if(mActiveAudioOutType == SMPS_OUT_AUDIOTRACK && mSMPS != null){
			regIndex = mSMPS.attach_filter(index, centerfrequency, bandwidth, hz, nch, SMPS_FLT_TYPE, enable? 1:0);
		}
		return regIndex;
	}
	public int updateFilter(int index, double centerfrequency,double bandwidth, int hz,int nch, int SMPS_FLT_TYPE, boolean enable){
		int regIndex = 0;
		// Same field layout as addFilter, differing only in the leading command letter.
		if(mActiveAudioOutType == SMPS_OUT_JAMTRACK && mProAudio != null){
			String msg = "U";
			msg += " "; msg += Integer.toString(index);
			msg += " "; msg += Double.toString(centerfrequency);
			msg += " "; msg += Double.toString(bandwidth);
			msg += " "; msg += Integer.toString(hz);
			msg += " "; msg += Integer.toString(nch);
			msg += " "; msg += Integer.toString(SMPS_FLT_TYPE);
			if(enable){
				msg += " "; msg += "1";
			}
			else{
				msg += " "; msg += "0";
			}
			mProAudio.sendCommand(msg);
			regIndex = index;
		}
		else if(mActiveAudioOutType == SMPS_OUT_AUDIOTRACK && mSMPS != null){
			regIndex = mSMPS.update_filter(index, centerfrequency, bandwidth, hz, nch, SMPS_FLT_TYPE, enable? 1:0);
		}
		return regIndex;
	}

	private boolean isSupportedJAMTrack(){
		return (mProAudio != null)?ProfessionalAudioManager.isSupportedProAudio:false;
	}

	/**
	 * The type is first set to DISABLED, so a failed attempt never leaves a stale type from an
	 * earlier output.
	 */
	private boolean createAudioOut(int type, int Hz, int Ch, boolean panningEnable){
		setActiveAudioOutType(SMPS_OUT_DISABLED);
		if(type == SMPS_OUT_JAMTRACK){
			if(mProAudio != null){
				// The type is set before the init command is sent so that, if sendCommand returns
				// non-zero, close() below deactivates mProAudio.
				setActiveAudioOutType(SMPS_OUT_JAMTRACK);
				mProAudio.Activate();
				String msg = "I";
				msg += " "; msg += Integer.toString(Hz);
				msg += " "; msg += Integer.toString(Ch);
				if(panningEnable){
					msg += " "; msg += "1"; msg += " ";
				}
				else{
					msg += " "; msg += "0"; msg += " ";
				}
				// The display size goes with the init command, the same values the AudioTrack path
				// passes to Smps.init, presumably for scaling x and y.
				msg += Integer.toString(mDisplayWidth);
				msg += " "; msg += Integer.toString(mDisplayHeight);
				int ret = mProAudio.sendCommand(msg);
				// Only a return of 0 counts as success; any other value falls through to close()
				// and false.
				if(ret == 0){
					updateVolume();
					Log.d(TAG, "Running with ProfessionalAudio...");
					mIsRunningSMPS	= true;
					return true;
				}
			}
		}
		else if(type == SMPS_OUT_AUDIOTRACK){
			// The track gets only the minimum buffer size; the 5 MB byte array is a separate
			// render buffer.
			int size =AudioTrack.getMinBufferSize(Hz, Ch == 1?AudioFormat.CHANNEL_OUT_MONO:AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
			mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
					Hz,
					Ch == 1?AudioFormat.CHANNEL_OUT_MONO:AudioFormat.CHANNEL_OUT_STEREO,
							AudioFormat.ENCODING_PCM_16BIT,
							size,
							AudioTrack.MODE_STREAM);
			if(mAudioTrack != null){
				setActiveAudioOutType(SMPS_OUT_AUDIOTRACK);
				mAudioTrack.play();
				// Any Smps from an earlier open is released before a new one replaces it.
				if(mSMPS != null){
					mSMPS.deinit();
				}
				mSMPS = new Smps();
				mSMPS.init(Hz, Ch, panningEnable?1:0, mDisplayWidth, mDisplayHeight);
				mAudioTrackBuffer	= new byte[ATRACK_BUF_SIZE];
				if(mAudioTrackBuffer != null){
					updateVolume();
					Log.d(TAG, "SMPS : Running with AudioTrack... (ProfessionalAudio API is not supported)");
					mIsRunningSMPS	= true;
					return true;
				}
			}
			else{
				mAudioTrack = null;
			}
		}
		else{
			setActiveAudioOutType(SMPS_OUT_DISABLED);
		}
		// Reached on every failure path; it releases whatever part of the output was set up and
		// clears mIsRunningSMPS.
		close();
		return false;
	}
	public int getActiveAudioOutType(){
		return mActiveAudioOutType;
	}
	private void setActiveAudioOutType(int activeAudioOutType){
		mActiveAudioOutType = activeAudioOutType;
	}
	public int setTuneset(int index, Smps.TuneSet tune){
		// -3 is returned when no output branch applies, letting callers tell that apart from the
		// receiver's own return codes.
		int ret = -3;
		if(mActiveAudioOutType == SMPS_OUT_JAMTRACK && mProAudio != null){
			String msg = "T";
			msg += " "; msg += Integer.toString(index);
			// Field order must match the expanded overload below; both send the same eleven values
			// after the index.
			msg += " "; msg += Double.toString(tune.mgain);
			msg += " "; msg += Double.toString(tune.pdepth);
			msg += " "; msg += Integer.toString(tune.rough_enable);
			msg += " "; msg += Double.toString(tune.rough);
			msg += " "; msg += Integer.toString(tune.sharp_enable);
			msg += " "; msg += Double.toString(tune.sharp);
			msg += " "; msg += Double.toString(tune.wgain);
			msg += " "; msg += Double.toString(tune.pgain);
			msg += " "; msg += Double.toString(tune.avol);
			msg += " "; msg += Double.toString(tune.dvol);
			msg += " "; msg += Double.toString(tune.rvol);
			ret = mProAudio.sendCommand(msg);
		}
		else if(mActiveAudioOutType == SMPS_OUT_AUDIOTRACK && mSMPS != null){
			ret = mSMPS.set_tuneset(index, tune);
		}
		return ret;
	}

	public int setTuneset(int index, double mgain, double pdepth, int rough_enable, double rough, int sharp_enable, double sharp, double wgain, double pgain, double avol, double dvol, double rvol){
		int ret = -3;
		if(mActiveAudioOutType == SMPS_OUT_JAMTRACK && mProAudio != null){
			String msg = "T";
			msg += " "; msg += Integer.toString(index);
			msg += " "; msg += Double.toString(mgain);
			msg += " "; msg += Double.toString(pdepth);
			msg += " "; msg += Integer.toString(rough_enable);
			msg += " "; msg += Double.toString(rough);
			msg += " "; msg += Integer.toString(sharp_enable);
			msg += " "; msg += Double.toString(sharp);
			msg += " "; msg += Double.toString(wgain);
			msg += " "; msg += Double.toString(pgain);
			msg += " "; msg += Double.toString(avol);
			msg += " "; msg += Double.toString(dvol);
			msg += " "; msg += Double.toString(rvol);
			ret = mProAudio.sendCommand(msg);
		}
		else if(mActiveAudioOutType == SMPS_OUT_AUDIOTRACK && mSMPS != null){
			ret = mSMPS.set_tuneset(index, mgain, pdepth, rough_enable, rough, sharp_enable, sharp, wgain, pgain, avol, dvol, rvol);
		}
		return ret;
	}
	public int setThickness(double value){
		int ret = -3;
		// The factor is stored before the branch, so it changes even when no output is active;
		// value 0.5 gives 0.7 + 0.3 * 0.5 = 0.85.
		mThicknessVols[mActiveSourceIndex] = mThicknessVolMin + (mThicknessVolMax - mThicknessVolMin) * value;
		if(mActiveAudioOutType == SMPS_OUT_JAMTRACK && mProAudio != null){
			String msg = "N";
			msg += " "; msg += Double.toString(value);
			ret = mProAudio.sendCommand(msg);
			// Volume is recomputed only on this path, since the AudioTrack path has no volume
			// command.
			updateVolume();
		}
		else if(mActiveAudioOutType == SMPS_OUT_AUDIOTRACK && mSMPS != null){
			ret = mSMPS.set_thickness(value);
		}
		return ret;
	}
	public static final boolean isConnectedBTHeadset(){
		boolean isConnected = false;
		// A null default adapter means the device has no Bluetooth, and the result is false.
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if(bluetoothAdapter != null){
			int state = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP);
			// A headset still connecting counts as connected, so callers can switch ranges before
			// audio actually routes there.
			if(state == BluetoothProfile.STATE_CONNECTED || state == BluetoothProfile.STATE_CONNECTING)
			{
				isConnected = true;
			}
		}
		return isConnected;
	}
	public void setMute(boolean bMute){
		// Affects only generatePenSound; source, filter and volume commands are still sent while
		// muted.
		mIsMuted = bMute;
		Log.d(TAG, "setMute(" + bMute + ")");
	}
}
