/*
 * Lays out native call parameters in one buffer. Each declare appends a slot after the current
 * size and records its signature code and offset. applyOffsets then fills a trailing table with
 * one absolute address per parameter.
 */
package com.evtatec.internal.engine;

import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.List;

public abstract class ParameterList extends NativeType
{
    private final List pointees = new LinkedList();
    /**
     * Both arrays hold 32 entries, so a 33rd declare throws ArrayIndexOutOfBoundsException.
     */
    final int signature[] = new int[32];
    final int offsets[] = new int[32];
    int count = 0;

  static List getPointees(ParameterList list)
  {
    return list.pointees;
  }

// Writes the absolute address of each declared parameter into the pointer slots following the parameter block.
final void applyOffsets()
{
  IBufferProvider provider = getBufferProvider();
  ByteBuffer      buffer   = provider.getByteBuffer();
  long            address  = provider.getAddress();

  // The table starts right after the parameter block; e.g. two 8-byte slots at 0 and 8 give table
  // entries at 16 and 24, holding address+0 and address+8.
  int offset = getSize();
  for (int i = 0; i < count; ++i)
  {
    switch (Library.SIZE_OF_POINTER)
    {
      case  4: buffer.putInt(offset, (int) (address + offsets[i]));  break;
      case  8: buffer.putLong(offset, address + offsets[i]);         break;
      default: assert false : "unreachable code";
    }
    offset += Library.SIZE_OF_POINTER;
  }
}

final int declare(int size, int signature)
{
  int offset = getSize();
  setSize(offset + size);

  this.signature[count] = signature;
  this.offsets  [count] = offset;
  ++count;
  
  IBufferProvider provider = getBufferProvider();
  // The buffer grows to cover the parameter block plus one pointer-sized table entry for each
  // declared parameter.
  provider.setSize(offset + size + count * Library.SIZE_OF_POINTER);
  
  return offset;
}

}
