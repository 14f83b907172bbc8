package com.zensatro.myscript.internal.engine;

/**
 * Java equivalent of <code>double</code>.
 */
public final class ParameterList$Float64 extends ParameterList$Parameter implements IFloat64 {
    private final ParameterList this$0;

    public ParameterList$Float64(final ParameterList this$0) {
        // Eight bytes with signature code 8; every setter stores a full double.
        super(this$0, 8, 8);
        this.this$0 = this$0;
    }
    
    @Override
    public final double get() {
        return this.this$0.getByteBuffer().getDouble(this.offset);
    }
    
    @Override
    public final void set(final double value) {
        // Unlike the float setter of Float32, NaN and infinities are rejected here explicitly.
        if (value < -1.7976931348623157E308 || value > 1.7976931348623157E308 || Double.isNaN(value) || Double.isInfinite(value)) {
            throw new IllegalArgumentException(new StringBuffer().append("invalid value: ").append(value).append(" does not lie in the ").append(-1.7976931348623157E308).append(" ... ").append(1.7976931348623157E308).append(" range").toString());
        }
        this.this$0.getByteBuffer().putDouble(this.offset, value);
    }
    
    @Override
    public final void set(final float value) {
        // A float widens exactly to double, so only NaN and infinite floats can fail this check.
        if (value < -1.7976931348623157E308 || value > 1.7976931348623157E308 || Float.isNaN(value) || Float.isInfinite(value)) {
            throw new IllegalArgumentException(new StringBuffer().append("invalid value: ").append(value).append(" does not lie in the ").append(-1.7976931348623157E308).append(" ... ").append(1.7976931348623157E308).append(" range").toString());
        }
        this.this$0.getByteBuffer().putDouble(this.offset, value);
    }
    
    @Override
    public final String toString() {
        return String.valueOf(this.get());
    }
}
