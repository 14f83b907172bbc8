/*
 * Reads erased ink ranges from the native scratch-out interface of a target object. Both methods
 * reject bad arguments, resolve the engine, target and interface handles, fill their own parameter
 * list and call one numbered interface function through Library. When the result signals failure
 * (false or -1), Library.getError is called with the engine handle.
 */
package com.evtatec.internal.shape;

import com.evtatec.engine.EngineObject;
import com.evtatec.internal.engine.Library;

public final class IShapeScratchOutInvoker {

  private static final int IFACE = VO_SHAPE_I.VO_IShapeScratchOut.getValue();

  /**
   * Slot numbers of the two functions within the scratch-out interface; each call passes one of
   * them.
   */
  private static final int GET_ERASED_INK_RANGE_COUNT = 0;
  private static final int GET_ERASED_INK_RANGE_AT = 1;

  public final voShapeInkRange getErasedInkRangeAt(final EngineObject target, final int index) {

    if (target == null) throw new NullPointerException("invalid target: null is not allowed");
    // Only negative indexes are rejected here; any upper bound is left to the native call.
    if (index < 0) throw new IndexOutOfBoundsException("invalid index: must be >= 0");

    final long engine_ref = target.getEngine().getNativeReference();
    final long target_ref = target.getNativeReference();
    final long iface_ref = Library.getInterface(engine_ref, target_ref, IFACE);

    final IShapeScratchOutGetErasedInkRangeAtParameters parameters = new IShapeScratchOutGetErasedInkRangeAtParameters();
    parameters.engine.set(engine_ref);
    parameters.target.set(target_ref);
    parameters.index.set(index);
    // A new range object is made on each call and passed as the output argument, and the same
    // object is returned, so results from separate calls never share an instance.
    final voShapeInkRange range = new voShapeInkRange();
    parameters.range.set(range);

    final boolean success = Library.invokeBooleanInterfaceFunction(engine_ref, iface_ref, GET_ERASED_INK_RANGE_AT, parameters);

    if (!success) {
      Library.getError(engine_ref);
    }

    return range;
  }

  public final int getErasedInkRangeCount(final EngineObject target) {

    if (target == null) throw new NullPointerException("invalid target: null is not allowed");

    final long engine_ref = target.getEngine().getNativeReference();
    final long target_ref = target.getNativeReference();
    final long iface_ref = Library.getInterface(engine_ref, target_ref, IFACE);

    final IShapeScratchOutGetErasedInkRangeCountParameters parameters = new IShapeScratchOutGetErasedInkRangeCountParameters();
    parameters.engine.set(engine_ref);
    parameters.target.set(target_ref);

    final int count = Library.invokeIntInterfaceFunction(engine_ref, iface_ref, GET_ERASED_INK_RANGE_COUNT, parameters);

    // -1 is the failure sentinel; 0 is a valid count and is returned without an error lookup.
    if (count == -1) {
      Library.getError(engine_ref);
    }

    return count;
  }
}
