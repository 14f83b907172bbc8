package com.zensatro.myscript.engine;

import com.zensatro.myscript.internal.engine.IInputCharacterInvoker;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.VO_ENGINE_T;

/**
 * This class is used to store a single character recognition result provided by an external OCR library.
 * <p>
 * InputCharacter allows the storage and the manipulation of interaction data provided by external text input tools
 * which do not use a stylus as a primary input tool (e.g. an OCR engine).
 */
public final class InputCharacter extends EngineObject
{
    /**
     * One stateless invoker is shared by every InputCharacter.
     */
    private final static IInputCharacterInvoker iInputCharacterInvoker = new IInputCharacterInvoker();

    /**
     * Package-private: callers use create, which allocates the native character object.
     */
    InputCharacter(final Engine engine, final long reference) {
        super(engine, reference);
    }

    /**
     * Creates an InputCharacter object.
     *
     * @param engine the parent context.
     * @return an InputCharacter object correctly initialized.
     * @throws NullPointerException if <code>engine</code> is null.
     */
    public static final InputCharacter create(final Engine engine)
    {
        // Checked here because the native reference is read from the engine on the next line.
        if (engine == null) {
            throw new NullPointerException("invalid parent engine: null is not allowed");
        }
        return new InputCharacter(engine, Library.createObject(engine.getNativeReference(), VO_ENGINE_T.VO_InputCharacter.getValue()));
    }

    /**
     * Adds an alternate character to the current object. Each character is given with a confidence information
     * provided by the software which has delivered the information.
     *
     * @param encoding the character encoding scheme that the character object respects.
     * @param character the character object represented by a NUL-terminated byte sequence.
     * @param confidence the confidence information that the character object effectively corresponds to the requested
     *     character ranging in [0, 1].
     * @throws EngineException if <code>encoding</code> is not a valid character encoding scheme.
     */
    public final void addAlternate(final Charset encoding, final byte[] character, final float confidence)
    {
        // The bytes must form a NUL-terminated sequence in the given encoding; confidence is
        // expected in [0, 1] but is not checked here.
        iInputCharacterInvoker.addAlternate(this, encoding, character, confidence);
    }

    /**
     * Adds an alternate character to the current object. Each character is given with a confidence information
     * provided by the software which has delivered the information.
     *
     * @param character the character object.
     * @param confidence the confidence information that the character object effectively corresponds to the requested
     *     character ranging in [0, 1].
     */
    public final void addAlternate(final String character, final float confidence)
    {
        // The String overload needs no encoding argument; the confidence range is likewise left
        // unchecked.
        iInputCharacterInvoker.addAlternate(this, character, confidence);
    }

    /**
     * Removes all alternate characters.
     */
    public final void clear()
    {
        // Removes every alternate while leaving the native object alive for reuse.
        iInputCharacterInvoker.clear(this);
    }
}
