/*
 * Wraps the native shape history-manager interface so callers can ask whether undo or redo is
 * possible and can undo or redo the last stroke on a target. Each method validates its arguments,
 * resolves the engine and target handles, looks up the interface with Library.getInterface, fills
 * a ParameterList subclass and invokes one function by index. No state is kept between calls, so
 * the methods can be used in any order; failures reported by a native call are passed to
 * Library.getError with the engine handle.
 */
package com.evtatec.internal.shape;

import com.evtatec.engine.EngineObject;
import com.evtatec.internal.engine.Library;
import com.evtatec.internal.engine.ParameterList;
import com.evtatec.shape.ShapeBeautifier;
import com.evtatec.shape.ShapeRecognizer;

public final class IShapeHistoryManagerInvoker
{
  /**
   * Function indices within the interface, passed as the function number to the invoke calls: the
   * two queries use 0 and 1, the stroke actions 2 and 3.
   */
  private static final int CAN_UNDO = 0;
  private static final int CAN_REDO = 1;
  private static final int UNDO_LAST_STROKE = 2;
  private static final int REDO_LAST_STROKE = 3;

  /**
   * Interface identifier computed once at class load and used for every Library.getInterface
   * lookup in this class.
   */
  private static final int IFACE = VO_SHAPE_I.VO_IShapeHistoryManager.getValue();

  /**
   * Java initializes these fields in declaration order, so the engine slot is always constructed
   * against this list before the target slot.
   */
  static final class CanUndoRedoParameters extends ParameterList
  {
    final OpaquePointer engine = new OpaquePointer(this);
    final OpaquePointer target = new OpaquePointer(this);
  }

  /**
   * Keeps the engine and target slots first, as in the query parameters, then adds recognizer and
   * beautifier.
   */
  static final class UndoRedoLastStrokeParameters extends ParameterList
  {
    final OpaquePointer engine = new OpaquePointer(this);
    final OpaquePointer target = new OpaquePointer(this);
    final OpaquePointer recognizer = new OpaquePointer(this);
    final OpaquePointer beautifier = new OpaquePointer(this);
  }

  public final boolean canUndo(EngineObject target)
  {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");

    final long engine = target.getEngine().getNativeReference();
    final long targetRef = target.getNativeReference();
    final long iface = Library.getInterface(engine, targetRef, IFACE);

    CanUndoRedoParameters parameters = new CanUndoRedoParameters();
    parameters.engine.set(engine);
    parameters.target.set(targetRef);

    // A result of -1 is treated as failure and handed to Library.getError; every value other than
    // 1, including -1 if getError returns, yields false.
    final int ret = Library.invokeIntInterfaceFunction(engine, iface, CAN_UNDO, parameters);
    if (ret == -1) {
      Library.getError(engine);
    }

    return ret == 1;
  }

  public final boolean canRedo(EngineObject target)
  {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");

    final long engine = target.getEngine().getNativeReference();
    final long targetRef = target.getNativeReference();
    final long iface = Library.getInterface(engine, targetRef, IFACE);

    CanUndoRedoParameters parameters = new CanUndoRedoParameters();
    parameters.engine.set(engine);
    parameters.target.set(targetRef);

    // Same flow as canUndo, differing only in the CAN_REDO index.
    final int ret = Library.invokeIntInterfaceFunction(engine, iface, CAN_REDO, parameters);
    if (ret == -1) {
      Library.getError(engine);
    }

    return ret == 1;
  }

  public final void undoLastStroke(EngineObject target, ShapeRecognizer recognizer, ShapeBeautifier beautifier)
  {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    if (recognizer == null)
      throw new NullPointerException("invalid recognizer: null is not allowed");

    // The recognizer is required but the beautifier is optional, and each helper that is supplied
    // is checked against the target with Library.checkEngine before any native reference is read.
    Library.checkEngine(target, recognizer);
    if (beautifier != null) {
      Library.checkEngine(target, beautifier);
    }

    final long engine = target.getEngine().getNativeReference();
    final long targetRef = target.getNativeReference();
    final long recognizerRef = recognizer.getNativeReference();
    // A missing beautifier is sent as the zero handle 0L, so the native function receives all four
    // slots in every case.
    final long beautifierRef = beautifier != null ? beautifier.getNativeReference() : 0L;
    final long iface = Library.getInterface(engine, targetRef, IFACE);

    UndoRedoLastStrokeParameters parameters = new UndoRedoLastStrokeParameters();
    parameters.engine.set(engine);
    parameters.target.set(targetRef);
    parameters.recognizer.set(recognizerRef);
    parameters.beautifier.set(beautifierRef);

    // A false result goes to Library.getError; the method returns nothing either way.
    final boolean ret = Library.invokeBooleanInterfaceFunction(engine, iface, UNDO_LAST_STROKE, parameters);
    if (!ret) {
      Library.getError(engine);
    }
  }

  public final void redoLastStroke(EngineObject target, ShapeRecognizer recognizer, ShapeBeautifier beautifier)
  {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    if (recognizer == null)
      throw new NullPointerException("invalid recognizer: null is not allowed");

    // Same checks and argument packing as undoLastStroke; only the REDO_LAST_STROKE index differs.
    Library.checkEngine(target, recognizer);
    if (beautifier != null) {
      Library.checkEngine(target, beautifier);
    }

    final long engine = target.getEngine().getNativeReference();
    final long targetRef = target.getNativeReference();
    final long recognizerRef = recognizer.getNativeReference();
    final long beautifierRef = beautifier != null ? beautifier.getNativeReference() : 0L;
    final long iface = Library.getInterface(engine, targetRef, IFACE);

    UndoRedoLastStrokeParameters parameters = new UndoRedoLastStrokeParameters();
    parameters.engine.set(engine);
    parameters.target.set(targetRef);
    parameters.recognizer.set(recognizerRef);
    parameters.beautifier.set(beautifierRef);

    final boolean ret = Library.invokeBooleanInterfaceFunction(engine, iface, REDO_LAST_STROKE, parameters);
    if (!ret) {
      Library.getError(engine);
    }
  }
}
