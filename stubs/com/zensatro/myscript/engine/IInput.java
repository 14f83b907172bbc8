/*
 * Stand-in for the recognition engine SDK's input interface, which the shipped binding lacks: the
 * common type of the engine's input objects (Input, IStructuredInput).
 */
package com.zensatro.myscript.engine;

public interface IInput extends IEngineObject {

    void clear(boolean all);
}
