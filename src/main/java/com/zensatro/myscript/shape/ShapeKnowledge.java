package com.zensatro.myscript.shape;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.internal.shape.IShapeKnowledgeInvoker;

/** A class that gives access to the shape models of a shape knowledge. */
public final class ShapeKnowledge extends EngineObject
{
  
  /** Returns a model of this shape knowledge. */
  public final ShapeModel getModelAt(int i)
  {
    // The index is passed on unchecked; valid indexes are expected to run from 0 to
    // getModelCount() minus one.
    return iShapeKnowledgeInvoker.getModelAt(this, i);
  }
  
  /** Returns the number of models this shape knowledge provides. */
  public final int getModelCount()
  {
    return iShapeKnowledgeInvoker.getModelCount(this);
  }
  
  /**
   * Built only from within the package, so a knowledge is obtained from the engine side rather
   * than created.
   */
  ShapeKnowledge(Engine parent, long ref)
  {
    super(parent, ref);
  }
  
  private static final IShapeKnowledgeInvoker iShapeKnowledgeInvoker = new IShapeKnowledgeInvoker();
  
}
