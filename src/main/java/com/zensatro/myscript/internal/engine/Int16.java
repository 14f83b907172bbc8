package com.zensatro.myscript.internal.engine;

/**
 * A class that wraps the native <code>int16_t</code> type.
 */
public final class Int16 extends NativeType implements IInt16
{
  /**
   * Builds one Int16 per input byte, all sharing a single buffer of Short.BYTES * values.length
   * bytes. Element i lives at byte offset 2 * i, so three values take a 6-byte buffer at offsets
   * 0, 2 and 4.
   */
  public static final Int16[] newArray(byte[] values)
  {
    // A null array is rejected before any buffer is allocated, so no partial result can exist.
    if (values == null)
      throw new NullPointerException(new StringBuilder("invalid values: null is not allowed").toString());

    // An empty array is refused rather than returning an empty result, since the buffer provider
    // would otherwise be created with size zero.
    if (values.length == 0)
      throw new IllegalArgumentException(new StringBuilder("invalid values: empty array is not allowed").toString());

    final Int16[] array = new Int16[values.length];
    final int shortSize = Short.BYTES;
    // One provider backs every element; writing through one Int16 never touches a neighbour
    // because each keeps its own 2-byte slot.
    final BufferProvider bufferProvider = new BufferProvider(shortSize * array.length);
    int offset = 0;
    for (int i = 0; i < array.length; ++i, offset += shortSize)
    {
      final Int16 value = new Int16();
      // The offset and the provider are set before set(), because set() writes through
      // getByteBuffer() at getOffset().
      value.setOffset(offset);
      value.setBufferProvider(bufferProvider);
      // The byte is sign-extended to short, so -1 is stored as -1 and not 255.
      value.set(values[i]);
      array[i] = value;
    }
    return array;
  }

  /**
   * An utility method that enables to create an array of {@link com.zensatro.myscript.internal.engine.Int16} from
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
  public static final Int16[] newArray(byte[] values, int offset, int length)
  {
    // The checks run in a fixed order, so a caller passing several bad arguments sees the first
    // failing rule only.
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

    // The sum may equal values.length, so a range ending on the last element is allowed. With
    // 5 values, offset 1 and length 4 pass while offset 1 and length 5 fail.
    if ((offset + length) > values.length)
      throw new IllegalArgumentException(new StringBuilder("invalid offset / length pair: out of range").toString());

    final Int16[] array = new Int16[length];
    final int shortSize = Short.BYTES;
    // The buffer is sized by length, not by values.length, so only the selected slice is stored.
    final BufferProvider bufferProvider = new BufferProvider(shortSize * array.length);
    int start = 0;
    // i walks the source from offset, j fills the result from 0, and start advances 2 bytes per
    // element, so the first copied value always sits at byte 0.
    for (int i = offset, n = offset + length, j = 0; i < n; ++i, start += shortSize, ++j)
    {
      final Int16 value = new Int16();
      value.setOffset(start);
      value.setBufferProvider(bufferProvider);
      value.set(values[i]);
      array[j] = value;
    }
    return array;
  }

  /**
   * Creates length zero-initialised slots without writing any value; their content is whatever the
   * freshly created buffer holds.
   */
  public static final Int16[] newArray(int length)
  {
    // Zero and negative lengths are refused, so the returned array is never empty.
    if (length <= 0)
      throw new IllegalArgumentException(new StringBuilder("invalid length: must be > 0").toString());

    final Int16[] array = new Int16[length];
    final int shortSize = Short.BYTES;
    // Short.BYTES * length is computed in int, so a length above about one billion overflows the
    // product.
    final BufferProvider bufferProvider = new BufferProvider(shortSize * length);
    int offset = 0;
    for (int i = 0; i < length; ++i, offset += shortSize)
    {
      final Int16 value = new Int16();
      value.setOffset(offset);
      value.setBufferProvider(bufferProvider);
      array[i] = value;
    }
    return array;
  }

  /**
   * Same layout as the byte overload; each short is stored unchanged at byte offset 2 * i.
   */
  public static final Int16[] newArray(short[] values)
  {
    if (values == null)
      throw new NullPointerException(new StringBuilder("invalid values: null is not allowed").toString());

    if (values.length == 0)
      throw new IllegalArgumentException(new StringBuilder("invalid values: empty array is not allowed").toString());

    final Int16[] array = new Int16[values.length];
    final int shortSize = Short.BYTES;
    final BufferProvider bufferProvider = new BufferProvider(shortSize * array.length);
    int offset = 0;
    for (int i = 0; i < array.length; ++i, offset += shortSize)
    {
      final Int16 value = new Int16();
      value.setOffset(offset);
      value.setBufferProvider(bufferProvider);
      value.set(values[i]);
      array[i] = value;
    }
    return array;
  }

  /**
   * An utility method that enables to create an array of {@link com.zensatro.myscript.internal.engine.Int16} from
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
  public static final Int16[] newArray(short[] values, int offset, int length)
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

    // As in the byte overload, offset + length equal to values.length is accepted, so the last
    // element can be part of the slice.
    if ((offset + length) > values.length)
      throw new IllegalArgumentException(new StringBuilder("invalid offset / length pair: out of range").toString());

    final Int16[] array = new Int16[length];
    final int shortSize = Short.BYTES;
    final BufferProvider bufferProvider = new BufferProvider(shortSize * array.length);
    int start = 0;
    for (int i = offset, n = offset + length, j = 0; i < n; ++i, start += shortSize, ++j)
    {
      final Int16 value = new Int16();
      value.setOffset(start);
      value.setBufferProvider(bufferProvider);
      value.set(values[i]);
      array[j] = value;
    }
    return array;
  }

  /**
   * Widens every stored short to int; a null element in the array raises a NullPointerException at
   * the point of reading.
   */
  public static int[] toIntArray(Int16[] values)
  {
    if (values == null)
      throw new NullPointerException(new StringBuilder("invalid array: null is not allowed").toString());

    // An empty input yields an empty result, unlike the factory methods.
    final int[] array = new int[values.length];
    for (int i = 0; i < values.length; ++i)
      array[i] = values[i].get();
    return array;
  }

  /**
   * An utility method that enables to retrieve the <code>int</code> values held by an array of
   * {@link com.zensatro.myscript.internal.engine.Int16}.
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
  public static int[] toIntArray(Int16[] values, int offset, int length)
  {
    if (values == null)
      throw new NullPointerException(new StringBuilder("invalid array: null is not allowed").toString());

    if (offset < 0)
      throw new IndexOutOfBoundsException(new StringBuilder("invalid offset: must be >= 0").toString());

    if (offset >= values.length)
      throw new IndexOutOfBoundsException(
          new StringBuilder("invalid offset: must be < ").append(values.length).toString());

    // A length of 0 is accepted here and yields an empty array, as long as offset still points
    // inside values.
    if (length < 0)
      throw new IllegalArgumentException(new StringBuilder("invalid length: must be >= 0").toString());

    if (length > values.length)
      throw new IllegalArgumentException(new StringBuilder("invalid length: out of range").toString());

    // Here the sum may equal values.length, so a slice ending on the last element is allowed. With
    // 5 values, offset 1 and length 4 pass.
    if ((offset + length) > values.length)
      throw new IllegalArgumentException(new StringBuilder("invalid offset / length pair: out of range").toString());

    final int[] array = new int[length];
    for (int i = offset, n = offset + length, j = 0; i < n; ++i, ++j)
      array[j] = values[i].get();
    return array;
  }

  /**
   * Each short is sign-extended to long, so -32768 stays -32768.
   */
  public static long[] toLongArray(Int16[] values)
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
   * {@link com.zensatro.myscript.internal.engine.Int16}.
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
  public static long[] toLongArray(Int16[] values, int offset, int length)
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
    for (int i = offset, n = offset + length, j = 0; i < n; ++i, ++j)
      array[j] = values[i].get();
    return array;
  }

  /**
   * Copies the shorts out unchanged; the result no longer shares the native buffer.
   */
  public static short[] toShortArray(Int16[] values)
  {
    if (values == null)
      throw new NullPointerException(new StringBuilder("invalid array: null is not allowed").toString());

    final short[] array = new short[values.length];
    for (int i = 0; i < values.length; ++i)
      array[i] = values[i].get();
    return array;
  }

  /**
   * An utility method that enables to retrieve the <code>short</code> values held by an array of
   * {@link com.zensatro.myscript.internal.engine.Int16}.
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
  public static short[] toShortArray(Int16[] values, int offset, int length)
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

    final short[] array = new short[length];
    for (int i = offset, n = offset + length, j = 0; i < n; ++i, ++j)
      array[j] = values[i].get();
    return array;
  }

  @Override
  public final short get()
  {
    // Reads the 2 bytes at this value's offset in the shared buffer, using the buffer's own byte
    // order.
    return getByteBuffer().getShort(getOffset());
  }

  @Override
  public final void set(byte value)
  {
    // Any byte fits the int16 range, so no range check is needed before the sign-extending cast.
    getByteBuffer().putShort(getOffset(), (short) value);
  }

  @Override
  public final void set(int value)
  {
    // Values outside the int16 range are refused instead of being truncated, so 40000 throws
    // rather than wrapping to -25536.
    if (value < -32768 || value > 32767)
      throw new IllegalArgumentException(new StringBuilder("invalid value: ").append(value)
          .append(" does not lie in the -32768").append(" ... 32767")
          .append(" range").toString());
    getByteBuffer().putShort(getOffset(), (short) value);
  }

  @Override
  public final void set(long value)
  {
    // The long overload applies the same int16 range check before narrowing.
    if (value < -32768L || value > 32767L)
      throw new IllegalArgumentException(new StringBuilder("invalid value: ").append(value)
          .append(" does not lie in the -32768").append(" ... 32767")
          .append(" range").toString());
    getByteBuffer().putShort(getOffset(), (short) value);
  }

  @Override
  public final void set(short value)
  {
    // A short already matches the 2-byte slot, so it is stored without conversion.
    getByteBuffer().putShort(getOffset(), value);
  }

  @Override
  public final String toString()
  {
    return String.valueOf(get());
  }

  /**
   * The size given to the super constructor is the 2 bytes one int16_t occupies.
   */
  public Int16()
  {
    super(Short.BYTES);
  }
}
