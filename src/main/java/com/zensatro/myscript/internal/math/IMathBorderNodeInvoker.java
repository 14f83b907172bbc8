/*
 * Fetches the border data record of a math border node. getData rejects a null target, resolves
 * the engine and target references and looks up the border-node interface on the target. It then
 * passes a new voMathBorderData through a pointer parameter to entry 0, which fills it in place. A
 * false result goes to Library.getError before the record is returned.
 */
package com.zensatro.myscript.internal.math;


import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.ParameterList;

public final class IMathBorderNodeInvoker
{
	private static final int IFACE = VO_MATH_I.VO_IMathBorderNode.getValue();

	private static final int GET_DATA = 0;

	public final voMathBorderData getData(final EngineObject target)
	{
		if (target == null) {
			throw new NullPointerException("invalid target: null is not allowed");
		}
		final long engineRef = target.getEngine().getNativeReference();
		final long targetRef = target.getNativeReference();
		final long iface = Library.getInterface(engineRef, targetRef, IFACE);
		final IMathBorderNodeInvoker.GetDataParameters parameters = new IMathBorderNodeInvoker.GetDataParameters();
		parameters.engine.set(engineRef);
		parameters.target.set(targetRef);
		final voMathBorderData dataTmp = new voMathBorderData();
		// Binding the pointer slot to dataTmp makes the native call write into the object that is
		// returned below.
		parameters.data.set(dataTmp);
		if (!Library.invokeBooleanInterfaceFunction(engineRef, iface, GET_DATA, parameters)) {
			Library.getError(engineRef);
		}
		return dataTmp;
	}

	/**
	 * Two opaque references followed by a pointer to the output record.
	 */
	private static final class GetDataParameters extends ParameterList
	{
		final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
		final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
		final ParameterList.Pointer data = new ParameterList.Pointer(this);
	}
}
