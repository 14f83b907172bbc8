package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.internal.hwr.ITagListInvoker;

/**
 * A tag list to retrieve the recognized tags.
 */
public final class TagList extends EngineObject
{
  /**
   * A single shared invoker serves all tag lists.
   */
  private static final ITagListInvoker iTagListInvoker = new ITagListInvoker();

  TagList(Engine engine, long nativeReference)
  {
    super(engine, nativeReference);
  }

  /**
   * Returns an iterator over the tags in the tag list.
   * @return an iterator over the tags in the tag list
   */
  public final TagIterator getIterator()
  {
    // Each call returns a fresh iterator positioned by the native side, so separate calls do not
    // share position.
    return iTagListInvoker.getIterator(this);
  }

}
