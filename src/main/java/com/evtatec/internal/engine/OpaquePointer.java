package com.evtatec.internal.engine;

public final class OpaquePointer extends NativeType
{
   /**
    * Creates a new, non-allocated opaque pointer.
    */
   public OpaquePointer()
   {
      super(Library.SIZE_OF_POINTER);
   }
   public OpaquePointer(long p)
   {
      super(Library.SIZE_OF_POINTER);
      set(p);
   }


   /**
    * Allocates an array of OpaquePointer objects. The new array consists of the
    * following elements:
    *
    * <ul> <li>All elements belong to the same, newly allocated, direct,
    * byte-addressable buffer.</li> <li>The i<sup>th</sup> element maps to the
    * i<sup>th</sup> pointer-sized slot of that buffer.</li> </ul>
    *
    * @param length the number of elements in the array. Must be greater
    *           than 0
    */
   public static final OpaquePointer[] newArray(int length)
   {
      if(length <= 0)
         throw new IllegalArgumentException("invalid length: must be > 0");
      final OpaquePointer[] p = new OpaquePointer[length];
      // A single buffer backs the whole array. For example, 3 elements on a 64-bit platform take
      // 24 bytes.
      final NativeType$BufferProvider bp = new NativeType$BufferProvider(Library.SIZE_OF_POINTER * length);
      for( int i = 0, offset = 0; i < length; ++i, offset += Library.SIZE_OF_POINTER ) {
        // Each element is created with a pointer size, but it stores its value in the shared
        // buffer at its own offset rather than in its own allocation.
        final OpaquePointer e = new OpaquePointer();
        e.setOffset(offset);
        e.setBufferProvider(bp);
        p[i] = e;
      }
      return p;
   }

   public final long get()
   {
      return getValue();
   }

   /**
    * Gets the value buffered in this Pointer instance.
    *
    * @return the value buffered.
    */
   final long getValue()
   {
      final long result;
      // The pointer width decides whether 4 or 8 bytes are read. On 32-bit platforms the value is
      // widened from int, so any address with the top bit set comes back sign-extended.
      switch(Library.SIZE_OF_POINTER)
      {
         case 4: // 32 bits
         {
            result = (long)getByteBuffer().getInt(getOffset());
            break;
         }

         case 8: // 64 bits
         {
            result = getByteBuffer().getLong(getOffset());
            break;
         }

         default:
         {
            result = 0;
            assert false : "unreachable code";
            break;
         }
      }

      return result;
   }

   /**
    * Sets the value buffered in this Pointer instance.
    *
    * @param p
    *           the new pointer.
    */
   public final void set(long p)
   {
      switch(Library.SIZE_OF_POINTER)
      {
         case 4: // 32 bits
         {
            // On 32-bit platforms only the low 32 bits of the value are stored.
            getByteBuffer().putInt(getOffset(), (int)p);
            break;
         }

         case 8: // 64 bits
         {
            getByteBuffer().putLong(getOffset(), p);
            break;
         }

         default:
         {
            // Any pointer size other than 4 or 8 stores nothing.
            assert false : "unreachable code";
            break;
         }
      }
   }
}
