/*
 * Reads data from a native tag iterator through the VO_ITagIterator interface: the current tag's
 * type as a TagType, and the input range it covers as an array of voInputRangeElement. Both
 * methods resolve the interface for the specific target with Library.getInterface and call a
 * function by index. getInputRange calls the same function twice on one parameter list.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.hwr.TagType;
import com.zensatro.myscript.internal.engine.IIteratorInvoker;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.ParameterList;
import com.zensatro.myscript.internal.engine.TypeSafeEnum;

/**
 * A native VO_ITagIterator interface invoker class.
 */
public final class ITagIteratorInvoker extends IIteratorInvoker
{

  private static final int IFACE = VO_HWR_I.VO_ITagIterator.getValue();

  /**
   * The same voInputRange is passed to both calls. With count 0 and no buffer, the first call
   * fills in count; an array of that many elements is then allocated and its first element set as
   * the buffer, and the second call fills it. For a count of 4, the returned array has length 4.
   */
  public final voInputRangeElement[] getInputRange(final EngineObject target) throws Throwable
  {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    final long engine = target.getEngine().getNativeReference();
    final long targetRef = target.getNativeReference();
    final GetInputRangeParameters p = new GetInputRangeParameters();
    p.engine.set(engine);
    p.target.set(targetRef);
    final voInputRange tmp = new voInputRange();
    tmp.count.set(0L);
    final long iremote = Library
        .getInterface(engine, targetRef, IFACE);
    p.range.set(tmp);
    // first call retrieves the element count, second call fills the buffer
    if (!Library
        .invokeBooleanInterfaceFunction(engine, iremote, GET_INPUT_RANGE, p))
      Library.getError(engine);
    // The native count is a long and is narrowed to int for the allocation.
    final voInputRangeElement[] buffer = 
      voInputRangeElement.newArray((int)tmp.count.get());
    tmp.elements.set(buffer[0]);
    if (!Library
        .invokeBooleanInterfaceFunction(engine, iremote, GET_INPUT_RANGE, p))
      Library.getError(engine);
    return buffer;
  }

  public final TagType getType(final EngineObject target) throws Throwable
  {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    final long engine = target.getEngine().getNativeReference();
    final long targetRef = target.getNativeReference();
    final GetParameters p = new GetParameters();
    p.engine.set(engine);
    p.target.set(targetRef);
    final long iremote = Library
        .getInterface(engine, targetRef, IFACE);
    final int type = Library
        .invokeIntInterfaceFunction(engine, iremote, GET_TYPE, p);
    // -1 is the failure value of this int-returning function; any other value is mapped to a
    // TagType.
    if (type == -1)
      Library.getError(engine);
    // TypeSafeEnum.valueOf returns an array, and its first entry is taken as the type.
    return (TagType) TypeSafeEnum
        .valueOf(TagType.class, type)[0];
  }

  /**
   * GET_INPUT_RANGE follows GET_TYPE at index 3.
   */
  private static final int GET_TYPE = 2;

  private static final int GET_INPUT_RANGE = GET_TYPE + 1;

  /**
   * A {@code VO_ITagIterator#GetInputRange GetInputRange} parameters.
   */
  final static class GetInputRangeParameters extends ParameterList
  {
    public GetInputRangeParameters()
    {
      engine = new OpaquePointer(this);
      target = new OpaquePointer(this);
      range = new Pointer(this);
    }

    final OpaquePointer engine;

    final OpaquePointer target;

    final Pointer range;
  }

  /**
   * A {@code VO_ITagIterator#Get Get} parameters.
   */
  final static class GetParameters extends ParameterList
  {
    public GetParameters()
    {
      engine = new OpaquePointer(this);
      target = new OpaquePointer(this);
    }

    final OpaquePointer engine;

    final OpaquePointer target;
  }

}
