package com.zensatro.myscript.engine;

/**
 * This interface allows the splitting of a consolidated input pipeline into several inputs going to several consumers.
 * <p>
 * IInputConsumer behaves like a proxy object to provide several consumers of interaction data associated to some
 * shared input data provided by an IInput object.
 */
public interface IInputConsumer extends IInput
{
    /**
     * Clears current input contents.
     * <p>
     * Note that <code>all</code> should be set to true for ink input used with IBuilder objects.
     *
     * @param all if true, it clears all contents, including private state. If false, it only clears the public contents.
     */
    @Override
    public void clear(boolean all);

    /**
     * Gets shared input data provided by the latest invocation of the method setSource for this object.
     *
     * @return the shared input data attached to this object.
     */
    public IInput getSource();

    /**
     * Indicates that this input object should get some shared input data from a given IInput object.
     *
     * @param input the shared input data attached to this object.
     * @throws EngineException if the <code>input</code> object is null and the object already refers to another IInput
     *     object or is newly created.
     */
    public void setSource(IInput input);
}
