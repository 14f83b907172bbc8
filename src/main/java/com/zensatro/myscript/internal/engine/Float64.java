package com.zensatro.myscript.internal.engine;

/**
 * {@code Float64} is a Java counterpart of the native {@code float64} type.
 */
public final class Float64 extends NativeType implements IFloat64 {

	/**
	 * Each instance is a view of SIZE (8) bytes at an offset within a buffer; the constructor
	 * alone attaches no buffer, so get and set need setOffset and setBufferProvider first.
	 */
	public Float64() {
		super(8);
	}

	/**
	 * Creates a new native array of IEEE 754 double-precision floating-point values.
	 * <p>
	 * Element can be enumerated using the following code:
	 * 
	 * <pre>
	 * <code>
	 * // array is an Float64[] instance created by newArray
	 * for (Float64 v : array) {
	 *   // v.get();
	 * }
	 * </code>
	 * </pre>
	 * 
	 * @param length number of elements to create
	 * @return a new IEEE 754 double-precision float array
	 * @see #newArray(double[])
	 */
	public static final Float64[] newArray(int length) {
		// Zero and negative lengths are rejected, so every array returned holds at least one
		// element.
		if (length <= 0)
			throw new IllegalArgumentException("invalid length: must be > 0");

		final Float64[] array = new Float64[length];
		// One provider backs every element, so the elements sit back to back in a single
		// contiguous native block; with length 3 the provider gets 24 bytes.
		BufferProvider provider = new BufferProvider(length * SIZE);

		// Offsets step by SIZE, giving element i the byte offset i * 8: 0, 8, 16 for three
		// elements.
		for (int i = 0, offset = 0; i < length; i++, offset += Float64.SIZE) {
			Float64 elem = new Float64();
			elem.setOffset(offset);
			// The provider is shared rather than made per element, so neighbouring elements never
			// overlap and the block stays contiguous for native code.
			elem.setBufferProvider(provider);
			array[i] = elem;
		}
		return array;
	}

	/**
	 * Creates a new native array recording the specified IEEE 754 double-precision floating-point values.
	 * <p>
	 * Element i<sub>n</sub>, 0 &le; n &lt; {@code values.length}, records the value {@code values[n]}.
	 * <p>
	 * Element can be enumerated using the following code:
	 * 
	 * <pre>
	 * <code>
	 * // array is an Float64[] instance created by newArray
	 * for (Float64 v : array) {
	 *   // v.get();
	 * }
	 * </code>
	 * </pre>
	 * 
	 * @param values initial values of the new native array
	 * @return a new IEEE 754 double-precision float array
	 * @see #newArray(int)
	 */
	public static final Float64[] newArray(double[] values) {
		// Null and empty inputs fail before any native buffer is allocated.
		if (values == null)
			throw new NullPointerException("invalid values: null is not allowed");
		if (values.length == 0)
			throw new IllegalArgumentException("invalid values: empty array is not allowed");
		final Float64[] array = new Float64[values.length];

		final BufferProvider provider = new BufferProvider(array.length * SIZE);
		for (int i = 0, offset = 0; i < array.length; i++, offset += Float64.SIZE) {
			Float64 elem = new Float64();
			elem.setOffset(offset);
			elem.setBufferProvider(provider);
			// set range-checks each value, so a NaN or infinite entry throws part way through and
			// no array is returned.
			elem.set(values[i]);
			array[i] = elem;
		}
		return array;
	}

	/**
	 * Creates a new native array recording the specified IEEE 754 double-precision floating-point values.
	 * <p>
	 * Element i<sub>n</sub>, 0 &le; n &lt; {@code length}, records the value {@code values[offset + n]}.
	 * <p>
	 * Element can be enumerated using the following code:
	 * 
	 * <pre>
	 * <code>
	 * // array is an Float64[] instance created by newArray
	 * for (Float64 v : array) {
	 *   // v.get();
	 * }
	 * </code>
	 * </pre>
	 * 
	 * @param values initial values of the new native array
	 * @param offset offset of the first value to be recorded in the new native array
	 * @param length number of values to be recorded
	 * @return a new IEEE 754 double-precision float array
	 * @see #newArray(int)
	 */
	public static final Float64[] newArray(double[] values, int offset, int length) {
		if (values == null)
			throw new NullPointerException("invalid values: null is not allowed");
		if (values.length == 0)
			throw new IllegalArgumentException("invalid values: empty array is not allowed");
		// 0 <= offset < values.length
		if (offset < 0)
			throw new IndexOutOfBoundsException("invalid offset: must be >= 0");
		// The offset test comes before the length tests, so an offset at or past the end reports
		// IndexOutOfBoundsException rather than IllegalArgumentException.
		if (offset >= values.length)
			throw new IndexOutOfBoundsException("invalid offset: must be < " + values.length);
		// 0 < length <= values.length
		if (length <= 0)
			throw new IllegalArgumentException("invalid length: must be > 0");
		if (length > values.length)
			throw new IllegalArgumentException("invalid length: out of range");
		// offset + length <= values.length
		if (offset + length > values.length)
			throw new IllegalArgumentException("invalid offset / length pair: out of range");

		// The result holds only the requested slice; values[2..4] with length 3 gives a
		// three-element array.
		final Float64[] array = new Float64[length];

		final BufferProvider provider = new BufferProvider(array.length * SIZE);
		// Native offset o starts at 0 while offset2 starts at the source offset, so the slice is
		// packed from the start of the new buffer.
		for (int i = 0, o = 0, offset2 = offset; offset2 < offset + length; i++, o += Float64.SIZE, offset2++) {
			Float64 elem = new Float64();
			elem.setOffset(o);
			elem.setBufferProvider(provider);
			elem.set(values[offset2]);
			array[i] = elem;
		}
		return array;
	}

	/**
	 * Creates a new native array recording the specified IEEE 754 single-precision floating-point values.
	 * <p>
	 * Element i<sub>n</sub>, 0 &le; n &lt; {@code values.length}, records the value {@code values[n]}.
	 * <p>
	 * Element can be enumerated using the following code:
	 * 
	 * <pre>
	 * <code>
	 * // array is an Float64[] instance created by newArray
	 * for (Float64 v : array) {
	 *   // v.get();
	 * }
	 * </code>
	 * </pre>
	 * 
	 * @param values initial values of the new native array
	 * @return a new IEEE 754 double-precision float array
	 * @see #newArray(int)
	 */
	public static final Float64[] newArray(float[] values) {
		if (values == null)
			throw new NullPointerException("invalid values: null is not allowed");
		if (values.length == 0)
			throw new IllegalArgumentException("invalid values: empty array is not allowed");

		final Float64[] array = new Float64[values.length];

		final BufferProvider provider = new BufferProvider(array.length * SIZE);
		// Each float is widened to double on store, so every element still takes 8 bytes.
		for (int i = 0, o = 0; i < array.length; i++, o += Float64.SIZE) {
			Float64 elem = new Float64();
			elem.setOffset(o);
			elem.setBufferProvider(provider);
			elem.set(values[i]);
			array[i] = elem;
		}
		return array;
	}

	/**
	 * Creates a new native array recording the specified IEEE 754 single-precision floating-point values.
	 * <p>
	 * Element i<sub>n</sub>, 0 &le; n &lt; {@code length}, records the value {@code values[offset + n]}.
	 * <p>
	 * Element can be enumerated using the following code:
	 * 
	 * <pre>
	 * <code>
	 * // array is an Float64[] instance created by newArray
	 * for (Float64 v : array) {
	 *   // v.get();
	 * }
	 * </code>
	 * </pre>
	 * 
	 * @param values initial values of the new native array
	 * @param offset offset of the first value to be recorded in the new native array
	 * @param length number of values to be recorded
	 * @return a new IEEE 754 double-precision float array
	 * @see #newArray(int)
	 */
	public static final Float64[] newArray(float[] values, int offset, int length) {
		if (values == null)
			throw new NullPointerException("invalid values: null is not allowed");
		if (values.length == 0)
			throw new IllegalArgumentException("invalid values: empty array is not allowed");
		// 0 <= offset < values.length
		if (offset < 0)
			throw new IndexOutOfBoundsException("invalid offset: must be >= 0");
		if (offset >= values.length)
			throw new IndexOutOfBoundsException("invalid offset: must be < " + values.length);
		// 0 < length <= values.length
		if (length <= 0)
			throw new IllegalArgumentException("invalid length: must be > 0");
		if (length > values.length)
			throw new IllegalArgumentException("invalid length: out of range");
		// offset + length <= values.length
		if (offset + length > values.length)
			throw new IllegalArgumentException("invalid offset / length pair: out of range");

		final Float64[] array = new Float64[length];

		final BufferProvider provider = new BufferProvider(array.length * SIZE);
		// Same slice packing as the double overload: offset 1, length 2 gives native offsets 0 and
		// 8 from values[1] and values[2].
		for (int i = 0, o = 0, offset2 = offset; offset2 < offset + length; i++, o += Float64.SIZE, offset2++) {
			Float64 elem = new Float64();
			elem.setOffset(o);
			elem.setBufferProvider(provider);
			elem.set(values[offset2]);
			array[i] = elem;
		}
		return array;
	}

	/**
	 * Gets an array of all of the sequence item values.
	 * <p>
	 * The value of each element j<sub>n</sub>, 0 &le; n &lt; {@code array.length}, is set to the value of
	 * {@code array[n].get()}.
	 * 
	 * @param array array of IEEE 754 double-precision floating-point values
	 * @return an array of native values as Java {@code double}
	 */
	public static double[] toDoubleArray(Float64[] array) {
		// An empty input yields an empty result; each element must already be attached to a buffer
		// or get fails.
		if (array == null)
			throw new NullPointerException("invalid array: null is not allowed");
		double[] values = new double[array.length];
		for (int i = 0; i < array.length; ++i) {
			values[i] = array[i].get();
		}
		return values;
	}

	/**
	 * Gets an array of the specified number of elements.
	 * <p>
	 * The value of each element j<sub>n</sub>, 0 &le; n &lt; {@code length}, is set to the value of
	 * {@code array[n + offset].get()}.
	 * 
	 * @param array array of IEEE 754 double-precision floating-point values
	 * @return an array of native values as Java {@code double}
	 */
	public static double[] toDoubleArray(Float64[] array, int offset, int length) {
		if (array == null)
			throw new NullPointerException("invalid array: null is not allowed");
		// A zero length is allowed here, unlike in newArray, but only with an offset strictly
		// inside a non-empty array.
		if (offset < 0)
			throw new IndexOutOfBoundsException("invalid offset: must be >= 0");
		if (offset >= array.length)
			throw new IndexOutOfBoundsException("invalid offset: must be < " + array.length);
		// 0 <= length <= array.length
		if (length < 0)
			throw new IllegalArgumentException("invalid length: must be >= 0");
		if (length > array.length)
			throw new IllegalArgumentException("invalid length: out of range");
		// offset + length <= array.length
		if (offset + length > array.length)
			throw new IllegalArgumentException("invalid offset / length pair: out of range");
		double[] values = new double[length];
		// Source index offset2 runs from offset up to offset + length while i fills the result
		// from 0.
		for (int i = 0, offset2 = offset; offset2 < offset + length; i++, offset2++) {
			values[i] = array[offset2].get();
		}
		return values;
	}

	/**
	 * @hidden for internal use only
	 */
	@Override
	public final double get() {
		// Reads the 8 bytes at this element's offset using the buffer's configured byte order.
		return this.getByteBuffer().getDouble(this.getOffset());
	}

	/**
	 * @hidden for internal use only
	 */
	@Override
	public final void set(double value) {
		// NaN and both infinities are rejected along with out-of-range values; the range bounds
		// are the largest finite doubles, so only the NaN and infinity tests can trigger.
		if ((value<Float64.MIN_VALUE)||(value>Float64.MAX_VALUE)||(Double.isNaN(value))||(Double.isInfinite(value)))
			throw new IllegalArgumentException("invalid value: " + value + " does not lie in the " + Float64.MIN_VALUE
					+ " ... " + Float64.MAX_VALUE + " range");
		this.getByteBuffer().putDouble(this.getOffset(), value);
	}

	/**
	 * @hidden for internal use only
	 */
	@Override
	public final void set(float value) {
		// A finite float always fits the double range, so in practice only NaN and infinities
		// throw here.
		if ((value<Float64.MIN_VALUE)||(value>Float64.MAX_VALUE)||(Float.isNaN(value))||(Float.isInfinite(value)))
			throw new IllegalArgumentException("invalid value: " + value + " does not lie in the " + Float64.MIN_VALUE
					+ " ... " + Float64.MAX_VALUE + " range");
		this.getByteBuffer().putDouble(this.getOffset(), (double) value);
	}

	/**
	 * @hidden for internal use only
	 */
	@Override
	public final String toString() {
		return String.valueOf(this.get());
	}

}
