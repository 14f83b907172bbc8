/*
 * Reads the current word from a native word iterator. It resolves the engine's word-iterator
 * interface and calls its get function twice with one parameter block: first with a zero byte
 * count to learn the size, then with a buffer of that size to fill. One overload decodes the
 * result as UTF-8, and the other passes a caller's charset and returns raw bytes.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.internal.engine.IIteratorInvoker;
import com.zensatro.myscript.internal.engine.Int8;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.voString;

import java.io.UnsupportedEncodingException;

public final class IWordIteratorInvoker extends IIteratorInvoker
{

	/**
	 * Interface id that Library.getInterface uses to look up the method table for the target.
	 */
	private static final int IFACE = VO_HWR_I.VO_IWordIterator.getValue();

	/**
	 * Function index handed to invokeBooleanInterfaceFunction to choose which interface function
	 * runs.
	 */
	private static final int GET = 2;

	public final String get(final EngineObject targetObject)
	{
		if (targetObject == null)
			throw new NullPointerException("invalid target: null is not allowed");
		final long engine = targetObject.getEngine().getNativeReference();
		final long target = targetObject.getNativeReference();
		final long method = Library.getInterface(engine, target, IFACE);
		final IWordIteratorGetParameters parameters = new IWordIteratorGetParameters();
		parameters.engine.set(engine);
		parameters.target.set(target);
		final voString string = new voString();
		string.byteCount.set(0);
		parameters.string.set(string);

		// first call only reports the required byte count
		if (!Library.invokeBooleanInterfaceFunction(engine, method, GET, parameters))
			Library.getError(engine);

		// The size is the count written by the first call, so a reported 12 gives twelve Int8
		// cells.
		final Int8[] integers = Int8.newArray((int)string.byteCount.get());
		// The first cell's address becomes the buffer, and because string is already held by
		// parameters, the second call writes into it.
		string.bytes.set(integers[0]);

		// second call fills the allocated buffer
		if (!Library.invokeBooleanInterfaceFunction(engine, method, GET, parameters))
			Library.getError(engine);

		try
		{
			return new String(Int8.toByteArray(integers), "UTF-8");
		} catch (final UnsupportedEncodingException exception)
		{
			// UTF-8 is a charset every JVM must support, so this branch is not expected to run.
			throw new AssertionError("i hate Java checked exceptions !");
		}
	}

	public final byte[] get(final EngineObject targetObject, final com.zensatro.myscript.engine.Charset charset)
	{
		if (targetObject == null)
			throw new NullPointerException("invalid target: null is not allowed");
		if (charset == null)
			throw new NullPointerException("invalid charset: null is not allowed");
		// Cross-checks the target and charset through Library.checkEngine before their native
		// handles are read.
		Library.checkEngine(targetObject, charset);
		final long engine = targetObject.getEngine().getNativeReference();
		final long target = targetObject.getNativeReference();
		final long nativeCharset = charset.getNativeReference();
		final long method = Library.getInterface(engine, target, IFACE);
		final IWordIteratorGetParameters parameters = new IWordIteratorGetParameters();
		parameters.engine.set(engine);
		parameters.target.set(target);
		// The charset handle selects the encoding the native side produces, so the bytes are
		// returned undecoded.
		parameters.charset.set(nativeCharset);
		final voString string = new voString();
		string.byteCount.set(0);
		parameters.string.set(string);

		// first call only reports the required byte count
		if (!Library.invokeBooleanInterfaceFunction(engine, method, GET, parameters))
			Library.getError(engine);

		final Int8[] integers = Int8.newArray((int)string.byteCount.get());
		string.bytes.set(integers[0]);

		// second call fills the allocated buffer
		if (!Library.invokeBooleanInterfaceFunction(engine, method, GET, parameters))
			Library.getError(engine);

		return Int8.toByteArray(integers);
	}

}
