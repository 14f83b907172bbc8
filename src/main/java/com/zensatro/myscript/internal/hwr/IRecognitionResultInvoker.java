/*
 * Calls the native recognition-result interface of an engine object to obtain its candidate list
 * as a CandidateIterator or its resemblance score. Both methods resolve the interface with
 * Library.getInterface, fill the same two-slot parameter block with engine and target references,
 * and invoke the function picked by an index constant. A zero handle or a negative score marks
 * failure and leads to Library.getError on the engine.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.hwr.CandidateIterator;
import com.zensatro.myscript.internal.engine.EngineObjectFactory;
import com.zensatro.myscript.internal.engine.Library;

public final class IRecognitionResultInvoker
{
  private final static int GET_CANDIDATES;
  private final static int GET_RESEMBLANCE_SCORE;

  /**
   * Wraps the returned native handle as a CandidateIterator through EngineObjectFactory; the type
   * assertion runs only when assertions are enabled.
   */
  public final CandidateIterator getCandidates(EngineObject engineObject)
  {
    if (engineObject == null) {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    else {
      final Engine engine = engineObject.getEngine();
      final long engineRef = engine.getNativeReference();
      final long targetRef = engineObject.getNativeReference();
      final long interfaceRef = Library.getInterface(engineRef, targetRef, IFACE);
      final IRecognitionResultInvoker$GetParameters parameters = new IRecognitionResultInvoker$GetParameters();
      parameters.engine.set(engineRef);
      parameters.target.set(targetRef);
      final long result = Library.invokePointerInterfaceFunction(engineRef, interfaceRef, GET_CANDIDATES, parameters);
      if (result == 0L) {
        Library.getError(engineRef);
      }
      assert VO_HWR_T.VO_CandidateIterator.getValue() == Library.getType(engineRef, result);
      return (CandidateIterator) EngineObjectFactory.create(engine, VO_HWR_T.VO_CandidateIterator.getValue(), result);
    }
  }

  private final static int IFACE;
  /**
   * Returns the native float unchanged; any value below 0.0, e.g. -1.0, is treated as an error
   * marker, while 0.0 itself counts as a valid score.
   */
  public final float getResemblanceScore(EngineObject engineObject)
  {
    if (engineObject == null) {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    else {
      final long engineRef = engineObject.getEngine().getNativeReference();
      final long targetRef = engineObject.getNativeReference();
      final long interfaceRef = Library.getInterface(engineRef, targetRef, IFACE);
      final IRecognitionResultInvoker$GetParameters parameters = new IRecognitionResultInvoker$GetParameters();
      parameters.engine.set(engineRef);
      parameters.target.set(targetRef);
      final float score = Library.invokeFloatInterfaceFunction(engineRef, interfaceRef, GET_RESEMBLANCE_SCORE, parameters);
      if (score < 0.0F) {
        Library.getError(engineRef);
      }
      return score;
    }
  }

  static
  {
    IFACE = VO_HWR_I.VO_IRecognitionResult.getValue();
    GET_CANDIDATES = 1;
    GET_RESEMBLANCE_SCORE = 0;
  }
}
