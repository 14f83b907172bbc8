/*
 * Copies the app's Snote.db database file to SettingLogActivity.dbExtractPath on a worker thread.
 * It then posts message 0 for success or -1 for failure to the activity's handler, and LogHandler
 * reports that result.
 */
package com.samsung.android.snote.control.ui.settings;

import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Copies the database file to the extract path and reports the result to the activity's handler.
 */
final class DbExtractTask implements Runnable {
	final SettingLogActivity activity;
	
	DbExtractTask(SettingLogActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run() {
		FileInputStream in = null;
		FileOutputStream out = null;
		// The code starts as failure, so an exception thrown before the copy result is known
		// leaves -1.
		int msgnum = -1;
		
		try
		{
			in = new FileInputStream(activity.getDatabasePath("Snote.db"));
			out = new FileOutputStream(SettingLogActivity.dbExtractPath);
			
			long ret = SettingLogActivity.access$1900(activity, in, out);
			
			// Only a positive result from access$1900 counts as success; a result of 0 is reported
			// as -1.
			if (ret > 0)
				msgnum = 0;
			else
				msgnum = -1;
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if (in != null)
				{
					in.close();
				}
				
				if (out != null)
				{
					out.close();
				}
			}
			catch (Throwable e2)
			{
			}
			
			// This is sent from finally, so the handler gets a result and re-enables the extract
			// button even after an exception.
			activity.handler.obtainMessage(msgnum).sendToTarget();
		}
	}
}
