package com.zensatro.myscript.internal.engine;

import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.IProgress;

/**
 * @hidden for internal use only
 */
public final class ICompilableInvoker {

	/**
	 * Interface identifier that Library.getInterface uses to resolve the compilable interface on
	 * the target.
	 */
	private static final int IFACE = VO_ENGINE_I.VO_ICompilable.getValue();

	/**
	 * Positions of the functions within the compilable interface, used as the invoke selector.
	 */
	private static final int IS_COMPILED = 0;
	private static final int COMPILE     = 1;
	private static final int DECOMPILE   = 2;

	public final void compile(EngineObject target, IProgress progress) {
		if (target == null)
			throw new NullPointerException("invalid target: null is not allowed");
		final long engine = target.getEngine().getNativeReference();
		final long target_ = target.getNativeReference();
		final long iface = Library.getInterface(engine, target_, IFACE);
		final ICompilableInvoker$CompileDecompileParameters parameters = new ICompilableInvoker$CompileDecompileParameters();
		parameters.engine.set(engine);
		parameters.target.set(target_);
		if (progress != null) {
			// The callback must be initialized before getAddress is read, since the native side
			// receives only that address.
			final voNotifyProgressFunc func = new voNotifyProgressFunc(progress);
			func.initialize();
			parameters.progress.set(func.getAddress());
			// The user parameter is set to zero; the callback wrapper itself carries the
			// IProgress.
			parameters.param.set(0L);
			final boolean ret;
			try {
				ret = Library.invokeBooleanInterfaceFunction(engine, iface, COMPILE, parameters);
			} finally {
				// The callback is destroyed before the error check, so it is released even when the
				// native call fails or throws.
				func.destroy();
			}
			if (!ret)
				Library.getError(engine);
		} else {
			// Without a listener, progress and param are never set, so the parameter list keeps
			// whatever values it starts with.
			if (!Library.invokeBooleanInterfaceFunction(engine, iface, COMPILE, parameters))
				Library.getError(engine);
		}
	}

	public final void decompile(EngineObject target, IProgress progress) {
		if (target == null)
			throw new NullPointerException("invalid target: null is not allowed");
		final long engine = target.getEngine().getNativeReference();
		final long target_ = target.getNativeReference();
		final long iface = Library.getInterface(engine, target_, IFACE);
		final ICompilableInvoker$CompileDecompileParameters parameters = new ICompilableInvoker$CompileDecompileParameters();
		parameters.engine.set(engine);
		parameters.target.set(target_);
		if (progress != null) {
			// Same callback lifecycle as compile: initialize, pass the address, destroy in
			// finally, then check the result.
			final voNotifyProgressFunc func = new voNotifyProgressFunc(progress);
			func.initialize();
			parameters.progress.set(func.getAddress());
			parameters.param.set(0L);
			final boolean ret;
			try {
				ret = Library.invokeBooleanInterfaceFunction(engine, iface, DECOMPILE, parameters);
			} finally {
				func.destroy();
			}
			if (!ret)
				Library.getError(engine);
		} else {
			if (!Library.invokeBooleanInterfaceFunction(engine, iface, DECOMPILE, parameters))
				Library.getError(engine);
		}
	}

	public final boolean isCompiled(EngineObject target) {
		if (target == null)
			throw new NullPointerException("invalid target: null is not allowed");
		final long engine = target.getEngine().getNativeReference();
		final long target_ = target.getNativeReference();
		final long iface = Library.getInterface(engine, target_, IFACE);
		final ICompilableInvoker$IsCompiledParameters parameters = new ICompilableInvoker$IsCompiledParameters();
		parameters.engine.set(engine);
		parameters.target.set(target_);
		final int ret = Library.invokeIntInterfaceFunction(engine, iface, IS_COMPILED, parameters);
		// The native result is three-way: -1 is failure, 1 means compiled, and any other value
		// yields false.
		if (ret == -1)
			Library.getError(engine);
		return ret == 1;
	}

}
