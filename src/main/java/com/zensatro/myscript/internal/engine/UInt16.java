/*
 * Reads and writes a 16-bit unsigned number at an offset in a byte buffer, storing it as a short
 * and masking it back to 0..65535 on read. newArray packs many such views two bytes apart in one
 * shared provider. The static helpers copy all elements, or a range of them, into int or long
 * arrays.
 */
package com.zensatro.myscript.internal.engine;

public final class UInt16 extends NativeType implements IUInt16 {
	
	public UInt16() {
		super(2);
	}
	
	/**
	 * Every element gets the same provider, sized length*2 bytes, at offset 2*i: a length of 3
	 * makes 6 bytes with offsets 0, 2 and 4. A length of 0 or less throws.
	 */
	public static final UInt16[] newArray(int length) {
		if (length <= 0) {
			throw new IllegalArgumentException("invalid length: must be > 0");
		}
		UInt16[] result = new UInt16[length];
		BufferProvider provider = new BufferProvider(result.length * 2);
		for (int i = 0, offset = 0; i < result.length; i++, offset += 2) {
			UInt16 instance = new UInt16();
			instance.setOffset(offset);
			instance.setBufferProvider(provider);
			result[i] = instance;			
		}
		return result;
	}

	public static int[] toIntArray(UInt16[] uint8Array) {
		if (uint8Array == null) {
			throw new NullPointerException("invalid array: null is not allowed");
		}
		int[] integerArray = new int[uint8Array.length];
		// Each element must be non-null; a null element throws when it is read.
		for (int i = 0; i < uint8Array.length; i++) {
			integerArray[i] = uint8Array[i].get();
		}
		return integerArray;
	}	
	public static int[] toIntArray(UInt16[] uint8Array, int offset, int length) {
		if (uint8Array == null) {
			throw new NullPointerException("invalid array: null is not allowed");
		}
		if (offset < 0) {
			throw new IndexOutOfBoundsException("invalid offset: must be >= 0");
		}
		// An offset equal to the array length is rejected even when length is 0, so an empty array
		// always throws here.
		if (offset >= uint8Array.length) {
			throw new IndexOutOfBoundsException("invalid offset: must be < " + uint8Array.length);
		}
		if (length < 0) {
			throw new IllegalArgumentException("invalid length: must be >= 0");
		}
		if (length > uint8Array.length) {
			throw new IllegalArgumentException("invalid length: out of range");
		}
		// For example, a 4-element array with offset 1 and length 3 copies elements 1 to 3. Offset
		// 2 with length 3 gives 5 > 4 and throws.
		if (offset + length > uint8Array.length) {
			throw new IllegalArgumentException("invalid offset / length pair: out of range");
		}
		int[] integerArray = new int[length];			
		int i = offset;
		int j = 0;
		while (i < offset + length) {
			integerArray[j] = uint8Array[i].get();
			i++; j++;
		}
		return integerArray;
	}
	
	public static long[] toLongArray(UInt16[] uint8Array) {
		if (uint8Array == null) {
			throw new NullPointerException("invalid array: null is not allowed");
		}
		long[] longArray = new long[uint8Array.length];
		for (int i = 0; i < uint8Array.length; i++) {
			longArray[i] = uint8Array[i].get();
		}
		return longArray;
	}
	
	/**
	 * Applies the same range rules as the int version, widening each 0..65535 value to long.
	 */
	public static long[] toLongArray(UInt16[] uint8Array, int offset, int length) {
		if (uint8Array == null) {
			throw new NullPointerException("invalid array: null is not allowed");
		}
		if (offset < 0) {
			throw new IndexOutOfBoundsException("invalid offset: must be >= 0");
		}
		if (offset >= uint8Array.length) {
			throw new IndexOutOfBoundsException("invalid offset: must be < " + uint8Array.length);
		}
		if (length < 0) {
			throw new IllegalArgumentException("invalid length: must be >= 0");
		}
		if (length > uint8Array.length) {
			throw new IllegalArgumentException("invalid length: out of range");
		}
		if (offset + length > uint8Array.length) {
			throw new IllegalArgumentException("invalid offset / length pair: out of range");
		}
		long[] longArray = new long[length];			
		int i = offset;
		int j = 0;
		while (i < offset + length) {
			longArray[j] = uint8Array[i].get();
			i++; j++;
		}
		return longArray;
	}

	public final void set(byte value) {
		// The byte is taken as unsigned: byte -1 is stored as 255.
		this.getByteBuffer().putShort(this.getOffset(), (short) (((short) value) & 255));
	}
	public final void set(short value) {
		// The short's bits are stored unchanged, so short -1 reads back as 65535.
		this.getByteBuffer().putShort(this.getOffset(), value);
	}
	public final void set(int value) {
		if (value < Short.MIN_VALUE || value > 65535) {
			throw new IllegalArgumentException("invalid value: " + value + " does not lie in the 0" + " ... 65535" + " range"); 
		}
		// The cast keeps the low 16 bits: 65535 is stored as short -1, and get returns 65535
		// again.
		this.getByteBuffer().putShort(this.getOffset(), (short) value);
	}
	public final void set(long value) {
		if (value < Short.MIN_VALUE || value > 65535) {
			throw new IllegalArgumentException("invalid value: " + value + " does not lie in the 0" + " ... 65535" + " range"); 
		}
		this.getByteBuffer().putShort(this.getOffset(), (short) value);
	}
	public final int get() {
		// The mask undoes sign extension of the stored short, so -1 becomes 65535.
		return this.getByteBuffer().getShort(this.getOffset()) & 65535;
	}	
	public final String toString() {
		return String.valueOf(this.get());
	}

}
