package com.zensatro.myscript.internal.engine;

/**
 * Java equivalent of <code>uint8_t</code>.
 */
public final class ParameterList$UInt8 extends ParameterList$Parameter implements IUInt8 {
    private final ParameterList this$0;

    public ParameterList$UInt8(final ParameterList this$0) {
        // Four-byte slot, but only its first byte is used; signature code 4.
        super(this$0, 4, 4);
        this.this$0 = this$0;
    }
    
    @Override
    public final short get() {
        // The mask gives 0 ... 255, e.g. stored byte -1 reads back as 255.
        return (short)(this.this$0.getByteBuffer().get(this.offset) & 0xFF);
    }
    
    @Override
    public final void set(final byte value) {
        this.this$0.getByteBuffer().put(this.offset, value);
    }
    
    @Override
    public final void set(final int value) {
        // Values from -128 to 255 are accepted; negative ones are kept bit for bit, e.g. -1 reads
        // back as 255.
        if (value < -128 || value > 255) {
            throw new IllegalArgumentException(new StringBuffer().append("invalid value: ").append(value).append(" does not lie in the ").append(0).append(" ... ").append(255).append(" range").toString());
        }
        this.this$0.getByteBuffer().put(this.offset, (byte)value);
    }
    
    @Override
    public final void set(final long value) {
        if (value < -128L || value > 255L) {
            throw new IllegalArgumentException(new StringBuffer().append("invalid value: ").append(value).append(" does not lie in the ").append(0).append(" ... ").append(255).append(" range").toString());
        }
        this.this$0.getByteBuffer().put(this.offset, (byte)(int)value);
    }
    
    @Override
    public final void set(final short value) {
        if (value < -128 || value > 255) {
            throw new IllegalArgumentException(new StringBuffer().append("invalid value: ").append(value).append(" does not lie in the ").append(0).append(" ... ").append(255).append(" range").toString());
        }
        this.this$0.getByteBuffer().put(this.offset, (byte)value);
    }
    
    @Override
    public final String toString() {
        return String.valueOf(this.get());
    }
}
