package com.zensatro.myscript.shape;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.internal.shape.ServiceInitializer;

/** A shape primitive is the shape object reflecting shape structure. It is the base class of the concrete primitives such as line, decorated line and elliptic arc. */
public abstract class ShapePrimitive extends EngineObject
{
  
  /**
   * Package-private, so only the concrete primitives in this package can extend this class.
   */
  ShapePrimitive(Engine parent, long ref)
  {
    super(parent, ref);
  }
  
  /**
   * The shape services are set up when the first primitive class loads, before any subclass
   * invoker is used.
   */
  static
  {
    ServiceInitializer.initialize();
  }
  
}
