package com.zensatro.myscript.engine;

import com.zensatro.myscript.internal.engine.IStructuredInputInvoker;

/**
 * This abstract class represents a consolidated input pipeline for structured interaction data. It associates
 * digital ink (strokes) with plain-text contents (string) and graphic symbols (e.g. input characters).
 * <p>
 * A StructuredInput object may contain at least following data:
 * - <b>strokes</b>: digital ink associated with the input unit or the input character;<br>
 * - <b>input units</b>: a natural attempt for looking at structured interaction data is to consider input units. By
 * default, in order to simplify the relationship between client code and the engine, client code is expected to
 * provide a single input unit at a once;<br>
 * - <b>layout</b>: some information about the layout of each character, word, line, block and document can be provided
 * to help the engine when performing several stages of ink processing (e.g. recognition, ...). By default, in order
 * to keep it simple when calling the engine, client code is expected to provide a layout for the entire document
 * (following virtual lines) using more advanced features described further;<br>
 * - <b>OCR data</b>: OCR data consists in text characters identified by an external OCR library. This text character
 * data may be used in order to make some assumptions about the input being processed by the engine. In addition to
 * the data used by adaptive recognition engines, preconverted text through one or several external OCR libraries may
 * also be used as input to improve processing.
 * <p>
 * A StructuredInput contains a linked list of point sequences generated while the handwriting pen or any similar
 * input peripheral is in touch with the drawing surface. Each point sequence is called a stroke in the engine.
 * Strokes can be added using <code>addStroke</code> method.
 */
public abstract class StructuredInput extends Input implements IStructuredInput
{
    /**
     * One stateless invoker is shared by every structured input subtype.
     */
    private static final IStructuredInputInvoker iStructuredInputInvoker = new IStructuredInputInvoker();

    /**
     * Package-private, so concrete subtypes such as FloatStructuredInput stay in this package.
     */
    StructuredInput(final Engine engine, final long reference) {
        super(engine, reference);
    }

    /**
     * Adds "recognized" text to the input. It behaves like the startInputUnit and the endInputUnit methods, but invokes
     * them within only one line of code.
     *
     * @param encoding the encoding of the text to add.
     * @param text the text to add.
     * @throws EngineNotSupportedException <code>encoding</code> is not supported.
     */
    public final void addString(final Charset encoding, final byte[] text)
    {
        // Behaves as startInputUnit, adding the text, then endInputUnit in one call; an
        // unsupported encoding raises EngineNotSupportedException.
        iStructuredInputInvoker.addString(this, encoding, text);
    }

    /**
     * Adds "recognized" text to the input. It behaves like the startInputUnit and the endInputUnit methods, but invokes
     * them within only one line of code.
     *
     * @param text the text to add.
     */
    public final void addString(final String text)
    {
        // String form of the call above; the invoker handles the encoding.
        iStructuredInputInvoker.addString(this, text);
    }

    /**
     * Terminates an input unit.
     * <p>
     * By default, each input based on pointing device is interpreted as a single handwriting unit. Therefore, it is not
     * necessary to use this method when using an input method based on pointing device.
     * <p>
     * Each time a handwriting input unit is terminated and ready to be recognized, the method endInputUnit should be
     * used to signal the engine that all data for the input unit is complete. Then, further recognition results may be
     * provided only if not every input unit requires immediate processing. When all input has been provided,
     * additional results may be computed by using the process method.
     * <p>
     * If any missing stroke should be added, it must be added by using the <code>addStroke</code> method before using
     * the <code>endInputUnit</code> method. This method should not be called from the <code>startInputUnit</code>,
     * <code>addStroke</code> or this method.
     *
     * @param unit an IInputUnit internally used to find the resources to be used for its processing. For the time
     *     being, the resources associated with an input unit cannot be changed.
     */
    public final void endInputUnit(final InputUnit unit)
    {
        // Strokes that belong to the unit must be added before this call; it must not be
        // re-entered from startInputUnit, addStroke or itself.
        iStructuredInputInvoker.endInputUnit(this, unit);
    }

    /**
     * Provides a new input unit.
     * <p>
     * By default, each input based on pointing device is interpreted as a single handwriting unit. Therefore, it is not
     * necessary to use this method when using an input method based on pointing device. Each time the provided input
     * unit is ready to be recognized, the method endInputUnit should be used to signal the input is complete. Then,
     * additional recognition results may be provided only if not every input unit requires immediate processing. When
     * all input has been provided, additional results may be computed by using the process method.
     * <p>
     * If any missing stroke should have been added after a previous input unit objects, it must be added before calling
     * this method. Calling this method a second time before calling the <code>endInputUnit</code> method closes the
     * current input unit while opening a new one. This method should not be called from the <code>addStroke</code> or
     * <code>endInputUnit</code> methods.
     *
     * @param unit an IInputUnit internally used to find the resources to be used for its processing. For the time
     *     being, the resources associated with an input unit cannot be changed.
     */
    public final void startInputUnit(final InputUnit unit)
    {
        // Calling this again before endInputUnit closes the open unit and starts a new one.
        iStructuredInputInvoker.startInputUnit(this, unit);
    }
}
