package com.zensatro.myscript.internal.engine;

/**
 * Java equivalent of <code>float</code>.
 */
public final class ParameterList$Float32 extends ParameterList$Parameter implements IFloat32 {
    private final ParameterList this$0;

    public ParameterList$Float32(final ParameterList this$0) {
        super(this$0, 4, 7);
        this.this$0 = this$0;
    }
    
    @Override
    public final float get() {
        // Reads the four bytes at this parameter's offset in the owning list's buffer as a float.
        return this.this$0.getByteBuffer().getFloat(this.offset);
    }
    
    @Override
    public final void set(final float value) {
        // NaN fails both comparisons, so NaN passes this check; only values compared outside the
        // float range are rejected.
        if (value < -3.4028235E38f || value > 3.4028235E38f) {
            throw new IllegalArgumentException(new StringBuffer().append("invalid value: ").append(value).append(" does not lie in the ").append(-3.4028235E38f).append(" ... ").append(3.4028235E38f).append(" range").toString());
        }
        this.this$0.getByteBuffer().putFloat(this.offset, value);
    }
    
    @Override
    public final String toString() {
        return String.valueOf(this.get());
    }
}
