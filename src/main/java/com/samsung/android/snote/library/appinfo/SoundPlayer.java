/*
 * Lazily created holder of two DVFSHelper boosters, one built around supported CPU frequencies and
 * one around supported core counts. Each booster gets the first value its query returns as an
 * extra option.
 */
package com.samsung.android.snote.library.appinfo;

import android.content.Context;
import android.os.DVFSHelper;

/**
 * CPU 주파수 / core 수 booster 를 보관하는 singleton
 */
public final class SoundPlayer {

	public static SoundPlayer instance = null;
	public DVFSHelper coreBooster;
	int[] coreCounts;
	public DVFSHelper cpuBooster;
	int[] cpuFrequencies;
	
	public long lastBoostTime = 0;
	
	private SoundPlayer(Context context) {
		cpuBooster = new DVFSHelper(context, "com.samsung.android.snote", 
				12,
				0L);
		cpuFrequencies = cpuBooster.getSupportedCPUFrequencyForSSRM();
		// When the query returns null, the booster is kept but gets no CPU option.
		if (cpuFrequencies != null) {
			cpuBooster.addExtraOption("CPU", cpuFrequencies[0]);
		}
		
		coreBooster = new DVFSHelper(context, "com.samsung.android.snote", 
				14, 0L);

		coreCounts = coreBooster.getSupportedCPUCoreNum();
		if (coreCounts != null) {
			coreBooster.addExtraOption("CORE_NUM", coreCounts[0]);
		}
	}

	/**
	 * Not synchronized: the context from the first call builds the instance, and contexts passed
	 * later are ignored.
	 */
	public static SoundPlayer getInstance(Context context) {
		if (instance == null) {
			instance = new SoundPlayer(context);
		}
		return instance;
	}
	
}
