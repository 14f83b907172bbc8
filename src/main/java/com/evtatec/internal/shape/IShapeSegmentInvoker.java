/*
 * Calls the native segment interface of a target object: it counts and reads ink ranges and
 * candidates, reports the selected candidate's index and changes the selection. Each method
 * rejects null or negative arguments, resolves the engine, target and interface handles, fills a
 * parameter list, invokes one numbered function through Library, and calls Library.getError when
 * the result is a failure sentinel. Three parameter classes are reused: the two-handle list serves
 * the two counts and the selected-index query, the indexed list serves getCandidateAt and
 * selectCandidateAt, and a list with an output range serves getInkRangeAt.
 */
package com.evtatec.internal.shape;

import com.evtatec.engine.Engine;
import com.evtatec.engine.EngineObject;
import com.evtatec.internal.engine.EngineObjectFactory;
import com.evtatec.internal.engine.Library;
import com.evtatec.shape.ShapeCandidate;

public final class IShapeSegmentInvoker {

  /**
   * Interface id that Library.getInterface uses to find the segment interface on a target.
   */
  private static final int IFACE = VO_SHAPE_I.VO_IShapeSegment.getValue();

  /**
   * Slot numbers of the six segment functions; each method passes exactly one of them.
   */
  private static final int GET_INK_RANGE_COUNT = 0;
  private static final int GET_INK_RANGE_AT = 1;
  private static final int GET_CANDIDATE_COUNT = 2;
  private static final int GET_CANDIDATE_AT = 3;
  private static final int GET_SELECTED_CANDIDATE_INDEX = 4;
  private static final int SELECT_CANDIDATE_AT = 5;

  /**
   * Returns the candidate at a zero-based position; only negative indexes are rejected in Java.
   */
  public final ShapeCandidate getCandidateAt(final EngineObject target, final int index) {

    if (target == null) throw new NullPointerException("invalid target: null is not allowed");
    if (index < 0) throw new IndexOutOfBoundsException("invalid index: must be >= 0");

    // The Engine object is kept because EngineObjectFactory.create needs it as well as the raw
    // handle.
    final Engine engine = target.getEngine();
    final long engine_ref = engine.getNativeReference();
    final long target_ref = target.getNativeReference();
    final long iface_ref = Library.getInterface(engine_ref, target_ref, IFACE);

    final IShapeSegmentGetCandidateSelectCandidateAtParameters parameters = new IShapeSegmentGetCandidateSelectCandidateAtParameters();
    parameters.engine.set(engine_ref);
    parameters.target.set(target_ref);
    parameters.index.set(index);

    // The result is a native handle to the candidate, and 0L marks failure.
    final long ref = Library.invokePointerInterfaceFunction(engine_ref, iface_ref, GET_CANDIDATE_AT, parameters);

    if (ref == 0L) {
      Library.getError(engine_ref);
    }

    // The type id is read from the native object, so the factory builds whatever concrete type it
    // maps that id to; the cast then requires that type to be a ShapeCandidate.
    return (ShapeCandidate)EngineObjectFactory.create(
      engine,
      Library.getType(engine_ref, ref),
      ref
    );
  }

  public final int getCandidateCount(final EngineObject target) {

    if (target == null) throw new NullPointerException("invalid target: null is not allowed");

    final long engine_ref = target.getEngine().getNativeReference();
    final long target_ref = target.getNativeReference();
    final long iface_ref = Library.getInterface(engine_ref, target_ref, IFACE);

    // Only the two handles are needed here, so the shared two-handle list is used.
    final IShapeSegmentGetParameters parameters = new IShapeSegmentGetParameters();
    parameters.engine.set(engine_ref);
    parameters.target.set(target_ref);

    final int count = Library.invokeIntInterfaceFunction(engine_ref, iface_ref, GET_CANDIDATE_COUNT, parameters);

    if (count == -1) {
      Library.getError(engine_ref);
    }

    return count;
  }

  public final voShapeInkRange getInkRangeAt(final EngineObject target, final int index) {

    if (target == null) throw new NullPointerException("invalid target: null is not allowed");
    if (index < 0) throw new IndexOutOfBoundsException("invalid index: must be >= 0");

    final long engine_ref = target.getEngine().getNativeReference();
    final long target_ref = target.getNativeReference();
    final long iface_ref = Library.getInterface(engine_ref, target_ref, IFACE);

    final IShapeSegmentGetInkRangeAtParameters parameters = new IShapeSegmentGetInkRangeAtParameters();
    parameters.engine.set(engine_ref);
    parameters.target.set(target_ref);
    parameters.index.set(index);
    // Output buffer for the native call; this same object is returned to the caller.
    final voShapeInkRange range = new voShapeInkRange();
    parameters.range.set(range);

    final boolean success = Library.invokeBooleanInterfaceFunction(engine_ref, iface_ref, GET_INK_RANGE_AT, parameters);

    if (!success) {
      Library.getError(engine_ref);
    }

    return range;
  }

  public final int getInkRangeCount(final EngineObject target) {

    if (target == null) throw new NullPointerException("invalid target: null is not allowed");

    final long engine_ref = target.getEngine().getNativeReference();
    final long target_ref = target.getNativeReference();
    final long iface_ref = Library.getInterface(engine_ref, target_ref, IFACE);

    final IShapeSegmentGetParameters parameters = new IShapeSegmentGetParameters();
    parameters.engine.set(engine_ref);
    parameters.target.set(target_ref);

    // -1 is the failure sentinel, so 0 ranges is a normal result.
    final int count = Library.invokeIntInterfaceFunction(engine_ref, iface_ref, GET_INK_RANGE_COUNT, parameters);

    if (count == -1) {
      Library.getError(engine_ref);
    }

    return count;
  }

  public final int getSelectedCandidateIndex(final EngineObject target) {

    if (target == null) throw new NullPointerException("invalid target: null is not allowed");

    final long engine_ref = target.getEngine().getNativeReference();
    final long target_ref = target.getNativeReference();
    final long iface_ref = Library.getInterface(engine_ref, target_ref, IFACE);

    final IShapeSegmentGetParameters parameters = new IShapeSegmentGetParameters();
    parameters.engine.set(engine_ref);
    parameters.target.set(target_ref);

    final int index = Library.invokeIntInterfaceFunction(engine_ref, iface_ref, GET_SELECTED_CANDIDATE_INDEX, parameters);

    // -1 signals failure, so a valid selected index is 0 or more.
    if (index == -1) {
      Library.getError(engine_ref);
    }

    return index;
  }

  /**
   * Changes which candidate the segment reports as selected, reusing the same indexed parameter
   * class as getCandidateAt.
   */
  public final void selectCandidateAt(final EngineObject target, final int index) {

    if (target == null) throw new NullPointerException("invalid target: null is not allowed");
    // An index above the candidate count is not caught here; it reaches the native call, and a
    // false result there leads to Library.getError.
    if (index < 0) throw new IndexOutOfBoundsException("invalid index: must be >= 0");

    final long engine_ref = target.getEngine().getNativeReference();
    final long target_ref = target.getNativeReference();
    final long iface_ref = Library.getInterface(engine_ref, target_ref, IFACE);

    final IShapeSegmentGetCandidateSelectCandidateAtParameters parameters = new IShapeSegmentGetCandidateSelectCandidateAtParameters();
    parameters.engine.set(engine_ref);
    parameters.target.set(target_ref);
    parameters.index.set(index);

    final boolean success = Library.invokeBooleanInterfaceFunction(engine_ref, iface_ref, SELECT_CANDIDATE_AT, parameters);

    if (!success) {
      Library.getError(engine_ref);
    }
  }
}
