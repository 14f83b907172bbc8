/*
 * Wraps a signed 64-bit value that lives in a shared buffer rather than in a Java field: get and
 * set read and write a long at this element's offset in the buffer returned by getByteBuffer. The
 * static newArray factories create one BufferProvider for the whole array and give element i the
 * offset i * 8, so the elements of one array share a buffer and sit in consecutive,
 * non-overlapping slots. The overloads that take Java arrays copy each source value in through
 * set, and toLongArray copies the values back out into a plain long array.
 */
package com.zensatro.myscript.internal.engine;

public final class Int64 extends NativeType implements IInt64 {

  /**
   * Long.SIZE / Byte.SIZE is 64 / 8 = 8, the same width every offset step in the factories below
   * uses.
   */
  public Int64() {

    super(Long.SIZE / Byte.SIZE);

  }

  /**
   * Nothing is written to the elements here. Example: length 3 gives a provider sized 24 and
   * element offsets 0, 8 and 16.
   */
  public static final Int64[] newArray(int length) {

    // Zero is refused as well as negatives, and every newArray overload rejects empty input, so
    // none of them returns an empty array.
    if (length <= 0) {
      throw new IllegalArgumentException("invalid length: must be > 0");
    }

    Int64[] array = new Int64[length];
    BufferProvider provider = new BufferProvider(length * (Long.SIZE / Byte.SIZE));

    // Two counters move together: i indexes the Java array and offset grows by 8 per element, so
    // offset is always i * 8.
    for (int i = 0, offset = 0; i < array.length; i++, offset += (Long.SIZE / Byte.SIZE)) {
      array[i] = new Int64();
      array[i].setOffset(offset);
      array[i].setBufferProvider(provider);
    }

    return array;

  }

  public static final Int64[] newArray(byte[] values) {

    if (values == null) {
      throw new NullPointerException("invalid values: null is not allowed");
    }
    if (values.length == 0) {
      throw new IllegalArgumentException("invalid values: empty array is not allowed");
    }

    Int64[] array = new Int64[values.length];
    BufferProvider provider = new BufferProvider(array.length * (Long.SIZE / Byte.SIZE));

    for (int i = 0, offset = 0; i < array.length; i++, offset += (Long.SIZE / Byte.SIZE)) {
      array[i] = new Int64();
      array[i].setOffset(offset);
      array[i].setBufferProvider(provider);
      // set(byte) is widened by Java with sign extension, so a byte of -1 is stored as the long
      // -1, not 255.
      array[i].set(values[i]);
    }

    return array;

  }

  /**
   * Copies values[offset] through values[offset + length - 1] into a new array of length elements.
   * Example: 5 source bytes, offset 1, length 3 copies values[1], values[2] and values[3] into
   * slots at buffer offsets 0, 8 and 16.
   */
  public static final Int64[] newArray(byte[] values, int offset, int length) {

    if (values == null) {
      throw new NullPointerException("invalid values: null is not allowed");
    }
    if (values.length == 0) {
      throw new IllegalArgumentException("invalid values: empty array is not allowed");
    }
    if (offset < 0) {
      throw new IndexOutOfBoundsException("invalid offset: must be >= 0");
    }
    if (offset >= values.length) {
      throw new IndexOutOfBoundsException("invalid offset: must be < " + values.length);
    }
    if (length <= 0) {
      throw new IllegalArgumentException("invalid length: must be > 0");
    }
    if (length > values.length) {
      throw new IllegalArgumentException("invalid length: out of range");
    }
    // This is the check that bounds the copy; the earlier checks judge offset and length alone.
    // For example, offset 3 and length 3 on 5 values pass both of them and fail here, because 3 +
    // 3 > 5.
    if (offset + length > values.length) {
      throw new IllegalArgumentException("invalid offset / length pair: out of range");
    }

    Int64[] array = new Int64[length];
    BufferProvider provider = new BufferProvider(length * (Long.SIZE / Byte.SIZE));

    // i is the buffer offset (step 8), j the source index starting at offset, and k the result
    // index starting at 0; the loop stops after length steps, when j reaches offset + length.
    for (int i = 0, j = offset, k = 0; j < offset + length; i += (Long.SIZE / Byte.SIZE), j++, k++) {
      array[k] = new Int64();
      array[k].setOffset(i);
      array[k].setBufferProvider(provider);
      array[k].set(values[j]);
    }

    return array;

  }

  public static final Int64[] newArray(int[] values) {

    if (values == null) {
      throw new NullPointerException("invalid values: null is not allowed");
    }
    if (values.length == 0) {
      throw new IllegalArgumentException("invalid values: empty array is not allowed");
    }

    Int64[] array = new Int64[values.length];
    BufferProvider provider = new BufferProvider(array.length * (Long.SIZE / Byte.SIZE));

    for (int i = 0, offset = 0; i < array.length; i++, offset += (Long.SIZE / Byte.SIZE)) {
      array[i] = new Int64();
      array[i].setOffset(offset);
      array[i].setBufferProvider(provider);
      // Each int is widened to long with its sign kept, so negative inputs stay negative.
      array[i].set(values[i]);
    }

    return array;

  }

  public static final Int64[] newArray(int[] values, int offset, int length) {

    if (values == null) {
      throw new NullPointerException("invalid values: null is not allowed");
    }
    if (values.length == 0) {
      throw new IllegalArgumentException("invalid values: empty array is not allowed");
    }
    if (offset < 0) {
      throw new IndexOutOfBoundsException("invalid offset: must be >= 0");
    }
    if (offset >= values.length) {
      throw new IndexOutOfBoundsException("invalid offset: must be < " + values.length);
    }
    if (length <= 0) {
      throw new IllegalArgumentException("invalid length: must be > 0");
    }
    if (length > values.length) {
      throw new IllegalArgumentException("invalid length: out of range");
    }
    if (offset + length > values.length) {
      throw new IllegalArgumentException("invalid offset / length pair: out of range");
    }

    Int64[] array = new Int64[length];
    BufferProvider provider = new BufferProvider(length * (Long.SIZE / Byte.SIZE));

    // Same three-counter walk as the byte[] range overload, with ints instead of bytes.
    for (int i = 0, j = offset, k = 0; j < offset + length; i += (Long.SIZE / Byte.SIZE), j++, k++) {
      array[k] = new Int64();
      array[k].setOffset(i);
      array[k].setBufferProvider(provider);
      array[k].set(values[j]);
    }

    return array;

  }

  public static final Int64[] newArray(short[] values) {

    if (values == null) {
      throw new NullPointerException("invalid values: null is not allowed");
    }
    if (values.length == 0) {
      throw new IllegalArgumentException("invalid values: empty array is not allowed");
    }

    Int64[] array = new Int64[values.length];
    BufferProvider provider = new BufferProvider(array.length * (Long.SIZE / Byte.SIZE));

    for (int i = 0, offset = 0; i < array.length; i++, offset += (Long.SIZE / Byte.SIZE)) {
      array[i] = new Int64();
      array[i].setOffset(offset);
      array[i].setBufferProvider(provider);
      // Shorts widen to long with sign extension, exactly like the byte and int overloads.
      array[i].set(values[i]);
    }

    return array;

  }

  public static final Int64[] newArray(short[] values, int offset, int length) {

    if (values == null) {
      throw new NullPointerException("invalid values: null is not allowed");
    }
    if (values.length == 0) {
      throw new IllegalArgumentException("invalid values: empty array is not allowed");
    }
    if (offset < 0) {
      throw new IndexOutOfBoundsException("invalid offset: must be >= 0");
    }
    if (offset >= values.length) {
      throw new IndexOutOfBoundsException("invalid offset: must be < " + values.length);
    }
    if (length <= 0) {
      throw new IllegalArgumentException("invalid length: must be > 0");
    }
    if (length > values.length) {
      throw new IllegalArgumentException("invalid length: out of range");
    }
    if (offset + length > values.length) {
      throw new IllegalArgumentException("invalid offset / length pair: out of range");
    }

    Int64[] array = new Int64[length];
    BufferProvider provider = new BufferProvider(length * (Long.SIZE / Byte.SIZE));

    for (int i = 0, j = offset, k = 0; j < offset + length; i += (Long.SIZE / Byte.SIZE), j++, k++) {
      array[k] = new Int64();
      array[k].setOffset(i);
      array[k].setBufferProvider(provider);
      array[k].set(values[j]);
    }

    return array;

  }

  /**
   * An empty input gives an empty result, and a null element throws NullPointerException when get
   * is called on it.
   */
  public static long[] toLongArray(Int64[] array) {

    if (array == null) {
      throw new NullPointerException("invalid array: null is not allowed");
    }

    long[] values = new long[array.length];

    for (int i = 0; i < array.length; i++) {
      values[i] = array[i].get();
    }

    return values;

  }

  /**
   * Unlike newArray, length 0 is allowed, but offset must still be below array.length. So an empty
   * input array always fails the offset check, and offset 4 with length 0 on a four-element array
   * is refused.
   */
  public static long[] toLongArray(Int64[] array, int offset, int length) {

    if (array == null) {
      throw new NullPointerException("invalid array: null is not allowed");
    }
    if (offset < 0) {
      throw new IndexOutOfBoundsException("invalid offset: must be >= 0");
    }
    if (offset >= array.length) {
      throw new IndexOutOfBoundsException("invalid offset: must be < " + array.length);
    }
    if (length < 0) {
      throw new IllegalArgumentException("invalid length: must be >= 0");
    }
    if (length > array.length) {
      throw new IllegalArgumentException("invalid length: out of range");
    }
    if (offset + length > array.length) {
      throw new IllegalArgumentException("invalid offset / length pair: out of range");
    }

    long[] values = new long[length];

    for (int i = offset, j = 0; i < offset + length; i++, j++) {
      values[j] = array[i].get();
    }

    return values;

  }

  @Override
  public final long get() {

    return getByteBuffer().getLong(getOffset());

  }

  @Override
  public final void set(byte value) {

    getByteBuffer().putLong(getOffset(), value);

  }

  @Override
  public final void set(int value) {

    getByteBuffer().putLong(getOffset(), value);

  }

  /**
   * Every set overload ends in putLong. Narrower arguments are widened by Java before the call, so
   * no range check is needed in this type.
   */
  @Override
  public final void set(long value) {

    getByteBuffer().putLong(getOffset(), value);

  }

  @Override
  public final void set(short value) {

    getByteBuffer().putLong(getOffset(), value);

  }

  @Override
  public final String toString() {

    return String.valueOf(get());

  }

}
