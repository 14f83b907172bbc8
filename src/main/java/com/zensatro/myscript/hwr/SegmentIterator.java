package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.Iterator;
import com.zensatro.myscript.internal.hwr.ISegmentIteratorInvoker;
import com.zensatro.myscript.internal.hwr.voInputRangeElement;

/**
 * <p>Specific iterator for segment results.</p>
 * 
 */
public final class SegmentIterator
  extends Iterator
{
  
  private static final ISegmentIteratorInvoker iSegmentIteratorInvoker = new ISegmentIteratorInvoker();
  
  /**
   * Package-private: iterators are created from native references returned by other objects.
   */
  SegmentIterator(Engine engine, long nativeReference) {
    super(engine, nativeReference);
  }
  
  /**
   * <p>Returns an iterator over the candidate list of the current element referenced by the current segment iterator.</p>
   *
   * @return a {@link CandidateIterator} to the candidate list of the current element referenced by the current segment iterator.
   */
  public final CandidateIterator getCandidates()
  {
    return iSegmentIteratorInvoker.getCandidates(this);
  }
  
  /**
   * <p>Provides the range of inputs assigned to the segment.</p>
   *
   * @return The range of inputs assigned to the segment of the current element referenced by the current segment iterator.
   */
  public final InputRange getInputRange()
    throws Throwable
  {
    // The segment's range from native code, which may hold several disjoint elements; each is
    // copied into public types.
    final voInputRangeElement[] elements = iSegmentIteratorInvoker.getInputRange(this);
    final InputRangeElement[] array = new InputRangeElement[elements.length];
    
    for (int i = 0; i < array.length; i++) {
      // Each locator is a unit, component and item index triple marking the first and last input
      // item of the element, both inclusive.
      final InputItemLocator first = new InputItemLocator(elements[i].first.unitIndex.get(),
                                                elements[i].first.componentIndex.get(),
                                                elements[i].first.itemIndex.get());
      final InputItemLocator last = new InputItemLocator(elements[i].last.unitIndex.get(),
                                               elements[i].last.componentIndex.get(),
                                               elements[i].last.itemIndex.get());
      
      array[i] = new InputRangeElement(first, last);
    }
    
    // An empty native range gives an InputRange with no elements, not null.
    return new InputRange(array);
  }
  
  /**
   * <p>Returns the resemblance score for the current segment of the segment iterator.</p>
   *
   * @return The resemblance score of the current segment referenced by the current segment iterator.
   */
  public final float getResemblanceScore()
  {
    return iSegmentIteratorInvoker.getResemblanceScore(this);
  }
  
  /**
   * <p>Provides the index of the selected candidate of the current segment.</p>
   *
   * @return The index of the selected candidate of the segment referenced by the current iterator.
   */
  public final int getSelectedCandidateIndex()
  {
    return iSegmentIteratorInvoker.getSelectedCandidateIndex(this);
  }

}
