/*
 * Stand-in for the recognition engine SDK's integer structured input, which the shipped binding
 * lacks (it has the float one). The object lives in the native engine: create() asks the engine
 * for it, so where no engine runs the call ends in the engine's own error.
 */
package com.zensatro.myscript.engine;

import com.zensatro.myscript.internal.engine.Library;

public final class IntStructuredInput extends StructuredInput {

    static final int TYPE = 0x0B10;

    IntStructuredInput(Engine engine, long reference) {
        super(engine, reference);
    }

    public static IntStructuredInput create(Engine engine) {
        if (engine == null) {
            throw new NullPointerException("invalid parent engine: null is not allowed");
        }
        return new IntStructuredInput(engine, Library.createObject(engine.getNativeReference(), TYPE));
    }

    public void addStroke(int[] x, int[] y) {
        checkDisposed();
        throw new IllegalStateException("integer structured input not available");
    }
}
