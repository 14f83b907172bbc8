/*
 * Views four bytes at an offset in a byte buffer as an unsigned 32-bit number. It is stored as an
 * int and read back masked into a long in the range 0..4294967295. newArray lays out such views
 * four bytes apart in one shared provider, and toLongArray copies them out.
 */
package com.zensatro.myscript.internal.engine;

public final class UInt32 extends NativeType implements IUInt32 {
	
	public UInt32() {
		super(4);
	}
	
	public static final UInt32[] newArray(int length) {
		if (length <= 0) {
			throw new IllegalArgumentException("invalid length: must be > 0");
		}
		UInt32[] result = new UInt32[length];
		// All elements share one provider of length*4 bytes, with element i at offset 4*i, so a
		// length of 2 uses offsets 0 and 4.
		BufferProvider provider = new BufferProvider(result.length * 4);
		for (int i = 0, offset = 0; i < result.length; i++, offset += 4) {
			UInt32 instance = new UInt32();
			instance.setOffset(offset);
			instance.setBufferProvider(provider);
			result[i] = instance;			
		}
		return result;
	}

	public static long[] toLongArray(UInt32[] uint8Array) {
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
	 * Follows the same range rules as UInt16's helpers: offset must be below the array length, and
	 * offset+length must not pass it.
	 */
	public static long[] toLongArray(UInt32[] uint8Array, int offset, int length) {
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
		// The byte is taken as unsigned, so byte -1 is stored as 255; set(short) likewise stores
		// short -1 as 65535.
		this.getByteBuffer().putInt(this.getOffset(), value & 255);
	}
	public final void set(short value) {
		this.getByteBuffer().putInt(this.getOffset(), value & 65535);
	}
	public final void set(int value) {
		// The int's bits are stored unchanged, so -1 reads back as 4294967295.
		this.getByteBuffer().putInt(this.getOffset(), value);
	}
	public final void set(long value) {
		if (value < Integer.MIN_VALUE || value > 4294967295L) {
			throw new IllegalArgumentException("invalid value: " + value + " does not lie in the 0" + " ... 4294967295" + " range"); 
		}
		// The cast keeps the low 32 bits, so 4294967295 is stored as int -1.
		this.getByteBuffer().putInt(this.getOffset(), (int) value);
	}
	public final long get() {
		// The mask turns the sign-extended int into its unsigned value.
		return this.getByteBuffer().getInt(this.getOffset()) & 4294967295L;
	}	
	public final String toString() {
		return String.valueOf(this.get());
	}

}
