/*
 * Stand-in for the recognition engine SDK's buffer provider interface, which the shipped binding
 * lacks: a block of native-ordered memory that NativeType values are laid out in.
 */
package com.zensatro.myscript.internal.engine;

import java.nio.ByteBuffer;

public interface IBufferProvider {

    long getAddress();

    ByteBuffer getByteBuffer();

    int getOffset();

    void setSize(int size);
}
