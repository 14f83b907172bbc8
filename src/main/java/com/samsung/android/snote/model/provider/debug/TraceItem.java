/*
 * Base trace item that names an operation and holds the log tag. Its onStart and onEnd do nothing;
 * subclasses override them and log through getTag() and getPrefix().
 */
package com.samsung.android.snote.model.provider.debug;

public class TraceItem
{
	private final String m_oName;
	/**
	 * Null until SimpleTracer.onStart calls setTag, which happens before any subclass logging.
	 */
	private String m_oTag;
	
	// =====================================================================
	// Constructors and the method defined in Object
	// =====================================================================
	public TraceItem(String a_oName)
	{
		m_oName = a_oName; 
	}
	
	/**
	 * SimpleTracer prints this name after the class name, for example "ProviderStrokeSearch.query
	 * start".
	 */
	public String toString()
	{
		return m_oName;
	}

	// =====================================================================
	// Public methods
	// =====================================================================
	public void onStart()
	{
	}
	
	public void onEnd(Object... a_oArgs)
	{
	}

	public void setTag(String a_oTag)
	{
		m_oTag = a_oTag;
	}
	
	public String getTag()
	{
		return m_oTag;
	}
	
	// =====================================================================
	// Protected methods
	// =====================================================================
	protected String getPrefix()
	{
		// Two spaces indent the detail lines under the start line.
		return "  ";
	}
}
