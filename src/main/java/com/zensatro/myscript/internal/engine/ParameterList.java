package com.zensatro.myscript.internal.engine;

import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.List;

public abstract class ParameterList extends NativeType {

	final List pointees = new LinkedList();

	final int[] signature = new int[32];

	final int[] offsets = new int[32];

	int count = 0;

	/**
	 * Appends a parameter of the given size after those already declared and records its signature
	 * code and offset; returns that offset. At most 32 parameters fit the fixed tables.
	 */
	final int declare(int size, int data) {
		final int offset = getSize();
		setSize(offset + size);
		signature[count] = data;
		offsets[count] = offset;
		++count;

		// increase buffer size accordingly (in case of 32-bit native code, pointers will be 32-bit too)
		IBufferProvider bp = getBufferProvider();
		// Reserves room after the parameter data for one pointer per declared parameter, which
		// applyOffsets fills in.
		bp.setSize(offset + size + count * Library.SIZE_OF_POINTER);

		return offset;
	}

	public ParameterList() {
	}

	// writes the absolute address of each declared parameter into the pointer table that follows them
	final void applyOffsets() {
		IBufferProvider bp = getBufferProvider();
		ByteBuffer buffer = bp.getByteBuffer();
		long address = bp.getAddress();

		// The pointer table starts right after the parameter data, e.g. with 12 bytes of data and
		// 8-byte pointers, entries sit at 12, 20, 28.
		int offset = getSize();
		for (int i = 0; i < count; ++i) {
			switch (Library.SIZE_OF_POINTER) {
				case 4:
					buffer.putInt(offset, (int) (address + offsets[i]));
					break;
				case 8:
					buffer.putLong(offset, address + offsets[i]);
					break;
				default:
					assert false : "unreachable code";
					break;
			}
			offset += Library.SIZE_OF_POINTER;
		}
	}
}
