/*
 * Models a native union inside a byte buffer. Every member object reads and writes through its
 * owner's buffer at the owner's own offset, so all members overlay the same bytes. Each member
 * constructor calls declare, which only ever raises the union's size, so the union ends up as
 * large as its largest member. Pointer members also record their pointee's byte buffer in the
 * union's pointees list. inner lays a structure over the union's storage at offset zero, and
 * newArray builds arrays whose elements share one buffer provider at consecutive offsets.
 */
package com.zensatro.myscript.internal.engine;

import java.lang.reflect.Array;
import java.util.LinkedList;
import java.util.List;

/** Base class for all unions that participate in the JNI architecture.
  *
  */

public abstract class Union extends NativeType
{

protected Union()
{
}

/**
 * Builds length instances of type that share one buffer provider of size * length bytes, placing
 * element i at byte offset i * size. For example, a 12-byte union with length 3 gets a 36-byte
 * provider and offsets 0, 12 and 24. length must be at least one, since element 0 is always
 * stored, and type needs an accessible no-argument constructor.
 */
protected static final Union[] newArray(final Class type, final int length)
{
   try
   {
      // A first instance is created before the array exists so that its member-derived size is
      // known; that same instance then becomes element 0.
      final Union neutral = (Union)type.newInstance();
      final int size = neutral.getSize();
      final Union[] array = (Union[])Array.newInstance(type, length);
      final BufferProvider buffers = new BufferProvider(size * length);
      neutral.setBufferProvider(buffers);
      array[0] = neutral;
      // The running offset starts one element in, so the loop gives element i the offset i * size.
      int offset = size;
      for(int i = 1; i < array.length; i++)
      {
         final Union element = (Union)type.newInstance();
         element.setBufferProvider(buffers);
         element.setOffset(offset);
         array[i] = element;
         offset += size;
      }
      return array;
   }
   catch(final InstantiationException exception)
   {
      // A reflection failure here means type is abstract or lacks an accessible no-argument
      // constructor; it is turned into an unchecked error rather than declared.
      throw new AssertionError("unreachable code");
   }
   catch(final IllegalAccessException exception)
   {
      throw new AssertionError("unreachable code");
   }
}

/**
 * Called by every member constructor. Only size is used, so members overlap and the union grows to
 * its largest member: declaring 1, 8 and 4 bytes leaves a size of 8.
 */
void declare(final int offset, final int size)
{
   if(size > getSize())
      setSize(size);
}

/**
 * Makes this union the structure's buffer provider at offset 0 and grows the union if the
 * structure is larger. It returns the argument itself; a null structure throws
 * NullPointerException before anything changes.
 */
public final Structure inner(final Structure structure)
{
   if(structure == null)
      throw new NullPointerException("invalid inner Union: null is not allowed");
   structure.setBufferProvider(this);
   structure.setOffset(0);
   final int size = structure.getSize();
   if(size > getSize())
      setSize(size);
   return structure;
}

/**
 * Common base for the member types. Its constructor registers the member's size with the owner, so
 * creating a member is what sizes the union.
 */
static class Member
{

Member(final Union owner, final int offset, final int size)
{
   this.owner = owner;
   owner.declare(offset, size);
}

private final Union owner;

}

public static final class OpaquePointer extends Member
{

public OpaquePointer(final Union owner)
{
   // The pointer width is passed as both offset and size; only the size affects the union.
   super(owner, Library.SIZE_OF_POINTER, Library.SIZE_OF_POINTER);
   this.owner = owner;
}

public OpaquePointer(final Union owner, final long value)
{
   super(owner, Library.SIZE_OF_POINTER, Library.SIZE_OF_POINTER);
   this.owner = owner;
   set(value);
}

public final long get()
{
   return getValue();
}

/**
 * Reads a pointer-width value at the union's offset. With 4-byte pointers the int from getInt is
 * widened with sign extension, so a stored 0x80000000 comes back negative.
 */
final long getValue()
{
   switch(Library.SIZE_OF_POINTER)
   {
   case 4:
   {
      return owner.getByteBuffer().getInt(owner.getOffset());
   }
   case 8:
   {
      return owner.getByteBuffer().getLong(owner.getOffset());
   }
   default:
   {
      assert false : "unreachable code";
      return 0L;
   }
   }
}

/**
 * Writes the raw address at the union's offset; with 4-byte pointers the long is cast to int,
 * keeping only its low 32 bits.
 */
public final void set(final long pointee)
{
   switch(Library.SIZE_OF_POINTER)
   {
   case 4:
   {
      owner.getByteBuffer().putInt(owner.getOffset(), (int)pointee);
      break;
   }
   case 8:
   {
      owner.getByteBuffer().putLong(owner.getOffset(), pointee);
      break;
   }
   default:
   {
      assert false : "unreachable code";
      break;
   }
   }
}

private final Union owner;

}

/**
 * Unlike OpaquePointer, keeps a reference to the pointed-to NativeType and writes that object's
 * address into the union's bytes.
 */
public static final class Pointer extends Member
{

public Pointer(final Union owner)
{
   super(owner, Library.SIZE_OF_POINTER, Library.SIZE_OF_POINTER);
   this.owner = owner;
}

public Pointer(final Union owner, final NativeType pointee)
{
   super(owner, Library.SIZE_OF_POINTER, Library.SIZE_OF_POINTER);
   this.owner = owner;
   set(pointee);
}

public final NativeType get()
{
   return pointee;
}

/**
 * Reports the pointee's size, or 0 when nothing is pointed to.
 */
final int getSize()
{
   return pointee != null ? pointee.getSize() : 0;
}

final long getValue()
{
   return pointee != null ? pointee.getAddress() : 0L;
}

/**
 * Replaces the pointee in three steps: it drops the old pointee's buffer from the owner's pointees
 * list, adds the new one's, then writes the new address, or 0 for null, at the union's offset.
 */
public final void set(final NativeType pointee)
{
   if(this.pointee != null)
   {
      // LinkedList.remove takes out only the first equal entry, so two pointers to the same
      // pointee each hold their own entry in the list.
      owner.pointees.remove(this.pointee.getByteBuffer());
      this.pointee = null;
   }
   long address = 0L;
   if(pointee != null)
   {
      address = pointee.getAddress();
      // Holding the buffer in the owner's list keeps it reachable for as long as the union is.
      owner.pointees.add(pointee.getByteBuffer());
      this.pointee = pointee;
   }
   switch(Library.SIZE_OF_POINTER)
   {
   case 4:
   {
      owner.getByteBuffer().putInt(owner.getOffset(), (int)address);
      break;
   }
   case 8:
   {
      owner.getByteBuffer().putLong(owner.getOffset(), address);
      break;
   }
   default:
   {
      assert false : "unreachable code";
      break;
   }
   }
}

private final Union owner;
private NativeType pointee;

}

public static final class Int8 extends Member implements IInt8
{

public Int8(final Union owner)
{
   super(owner, 1, 1);
   this.owner = owner;
}

public Int8(final Union owner, final int offset)
{
   super(owner, offset, 1);
   this.owner = owner;
}

public final byte get()
{
   return owner.getByteBuffer().get(owner.getOffset());
}

public final void set(final byte value)
{
   owner.getByteBuffer().put(owner.getOffset(), value);
}

/**
 * The int, long and short overloads reject anything outside -128 ... 127 before narrowing, so
 * set(200) throws instead of storing -56.
 */
public final void set(final int value)
{
   if(value < Byte.MIN_VALUE || value > Byte.MAX_VALUE)
      throw new IllegalArgumentException("invalid value: " + value + " does not lie in the " + Byte.MIN_VALUE + " ... " + Byte.MAX_VALUE + " range");
   owner.getByteBuffer().put(owner.getOffset(), (byte)value);
}

public final void set(final long value)
{
   if(value < Byte.MIN_VALUE || value > Byte.MAX_VALUE)
      throw new IllegalArgumentException("invalid value: " + value + " does not lie in the " + Byte.MIN_VALUE + " ... " + Byte.MAX_VALUE + " range");
   owner.getByteBuffer().put(owner.getOffset(), (byte)value);
}

public final void set(final short value)
{
   if(value < Byte.MIN_VALUE || value > Byte.MAX_VALUE)
      throw new IllegalArgumentException("invalid value: " + value + " does not lie in the " + Byte.MIN_VALUE + " ... " + Byte.MAX_VALUE + " range");
   owner.getByteBuffer().put(owner.getOffset(), (byte)value);
}

public final String toString()
{
   return String.valueOf(get());
}

private final Union owner;

}

public static final class Int16 extends Member implements IInt16
{

public Int16(final Union owner)
{
   super(owner, 2, 2);
   this.owner = owner;
}

public Int16(final Union owner, final int offset)
{
   super(owner, offset, 2);
   this.owner = owner;
}

public final short get()
{
   return owner.getByteBuffer().getShort(owner.getOffset());
}

/**
 * Every byte fits, so it is widened with sign extension and written without a check.
 */
public final void set(final byte value)
{
   owner.getByteBuffer().putShort(owner.getOffset(), value);
}

public final void set(final int value)
{
   if(value < Short.MIN_VALUE || value > Short.MAX_VALUE)
      throw new IllegalArgumentException("invalid value: " + value + " does not lie in the " + Short.MIN_VALUE + " ... " + Short.MAX_VALUE + " range");
   owner.getByteBuffer().putShort(owner.getOffset(), (short)value);
}

public final void set(final long value)
{
   if(value < Short.MIN_VALUE || value > Short.MAX_VALUE)
      throw new IllegalArgumentException("invalid value: " + value + " does not lie in the " + Short.MIN_VALUE + " ... " + Short.MAX_VALUE + " range");
   owner.getByteBuffer().putShort(owner.getOffset(), (short)value);
}

public final void set(final short value)
{
   owner.getByteBuffer().putShort(owner.getOffset(), value);
}

public final String toString()
{
   return String.valueOf(get());
}

private final Union owner;

}

public static final class Int32 extends Member implements IInt32
{

public Int32(final Union owner)
{
   super(owner, 4, 4);
   this.owner = owner;
}

public Int32(final Union owner, final int offset)
{
   super(owner, offset, 4);
   this.owner = owner;
}

public final int get()
{
   return owner.getByteBuffer().getInt(owner.getOffset());
}

public final void set(final byte value)
{
   owner.getByteBuffer().putInt(owner.getOffset(), value);
}

public final void set(final int value)
{
   owner.getByteBuffer().putInt(owner.getOffset(), value);
}

/**
 * Only the long overload can exceed 32 bits, so it is the only one that is range-checked.
 */
public final void set(final long value)
{
   if(value < Integer.MIN_VALUE || value > Integer.MAX_VALUE)
      throw new IllegalArgumentException("invalid value: " + value + " does not lie in the " + Integer.MIN_VALUE + " ... " + Integer.MAX_VALUE + " range");
   owner.getByteBuffer().putInt(owner.getOffset(), (int)value);
}

public final void set(final short value)
{
   owner.getByteBuffer().putInt(owner.getOffset(), value);
}

public final String toString()
{
   return String.valueOf(get());
}

private final Union owner;

}

public static final class Int64 extends Member implements IInt64
{

public Int64(final Union owner)
{
   super(owner, 8, 8);
   this.owner = owner;
}

public Int64(final Union owner, final int offset)
{
   super(owner, offset, 8);
   this.owner = owner;
}

public final long get()
{
   return owner.getByteBuffer().getLong(owner.getOffset());
}

/**
 * Every overload widens losslessly to long, so none of them needs a range check.
 */
public final void set(final byte value)
{
   owner.getByteBuffer().putLong(owner.getOffset(), value);
}

public final void set(final int value)
{
   owner.getByteBuffer().putLong(owner.getOffset(), value);
}

public final void set(final long value)
{
   owner.getByteBuffer().putLong(owner.getOffset(), value);
}

public final void set(final short value)
{
   owner.getByteBuffer().putLong(owner.getOffset(), value);
}

public final String toString()
{
   return String.valueOf(get());
}

private final Union owner;

}

public static final class UInt8 extends Member implements IUInt8
{

public UInt8(final Union owner)
{
   super(owner, 1, 1);
   this.owner = owner;
}

public UInt8(final Union owner, final int offset)
{
   super(owner, offset, 1);
   this.owner = owner;
}

/**
 * The byte is masked to 0 ... 255, so a stored -56 reads back as 200.
 */
public final short get()
{
   return (short)((short)owner.getByteBuffer().get(owner.getOffset()) & 0xff);
}

public final void set(final byte value)
{
   owner.getByteBuffer().put(owner.getOffset(), value);
}

// negative values down to the signed minimum are accepted as their raw bit pattern
public final void set(final int value)
{
   if(value < Byte.MIN_VALUE || value > UInt8.MAX_VALUE)
      throw new IllegalArgumentException("invalid value: " + value + " does not lie in the " + 0 + " ... " + UInt8.MAX_VALUE + " range");
   owner.getByteBuffer().put(owner.getOffset(), (byte)value);
}

public final void set(final long value)
{
   if(value < Byte.MIN_VALUE || value > UInt8.MAX_VALUE)
      throw new IllegalArgumentException("invalid value: " + value + " does not lie in the " + 0 + " ... " + UInt8.MAX_VALUE + " range");
   owner.getByteBuffer().put(owner.getOffset(), (byte)value);
}

public final void set(final short value)
{
   if(value < Byte.MIN_VALUE || value > UInt8.MAX_VALUE)
      throw new IllegalArgumentException("invalid value: " + value + " does not lie in the " + 0 + " ... " + UInt8.MAX_VALUE + " range");
   owner.getByteBuffer().put(owner.getOffset(), (byte)value);
}

public final String toString()
{
   return String.valueOf(get());
}

private final static short MAX_VALUE = 0xff;

private final Union owner;

}

public static final class UInt16 extends Member implements IUInt16
{

public UInt16(final Union owner)
{
   super(owner, 2, 2);
   this.owner = owner;
}

public UInt16(final Union owner, final int offset)
{
   super(owner, offset, 2);
   this.owner = owner;
}

/**
 * Masking the sign-extended short yields 0 ... 65535.
 */
public final int get()
{
   return owner.getByteBuffer().getShort(owner.getOffset()) & 0xffff;
}

/**
 * The byte is masked to 0 ... 255 first, so set((byte) -1) stores 255, not 65535.
 */
public final void set(final byte value)
{
   owner.getByteBuffer().putShort(owner.getOffset(), (short)((short)value & 0xff));
}

// negative values down to the signed minimum are accepted as their raw bit pattern
public final void set(final int value)
{
   if(value < Short.MIN_VALUE || value > UInt16.MAX_VALUE)
      throw new IllegalArgumentException("invalid value: " + value + " does not lie in the " + 0 + " ... " + UInt16.MAX_VALUE + " range");
   owner.getByteBuffer().putShort(owner.getOffset(), (short)value);
}

public final void set(final long value)
{
   if(value < Short.MIN_VALUE || value > UInt16.MAX_VALUE)
      throw new IllegalArgumentException("invalid value: " + value + " does not lie in the " + 0 + " ... " + UInt16.MAX_VALUE + " range");
   owner.getByteBuffer().putShort(owner.getOffset(), (short)value);
}

public final void set(final short value)
{
   owner.getByteBuffer().putShort(owner.getOffset(), value);
}

public final String toString()
{
   return String.valueOf(get());
}

private final static int MAX_VALUE = 0xffff;

private final Union owner;

}

public static final class UInt32 extends Member implements IUInt32
{

public UInt32(final Union owner)
{
   super(owner, 4, 4);
   this.owner = owner;
}

public UInt32(final Union owner, final int offset)
{
   super(owner, offset, 4);
   this.owner = owner;
}

/**
 * Masking with 0xffffffffL turns a stored -1 into 4294967295.
 */
public final long get()
{
   return (long)owner.getByteBuffer().getInt(owner.getOffset()) & 0xffffffffL;
}

/**
 * The byte and short overloads mask to their own unsigned range before widening, so a short of -1
 * stores 65535.
 */
public final void set(final byte value)
{
   owner.getByteBuffer().putInt(owner.getOffset(), (int)value & 0xff);
}

/**
 * The int is stored as its bit pattern with no check, so negative ints read back as large unsigned
 * values.
 */
public final void set(final int value)
{
   owner.getByteBuffer().putInt(owner.getOffset(), value);
}

// negative values down to the signed minimum are accepted as their raw bit pattern
public final void set(final long value)
{
   if(value < Integer.MIN_VALUE || value > UInt32.MAX_VALUE)
      throw new IllegalArgumentException("invalid value: " + value + " does not lie in the " + 0 + " ... " + UInt32.MAX_VALUE + " range");
   owner.getByteBuffer().putInt(owner.getOffset(), (int)value);
}

public final void set(final short value)
{
   owner.getByteBuffer().putInt(owner.getOffset(), (int)value & 0xffff);
}

public final String toString()
{
   return String.valueOf(get());
}

private final static long MAX_VALUE = 0xffffffffL;

private final Union owner;

}

public static final class Float32 extends Member implements IFloat32
{

public Float32(final Union owner)
{
   super(owner, 4, 4);
   this.owner = owner;
}

public Float32(final Union owner, final int offset)
{
   super(owner, offset, 4);
   this.owner = owner;
}

public final float get()
{
   return owner.getByteBuffer().getFloat(owner.getOffset());
}

public final void set(final float value)
{
   // Infinities fail this range test; NaN compares false both ways and so is stored.
   if(value < -Float.MAX_VALUE || value > Float.MAX_VALUE)
      throw new IllegalArgumentException("invalid value: " + value + " does not lie in the " + -Float.MAX_VALUE + " ... " + Float.MAX_VALUE + " range");
   owner.getByteBuffer().putFloat(owner.getOffset(), value);
}

public final String toString()
{
   return String.valueOf(get());
}

private final Union owner;

}

public static final class Float64 extends Member implements IFloat64
{

public Float64(final Union owner)
{
   super(owner, 8, 8);
   this.owner = owner;
}

public Float64(final Union owner, final int offset)
{
   super(owner, offset, 8);
   this.owner = owner;
}

public final double get()
{
   return owner.getByteBuffer().getDouble(owner.getOffset());
}

public final void set(final double value)
{
   // NaN and infinities are rejected explicitly, in addition to the range test.
   if(value < -Double.MAX_VALUE || value > Double.MAX_VALUE || Double.isNaN(value) || Double.isInfinite(value))
      throw new IllegalArgumentException("invalid value: " + value + " does not lie in the " + -Double.MAX_VALUE + " ... " + Double.MAX_VALUE + " range");
   owner.getByteBuffer().putDouble(owner.getOffset(), value);
}

/**
 * The float is widened to double and stored in 8 bytes; NaN and infinite values are rejected just
 * as in the double overload.
 */
public final void set(final float value)
{
   if(value < -Double.MAX_VALUE || value > Double.MAX_VALUE || Float.isNaN(value) || Float.isInfinite(value))
      throw new IllegalArgumentException("invalid value: " + value + " does not lie in the " + -Double.MAX_VALUE + " ... " + Double.MAX_VALUE + " range");
   owner.getByteBuffer().putDouble(owner.getOffset(), value);
}

public final String toString()
{
   return String.valueOf(get());
}

private final Union owner;

}

/**
 * Byte buffers of the objects that this union's Pointer members currently point to; entries are
 * added and removed only by Pointer.set.
 */
private final List pointees = new LinkedList();

} // end of class
// ----------------------------------------------------------------------------
