package com.zensatro.myscript.engine;

/**
 * This interface represents a consolidated input pipeline for structured interaction data. It associates digital ink
 * (strokes) with plain-text contents (string) and graphic symbols (e.g. input characters).
 */
public interface IStructuredInput extends IInput
{
    /**
     * Adds "recognized" text to the input. It behaves like the startInputUnit and the endInputUnit methods, but invokes
     * them within only one line of code.
     *
     * @param charset the encoding of the text to add.
     * @param text the text to add.
     */
    public void addString(Charset charset, byte[] text);

    /**
     * Adds "recognized" text to the input. It behaves like the startInputUnit and the endInputUnit methods, but invokes
     * them within only one line of code.
     *
     * @param text the text to add.
     */
    public void addString(String text);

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
     *
     * @param inputUnit an IInputUnit internally used to find the resources to be used for its processing. For the time
     *     being, the resources associated with an input unit cannot be changed.
     */
    public void endInputUnit(InputUnit inputUnit);

    /**
     * Provides a new input unit.
     * <p>
     * By default, each input based on pointing device is interpreted as a single handwriting unit. Therefore, it is not
     * necessary to use this method when using an input method based on pointing device. Each time the provided input
     * unit is ready to be recognized, the method endInputUnit should be used to signal the input is complete. Then,
     * additional recognition results may be provided only if not every input unit requires immediate processing. When
     * all input has been provided, additional results may be computed by using the process method.
     *
     * @param inputUnit an IInputUnit internally used to find the resources to be used for its processing. For the time
     *     being, the resources associated with an input unit cannot be changed.
     */
    public void startInputUnit(InputUnit inputUnit);
}
