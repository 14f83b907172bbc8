/*
 * Tries to initialize the Sapa SDK on construction. Available stays true unless an Exception is
 * thrown, and then it is false.
 */
package com.samsung.android.snote.control;

import android.content.Context;

import com.samsung.android.sdk.professionalaudio.Sapa;

/**
 * Class to control Sapa initialize.
 */
public final class SapaInitializer {

	boolean available = true;

	public SapaInitializer(final Context context) {
		try {
			Sapa sapa = new Sapa();
			sapa.initialize(context);
		} catch (Exception e) {
			available = false;
		}
	}
}
