/*
 * Stand-in for the recognition engine SDK's progress callback interface, which the shipped binding
 * lacks: voNotifyProgressFunc hands the native engine's progress reports to update().
 */
package com.zensatro.myscript.engine;

public interface IProgress {

    /**
     * Reports the amount of work done so far; returning false asks the engine to cancel.
     */
    boolean update(int amountDone, int amountToDo);
}
