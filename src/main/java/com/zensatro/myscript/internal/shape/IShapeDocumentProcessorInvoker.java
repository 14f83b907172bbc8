/*
 * Runs the engine's shape document processor on a ShapeDocument for an engine object, optionally
 * reporting progress to an IProgress. process rejects a null target or document, passes both to
 * Library.checkEngine, resolves their native references and fills a ProcessParameters block before
 * invoking function PROCESS of interface IFACE. When a listener is given it is wrapped in a
 * voNotifyProgressFunc whose native address goes into the block. That wrapper is destroyed once
 * the call returns or throws.
 */
package com.zensatro.myscript.internal.shape;

import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.IProgress;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.voNotifyProgressFunc;
import com.zensatro.myscript.shape.ShapeDocument;

public final class IShapeDocumentProcessorInvoker {

	private static final int IFACE = VO_SHAPE_I.VO_IShapeDocumentProcessor.getValue();

	private static final int PROCESS = 0;

	public final void process(EngineObject target, ShapeDocument document, IProgress progress) {
		if (target == null) {
			throw new NullPointerException("invalid target: null is not allowed");
		}
		if (document == null) {
			throw new NullPointerException("invalid document: null is not allowed");
		}
		// Library.checkEngine runs on target and document before any native reference is read.
		Library.checkEngine(target, document);
		/* Get interface and function addresses. */
		final long engine = target.getEngine().getNativeReference();
		final long object = target.getNativeReference();
		final long document$ = document.getNativeReference();
		final long iface = Library.getInterface(engine, object, IFACE);
		/* Put parameters. */
		final IShapeDocumentProcessorInvoker$ProcessParameters parameters = new IShapeDocumentProcessorInvoker$ProcessParameters();
		parameters.engine.set(engine);
		parameters.target.set(object);
		parameters.document.set(document$);
		// With a null progress no wrapper is made, and the progress and param slots are left as a
		// new parameter block holds them.
		final voNotifyProgressFunc progress$ = progress == null ? null : new voNotifyProgressFunc(progress);
		if (progress$ != null) {
			// initialize() runs before getAddress() is read, so the address passed is that of the
			// set-up callback; the user parameter is 0L.
			progress$.initialize();
			parameters.progress.set(progress$.getAddress());
			parameters.param.set(0L);
		}
		/* Invoke method. */
		if (progress$ != null) {
			final boolean result;
			try {
				result = Library.invokeBooleanInterfaceFunction(engine, iface, PROCESS, parameters);
			} finally {
				// Destroyed right after the call and before error handling, so the callback is
				// released even when the call fails or throws.
				progress$.destroy();
			}
			if (!result) {
				Library.getError(engine);
			}
		} else if (!Library.invokeBooleanInterfaceFunction(engine, iface, PROCESS, parameters)) {
			Library.getError(engine);
		}
	}

}
