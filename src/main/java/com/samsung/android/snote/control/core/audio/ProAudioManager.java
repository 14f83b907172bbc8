/*
 * Holds process-wide professional audio state in static fields and passes commands to one
 * SapaProcessor. The first getInstance call stores the context, resets ready and starts an
 * InitThread whose ProAudioShutdown callback sets ready; later calls block in InitThread.awaitInit
 * until then. initSapa runs on that thread: it initializes Sapa, creates and starts the service,
 * then creates and registers a processor, and its result becomes active. Activation, deactivation
 * and sendCommand do nothing unless a processor exists and active is true.
 */
package com.samsung.android.snote.control.core.audio;

import android.content.Context;
import android.util.AndroidRuntimeException;

import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.professionalaudio.Sapa;
import com.samsung.android.sdk.professionalaudio.SapaProcessor;
import com.samsung.android.sdk.professionalaudio.SapaService;
import com.samsung.android.snote.library.log.Logger;

public final class ProAudioManager {
	private static Context context = null;
	static InitThread initThread = null;

	static SapaProcessor processor = null;
	static ProAudioManager instance = null;
	static SapaService service = null;

	/**
	 * Set true only by the init callback, under lock; waiters poll it to stop waiting.
	 */
	static boolean ready = false;

	public static boolean active = false;
	/**
	 * Guards reads and writes of ready between the init thread and the threads waiting on it.
	 */
	static final Object lock = new Object();

	public static synchronized ProAudioManager getInstance(Context context) {
		if (instance == null) {
			ProAudioManager.context = context;

			ready = false;

			ProAudioManager created = new ProAudioManager();
			instance = created;

			initThread = new InitThread(new ProAudioShutdown());
			initThread.start();

			// The first caller gets the instance at once, while setup may still be running on the
			// init thread.
			return created;
		} else if (!ready) {
			if (initThread != null) {
				InitThread.awaitInit();
			}
		}
		return instance;
	}

	public static void awaitInit() {
		if ((initThread != null) && (!ready)) {
			InitThread.awaitInit();
		}
	}

	public static void activateProcessor() {
		if ((processor != null) && (active)) {
			processor.activate();
		}
	}

	public static void deactivateProcessor() {
		if ((processor != null) && (active)) {
			processor.deactivate();
		}
	}

	/**
	 * Processor errors are printed and logged, not rethrown; every path returns 0.
	 */
	public static int sendCommand(String command) {
		if ((processor != null) && (active))
			try {
				processor.sendCommand(command);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (RuntimeException e) {
				e.printStackTrace();
				Logger.info("SmpsProfesionalAudioManager", "AndroidRuntimeException(APAClient.sendCommand)");
			}
		return 0;
	}

	/**
	 * Any step that throws makes this return false at once, so service or processor may already
	 * hold objects from earlier steps for the shutdown callback to release.
	 */
	static boolean initSapa() {
		boolean result = false;
		try {
			Sapa apa = new Sapa();
			apa.initialize(context);

			service = new SapaService();
		} catch (SsdkUnsupportedException e) {
			e.printStackTrace();
			Logger.info("SmpsProfesionalAudioManager", "Not support professional audio package");
			return result;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			Logger.info("SmpsProfesionalAudioManager", "IllegalArgumentException");
			return result;
		} catch (InstantiationException e) {
			e.printStackTrace();
			Logger.info("SmpsProfesionalAudioManager", "fail to instantiation SapaService");
			return result;
		}

		if (service != null) {
			if (service != null) {
				try {
					service.start(32);
				} catch (AndroidRuntimeException e) {
					e.printStackTrace();
					Logger.info("SmpsProfesionalAudioManager", "APAService.start Error(AndroidRuntimeException)");
					return result;
				}
			}
			// Uses the context stored by getInstance, which is assigned before the init thread
			// starts.
			processor = new SapaProcessor(context, null, null);
			if (processor != null) {
				if ((processor != null) && (service != null)) {
					try {
						service.register(processor);
					} catch (InstantiationException e) {
						e.printStackTrace();
						Logger.info("SmpsProfesionalAudioManager", "InstantiationException(APAService.register)");
						return result;
					}
				}
				result = true;
			}
		}
		return result;
	}
}
