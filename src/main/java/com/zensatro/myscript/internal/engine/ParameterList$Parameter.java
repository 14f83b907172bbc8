package com.zensatro.myscript.internal.engine;

/**
 * A parameter declared in a {@link ParameterList}.
 */
class ParameterList$Parameter {
    protected final int offset;
    private final ParameterList this$0;

    ParameterList$Parameter(final ParameterList this$0, final int size, final int data) {
        this.this$0 = this$0;
        // Declaring in the constructor fixes the slot's offset for the parameter's lifetime;
        // declaration order decides layout.
        this.offset = this$0.declare(size, data);
    }
}
