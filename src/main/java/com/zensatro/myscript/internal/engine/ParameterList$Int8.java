package com.zensatro.myscript.internal.engine;

/**
 * Java equivalent of <code>int8_t</code>.
 */
public final class ParameterList$Int8 extends ParameterList$Parameter implements IInt8 {
    private final ParameterList this$0;

    public ParameterList$Int8(final ParameterList this$0) {
        // Declares four bytes, but only the first byte of the slot is read and written; the
        // signature code is 0.
        super(this$0, 4, 0);
        this.this$0 = this$0;
    }
    
    @Override
    public final byte get() {
        return this.this$0.getByteBuffer().get(this.offset);
    }
    
    @Override
    public final void set(final byte value) {
        this.this$0.getByteBuffer().put(this.offset, value);
    }
    
    @Override
    public final void set(final int value) {
        // Rejects values outside -128 ... 127 so the byte cast never wraps around.
        if (value < -128 || value > 127) {
            throw new IllegalArgumentException(new StringBuffer().append("invalid value: ").append(value).append(" does not lie in the ").append(-128).append(" ... ").append(127).append(" range").toString());
        }
        this.this$0.getByteBuffer().put(this.offset, (byte)value);
    }
    
    @Override
    public final void set(final long value) {
        if (value < -128L || value > 127L) {
            throw new IllegalArgumentException(new StringBuffer().append("invalid value: ").append(value).append(" does not lie in the ").append(-128).append(" ... ").append(127).append(" range").toString());
        }
        this.this$0.getByteBuffer().put(this.offset, (byte)(int)value);
    }
    
    @Override
    public final void set(final short value) {
        // Even a short can exceed a byte's range, so it is checked as well.
        if (value < -128 || value > 127) {
            throw new IllegalArgumentException(new StringBuffer().append("invalid value: ").append(value).append(" does not lie in the ").append(-128).append(" ... ").append(127).append(" range").toString());
        }
        this.this$0.getByteBuffer().put(this.offset, (byte)value);
    }
    
    @Override
    public final String toString() {
        return String.valueOf(this.get());
    }
}
