/*
 * Queries and steps the stroke history of an engine object through the engine's shape history
 * manager interface. Each method rejects a null target, resolves the engine and object native
 * references, looks up interface IFACE and fills a new parameter block before invoking one
 * function index. canUndo and canRedo use an int call with three outcomes, while undoLastStroke
 * and redoLastStroke use a boolean call and also pass a required recognizer and an optional
 * beautifier. No state is kept between calls.
 */
package com.zensatro.myscript.internal.shape;

import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.shape.ShapeBeautifier;
import com.zensatro.myscript.shape.ShapeRecognizer;

public final class IShapeHistoryManagerInvoker {

	private static final int IFACE = VO_SHAPE_I.VO_IShapeHistoryManager.getValue();

	/**
	 * Function indices within IFACE: 0 and 1 are the int-returning queries, 2 and 3 the
	 * boolean-returning stroke operations.
	 */
	private static final int CAN_UNDO = 0;

	private static final int CAN_REDO = 1;

	private static final int UNDO_LAST_STROKE = 2;

	private static final int REDO_LAST_STROKE = 3;

	public final boolean canRedo(EngineObject target) {
		if (target == null) {
			throw new NullPointerException("invalid target: null is not allowed");
		}
		/* Get interface and function addresses. */
		final long engine = target.getEngine().getNativeReference();
		final long object = target.getNativeReference();
		final long iface = Library.getInterface(engine, object, IFACE);
		/* Put parameters. */
		final IShapeHistoryManagerInvoker$CanUndoRedoParameters parameters = new IShapeHistoryManagerInvoker$CanUndoRedoParameters();
		parameters.engine.set(engine);
		parameters.target.set(object);
		/* Invoke method. */
		final int result = Library.invokeIntInterfaceFunction(engine, iface, CAN_REDO, parameters);
		// On -1 the engine's error is fetched through Library.getError before the result is turned
		// into a boolean.
		if (result == -1) {
			Library.getError(engine);
		}
		// Only exactly 1 maps to true; for example a result of 0 gives false, and so does -1 if
		// Library.getError returns.
		return result == 1;
	}

	public final boolean canUndo(EngineObject target) {
		if (target == null) {
			throw new NullPointerException("invalid target: null is not allowed");
		}
		/* Get interface and function addresses. */
		final long engine = target.getEngine().getNativeReference();
		final long object = target.getNativeReference();
		final long iface = Library.getInterface(engine, object, IFACE);
		/* Put parameters. */
		final IShapeHistoryManagerInvoker$CanUndoRedoParameters parameters = new IShapeHistoryManagerInvoker$CanUndoRedoParameters();
		parameters.engine.set(engine);
		parameters.target.set(object);
		/* Invoke method. */
		final int result = Library.invokeIntInterfaceFunction(engine, iface, CAN_UNDO, parameters);
		if (result == -1) {
			Library.getError(engine);
		}
		return result == 1;
	}

	/**
	 * The recognizer is required and null-checked; the beautifier may be null.
	 */
	public final void redoLastStroke(EngineObject target, ShapeRecognizer recognizer, ShapeBeautifier beautifier) {
		if (target == null) {
			throw new NullPointerException("invalid target: null is not allowed");
		}
		if (recognizer == null) {
			throw new NullPointerException("invalid recognizer: null is not allowed");
		}
		// Library.checkEngine is applied to the recognizer, and to the beautifier only when one is
		// given, before native references are read.
		Library.checkEngine(target, recognizer);
		if (beautifier != null) {
			Library.checkEngine(target, beautifier);
		}
		/* Get interface and function addresses. */
		final long engine = target.getEngine().getNativeReference();
		final long object = target.getNativeReference();
		final long recognizer$ = recognizer.getNativeReference();
		// A missing beautifier is passed to the engine as the handle 0L.
		final long beautifier$ = beautifier != null ? beautifier.getNativeReference() : 0L;
		final long iface = Library.getInterface(engine, object, IFACE);
		/* Put parameters. */
		final IShapeHistoryManagerInvoker$UndoRedoLastStrokeParameters parameters = new IShapeHistoryManagerInvoker$UndoRedoLastStrokeParameters();
		parameters.engine.set(engine);
		parameters.target.set(object);
		parameters.recognizer.set(recognizer$);
		parameters.beautifier.set(beautifier$);
		/* Invoke method. */
		if (!Library.invokeBooleanInterfaceFunction(engine, iface, REDO_LAST_STROKE, parameters)) {
			Library.getError(engine);
		}
	}

	/**
	 * Same checks and parameter setup as redoLastStroke, differing only in selecting function
	 * UNDO_LAST_STROKE.
	 */
	public final void undoLastStroke(EngineObject target, ShapeRecognizer recognizer, ShapeBeautifier beautifier) {
		if (target == null) {
			throw new NullPointerException("invalid target: null is not allowed");
		}
		if (recognizer == null) {
			throw new NullPointerException("invalid recognizer: null is not allowed");
		}
		Library.checkEngine(target, recognizer);
		if (beautifier != null) {
			Library.checkEngine(target, beautifier);
		}
		/* Get interface and function addresses. */
		final long engine = target.getEngine().getNativeReference();
		final long object = target.getNativeReference();
		final long recognizer$ = recognizer.getNativeReference();
		// As in redoLastStroke, a null beautifier becomes handle 0L.
		final long beautifier$ = beautifier != null ? beautifier.getNativeReference() : 0L;
		final long iface = Library.getInterface(engine, object, IFACE);
		/* Put parameters. */
		final IShapeHistoryManagerInvoker$UndoRedoLastStrokeParameters parameters = new IShapeHistoryManagerInvoker$UndoRedoLastStrokeParameters();
		parameters.engine.set(engine);
		parameters.target.set(object);
		parameters.recognizer.set(recognizer$);
		parameters.beautifier.set(beautifier$);
		/* Invoke method. */
		if (!Library.invokeBooleanInterfaceFunction(engine, iface, UNDO_LAST_STROKE, parameters)) {
			Library.getError(engine);
		}
	}

}
