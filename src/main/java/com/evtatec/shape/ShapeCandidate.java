package com.evtatec.shape;

import com.evtatec.engine.Engine;
import com.evtatec.engine.EngineObject;

/**
 * This class represents shape candidates.
 *
 * @see ShapeRecognizer
 *
 */
public abstract class ShapeCandidate extends EngineObject
{
  /**
   * Package-private, so only subclasses in this package can wrap a native candidate handle.
   */
  ShapeCandidate(Engine engine, long nativeReference)
  {
    super(engine, nativeReference);
  }
} // ShapeCandidate
