package com.zensatro.myscript.internal.engine;

/**
 * Java equivalent of <code>int32_t</code>.
 */
public final class ParameterList$Int32 extends ParameterList$Parameter implements IInt32 {
    private final ParameterList this$0;

    public ParameterList$Int32(final ParameterList this$0) {
        // Four bytes with signature code 2.
        super(this$0, 4, 2);
        this.this$0 = this$0;
    }
    
    @Override
    public final int get() {
        return this.this$0.getByteBuffer().getInt(this.offset);
    }
    
    @Override
    public final void set(final byte value) {
        this.this$0.getByteBuffer().putInt(this.offset, value);
    }
    
    @Override
    public final void set(final int value) {
        this.this$0.getByteBuffer().putInt(this.offset, value);
    }
    
    @Override
    public final void set(final long value) {
        // Only long can exceed 32 bits; byte, short and int setters store their values unchecked.
        if (value < -2147483648L || value > 2147483647L) {
            throw new IllegalArgumentException(new StringBuffer().append("invalid value: ").append(value).append(" does not lie in the ").append(-2147483648).append(" ... ").append(2147483647).append(" range").toString());
        }
        this.this$0.getByteBuffer().putInt(this.offset, (int)value);
    }
    
    @Override
    public final void set(final short value) {
        this.this$0.getByteBuffer().putInt(this.offset, value);
    }
    
    @Override
    public final String toString() {
        return String.valueOf(this.get());
    }
}
