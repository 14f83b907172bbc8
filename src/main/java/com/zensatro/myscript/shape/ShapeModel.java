package com.zensatro.myscript.shape;

import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.internal.shape.IShapeModelInvoker;

/** A class that represents a shape model of a shape knowledge, and gives access to its label. */
public final class ShapeModel extends EngineObject
{
  
  /** Returns the label of this model. */
  public final String getLabel()
  {
    return iShapeModelInvoker.getLabel(this);
  }
  
  /** Returns the label of this model, encoded with the given charset. */
  public final byte[] getLabel(Charset charset)
  {
    // The byte form of the label, encoded with the caller's charset rather than returned as a Java
    // String.
    return iShapeModelInvoker.getLabel(this, charset);
  }
  
  ShapeModel(Engine parent, long ref)
  {
    super(parent, ref);
  }
  
  private static final IShapeModelInvoker iShapeModelInvoker = new IShapeModelInvoker();
  
}
