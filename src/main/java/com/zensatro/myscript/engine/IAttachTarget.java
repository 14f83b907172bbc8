package com.zensatro.myscript.engine;

/**
 * This interface provides methods giving access to objects attached to an engine object.
 */
public interface IAttachTarget extends IEngineObject
{
    /**
     * Attaches a given object to this object.
     * <p>
     * By default, ITextLineProducer, ITextPartManager, ITextTagger and ITextRecognizer objects are automatically
     * attached to an ITextDocument object. This should be noted because neither an ITextLineProducer object nor
     * an ITextPartManager object should be attached more than once to the same ITextDocument object.
     *
     * @param engineObject the EngineObject object to be attached.
     * @throws EngineException if <code>engineObject</code> is already attached to the object.<br>
     *     If <code>engineObject</code> may not be attached to this object.
     */
    public void attach(EngineObject engineObject);

    /**
     * Detaches a given object from this object. Data calculated by the given object and attached to this object
     * is automatically removed from this object. Calling this method on an engine object that is not attached
     * throws an EngineException exception.
     *
     * @param engineObject the EngineObject object to be detached.
     * @throws EngineException if <code>engineObject</code> is not attached to the object.
     */
    public void detach(EngineObject engineObject);

    /**
     * Retrieves the object attached to this object at the given index.
     *
     * @param index the index.
     * @return the engine object at the specified index.
     */
    public EngineObject getAttachedAt(int index);

    /**
     * Retrieves the number of objects attached to this object.
     *
     * @return the number of objects attached to this object.
     */
    public int getAttachedCount();
}
