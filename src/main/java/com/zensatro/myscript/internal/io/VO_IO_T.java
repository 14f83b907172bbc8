/*
 * Type identifiers for the I/O module, passed to Library.createObject. VO_FileSystem alone is set
 * explicitly, to 200. Every later constant takes its value from the no-argument TypeSafeEnum
 * constructor.
 */
package com.zensatro.myscript.internal.io;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

public final class VO_IO_T extends TypeSafeEnum {

    private static final long serialVersionUID = 1L;

    public static final VO_IO_T VO_FileSystem = new VO_IO_T(200);
    public static final VO_IO_T VO_FileStream = new VO_IO_T();
    public static final VO_IO_T VO_MediaManager = new VO_IO_T();
    public static final VO_IO_T VO_MediaHandler = new VO_IO_T();
    public static final VO_IO_T VO_MediaHandlerIterator = new VO_IO_T();
    public static final VO_IO_T VO_PrintFormatter = new VO_IO_T();
    public static final VO_IO_T VO_StringPrintFormatter = new VO_IO_T();

    private VO_IO_T(int value) {
        super(value);
    }
    private VO_IO_T() {}
}
