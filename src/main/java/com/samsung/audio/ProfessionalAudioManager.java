/*
 * Sets up a Sapa audio service and processor on a background thread and keeps them in static
 * fields shared by a single manager instance. getInstance starts BackgroundInitThread once; the
 * thread checks for support, registers and activates the processor, then calls back. That callback
 * tears everything down again if support was not found, and marks init complete under mMutex.
 * While init is still running, later getInstance calls block for up to about eight seconds.
 * Activate, Deactivate and sendCommand do nothing unless the processor exists and support was
 * confirmed. onDestory clears all the statics, so the next getInstance starts over.
 */
package com.samsung.audio;

import android.content.Context;
import android.util.AndroidRuntimeException;

import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.professionalaudio.Sapa;
import com.samsung.android.sdk.professionalaudio.SapaProcessor;
import com.samsung.android.sdk.professionalaudio.SapaService;
import com.samsung.android.snote.control.core.common.Log;

public class ProfessionalAudioManager 
{
	private static final String TAG = "SmpsProfesionalAudioManager";
	private static SapaService 		mAPAService = null;
	private static SapaProcessor 	mAPAClient 	= null;
	
	private static boolean mInitThreadComplete = false;

	private static Context mContext = null;
	private static BackgroundInitThread	initThread = null;

	private static ProfessionalAudioManager	instance = null;
	public static boolean isSupportedProAudio = false;
	
	/**
	 * An empty lock object. It guards mInitThreadComplete between the init thread's callback,
	 * which writes it, and callers waiting in WaitAndExit.
	 */
	public static PAMutex mMutex = new PAMutex();
	static class PAMutex {}
	
	public static synchronized ProfessionalAudioManager getInstance(Context context)
	{
		// instance is assigned before the thread is started, so the callback's teardown can
		// always reach it when the callback fires.
		if (instance == null)
		{
			ProfessionalAudioManager created = new ProfessionalAudioManager();
			instance = created;
			mContext = context;
			mInitThreadComplete = false;
			initThread = new BackgroundInitThread(new ITaskResponse() {
				@Override
				public void onResponse(Object... param) {
					// Shut down again if professional audio turned out to be unsupported
					if (!isSupportedProAudio && instance != null)
					{
						instance.onDestory(true);
					}
					synchronized(mMutex)
					{
						mInitThreadComplete = true;
					}
				}
			});
			initThread.start();
			return created;
		}
		else if (!mInitThreadComplete)
		{
			// The wait can end because init completed or because it timed out, and the returned
			// instance does not say which.
			if(initThread != null) 
			{
				initThread.WaitAndExit();
			}
		}
		return instance;
	}
	
	public void onDestory(boolean isRunningSMPS)
	{
		if (mAPAService != null)
		{
			Deactivate();
			
			// isRunningSMPS decides whether the "D" command is sent. It is sent after Deactivate,
			// and sendCommand itself skips it unless support is still flagged.
			if (isRunningSMPS)
			{
				String Command = String.format("D");
				sendCommand(Command);
			}
			
			if (mAPAClient != null && isSupportedProAudio)
			{
				mAPAService.unregister(mAPAClient);
				// Clearing the flag makes any later Activate, Deactivate or sendCommand call do
				// nothing.
				isSupportedProAudio = false;
			}
			mAPAService.stop(false);
		}
		
		if(initThread != null)
		{
			initThread = null;
		}
		
		// Dropping the instance lets the next getInstance build a new one and run init again.
		if (instance != null)
		{
			instance = null;
		}
		mAPAClient = null;
		mAPAService = null;
		Log.d(TAG, "Professional Audio shutdown Complete");
	}
	
	/**
	 * Returns at once when init has finished or no thread exists; otherwise it waits through the
	 * thread's polling loop.
	 */
	public void WaitAndExit()
	{
		if(initThread != null && !mInitThreadComplete)
		{
			initThread.WaitAndExit();
		}
	}
	
	/**
	 * Returns true only after the SDK initializes, the service starts and the processor registers.
	 * Each caught failure returns false early. If start fails, mAPAService stays set, so the
	 * callback's onDestory still stops it.
	 */
	private static boolean isSupportedJAMTrack()
	{
		boolean isSupported = false;

		try
		{
			Sapa sapa = new Sapa();
			if( null != sapa )
			{
				sapa.initialize(mContext);
				mAPAService = new SapaService();
			}
		}
		catch (SsdkUnsupportedException e)
		{
			e.printStackTrace();
			Log.d(TAG, "Not support professional audio package");
			return isSupported;
		} 
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
			Log.d(TAG, "IllegalArgumentException");
			return isSupported;
		} 
		catch (InstantiationException e)
		{
			e.printStackTrace();
			Log.d(TAG, "fail to instantiation SapaService");
			return isSupported;
		}

		if (mAPAService != null)
		{
			if( mAPAService != null )
			{
				try
				{
					mAPAService.start(2);
				}
				catch(AndroidRuntimeException e)
				{
					e.printStackTrace();
					Log.d(TAG, "APAService.start Error(AndroidRuntimeException)");
					return isSupported;
				}
			}
			
			mAPAClient = new SapaProcessor(mContext, null, null);

			if (mAPAClient != null)
			{
				if(mAPAClient != null && mAPAService != null)
				{
					try
					{
						mAPAService.register( mAPAClient );
					}
					catch( InstantiationException e )
					{
						e.printStackTrace();
						Log.d(TAG, "InstantiationException(APAService.register)");
						return isSupported;
					}
				}
				
				isSupported = true;
				return isSupported;
			}
			else
			{
				return isSupported;
			}
		}
		else
		{
			return isSupported;
		}
	}

	public void Activate()
	{
		if( mAPAClient != null && isSupportedProAudio )
		{
			mAPAClient.activate();
		}
	}
	
	public void Deactivate()
	{
		if( mAPAClient != null && isSupportedProAudio )
		{
			mAPAClient.deactivate();
		}
	}
	
	/**
	 * Always returns 0. Exceptions from the processor are caught and logged, so a caller cannot
	 * tell whether the command got through.
	 */
	public int sendCommand(String msg)
	{
		int nRet = 0;
		if( mAPAClient != null && isSupportedProAudio )
		{
			try
			{
				mAPAClient.sendCommand(msg);
			}
			catch(IllegalArgumentException e)
			{
				e.printStackTrace();
			}
			catch(RuntimeException e )
			{
				e.printStackTrace();
				Log.d(TAG, "AndroidRuntimeException(APAClient.sendCommand)");
			}
		}
		
		return nRet;
	}
	
	public static interface ITaskResponse
	{
		void onResponse(Object... param);
	}
	
	
	public static class BackgroundInitThread extends Thread
	{
		private ITaskResponse mResponse = null;
		public BackgroundInitThread (ITaskResponse response)
		{
			mResponse = response;
		}
		
		/**
		 * Polls every 100 ms for up to 80 rounds. Each check reads the flag under mMutex, matching
		 * the callback's locked write. An interrupt ends the wait early, without the timeout log.
		 */
		public void WaitAndExit()
		{
			final int MAX = 80;
			try {
				for (int t = 0; t < MAX; t++)	//8초 까지 대기하도록 한다.
				{
					synchronized (mMutex)
					{
						if (mInitThreadComplete)
							break;
					}
					Thread.sleep(100);
				}
				if (!mInitThreadComplete)
					Log.e(TAG, "No response while connecting to Professional Audio..");
			} catch (InterruptedException e) {
				e.printStackTrace();
			} 
		}
		
		@Override
		public void run() {
			super.run();
			
			isSupportedProAudio = isSupportedJAMTrack();
			if (null != mAPAClient)
			{
				if (isSupportedProAudio)
					mAPAClient.activate();
			}
			
			if (mResponse != null)
			{
				mResponse.onResponse();
			}
		}
	}

};
