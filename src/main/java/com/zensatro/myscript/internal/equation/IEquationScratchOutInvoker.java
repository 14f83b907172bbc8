package com.zensatro.myscript.internal.equation;

import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.internal.engine.Library;

/**
 * {@link IEquationScratchOutInvoker} is the Java invoker for the {@link VO_EQUATION_I.VO_IEquationScratchOut}
 * CFFI interface.
 */
public final class IEquationScratchOutInvoker
{
  /**
   * Convenience constant for the ordinal of {@link VO_EQUATION_I.VO_IEquationScratchOut}.
   */
  private static final int IFACE = VO_EQUATION_I.VO_IEquationScratchOut.getValue();

  /**
   * Convenience constant for the ordinal of "VO_IEquationScratchOut.GetInkRangeCount".
   */
  private static final int GET_INK_RANGE_COUNT = 0;

  /**
   * Convenience constant for the ordinal of "VO_IEquationScratchOut.GetInkRangeAt".
   */
  private static final int GET_INK_RANGE_AT = 1;

  /**
   * Convenience constant for the ordinal of "VO_IEquationScratchOut.GetErasedInkRangeCount".
   */
  private static final int GET_ERASED_INK_RANGE_COUNT = 2;

  /**
   * Convenience constant for the ordinal of "VO_IEquationScratchOut.GetErasedInkRangeAt".
   */
  private static final int GET_ERASED_INK_RANGE_AT = 3;

  /**
   * Returns the number of valid ink ranges for the current scratch out gesture.
   * <p>
   * This method corresponds to the <em>GetInkRangeCount</em> method of the CFFI interface <em>IEquationScratchOut</em>.
   * </p>
   *
   * @param target
   *          the object proper to the targeted life cycle.
   * @return the number of valid ink ranges.
   */
  public final int getInkRangeCount(final EngineObject target)
  {
    // A null target is rejected before any engine address is read, so the failure is a Java
    // exception with a clear message instead of a fault inside native code.
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    final long engineAddress = target.getEngine().getNativeReference();
    final long targetAddress = target.getNativeReference();
    // The function table is resolved per call from the engine and target addresses; the ordinal
    // constants of this class select entries within that table, so their order must match the
    // native interface.
    final long functionAddress = Library.getInterface(engineAddress, targetAddress, IFACE);
    final IEquationScratchOutInvoker$GetInkRangeCountParameters parameters = new IEquationScratchOutInvoker$GetInkRangeCountParameters();
    parameters.engine.set(engineAddress);
    parameters.target.set(targetAddress);
    // A count of -1 is the native failure signal; any other value, including 0, is returned as it
    // stands.
    final int count = Library.invokeIntInterfaceFunction(engineAddress, functionAddress, GET_INK_RANGE_COUNT, parameters);
    if (count == -1)
    {
      // Library.getError is expected to raise the pending engine error, so the return below is
      // reached on failure only if it does not throw.
      Library.getError(engineAddress);
    }
    return count;
  }

  /**
   * Returns the valid ink range at given index for the current scratch out gesture.
   * <p>
   * This method corresponds to the <em>GetInkRangeAt</em> method of the CFFI interface <em>IEquationScratchOut</em>.
   * </p>
   *
   * @param target
   *          the object proper to the targeted life cycle.
   * @param index
   *          the index of the ink range to return.
   * @return the corresponding valid ink range.
   * @throws IndexOutOfBoundsException
   *           if index is negative.
   */
  public final voEquationInkRange getInkRangeAt(final EngineObject target, final int index)
  {
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    // The index is passed as an unsigned 32-bit value, so a negative int would reach native code
    // as a very large index; it is stopped here. Upper bounds are left to the engine.
    if (index < 0)
    {
      throw new IndexOutOfBoundsException("invalid index: must be >= 0");
    }
    final long engineAddress = target.getEngine().getNativeReference();
    final long targetAddress = target.getNativeReference();
    final long functionAddress = Library.getInterface(engineAddress, targetAddress, IFACE);
    final IEquationScratchOutInvoker$GetInkRangeAtParameters parameters = new IEquationScratchOutInvoker$GetInkRangeAtParameters();
    parameters.engine.set(engineAddress);
    parameters.target.set(targetAddress);
    parameters.index.set(index);
    // The engine fills this range through the pointer set next, so the same object is returned
    // after the call succeeds.
    final voEquationInkRange range = new voEquationInkRange();
    parameters.range.set(range);
    if (!Library.invokeBooleanInterfaceFunction(engineAddress, functionAddress, GET_INK_RANGE_AT, parameters))
    {
      Library.getError(engineAddress);
    }
    return range;
  }

  /**
   * Returns the number of valid erased ink ranges for the current scratch out gesture.
   * <p>
   * This method corresponds to the <em>GetErasedInkRangeCount</em> method of the CFFI interface <em>IEquationScratchOut</em>.
   * </p>
   *
   * @param target
   *          the object proper to the targeted life cycle.
   * @return the number of valid erased ink ranges.
   */
  public final int getErasedInkRangeCount(final EngineObject target)
  {
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    final long engineAddress = target.getEngine().getNativeReference();
    final long targetAddress = target.getNativeReference();
    final long functionAddress = Library.getInterface(engineAddress, targetAddress, IFACE);
    // The erased-range count reuses the GetInkRangeCount parameter list because both calls take
    // only engine and target; only the ordinal differs.
    final IEquationScratchOutInvoker$GetInkRangeCountParameters parameters = new IEquationScratchOutInvoker$GetInkRangeCountParameters();
    parameters.engine.set(engineAddress);
    parameters.target.set(targetAddress);
    final int count = Library.invokeIntInterfaceFunction(engineAddress, functionAddress, GET_ERASED_INK_RANGE_COUNT, parameters);
    if (count == -1)
    {
      Library.getError(engineAddress);
    }
    return count;
  }

  /**
   * Returns the erased ink range at given index for the current scratch out gesture.
   * <p>
   * This method corresponds to the <em>GetErasedInkRangeAt</em> method of the CFFI interface <em>IEquationScratchOut</em>.
   * </p>
   *
   * @param target
   *          the object proper to the targeted life cycle.
   * @param index
   *          the index of the ink range to return.
   * @return the corresponding erased ink range.
   * @throws IndexOutOfBoundsException
   *           if index is negative.
   */
  public final voEquationInkRange getErasedInkRangeAt(final EngineObject target, final int index)
  {
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    if (index < 0)
    {
      throw new IndexOutOfBoundsException("invalid index: must be >= 0");
    }
    final long engineAddress = target.getEngine().getNativeReference();
    final long targetAddress = target.getNativeReference();
    final long functionAddress = Library.getInterface(engineAddress, targetAddress, IFACE);
    // The same holds for the erased-range lookup: it shares the GetInkRangeAt layout and differs
    // only by ordinal.
    final IEquationScratchOutInvoker$GetInkRangeAtParameters parameters = new IEquationScratchOutInvoker$GetInkRangeAtParameters();
    parameters.engine.set(engineAddress);
    parameters.target.set(targetAddress);
    parameters.index.set(index);
    final voEquationInkRange range = new voEquationInkRange();
    parameters.range.set(range);
    if (!Library.invokeBooleanInterfaceFunction(engineAddress, functionAddress, GET_ERASED_INK_RANGE_AT, parameters))
    {
      Library.getError(engineAddress);
    }
    return range;
  }

}
