/*
 * Queries a math alphabet object through a native interface for its character count and for the
 * character at an index. The character comes back either as a Java String decoded from UTF-8 or as
 * raw bytes in a caller-chosen charset. The public methods reject null arguments and negative
 * indices with exceptions before any native call. Both getCharacterAt overloads make two passes
 * over one parameter list: a call with a zero byte count reports the size, then a buffer of that
 * size is attached to the same voString and a second call fills it. Failed native calls go to
 * Library.getError.
 */
package com.zensatro.myscript.internal.math;


import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.internal.engine.Int8;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.ParameterList;
import com.zensatro.myscript.internal.engine.voString;

import java.io.UnsupportedEncodingException;

public final class IMathAlphabetInvoker
{
	private static final int IFACE = VO_MATH_I.VO_IMathAlphabet.getValue();

	/**
	 * Entry indices within the alphabet interface: 1 fetches a character and 0 counts them.
	 */
	private static final int GET_CHARACTER_AT = 1;

	private static final int GET_CHARACTER_COUNT = 0;

	public final String getCharacterAt(final EngineObject target, final int index)
	{
		if (target == null) {
			throw new NullPointerException("invalid target: null is not allowed");
		}
		// Only the lower bound is checked here; the index is not compared with getCharacterCount
		// in Java.
		if (index < 0) {
			throw new IndexOutOfBoundsException("invalid index: must be >= 0");
		}
		final long engineRef = target.getEngine().getNativeReference();
		final long targetRef = target.getNativeReference();
		final long iface = Library.getInterface(engineRef, targetRef, IFACE);
		final IMathAlphabetInvoker.GetCharacterAtParameters parameters = new IMathAlphabetInvoker.GetCharacterAtParameters();
		parameters.engine.set(engineRef);
		parameters.target.set(targetRef);
		// The earlier check keeps the value non-negative before it enters the unsigned 32-bit
		// slot.
		parameters.index.set(index);
		final voString stringTmp = new voString();
		// A zero byte count with no buffer makes the first call a size query.
		stringTmp.byteCount.set(0L);
		parameters.string.set(stringTmp);
		if (!Library.invokeBooleanInterfaceFunction(engineRef, iface, GET_CHARACTER_AT, parameters)) {
			Library.getError(engineRef);
		}
		// If the first call reports 3 bytes, a 3-element buffer is made and its first element
		// becomes the voString's data pointer on the next line.
		final Int8[] buffer = Int8.newArray((int)stringTmp.byteCount.get());
		stringTmp.bytes.set(buffer[0]);
		if (!Library.invokeBooleanInterfaceFunction(engineRef, iface, GET_CHARACTER_AT, parameters)) {
			Library.getError(engineRef);
		}
		try
		{
			// The filled buffer is decoded as UTF-8 into the returned string.
			return new String(Int8.toByteArray(buffer), "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			throw new AssertionError("unreachable code");
		}
	}

	public final byte[] getCharacterAt(final EngineObject target, final int index, final Charset charset)
	{
		if (target == null) {
			throw new NullPointerException("invalid target: null is not allowed");
		}
		if (charset == null) {
			throw new NullPointerException("invalid charset: null is not allowed");
		}
		if (index < 0) {
			throw new IndexOutOfBoundsException("invalid index: must be >= 0");
		}
		// Library.checkEngine is given both target and charset before any of their native
		// references is read.
		Library.checkEngine(target, charset);
		final long engineRef = target.getEngine().getNativeReference();
		final long targetRef = target.getNativeReference();
		final long charsetRef = charset.getNativeReference();
		final long iface = Library.getInterface(engineRef, targetRef, IFACE);
		final IMathAlphabetInvoker.GetCharacterAtParameters parameters = new IMathAlphabetInvoker.GetCharacterAtParameters();
		parameters.engine.set(engineRef);
		parameters.target.set(targetRef);
		parameters.index.set(index);
		// Unlike the String overload, this one fills the charset slot with the given charset's
		// reference.
		parameters.charset.set(charsetRef);
		final voString stringTmp = new voString();
		stringTmp.byteCount.set(0L);
		parameters.string.set(stringTmp);
		if (!Library.invokeBooleanInterfaceFunction(engineRef, iface, GET_CHARACTER_AT, parameters)) {
			Library.getError(engineRef);
		}
		final Int8[] buffer = Int8.newArray((int)stringTmp.byteCount.get());
		stringTmp.bytes.set(buffer[0]);
		if (!Library.invokeBooleanInterfaceFunction(engineRef, iface, GET_CHARACTER_AT, parameters)) {
			Library.getError(engineRef);
		}
		// The bytes are returned undecoded, so their encoding is the one the charset argument
		// selected.
		return Int8.toByteArray(buffer);
	}

	public final int getCharacterCount(final EngineObject target)
	{
		if (target == null) {
			throw new NullPointerException("invalid target: null is not allowed");
		}
		final long engineRef = target.getEngine().getNativeReference();
		final long targetRef = target.getNativeReference();
		final long iface = Library.getInterface(engineRef, targetRef, IFACE);
		final IMathAlphabetInvoker.GetCharacterCountParameters parameters = new IMathAlphabetInvoker.GetCharacterCountParameters();
		parameters.engine.set(engineRef);
		parameters.target.set(targetRef);
		// -1 marks failure; the value is still returned once getError has been called.
		final int retval = Library.invokeIntInterfaceFunction(engineRef, iface, GET_CHARACTER_COUNT, parameters);
		if (retval == -1) {
			Library.getError(engineRef);
		}
		return retval;
	}

	/**
	 * Shared by both getCharacterAt overloads, with fields in order engine, target, index,
	 * charset, string.
	 */
	private static final class GetCharacterAtParameters extends ParameterList
	{
		final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
		final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
		final ParameterList.UInt32 index = new ParameterList.UInt32(this);
		final ParameterList.OpaquePointer charset = new ParameterList.OpaquePointer(this);
		final ParameterList.Pointer string = new ParameterList.Pointer(this);
	}

	/**
	 * Only the engine and target references are needed to count characters.
	 */
	private static final class GetCharacterCountParameters extends ParameterList
	{
		final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
		final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
	}
}
