/*
 * Calls the native segment-iterator interface of an engine object, extending IIteratorInvoker with
 * segment queries: the segment's candidates, its input range, its resemblance score and the index
 * of its selected candidate. Every method checks the target for null, resolves the interface with
 * Library.getInterface, fills a parameter block with engine and target references and invokes the
 * function picked by an index constant. Failure shows as a sentinel return (zero handle, false, a
 * negative score or -1), after which Library.getError is called on the engine.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.hwr.CandidateIterator;
import com.zensatro.myscript.internal.engine.EngineObjectFactory;
import com.zensatro.myscript.internal.engine.IIteratorInvoker;
import com.zensatro.myscript.internal.engine.Library;

public final class ISegmentIteratorInvoker extends IIteratorInvoker
{
  private final static int GET_CANDIDATES;
  private final static int GET_INPUT_RANGE;
  private final static int GET_RESEMBLANCE_SCORE;
  private final static int GET_SELECTED_CANDIDATE_INDEX;

  /**
   * Wraps the returned handle as a CandidateIterator through EngineObjectFactory; the type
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
      final ISegmentIteratorInvoker$GetParameters parameters = new ISegmentIteratorInvoker$GetParameters();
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
   * The same parameter block and voInputRange serve both native calls: count starts at 0 with no
   * elements attached, and only after the count comes back is the sized element array attached for
   * the second call.
   */
  public final voInputRangeElement[] getInputRange(EngineObject engineObject) throws Throwable {
    if (engineObject == null) {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    else {
      final long engineRef = engineObject.getEngine().getNativeReference();
      final long targetRef = engineObject.getNativeReference();
      final long interfaceRef = Library.getInterface(engineRef, targetRef, IFACE);
      final ISegmentIteratorInvoker$GetInputRangeParameters parameters = new ISegmentIteratorInvoker$GetInputRangeParameters();
      parameters.engine.set(engineRef);
      parameters.target.set(targetRef);
      final voInputRange range = new voInputRange();
      range.count.set(0L);
      parameters.range.set(range);
      // first call only reports the element count, the second one fills the allocated elements
      if (!Library.invokeBooleanInterfaceFunction(engineRef, interfaceRef, GET_INPUT_RANGE, parameters)) {
        Library.getError(engineRef);
      }
      final long count = range.count.get();
      // The native long count is narrowed to int for the Java array; e.g. a count of 3 yields
      // elements 0 to 2, and element 0 is the start handed to the native side.
      final voInputRangeElement elements[] = voInputRangeElement.newArray((int)count);
      range.elements.set(elements[0]);
      if (!Library.invokeBooleanInterfaceFunction(engineRef, interfaceRef, GET_INPUT_RANGE, parameters)) {
        Library.getError(engineRef);
      }
      return elements;
    }
  }

  /**
   * Any score below 0.0 is treated as failure; 0.0 and above are returned as they are.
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
      final ISegmentIteratorInvoker$GetParameters parameters = new ISegmentIteratorInvoker$GetParameters();
      parameters.engine.set(engineRef);
      parameters.target.set(targetRef);
      final float score = Library.invokeFloatInterfaceFunction(engineRef, interfaceRef, GET_RESEMBLANCE_SCORE, parameters);
      if (score < 0.0F) {
        Library.getError(engineRef);
      }
      return score;
    }
  }

  /**
   * Only -1 is taken as failure; any other int, including other negatives, is returned unchanged.
   */
  public final int getSelectedCandidateIndex(EngineObject engineObject){
    if (engineObject == null) {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    else {
      final long engineRef = engineObject.getEngine().getNativeReference();
      final long targetRef = engineObject.getNativeReference();
      final long interfaceRef = Library.getInterface(engineRef, targetRef, IFACE);
      final ISegmentIteratorInvoker$GetParameters parameters = new ISegmentIteratorInvoker$GetParameters();
      parameters.engine.set(engineRef);
      parameters.target.set(targetRef);
      final int index = Library.invokeIntInterfaceFunction(engineRef, interfaceRef, GET_SELECTED_CANDIDATE_INDEX, parameters);
      if (index == -1) {
        Library.getError(engineRef);
      }
      return index;
    }
  }

  static
  {
    // The interface id comes from VO_HWR_I; this interface's function indices run from 2 for input
    // range up to 5 for candidates.
    IFACE = VO_HWR_I.VO_ISegmentIterator.getValue();
    GET_CANDIDATES = 5;
    GET_INPUT_RANGE = 2;
    GET_RESEMBLANCE_SCORE = 4;
    GET_SELECTED_CANDIDATE_INDEX = 3;
  }
}
