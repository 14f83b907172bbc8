/*
 * Returns the shape segment behind an analyzer shape: the shape interface is resolved from the
 * engine and target handles, slot GET_SEGMENT returns a new native handle, and that handle is
 * wrapped as a ShapeSegment. A zero handle means failure and leads to Library.getError.
 */
package com.evtatec.internal.analyzer;

import com.evtatec.engine.Engine;
import com.evtatec.engine.EngineObject;
import com.evtatec.internal.engine.EngineObjectFactory;
import com.evtatec.internal.engine.Library;
import com.evtatec.internal.shape.VO_SHAPE_T;
import com.evtatec.shape.ShapeSegment;

public final class IAnalyzerShapeInvoker
{
  public final ShapeSegment getSegment(EngineObject target) {
    if (target == null) {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    Engine engine = target.getEngine();
    long engineRef = engine.getNativeReference();
    long targetRef = target.getNativeReference();
    long interfaceRef = Library.getInterface(engineRef, targetRef, IFACE);
    IAnalyzerShapeInvokerGetSegmentParameters parameterList = new IAnalyzerShapeInvokerGetSegmentParameters();
    parameterList.engine.set(engineRef);
    parameterList.target.set(targetRef);
    long newHandle = Library.invokePointerInterfaceFunction(engineRef, interfaceRef, GET_SEGMENT, parameterList);
    if (newHandle == 0L) {
      Library.getError(engineRef);
    }
    assert (VO_SHAPE_T.VO_ShapeSegment.getValue() == Library.getType(engineRef, newHandle));
    // Unlike element lookup, the type passed to the factory is fixed to ShapeSegment rather than
    // read back from the engine; the assert above checks it only when assertions are enabled.
    return (ShapeSegment)EngineObjectFactory.create(engine, VO_SHAPE_T.VO_ShapeSegment.getValue(), newHandle);
  }
  
  private static final int IFACE = VO_ANALYZER_I.VO_IAnalyzerShape.getValue();
  private static final int GET_SEGMENT = 0;
}
