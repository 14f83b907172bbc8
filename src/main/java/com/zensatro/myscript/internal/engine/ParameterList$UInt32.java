package com.zensatro.myscript.internal.engine;

/**
 * Java equivalent of <code>uint32_t</code>.
 */
public final class ParameterList$UInt32 extends ParameterList$Parameter implements IUInt32 {
    private final ParameterList this$0;

    public ParameterList$UInt32(final ParameterList this$0) {
        // Four bytes with signature code 6.
        super(this$0, 4, 6);
        this.this$0 = this$0;
    }
    
    @Override
    public final long get() {
        // The mask yields 0 ... 4294967295 from the signed int, e.g. stored -1 reads back as
        // 4294967295.
        return this.this$0.getByteBuffer().getInt(this.offset) & 0xFFFFFFFFL;
    }
    
    @Override
    public final void set(final byte value) {
        this.this$0.getByteBuffer().putInt(this.offset, value & 0xFF);
    }
    
    @Override
    public final void set(final int value) {
        // Any int is accepted; negative values are kept bit for bit and read back as large
        // unsigned numbers.
        this.this$0.getByteBuffer().putInt(this.offset, value);
    }
    
    @Override
    public final void set(final long value) {
        // Accepts both signed and unsigned 32-bit ranges; either casts to the same 32 bits.
        if (value < -2147483648L || value > 4294967295L) {
            throw new IllegalArgumentException(new StringBuffer().append("invalid value: ").append(value).append(" does not lie in the ").append(0).append(" ... ").append(4294967295L).append(" range").toString());
        }
        this.this$0.getByteBuffer().putInt(this.offset, (int)value);
    }
    
    @Override
    public final void set(final short value) {
        this.this$0.getByteBuffer().putInt(this.offset, 0xFFFF & value);
    }
    
    @Override
    public final String toString() {
        return String.valueOf(this.get());
    }
}
