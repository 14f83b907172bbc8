package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.IEngineObject;

/**
 * Abstract interface for recognition results. Implemented by classes derived
 * from input units. Provides a method to access the recognition result attached
 * to an input unit.
 */
public interface IRecognitionResultProvider
    extends IEngineObject
{
    /**
     * Gets the recognition result of a specific input unit.
     * 
     * @return The specified input unit recognition result.
     * 
     * @throws InvalidOperationException The unit's result does not exist.
     */
    public RecognitionResult getResult();

    /**
     * Gets the recognition result of a specific input unit.
     * 
     * @param recursive True to perform a recursive recognition on subunits of
     *        this input unit (recognized candidates of this unit have precedence
     *        on subunits' candidates), false for normal recognition on this input
     *        unit only.
     * 
     * @return The specified input unit recognition result.
     * 
     * @throws InvalidOperationException The unit's result does not exist.
     */
    public RecognitionResult getResult(boolean recursive);
}
