package com.zensatro.myscript.internal.engine;

/**
 * Java equivalent of <code>uint16_t</code>.
 */
public final class ParameterList$UInt16 extends ParameterList$Parameter implements IUInt16 {
    private final ParameterList this$0;

    public ParameterList$UInt16(final ParameterList this$0) {
        // Four-byte slot, but only its first short is used; signature code 5.
        super(this$0, 4, 5);
        this.this$0 = this$0;
    }
    
    @Override
    public final int get() {
        // The mask yields 0 ... 65535 from the signed short, e.g. stored -1 reads back as 65535.
        return this.this$0.getByteBuffer().getShort(this.offset) & 0xFFFF;
    }
    
    @Override
    public final void set(final byte value) {
        // The byte is taken as unsigned, so -1 is stored as 255.
        this.this$0.getByteBuffer().putShort(this.offset, (short)((short)value & 0xFF));
    }
    
    @Override
    public final void set(final int value) {
        // Negative values down to -32768 are accepted and stored with the same bits, e.g. -1 reads
        // back as 65535.
        if (value < -32768 || value > 65535) {
            throw new IllegalArgumentException(new StringBuffer().append("invalid value: ").append(value).append(" does not lie in the ").append(0).append(" ... ").append(65535).append(" range").toString());
        }
        this.this$0.getByteBuffer().putShort(this.offset, (short)value);
    }
    
    @Override
    public final void set(final long value) {
        if (value < -32768L || value > 65535L) {
            throw new IllegalArgumentException(new StringBuffer().append("invalid value: ").append(value).append(" does not lie in the ").append(0).append(" ... ").append(65535).append(" range").toString());
        }
        this.this$0.getByteBuffer().putShort(this.offset, (short)(int)value);
    }
    
    @Override
    public final void set(final short value) {
        this.this$0.getByteBuffer().putShort(this.offset, value);
    }
    
    @Override
    public final String toString() {
        return String.valueOf(this.get());
    }
}
