package com.zensatro.myscript.shape;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.Pointer;
import com.zensatro.myscript.internal.engine.UInt32;
import com.zensatro.myscript.internal.shape.IShapeHistoryManagerInvoker;
import com.zensatro.myscript.internal.shape.VO_SHAPE_HISTORY_MANAGER_PROP;
import com.zensatro.myscript.internal.shape.VO_SHAPE_T;

/** A class that defines a manager to handle the shapes undo and redo stack. This manager gives access to the stack depth and allows to undo and redo the last strokes. */
public final class ShapeHistoryManager extends EngineObject
{
  
  /** Constructs an history manager using the provided parent engine. */
  public static final ShapeHistoryManager create(Engine parent)
  {
    if (parent == null)
      throw new NullPointerException("invalid parent engine: null is not allowed");
    // The history manager is created with no initial data, only the engine's reference and the
    // type code.
    return new ShapeHistoryManager(parent, Library.createObject(parent.getNativeReference(),
                                                                VO_SHAPE_T.VO_ShapeHistoryManager.getValue()));
  }
  
  /** Tests if a redo is possible. */
  public final boolean canRedo()
  {
    return iShapeHistoryManagerInvoker.canRedo(this);
  }
  
  /** Tests if an undo is possible. */
  public final boolean canUndo()
  {
    return iShapeHistoryManagerInvoker.canUndo(this);
  }
  
  /** Returns the maximum undo stack depth. */
  public final int getUndoStackDepth()
  {
    UInt32 data = new UInt32();
    // The depth is read into an unsigned 32-bit holder and then cast to int; a stored value above
    // Integer.MAX_VALUE comes back negative.
    Library.getProperty(getEngine().getNativeReference(), getNativeReference(),
                        VO_SHAPE_HISTORY_MANAGER_PROP.VO_SHAPE_HISTORY_MANAGER_UNDO_STACK_DEPTH.getValue(),
                        new Pointer(data));
    return (int)data.get();
  }
  
  /** Redoes the last stroke and updates the recognizer/beautifier internal model.
    * 
    * @param recognizer a shape recognizer
    * @param beautifier a shape beautifier.*/
  public final void redoLastStroke(ShapeRecognizer recognizer, ShapeBeautifier beautifier)
  {
    // The recognizer and beautifier are passed on unchecked; whether null is accepted depends on
    // the invoker.
    iShapeHistoryManagerInvoker.redoLastStroke(this, recognizer, beautifier);
  }
  
  /** Resets the default undo stack depth of the history manager. */
  public final void resetUndoStackDepth()
  {
    // Passing Pointer.NULL for the value restores the engine's default depth instead of setting
    // one.
    Library.setProperty(getEngine().getNativeReference(), getNativeReference(),
                        VO_SHAPE_HISTORY_MANAGER_PROP.VO_SHAPE_HISTORY_MANAGER_UNDO_STACK_DEPTH.getValue(),
                        Pointer.NULL);
  }
  
  /** Sets the maximum undo stack depth. The undo stack depth must be >= 0.
    * 
    * @param depth Size of undo stack.*/
  public final void setUndoStackDepth(int depth)
  {
    // The check keeps a negative int from being written into the unsigned holder, where it would
    // turn into a very large depth.
    if (depth < 0)
      throw new IllegalArgumentException("invalid depth: must be >= 0");
    UInt32 data = new UInt32();
    data.set(depth);
    Library.setProperty(getEngine().getNativeReference(), getNativeReference(),
                        VO_SHAPE_HISTORY_MANAGER_PROP.VO_SHAPE_HISTORY_MANAGER_UNDO_STACK_DEPTH.getValue(),
                        new Pointer(data));
  }
  
  /** Undoes the last stroke and updates the recognizer/beautifier internal model.
    * 
    * @param recognizer a shape recognizer
    * @param beautifier a shape beautifier.*/
  public final void undoLastStroke(ShapeRecognizer recognizer, ShapeBeautifier beautifier)
  {
    iShapeHistoryManagerInvoker.undoLastStroke(this, recognizer, beautifier);
  }
  
  ShapeHistoryManager(Engine parent, long ref)
  {
    super(parent, ref);
  }
  
  private static final IShapeHistoryManagerInvoker iShapeHistoryManagerInvoker = new IShapeHistoryManagerInvoker();
  
}
