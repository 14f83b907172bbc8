/*
 * Exposes three native group queries, the type code, the element count and the element at an
 * index, all through the same steps: null-check the target, resolve the group interface from the
 * engine and target handles, fill a per-call parameter list and invoke a function slot. Failure is
 * signalled by a sentinel, minus one for the two int queries and a zero handle for getElementAt,
 * and is followed by Library.getError. Element handles come back wrapped as Java objects by
 * EngineObjectFactory.
 */
package com.evtatec.internal.analyzer;

import com.evtatec.analyzer.AnalyzerElement;
import com.evtatec.engine.Engine;
import com.evtatec.engine.EngineObject;
import com.evtatec.internal.engine.EngineObjectFactory;
import com.evtatec.internal.engine.Library;

public final class IAnalyzerGroupInvoker
{
  public final int getType(EngineObject target) {
    if (target == null) {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    long engineRef = target.getEngine().getNativeReference();
    long targetRef = target.getNativeReference();
    long interfaceRef = Library.getInterface(engineRef, targetRef, IFACE);
    IAnalyzerGroupInvokerGetTypeParameters parameterList = new IAnalyzerGroupInvokerGetTypeParameters();
    parameterList.engine.set(engineRef);
    parameterList.target.set(targetRef);
    int result = Library.invokeIntInterfaceFunction(engineRef, interfaceRef, GET_TYPE, parameterList);
    // Minus one marks failure; any other value, zero included, is returned as the type code.
    if (result == -1) {
      Library.getError(engineRef);
    }
    return result;
  }
  
  public final int getElementCount(EngineObject target) {
    if (target == null) {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    long engineRef = target.getEngine().getNativeReference();
    long targetRef = target.getNativeReference();
    long interfaceRef = Library.getInterface(engineRef, targetRef, IFACE);
    IAnalyzerGroupInvokerGetElementCountParameters parameterList = new IAnalyzerGroupInvokerGetElementCountParameters();
    parameterList.engine.set(engineRef);
    parameterList.target.set(targetRef);
    int result = Library.invokeIntInterfaceFunction(engineRef, interfaceRef, GET_ELEMENT_COUNT, parameterList);
    // As with getType, minus one is the failure sentinel, so zero is a valid count for an empty
    // group.
    if (result == -1) {
      Library.getError(engineRef);
    }
    return result;
  }
  
  public final AnalyzerElement getElementAt(EngineObject target, int index) {
    if (target == null) {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    // Negative indexes are rejected because the index travels as an unsigned 32-bit value, where
    // for example -1 would read as 4294967295.
    if (index < 0) {
      throw new IndexOutOfBoundsException("invalid index: must be >= 0");
    }
    Engine engine = target.getEngine();
    long engineRef = engine.getNativeReference();
    long targetRef = target.getNativeReference();
    long interfaceRef = Library.getInterface(engineRef, targetRef, IFACE);
    IAnalyzerGroupInvokerGetElementAtParameters parameterList = new IAnalyzerGroupInvokerGetElementAtParameters();
    parameterList.engine.set(engineRef);
    parameterList.target.set(targetRef);
    parameterList.index.set(index);
    long newHandle = Library.invokePointerInterfaceFunction(engineRef, interfaceRef, GET_ELEMENT_AT, parameterList);
    // A zero handle means the native lookup found no element or failed.
    if (newHandle == 0L) {
      Library.getError(engineRef);
    }
    assert (VO_ANALYZER_T.VO_AnalyzerElement.getValue() != Library.getType(engineRef, newHandle));
    // The handle's runtime type from Library.getType selects which class the factory builds, and
    // the cast assumes it is an AnalyzerElement.
    return (AnalyzerElement)EngineObjectFactory.create(engine, Library.getType(engineRef, newHandle), newHandle);
  }
  
  private static final int IFACE = VO_ANALYZER_I.VO_IAnalyzerGroup.getValue();
  private static final int GET_TYPE = 0;
  private static final int GET_ELEMENT_COUNT = 1;
  private static final int GET_ELEMENT_AT = 2;
}
