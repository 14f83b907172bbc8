package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.Iterator;
import com.zensatro.myscript.internal.hwr.ITagIteratorInvoker;
import com.zensatro.myscript.internal.hwr.voInputRangeElement;

/**
 * Iterator over the tags of a {@link TagList}.
 * @see TagList#getIterator()
 */
public final class TagIterator extends Iterator
{
  /**
   * A single shared invoker serves all tag iterators; each call passes the iterator itself.
   */
  private static final ITagIteratorInvoker iTagIteratorInvoker = new ITagIteratorInvoker();

  TagIterator(Engine engine, long nativeReference)
  {
    super(engine, nativeReference);
  }

  /**
   * Returns the range of input items covered by the tag matched by this iterator.
   * @return the range of input items covered by the tag matched by this iterator
   */
  public final InputRange getInputRange() throws Throwable
  {
    // The native range arrives as raw structures; they are copied into public value objects so
    // callers never hold native-typed data.
    voInputRangeElement[] inputRange = iTagIteratorInvoker.getInputRange(this);
    InputRangeElement[] outputInputRange = new InputRangeElement[inputRange.length];
    // An empty native range yields an empty InputRange rather than null.
    for (int i = 0; i < outputInputRange.length; ++i) {
      // Each element keeps unit, component and item indices in that order for both its first and
      // last locator.
      InputItemLocator first = new InputItemLocator(
        inputRange[i].first.unitIndex.get(),
        inputRange[i].first.componentIndex.get(),
        inputRange[i].first.itemIndex.get());
      InputItemLocator last = new InputItemLocator(
        inputRange[i].last.unitIndex.get(),
        inputRange[i].last.componentIndex.get(),
        inputRange[i].last.itemIndex.get());
      // First and last are both inclusive endpoints taken straight from the native element.
      outputInputRange[i] = new InputRangeElement(first, last);
    }
    return new InputRange(outputInputRange);
  }

  /**
   * Returns the tag type matched by this iterator.
   * @return the tag type matched by this iterator
   */
  public final TagType getType() throws Throwable
  {
    return iTagIteratorInvoker.getType(this);
  }

}
