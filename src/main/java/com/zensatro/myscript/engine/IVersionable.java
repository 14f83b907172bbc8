package com.zensatro.myscript.engine;

/**
 * This interface represents an object capable of manipulating a history manager, i.e. an HistoryManager object.
 * The history manager keeps track of changes made to an IVersionable object in an undo stack. The application
 * can navigate through the history by undoing or redoing changes to the object.
 */
public interface IVersionable extends IEngineObject
{
    /**
     * Attaches an HistoryManager object correctly initialized on the current object if the object may store an ink
     * model reference, otherwise this method throws an EngineException.
     *
     * @return an HistoryManager object bound to the current object. The HistoryManager object is automatically
     *     destroyed when the IVersionable object is destroyed.
     */
    public HistoryManager getHistoryManager();

    /**
     * Protects the object against consistency changes including decompilation and deletion of data.
     * <p>
     * Note that if you lock an object, you must ensure that the unlock method will be called exactly one time before
     * the object is destroyed. The lock and unlock methods are internally used to disable multi-thread access. It is
     * particularly useful when an object with a shorter lifecycle has a strong relationship with another object.
     */
    public void lock();

    /**
     * Removes the protection of the object against consistency changes.
     *
     * @see #lock
     */
    public void unlock();
}
