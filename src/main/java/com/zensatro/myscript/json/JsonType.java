/*
 * Defines the six JSON value kinds as constants of a type-safe enumeration; Json.getType maps the
 * integer returned by its invoker to one of them through TypeSafeEnum.valueOf.
 */
package com.zensatro.myscript.json;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

/**
 * JSON type.
 * <p/>
 * This enumeration defines the JSON types.
 */
public class JsonType extends TypeSafeEnum
{

    /**
     * Both constructors are private, so these constants are the only JsonType instances this class
     * creates.
     */
    public static final JsonType NULL = new JsonType();
    public static final JsonType STRING = new JsonType();
    public static final JsonType NUMBER = new JsonType();
    public static final JsonType BOOLEAN = new JsonType();
    public static final JsonType OBJECT = new JsonType();
    public static final JsonType ARRAY = new JsonType();
    
    /**
     * @serial
     */
    private static final long serialVersionUID = 1L;

    private JsonType(int value)
    {
        super(value);
    }

    private JsonType()
    {
        super();
    }

}
