/*
 * Lays out native call arguments in one buffer. Each parameter object calls declare from its
 * constructor, and declare appends a slot to the data area, records a type code and the slot's
 * offset, and grows the buffer so that a table of one pointer per parameter follows the data.
 * applyOffsets then writes the absolute address of each slot into that table. The nested types
 * read and write their own slot through the owner's ByteBuffer, range-checking or masking the Java
 * values they are given. Construction order is therefore layout order, and Pointer also records
 * its pointee's buffer in the shared pointees list.
 */
package com.zensatro.myscript.internal.engine;

import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.List;

public abstract class ParameterList extends NativeType {

	/**
	 * Holds the ByteBuffer of each NativeType currently set on a Pointer of this list; Pointer.set
	 * adds and removes entries so the list matches the pointers' current targets.
	 */
	final List pointees = new LinkedList();

	/**
	 * Type code per declared parameter, indexed in declaration order; the 32 entries cap a list at
	 * 32 parameters, and a 33rd declare throws ArrayIndexOutOfBoundsException before any state
	 * changes.
	 */
	final int[] signature = new int[32];

	/**
	 * Byte offset of each parameter's slot from the start of the buffer, in the same order as
	 * signature; applyOffsets adds these to the buffer's base address.
	 */
	final int[] offsets = new int[32];

	/**
	 * Number of parameters declared so far; also the number of entries in the pointer table.
	 */
	int count = 0;

	/**
	 * Appends a slot of size bytes at the current end of the data area and returns its start, with
	 * no alignment padding. With 8-byte pointers, declaring Int32 (4) then Int64 (8) gives offsets
	 * 0 and 4, a data size of 12, and a buffer of 12 + 2 * 8 = 28 bytes.
	 */
	final int declare(int size, int data) {
		final int offset = getSize();
		setSize(offset + size);
		signature[count] = data;
		offsets[count] = offset;
		++count;

		// increase buffer size accordingly (in case of 32-bit native code, pointers will be 32-bit too)
		IBufferProvider bp = getBufferProvider();
		// The buffer must hold the data plus one pointer-sized table entry per parameter, so it is
		// resized on every declare, using the count after the increment.
		bp.setSize(offset + size + count * Library.SIZE_OF_POINTER);

		return offset;
	}

	public ParameterList() {
	}

	// writes the absolute address of each declared parameter into the pointer table that follows them
	final void applyOffsets() {
		IBufferProvider bp = getBufferProvider();
		ByteBuffer buffer = bp.getByteBuffer();
		long address = bp.getAddress();

		int offset = getSize();
		for (int i = 0; i < count; ++i) {
			// On 32-bit pointers the address is truncated to an int; any other pointer size writes
			// nothing and only fails when assertions are enabled.
			switch (Library.SIZE_OF_POINTER) {
				case 4:
					buffer.putInt(offset, (int) (address + offsets[i]));
					break;
				case 8:
					buffer.putLong(offset, address + offsets[i]);
					break;
				default:
					assert false : "unreachable code";
					break;
			}
			offset += Library.SIZE_OF_POINTER;
		}
	}

	/**
	 * Java equivalent of <code>float</code>.
	 */
	public static final class Float32 extends Parameter implements IFloat32 {
	    private final ParameterList owner;

	    public Float32(final ParameterList owner) {
	        // Reserves 4 bytes with type code 7.
	        super(owner, 4, 7);
	        this.owner = owner;
	    }

	    @Override
	    public final float get() {
	        return this.owner.getByteBuffer().getFloat(this.offset);
	    }

	    @Override
	    public final void set(final float value) {
	        // The bounds equal Float.MAX_VALUE, so this rejects only the infinities; every finite
	        // float is written unchanged.
	        if (value < -3.4028235E38f || value > 3.4028235E38f) {
	            throw new IllegalArgumentException(new StringBuffer().append("invalid value: ").append(value).append(" does not lie in the ").append(-3.4028235E38f).append(" ... ").append(3.4028235E38f).append(" range").toString());
	        }
	        this.owner.getByteBuffer().putFloat(this.offset, value);
	    }

	    @Override
	    public final String toString() {
	        return String.valueOf(this.get());
	    }
	}

	/**
	 * Java equivalent of <code>double</code>.
	 */
	public static final class Float64 extends Parameter implements IFloat64 {
	    private final ParameterList owner;

	    public Float64(final ParameterList owner) {
	        // Reserves 8 bytes with type code 8.
	        super(owner, 8, 8);
	        this.owner = owner;
	    }

	    @Override
	    public final double get() {
	        return this.owner.getByteBuffer().getDouble(this.offset);
	    }

	    @Override
	    public final void set(final double value) {
	        // The two comparisons exclude both infinities, and the NaN test adds NaN, so only
	        // finite doubles reach the buffer.
	        if (value < -1.7976931348623157E308 || value > 1.7976931348623157E308 || Double.isNaN(value) || Double.isInfinite(value)) {
	            throw new IllegalArgumentException(new StringBuffer().append("invalid value: ").append(value).append(" does not lie in the ").append(-1.7976931348623157E308).append(" ... ").append(1.7976931348623157E308).append(" range").toString());
	        }
	        this.owner.getByteBuffer().putDouble(this.offset, value);
	    }

	    @Override
	    public final void set(final float value) {
	        // The float is widened to double before storing, so the whole 8-byte slot is
	        // overwritten.
	        if (value < -1.7976931348623157E308 || value > 1.7976931348623157E308 || Float.isNaN(value) || Float.isInfinite(value)) {
	            throw new IllegalArgumentException(new StringBuffer().append("invalid value: ").append(value).append(" does not lie in the ").append(-1.7976931348623157E308).append(" ... ").append(1.7976931348623157E308).append(" range").toString());
	        }
	        this.owner.getByteBuffer().putDouble(this.offset, value);
	    }

	    @Override
	    public final String toString() {
	        return String.valueOf(this.get());
	    }
	}

	/**
	 * Java equivalent of <code>int16_t</code>.
	 */
	public static final class Int16 extends Parameter implements IInt16 {
	    private final ParameterList owner;

	    public Int16(final ParameterList owner) {
	        // Reserves a 4-byte slot with type code 1, though only its first 2 bytes are read and
	        // written.
	        super(owner, 4, 1);
	        this.owner = owner;
	    }

	    @Override
	    public final short get() {
	        return this.owner.getByteBuffer().getShort(this.offset);
	    }

	    @Override
	    public final void set(final byte value) {
	        // The byte is sign-extended, so -1 is stored as the short -1.
	        this.owner.getByteBuffer().putShort(this.offset, value);
	    }

	    @Override
	    public final void set(final int value) {
	        // Values outside the short range are rejected instead of being wrapped by the cast.
	        if (value < -32768 || value > 32767) {
	            throw new IllegalArgumentException(new StringBuffer().append("invalid value: ").append(value).append(" does not lie in the ").append(-32768).append(" ... ").append(32767).append(" range").toString());
	        }
	        this.owner.getByteBuffer().putShort(this.offset, (short)value);
	    }

	    @Override
	    public final void set(final long value) {
	        if (value < -32768L || value > 32767L) {
	            throw new IllegalArgumentException(new StringBuffer().append("invalid value: ").append(value).append(" does not lie in the ").append(-32768).append(" ... ").append(32767).append(" range").toString());
	        }
	        // The check above guarantees the value fits, so the double cast loses nothing.
	        this.owner.getByteBuffer().putShort(this.offset, (short)(int)value);
	    }

	    @Override
	    public final void set(final short value) {
	        this.owner.getByteBuffer().putShort(this.offset, value);
	    }

	    @Override
	    public final String toString() {
	        return String.valueOf(this.get());
	    }
	}

	/**
	 * Java equivalent of <code>int32_t</code>.
	 */
	public static final class Int32 extends Parameter implements IInt32 {
	    private final ParameterList owner;

	    public Int32(final ParameterList owner) {
	        // Reserves 4 bytes with type code 2.
	        super(owner, 4, 2);
	        this.owner = owner;
	    }

	    @Override
	    public final int get() {
	        return this.owner.getByteBuffer().getInt(this.offset);
	    }

	    @Override
	    public final void set(final byte value) {
	        this.owner.getByteBuffer().putInt(this.offset, value);
	    }

	    @Override
	    public final void set(final int value) {
	        this.owner.getByteBuffer().putInt(this.offset, value);
	    }

	    @Override
	    public final void set(final long value) {
	        // Only longs outside the int range are rejected; all other overloads widen and store
	        // directly.
	        if (value < -2147483648L || value > 2147483647L) {
	            throw new IllegalArgumentException(new StringBuffer().append("invalid value: ").append(value).append(" does not lie in the ").append(-2147483648).append(" ... ").append(2147483647).append(" range").toString());
	        }
	        this.owner.getByteBuffer().putInt(this.offset, (int)value);
	    }

	    @Override
	    public final void set(final short value) {
	        this.owner.getByteBuffer().putInt(this.offset, value);
	    }

	    @Override
	    public final String toString() {
	        return String.valueOf(this.get());
	    }
	}

	/**
	 * Java equivalent of <code>int64_t</code>.
	 */
	public static final class Int64 extends Parameter implements IInt64 {
	    private final ParameterList owner;

	    public Int64(final ParameterList owner) {
	        // Reserves 8 bytes with type code 3; every overload widens with sign extension, so no
	        // value needs checking.
	        super(owner, 8, 3);
	        this.owner = owner;
	    }

	    @Override
	    public final long get() {
	        return this.owner.getByteBuffer().getLong(this.offset);
	    }

	    @Override
	    public final void set(final byte value) {
	        this.owner.getByteBuffer().putLong(this.offset, value);
	    }

	    @Override
	    public final void set(final int value) {
	        this.owner.getByteBuffer().putLong(this.offset, value);
	    }

	    @Override
	    public final void set(final long value) {
	        this.owner.getByteBuffer().putLong(this.offset, value);
	    }

	    @Override
	    public final void set(final short value) {
	        this.owner.getByteBuffer().putLong(this.offset, value);
	    }

	    @Override
	    public final String toString() {
	        return String.valueOf(this.get());
	    }
	}

	/**
	 * Java equivalent of <code>int8_t</code>.
	 */
	public static final class Int8 extends Parameter implements IInt8 {
	    private final ParameterList owner;

	    public Int8(final ParameterList owner) {
	        // Reserves a 4-byte slot with type code 0, though only its first byte is read and
	        // written.
	        super(owner, 4, 0);
	        this.owner = owner;
	    }

	    @Override
	    public final byte get() {
	        return this.owner.getByteBuffer().get(this.offset);
	    }

	    @Override
	    public final void set(final byte value) {
	        this.owner.getByteBuffer().put(this.offset, value);
	    }

	    @Override
	    public final void set(final int value) {
	        // Values outside -128 ... 127 are rejected instead of being wrapped by the cast; the
	        // long and short overloads below apply the same bounds.
	        if (value < -128 || value > 127) {
	            throw new IllegalArgumentException(new StringBuffer().append("invalid value: ").append(value).append(" does not lie in the ").append(-128).append(" ... ").append(127).append(" range").toString());
	        }
	        this.owner.getByteBuffer().put(this.offset, (byte)value);
	    }

	    @Override
	    public final void set(final long value) {
	        if (value < -128L || value > 127L) {
	            throw new IllegalArgumentException(new StringBuffer().append("invalid value: ").append(value).append(" does not lie in the ").append(-128).append(" ... ").append(127).append(" range").toString());
	        }
	        this.owner.getByteBuffer().put(this.offset, (byte)(int)value);
	    }

	    @Override
	    public final void set(final short value) {
	        if (value < -128 || value > 127) {
	            throw new IllegalArgumentException(new StringBuffer().append("invalid value: ").append(value).append(" does not lie in the ").append(-128).append(" ... ").append(127).append(" range").toString());
	        }
	        this.owner.getByteBuffer().put(this.offset, (byte)value);
	    }

	    @Override
	    public final String toString() {
	        return String.valueOf(this.get());
	    }
	}

	/**
	 * Java equivalent of pointer to an opaque struct.
	 */
	public static final class OpaquePointer extends Parameter {
	    /**
	     * Takes its value from ParameterList's assertion status, so this class's unreachable-code
	     * checks follow that setting.
	     */
	    static final boolean $assertionsDisabled;
	    private final ParameterList owner;

	    static {
	        $assertionsDisabled = !ParameterList.class.desiredAssertionStatus();
	    }

	    public OpaquePointer(final ParameterList owner) {
	        // Reserves one pointer-sized slot with type code 9, the same code Pointer uses.
	        super(owner, Library.SIZE_OF_POINTER, 9);
	        this.owner = owner;
	    }

	    /**
	     * Writes the raw address straight into the slot; unlike Pointer, no pointee is recorded in
	     * the owner's pointees list.
	     */
	    public OpaquePointer(final ParameterList owner, final long pointee) {
	        super(owner, Library.SIZE_OF_POINTER, 9);
	        this.owner = owner;
	        this.set(pointee);
	    }

	    public final long get() {
	        return this.getValue();
	    }

	    final long getValue() {
	        switch (Library.SIZE_OF_POINTER) {
	            case 4: {
	                // With 32-bit pointers the int is sign-extended, so an address of 0x80000000
	                // or above comes back as a negative long.
	                return this.owner.getByteBuffer().getInt(this.offset);
	            }
	            case 8: {
	                return this.owner.getByteBuffer().getLong(this.offset);
	            }
	            default: {
	                if (!OpaquePointer.$assertionsDisabled) {
	                    throw new AssertionError((Object)"unreachable code");
	                }
	                break;
	            }
	        }
	        // Reached only for an unsupported pointer size with assertions disabled.
	        return 0L;
	    }

	    public final void set(final long pointee) {
	        switch (Library.SIZE_OF_POINTER) {
	            case 4: {
	                // The cast keeps only the low 32 bits of the long.
	                this.owner.getByteBuffer().putInt(this.offset, (int)pointee);
	                break;
	            }
	            case 8: {
	                this.owner.getByteBuffer().putLong(this.offset, pointee);
	                break;
	            }
	            default: {
	                if (!OpaquePointer.$assertionsDisabled) {
	                    throw new AssertionError((Object)"unreachable code");
	                }
	                break;
	            }
	        }
	    }
	}

	/**
	 * A parameter declared in a {@link ParameterList}.
	 */
	static class Parameter {
	    /**
	     * Fixed at construction by declare, so each parameter's slot never moves.
	     */
	    protected final int offset;
	    private final ParameterList owner;

	    Parameter(final ParameterList owner, final int size, final int data) {
	        this.owner = owner;
	        // Declaring from the constructor means subclass fields are not yet assigned here, and
	        // creating parameters in order lays them out in that order.
	        this.offset = owner.declare(size, data);
	    }
	}

	/**
	 * Java equivalent of pointer to a native data type.
	 */
	public static final class Pointer extends Parameter {
	    static final boolean $assertionsDisabled;
	    /**
	     * The NativeType whose address is in the slot, or null when the slot holds 0.
	     */
	    private NativeType pointee;
	    private final ParameterList owner;

	    static {
	        $assertionsDisabled = !ParameterList.class.desiredAssertionStatus();
	    }

	    public Pointer(final ParameterList owner) {
	        super(owner, Library.SIZE_OF_POINTER, 9);
	        this.owner = owner;
	    }

	    public Pointer(final ParameterList owner, final NativeType pointee) {
	        super(owner, Library.SIZE_OF_POINTER, 9);
	        this.owner = owner;
	        this.set(pointee);
	    }

	    public final NativeType get() {
	        return this.pointee;
	    }

	    /**
	     * Size of the pointee, or 0 when no pointee is set.
	     */
	    final int getSize() {
	        return (this.pointee != null) ? this.pointee.getSize() : 0;
	    }

	    /**
	     * Address of the pointee, or 0 when none is set, matching what set writes into the slot.
	     */
	    final long getValue() {
	        return (this.pointee != null) ? this.pointee.getAddress() : 0L;
	    }

	    public final void set(final NativeType pointee) {
	        if (this.pointee != null) {
	            // List.remove(Object) matches by ByteBuffer.equals, which compares remaining
	            // contents, so it removes the first entry whose contents are equal.
	            this.owner.pointees.remove(this.pointee.getByteBuffer());
	            this.pointee = null;
	        }
	        long pointer = 0L;
	        // A null argument leaves pointer at 0, so set(null) clears the slot and the recorded
	        // pointee.
	        if (pointee != null) {
	            pointer = pointee.getAddress();
	            this.owner.pointees.add(pointee.getByteBuffer());
	            this.pointee = pointee;
	        }
	        switch (Library.SIZE_OF_POINTER) {
	            case 4: {
	                this.owner.getByteBuffer().putInt(this.offset, (int)pointer);
	                break;
	            }
	            case 8: {
	                this.owner.getByteBuffer().putLong(this.offset, pointer);
	                break;
	            }
	            default: {
	                if (!Pointer.$assertionsDisabled) {
	                    throw new AssertionError((Object)"unreachable code");
	                }
	                break;
	            }
	        }
	    }
	}

	/**
	 * Java equivalent of <code>uint16_t</code>.
	 */
	public static final class UInt16 extends Parameter implements IUInt16 {
	    private final ParameterList owner;

	    public UInt16(final ParameterList owner) {
	        // Reserves a 4-byte slot with type code 5, though only 2 bytes are used.
	        super(owner, 4, 5);
	        this.owner = owner;
	    }

	    @Override
	    public final int get() {
	        // Masking reads the stored bits as unsigned: a stored short of -1 reads back as 65535.
	        return this.owner.getByteBuffer().getShort(this.offset) & 0xFFFF;
	    }

	    @Override
	    public final void set(final byte value) {
	        // Masks the byte to 0 ... 255 before storing, so the byte -1 is stored as 255 rather
	        // than 65535.
	        this.owner.getByteBuffer().putShort(this.offset, (short)((short)value & 0xFF));
	    }

	    @Override
	    public final void set(final int value) {
	        // Accepts -32768 ... 65535 and stores the low 16 bits, so 40000 is written as the
	        // short -25536 and get returns 40000 again.
	        if (value < -32768 || value > 65535) {
	            throw new IllegalArgumentException(new StringBuffer().append("invalid value: ").append(value).append(" does not lie in the ").append(0).append(" ... ").append(65535).append(" range").toString());
	        }
	        this.owner.getByteBuffer().putShort(this.offset, (short)value);
	    }

	    @Override
	    public final void set(final long value) {
	        if (value < -32768L || value > 65535L) {
	            throw new IllegalArgumentException(new StringBuffer().append("invalid value: ").append(value).append(" does not lie in the ").append(0).append(" ... ").append(65535).append(" range").toString());
	        }
	        this.owner.getByteBuffer().putShort(this.offset, (short)(int)value);
	    }

	    @Override
	    public final void set(final short value) {
	        // Stored bit for bit, so a negative short reads back as its unsigned value.
	        this.owner.getByteBuffer().putShort(this.offset, value);
	    }

	    @Override
	    public final String toString() {
	        return String.valueOf(this.get());
	    }
	}

	/**
	 * Java equivalent of <code>uint32_t</code>.
	 */
	public static final class UInt32 extends Parameter implements IUInt32 {
	    private final ParameterList owner;

	    public UInt32(final ParameterList owner) {
	        // Reserves 4 bytes with type code 6.
	        super(owner, 4, 6);
	        this.owner = owner;
	    }

	    @Override
	    public final long get() {
	        // Widening with the mask reads the stored bits as unsigned: -1 comes back as
	        // 4294967295.
	        return this.owner.getByteBuffer().getInt(this.offset) & 0xFFFFFFFFL;
	    }

	    @Override
	    public final void set(final byte value) {
	        // The mask turns the byte -1 into 255 before storing.
	        this.owner.getByteBuffer().putInt(this.offset, value & 0xFF);
	    }

	    @Override
	    public final void set(final int value) {
	        // The int's bits are stored unchanged, so -1 reads back as 4294967295.
	        this.owner.getByteBuffer().putInt(this.offset, value);
	    }

	    @Override
	    public final void set(final long value) {
	        // Accepts -2147483648 ... 4294967295 and keeps the low 32 bits, so 3000000000 is
	        // stored as an int and reads back unchanged.
	        if (value < -2147483648L || value > 4294967295L) {
	            throw new IllegalArgumentException(new StringBuffer().append("invalid value: ").append(value).append(" does not lie in the ").append(0).append(" ... ").append(4294967295L).append(" range").toString());
	        }
	        this.owner.getByteBuffer().putInt(this.offset, (int)value);
	    }

	    @Override
	    public final void set(final short value) {
	        // The mask turns the short -1 into 65535 before storing.
	        this.owner.getByteBuffer().putInt(this.offset, 0xFFFF & value);
	    }

	    @Override
	    public final String toString() {
	        return String.valueOf(this.get());
	    }
	}

	/**
	 * Java equivalent of <code>uint8_t</code>.
	 */
	public static final class UInt8 extends Parameter implements IUInt8 {
	    private final ParameterList owner;

	    public UInt8(final ParameterList owner) {
	        // Reserves a 4-byte slot with type code 4, though only its first byte is used.
	        super(owner, 4, 4);
	        this.owner = owner;
	    }

	    @Override
	    public final short get() {
	        // The mask reads the stored byte as unsigned, so a stored -1 reads back as 255.
	        return (short)(this.owner.getByteBuffer().get(this.offset) & 0xFF);
	    }

	    @Override
	    public final void set(final byte value) {
	        this.owner.getByteBuffer().put(this.offset, value);
	    }

	    @Override
	    public final void set(final int value) {
	        // Accepts -128 ... 255 and stores the low 8 bits, so 200 is written as the byte -56
	        // and get returns 200; the long and short overloads below apply the same bounds.
	        if (value < -128 || value > 255) {
	            throw new IllegalArgumentException(new StringBuffer().append("invalid value: ").append(value).append(" does not lie in the ").append(0).append(" ... ").append(255).append(" range").toString());
	        }
	        this.owner.getByteBuffer().put(this.offset, (byte)value);
	    }

	    @Override
	    public final void set(final long value) {
	        if (value < -128L || value > 255L) {
	            throw new IllegalArgumentException(new StringBuffer().append("invalid value: ").append(value).append(" does not lie in the ").append(0).append(" ... ").append(255).append(" range").toString());
	        }
	        this.owner.getByteBuffer().put(this.offset, (byte)(int)value);
	    }

	    @Override
	    public final void set(final short value) {
	        if (value < -128 || value > 255) {
	            throw new IllegalArgumentException(new StringBuffer().append("invalid value: ").append(value).append(" does not lie in the ").append(0).append(" ... ").append(255).append(" range").toString());
	        }
	        this.owner.getByteBuffer().put(this.offset, (byte)value);
	    }

	    @Override
	    public final String toString() {
	        return String.valueOf(this.get());
	    }
	}
}
