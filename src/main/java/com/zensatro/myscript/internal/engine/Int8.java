/*
 * Wraps a signed 8-bit value that lives in a shared buffer: get and set access one byte at this
 * element's offset in the buffer returned by getByteBuffer. The static newArray factories build
 * one BufferProvider for the whole array and give element i the offset i, so the elements of one
 * array occupy consecutive one-byte slots. The wider set overloads range-check against
 * Byte.MIN_VALUE ... Byte.MAX_VALUE before narrowing. The toXxxArray helpers copy the bytes back
 * out, widening them with their sign into byte, int, long or short arrays.
 */
package com.zensatro.myscript.internal.engine;

public final class Int8 extends NativeType implements IInt8 {

  public Int8() {

    // Byte.SIZE / Byte.SIZE is 8 / 8 = 1, the same step the factories use between element offsets.
    super(Byte.SIZE / Byte.SIZE);

  }

  /**
   * Example: length 4 gives a provider sized 4 and offsets 0, 1, 2 and 3. No values are written
   * here.
   */
  public static final Int8[] newArray(int length) {

    // Zero is refused as well as negatives, so no newArray overload returns an empty array.
    if (length <= 0) {
      throw new IllegalArgumentException("invalid length: must be > 0");
    }

    Int8[] array = new Int8[length];
    BufferProvider provider = new BufferProvider(length * (Byte.SIZE / Byte.SIZE));

    for (int i = 0, offset = 0; i < array.length; i++, offset += (Byte.SIZE / Byte.SIZE)) {
      array[i] = new Int8();
      array[i].setOffset(offset);
      array[i].setBufferProvider(provider);
    }

    return array;

  }

  public static final Int8[] newArray(byte[] values) {

    if (values == null) {
      throw new NullPointerException("invalid values: null is not allowed");
    }
    if (values.length == 0) {
      throw new IllegalArgumentException("invalid values: empty array is not allowed");
    }

    Int8[] array = new Int8[values.length];
    BufferProvider provider = new BufferProvider(array.length * (Byte.SIZE / Byte.SIZE));

    for (int i = 0, offset = 0; i < array.length; i++, offset += (Byte.SIZE / Byte.SIZE)) {
      array[i] = new Int8();
      array[i].setOffset(offset);
      array[i].setBufferProvider(provider);
      // The byte overload of set stores the value as it is, because any byte already fits.
      array[i].set(values[i]);
    }

    return array;

  }

  /**
   * Example: 6 source bytes, offset 2, length 3 copies values[2], values[3] and values[4] into
   * offsets 0, 1 and 2 of a new provider.
   */
  public static final Int8[] newArray(byte[] values, int offset, int length) {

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
    // Bounds the copy as a whole. For example, offset 4 and length 3 on 6 values pass the single
    // checks above and fail here, because 4 + 3 > 6.
    if (offset + length > values.length) {
      throw new IllegalArgumentException("invalid offset / length pair: out of range");
    }

    Int8[] array = new Int8[length];
    BufferProvider provider = new BufferProvider(length * (Byte.SIZE / Byte.SIZE));

    // i is the buffer offset (step 1), j the source index and k the result index. With a one-byte
    // step, i and k always hold the same value.
    for (int i = 0, j = offset, k = 0; j < offset + length; i += (Byte.SIZE / Byte.SIZE), j++, k++) {
      array[k] = new Int8();
      array[k].setOffset(i);
      array[k].setBufferProvider(provider);
      array[k].set(values[j]);
    }

    return array;

  }

  /**
   * An empty input yields an empty byte array. A null element throws NullPointerException when get
   * is called on it.
   */
  public static byte[] toByteArray(Int8[] array) {

    if (array == null) {
      throw new NullPointerException("invalid array: null is not allowed");
    }

    byte[] values = new byte[array.length];

    for (int i = 0; i < array.length; i++) {
      values[i] = array[i].get();
    }

    return values;

  }

  /**
   * length 0 is accepted, but offset must be below array.length, so an empty input array always
   * fails the offset check.
   */
  public static byte[] toByteArray(Int8[] array, int offset, int length) {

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

    byte[] values = new byte[length];

    for (int i = offset, j = 0; i < offset + length; i++, j++) {
      values[j] = array[i].get();
    }

    return values;

  }

  /**
   * Each byte widens to int with sign extension, so a stored -1 becomes the int -1, not 255.
   */
  public static int[] toIntArray(Int8[] array) {

    if (array == null) {
      throw new NullPointerException("invalid array: null is not allowed");
    }

    int[] values = new int[array.length];

    for (int i = 0; i < array.length; i++) {
      values[i] = array[i].get();
    }

    return values;

  }

  public static int[] toIntArray(Int8[] array, int offset, int length) {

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

    int[] values = new int[length];

    for (int i = offset, j = 0; i < offset + length; i++, j++) {
      values[j] = array[i].get();
    }

    return values;

  }

  /**
   * Same sign-extending copy, into a long array.
   */
  public static long[] toLongArray(Int8[] array) {

    if (array == null) {
      throw new NullPointerException("invalid array: null is not allowed");
    }

    long[] values = new long[array.length];

    for (int i = 0; i < array.length; i++) {
      values[i] = array[i].get();
    }

    return values;

  }

  public static long[] toLongArray(Int8[] array, int offset, int length) {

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

  /**
   * Same sign-extending copy, into a short array.
   */
  public static short[] toShortArray(Int8[] array) {

    if (array == null) {
      throw new NullPointerException("invalid array: null is not allowed");
    }

    short[] values = new short[array.length];

    for (int i = 0; i < array.length; i++) {
      values[i] = array[i].get();
    }

    return values;

  }

  public static short[] toShortArray(Int8[] array, int offset, int length) {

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

    short[] values = new short[length];

    for (int i = offset, j = 0; i < offset + length; i++, j++) {
      values[j] = array[i].get();
    }

    return values;

  }

  @Override
  public final byte get() {

    return getByteBuffer().get(getOffset());

  }

  @Override
  public final void set(byte value) {

    getByteBuffer().put(getOffset(), value);

  }

  /**
   * Out-of-range values are refused instead of being wrapped by the cast: set(200) throws, where
   * (byte) 200 would have stored -56.
   */
  @Override
  public final void set(int value) {

    if ((value < Byte.MIN_VALUE) || (value > Byte.MAX_VALUE)) {
      throw new IllegalArgumentException("invalid value: " + value + " does not lie in the " + Byte.MIN_VALUE + " ... "
          + Byte.MAX_VALUE + " range");
    }

    getByteBuffer().put(getOffset(), (byte) value);

  }

  /**
   * The comparison runs on the full long, so values such as 256 or Long.MAX_VALUE are refused
   * rather than cut to their low eight bits.
   */
  @Override
  public final void set(long value) {

    if ((value < Byte.MIN_VALUE) || (value > Byte.MAX_VALUE)) {
      throw new IllegalArgumentException("invalid value: " + value + " does not lie in the " + Byte.MIN_VALUE + " ... "
          + Byte.MAX_VALUE + " range");
    }

    getByteBuffer().put(getOffset(), (byte) value);

  }

  /**
   * A short can hold values beyond the byte range, so the check still matters here: set((short)
   * 128) throws.
   */
  @Override
  public final void set(short value) {

    if ((value < Byte.MIN_VALUE) || (value > Byte.MAX_VALUE)) {
      throw new IllegalArgumentException("invalid value: " + value + " does not lie in the " + Byte.MIN_VALUE + " ... "
          + Byte.MAX_VALUE + " range");
    }

    getByteBuffer().put(getOffset(), (byte) value);

  }

  /**
   * Prints the signed decimal value, so a stored byte with all bits set prints as -1.
   */
  @Override
  public final String toString() {

    return String.valueOf(get());

  }

}
