package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.hwr.VO_HWR_T;

/**
 * <p>Structured input recognizer.</p>
 * 
 */
public final class StructuredInputRecognizer
  extends Recognizer
{
  
  StructuredInputRecognizer(Engine engine, long nativeReference) {
    super(engine, nativeReference);
  }
  
  /**
   * <p>Creates a new structured input recognizer.</p>
   *
   * @param engine the parent engine.
   * @return a new structured input recognizer.
   */
  public static final StructuredInputRecognizer create(Engine engine) {
    if (engine == null) {
      throw new NullPointerException("invalid parent engine: null is not allowed");
    }
    
    // The native object is created first and wrapped; the engine must be non-null because its
    // native reference is read here.
    return new StructuredInputRecognizer(engine, Library.createObject(engine.getNativeReference(), VO_HWR_T.VO_StructuredInputRecognizer.getValue()));
  }

}
