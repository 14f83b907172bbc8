package com.zensatro.myscript.engine;

/**
 * This interface represents a consolidated input pipeline for structured, single-precision interaction data. It
 * associates digital ink (strokes) with plain-text contents (string) and graphic symbols (e.g. input characters).
 */
public interface IFloatStructuredInput extends IStructuredInput
{
    /**
     * Adds an input character associated with the current input unit.
     * <p>
     * This method behaves like any addString method and should be used with adaptive recognition engines.
     *
     * @param character the input character to add.
     * @throws EngineException if <code>character</code> does not represent an input character.
     */
    public void addCharacter(final InputCharacter character);

    /**
     * Adds an input character associated with the current input unit and provides layout information.
     * <p>
     * This method behaves like any addString method and should be used with adaptive recognition engines.
     *
     * @param character the input character to add.
     * @param x the x-coordinate of the center point of the input character code.
     * @param y the y-coordinate of the center point of the input character code.
     * @param angle the angle between the reading orientation of the input character code and the reading orientation
     *              of the page. Angles are calculated in a clockwise direction and added to the lowest
     *              multiple of 90 degrees. 0 represents the same angle as the line of text, whatever the current
     *              guide configuration is.
     * @param scale the relative scale of the input character code when compared with other input character codes.
     * @exception IllegalArgumentException <code>scale</code> is equal to or less than 0.
     */
    public void addCharacter(final InputCharacter character, final float x, final float y, final float angle, final float scale);

    /**
     * Adds a single-precision stroke.
     *
     * @param stroke the IFloatStroke instance to add.
     * @throws EngineException if <code>stroke</code> is already attached to the input (i.e. <code>stroke</code>
     *     was already added with this method or with the method {@link #addStroke(IFloatStroke, int) addStroke(IFloatStroke, int)}.
     */
    public void addStroke(final IFloatStroke stroke);

    /**
     * Adds a single-precision stroke with a packet mask.
     *
     * @param stroke the IFloatStroke instance to add.
     * @param packetMask an integer value giving the values to add in the stroke beyond X and Y.
     * @throws EngineException if <code>stroke</code> is already attached to this input.
     */
    public void addStroke(final IFloatStroke stroke, final int packetMask);

    /**
     * Adds a single-precision stroke (using X and Y arrays).
     *
     * @param x an array containing the stroke's x values.
     * @param xOffset the offset in the buffer. The value of this parameter is expected in the interval [0, x.length]
     * @param xStride the stride for accessing the data alignment. The value of this parameter is expected in the
     *     interval [1, x.length]
     * @param y an array containing the stroke's y values.
     * @param yOffset the offset in the buffer. The value of this parameter is expected in the interval [0, y.length]
     * @param yStride the stride for accessing the data alignment. The value of this parameter is expected in the
     *     interval [1, y.length]
     * @param pointCount the number of points in the stroke. The value of this parameter is expected in the interval
     *     [1, min(x.length, y.length)]
     * @exception IllegalArgumentException some parameters' values are not as expected
     */
    public void addStroke(final float[] x, final int xOffset, final int xStride, final float[] y, final int yOffset, final int yStride, final int pointCount);

    /**
     * Adds a single-precision stroke (using X and Y arrays) with a packet mask.
     *
     * @param x an array containing the stroke's x values.
     * @param xOffset the offset in the buffer. The value of this parameter is expected in the interval [0, x.length]
     * @param xStride the stride for accessing the data alignment. The value of this parameter is expected in the
     *     interval [1, x.length]
     * @param y an array containing the stroke's y values.
     * @param yOffset the offset in the buffer. The value of this parameter is expected in the interval [0, y.length]
     * @param yStride the stride for accessing the data alignment. The value of this parameter is expected in the
     *     interval [1, y.length]
     * @param pointCount the number of points in the stroke. The value of this parameter is expected in the interval
     *     [1, min(x.length, y.length)]
     * @param packetMask an integer value giving the values to add in the stroke beyond X and Y.
     * @exception IllegalArgumentException some parameters' values are not as expected
     */
    public void addStroke(final float[] x, final int xOffset, final int xStride, final float[] y, final int yOffset, final int yStride, final int pointCount, final int packetMask);

    /**
     * Adds a single-precision stroke (using X and Y arrays with offsets).
     *
     * @param x an array containing the stroke's x values.
     * @param xOffset the offset in the x buffer.
     * @param y an array containing the stroke's y values.
     * @param yOffset the offset in the y buffer.
     * @param pointCount the number of points in the stroke.
     * @exception IllegalArgumentException some parameters' values are not as expected
     */
    public void addStroke(final float[] x, final int xOffset, final float[] y, final int yOffset, final int pointCount);

    /**
     * Adds a single-precision stroke (using X and Y arrays with offsets) with a packet mask.
     *
     * @param x an array containing the stroke's x values.
     * @param xOffset the offset in the x buffer.
     * @param y an array containing the stroke's y values.
     * @param yOffset the offset in the y buffer.
     * @param pointCount the number of points in the stroke.
     * @param packetMask an integer value giving the values to add in the stroke beyond X and Y.
     * @exception IllegalArgumentException some parameters' values are not as expected
     */
    public void addStroke(final float[] x, final int xOffset, final float[] y, final int yOffset, final int pointCount, final int packetMask);

    /**
     * Adds a single-precision stroke (using X and Y arrays).
     *
     * @param x an array containing the stroke's x values.
     * @param y an array containing the stroke's y values.
     */
    public void addStroke(final float[] x, final float[] y);

    /**
     * Adds a single-precision stroke (using X and Y arrays) with a packet mask.
     *
     * @param x an array containing the stroke's x values.
     * @param y an array containing the stroke's y values.
     * @param packetMask an integer value giving the values to add in the stroke beyond X and Y.
     */
    public void addStroke(final float[] x, final float[] y, final int packetMask);

    /**
     * Sets the coordinate resolution.
     * <p>
     * The recognizer will multiply all coordinates by this scaling factor to adjust them to its coordinate space.
     *
     * @param resolution the coordinate resolution.
     * @exception IllegalArgumentException <code>resolution</code> is equal to or less than 0.
     */
    public void setCoordinateResolution(final float resolution);

    /**
     * Sets the position and the dimension of the virtual text zone defined by the page guides.
     * <p>
     * The coordinates of the virtual text zone are provided in input coordinate space. The method
     * {@link #setCoordinateResolution(float) setCoordinateResolution} (float) method defines a scaling factor to
     * adjust input coordinates to coordinate space in the engine. The specified guides parameters are expected to be
     * defined in the input coordinate space and will not be scaled.
     *
     * @param x the X-coordinate in pixels of the left edge of the text zone.
     * @param y the Y-coordinate in pixels of the bottom edge of the text zone.
     * @param width the width in pixels of the text zone.
     * @param height the height in pixels of the text zone.
     * @exception IllegalArgumentException <code>width</code> or <code>height</code> is equal to or less than 0.
     */
    public void setGuideBox(final float x, final float y, final float width, final float height);

    /**
     * Defines horizontal page guides with an equal space between each line.
     * <p>
     * The top of the first guide, also named page top guide, is aligned with Y=0 since no information is provided
     * here about text layout. This method is used to define horizontal page guides with a similar spacing between
     * each line. Its scope is to facilitate the development of client applications. This method is equivalent to the
     * addGuides method used with one line having a height equal to 0 and a spacing equal to <code>lineSpacing</code>.
     *
     * @param lineSpacing the number of pixels between two consecutive lines.
     * @exception IllegalArgumentException <code>lineSpacing</code> is 0 or less.
     */
    public void setGuideLines(final float lineSpacing);

    /**
     * Defines horizontal page guides for a regular layout.
     * <p>
     * The top of the first guide, also named page top guide, is aligned with Y=0: no information has been provided
     * here about horizontal text layout information, so we consider it is better to start at Y=0 rather than trying to
     * determine an approximation. This method is used to define horizontal page guides with a similar height and
     * spacing between each line. Its scope is to facilitate the development of client applications. This method is
     * equivalent to the addGuides method used with one line having a height and a spacing equal to
     * <code>lineHeight</code> and <code>lineSpacing</code>, respectively.
     *
     * @param lineHeight the median height of the lines.
     * @param lineSpacing the number of pixels between two consecutive lines.
     * @exception IllegalArgumentException <code>lineHeight</code> is 0 or less, or <code>lineSpacing</code> is 0 or less.
     */
    public void setGuideLines(final float lineHeight, final float lineSpacing);

    /**
     * Defines horizontal page guides for a regular layout.
     *
     * @param lineFirstTopY the end of the first line's ascender.
     * @param lineFirstBaseY the start of the first line's descender (baseline).
     * @param averageLineHeight the median height of the lines.
     * @param averageLineSpacing the number of pixels between two consecutive lines.
     * @exception IllegalArgumentException <code>averageLineHeight</code> is 0 or less and
     *     <code>lineFirstTopY</code> - <code>lineFirstBaseY</code> is 0 or less, or <code>averageLineSpacing</code> is 0 or less.
     */
    public void setGuideLines(final float lineFirstTopY, final float lineFirstBaseY, final float averageLineHeight, final float averageLineSpacing);

    /**
     * Defines multiple page guides.
     * <p>
     * The first line's top is represented by the parameter <i>y</i>, and the line-to-line spacing is defined by the
     * parameter <i>interLineSpace</i>.
     *
     * @param number the number of guide lines.
     * @param y the Y-coordinate of the first line's top.
     * @param interLineSpace the line-to-line space (between the tops of lines).
     * @exception IllegalArgumentException <code>interLineSpace</code> is 0 or less.
     */
    public void setMultipleGuideLines(final int number, final float y, final float interLineSpace);

    /**
     * Defines multiple page guides.
     * <p>
     * The first line's top is represented by the parameter <code>y</code>, the line-to-line spacing is defined by the
     * parameter <code>interLineSpace</code> and the parameter <code>topToBaseSpace</code> represents the top-to-base
     * distance.
     *
     * @param number the number of guide lines.
     * @param y the Y-coordinate of the first line's top.
     * @param interLineSpace the line-to-line space (between the tops of two lines).
     * @param topToBaseSpace the top-to-base distance.
     * @exception IllegalArgumentException <code>interLineSpace</code> or <code>topToBaseSpace</code> is 0 or less.
     */
    public void setMultipleGuideLines(final int number, final float y, final float interLineSpace, final float topToBaseSpace);

    /**
     * Defines slanted multiple page guides.
     * <p>
     * The location of the first line is represented by the points (<code>x1</code>, <code>y1</code>) and
     * (<code>x2</code>, <code>y2</code>), to be crossed by the line. The line-to-line distance is given by the
     * parameter <code>interLineSpace</code>.
     *
     * @param number the number of guide lines.
     * @param x1 the X-coordinate of the first point of the line (the most left).
     * @param y1 the Y-coordinate of the first point of the line (the most left).
     * @param x2 the X-coordinate of the second point of the line (the most right).
     * @param y2 the Y-coordinate of the second point of the line (the most right).
     * @param interLineSpace the line-to-line space (between the tops of lines).
     * @exception IllegalArgumentException <code>interLineSpace</code> is 0 or less.
     */
    public void setMultipleGuideLines(final int number, final float x1, final float y1, final float x2, final float y2, final float interLineSpace);
}
