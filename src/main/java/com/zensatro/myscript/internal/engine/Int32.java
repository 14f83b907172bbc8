package com.zensatro.myscript.internal.engine;

/**
 * A class that wraps the native <code>int32_t</code> type.
 */
public final class Int32 extends NativeType implements IInt32
{
  /**
   * Builds one Int32 per input byte inside a single buffer of Integer.BYTES * values.length bytes.
   * Element i sits at byte offset 4 * i, so three values use offsets 0, 4 and 8 of a 12-byte
   * buffer.
   */
  public static final Int32[] newArray(byte[] values)
  {
    // A null array is rejected first, before any buffer is allocated.
    if (values == null)
      throw new NullPointerException(new StringBuilder("invalid values: null is not allowed").toString());

    // Empty input is refused, so the result always has at least one element.
    if (values.length == 0)
      throw new IllegalArgumentException(new StringBuilder("invalid values: empty array is not allowed").toString());

    final Int32[] array = new Int32[values.length];
    final int integerSize = Integer.BYTES;
    // Every element shares this provider; each one owns only its own 4-byte slot.
    final BufferProvider bufferProvider = new BufferProvider(integerSize * array.length);
    int offset = 0;
    for (int i = 0; i < array.length; ++i, offset += integerSize)
    {
      final Int32 value = new Int32();
      // Offset and provider must be set before set(), which writes through getByteBuffer() at
      // getOffset().
      value.setOffset(offset);
      value.setBufferProvider(bufferProvider);
      // The byte is sign-extended to int, so -1 is stored as -1.
      value.set(values[i]);
      array[i] = value;
    }
    return array;
  }

  /**
   * An utility method that enables to create an array of {@link com.zensatro.myscript.internal.engine.Int32} from
   * an array of <code>byte</code>.
   * 
   * @param values
   *          the <code>byte</code> array
   * @param offset
   *          the 1st value of interest
   * @param length
   *          the number of values of interest
   * 
   * @exception NullPointerException
   *              if the <code>values</code> array is <code>null</code>.
   * @exception IllegalArgumentException
   *              if the <code>values</code> array is empty.
   * @exception IndexOutOfBoundsException
   *              if the <code>offset</code> parameter is negative or greater or equal to <code>values.length</code>.
   * @exception IllegalArgumentException
   *              if the <code>length</code> parameter is lower or equal to 0 or greater than the number of elements
   *              held by the <code>values</code> above the position defined by <code>offset</code>.
   * @exception IllegalArgumentException
   *              if the sum of <code>offset</code> and <code>length</code> is greater than the number of
   *              elements held by <code>values</code>.
   */
  public static final Int32[] newArray(byte[] values, int offset, int length)
  {
    if (values == null)
      throw new NullPointerException(new StringBuilder("invalid values: null is not allowed").toString());

    if (values.length == 0)
      throw new IllegalArgumentException(new StringBuilder("invalid values: empty array is not allowed").toString());

    if (offset < 0)
      throw new IndexOutOfBoundsException(new StringBuilder("invalid offset: must be >= 0").toString());

    if (offset >= values.length)
      throw new IndexOutOfBoundsException(
          new StringBuilder("invalid offset: must be < ").append(values.length).toString());

    if (length <= 0)
      throw new IllegalArgumentException(new StringBuilder("invalid length: must be > 0").toString());

    if (length > values.length)
      throw new IllegalArgumentException(new StringBuilder("invalid length: out of range").toString());

    // The sum may equal values.length, so the last element can be included. With 4
    // values, offset 0 and length 4 pass and offset 1 and length 3 pass.
    if ((offset + length) > values.length)
      throw new IllegalArgumentException(new StringBuilder("invalid offset / length pair: out of range").toString());

    final Int32[] array = new Int32[length];
    final int integerSize = Integer.BYTES;
    // Only length slots are allocated, not one per source element.
    final BufferProvider bufferProvider = new BufferProvider(integerSize * array.length);
    int start = 0;
    // i reads from offset, j writes from 0, and start moves 4 bytes per element, so the slice
    // begins at byte 0 of its own buffer.
    for (int i = offset, n = offset + length, j = 0; i < n; ++i, start += integerSize, ++j)
    {
      final Int32 value = new Int32();
      value.setOffset(start);
      value.setBufferProvider(bufferProvider);
      value.set(values[i]);
      array[j] = value;
    }
    return array;
  }

  /**
   * Allocates length slots without writing into them; each value reads whatever the new buffer
   * holds.
   */
  public static final Int32[] newArray(int length)
  {
    // A length of zero or less is refused.
    if (length <= 0)
      throw new IllegalArgumentException(new StringBuilder("invalid length: must be > 0").toString());

    final Int32[] array = new Int32[length];
    final int integerSize = Integer.BYTES;
    // Integer.BYTES * length is an int product, so a length over about 536 million overflows it.
    final BufferProvider bufferProvider = new BufferProvider(integerSize * length);
    int offset = 0;
    for (int i = 0; i < length; ++i, offset += integerSize)
    {
      final Int32 value = new Int32();
      value.setOffset(offset);
      value.setBufferProvider(bufferProvider);
      array[i] = value;
    }
    return array;
  }

  /**
   * Stores each int unchanged at byte offset 4 * i.
   */
  public static final Int32[] newArray(int[] values)
  {
    if (values == null)
      throw new NullPointerException(new StringBuilder("invalid values: null is not allowed").toString());

    if (values.length == 0)
      throw new IllegalArgumentException(new StringBuilder("invalid values: empty array is not allowed").toString());

    final Int32[] array = new Int32[values.length];
    final int integerSize = Integer.BYTES;
    final BufferProvider bufferProvider = new BufferProvider(integerSize * array.length);
    int offset = 0;
    for (int i = 0; i < array.length; ++i, offset += integerSize)
    {
      final Int32 value = new Int32();
      value.setOffset(offset);
      value.setBufferProvider(bufferProvider);
      value.set(values[i]);
      array[i] = value;
    }
    return array;
  }

  /**
   * An utility method that enables to create an array of {@link com.zensatro.myscript.internal.engine.Int32} from
   * an array of <code>int</code>.
   * 
   * @param values
   *          the <code>int</code> array
   * @param offset
   *          the 1st value of interest
   * @param length
   *          the number of values of interest
   * 
   * @exception NullPointerException
   *              if the <code>values</code> array is <code>null</code>.
   * @exception IllegalArgumentException
   *              if the <code>values</code> array is empty.
   * @exception IndexOutOfBoundsException
   *              if the <code>offset</code> parameter is negative or greater or equal to <code>values.length</code>.
   * @exception IllegalArgumentException
   *              if the <code>length</code> parameter is lower or equal to 0 or greater than the number of elements
   *              held by the <code>values</code> above the position defined by <code>offset</code>.
   * @exception IllegalArgumentException
   *              if the sum of <code>offset</code> and <code>length</code> is greater than the number of
   *              elements held by <code>values</code>.
   */
  public static final Int32[] newArray(int[] values, int offset, int length)
  {
    if (values == null)
      throw new NullPointerException(new StringBuilder("invalid values: null is not allowed").toString());

    if (values.length == 0)
      throw new IllegalArgumentException(new StringBuilder("invalid values: empty array is not allowed").toString());

    if (offset < 0)
      throw new IndexOutOfBoundsException(new StringBuilder("invalid offset: must be >= 0").toString());

    if (offset >= values.length)
      throw new IndexOutOfBoundsException(
          new StringBuilder("invalid offset: must be < ").append(values.length).toString());

    if (length <= 0)
      throw new IllegalArgumentException(new StringBuilder("invalid length: must be > 0").toString());

    if (length > values.length)
      throw new IllegalArgumentException(new StringBuilder("invalid length: out of range").toString());

    // A slice reaching the final element is allowed here, as in the byte factory overload.
    if ((offset + length) > values.length)
      throw new IllegalArgumentException(new StringBuilder("invalid offset / length pair: out of range").toString());

    final Int32[] array = new Int32[length];
    final int integerSize = Integer.BYTES;
    final BufferProvider bufferProvider = new BufferProvider(integerSize * array.length);
    int start = 0;
    for (int i = offset, n = offset + length, j = 0; i < n; ++i, start += integerSize, ++j)
    {
      final Int32 value = new Int32();
      value.setOffset(start);
      value.setBufferProvider(bufferProvider);
      value.set(values[i]);
      array[j] = value;
    }
    return array;
  }

  /**
   * Each short is sign-extended to fill the 4-byte slot.
   */
  public static final Int32[] newArray(short[] values)
  {
    if (values == null)
      throw new NullPointerException(new StringBuilder("invalid values: null is not allowed").toString());

    if (values.length == 0)
      throw new IllegalArgumentException(new StringBuilder("invalid values: empty array is not allowed").toString());

    final Int32[] array = new Int32[values.length];
    final int integerSize = Integer.BYTES;
    final BufferProvider bufferProvider = new BufferProvider(integerSize * array.length);
    int offset = 0;
    for (int i = 0; i < array.length; ++i, offset += integerSize)
    {
      final Int32 value = new Int32();
      value.setOffset(offset);
      value.setBufferProvider(bufferProvider);
      value.set(values[i]);
      array[i] = value;
    }
    return array;
  }

  /**
   * An utility method that enables to create an array of {@link com.zensatro.myscript.internal.engine.Int32} from
   * an array of <code>short</code>.
   * 
   * @param values
   *          the <code>short</code> array
   * @param offset
   *          the 1st value of interest
   * @param length
   *          the number of values of interest
   * 
   * @exception NullPointerException
   *              if the <code>values</code> array is <code>null</code>.
   * @exception IllegalArgumentException
   *              if the <code>values</code> array is empty.
   * @exception IndexOutOfBoundsException
   *              if the <code>offset</code> parameter is negative or greater or equal to <code>values.length</code>.
   * @exception IllegalArgumentException
   *              if the <code>length</code> parameter is lower or equal to 0 or greater than the number of elements
   *              held by the <code>values</code> above the position defined by <code>offset</code>.
   * @exception IllegalArgumentException
   *              if the sum of <code>offset</code> and <code>length</code> is greater than the number of
   *              elements held by <code>values</code>.
   */
  public static final Int32[] newArray(short[] values, int offset, int length)
  {
    if (values == null)
      throw new NullPointerException(new StringBuilder("invalid values: null is not allowed").toString());

    if (values.length == 0)
      throw new IllegalArgumentException(new StringBuilder("invalid values: empty array is not allowed").toString());

    if (offset < 0)
      throw new IndexOutOfBoundsException(new StringBuilder("invalid offset: must be >= 0").toString());

    if (offset >= values.length)
      throw new IndexOutOfBoundsException(
          new StringBuilder("invalid offset: must be < ").append(values.length).toString());

    if (length <= 0)
      throw new IllegalArgumentException(new StringBuilder("invalid length: must be > 0").toString());

    if (length > values.length)
      throw new IllegalArgumentException(new StringBuilder("invalid length: out of range").toString());

    // The same upper bound on offset + length applies to the short source.
    if ((offset + length) > values.length)
      throw new IllegalArgumentException(new StringBuilder("invalid offset / length pair: out of range").toString());

    final Int32[] array = new Int32[length];
    final int integerSize = Integer.BYTES;
    final BufferProvider bufferProvider = new BufferProvider(integerSize * array.length);
    int start = 0;
    for (int i = offset, n = offset + length, j = 0; i < n; ++i, start += integerSize, ++j)
    {
      final Int32 value = new Int32();
      value.setOffset(start);
      value.setBufferProvider(bufferProvider);
      value.set(values[i]);
      array[j] = value;
    }
    return array;
  }

  /**
   * Copies the stored values out; a null element raises a NullPointerException at the point of
   * reading.
   */
  public static int[] toIntArray(Int32[] values)
  {
    if (values == null)
      throw new NullPointerException(new StringBuilder("invalid array: null is not allowed").toString());

    // An empty input is accepted and yields an empty array.
    final int[] array = new int[values.length];
    for (int i = 0; i < values.length; ++i)
      array[i] = values[i].get();
    return array;
  }

  /**
   * An utility method that enables to retrieve the <code>int</code> values held by an array of
   * {@link com.zensatro.myscript.internal.engine.Int32}.
   * 
   * @param values
   *          the array
   * @param offset
   *          the 1st value of interest
   * @param length
   *          the number of values of interest
   * 
   * @exception NullPointerException
   *              if the <code>values</code> array is <code>null</code>.
   * @exception IndexOutOfBoundsException
   *              if the <code>offset</code> parameter is negative or greater or equal to <code>values.length</code>.
   * @exception IllegalArgumentException
   *              if the <code>length</code> parameter is negative or greater than the number of elements held by
   *              <code>values</code>.
   * @exception IllegalArgumentException
   *              if the sum of <code>offset</code> and <code>length</code> is greater than the number of elements held
   *              by <code>values</code>.
   */
  public static int[] toIntArray(Int32[] values, int offset, int length)
  {
    if (values == null)
      throw new NullPointerException(new StringBuilder("invalid array: null is not allowed").toString());

    if (offset < 0)
      throw new IndexOutOfBoundsException(new StringBuilder("invalid offset: must be >= 0").toString());

    if (offset >= values.length)
      throw new IndexOutOfBoundsException(
          new StringBuilder("invalid offset: must be < ").append(values.length).toString());

    // A zero length is allowed and returns an empty array, but offset must still index an existing
    // element.
    if (length < 0)
      throw new IllegalArgumentException(new StringBuilder("invalid length: must be >= 0").toString());

    if (length > values.length)
      throw new IllegalArgumentException(new StringBuilder("invalid length: out of range").toString());

    // The sum may equal values.length here, so the last element can be included. With 4 values,
    // offset 1 and length 3 pass.
    if ((offset + length) > values.length)
      throw new IllegalArgumentException(new StringBuilder("invalid offset / length pair: out of range").toString());

    final int[] array = new int[length];
    for (int i = offset, n = offset + length, j = 0; i < n; ++i, ++j)
      array[j] = values[i].get();
    return array;
  }

  /**
   * Each int is sign-extended to long, so -2147483648 keeps its value.
   */
  public static long[] toLongArray(Int32[] values)
  {
    if (values == null)
      throw new NullPointerException(new StringBuilder("invalid array: null is not allowed").toString());

    final long[] array = new long[values.length];
    for (int i = 0; i < values.length; ++i)
      array[i] = values[i].get();
    return array;
  }

  /**
   * An utility method that enables to retrieve the <code>long</code> values held by an array of
   * {@link com.zensatro.myscript.internal.engine.Int32}.
   * 
   * @param values
   *          the array
   * @param offset
   *          the 1st value of interest
   * @param length
   *          the number of values of interest
   * 
   * @exception NullPointerException
   *              if the <code>values</code> array is <code>null</code>.
   * @exception IndexOutOfBoundsException
   *              if the <code>offset</code> parameter is negative or greater or equal to <code>values.length</code>.
   * @exception IllegalArgumentException
   *              if the <code>length</code> parameter is negative or greater than the number of elements held by
   *              <code>values</code>.
   * @exception IllegalArgumentException
   *              if the sum of <code>offset</code> and <code>length</code> is greater than the number of elements held
   *              by <code>values</code>.
   */
  public static long[] toLongArray(Int32[] values, int offset, int length)
  {
    if (values == null)
      throw new NullPointerException(new StringBuilder("invalid array: null is not allowed").toString());

    if (offset < 0)
      throw new IndexOutOfBoundsException(new StringBuilder("invalid offset: must be >= 0").toString());

    if (offset >= values.length)
      throw new IndexOutOfBoundsException(
          new StringBuilder("invalid offset: must be < ").append(values.length).toString());

    if (length < 0)
      throw new IllegalArgumentException(new StringBuilder("invalid length: must be >= 0").toString());

    if (length > values.length)
      throw new IllegalArgumentException(new StringBuilder("invalid length: out of range").toString());

    if ((offset + length) > values.length)
      throw new IllegalArgumentException(new StringBuilder("invalid offset / length pair: out of range").toString());

    final long[] array = new long[length];
    // The result is a fresh long array, unrelated to the native buffer.
    for (int i = offset, n = offset + length, j = 0; i < n; ++i, ++j)
      array[j] = values[i].get();
    return array;
  }

  @Override
  public final int get()
  {
    // Reads the 4 bytes at this value's offset, using the buffer's byte order.
    return getByteBuffer().getInt(getOffset());
  }

  @Override
  public final void set(byte value)
  {
    // A byte always fits in int32, so it is stored without a range check.
    getByteBuffer().putInt(getOffset(), value);
  }

  /**
   * Set the 32 bits integer value to this variable.
   * 
   * Note: It is allowed to assign all values between ([signed] 32-bit) {@code -2147483648} (integer minimum value) and
   * {@code 2147483647} (integer maximum value) included as input argument of this method.
   */
  @Override
  public final void set(int value)
  {
    // Every int already fits the 4-byte slot, which is why no check precedes the write.
    getByteBuffer().putInt(getOffset(), value);
  }

  @Override
  public final void set(long value)
  {
    // Longs outside the int32 range are refused rather than truncated, so 2147483648 throws
    // instead of wrapping to -2147483648.
    if (value < -2147483648L || value > 2147483647L)
      throw new IllegalArgumentException(new StringBuilder("invalid value: ").append(value)
          .append(" does not lie in the -2147483648").append(" ... 2147483647")
          .append(" range").toString());
    getByteBuffer().putInt(getOffset(), (int) value);
  }

  @Override
  public final void set(short value)
  {
    // A short widens to int without loss, so no range check is needed.
    getByteBuffer().putInt(getOffset(), value);
  }

  @Override
  public final String toString()
  {
    return String.valueOf(get());
  }

  /**
   * The size given to the super constructor is the 4 bytes one int32_t occupies.
   */
  public Int32()
  {
    super(Integer.BYTES);
  }
}
