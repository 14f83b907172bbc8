package com.zensatro.myscript.engine;

/**
 * This interface represents an object capable of transmitting data (e.g. the digital ink contained in an ITextF object)
 * to an existing IInput object (e.g. an IStructuredInput object). An IInkTransmitter object provides low-level access
 * to raw data. Such an object should be used if digital ink should be exchanged between objects.
 * For stroke-related information, an IInkTransmitter is considered as a 2D array of strokes. Several methods of this
 * interface help to access raw data stored in a 2D array by providing the number of strokes it contains. Then, by
 * querying the number of points per stroke, all the other methods allow accessing data stored at several coordinate.
 */
public interface IInkTransmitter extends IEngineObject
{
    /**
     * Emits the digital ink contained in an object.
     *
     * @param input an IInput interface actually implemented by an IStructuredInput or IBuilder.
     * @throws EngineException if <code>input</code> is not an IStructuredInput or IBuilder supported by the engine.
     */
    public void emit(IInput input);

    /**
     * Return the number of points in a stroke.
     *
     * @param strokeIndex the index of the stroke in [0, number of strokes [
     * @return the number of points in a given stroke.
     * @exception IllegalArgumentException <code>strokeIndex</code> is negative or equal to, or greater than, the total
     *     number of strokes.
     */
    public int getPointCount(int strokeIndex);

    /**
     * Returns the number of strokes. All the other methods of this interface should be used after having queried the
     * number of strokes.
     *
     * @return the number of strokes in a given digital ink object.
     */
    public int getStrokeCount();

    /**
     * Gets an array of x-coordinates contained by a specific stroke.
     * <p>
     * This method provides a simple way of accessing ink data of a stroke.
     *
     * @param strokeIndex the index of the stroke in [0, number of strokes[.
     * @param start the point index defining the first delimiter in [0, number of points in the stroke[.
     * @param count the point count in [1, number of points in the stroke] where start + count <= number of points in
     *     the stroke.
     * @return the X-coordinate array corresponding to [<code>start</code>, <code>start</code> + <code>count</code>[.
     * @exception IllegalArgumentException at least one of the following conditions is verified:<br>
     *     <code>strokeIndex</code> is negative or greater than the total number of strokes;<br>
     *     <code>start</code> is negative or greater than the total number of points in the stroke;<br>
     *     <code>count</code> is less than 0 or greater than the total number of points in is the stroke; or<br>
     *     <code>start</code> + <code>count</code> is greater than the point count;
     *
     */
    public float[] getXValuesAsFloat(int strokeIndex, int start, int count);

    /**
     * Gets an array of y-coordinates contained by a specific stroke.
     * <p>
     * This method provides a simple way of accessing ink data of a stroke.
     *
     * @param strokeIndex the index of the stroke in [0, number of strokes[.
     * @param start the point index defining the first delimiter in [0, number of points in the stroke[.
     * @param count the point count in [1, number of points in the stroke] where start + count <= number of points in
     *     the stroke.
     * @return the Y-coordinate array corresponding to [<code>start</code>, <code>start</code> + <code>count</code>[.
     * @exception IllegalArgumentException at least one of the following conditions is verified:<br>
     *     <code>strokeIndex</code> is negative or greater than the total number of strokes;<br>
     *     <code>start</code> is negative or greater than the total number of points in the stroke;<br>
     *     <code>count</code> is less than 0 or greater than the total number of points in is the stroke; or<br>
     *     <code>start</code> + <code>count</code> is greater than the point count;
     */
    public float[] getYValuesAsFloat(int strokeIndex, int start, int count);
}
