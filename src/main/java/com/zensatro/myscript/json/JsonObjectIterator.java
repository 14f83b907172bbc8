package com.zensatro.myscript.json;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.Iterator;
import com.zensatro.myscript.internal.json.IJsonObjectIteratorInvoker;

/**
 * JSON object iterator.
 * <p/>
 * This iterator is used to enumerate the entries of an object.
 */
public class JsonObjectIterator extends Iterator
{
    
    /**
     * One stateless invoker is shared by all iterators.
     */
    private static final IJsonObjectIteratorInvoker iJsonObjectIteratorInvoker = new IJsonObjectIteratorInvoker();

    JsonObjectIterator(Engine engine, long nativeReference)
    {
        super(engine, nativeReference);
    }

    /**
     * Returns the key of the current object entry.
     * 
     * @return The key of the current object entry.
     * 
     * @throws EngineObjectClosedException if the owner of this iterator has been closed.
     * @throws EngineObjectClosedException if the engine of the JSON document has been closed.
     * @throws InvalidIteratorException if this iterator is invalid.
     * @throws NotFoundException if the JSON document has been removed.
     * @throws NotInitializedException if the JSON document has not been initialized.
     * @throws UnsupportedOperationException if the JSON document is not an object.
     */
    public String getKey()
    {
        // The key and the value refer to the current entry, so read both before the iterator moves
        // on.
        return iJsonObjectIteratorInvoker.getKey(this);
    }

    /**
     * Returns the value of the current object entry.
     * 
     * @return The value of the current object entry.
     * 
     * @throws EngineObjectClosedException if the owner of this iterator has been closed.
     * @throws EngineObjectClosedException if the engine of the JSON document has been closed.
     * @throws InvalidIteratorException if this iterator is invalid.
     * @throws NotFoundException if the JSON document has been removed.
     * @throws NotInitializedException if the JSON document has not been initialized.
     * @throws UnsupportedOperationException if the JSON document is not an object.
     */
    public Json getValue()
    {
        // Each call wraps the entry value in a fresh Json bound to the iterator's engine.
        return new Json(getEngine(), iJsonObjectIteratorInvoker.getValue(this));
    }

}
