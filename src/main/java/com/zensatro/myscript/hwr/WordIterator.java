package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.Iterator;
import com.zensatro.myscript.internal.hwr.IWordIteratorInvoker;

/**
 * Represents an iterator over words.
 */
public final class WordIterator extends Iterator {

  /**
   * One stateless invoker is shared by all iterators; each call passes the iterator it works on.
   */
  private static final IWordIteratorInvoker iWordIteratorInvoker = new IWordIteratorInvoker();

  WordIterator(Engine engine, long nativeReference) {
    super(engine, nativeReference);
  }

  /**
   * Gets the current word from this iterator.
   *
   * @return The current word.
   */
  public final String get() {
    return iWordIteratorInvoker.get(this);
  }

  /**
   * Gets the current word from this iterator encoded with the target charset.
   *
   * @param charset The charset to use for the encoding.
   * @return The current word, encoded.
   */
  public final byte[] get(Charset charset) {
    // The returned bytes are the word in the given charset rather than a Java string.
    return iWordIteratorInvoker.get(this, charset);
  }
}
