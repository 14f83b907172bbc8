/*
 * Exposes a native history object that supports undoing and redoing the last stroke. create asks
 * Library for a new native object under the engine. canUndo, canRedo, undoLastStroke and
 * redoLastStroke go through one invoker shared by all instances, with undo and redo also passing
 * on the recognizer and beautifier. The undo stack depth is a native property that is read,
 * written or reset directly through Library.
 */
package com.evtatec.shape;

import com.evtatec.engine.Engine;
import com.evtatec.engine.EngineObject;
import com.evtatec.internal.engine.Library;
import com.evtatec.internal.engine.Pointer;
import com.evtatec.internal.engine.UInt32;
import com.evtatec.internal.shape.IShapeHistoryManagerInvoker;
import com.evtatec.internal.shape.VO_SHAPE_HISTORY_MANAGER_PROP;
import com.evtatec.internal.shape.VO_SHAPE_T;

public final class ShapeHistoryManager extends EngineObject {

  ////////////////////////////////////////////////////////////////
  // Public class methods
  ////////////////////////////////////////////////////////////////

  public static final ShapeHistoryManager create(final Engine engine) {
    if (engine == null) {
      throw new NullPointerException("invalid parent engine: null is not allowed");
    }
    // Uses the two-argument createObject, so no initial data is passed, unlike the primitive
    // shapes.
    return new ShapeHistoryManager(engine, Library.createObject(engine.getNativeReference(), VO_SHAPE_T.VO_ShapeHistoryManager.getValue()));
  }

  ////////////////////////////////////////////////////////////////
  // Constructors
  ////////////////////////////////////////////////////////////////

  ShapeHistoryManager(final Engine engine, final long nativeReference) {
    super(engine, nativeReference);
  }

  ////////////////////////////////////////////////////////////////
  // Public methods
  ////////////////////////////////////////////////////////////////

  public final boolean canRedo() {
    return iShapeHistoryManagerInvoker.canRedo(this);
  }

  public final boolean canUndo() {
    return iShapeHistoryManagerInvoker.canUndo(this);
  }

  public final int getUndoStackDepth() {
    // The native value is read into an unsigned 32-bit holder and then cast to int for the caller.
    final UInt32 value = new UInt32();
    Library.getProperty(getEngine().getNativeReference(), getNativeReference(), VO_SHAPE_HISTORY_MANAGER_PROP.VO_SHAPE_HISTORY_MANAGER_UNDO_STACK_DEPTH.getValue(), new Pointer(value));
    return (int)value.get();
  }

  public final void redoLastStroke(final ShapeRecognizer recognizer, final ShapeBeautifier beautifier) {
    iShapeHistoryManagerInvoker.redoLastStroke(this, recognizer, beautifier);
  }

  public final void resetUndoStackDepth() {
    // Writing Pointer.NULL instead of a value is how this reset differs from setUndoStackDepth.
    Library.setProperty(getEngine().getNativeReference(), getNativeReference(), VO_SHAPE_HISTORY_MANAGER_PROP.VO_SHAPE_HISTORY_MANAGER_UNDO_STACK_DEPTH.getValue(), Pointer.NULL);
  }

  public final void setUndoStackDepth(final int value) {
    // Only negative depths are rejected; zero is accepted and passed through.
    if (value < 0x0000L) {
      throw new IllegalArgumentException("invalid depth: must be >= 0");
    }
    final UInt32 ref = new UInt32();
    ref.set(value);
    Library.setProperty(getEngine().getNativeReference(), getNativeReference(), VO_SHAPE_HISTORY_MANAGER_PROP.VO_SHAPE_HISTORY_MANAGER_UNDO_STACK_DEPTH.getValue(), new Pointer(ref));
  }

  public final void undoLastStroke(final ShapeRecognizer recognizer, final ShapeBeautifier beautifier) {
    iShapeHistoryManagerInvoker.undoLastStroke(this, recognizer, beautifier);
  }

  ////////////////////////////////////////////////////////////////
  // Private members
  ////////////////////////////////////////////////////////////////

  private static final IShapeHistoryManagerInvoker iShapeHistoryManagerInvoker;

  static {
    // Built once when the class loads and shared by every instance.
    iShapeHistoryManagerInvoker = new IShapeHistoryManagerInvoker();
  }
}
