/*
 * Logs an insert call: onStart prints the uri and one line per ContentValues key with its value,
 * and onEnd prints the Uri given as the first end() argument.
 */
package com.samsung.android.snote.model.provider.debug;

import android.content.ContentValues;
import android.net.Uri;

import com.samsung.android.snote.control.core.common.Log;

import java.util.Set;

public class TraceInsert extends TraceItem
{
	private final Uri m_oUri;
	private final ContentValues m_oValues;

	// =====================================================================
	// Constructors and the method defined in Object
	// =====================================================================
	public TraceInsert(Uri a_oUri, ContentValues a_oValues)
	{
		super("insert");
		m_oUri = a_oUri;
		m_oValues = a_oValues;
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

		if (m_oValues != null)
		{
			Set<String> oKeys = m_oValues.keySet();
			for(String key : oKeys)
			{
				// Each value is read back as a string for the log line, whatever type it was
				// stored as; a null value prints as "null".
				String oValue = m_oValues.getAsString(key);
				Log.i(getTag(), getPrefix() + "value(" + key + ") = " + oValue);
			}
		}
	}

	@Override
	public void onEnd(Object... a_oArgs)
	{
		try
		{
			// A missing or non-Uri first argument throws, is caught and logs "result = log error"
			// instead.
			Uri oResult = (Uri) a_oArgs[0];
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
