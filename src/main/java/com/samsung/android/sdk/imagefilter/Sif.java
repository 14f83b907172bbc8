/*
 * Supplies fixed version details for the image filter SDK and loads its native library on
 * initialization, with a static flag gating repeated loads and update requests.
 */
package com.samsung.android.sdk.imagefilter;

import android.content.Context;

import com.samsung.android.sdk.SamsungSdkManager;
import com.samsung.android.sdk.interfaces.ISamsungSdk;

public class Sif implements ISamsungSdk
{
	private static final int VERSION_LEVEL = 1;
	private static final String CODENAME 	= "Trieste";
	private static final String VERSION = "1.0";
	private SamsungSdkManager mSPenSdk;
	/**
	 * Static, so one successful load covers every instance.
	 */
	private static boolean mIsInitialized=false;

	@Override
	public int getVersionLevel() {
		return VERSION_LEVEL;
	}
	
	@Override
	public String getVersion() {
		return VERSION;
	}
	
	@Override
	public String getVersionCodename() {
		return CODENAME;
	}
	
	@Override
	public void initialize(Context context) {
		if (context == null) {
			throw new IllegalArgumentException("context is null");
		}
		if(mIsInitialized == false){
			try{
				System.loadLibrary("SPenImageFilterLibs");		
				// Reached only if the load returns, so a failed load allows a retry.
				mIsInitialized=true;
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void requestUpdate() {
		if(mIsInitialized){
			mSPenSdk.requestUpdate();
		}
	}
}
