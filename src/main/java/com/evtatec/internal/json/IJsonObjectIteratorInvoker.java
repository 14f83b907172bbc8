/*
 * Reads the current entry of a JSON object iterator through a native interface. getKey returns the
 * key as a UTF-8 string. It makes two passes over one parameter list: the first invocation reports
 * the key's byte count into a voString, and the second fills a buffer of that size. getValue
 * invokes its own entry and returns the raw native pointer of the value, treating -1 as failure.
 * Both methods resolve the engine reference, target reference and interface again on every call.
 */
package com.evtatec.internal.json;

import com.evtatec.engine.EngineObject;
import com.evtatec.internal.engine.Int8;
import com.evtatec.internal.engine.Library;
import com.evtatec.internal.engine.ParameterList;
import com.evtatec.internal.engine.voString;

import java.io.UnsupportedEncodingException;

public class IJsonObjectIteratorInvoker
{
	/**
	 * Entry indices within the iterator interface.
	 */
	private static final int GET_KEY = 2;
	private static final int GET_VALUE = 3;

	private static final int IFACE = VO_JSON_I.VO_IJsonObjectIterator.getValue();

	public final String getKey(final EngineObject object)
	{
		final long engineRef = object.getEngine().getNativeReference();
		final long targetRef = object.getNativeReference();
		final long iface = Library.getInterface(engineRef, targetRef, IFACE);
		final voString stringKey = new voString();
		// Starting with a zero byte count and no buffer attached lets the first call report only
		// the needed size.
		stringKey.byteCount.set(0L);
		final IJsonObjectIteratorInvoker.GetKeyParameters parameters = new IJsonObjectIteratorInvoker.GetKeyParameters();
		parameters.engine.set(engineRef);
		parameters.target.set(targetRef);
		// A zero charset reference is passed, and the returned bytes are decoded as UTF-8 further
		// down.
		parameters.charset.set(0L);
		parameters.key.set(stringKey);
		// first call retrieves the byte count, second call fills the buffer
		if (!Library.invokeBooleanInterfaceFunction(engineRef, iface, GET_KEY, parameters))
		{
			Library.getError(engineRef);
		}
		// The 64-bit count is narrowed to int before it sizes the buffer.
		final int byteCount = (int)stringKey.byteCount.get();
		// An empty key skips the buffer allocation and the second native call.
		if (byteCount == 0) return "";

		final Int8[] keyBuffer = Int8.newArray(byteCount);
		// The voString is already linked into parameters, so attaching the buffer here makes the
		// second call write into it. A key reported as 5 bytes gets a 5-element buffer.
		stringKey.bytes.set(keyBuffer[0]);
		if (!Library.invokeBooleanInterfaceFunction(engineRef, iface, GET_KEY, parameters))
		{
			Library.getError(engineRef);
		}
		String result;
		try
		{
			result = new String(Int8.toByteArray(keyBuffer), "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			// Every JVM must support UTF-8, so this branch is not expected to run.
			throw new AssertionError("Non conforming JVM");
		}
		return result;
	}

	public long getValue(final EngineObject object)
	{
		final long engineRef = object.getEngine().getNativeReference();
		final long targetRef = object.getNativeReference();
		final long iface = Library.getInterface(engineRef, targetRef, IFACE);
		final IJsonObjectIteratorInvoker.GetValueParameters parameters = new IJsonObjectIteratorInvoker.GetValueParameters();
		parameters.engine.set(engineRef);
		parameters.target.set(targetRef);
		// The result is a native pointer. -1 is the failure sentinel, and the value is still
		// returned after getError.
		final long retval = Library.invokePointerInterfaceFunction(engineRef, iface, GET_VALUE, parameters);
		if (retval == -1L)
		{
			Library.getError(engineRef);
		}
		return retval;
	}

	/**
	 * Arguments are laid out as engine, target, charset, then a pointer to the voString.
	 */
	private static final class GetKeyParameters extends ParameterList
	{
		final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
		final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
		final ParameterList.OpaquePointer charset = new ParameterList.OpaquePointer(this);
		final ParameterList.Pointer key = new ParameterList.Pointer(this);
	}
	private static final class GetValueParameters extends ParameterList
	{
		final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
		final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
	}
}
