package com.zensatro.myscript.internal.engine;

/**
 * Java equivalent of pointer to an opaque struct.
 */
public final class ParameterList$OpaquePointer extends ParameterList$Parameter {
    static final boolean $assertionsDisabled;
    private final ParameterList this$0;
    
    static {
        $assertionsDisabled = !ParameterList.class.desiredAssertionStatus();
    }
    
    public ParameterList$OpaquePointer(final ParameterList this$0) {
        // Pointer-sized slot with signature code 9, the same code used by Pointer.
        super(this$0, Library.SIZE_OF_POINTER, 9);
        this.this$0 = this$0;
    }
    
    public ParameterList$OpaquePointer(final ParameterList this$0, final long pointee) {
        super(this$0, Library.SIZE_OF_POINTER, 9);
        this.this$0 = this$0;
        // Writes the raw address straight away; no pointee object is kept, unlike Pointer.
        this.set(pointee);
    }
    
    public final long get() {
        return this.getValue();
    }
    
    final long getValue() {
        // On 4-bit-pointer builds the stored int is sign-extended into the returned long.
        switch (Library.SIZE_OF_POINTER) {
            case 4: {
                return this.this$0.getByteBuffer().getInt(this.offset);
            }
            case 8: {
                return this.this$0.getByteBuffer().getLong(this.offset);
            }
            default: {
                if (!ParameterList$OpaquePointer.$assertionsDisabled) {
                    throw new AssertionError((Object)"unreachable code");
                }
                break;
            }
        }
        // Reached only when the pointer size is neither 4 nor 8 and assertions are disabled.
        return 0L;
    }
    
    public final void set(final long pointee) {
        switch (Library.SIZE_OF_POINTER) {
            case 4: {
                // With 4-byte pointers the upper 32 bits of the address are dropped.
                this.this$0.getByteBuffer().putInt(this.offset, (int)pointee);
                break;
            }
            case 8: {
                this.this$0.getByteBuffer().putLong(this.offset, pointee);
                break;
            }
            default: {
                if (!ParameterList$OpaquePointer.$assertionsDisabled) {
                    throw new AssertionError((Object)"unreachable code");
                }
                break;
            }
        }
    }
}
