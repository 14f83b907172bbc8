package com.zensatro.myscript.internal.engine;

/**
 * Java equivalent of pointer to a native data type.
 */
public final class ParameterList$Pointer extends ParameterList$Parameter {
    static final boolean $assertionsDisabled;
    /**
     * Kept so the pointee stays reachable while this list refers to its memory.
     */
    private NativeType pointee;
    private final ParameterList this$0;
    
    static {
        $assertionsDisabled = !ParameterList.class.desiredAssertionStatus();
    }
    
    public ParameterList$Pointer(final ParameterList this$0) {
        super(this$0, Library.SIZE_OF_POINTER, 9);
        this.this$0 = this$0;
    }
    
    public ParameterList$Pointer(final ParameterList this$0, final NativeType pointee) {
        super(this$0, Library.SIZE_OF_POINTER, 9);
        this.this$0 = this$0;
        this.set(pointee);
    }
    
    public final NativeType get() {
        return this.pointee;
    }
    
    final int getSize() {
        // A null pointee counts as zero bytes.
        return (this.pointee != null) ? this.pointee.getSize() : 0;
    }
    
    final long getValue() {
        return (this.pointee != null) ? this.pointee.getAddress() : 0L;
    }
    
    public final void set(final NativeType pointee) {
        if (this.pointee != null) {
            // The old pointee's buffer is unregistered before a new one is added, so each Pointer
            // keeps at most one entry in the owner's pointee list.
            this.this$0.pointees.remove(this.pointee.getByteBuffer());
            this.pointee = null;
        }
        long pointer = 0L;
        if (pointee != null) {
            pointer = pointee.getAddress();
            // Registering the buffer in the owner's list keeps the pointee's memory alive as long
            // as the list exists.
            this.this$0.pointees.add(pointee.getByteBuffer());
            this.pointee = pointee;
        }
        // A null pointee writes address 0 into the slot.
        switch (Library.SIZE_OF_POINTER) {
            case 4: {
                this.this$0.getByteBuffer().putInt(this.offset, (int)pointer);
                break;
            }
            case 8: {
                this.this$0.getByteBuffer().putLong(this.offset, pointer);
                break;
            }
            default: {
                if (!ParameterList$Pointer.$assertionsDisabled) {
                    throw new AssertionError((Object)"unreachable code");
                }
                break;
            }
        }
    }
}
