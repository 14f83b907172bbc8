/*
 * Reaches the native input-consumer interface of an engine object to clear it and to get or set
 * its input source. Each method checks the target for null, resolves the interface through IFACE,
 * fills a new parameter list and invokes the function index of the matching constant, with native
 * failure leading to Library.getError. getSource turns a returned native pointer into a managed
 * IInput built by EngineObjectFactory for the same Engine as the target.
 */
package com.zensatro.myscript.internal.engine;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.IInput;

public final class IInputConsumerInvoker {
	private static final int IFACE = VO_ENGINE_I.VO_IInputConsumer.getValue();

	private static final int CLEAR      = 0;
	private static final int SET_SOURCE = 1;
	private static final int GET_SOURCE = 2;

	public final void clear(EngineObject _target, boolean _keepMemory) {

		// Check parameter data before doing anything

		if (_target == null)
			throw new NullPointerException("invalid target: null is not allowed");

		long _engine = _target.getEngine().getNativeReference();
		long _object = _target.getNativeReference();
		long _interface = Library.getInterface(_engine, _object, IFACE);

		IInputConsumerInvoker$ClearParameters _param = new IInputConsumerInvoker$ClearParameters();
		_param.engine.set(_engine);
		_param.target.set(_object);
		// The boolean is sent as a byte, 1 for true and 0 for false, to fit the UInt8 keepMemory
		// slot.
		_param.keepMemory.set(_keepMemory ? 1 : 0);

		if (!Library.invokeBooleanInterfaceFunction(_engine, _interface, CLEAR, _param))
			Library.getError(_engine);
	}

	public final IInput getSource(EngineObject _target) {

		// Check parameter data before doing anything

		if (_target == null)
			throw new NullPointerException("invalid target: null is not allowed");

		// The managed Engine is kept, not only its native reference, because
		// EngineObjectFactory.create below takes it to build the returned object.
		Engine _managedEngine = _target.getEngine();
		
		long _engine = _managedEngine.getNativeReference();
		long _object = _target.getNativeReference();
		long _interface = Library.getInterface(_engine, _object, IFACE);

		IInputConsumerInvoker$GetSourceParameters _param = new IInputConsumerInvoker$GetSourceParameters();
		_param.engine.set(_engine);
		_param.target.set(_object);

		IInput _managedResult;
		{
		    // Pointer results are decoded three ways: -1 is the error sentinel reported through
		    // Library.getError, 0 becomes null, and other values are wrapped using the native type
		    // from Library.getType.
		    long _result = Library.invokePointerInterfaceFunction(_engine, _interface, GET_SOURCE, _param);
		    if (_result == -1L)
                Library.getError(_engine);

		    // a null pointer means no source is set
		    _managedResult = _result == 0L ? null
		            : (IInput)EngineObjectFactory.create(_managedEngine, Library.getType(_engine, _result), _result);
		}

		return _managedResult;
	}

	public final void setSource(EngineObject _target, IInput _source) {

		// Check parameter data before doing anything

		if (_target == null)
			throw new NullPointerException("invalid target: null is not allowed");

		long _engine = _target.getEngine().getNativeReference();
		long _object = _target.getNativeReference();
		long _interface = Library.getInterface(_engine, _object, IFACE);

		IInputConsumerInvoker$SetSourceParameters _param = new IInputConsumerInvoker$SetSourceParameters();
		_param.engine.set(_engine);
		_param.target.set(_object);

		// A null source is allowed and leaves the source slot unset with no engine check; a
		// non-null source must pass Library.checkEngine against the target before its reference is
		// stored.
		if (_source != null)
		{
			long _voobject = _source.getNativeReference();
			Library.checkEngine(_target, _source);
			_param.source.set(_voobject);
		}

		// Now perform the engine function call

		if (!Library.invokeBooleanInterfaceFunction(_engine, _interface, SET_SOURCE, _param))
			Library.getError(_engine);
	}
}
