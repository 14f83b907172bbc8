/*
 * Logs an update call. onStart prints the uri, every ContentValues entry as "value(key) = value",
 * the selection and each selection argument, skipping any part that is null. onEnd logs the first
 * end() argument, expected to be an Integer; any failure to read it becomes a "result = log error"
 * line.
 */
package com.samsung.android.snote.model.provider.debug;

import android.content.ContentValues;
import android.net.Uri;

import com.samsung.android.snote.control.core.common.Log;

import java.util.Set;

public class TraceUpdate extends TraceItem
{
	private final Uri m_oUri;
	private final ContentValues m_oValues;
	private final String m_oSelection;
	private final String[] m_oSelectionArgs;

	// =====================================================================
	// Constructors and the method defined in Object
	// =====================================================================
	public TraceUpdate(Uri a_oUri, ContentValues a_oValues, String a_oSelection, String[] a_oSelectionArgs)
	{
		super("update");
		m_oUri = a_oUri;
		m_oValues = a_oValues;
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

		if (m_oValues != null)
		{
			Set<String> oKeys = m_oValues.keySet();
			for(String key : oKeys)
			{
				// getAsString turns each stored value into text for the log line.
				String oValue = m_oValues.getAsString(key);
				Log.i(getTag(), getPrefix() + "value(" + key + ") = " + oValue);
			}
		}

		if (m_oSelection != null)
		{
			Log.i(getTag(), getPrefix() + "selection = " + m_oSelection);
		}

		// A null array is skipped; an empty array logs nothing.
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
			// A null Integer logs nothing, while a wrong type or an empty array is caught below.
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
