/*
 * Logs the uri and mode of an open call when the trace starts; it keeps the base onEnd, so nothing
 * is logged about the result.
 */
package com.samsung.android.snote.model.provider.debug;

import android.net.Uri;

import com.samsung.android.snote.control.core.common.Log;

public class TraceOpen extends TraceItem
{
	private final Uri m_oUri;
	private final String m_oMode;

	// =====================================================================
	// Constructors and the method defined in Object
	// =====================================================================
	public TraceOpen(Uri a_oUri, String a_oMode)
	{
		super("open");
		m_oUri = a_oUri;
		m_oMode = a_oMode;
	}

	// =====================================================================
	// Public methods
	// =====================================================================
	@Override
	public void onStart()
	{
		super.onStart();

		// Parts that are null are skipped rather than printed as "null".
		if (m_oUri != null)
		{
			Log.i(getTag(), getPrefix() + "uri = " + m_oUri.toString());
		}

		if (m_oMode != null)
		{
			Log.i(getTag(), getPrefix() + "mode = " + m_oMode);
		}
	}
}
