/*
 * Logs a delete call for SimpleTracer. onStart writes the uri, the selection and each selection
 * argument as separate indented lines, skipping any part that is null. onEnd logs the Integer
 * given as the first end() argument.
 */
package com.samsung.android.snote.model.provider.debug;

import android.net.Uri;

import com.samsung.android.snote.control.core.common.Log;

public class TraceDelete extends TraceItem
{
	private final Uri m_oUri;
	private final String m_oSelection;
	private final String[] m_oSelectionArgs;

	// =====================================================================
	// Constructors and the method defined in Object
	// =====================================================================
	public TraceDelete(Uri a_oUri, String a_oSelection, String[] a_oSelectionArgs)
	{
		super("delete");
		m_oUri = a_oUri;
		m_oSelection = a_oSelection;
		m_oSelectionArgs = a_oSelectionArgs;
	}

	// =====================================================================
	// Public methods
	// =====================================================================
	@Override
	public void onStart()
	{
		super.onStart();

		if (m_oUri != null)
		{
			Log.i(getTag(), getPrefix() + "uri = " + m_oUri.toString());
		}

		if (m_oSelection != null)
		{
			Log.i(getTag(), getPrefix() + "selection = " + m_oSelection);
		}

		if (m_oSelectionArgs != null)
		{
			for(String oArg : m_oSelectionArgs)
			{
				Log.i(getTag(), getPrefix() + "selection arg = " + oArg);
			}
		}
	}

	@Override
	public void onEnd(Object... a_oArgs)
	{
		try
		{
			// Expects the first end() argument to be an Integer. An empty array or a different
			// type throws, is caught below and logs "result = log error"; a null first argument
			// logs nothing.
			Integer oResult = (Integer) a_oArgs[0];
			if (oResult != null)
			{
				Log.i(getTag(), getPrefix() + "result = " + oResult.toString());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.i(getTag(), getPrefix() + "result = log error");
		}
	}
}
