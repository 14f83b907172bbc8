/*
 * Obtains an iterator over a native tag list. getIterator calls the VO_ITagList function at index
 * 0, which returns a native pointer, and wraps that pointer with EngineObjectFactory as a
 * TagIterator tied to the same Engine as the list.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.hwr.TagIterator;
import com.zensatro.myscript.internal.engine.EngineObjectFactory;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.ParameterList;

/**
 * A native VO_ITagList interface invoker class.
 */
public final class ITagListInvoker
{

  private static final int IFACE = VO_HWR_I.VO_ITagList.getValue();

  public final TagIterator getIterator(final EngineObject target)
  {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    final Engine engine = target.getEngine();
    final long engineRef = engine.getNativeReference();
    final long targetRef = target.getNativeReference();
    final long iremote = Library.getInterface(engineRef,
        targetRef, IFACE);
    final GetParameters p = new GetParameters();
    p.engine.set(engineRef);
    p.target.set(targetRef);
    final long result = Library.invokePointerInterfaceFunction(engineRef,
        iremote, GET_ITERATOR, p);
    // A zero pointer marks failure and leads to Library.getError on the engine.
    if (result == 0L)
      Library.getError(engineRef);
    // When assertions are enabled, this confirms the native object's type is VO_TagIterator, the
    // same type id used to build the wrapper below.
    assert VO_HWR_T.VO_TagIterator.getValue() == Library
        .getType(engineRef, result);
    return (TagIterator) EngineObjectFactory
        .create(engine, VO_HWR_T.VO_TagIterator.getValue(), result);
  }

  private static final int GET_ITERATOR = 0;

  /**
   * A {@code VO_ITagList#GetIterator GetIterator} parameters.
   */
  final static class GetParameters extends ParameterList
  {
    /**
     * Holds only the engine and target references, which getIterator sets before the native call.
     */
    public GetParameters()
    {
      engine = new OpaquePointer(this);
      target = new OpaquePointer(this);
    }

    final OpaquePointer engine;

    final OpaquePointer target;
  }

}
