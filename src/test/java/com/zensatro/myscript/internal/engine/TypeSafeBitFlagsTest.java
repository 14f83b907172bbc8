/*
 * Checks that flags survive Java serialization: roundTrip writes an object to an in-memory object
 * stream and reads it back, and the test compares the result with the original.
 */
package com.zensatro.myscript.internal.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.zensatro.myscript.math.MathOperationFlag;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import org.junit.Test;

/** Flags written to an object stream read back with the same value. */
public class TypeSafeBitFlagsTest {

    private static Object roundTrip(Object flags) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the output stream here flushes its buffered data into bytes before toByteArray
        // reads them.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(flags);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            return in.readObject();
        }
    }

    @Test
    public void namedAndCombinedFlagsReadBack() throws Exception {
        // assertSame demands the very same constant instance back, not an equal copy.
        assertSame(MathOperationFlag.ADDITION, roundTrip(MathOperationFlag.ADDITION));
        TypeSafeBitFlags combined = MathOperationFlag.ADDITION.combine(MathOperationFlag.MULTIPLICATION);
        // The combined flags are checked with equals only, not identity.
        assertEquals(combined, roundTrip(combined));
    }
}
