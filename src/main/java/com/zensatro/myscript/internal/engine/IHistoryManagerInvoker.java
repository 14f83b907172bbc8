/*
 * Forwards history operations on an engine object (undo, redo, transactions, undo stack depth and
 * auto purge factor) to the native history-manager interface. Every method repeats one sequence:
 * read the native references of the engine and the target, resolve the interface for IFACE through
 * Library.getInterface, fill a new parameter list with engine and target (plus one value for the
 * two setters), then invoke the function whose index is the matching constant. A failure result
 * (false, -1 or a negative number, depending on the call) leads to Library.getError on the engine.
 * The class keeps no instance state, so one instance can serve any number of targets.
 */
package com.zensatro.myscript.internal.engine;

import com.zensatro.myscript.engine.EngineObject;

public final class IHistoryManagerInvoker {
	/**
	 * Interface identifier that every method passes to Library.getInterface to resolve the
	 * target's history-manager interface.
	 */
	private static final int IFACE = VO_ENGINE_I.VO_IHistoryManager.getValue();

	/**
	 * Function indices within that interface; each is passed as the function argument of an invoke
	 * call, so changing a value makes its method call a different native function.
	 */
	private static final int CAN_UNDO                   = 0;
	private static final int UNDO                       = 1;
	private static final int CAN_REDO                   = 2;
	private static final int REDO                       = 3;
	private static final int START_TRANSACTION          = 4;
	private static final int COMMIT                     = 5;
	private static final int ROLLBACK                   = 6;
	private static final int GET_UNDO_STACK_DEPTH       = 7;
	private static final int GET_MAXIMUM_UNDO_STACK_DEPTH = 8;
	private static final int SET_MAXIMUM_UNDO_STACK_DEPTH = 9;
	private static final int GET_AUTO_PURGE_FACTOR      = 10;
	private static final int SET_AUTO_PURGE_FACTOR      = 11;
	private static final int PREVENT_UNDO               = 12;
	private static final int COMMIT_AS_GHOST            = 13;

	/**
	 * Returns true only when the native call yields exactly 1; -1 is reported through
	 * Library.getError, and if that call returns, the result is false because -1 is not 1.
	 */
	public final boolean canRedo(EngineObject _target) {
		// This class makes no null checks, so a null target throws NullPointerException on this
		// first dereference.
		long _engine = _target.getEngine().getNativeReference();
		long _object = _target.getNativeReference();
		// The interface is resolved again on every call; nothing is cached between calls.
		long _interface = Library.getInterface(_engine, _object, IFACE);

		// Each call fills its own parameter list, so no argument values carry over from an earlier
		// call.
		IHistoryManagerInvoker$EngineTargetParameters _param = new IHistoryManagerInvoker$EngineTargetParameters();
		_param.engine.set(_engine);
		_param.target.set(_object);

		int result = Library.invokeIntInterfaceFunction(_engine, _interface, CAN_REDO, _param);
		if (result == -1)
			Library.getError(_engine);

		return (result == 1);
	}

	/**
	 * Same decoding as canRedo: 1 gives true, -1 goes to Library.getError, and any other value,
	 * such as 0, gives false.
	 */
	public final boolean canUndo(EngineObject _target) {
		long _engine = _target.getEngine().getNativeReference();
		long _object = _target.getNativeReference();
		long _interface = Library.getInterface(_engine, _object, IFACE);

		IHistoryManagerInvoker$EngineTargetParameters _param = new IHistoryManagerInvoker$EngineTargetParameters();
		_param.engine.set(_engine);
		_param.target.set(_object);

		int result = Library.invokeIntInterfaceFunction(_engine, _interface, CAN_UNDO, _param);
		if (result == -1)
			Library.getError(_engine);

		return (result == 1);
	}

	/**
	 * For calls that return a boolean, false is the only result that reaches Library.getError; the
	 * method itself returns nothing.
	 */
	public final void commit(EngineObject _target) {
		long _engine = _target.getEngine().getNativeReference();
		long _object = _target.getNativeReference();
		long _interface = Library.getInterface(_engine, _object, IFACE);

		IHistoryManagerInvoker$EngineTargetParameters _param = new IHistoryManagerInvoker$EngineTargetParameters();
		_param.engine.set(_engine);
		_param.target.set(_object);

		if (!Library.invokeBooleanInterfaceFunction(_engine, _interface, COMMIT, _param))
			Library.getError(_engine);
	}

	/**
	 * Closes the transaction opened by startTransaction as one action that the next undo or redo
	 * rolls back.
	 */
	public final void commitAsGhost(EngineObject _target) {
		long _engine = _target.getEngine().getNativeReference();
		long _object = _target.getNativeReference();
		long _interface = Library.getInterface(_engine, _object, IFACE);

		IHistoryManagerInvoker$EngineTargetParameters _param = new IHistoryManagerInvoker$EngineTargetParameters();
		_param.engine.set(_engine);
		_param.target.set(_object);

		// Calls index 13 (COMMIT_AS_GHOST) instead of COMMIT's 5, with the same engine and target
		// pair and no extra value.
		if (!Library.invokeBooleanInterfaceFunction(_engine, _interface, COMMIT_AS_GHOST, _param))
			Library.getError(_engine);
	}

	/**
	 * The float result is returned unchanged, including when it signalled an error.
	 */
	public final float getAutoPurgeFactor(EngineObject _target) {
		long _engine = _target.getEngine().getNativeReference();
		long _object = _target.getNativeReference();
		long _interface = Library.getInterface(_engine, _object, IFACE);

		IHistoryManagerInvoker$EngineTargetParameters _param = new IHistoryManagerInvoker$EngineTargetParameters();
		_param.engine.set(_engine);
		_param.target.set(_object);

		float result = Library.invokeFloatInterfaceFunction(_engine, _interface, GET_AUTO_PURGE_FACTOR, _param);
		// Any negative float counts as failure, not only -1; for example -0.5 leads to
		// Library.getError, while 0.0 passes because it is not below 0.0.
		if (result < 0.0F)
			Library.getError(_engine);

		return result;
	}

	/**
	 * The raw int is returned as is after the error test.
	 */
	public final int getMaximumUndoStackDepth(EngineObject _target) {
		long _engine = _target.getEngine().getNativeReference();
		long _object = _target.getNativeReference();
		long _interface = Library.getInterface(_engine, _object, IFACE);

		IHistoryManagerInvoker$EngineTargetParameters _param = new IHistoryManagerInvoker$EngineTargetParameters();
		_param.engine.set(_engine);
		_param.target.set(_object);

		int result = Library.invokeIntInterfaceFunction(_engine, _interface, GET_MAXIMUM_UNDO_STACK_DEPTH, _param);
		// Every negative value counts as failure here, a wider test than the == -1 in
		// getUndoStackDepth; for example -2 is reported here but would not be there.
		if (result < 0)
			Library.getError(_engine);

		return result;
	}

	/**
	 * Only exactly -1 leads to Library.getError; the value, -1 included, is returned unchanged to
	 * the caller.
	 */
	public final int getUndoStackDepth(EngineObject _target) {
		long _engine = _target.getEngine().getNativeReference();
		long _object = _target.getNativeReference();
		long _interface = Library.getInterface(_engine, _object, IFACE);

		IHistoryManagerInvoker$EngineTargetParameters _param = new IHistoryManagerInvoker$EngineTargetParameters();
		_param.engine.set(_engine);
		_param.target.set(_object);

		int result = Library.invokeIntInterfaceFunction(_engine, _interface, GET_UNDO_STACK_DEPTH, _param);
		if (result == -1)
			Library.getError(_engine);

		return result;
	}

	/**
	 * Takes no extra value; like the other void calls, a false native result goes to
	 * Library.getError.
	 */
	public final void preventUndo(EngineObject _target) {
		long _engine = _target.getEngine().getNativeReference();
		long _object = _target.getNativeReference();
		long _interface = Library.getInterface(_engine, _object, IFACE);

		IHistoryManagerInvoker$EngineTargetParameters _param = new IHistoryManagerInvoker$EngineTargetParameters();
		_param.engine.set(_engine);
		_param.target.set(_object);

		if (!Library.invokeBooleanInterfaceFunction(_engine, _interface, PREVENT_UNDO, _param))
			Library.getError(_engine);
	}

	/**
	 * Does not consult canRedo first; whether a redo is possible is decided only by the native
	 * result, and false goes to Library.getError.
	 */
	public final void redo(EngineObject _target) {
		long _engine = _target.getEngine().getNativeReference();
		long _object = _target.getNativeReference();
		long _interface = Library.getInterface(_engine, _object, IFACE);

		IHistoryManagerInvoker$EngineTargetParameters _param = new IHistoryManagerInvoker$EngineTargetParameters();
		_param.engine.set(_engine);
		_param.target.set(_object);

		if (!Library.invokeBooleanInterfaceFunction(_engine, _interface, REDO, _param))
			Library.getError(_engine);
	}

	/**
	 * Calls ROLLBACK with just engine and target; the class keeps no record of an open transaction
	 * to check against.
	 */
	public final void rollback(EngineObject _target) {
		long _engine = _target.getEngine().getNativeReference();
		long _object = _target.getNativeReference();
		long _interface = Library.getInterface(_engine, _object, IFACE);

		IHistoryManagerInvoker$EngineTargetParameters _param = new IHistoryManagerInvoker$EngineTargetParameters();
		_param.engine.set(_engine);
		_param.target.set(_object);

		if (!Library.invokeBooleanInterfaceFunction(_engine, _interface, ROLLBACK, _param))
			Library.getError(_engine);
	}

	/**
	 * No range check is done in Java, so any float, for example -1.0F, is sent to the native call
	 * and only a false result is reported.
	 */
	public final void setAutoPurgeFactor(EngineObject _target, float _factor) {
		long _engine = _target.getEngine().getNativeReference();
		long _object = _target.getNativeReference();
		long _interface = Library.getInterface(_engine, _object, IFACE);

		// Uses the float variant of the parameter list so the third argument is written into a
		// Float32 slot.
		IHistoryManagerInvoker$EngineTargetFloatParameters _param = new IHistoryManagerInvoker$EngineTargetFloatParameters();
		_param.engine.set(_engine);
		_param.target.set(_object);
		_param.value.set(_factor);

		if (!Library.invokeBooleanInterfaceFunction(_engine, _interface, SET_AUTO_PURGE_FACTOR, _param))
			Library.getError(_engine);
	}

	/**
	 * The maximum is also sent unchecked; a value such as 0 or -5 is accepted here, and only a
	 * false native result is reported.
	 */
	public final void setMaximumUndoStackDepth(EngineObject _target, int _maximum) {
		long _engine = _target.getEngine().getNativeReference();
		long _object = _target.getNativeReference();
		long _interface = Library.getInterface(_engine, _object, IFACE);

		// Uses the int variant of the parameter list so the third argument is written into an
		// Int32 slot.
		IHistoryManagerInvoker$EngineTargetIntParameters _param = new IHistoryManagerInvoker$EngineTargetIntParameters();
		_param.engine.set(_engine);
		_param.target.set(_object);
		_param.value.set(_maximum);

		if (!Library.invokeBooleanInterfaceFunction(_engine, _interface, SET_MAXIMUM_UNDO_STACK_DEPTH, _param))
			Library.getError(_engine);
	}

	/**
	 * The class does not track whether a transaction is open, so pairing this call with commit,
	 * commitAsGhost or rollback is up to the caller.
	 */
	public final void startTransaction(EngineObject _target) {
		long _engine = _target.getEngine().getNativeReference();
		long _object = _target.getNativeReference();
		long _interface = Library.getInterface(_engine, _object, IFACE);

		IHistoryManagerInvoker$EngineTargetParameters _param = new IHistoryManagerInvoker$EngineTargetParameters();
		_param.engine.set(_engine);
		_param.target.set(_object);

		if (!Library.invokeBooleanInterfaceFunction(_engine, _interface, START_TRANSACTION, _param))
			Library.getError(_engine);
	}

	/**
	 * Does not consult canUndo first; a false native result goes to Library.getError.
	 */
	public final void undo(EngineObject _target) {
		long _engine = _target.getEngine().getNativeReference();
		long _object = _target.getNativeReference();
		long _interface = Library.getInterface(_engine, _object, IFACE);

		IHistoryManagerInvoker$EngineTargetParameters _param = new IHistoryManagerInvoker$EngineTargetParameters();
		_param.engine.set(_engine);
		_param.target.set(_object);

		if (!Library.invokeBooleanInterfaceFunction(_engine, _interface, UNDO, _param))
			Library.getError(_engine);
	}
}
