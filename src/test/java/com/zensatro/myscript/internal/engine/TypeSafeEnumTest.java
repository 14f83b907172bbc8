package com.zensatro.myscript.internal.engine;

import static org.junit.Assert.assertSame;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import org.junit.Test;

/**
 * Constants registered at run time, held by no public static field, are found by value; a constant
 * read back from an object stream is the constant itself.
 */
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

    @Test
    public void readsBackTheConstantFromAnObjectStream() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(Kind.FIRST);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            assertSame(Kind.FIRST, in.readObject());
        }
    }
}
