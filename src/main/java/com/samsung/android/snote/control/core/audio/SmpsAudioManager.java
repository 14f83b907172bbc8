/*
 * Drives sound output through one of two back ends chosen by mode: 2 sends text commands through
 * ProAudioManager, 1 calls the native Smps binding. The constructor picks gain limits by device
 * class and starts professional audio setup. setThickness stores a per-index gain factor that
 * updateVolume multiplies with a gain derived from stream volume before sending it. reset tears
 * down the back end for the current mode and clears the registration counter. The int setters
 * return the back end's status, or -3 when neither back end applies.
 */
package com.samsung.android.snote.control.core.audio;

import android.app.Activity;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.SystemProperties;

import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;

public final class SmpsAudioManager {
	/**
	 * Gain range used by curve 2.
	 */
	private static double lowGain = 0.005D;
	private static double highGain = 0.02D;

	/**
	 * Static, so the stream maximum read by any constructor applies to every instance; it is the
	 * divisor in updateVolume.
	 */
	private static int maxVolume = 15;

	/**
	 * Gain range for curve 1; the constructor replaces both values by device class.
	 */
	private double minVolumeGain = 0.1D;
	private double maxVolumeGain = 0.95D;

	public AudioManager audioManager = null;
	public int screenWidth = 0;
	public int screenHeight = 0;
	public int mode = 2;
	private AudioTrack track = null;
	public byte[] buffer = null;
	public Smps smps = null;
	/**
	 * Selects the entry of gains that setThickness writes and updateVolume reads.
	 */
	public int index = 0;

	public ProAudioManager proAudio = null;

	public boolean started = false;
	/** Buffer size in samples and buffer count of the professional audio output. */
	public int bufferSize = 256;
	public int bufferCount = 4;
	/**
	 * Counts mode 2 registrations; registerSource returns it and reset sets it back to 0.
	 */
	private int regCount = 0;

	private int curve = 1;
	public double[] gains = null;
	public boolean muted = false;

	/**
	 * Read once per instance; a jack master value starting with "opensles" turns on the per-step
	 * boost tables.
	 */
	private final boolean jackOpenSles = SystemProperties.get("ro.sapa.jack.master").startsWith("opensles");

	/**
	 * Indexed by stream volume step; entry 0 is never read because volume 0 skips the boost.
	 */
	private final double[] lowCurveTable = { 0.0D, 251.2D, 89.1D, 63.1D, 44.7D, 31.6D, 22.4D, 15.8D, 11.2D, 7.9D,
			5.6D, 3.9D, 2.8D, 2.0D, 1.4D, 1.0D, 1.0D };
	private final double[] highCurveTable = { 0.0D, 562.3D, 354.8D, 199.5D, 112.2D, 63.1D, 39.8D, 25.1D, 17.8D,
			12.6D, 8.9D, 6.3D, 4.5D, 2.8D, 1.8D, 1.0D, 1.0D };

	public SmpsAudioManager(Activity activity) {
		// Without an activity there is one gain slot and no audio manager or professional audio,
		// so updateVolume sends nothing and index must stay 0.
		if (activity == null) {
			this.gains = new double[1];
			this.gains[0] = 0.7D;
		} else {
			if (CommonUtils.isTabletConfig(activity)) {
				this.maxVolumeGain = 0.1575D;
				this.minVolumeGain = 0.034999999999999996D;
			} else {
				this.maxVolumeGain = 0.19D;
				this.minVolumeGain = 0.020000000000000004D;
			}

			Logger.info("SmpsAudioManager", "SmpsAudioManager(" + this.maxVolumeGain + ")");

			screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
			screenHeight = activity.getResources().getDisplayMetrics().heightPixels;

			audioManager = (AudioManager) activity.getSystemService("audio");
			activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
			// Can block for up to the 8 second init wait if an earlier call started setup that has
			// not finished.
			proAudio = ProAudioManager.getInstance(activity);

			// Every slot starts at 0.7 until setThickness overwrites it.
			gains = new double[21];
			if (gains != null) {
				for (int i = 0; i < gains.length; i++)
					gains[i] = 0.7D;
			}

			if (audioManager != null)
				maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		}
	}

	public final void reset() {
		// Mode 2 keeps the shared processor and only deactivates it and sends "D"; mode 1 releases
		// the track and native state, so later mode 1 work needs a new Smps.
		if (mode == 2) {
			if (proAudio != null) {
				proAudio.deactivateProcessor();
				proAudio.sendCommand(String.format("D"));
			}
		} else if (mode == 1) {
			if (track != null) {
				track.flush();
				track.stop();
				track.release();
				track = null;
			}

			if (smps != null)
				smps.deinit();
			smps = null;
			buffer = null;
		}
		regCount = 0;
		started = false;
	}

	public final void setCurve(int i) {
		// Any value other than 1 or 2 falls back to curve 1 before the volume is sent again.
		if ((i != 1) && (i != 2))
			curve = 1;
		else {
			curve = i;
		}

		updateVolume();
	}

	public final void updateVolume() {
		double volume = 0.0D;
		double minGain;
		double maxGain;

		if (curve == 1) {
			minGain = minVolumeGain;
			maxGain = maxVolumeGain;
		} else if (curve == 2) {
			minGain = lowGain;
			maxGain = highGain;
		} else {
			maxGain = 0.0D;
			minGain = 0.0D;
		}

		if (audioManager != null) {
			int i = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			// Stream volume 0 leaves volume at 0.0.
			if (i != 0) {
				// Linear between minGain and maxGain: a phone on curve 1 (0.02 to 0.19) with
				// maxVolume 15 at step 5 gives 0.17*5/15+0.02 ≈ 0.0767, and with gains[index] 0.7
				// the sent volume is ≈ 0.0537.
				double gain = (maxGain - minGain) * i / maxVolume + minGain;
				// An OpenSL ES jack needs an extra boost per volume step.
				if (jackOpenSles) {
					if ((curve == 1) && (lowCurveTable != null))
						gain *= lowCurveTable[i];
					else if ((curve == 2) && (highCurveTable != null)) {
						gain *= highCurveTable[i];
					}
				}
				volume = gains[index] * gain;
			}
		}
		// Only mode 2 sends the value; in mode 1 it is computed and dropped.
		if ((mode == 2) && (proAudio != null))
			proAudio.sendCommand("V " + Double.toString(volume));
	}

	public final int registerSource(String str1, String str2, String str3) {
		int i = 0;

		if ((mode == 2) && (proAudio != null)) {
			// Null paths are sent as "NONE", and the third slot is always "NONE" whatever str3
			// holds.
			if (str1 == null)
				str1 = "NONE";
			if (str2 == null)
				str2 = "NONE";
			proAudio.sendCommand("R " + str1 + " " + str2 + " " + "NONE");
			regCount += 1;
			// Returns the running registration count (1, then 2, ...), not a status from the
			// processor.
			i = regCount;
		} else if ((mode == 1) && (smps != null)) {
			i = smps.reg_src_byfiles(str1, str2, null);
		}

		return i;
	}

	public final int setTuneSet(int i1, double f1, double f2, int i2, double f3, int i3, double f4, double f5,
			double f6, double f7, double f8, double f9) {
		int i = -3;

		// Both back ends forward only i1 and f6 to f9; the other arguments are replaced by -1.0 or
		// 0.
		if ((mode == 2) && (proAudio != null))
			i = proAudio.sendCommand("T " + Integer.toString(i1) + " " + Double.toString(-1.0D) + " "
					+ Double.toString(-1.0D) + " " + Integer.toString(0) + " " + Double.toString(-1.0D) + " "
					+ Integer.toString(0) + " " + Double.toString(-1.0D) + " " + Double.toString(-1.0D) + " "
					+ Double.toString(f6) + " " + Double.toString(f7) + " " + Double.toString(f8) + " "
					+ Double.toString(f9));
		else if ((mode == 1) && (smps != null)) {
			i = smps.set_tuneset(i1, -1.0D, -1.0D, 0, -1.0D, 0, -1.0D, -1.0D, f6, f7, f8, f9);
		}
		return i;
	}

	public final int setThickness(double f1) {
		int i = -3;

		// Maps thickness to a gain factor, e.g. 0.5 gives 0.7+0.3*0.5 = 0.85; it is stored before
		// either back end runs so updateVolume uses it.
		gains[index] = (0.7D + 0.30000000000000004D * f1);

		if ((mode == 2) && (proAudio != null)) {
			i = proAudio.sendCommand("N " + Double.toString(f1));
			updateVolume();
		} else if ((mode == 1) && (smps != null)) {
			i = smps.set_thickness(f1);
		}
		return i;
	}

	public final void setMute(boolean z) {
		// Only records and logs the flag; nothing here changes what is sent to either back end.
		muted = z;
		Logger.info("SmpsAudioManager", "setMute(" + z + ")");
	}
}
