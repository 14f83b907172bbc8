/*
 * Interface identifiers for the I/O module, passed to Library.getInterface. Only VO_IFileSystem is
 * given an explicit value, 210. The others use the no-argument constructor, so their values come
 * from TypeSafeEnum.
 */
package com.zensatro.myscript.internal.io;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

public final class VO_IO_I extends TypeSafeEnum {

    private static final long serialVersionUID = 1L;

    static final VO_IO_I VO_IFileSystem = new VO_IO_I(210);
    static final VO_IO_I VO_IFileStream = new VO_IO_I();
    static final VO_IO_I VO_IMediaManager = new VO_IO_I();
    static final VO_IO_I VO_IMediaHandler = new VO_IO_I();
    static final VO_IO_I VO_IMediaHandlerIterator = new VO_IO_I();
    static final VO_IO_I VO_IPrintFormatter = new VO_IO_I();
    static final VO_IO_I VO_IStringPrintFormatter = new VO_IO_I();

    private VO_IO_I(int value) {
        super(value);
    }
    private VO_IO_I() {}
}
