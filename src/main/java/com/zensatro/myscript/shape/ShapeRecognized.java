package com.zensatro.myscript.shape;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.internal.shape.IShapeRecognizedInvoker;

/** A candidate that represents a recognized shape. */
public final class ShapeRecognized extends ShapeCandidate
{
  
  /** Returns the shape model of this recognized shape. */
  public final ShapeModel getModel()
  {
    return iShapeRecognizedInvoker.getModel(this);
  }
  
  /** Returns the normalized recognition score of this recognized shape. */
  public final float getNormalizedRecognitionScore()
  {
    // Two separate scores come from the engine, the normalized recognition score here and the
    // resemblance score below; neither is clamped to a range.
    return iShapeRecognizedInvoker.getNormalizedRecognitionScore(this);
  }
  
  /** Returns the primitive associated to this recognized shape. */
  public final ShapePrimitive getPrimitiveAt(int index)
  {
    // The index is passed on unchecked; valid indexes run from 0 to getPrimitiveCount() minus one.
    return iShapeRecognizedInvoker.getPrimitiveAt(this, index);
  }
  
  /** Returns the number of primitives associated to this recognized shape. */
  public final int getPrimitiveCount()
  {
    return iShapeRecognizedInvoker.getPrimitiveCount(this);
  }
  
  /** Returns the resemblance score of this recognized shape. */
  public final float getResemblanceScore()
  {
    return iShapeRecognizedInvoker.getResemblanceScore(this);
  }
  
  ShapeRecognized(Engine parent, long ref)
  {
    super(parent, ref);
  }
  
  private static final IShapeRecognizedInvoker iShapeRecognizedInvoker = new IShapeRecognizedInvoker();
  
}
