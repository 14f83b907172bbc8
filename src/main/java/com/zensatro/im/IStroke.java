package com.zensatro.im;

/**
 * Interface identifying a stroke, for example as part of a digital ink.
 */
public interface IStroke {

	/**
	 * Gets the number of points in the stroke.
	 */
	int getPointCount();

	/**
	 * Gets the x-coordinate of the point at the specified index.
	 */
	float getX(int index);

	/**
	 * Gets the y-coordinate of the point at the specified index.
	 */
	float getY(int index);
}
