/*
 * Clears an engine object through the native input interface, passing a keepMemory flag as 1 or 0,
 * with the same null check, interface lookup, per-call parameter list and Library.getError
 * reporting as the other invokers.
 */
package com.zensatro.myscript.internal.engine;

import com.zensatro.myscript.engine.EngineObject;

/**
 * Unlike the other invokers this class is not final, though clear is final and cannot be
 * overridden.
 */
public class IInputInvoker {
	private static final int IFACE = VO_ENGINE_I.VO_IInput.getValue();

	private static final int CLEAR = 0;

	public final void clear(EngineObject _target, boolean _keepMemory) {

		// Check parameter data before doing anything

		if (_target == null)
			throw new NullPointerException("invalid target: null is not allowed");

		long _engine = _target.getEngine().getNativeReference();
		long _object = _target.getNativeReference();
		long _interface = Library.getInterface(_engine, _object, IFACE);

		IInputInvoker$ClearParameters _param = new IInputInvoker$ClearParameters();
		_param.engine.set(_engine);
		_param.target.set(_object);
		// true becomes 1 and false becomes 0 in the UInt8 slot.
		_param.keepMemory.set(_keepMemory ? 1 : 0);

		if (!Library.invokeBooleanInterfaceFunction(_engine, _interface, CLEAR, _param))
			Library.getError(_engine);
	}
}
