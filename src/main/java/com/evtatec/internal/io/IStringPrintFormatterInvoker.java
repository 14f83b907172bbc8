/*
 * Wraps two functions of a string print-formatter interface found on an engine object: clear
 * (index 0) and toString (index 1). Each method resolves the engine and target native references,
 * looks up the interface, puts those references into a small call-interface object and invokes the
 * chosen index on it. Failure is detected differently per function, by a byte result other than 1
 * for clear and by a null string for toString, and both cases then call Library.getError.
 */
package com.evtatec.internal.io;

import com.evtatec.engine.EngineObject;
import com.evtatec.internal.engine.Library;
import com.evtatec.internal.engine.NativeFunctionCallInterface;
import com.evtatec.internal.engine.ParameterList.OpaquePointer;
import com.evtatec.internal.engine.ParameterList.UInt8;

public final class IStringPrintFormatterInvoker
{
	/**
	 * Entry indices within the interface, passed to invoke to pick the native function.
	 */
	private static final int CLEAR = 0;
	private static final int TO_STRING = 1;

	private static final int IFACE = VO_IO_I.VO_IStringPrintFormatter.getValue();

	public final void clear(final EngineObject object)
	{
		final long engineRef = object.getEngine().getNativeReference();
		final long targetRef = object.getNativeReference();
		final long iface = Library.getInterface(engineRef, targetRef, IFACE);
		final ClearCallInterface call = new ClearCallInterface();
		call.engine.set(engineRef);
		call.target.set(targetRef);
		call.invoke(iface, CLEAR);
		// Only an exact 1 counts as success, so 0 and any other byte value are treated as failure.
		if (call.retval.get() != 1) Library.getError(engineRef);
	}

	public final String toString(final EngineObject object)
	{
		final long engineRef = object.getEngine().getNativeReference();
		final long targetRef = object.getNativeReference();
		final long iface = Library.getInterface(engineRef, targetRef, IFACE);
		final ToStringCallInterface call = new ToStringCallInterface();
		call.engine.set(engineRef);
		call.target.set(targetRef);
		call.invoke(iface, TO_STRING);
		final long string = call.retval.get();
		// A zero pointer means no native string was produced, so no conversion is attempted; a
		// non-zero pointer is converted with voNewStringUTF.
		final String retval = string != 0L ? Library.voNewStringUTF(string) : null;
		// retval is null either when the pointer was zero or when the conversion gave null.
		if (retval == null) Library.getError(engineRef);
		return retval;
	}

	/**
	 * retval receives the native pointer result after invoke and is declared ahead of the engine
	 * and target arguments.
	 */
	private static final class ToStringCallInterface extends NativeFunctionCallInterface {
		final OpaquePointer retval = new OpaquePointer(this);
		final OpaquePointer engine = new OpaquePointer(this);
		final OpaquePointer target = new OpaquePointer(this);
	}

	/**
	 * Same layout as the toString call, but the result slot is a single unsigned byte.
	 */
	private static final class ClearCallInterface extends NativeFunctionCallInterface {
		final UInt8 retval = new UInt8(this);
		final OpaquePointer engine = new OpaquePointer(this);
		final OpaquePointer target = new OpaquePointer(this);
	}
}
