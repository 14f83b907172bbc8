package com.zensatro.myscript.internal.engine;

import static org.junit.Assert.assertSame;

import org.junit.Test;

/** Constants registered at run time, held by no public static field, are found by value. */
public class TypeSafeEnumTest {

    static final class Kind extends TypeSafeEnum {
        public static final Kind FIRST = new Kind(0);

        Kind(int value) {
            super(value);
        }
    }

    @Test
    public void registersTwoConstantsThatNoFieldHolds() {
        Kind second = new Kind(1);
        Kind third = new Kind(2);
        TypeSafeEnum.register(Kind.class, second);
        TypeSafeEnum.register(Kind.class, third);
        assertSame(third, TypeSafeEnum.valueOf(Kind.class, 2)[0]);
    }
}
