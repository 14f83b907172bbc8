package com.zensatro.myscript.engine;

/**
 * This interface describes the common behavior of all objects that can be executed asynchronously.
 */
public interface IRunnable extends IEngineObject
{
    /**
     * Starts the object execution with a default set of parameters.
     *
     * @throws EngineException if any error occurs.
     */
    public void run();

    /**
     * Starts the object execution and reports its progress.
     *
     * @param progress an object allowing to track the calculation progress.
     * @throws EngineException if any error occurs.
     */
    public void run(IProgress progress);
}
