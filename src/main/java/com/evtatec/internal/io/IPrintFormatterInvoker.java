/*
 * Prints one engine object through the print-formatter interface of another object. printObject
 * resolves native references for the engine, the formatter target and the printed object, and
 * looks up the interface on the target. It then fills a parameter list with those references and a
 * fixed four-byte format string, and invokes interface function PRINT as a boolean call. A false
 * result leads to Library.getError on the engine reference.
 */
package com.evtatec.internal.io;

import com.evtatec.engine.EngineObject;
import com.evtatec.internal.engine.Int8;
import com.evtatec.internal.engine.Library;
import com.evtatec.internal.engine.ParameterList;

public final class IPrintFormatterInvoker
{
	/**
	 * Index of the print entry within the interface, passed to invokeBooleanInterfaceFunction.
	 */
	private static final int PRINT = 0;

	private static final int IFACE = VO_IO_I.VO_IPrintFormatter.getValue();

	public final void printObject(final EngineObject object, final EngineObject printedObject)
	{
		final long engineRef = object.getEngine().getNativeReference();
		final long targetRef = object.getNativeReference();
		final long printedObjectRef = printedObject.getNativeReference();
		final long iface = Library.getInterface(engineRef, targetRef, IFACE);
		// null-terminated "%!p" format string
		final Int8[] format = Int8.newArray(4);
		format[0].set((byte)'%');
		format[1].set((byte)'!');
		format[2].set((byte)'p');
		format[3].set((byte) 0);
		final IPrintFormatterInvoker.PrintObjectParameters parameters = new IPrintFormatterInvoker.PrintObjectParameters();
		parameters.engine.set(engineRef);
		parameters.target.set(targetRef);
		// The pointer slot receives format[0], the first element of the array built above.
		parameters.format.set(format[0]);
		parameters.object.set(printedObjectRef);
		if (!Library.invokeBooleanInterfaceFunction(engineRef, iface, PRINT, parameters))
		{
			Library.getError(engineRef);
		}
	}

	/**
	 * Its four fields are initialised in declaration order (engine, target, format, object), and
	 * each is constructed against this list.
	 */
	private static final class PrintObjectParameters extends ParameterList
	{
		final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
		final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
		final ParameterList.Pointer format = new ParameterList.Pointer(this);
		final ParameterList.OpaquePointer object = new ParameterList.OpaquePointer(this);
	}
}
