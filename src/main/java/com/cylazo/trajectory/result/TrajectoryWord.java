package com.cylazo.trajectory.result;

import android.graphics.Rect;

import java.util.ArrayList;

/**
 * Word data of TrajectoryJEngine, A word data can contain many StrokeData items
 *
 */
public class TrajectoryWord {

	/**
	 * Coordinates of a word
	 */
	private Rect mRect = null;
	
	/**
	 * TrajectoryStroke Array
	 */
	private ArrayList<TrajectoryStroke> mStrokeArray= null;
	
	/**
	 * TrajectoryWord is filled with blue color
	 */
	private int mBlue;
	
	/**
	 * TrajectoryWord is filled with green color
	 */
	private int mGreen;
	
	/**
	 * TrajectoryWord is filled with red color
	 */
	private int mRed;
	
	/**
	 * Trajectory Stroke Width
	 */
	private int mStrokeWidth = 0;	
	
	/**
	 * TrajectoryWord Constructor
	 */
	public TrajectoryWord(){
		// The rect and stroke list are created once and changed in place, so callers holding
		// getRect or getStrokes see later changes.
		mRect = new Rect();
		mStrokeArray = new ArrayList<TrajectoryStroke>();
	}
	
	/**
	 * set coordinates of a word
	 * @param left left Coordinate
	 * @param top top Coordinate
	 * @param right right Coordinate
	 * @param bottom bottom Coordinate
	 */
	public void setRect(int left, int top, int right, int bottom){
		// The values are stored as given; left is not checked against right, nor top against
		// bottom.
		mRect.set(left, top, right, bottom);
	}
	
	/**
	 * Add a TrajectoryStroke instance
	 * @param stroke TrajectoryStroke instance
	 */
	public void addStroke(TrajectoryStroke stroke){
		if(stroke != null){
			// A null stroke is ignored, so getStrokeCount counts only real strokes.
			mStrokeArray.add(stroke);
		}
	}
	
	/**
	 * Get a word's stroke array
	 * @return TrajectoryStroke Array
	 */
	public ArrayList<TrajectoryStroke> getStrokes(){
		return mStrokeArray;
	}

	/**
	 * Get rect of a word
	 * @return rect reference
	 */
	public Rect getRect(){
		return mRect;
	}

	/**
	 * Get the stroke count of a word
	 * @return stroke count
	 */
	public int getStrokeCount(){
		return mStrokeArray.size();
	}

	/**
	 * Get TrajectoryStroke instance by index
	 * @param index Absolute Index
	 * @return TrajectoryStroke instance, or null if index is out of range
	 */
	public TrajectoryStroke getStroke(int index){
		if(index >= 0 && index < mStrokeArray.size() ){
			return mStrokeArray.get(index);
		}
		// An index below zero or at or above the size returns null.
		return null;
	}
	
	/**
	 * Clear all the storing data of a word
	 */
	void clear(){

		// Each stroke is cleared first, which empties its points but keeps its pressures.
		for(TrajectoryStroke stroke: mStrokeArray){
			stroke.clear();
		}
		
		mStrokeArray.clear();
		// The rect is reset to zeros. Colour and stroke width are not reset.
		mRect.setEmpty();
	}

	/**
	 * set color information of a word
	 * @param blue blue color value
	 * @param green green color value
	 * @param red red color value
	 */
	public void setColor(int blue, int green, int red) {
		// Parameter order is blue, green, red.
		mBlue = blue;
		mGreen = green;
		mRed = red;
	}
	
	/**
	 * get Blue color information of a word
	 * 
	 * @return blue color value
	 */
	public int getBlue() {
		return mBlue;
	}
	
	/**
	 * get Green color information of a word
	 * 
	 * @return green color value
	 */
	public int getGreen() {
		return mGreen;
	}
	
	/**
	 * get Red color information of a word
	 * 
	 * @return red color value
	 */
	public int getRed() {
		return mRed;
	}

	/**
	 * Set strokeWidth of the handwriting word
	 * @param strokeWidth stroke width
	 */
	public void setStrokeWidth(int strokeWidth) {
		this.mStrokeWidth = strokeWidth;
	}
	
	/**
	 * Get strokeWidth of the handwriting word
	 * @return stroke width
	 */
	public int getStrokeWidth() {
		return mStrokeWidth;
	}
}
