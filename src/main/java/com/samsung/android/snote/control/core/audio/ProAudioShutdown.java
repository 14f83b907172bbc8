/*
 * Finishes the setup sequence that getInstance starts. When active is false it clears the instance
 * and init thread references, so the next getInstance call starts setup again. It then sets ready
 * under the shared lock, which ends the wait in awaitInit.
 */
package com.samsung.android.snote.control.core.audio;

import com.samsung.android.snote.library.log.Logger;

// Runs after initialization: releases the service if activation failed, then marks initialization as done.
final class ProAudioShutdown implements InitCallback {

	@Override
	public final void onReady() {
		if (!ProAudioManager.active && ProAudioManager.instance != null) {
			if (ProAudioManager.service != null) {
				ProAudioManager.deactivateProcessor();
				ProAudioManager.sendCommand(String.format("D"));

				if (ProAudioManager.processor != null && ProAudioManager.active) {
					ProAudioManager.service.unregister(ProAudioManager.processor);
					ProAudioManager.active = false;
				}
				ProAudioManager.service.stop(false);
			}
			if (ProAudioManager.initThread != null)
				ProAudioManager.initThread = null;
			if (ProAudioManager.instance != null)
				ProAudioManager.instance = null;
			ProAudioManager.processor = null;
			ProAudioManager.service = null;
			Logger.info("SmpsProfesionalAudioManager", "Professional Audio shutdown Complete");
		}
		// Reached after success and failure alike, so waiting threads always stop polling once
		// this runs.
		synchronized (ProAudioManager.lock) {
			ProAudioManager.ready = true;
		}
	}
}
