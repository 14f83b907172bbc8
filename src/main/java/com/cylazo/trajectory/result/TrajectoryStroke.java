package com.cylazo.trajectory.result;

import android.graphics.Point;

import java.util.ArrayList;

/**
 * Data Structure of Stroke, A StrokeData can contain points
 * 
 *
 */
public class TrajectoryStroke {

	
	/**
	 * Store Points
	 */
	private ArrayList<Point> mPointArray = null;
	
	/**
	 * Store Pressure of points
	 */
	private ArrayList<Float> mPointPressures = null;
	
	/**
	 * For pressure Engine
	 */
	private float mPressure;
	
	/*
	 * Blue color value of stroke
	 */
	private int mBlue;
	
	/*
	 * Green color value of stroke 
	 */
	private int mGreen;
	
	/*
	 * Red color value of stroke 
	 */
	private int mRed;
	
	/**
	 * Trajectory Stroke Width
	 */
	private int mStrokeWidth = 0;
	
	/**
	 * Constructors
	 * This will create a Point and Pressure list
	 */
	public TrajectoryStroke(){
		// Points and pressures are kept in two separate lists with no link between them; addPoint
		// and addPressure must be called in step to keep index i paired.
		mPointArray = new ArrayList<Point>();
		mPointPressures = new ArrayList<Float>();
	}
	
	/**
	 * Add a Point to the list
	 * @param point point to add, ignored if null
	 */
	public void addPoint(Point point){
		if(point != null){
			// A null point is skipped, but addPressure has no such check, so the two lists can
			// drift apart in length.
			mPointArray.add(point);
		}
	}
	
	/**
	 * Add a pressure value to the list
	 * @param pressure pressure value
	 */
	public void addPressure(float pressure){
		mPointPressures.add(pressure);
	}
	
	/**
	 * Get List of Points
	 * @return ArrayList of Points
	 */
	public ArrayList<Point> getPoints(){
		return mPointArray;
	}
	
	/**
	 * Get List of Pressures
	 * @return ArrayList of Pressures
	 */
	public ArrayList<Float> getPressures(){
		return mPointPressures;
	}

	/**
	 * Get Count of points
	 * @return Size of point list
	 */
	public int getPointCount(){
		return mPointArray.size();
	}
	
	/**
	 * Get the pressure value of index
	 * @param index of point in list
	 * @return Float of Pressure, if index is out of range, this will return Float.NaN
	 */
	public float getPressure(int index){
		if(index >= 0 && index < mPointPressures.size() ){
			return mPointPressures.get(index);
		}
		// NaN marks an out-of-range index; test it with Float.isNaN, since NaN never equals
		// itself.
		return Float.NaN;
	}
	
	/**
	 * Get Coordinates of point at index.
	 * @param index of point in list
	 * @return Point, if index is out of range, this will return null
	 */
	public Point getPoint(int index){
		if(index >= 0 && index < mPointArray.size() ){
			return mPointArray.get(index);
		}
		// Out-of-range indexes give null instead of throwing.
		return null;
	}

	/**
	 * Set color information of the handwriting stroke 
	 * @param blue blue color value
	 * @param green green color value
	 * @param red red color value
	 */
	public void setColor(int blue, int green, int red) {
		// Arguments are in blue, green, red order, not RGB.
		mBlue = blue;
		mGreen = green;
		mRed = red;
	}
	
	/**
	 * Get Blue color value of handwriting stroke 
	 * @return Blue color value
	 */
	public int getBlue() {
		return mBlue;
	}
	
	/**
	 * Get Green color value of handwriting stroke 
	 * @return Green color value
	 */
	public int getGreen() {
		return mGreen;
	}
	
	/**
	 * Get Red color value of handwriting stroke 
	 * @return Red color value
	 */
	public int getRed() {
		return mRed;
	}
	
	/**
	 * Clear the points of a stroke
	 */
	void clear(){
		// Only points are cleared here. Pressures, colour, width and the per-stroke pressure value
		// stay as they were.
		mPointArray.clear();
	}

	/**
	 * Set strokeWidth of the handwriting stroke
	 * @param strokeWidth stroke width
	 */
	public void setStrokeWidth(int strokeWidth) {
		this.mStrokeWidth = strokeWidth;
	}
	
	/**
	 * Get strokeWidth of the handwriting stroke
	 * @return stroke width
	 */
	public int getStrokeWidth() {
		return mStrokeWidth;
	}

	/**
	 * Set information of pressure engine 
	 * @param pressure pressure value
	 */
	public void setPressure(float pressure) {
		// This single value is separate from the per-point pressure list that getPressure(int)
		// reads.
		mPressure = pressure;
	}
	
	/**
	 * Get information of pressure engine 
	 * @return pressure value
	 */
	public float getPressure() {
		return mPressure;
	}
	
}
