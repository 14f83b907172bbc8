package com.zensatro.myscript.engine;

/**
 * IFloatStroke is an IStroke providing single-precision data.
 */
public interface IFloatStroke extends IStroke
{
    /**
     * Retrieves the pen X value at a specified index.
     *
     * @param index the index
     * @return the pen X value
     */
    public float getX(int index);

    /**
     * Retrieves the pen Y value at a specified index.
     *
     * @param index the index
     * @return the pen Y value
     */
    public float getY(int index);
}
