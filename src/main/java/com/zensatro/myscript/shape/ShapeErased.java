package com.zensatro.myscript.shape;

import com.zensatro.myscript.engine.Engine;

/** A candidate that represents an erased shape. */
public final class ShapeErased extends ShapeCandidate
{
  
  /**
   * This candidate adds no members; it only wraps an engine reference.
   */
  ShapeErased(Engine parent, long ref)
  {
    super(parent, ref);
  }
  
}
