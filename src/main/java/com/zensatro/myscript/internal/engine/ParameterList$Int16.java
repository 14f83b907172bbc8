package com.zensatro.myscript.internal.engine;

/**
 * Java equivalent of <code>int16_t</code>.
 */
public final class ParameterList$Int16 extends ParameterList$Parameter implements IInt16 {
    private final ParameterList this$0;

    public ParameterList$Int16(final ParameterList this$0) {
        // Declares four bytes although only a short is read and written at the start of the slot;
        // the signature code is 1.
        super(this$0, 4, 1);
        this.this$0 = this$0;
    }
    
    @Override
    public final short get() {
        return this.this$0.getByteBuffer().getShort(this.offset);
    }
    
    @Override
    public final void set(final byte value) {
        // A byte always fits in 16 bits, so it is stored sign-extended without a check.
        this.this$0.getByteBuffer().putShort(this.offset, value);
    }
    
    @Override
    public final void set(final int value) {
        // Rejects anything outside the signed 16-bit range before the narrowing cast, so no value
        // is silently truncated.
        if (value < -32768 || value > 32767) {
            throw new IllegalArgumentException(new StringBuffer().append("invalid value: ").append(value).append(" does not lie in the ").append(-32768).append(" ... ").append(32767).append(" range").toString());
        }
        this.this$0.getByteBuffer().putShort(this.offset, (short)value);
    }
    
    @Override
    public final void set(final long value) {
        if (value < -32768L || value > 32767L) {
            throw new IllegalArgumentException(new StringBuffer().append("invalid value: ").append(value).append(" does not lie in the ").append(-32768).append(" ... ").append(32767).append(" range").toString());
        }
        // Narrowed through int after the range check, so the result equals the original value.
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
