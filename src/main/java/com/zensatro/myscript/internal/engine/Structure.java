/*
 * Lays out native, C-style structures over a byte buffer. Each member wrapper is built with its
 * owning structure and calls declare to reserve an aligned slot. Its get and set methods then read
 * or write that slot at the owner's offset plus the member's offset. declare moves nextOffset and
 * the padded size forward as each member is created, so members must be constructed in native
 * layout order. inner places nested structures or unions at the current nextOffset and gives them
 * this structure as their buffer provider. newArray builds an array of one structure class whose
 * elements share one buffer and sit at multiples of the element size.
 */
package com.zensatro.myscript.internal.engine;

import java.lang.reflect.Array;
import java.util.LinkedList;
import java.util.List;

/**
 * Layout state (nextOffset, size, sizeAlignment) changes only while members are declared or inner
 * types are added, so it is complete once a subclass finishes constructing its fields.
 */
public abstract class Structure extends NativeType {
	/**
	 * The {@link Member} class is private inside the {@link Structure} class.
	 * As such, {@link Member} subclasses can not be instantiated by external classes.
	 */
	private static class Member {
		/**
		 * Fixed at construction as the owner's offset at that moment plus the slot that declare
		 * returned; the accessors add the owner's current offset on top of it.
		 */
		protected final int offset;
		
		/**
		 * Can only be instantiated by subclasses within the {@link Structure} class.
		 */
		Member(final Structure owner, final int alignment, final int size) {
			this.owner = owner;
			// Because the declare call is made here, the order in which member objects are built
			// is the order of their slots in the buffer.
			this.offset = owner.getOffset() + owner.declare(alignment, size);
		}
		
		/**
		 * Private fields are not inherited, so every subclass also keeps its own owner reference
		 * for its accessors.
		 */
		private final Structure owner;
	}
	
	/**
	 * Four-byte float slot, aligned to 4 unless the caller passes an alignment.
	 */
	public final static class Float32 extends Member implements IFloat32 {
		public Float32(final Structure owner) {
			super(owner, 4, 4);
			this.owner = owner;
		}
		
		public Float32(final Structure owner, final int alignment) {
			super(owner, alignment, 4);
			this.owner = owner;
		}
		
		/**
		 * Get the value of the wrapped 32-bit floating-point number.
		 * @return The value.
		 * @see IFloat32
		 */
		@Override
		public float get() {
			return owner.getByteBuffer().getFloat(owner.getOffset() + offset);
		}
		
		/**
		 * Set the value of the wrapped 32-bit floating-point number.
		 * @param value The new value.
		 * @see IFloat32
		 */
		@Override
		public void set(float value) {
			// Only the infinities fail this test; NaN compares false both ways and is written
			// unchanged.
			if ((value < -Float.MAX_VALUE) | (value > Float.MAX_VALUE)) {
				throw new IllegalArgumentException("invalid value: " + value + " does not lie in the " + -Float.MAX_VALUE + " ... " + Float.MAX_VALUE + " range");
			}
			owner.getByteBuffer().putFloat(owner.getOffset() + offset, value);
		}
		
		@Override
		public String toString() {
			return String.valueOf(get());
		}

		private final Structure owner;
	}
	
	public final static class Float64 extends Member implements IFloat64 {
		public Float64(final Structure owner) {
			super(owner, 8, 8);
			this.owner = owner;
		}
		
		public Float64(final Structure owner, final int alignment) {
			super(owner, alignment, 8);
			this.owner = owner;
		}
		
		/**
		 * Get the value of the wrapped 64-bit floating-point number.
		 * @return The value.
		 * @see IFloat64
		 */
		@Override
		public double get() {
			return owner.getByteBuffer().getDouble(owner.getOffset() + offset);
		}
		
		/**
		 * Set the value of the wrapped 64-bit floating-point number.
		 * @param value The new value.
		 * @see IFloat64
		 */
		@Override
		public void set(double value) {
			// Rejects NaN and both infinities, so any finite double is accepted.
			if ((value < -Double.MAX_VALUE) | (value > Double.MAX_VALUE) | Double.isNaN(value) | Double.isInfinite(value)) {
				throw new IllegalArgumentException("invalid value: " + value + " does not lie in the " + -Double.MAX_VALUE + " ... " + Double.MAX_VALUE + " range");
			}
			owner.getByteBuffer().putDouble(owner.getOffset() + offset, value);
		}
		
		@Override
		public void set(float value) {
			// The float is widened to double for both the checks and the write, so 1.5f is stored
			// as the 8-byte double 1.5.
			if ((value < -Double.MAX_VALUE) | (value > Double.MAX_VALUE) | Float.isNaN(value) | Float.isInfinite(value)) {
				throw new IllegalArgumentException("invalid value: " + value + " does not lie in the " + -Double.MAX_VALUE + " ... " + Double.MAX_VALUE + " range");
			}
			owner.getByteBuffer().putDouble(owner.getOffset() + offset, value);
		}
		
		@Override
		public String toString() {
			return String.valueOf(get());
		}
		
		private final Structure owner;
	}
	
	/**
	 * Two-byte signed slot; each setter either widens losslessly or checks the range before
	 * narrowing.
	 */
	public final static class Int16 extends Structure.Member implements IInt16 {
		public Int16(final Structure owner) {
			super(owner, 2, 2);
			this.owner = owner;
		}
		
		public Int16(final Structure owner, final int alignment) {
			super(owner, alignment, 2);
			this.owner = owner;
		}
		
		/**
		 * Get the value of the wrapped 16-bit signed integer.
		 * @return The value.
		 * @see IInt16
		 */
		@Override
		public short get() {
			return owner.getByteBuffer().getShort(owner.getOffset() + offset);
		}
		
		@Override
		public void set(byte value) {
			// A byte widens with sign extension, so -1 is stored as 0xFFFF and needs no check.
			owner.getByteBuffer().putShort(owner.getOffset() + offset, value);
		}
		
		@Override
		public void set(int value) {
			// The check must come before the cast, because (short) 40000 would quietly become
			// -25536.
			if ((value < Short.MIN_VALUE) | (value > Short.MAX_VALUE)) {
				throw new IllegalArgumentException("invalid value: " + value + " does not lie in the " + Short.MIN_VALUE + " ... " + Short.MAX_VALUE + " range");
			}
			owner.getByteBuffer().putShort(owner.getOffset() + offset, (short) value);
		}
		
		@Override
		public void set(long value) {
			if ((value < Short.MIN_VALUE) | (value > Short.MAX_VALUE)) {
				throw new IllegalArgumentException("invalid value: " + value + " does not lie in the " + Short.MIN_VALUE + " ... " + Short.MAX_VALUE + " range");
			}
			owner.getByteBuffer().putShort(owner.getOffset() + offset, (short) value);
		}
		
		@Override
		public void set(short value) {
			owner.getByteBuffer().putShort(owner.getOffset() + offset, value);
		}
		
		@Override
		public String toString() {
			return String.valueOf(get());
		}

		private final Structure owner;
	}
	
	/**
	 * Four-byte signed slot; only the long setter can lose bits, so only it checks the range.
	 */
	public final static class Int32 extends Structure.Member implements IInt32 {
		public Int32(final Structure owner) {
			super(owner, 4, 4);
			this.owner = owner;
		}
		
		public Int32(final Structure owner, final int alignment) {
			super(owner, alignment, 4);
			this.owner = owner;
		}
		
		/**
		 * Get the value of the wrapped 32-bit signed integer.
		 * @return The value.
		 * @see IInt32
		 */
		@Override
		public int get() {
			return owner.getByteBuffer().getInt(owner.getOffset() + offset);
		}
		
		@Override
		public void set(byte value) {
			owner.getByteBuffer().putInt(owner.getOffset() + offset, value);
		}
		
		@Override
		public void set(int value) {
			owner.getByteBuffer().putInt(owner.getOffset() + offset, value);
		}
		
		@Override
		public void set(long value) {
			// Without this check, (int) 3000000000L would be stored as -1294967296.
			if ((value < Integer.MIN_VALUE) | (value > Integer.MAX_VALUE)) {
				throw new IllegalArgumentException("invalid value: " + value + " does not lie in the " + Integer.MIN_VALUE + " ... " + Integer.MAX_VALUE + " range");
			}
			owner.getByteBuffer().putInt(owner.getOffset() + offset, (int) value);
		}
		
		@Override
		public void set(short value) {
			owner.getByteBuffer().putInt(owner.getOffset() + offset, value);
		}
		
		@Override
		public String toString() {
			return String.valueOf(get());
		}

		private final Structure owner;
	}
	
	/**
	 * Eight-byte signed slot; every setter widens into a long, so none of them needs a range
	 * check.
	 */
	public final static class Int64 extends Structure.Member implements IInt64 {
		public Int64(final Structure owner) {
			super(owner, 8, 8);
			this.owner = owner;
		}
		
		public Int64(final Structure owner, final int alignment) {
			super(owner, alignment, 8);
			this.owner = owner;
		}
		
		/**
		 * Get the value of the wrapped 64-bit signed integer.
		 * @return The value.
		 * @see IInt64
		 */
		@Override
		public long get() {
			return owner.getByteBuffer().getLong(owner.getOffset() + offset);
		}
		
		@Override
		public void set(byte value) {
			owner.getByteBuffer().putLong(owner.getOffset() + offset, value);
		}
		
		@Override
		public void set(int value) {
			owner.getByteBuffer().putLong(owner.getOffset() + offset, value);
		}
		
		@Override
		public void set(long value) {
			owner.getByteBuffer().putLong(owner.getOffset() + offset, value);
		}
		
		@Override
		public void set(short value) {
			owner.getByteBuffer().putLong(owner.getOffset() + offset, value);
		}
		
		@Override
		public String toString() {
			return String.valueOf(get());
		}

		private final Structure owner;
	}
	
	public final static class Int8 extends Structure.Member implements IInt8 {
		public Int8(final Structure owner) {
			super(owner, 1, 1);
			this.owner = owner;
		}
		
		public Int8(final Structure owner, final int alignment) {
			super(owner, alignment, 1);
			this.owner = owner;
		}
		
		/**
		 * Get the value of the wrapped 8-bit signed integer.
		 * @return The value.
		 * @see IInt8
		 */
		@Override
		public byte get() {
			return owner.getByteBuffer().get(owner.getOffset() + offset);
		}
		
		@Override
		public void set(byte value) {
			owner.getByteBuffer().put(owner.getOffset() + offset, value);
		}
		
		@Override
		public void set(int value) {
			// Checked first because (byte) 200 would be stored as -56.
			if ((value < Byte.MIN_VALUE) | (value > Byte.MAX_VALUE)) {
				throw new IllegalArgumentException("invalid value: " + value + " does not lie in the " + Byte.MIN_VALUE + " ... " + Byte.MAX_VALUE + " range");
			}
			owner.getByteBuffer().put(owner.getOffset() + offset, (byte) value);
		}
		
		@Override
		public void set(long value) {
			if ((value < Byte.MIN_VALUE) | (value > Byte.MAX_VALUE)) {
				throw new IllegalArgumentException("invalid value: " + value + " does not lie in the " + Byte.MIN_VALUE + " ... " + Byte.MAX_VALUE + " range");
			}
			owner.getByteBuffer().put(owner.getOffset() + offset, (byte) value);
		}
		
		@Override
		public void set(short value) {
			if ((value < Byte.MIN_VALUE) | (value > Byte.MAX_VALUE)) {
				throw new IllegalArgumentException("invalid value: " + value + " does not lie in the " + Byte.MIN_VALUE + " ... " + Byte.MAX_VALUE + " range");
			}
			owner.getByteBuffer().put(owner.getOffset() + offset, (byte) value);
		}
		
		@Override
		public String toString() {
			return String.valueOf(get());
		}

		private final Structure owner;
	}
	
	/**
	 * Pointer-sized slot that refers to another NativeType and writes that object's native address
	 * into the owner's buffer.
	 */
	public final static class Pointer extends Member {
		public Pointer(final Structure owner) {
			super(owner, Library.SIZE_OF_POINTER, Library.SIZE_OF_POINTER);
			this.owner = owner;
		}
		
		/**
		 * set runs after super has assigned the offset, so the address is written into the newly
		 * declared slot.
		 */
		public Pointer(final Structure owner, final NativeType pointee) {
			super(owner, Library.SIZE_OF_POINTER, Library.SIZE_OF_POINTER);
			this.owner = owner;
			set(pointee);
		}
		
		public final NativeType get() {
			return pointee;
		}
		
		/**
		 * Reports the pointee's size, or 0 when nothing is set.
		 */
		final int getSize() {
			return (pointee != null) ? pointee.getSize() : 0;
		}
		
		final long getValue() {
			return (pointee != null) ? pointee.getAddress() : 0;
		}
		
		/**
		 * Replaces the pointee: unregisters the old buffer, registers the new one, then writes the
		 * address, or 0 for null.
		 */
		public final void set(final NativeType pointee) {
			if (this.pointee != null) {
				// List.remove drops a single matching entry, so two pointers to the same buffer
				// each keep their own registration.
				owner.pointees.remove(this.pointee.getByteBuffer());
				this.pointee = null;
			}
			long address = 0;
			if (pointee != null) {
				address = pointee.getAddress();
				owner.pointees.add(pointee.getByteBuffer());
				this.pointee = pointee;
			}
			// The slot width follows Library.SIZE_OF_POINTER; with 4 bytes, only the low 32 bits
			// of the address are kept.
			switch (Library.SIZE_OF_POINTER) {
			case 4:
				owner.getByteBuffer().putInt(owner.getOffset() + offset, (int) address);
				return;
			case 8:
				owner.getByteBuffer().putLong(owner.getOffset() + offset, address);
				return;
			default:
				assert false : "unreachable code";
				return;
			}
		}
		
		private final Structure owner;
		private NativeType pointee;
	}
	
	/**
	 * Holds a raw address in a pointer-sized slot, with no reference to any Java object behind it.
	 */
	public final static class OpaquePointer extends Structure.Member {
		public OpaquePointer(final Structure owner) {
			super(owner, Library.SIZE_OF_POINTER, Library.SIZE_OF_POINTER);
			this.owner = owner;
		}
		
		public OpaquePointer(final Structure owner, final long address) {
			super(owner, Library.SIZE_OF_POINTER, Library.SIZE_OF_POINTER);
			this.owner = owner;
			set(address);
		}
		
		public final long get() {
			return getValue();
		}
		
		final long getValue() {
			long value = 0;
			switch (Library.SIZE_OF_POINTER) {
			case 4:
				// The int is sign-extended when it widens to long, so a stored 0xFFFFFFFF reads
				// back as -1.
				value = owner.getByteBuffer().getInt(owner.getOffset() + offset);
				break;
			case 8:
				value = owner.getByteBuffer().getLong(owner.getOffset() + offset);
				break;
			default:
				assert false : "unreachable code";
				break;
			}
			return value;
		}
		
		public final void set(final long address) {
			switch (Library.SIZE_OF_POINTER) {
			case 4:
				owner.getByteBuffer().putInt(owner.getOffset() + offset, (int) address);
				break;
			case 8:
				owner.getByteBuffer().putLong(owner.getOffset() + offset, address);
				break;
			default:
				assert false : "unreachable code";
				break;
			}
		}
		
		private final Structure owner;
	}
	
	/**
	 * Unsigned 16-bit slot stored as a short; get masks the bits so callers see 0 to 65535.
	 */
	public final static class UInt16 extends Structure.Member implements IUInt16 {
		public UInt16(final Structure owner) {
			super(owner, 2, 2);
			this.owner = owner;
		}
		
		public UInt16(final Structure owner, final int alignment) {
			super(owner, alignment, 2);
			this.owner = owner;
		}
		
		/**
		 * Get the value of the wrapped 16-bit unsigned integer.
		 * @return The value.
		 * @see IUInt16
		 */
		@Override
		public int get() {
			// The mask undoes sign extension: the raw short -1 is returned as 65535.
			return (owner.getByteBuffer().getShort(owner.getOffset() + offset) & 0xFFFF);
		}
		
		@Override
		public void set(byte value) {
			// The byte is masked before storing, so byte -1 is stored as 255, not as 65535.
			owner.getByteBuffer().putShort(owner.getOffset() + offset, (short) (value & 0xFF));
		}
		
		@Override
		public void set(int value) {
			// The cast keeps the low 16 bits: 65535 is stored as the short -1, and get masks it
			// back to 65535.
			if ((value < Short.MIN_VALUE) | (value > 0xFFFF)) {
				throw new IllegalArgumentException("invalid value: " + value + " does not lie in the " + 0 + " ... " + 0xFFFF + " range");
			}
			owner.getByteBuffer().putShort(owner.getOffset() + offset, (short) value);
		}
		
		@Override
		public void set(long value) {
			if ((value < Short.MIN_VALUE) | (value > 0xFFFF)) {
				throw new IllegalArgumentException("invalid value: " + value + " does not lie in the " + 0 + " ... " + 0xFFFF + " range");
			}
			owner.getByteBuffer().putShort(owner.getOffset() + offset, (short) value);
		}
		
		@Override
		public void set(short value) {
			// The short's raw bits are stored, so short -1 reads back as 65535.
			owner.getByteBuffer().putShort(owner.getOffset() + offset, value);
		}
		
		@Override
		public String toString() {
			return String.valueOf(get());
		}
		
		private final Structure owner;
	}
	
	/**
	 * Unsigned 32-bit slot stored as an int; get widens it to a long with a mask.
	 */
	public final static class UInt32 extends Structure.Member implements IUInt32 {
		public UInt32(final Structure owner) {
			super(owner, 4, 4);
			this.owner = owner;
		}
		
		public UInt32(final Structure owner, final int alignment) {
			super(owner, alignment, 4);
			this.owner = owner;
		}
		
		/**
		 * Get the value of the wrapped 32-bit unsigned integer.
		 * @return The value.
		 * @see IUInt32
		 */
		@Override
		public long get() {
			// Masking with 0xFFFFFFFFL keeps the raw bits positive, so the int -1 is returned as
			// 4294967295.
			return (owner.getByteBuffer().getInt(owner.getOffset() + offset) & 0xFFFFFFFFL);
		}
		
		@Override
		public void set(byte value) {
			// The byte is masked first, so byte -1 is stored as 255.
			owner.getByteBuffer().putInt(owner.getOffset() + offset, value & 0xFF);
		}
		
		@Override
		public void set(int value) {
			// The int's raw bits are stored, so -1 reads back as 4294967295.
			owner.getByteBuffer().putInt(owner.getOffset() + offset, value);
		}
		
		@Override
		public void set(long value) {
			// The cast keeps the low 32 bits: 4294967295 is stored as the int -1 and read back as
			// 4294967295.
			if ((value < Integer.MIN_VALUE) | (value > 0xFFFFFFFFL)) {
				throw new IllegalArgumentException("invalid value: " + value + " does not lie in the " + 0 + " ... " + 0xFFFFFFFFL + " range");
			}
			owner.getByteBuffer().putInt(owner.getOffset() + offset, (int) value);
		}
		
		@Override
		public void set(short value) {
			// The short is masked first, so short -1 is stored as 65535.
			owner.getByteBuffer().putInt(owner.getOffset() + offset, value & 0xFFFF);
		}
		
		@Override
		public String toString() {
			return String.valueOf(get());
		}
		
		private final Structure owner;
	}
	
	/**
	 * Unsigned 8-bit slot stored as a byte; get returns a short so that 128 to 255 can be
	 * represented.
	 */
	public final static class UInt8 extends Structure.Member implements IUInt8 {
		public UInt8(final Structure owner) {
			super(owner, 1, 1);
			this.owner = owner;
		}
		
		public UInt8(final Structure owner, final int alignment) {
			super(owner, alignment, 1);
			this.owner = owner;
		}
		
		/**
		 * Get the value of the wrapped 8-bit unsigned integer.
		 * @return The value.
		 * @see IUInt8
		 */
		@Override
		public short get() {
			// The mask turns the raw byte -56 into 200.
			return (short) (owner.getByteBuffer().get(owner.getOffset() + offset) & 0xFF);
		}
		
		@Override
		public void set(byte value) {
			// The byte is stored as it is, so byte -1 reads back as 255.
			owner.getByteBuffer().put(owner.getOffset() + offset, value);
		}
		
		@Override
		public void set(int value) {
			// The cast keeps the low 8 bits: 200 is stored as the byte -56 and read back as 200.
			if ((value < Byte.MIN_VALUE) | (value > 0xFF)) {
				throw new IllegalArgumentException("invalid value: " + value + " does not lie in the " + 0 + " ... " + 0xFF + " range");
			}
			owner.getByteBuffer().put(owner.getOffset() + offset, (byte) value);
		}
		
		@Override
		public void set(long value) {
			if ((value < Byte.MIN_VALUE) | (value > 0xFF)) {
				throw new IllegalArgumentException("invalid value: " + value + " does not lie in the " + 0 + " ... " + 0xFF + " range");
			}
			owner.getByteBuffer().put(owner.getOffset() + offset, (byte) value);
		}
		
		@Override
		public void set(short value) {
			if ((value < Byte.MIN_VALUE) | (value > 0xFF)) {
				throw new IllegalArgumentException("invalid value: " + value + " does not lie in the " + 0 + " ... " + 0xFF + " range");
			}
			owner.getByteBuffer().put(owner.getOffset() + offset, (byte) value);
		}
		
		@Override
		public String toString() {
			return String.valueOf(get());
		}

		private final Structure owner;
	}
	
	/**
	 * Defaults: members are aligned to at most 4 bytes, the size is padded to a multiple of 1 that
	 * grows with member sizes, and the layout is not packed.
	 */
	public Structure() {
		this(DEFAULT_MAX_MEMBER_ALIGNMENT, DEFAULT_SIZE_ALIGNMENT, DEFAULT_PACKED);
	}
	
	protected Structure(final int maxMemberAlignment, final int sizeAlignment, final boolean packed) {
		this.maxMemberAlignment = maxMemberAlignment;
		this.sizeAlignment = sizeAlignment;
		this.packed = packed;
	}
	
	/**
	 * Creates length instances of structureClass that share one buffer. length must be at least 1,
	 * because element 0 is stored unconditionally. The class needs an accessible no-argument
	 * constructor.
	 */
	public static final Structure[] newArray(final Class structureClass, final int length) {
		try {
			// The first instance is built before anything else so that its finished layout gives
			// the size of every element.
			final Structure structure = (Structure) structureClass.newInstance();
			final int structureSize = structure.getSize();
			// Array.newInstance with the concrete class creates an array of that exact runtime
			// type, which the cast to Structure[] accepts.
			final Structure[] structures = (Structure[]) Array.newInstance(structureClass, length);
			
			// Create a single buffer factory to instantiate all the array buffers.
			final BufferProvider bufferProvider = new BufferProvider(structureSize * length);
			// The first element does not get a setOffset call; later elements are placed after it.
			// With size 12 and length 3, the buffer holds 36 bytes and the later elements start at
			// 12 and 24.
			structure.setBufferProvider(bufferProvider);
			
			// Add the first element to the array.
			structures[0] = structure;
			
			// Create the remaining array elements.
			for (int elementOffset = structureSize, elementIndex = 1; elementIndex < length; elementOffset += structureSize, elementIndex++) {
				final Structure element = (Structure) structureClass.newInstance();
				
				// Assign the buffer provider to each array element.
				element.setBufferProvider(bufferProvider);
				
				// Set the element offset. The element will retrieve its data from the array buffer, at the offset specified here.
				element.setOffset(elementOffset);
				
				// Add the element to the array which we will return.
				structures[elementIndex] = element;
			}
			return structures;
		} catch (final InstantiationException exception) {
			// The checked reflection exceptions are converted to AssertionError, so callers never
			// have to handle them.
			throw new AssertionError("unreachable code");
		} catch (final IllegalAccessException exception) {
			throw new AssertionError("unreachable code");
		}
	}
	
	/**
	 * Declare a new member variable inside the structure.
	 *
	 * @param alignment
	 *        Alignment for the new member variable.
	 *
	 * @param size
	 *        Size for the new member variable.
	 *
	 * @return The offset of the new member variable inside the structure.
	 */
	int declare(final int alignment, final int size) {
		// Called from the Member constructor. It aligns nextOffset, reserves size bytes, and pads
		// the total size. A 4-byte member is aligned to at most maxMemberAlignment even if it asks
		// for more.
		final int realAlignment = ((size < maxMemberAlignment) ? size : maxMemberAlignment);
		int offset = nextOffset;
		// The requested alignment, capped at maxMemberAlignment, wins when packed, or when it is
		// at least the natural one; otherwise the natural alignment is used. Example: not packed, alignment 1, size 4,
		// default max 4 gives excess 4, so a member declared at nextOffset 5 lands at offset 8.
		final int excess = (packed || (alignment >= realAlignment)) ? Math.min(alignment, maxMemberAlignment) : realAlignment;
		// Example with defaults: an Int8 takes offset 0, leaving nextOffset at 1. An Int32 then
		// has excess 4 and remainder 1, so it moves to offset 4 and the size becomes 8.
		final int remainder = offset % excess;
		if (remainder != 0) {
			offset += excess - remainder;
		}
		// nextOffset excludes the end padding. It marks where the next member may start.
		nextOffset = offset + size;
		setSize(nextOffset);
		
		// sizeAlignment grows to the largest member size seen and is not capped by
		// maxMemberAlignment, so an Int64 makes the size a multiple of 8.
		if (size > sizeAlignment) {
			sizeAlignment = size;
		}
		
		// Add padding at the end if the structure size is not aligned.
		final int endRemainder = getSize() % sizeAlignment;
		if (endRemainder != 0) {
			// Continuing the example: adding another Int8 puts it at offset 8 with nextOffset 9.
			// With sizeAlignment 4, the size is padded from 9 to 12, while nextOffset stays at 9.
			setSize(getSize() + sizeAlignment - endRemainder);
		}
		
		return offset;
	}
	
	/**
	 * Places a fully built structure at the current nextOffset, with no alignment step, and makes
	 * this structure its buffer provider. The inner structure's size must already be final, so it
	 * should be constructed before this call.
	 */
	public final Structure inner(final Structure structure) {
		if (structure == null) {
			throw new NullPointerException("invalid inner structure: " + "null" + " is not allowed");
		}
		structure.setBufferProvider(this);
		structure.setOffset(nextOffset);
		nextOffset += structure.getSize();
		// The size becomes exactly nextOffset; unlike declare, this step adds no end padding.
		setSize(nextOffset);
		return structure;
	}
	
	/**
	 * Works the same way as the Structure overload, but for a union: it is placed at nextOffset
	 * and this structure becomes its buffer provider.
	 */
	public final Union inner(final Union union) {
		if (union == null) {
			throw new NullPointerException("invalid inner union: " + "null" + " is not allowed");
		}
		union.setBufferProvider(this);
		union.setOffset(nextOffset);
		nextOffset += union.getSize();
		setSize(nextOffset);
		return union;
	}
	
	private static final int DEFAULT_MAX_MEMBER_ALIGNMENT = 4;
	private static final boolean DEFAULT_PACKED = false;
	private static final int DEFAULT_SIZE_ALIGNMENT = 1;
	
	private final int maxMemberAlignment;
	private final boolean packed;
	/**
	 * The first free byte after the last member or inner type; it starts at 0.
	 */
	private int nextOffset;
	/**
	 * Not final, because declare raises it to the largest member size.
	 */
	private int sizeAlignment;
	/**
	 * Holds one buffer entry for each Pointer member currently set on this structure, added and
	 * removed by Pointer.set.
	 */
	private final List pointees = new LinkedList();

}
