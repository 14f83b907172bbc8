/*
 * Line-ending choices for a string print formatter. All three use the no-argument constructor, so
 * their values come from TypeSafeEnum.
 */
package com.zensatro.myscript.internal.io;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

public final class voEolType extends TypeSafeEnum {

    private static final long serialVersionUID = 1L;

    public static final voEolType UNIX = new voEolType();
    public static final voEolType WINDOWS = new voEolType();
    public static final voEolType MAC = new voEolType();

    private voEolType(int value) {
        super(value);
    }
    private voEolType() {}
}
