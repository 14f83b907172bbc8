/*
 * Uncaught-exception handler that logs the failing thread, app version and process name with its
 * pid, then prints the stack trace, kills its own process and exits with status 10.
 */
package com.samsung.android.snote.control;

import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.debug.Logger;

final class CrashHandler implements Thread.UncaughtExceptionHandler 
{
	@Override
	public final void uncaughtException(Thread thread, Throwable ex) 
	{
		int pid = android.os.Process.myPid();
		// Any failure while logging is swallowed, so the finally block still ends the process.
		try 
		{
			Logger.fatal("SNoteApp", "FATAL EXCEPTION: %s", thread.getName());
			Logger.fatal("SNoteApp", "App version info: %s", CommonUtils.getAppVersion(SNoteApp.getInstance()));
			Logger.fatal("SNoteApp", "Process: %s, PID: %d", SNoteApp.getInstance().getCurrentProcessName(), pid);
		} 
		catch (Throwable e) 
		{// just-in-case
		} 
		finally 
		{// dump stack-trace and kill self-process
			ex.printStackTrace();
			android.os.Process.killProcess(pid);
			System.exit(10);
		}
	}
}
