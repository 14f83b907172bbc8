/*
 * Logs a query call. onStart prints the uri, each projection column, the selection, each selection
 * argument and the sort order, and skips any part that is null. onEnd logs the first end()
 * argument cast to Integer; a failed cast or a missing argument is caught and logged as an error
 * line.
 */
package com.samsung.android.snote.model.provider.debug;

import android.net.Uri;

import com.samsung.android.snote.control.core.common.Log;

public class TraceQuery extends TraceItem
{
	private final Uri m_oUri;
	private final String[] m_oProjection;
	private final String m_oSelection;
	private final String[] m_oSelectionArgs;
	private final String m_oSortOrder;
	
	// =====================================================================
	// Constructors and the method defined in Object
	// =====================================================================
	public TraceQuery(Uri a_oUri, String[] a_oProjection, String a_oSelection, String[] a_oSelectionArgs, String a_oSortOrder)
	{
		super("query");
		m_oUri = a_oUri;
		m_oProjection = a_oProjection;
		m_oSelection = a_oSelection;
		m_oSelectionArgs = a_oSelectionArgs;
		m_oSortOrder = a_oSortOrder;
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
		
		// One line per column: a three-column projection gives three "projection =" lines.
		if (m_oProjection != null)
		{
			for (String oProjection : m_oProjection)
			{
				Log.i(getTag(), getPrefix() + "projection = " + oProjection);
			}
		}
		
		if (m_oSelection != null)
		{
			Log.i(getTag(), getPrefix() + "selection = " + m_oSelection);
		}
		
		// Arguments are logged one per line in array order, so each can be matched to its "?" in
		// the selection.
		if (m_oSelectionArgs != null)
		{
			for(String oArg : m_oSelectionArgs)
			{
				Log.i(getTag(), getPrefix() + "selection arg = " + oArg);
			}
		}
		
		if (m_oSortOrder != null)
		{
			Log.i(getTag(), getPrefix() + "sortorder = " + m_oSortOrder);
		}
	}

	@Override
	public void onEnd(Object... a_oArgs)
	{
		try
		{
			// Any exception, including ClassCastException or ArrayIndexOutOfBoundsException, is
			// caught below and does not stop the traced call.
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
