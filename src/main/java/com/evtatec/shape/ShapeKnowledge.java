/*
 * Read-only view of a native knowledge object that lists its models by index. Both calls go
 * through one invoker shared by all instances. Instances can only be created inside this package,
 * from an existing handle. getModelAt passes its index through without a range check, so callers
 * should keep it below getModelCount.
 */
package com.evtatec.shape;

import com.evtatec.engine.Engine;
import com.evtatec.engine.EngineObject;
import com.evtatec.internal.shape.IShapeKnowledgeInvoker;

public final class ShapeKnowledge extends EngineObject {

  ////////////////////////////////////////////////////////////////
  // Constructors
  ////////////////////////////////////////////////////////////////

  ShapeKnowledge(final Engine engine, final long nativeReference) {
    super(engine, nativeReference);
  }

  ////////////////////////////////////////////////////////////////
  // Public methods
  ////////////////////////////////////////////////////////////////

  public final ShapeModel getModelAt(final int index) {
    return iShapeKnowledgeInvoker.getModelAt(this, index);
  }

  public final int getModelCount() {
    return iShapeKnowledgeInvoker.getModelCount(this);
  }

  ////////////////////////////////////////////////////////////////
  // Private members
  ////////////////////////////////////////////////////////////////

  private static final IShapeKnowledgeInvoker iShapeKnowledgeInvoker;

  static {
    // Created once when the class loads and shared by every instance.
    iShapeKnowledgeInvoker = new IShapeKnowledgeInvoker();
  }
}
