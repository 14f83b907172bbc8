/*
 * Calls the native attach-target interface on behalf of engine objects. Each method rejects null
 * arguments, reads the native references of the engine and target, looks up the interface with
 * Library.getInterface and IFACE, fills a fresh parameter list, and invokes one function by its
 * index. A failure sentinel from the native call (false, a zero pointer, or -1) is handed to
 * Library.getError with the engine reference. No state is kept between calls, because every call
 * builds its own parameter list.
 */
package com.zensatro.myscript.internal.engine;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;

/**
 * @hidden for internal use only
 */
public final class IAttachTargetInvoker {

	/**
	 * Interface identifier that Library.getInterface uses to resolve the attach-target interface
	 * on the target object.
	 */
	private static final int IFACE = VO_ENGINE_I.VO_IAttachTarget.getValue();

	/**
	 * Indices of the functions within the interface, passed as the function selector to the
	 * Library.invoke calls.
	 */
	private static final int ATTACH          = 0;
	private static final int DETACH          = 1;
	private static final int GET_ATTACHED_COUNT = 2;
	private static final int GET_ATTACHED_AT = 3;

	public final void attach(EngineObject target, EngineObject object) {
		if (target == null)
			throw new NullPointerException("invalid target: null is not allowed");
		if (object == null)
			throw new NullPointerException("invalid object: null is not allowed");
		// Both objects are given to Library.checkEngine before their native references are
		// combined in one call, and the engine reference is then taken from the target alone.
		Library.checkEngine(target, object);
		final long engine = target.getEngine().getNativeReference();
		final long targetN = target.getNativeReference();
		final long objectN = object.getNativeReference();
		final long iface = Library.getInterface(engine, targetN, IFACE);
		final IAttachTargetInvoker$AttachDetachParameters parameters = new IAttachTargetInvoker$AttachDetachParameters();
		parameters.engine.set(engine);
		parameters.target.set(targetN);
		parameters.object.set(objectN);
		// A false result marks a native failure, so the engine is asked for its error.
		if (!Library.invokeBooleanInterfaceFunction(engine, iface, ATTACH, parameters))
			Library.getError(engine);
	}

	public final void detach(EngineObject target, EngineObject object) {
		if (target == null)
			throw new NullPointerException("invalid target: null is not allowed");
		if (object == null)
			throw new NullPointerException("invalid object: null is not allowed");
		Library.checkEngine(target, object);
		final long engine = target.getEngine().getNativeReference();
		final long targetN = target.getNativeReference();
		final long objectN = object.getNativeReference();
		final long iface = Library.getInterface(engine, targetN, IFACE);
		final IAttachTargetInvoker$AttachDetachParameters parameters = new IAttachTargetInvoker$AttachDetachParameters();
		parameters.engine.set(engine);
		parameters.target.set(targetN);
		parameters.object.set(objectN);
		if (!Library.invokeBooleanInterfaceFunction(engine, iface, DETACH, parameters))
			Library.getError(engine);
	}

	/**
	 * The index is passed to the native side without a range check, so bounds are left to the
	 * native function; a zero pointer is treated as failure.
	 */
	public final EngineObject getAttachedAt(EngineObject target, int index) {
		if (target == null)
			throw new NullPointerException("invalid target: null is not allowed");
		final Engine engine = target.getEngine();
		final long engineN = engine.getNativeReference();
		final long targetN = target.getNativeReference();
		final long iface = Library.getInterface(engineN, targetN, IFACE);
		final IAttachTargetInvoker$GetAttachedAtParameters parameters = new IAttachTargetInvoker$GetAttachedAtParameters();
		parameters.engine.set(engineN);
		parameters.target.set(targetN);
		parameters.index.set(index);
		final long objectN = Library.invokePointerInterfaceFunction(engineN, iface, GET_ATTACHED_AT, parameters);
		if (objectN == 0L)
			Library.getError(engineN);
		// The returned native pointer is wrapped in a Java object whose type is read from the
		// engine with Library.getType.
		return EngineObjectFactory.create(engine, Library.getType(engineN, objectN), objectN);
	}

	public final int getAttachedCount(EngineObject target) {
		if (target == null)
			throw new NullPointerException("invalid target: null is not allowed");
		final long engine = target.getEngine().getNativeReference();
		final long targetN = target.getNativeReference();
		final long iface = Library.getInterface(engine, targetN, IFACE);
		final IAttachTargetInvoker$GetAttachedCountParameters parameters = new IAttachTargetInvoker$GetAttachedCountParameters();
		parameters.engine.set(engine);
		parameters.target.set(targetN);
		int count = Library.invokeIntInterfaceFunction(engine, iface, GET_ATTACHED_COUNT, parameters);
		// -1 is the failure sentinel; any other value is returned unchanged as the count.
		if (count == -1) {
			Library.getError(engine);
		}
		return count;
	}

}
