/*
 * Wraps four native queries on a scratch-out object: counts and indexed lookups of ink ranges and
 * of erased-ink ranges. Each method resolves the engine and target handles from the EngineObject
 * and looks up the interface for IFACE. It then packs the handles into a parameter object and
 * invokes a function by its slot number. The two count methods share one parameter class and the
 * two lookup methods share another, so each pair differs only in the slot constant. No state is
 * kept between calls.
 */
package com.zensatro.myscript.internal.math;

import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.internal.engine.Library;

public final class IMathScratchOutInvoker
{
  private static final int IFACE = VO_MATH_I.VO_IMathScratchOut.getValue();

  /**
   * Slot numbers select the function within the interface; because paired methods are otherwise
   * identical, swapping two of these would make a method query the other list with no other
   * visible change.
   */
  private static final int GET_INK_RANGE_COUNT = 0;

  private static final int GET_INK_RANGE_AT = 1;

  private static final int GET_ERASED_INK_RANGE_COUNT = 2;

  private static final int GET_ERASED_INK_RANGE_AT = 3;

  public int getInkRangeCount(EngineObject target)
  {
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    long hEngine = target.getEngine().getNativeReference();
    long hTarget = target.getNativeReference();
    long hInterface = Library.getInterface(hEngine, hTarget, IFACE);
    IMathScratchOutInvoker$GetInkRangeCountParameters parameters = new IMathScratchOutInvoker$GetInkRangeCountParameters();
    parameters.engine.set(hEngine);
    parameters.target.set(hTarget);
    int retval = Library.invokeIntInterfaceFunction(hEngine, hInterface, GET_INK_RANGE_COUNT, parameters);
    // -1 is the failure sentinel for count calls; the engine error is then fetched, and if that
    // call returns, -1 is passed back to the caller.
    if (retval == -1)
    {
      Library.getError(hEngine);
    }
    return retval;
  }

  public voMathInputRange getInkRangeAt(EngineObject target, int index)
  {
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    // Only negative indexes are rejected here; no upper-bound check against getInkRangeCount is
    // made in Java.
    if (index < 0)
    {
      throw new IndexOutOfBoundsException("invalid index: must be >= 0");
    }
    long hEngine = target.getEngine().getNativeReference();
    long hTarget = target.getNativeReference();
    long hInterface = Library.getInterface(hEngine, hTarget, IFACE);
    IMathScratchOutInvoker$GetInkRangeAtParameters parameters = new IMathScratchOutInvoker$GetInkRangeAtParameters();
    parameters.engine.set(hEngine);
    parameters.target.set(hTarget);
    parameters.index.set(index);
    // The range object is allocated in Java and handed over by pointer so the native call can fill
    // it; the same object is returned whether or not the call reported success.
    voMathInputRange range = new voMathInputRange();
    parameters.range.set(range);
    // The boolean result is mapped to 1 or 0 so that 0 marks failure, the counterpart of the -1
    // test in the count methods.
    int retval = Library.invokeBooleanInterfaceFunction(hEngine, hInterface, GET_INK_RANGE_AT, parameters) ? 1 : 0;
    if (retval == 0)
    {
      Library.getError(hEngine);
    }
    return range;
  }

  public int getErasedInkRangeCount(EngineObject target)
  {
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    long hEngine = target.getEngine().getNativeReference();
    long hTarget = target.getNativeReference();
    long hInterface = Library.getInterface(hEngine, hTarget, IFACE);
    IMathScratchOutInvoker$GetInkRangeCountParameters parameters = new IMathScratchOutInvoker$GetInkRangeCountParameters();
    parameters.engine.set(hEngine);
    parameters.target.set(hTarget);
    // Same parameter class as getInkRangeCount; only the slot GET_ERASED_INK_RANGE_COUNT differs.
    int retval = Library.invokeIntInterfaceFunction(hEngine, hInterface, GET_ERASED_INK_RANGE_COUNT, parameters);
    if (retval == -1)
    {
      Library.getError(hEngine);
    }
    return retval;
  }

  public voMathInputRange getErasedInkRangeAt(EngineObject target, int index)
  {
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    if (index < 0)
    {
      throw new IndexOutOfBoundsException("invalid index: must be >= 0");
    }
    long hEngine = target.getEngine().getNativeReference();
    long hTarget = target.getNativeReference();
    long hInterface = Library.getInterface(hEngine, hTarget, IFACE);
    IMathScratchOutInvoker$GetInkRangeAtParameters parameters = new IMathScratchOutInvoker$GetInkRangeAtParameters();
    parameters.engine.set(hEngine);
    parameters.target.set(hTarget);
    parameters.index.set(index);
    voMathInputRange range = new voMathInputRange();
    parameters.range.set(range);
    int retval = Library.invokeBooleanInterfaceFunction(hEngine, hInterface, GET_ERASED_INK_RANGE_AT, parameters) ? 1 : 0;
    if (retval == 0)
    {
      Library.getError(hEngine);
    }
    return range;
  }
}
