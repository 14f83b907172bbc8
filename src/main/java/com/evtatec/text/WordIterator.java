package com.evtatec.text;

import com.evtatec.engine.Charset;
import com.evtatec.engine.Engine;
import com.evtatec.engine.Iterator;
import com.evtatec.internal.text.IWordIteratorInvoker;

/**
 * Iterator over a list of words.
 */
public final class WordIterator extends Iterator {

    WordIterator(Engine engine, long reference) {
        super(engine, reference);
    }

    /**
     * Gets the string being currently pointed by the iterator.
     */
    public final String get() {
        // All calls go through one shared invoker that reads the word at the current position.
        return iWordIteratorInvoker.get(this);
    }

    /**
     * Gets the string being currently pointed by the iterator, in the given charset.
     * @param charset the charset encoding to use.
     * @see Charset
     */
    public final byte[] get(Charset charset) {
        return iWordIteratorInvoker.get(this, charset);
    }

    /**
     * A single stateless invoker is shared by every iterator instance.
     */
    private static final IWordIteratorInvoker iWordIteratorInvoker = new IWordIteratorInvoker();
}
