package com.zensatro.myscript.internal.engine;

public final class UInt8 extends NativeType implements IUInt8
{
    /**
     * Each instance occupies a single byte of the buffer it is attached to.
     */
    public UInt8()
    {
        super( 1 );
    }

    /**
     * Allocates an array of UInt8s
     * 
     * @param length
     *            number of elements in the array
     * @return the array of UInt8s
     */
    public static final UInt8[] newArray( final int length )
    {
        /* Check preconditions */
        if( length <= 0 )
        {
            // A zero length is refused here, unlike the ranged converters, which accept a length
            // of 0.
            throw new IllegalArgumentException( "invalid length: must be > 0" );
        }

        /* Allocate array of UInt8s */
        final UInt8[] proxies = new UInt8[length];

        /* Allocate byte buffer provider, and assign it to the UInt8 instances */
        final BufferProvider provider = new BufferProvider( length
                * 1 );
        // Each UInt8 takes one byte, so element i sits at byte offset i of the shared buffer; the
        // provider is sized length * 1 bytes to match.
        int offset = 0;
        for( int i = 0; i < length; i++ )
        {
            /* Instantiate each UInt8 */
            final UInt8 proxy = new UInt8();

            /* Associate an offset to the UInt8 instance */
            proxy.setOffset( offset );
            // The step of 1 is the size passed to the NativeType constructor; both must change
            // together.
            offset++;

            /* Assign the buffer provider (shared) */
            proxy.setBufferProvider( provider );

            /* Add UInt8 to the array */
            proxies[i] = proxy;
        }

        /* Return the array of UInt8s */
        return proxies;
    }

    /* Array to Java int array conversions */
    /**
     * Converts a UInt8 array to a Java int[] array
     * 
     * @param proxies
     *            UInt8 array
     * @return converted int array
     */
    public static int[] toIntArray( final UInt8[] proxies )
    {
        /* Check preconditions */
        if( proxies == null )
        {
            // A null array is reported with NullPointerException, while a bad offset or length is
            // reported with IndexOutOfBounds or IllegalArgument exceptions.
            throw new NullPointerException(
                    "invalid array: null is not allowed" );
        }

        /* Create int array */
        final int[] intArray = new int[proxies.length];

        /* Copy UInt8 array to int array */
        for( int i = 0; i < proxies.length; i++ )
        {
            // A null element throws NullPointerException here; elements are not checked
            // beforehand.
            intArray[i] = proxies[i].get();
        }

        /* Return int array */
        return intArray;
    }

    /**
     * Converts a UInt8 array to a Java int[] array
     * 
     * @param proxies
     *            UInt8 array
     * @param offset
     *            offset of the first element to copy
     * @param length
     *            length of the subarray to copy
     * @return converted int array
     */
    public static int[] toIntArray( final UInt8[] proxies, final int offset,
            final int length )
    {
        /* Check preconditions */
        if( proxies == null )
        {
            throw new NullPointerException(
                    "invalid array: null is not allowed" );
        }
        if( offset < 0 )
        {
            throw new IndexOutOfBoundsException( "invalid offset: must be >= 0" );
        }
        // An empty source array fails here even when length is 0, because no offset satisfies
        // offset < 0.
        if( offset >= proxies.length )
        {
            throw new IndexOutOfBoundsException( "invalid offset: must be < "
                    + proxies.length );
        }
        if( length < 0 )
        {
            throw new IllegalArgumentException( "invalid length: must be >= 0" );
        }
        // This check is covered by the offset + length check below; only the message differs.
        if( length > proxies.length )
        {
            throw new IllegalArgumentException( "invalid length: out of range" );
        }
        // offset and length are both known to lie in range at this point, so their sum cannot
        // overflow int.
        if( offset + length > proxies.length )
        {
            throw new IllegalArgumentException(
                    "invalid offset / length pair: out of range" );
        }

        /* Create int array */
        final int[] intArray = new int[length];

        /* Copy UInt8 array to int array (subarray starting at offset) */
        int i = 0;
        // i indexes the result and j the source; both advance together, so the result holds
        // elements offset .. offset + length - 1.
        for( int j = offset; j < offset + length; i++ , j++ )
        {
            intArray[i] = proxies[j].get();
        }

        /* Return int array */
        return intArray;
    }

    /* Array to Java long array conversions */
    /**
     * Converts a UInt8 array to a Java long[] array.
     * 
     * @param proxies
     *            UInt8 array
     * @return converted long array
     */
    public static long[] toLongArray( final UInt8[] proxies )
    {
        /* Check preconditions */
        if( proxies == null )
        {
            throw new NullPointerException(
                    "invalid array: null is not allowed" );
        }

        /* Create long array */
        final long[] longArray = new long[proxies.length];

        /* Copy UInt8 array to long array */
        for( int i = 0; i < proxies.length; i++ )
        {
            // Widening from short to long keeps the unsigned value in 0..255.
            longArray[i] = proxies[i].get();
        }

        /* Return long array */
        return longArray;
    }

    /**
     * Converts a UInt8 array to a Java long[] array.
     * 
     * @param proxies
     *            UInt8 array
     * @param offset
     *            offset of the first element to copy
     * @param length
     *            length of the subarray to copy
     * @return converted long array
     */
    public static long[] toLongArray( final UInt8[] proxies, final int offset,
            final int length )
    {
        /* Check preconditions */
        if( proxies == null )
        {
            throw new NullPointerException(
                    "invalid array: null is not allowed" );
        }
        if( offset < 0 )
        {
            throw new IndexOutOfBoundsException( "invalid offset: must be >= 0" );
        }
        // Same rule as the int variant: an empty array is always refused, and 0 <= offset <
        // proxies.length is required.
        if( offset >= proxies.length )
        {
            throw new IndexOutOfBoundsException( "invalid offset: must be < "
                    + proxies.length );
        }
        if( length < 0 )
        {
            throw new IllegalArgumentException( "invalid length: must be >= 0" );
        }
        if( length > proxies.length )
        {
            throw new IllegalArgumentException( "invalid length: out of range" );
        }
        if( offset + length > proxies.length )
        {
            throw new IllegalArgumentException(
                    "invalid offset / length pair: out of range" );
        }

        /* Create long array */
        final long[] longArray = new long[length];

        /* Copy UInt8 array to long array (subarray starting at offset) */
        int i = 0;
        // Copies proxies[offset .. offset + length - 1] into positions 0 .. length - 1.
        for( int j = offset; j < offset + length; i++ , j++ )
        {
            longArray[i] = proxies[j].get();
        }

        /* Return long array */
        return longArray;
    }

    /* Array to Java short array conversions */
    /**
     * Converts a UInt8 array to a Java short[] array.
     * 
     * @param proxies
     *            UInt8 array
     * @return converted short array
     */
    public static short[] toShortArray( final UInt8[] proxies )
    {
        /* Check preconditions */
        if( proxies == null )
        {
            throw new NullPointerException(
                    "invalid array: null is not allowed" );
        }

        /* Create short array */
        final short[] shortArray = new short[proxies.length];

        /* Copy UInt8 array to short array */
        for( int i = 0; i < proxies.length; i++ )
        {
            // get() already returns a short in 0..255, so no narrowing occurs.
            shortArray[i] = proxies[i].get();
        }

        /* Return short array */
        return shortArray;
    }

    /**
     * Converts a UInt8 array to a Java short[] array.
     * 
     * @param proxies
     *            UInt8 array
     * @param offset
     *            offset of the first element to copy
     * @param length
     *            length of the subarray to copy
     * @return converted short array
     */
    public static short[] toShortArray( final UInt8[] proxies, final int offset,
            final int length )
    {
        /* Check preconditions */
        if( proxies == null )
        {
            throw new NullPointerException(
                    "invalid array: null is not allowed" );
        }
        if( offset < 0 )
        {
            throw new IndexOutOfBoundsException( "invalid offset: must be >= 0" );
        }
        // Same offset and length rules as the int variant.
        if( offset >= proxies.length )
        {
            throw new IndexOutOfBoundsException( "invalid offset: must be < "
                    + proxies.length );
        }
        if( length < 0 )
        {
            throw new IllegalArgumentException( "invalid length: must be >= 0" );
        }
        if( length > proxies.length )
        {
            throw new IllegalArgumentException( "invalid length: out of range" );
        }
        if( offset + length > proxies.length )
        {
            throw new IllegalArgumentException(
                    "invalid offset / length pair: out of range" );
        }

        /* Create short array */
        final short[] shortArray = new short[length];

        /* Copy UInt8 array to short array (subarray starting at offset) */
        int i = 0;
        // Copies proxies[offset .. offset + length - 1] into positions 0 .. length - 1.
        for( int j = offset; j < offset + length; i++ , j++ )
        {
            shortArray[i] = proxies[j].get();
        }

        /* Return short array */
        return shortArray;
    }

    /*
     * UInt8 access
     */
    /**
     * Returns the value of the 8-bit unsigned integer.
     * 
     * @return value of the 8-bit unsigned integer
     */
    @Override
    public final short get()
    {
        // Masking with 0xFF undoes Java's sign extension of the stored byte, so the result always
        // lies in 0..255; a stored 0xFF reads back as 255, not -1.
        return (short) ( getByteBuffer().get( getOffset() ) & 0x000000FF );
    }

    /**
     * Sets the value of the 8-bit unsigned integer.
     * <p>
     * WARNING: Java language does not support unsigned byte integers. Users of
     * this library must ensure that does not use an illegal value, as this will
     * result in an undefined behaviour. The given value is not checked.
     * 
     * @param value
     *            value of the 8-bit unsigned integer
     */
    @Override
    public final void set( final byte value )
    {
        /* Set value */
        getByteBuffer().put( getOffset(), value );
    }

    @Override
    public final void set( final int value )
    {
        /* Check preconditions (signed byte values are accepted as well) */
        if( ( value < -0x00000080 ) || ( value > 0x000000FF ) )
        {
            throw new IllegalArgumentException( "invalid value: " + value
                    + " does not lie in the " + 0x00000000 + " ... "
                    + 0x000000FF + " range" );
        }

        /* Set value */
        getByteBuffer().put( getOffset(), (byte) value );
    }

    /**
     * Narrows to the low 8 bits after the range check, the same as the other overloads.
     */
    @Override
    public final void set( final long value )
    {
        /* Check preconditions */
        if( ( value < 0x0000000000000000L ) || ( value > 0x00000000000000FFL ) )
        {
            throw new IllegalArgumentException( "invalid value: " + value
                    + " does not lie in the " + 0x0000000000000000L + " ... "
                    + 0x00000000000000FFL + " range" );
        }

        /* Set value */
        getByteBuffer().put( getOffset(), (byte) value );
    }

    @Override
    public final void set( final short value )
    {
        /* Check preconditions (signed byte values are accepted as well) */
        if( ( value < -0x0080 ) || ( value > 0x00FF ) )
        {
            throw new IllegalArgumentException( "invalid value: " + value
                    + " does not lie in the " + 0x0000 + " ... " + 0x00FF
                    + " range" );
        }

        /* Set value */
        final int offset = getOffset();
        getByteBuffer().put( offset, (byte) value );
    }

    @Override
    public final String toString()
    {
        // Prints the unsigned reading, so a stored 0xFF shows as "255".
        return String.valueOf( get() );
    }
}
