/*
 * Times and logs one traced operation at a time. Before activate() runs, both start() and end() do
 * nothing. start() records the caller's simple class name, the TraceItem and the start time, logs
 * a "start" line, then has the item log its own details. end() passes the result arguments to the
 * same item, logs the elapsed milliseconds and clears the record. Only one ProfileData is held, so
 * a second start() before end() replaces the first; all public calls lock on the class.
 */
package com.samsung.android.snote.model.provider.debug;

import com.samsung.android.snote.control.core.common.Log;

import java.util.Locale;

public class SimpleTracer
{
	private static final String LOG_TAG = "SNoteProvider";
	/**
	 * Stays false until activate(); while false, instance() returns null, so start() and end()
	 * skip all work.
	 */
	private static boolean ACTIVATE = false;

	/**
	 * Created on the first instance() call after activation and never reset.
	 */
	private static SimpleTracer m_oInstance = null;
	/**
	 * The single open trace between onStart and onEnd; when it is null, onEnd logs nothing.
	 */
	private ProfileData m_oData = null;

	// =====================================================================
	// Inner Classes
	// =====================================================================
	static private class ProfileData
	{
		public String m_oClass = null;
		public TraceItem m_oItem = null;
		public long m_nStartTime = 0;
	}

	// =====================================================================
	// Private methods
	// =====================================================================
	private SimpleTracer()
	{
	}

	/**
	 * Returns null rather than an instance while tracing is inactive, so every caller must check
	 * for null.
	 */
	static private SimpleTracer instance()
	{
		SimpleTracer oProfile = null;
		if (ACTIVATE)
		{
			if (m_oInstance == null)
			{
				m_oInstance = new SimpleTracer();
			}
			oProfile = m_oInstance;
		}

		return oProfile;
	}

	private void onStart(String a_oClass, TraceItem a_oItem)
	{
		m_oData = new ProfileData();
		m_oData.m_oClass = a_oClass;
		m_oData.m_oItem = a_oItem;
		m_oData.m_nStartTime = System.currentTimeMillis();

		String oMessage = String.format("%s.%s start",
				m_oData.m_oClass, m_oData.m_oItem.toString());
		Log.i(LOG_TAG, oMessage);

		// The tag must be set before item.onStart(), because subclasses log under getTag().
		m_oData.m_oItem.setTag(LOG_TAG);
		m_oData.m_oItem.onStart();
	}

	private void onEnd(Object... a_oArgs)
	{
		if (m_oData != null)
		{
			m_oData.m_oItem.onEnd(a_oArgs);

			long nCurTime = System.currentTimeMillis();
			// For example, a start at 1000 ms and an end at 1350 ms logs "end (elpased 350)".
			long nElapsedTime = nCurTime - m_oData.m_nStartTime;
			String oMessage = String.format(Locale.getDefault(), "%s.%s end (elpased %d)",
					m_oData.m_oClass, m_oData.m_oItem.toString(),
					nElapsedTime);
			Log.i(LOG_TAG, oMessage);

			// Cleared so that a second end() without a new start() logs nothing.
			m_oData = null;
		}
	}

	// =====================================================================
	// Public methods
	// =====================================================================
	static public synchronized void activate()
	{
		ACTIVATE = true;
	}

	/**
	 * a_oClass must be non-null once tracing is active, because getSimpleName() is called on it.
	 */
	static public synchronized void start(Class<?> a_oClass, TraceItem a_oItem)
	{
		SimpleTracer oProfile = instance();
		if (oProfile != null)
		{
			oProfile.onStart(a_oClass.getSimpleName(), a_oItem);
		}
	}

	static public synchronized void end(Object... a_oArgs)
	{
		SimpleTracer oProfile = instance();
		if (oProfile != null)
		{
			oProfile.onEnd(a_oArgs);
		}
	}
}
