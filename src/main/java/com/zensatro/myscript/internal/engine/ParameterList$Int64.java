package com.zensatro.myscript.internal.engine;

/**
 * Java equivalent of <code>int64_t</code>.
 */
public final class ParameterList$Int64 extends ParameterList$Parameter implements IInt64 {
    private final ParameterList this$0;

    public ParameterList$Int64(final ParameterList this$0) {
        // Eight bytes with signature code 3; every Java integral type fits, so no setter checks a
        // range.
        super(this$0, 8, 3);
        this.this$0 = this$0;
    }
    
    @Override
    public final long get() {
        return this.this$0.getByteBuffer().getLong(this.offset);
    }
    
    @Override
    public final void set(final byte value) {
        this.this$0.getByteBuffer().putLong(this.offset, value);
    }
    
    @Override
    public final void set(final int value) {
        this.this$0.getByteBuffer().putLong(this.offset, value);
    }
    
    @Override
    public final void set(final long value) {
        this.this$0.getByteBuffer().putLong(this.offset, value);
    }
    
    @Override
    public final void set(final short value) {
        this.this$0.getByteBuffer().putLong(this.offset, value);
    }
    
    @Override
    public final String toString() {
        return String.valueOf(this.get());
    }
}
