/*
 * Enumerates the engine's return codes as TypeSafeEnum constants. Four class constants set only
 * the high byte, and a few named errors get explicit values made by OR-ing a class value with a
 * code, such as 0x01000000 | 0x00010000 = 0x01010000 for VO_NO_SUCH_REFERENCE. The remaining
 * constants use the no-argument constructor and take whatever value TypeSafeEnum assigns. Static
 * fields initialize in textual order, so each class constant must stay declared above every
 * constant that calls getValue on it.
 */
package com.zensatro.myscript.internal.engine;

/**
 * Defines generic return values.
 * 
 * Error classes occupy the high byte of the value; specific errors combine an error class with a code in the lower bytes.
 */

public final class VO_ENGINE_ERR extends TypeSafeEnum
{

// -----------------------------------------------------------------------------------------------------------------------------
// VO_ENGINE_ERR -- public class implementation
// -----------------------------------------------------------------------------------------------------------------------------

/**
 * Instantiates a VO_ENGINE_ERR object whose value is assigned by TypeSafeEnum.
 */
private VO_ENGINE_ERR()
{
}

/**
 * Instantiates a VO_ENGINE_ERR object to a custom-defined status.
 * 
 * @param value
 *          integer value identifying one of the return value types enumerated in VO_ENGINE_ERR.
 */
private VO_ENGINE_ERR(final int value)
{
  // Hands an explicit code to TypeSafeEnum instead of letting it choose one.
  super(value);
}

/**
 * Zero, the only value here with no error-class byte set.
 */
public final static VO_ENGINE_ERR VO_NO_ERROR = new VO_ENGINE_ERR(0x00000000);

// -----------------------------------------------------------------------------------------------------------------------------
// error classes
// -----------------------------------------------------------------------------------------------------------------------------

public final static VO_ENGINE_ERR VO_INVALID_ARGUMENT = new VO_ENGINE_ERR(0x01000000);

/**
 * No named error in this file derives from this class.
 */
public final static VO_ENGINE_ERR VO_INVALID_OPERATION = new VO_ENGINE_ERR(0x02000000);

public final static VO_ENGINE_ERR VO_INVALID_STATE = new VO_ENGINE_ERR(0x03000000);

public final static VO_ENGINE_ERR VO_RUNTIME_ERROR = new VO_ENGINE_ERR(0x04000000);

// -----------------------------------------------------------------------------------------------------------------------------
// error names
// -----------------------------------------------------------------------------------------------------------------------------

public final static VO_ENGINE_ERR VO_NO_SUCH_REFERENCE = new VO_ENGINE_ERR(VO_INVALID_ARGUMENT.getValue() | 0x00010000);

/**
 * Constants built without a value rely on TypeSafeEnum's assignment, so this code gives them no
 * known class byte.
 */
public final static VO_ENGINE_ERR VO_NO_SUCH_ENGINE = new VO_ENGINE_ERR();

public final static VO_ENGINE_ERR VO_NO_SUCH_OBJECT = new VO_ENGINE_ERR();

/**
 * 0x01000000 | 0x00020000 = 0x01020000.
 */
public final static VO_ENGINE_ERR VO_INVALID_VERSION = new VO_ENGINE_ERR(VO_INVALID_ARGUMENT.getValue() | 0x00020000);

public final static VO_ENGINE_ERR VO_INVALID_CERTIFICATE = new VO_ENGINE_ERR();

public final static VO_ENGINE_ERR VO_INDEX_OUT_OF_BOUNDS = new VO_ENGINE_ERR();

public final static VO_ENGINE_ERR VO_INVALID_OBJECT = new VO_ENGINE_ERR();

public final static VO_ENGINE_ERR VO_INVALID_OPTION = new VO_ENGINE_ERR();

public final static VO_ENGINE_ERR VO_INVALID_SIZE = new VO_ENGINE_ERR();

public final static VO_ENGINE_ERR VO_NO_SUCH_ELEMENT = new VO_ENGINE_ERR();

/**
 * 0x01030000, the third coded error in the invalid-argument class.
 */
public final static VO_ENGINE_ERR VO_INVALID_USER_BUFFER = new VO_ENGINE_ERR(VO_INVALID_ARGUMENT.getValue() | 0x00030000);

public final static VO_ENGINE_ERR VO_INVALID_CALLBACK = new VO_ENGINE_ERR();

/**
 * 0x01040000, the fourth coded invalid-argument error.
 */
public final static VO_ENGINE_ERR VO_NO_SUCH_TYPE = new VO_ENGINE_ERR(VO_INVALID_ARGUMENT.getValue() | 0x00040000);

public final static VO_ENGINE_ERR VO_TYPE_NOT_CONCRETE = new VO_ENGINE_ERR();

public final static VO_ENGINE_ERR VO_NO_SUCH_CONSTRUCTOR = new VO_ENGINE_ERR();

public final static VO_ENGINE_ERR VO_NO_SUCH_INTERFACE = new VO_ENGINE_ERR();

public final static VO_ENGINE_ERR VO_NO_SUCH_PROPERTY = new VO_ENGINE_ERR();

public final static VO_ENGINE_ERR VO_READ_ONLY_PROPERTY = new VO_ENGINE_ERR();

public final static VO_ENGINE_ERR VO_UNSUPPORTED_SERIALIZATION = new VO_ENGINE_ERR();

/**
 * 0x03000000 | 0x00010000 = 0x03010000, which places it in the invalid-state class.
 */
public final static VO_ENGINE_ERR VO_LIMIT_EXCEEDED = new VO_ENGINE_ERR(VO_INVALID_STATE.getValue() | 0x00010000);

public final static VO_ENGINE_ERR VO_NOT_COMPILED = new VO_ENGINE_ERR();

public final static VO_ENGINE_ERR VO_MODIFICATION_ACCESS_DENIED = new VO_ENGINE_ERR();

public final static VO_ENGINE_ERR VO_UNMATCHED_INPUT_UNIT = new VO_ENGINE_ERR();

/**
 * Here the code sits in the lowest byte rather than the second: 0x04000000 | 0x00000001 =
 * 0x04000001.
 */
public final static VO_ENGINE_ERR VO_OUT_OF_MEMORY = new VO_ENGINE_ERR(VO_RUNTIME_ERROR.getValue() | 0x00000001);

public final static VO_ENGINE_ERR VO_IO_FAILURE = new VO_ENGINE_ERR();

public final static VO_ENGINE_ERR VO_PREMATURE_END_OF_DATA = new VO_ENGINE_ERR();

public final static VO_ENGINE_ERR VO_INTERNAL_ERROR = new VO_ENGINE_ERR();

public final static VO_ENGINE_ERR VO_CANCELED = new VO_ENGINE_ERR();

/**
 * Like the other no-argument constants, its numeric value is not fixed by this file, so only
 * identity comparisons on it rest on what is shown.
 */
public final static VO_ENGINE_ERR VO_NO_SUCH_FILE = new VO_ENGINE_ERR();

// -----------------------------------------------------------------------------------------------------------------------------
// serialVersionID
// -----------------------------------------------------------------------------------------------------------------------------

private static final long serialVersionUID = 0x00000001L;

} // end of class
// -----------------------------------------------------------------------------------------------------------------------------
