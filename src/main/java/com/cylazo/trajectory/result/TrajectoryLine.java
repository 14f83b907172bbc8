package com.cylazo.trajectory.result;

import android.graphics.Rect;

import java.util.ArrayList;

/**
 * Line Data Structure of TrajectoryJEngine, this can contain many TrajectoryWord instances 
 *
 */
public class TrajectoryLine {

	/**
	 * Rect of the TrajectoryLine
	 */
	private Rect mRect = null;
	
	/**
	 * TrajectoryWord Array
	 */
	private ArrayList<TrajectoryWord> mWordArray = null;
	
	/**
	 * Trajectory Stroke Width
	 */
	private int mStrokeWidth = 0;
	
	/**
	 * Constructor
	 */
	public TrajectoryLine(){
		
		// The rect and the list are allocated once and mutated in place afterwards, so references
		// returned by getRect and getWords stay live.
		mRect = new Rect();
		mWordArray = new ArrayList<TrajectoryWord>();
	}

	/**
	 * Set a rect with coordinates of a line
	 * @param left left coordinate
	 * @param top top coordinate
	 * @param right right coordinate
	 * @param bottom bottom coordinate
	 */
	public void setRect(int left, int top, int right, int bottom){
		mRect.set(left, top, right, bottom);
	}
	
	/**
	 * Add a TrajectoryWord instance 
	 * @param word TrajectoryWord to add
	 */
	public void addWord(TrajectoryWord word){
		if(word != null){
			// Null words are ignored, so getWordCount matches only real entries.
			mWordArray.add(word);
		}
	}

	/**
	 * Get all words of the line
	 * 
	 * @return all words 
	 */
	public ArrayList<TrajectoryWord> getWords(){
		return mWordArray;
	}

	/**
	 * Get rect of the line
	 * 
	 * @return rect of the line 
	 */
	public Rect getRect(){
		return mRect;
	}

	/**
	 * Get word count of the line
	 * 
	 * @return word count 
	 */
	public int getWordCount(){
		return mWordArray.size();
	}

	/**
	 * get a TrajectoryWord instance by index
	 * @param index absolute index
	 * @return TrajectoryWord instance, or null if index is out of range
	 */
	public TrajectoryWord getWord(int index){
		if(index >= 0 && index < mWordArray.size() ){
			return mWordArray.get(index);
		}
		// An index outside 0..size-1 returns null rather than throwing.
		return null;
	}
		
	/**
	 * Clear all the storing data of the line
	 */
	void clear(){
		// Words are cleared one by one first, so their strokes lose their points before the list
		// is dropped. The stroke width is kept.
		for(TrajectoryWord word : mWordArray){
			word.clear();
		}
		mWordArray.clear();
		// The rect goes back to all zeros, so a cleared line reports an empty area.
		mRect.setEmpty();
	}

	/**
	 * Set strokeWidth of the handwriting line
	 * @param strokeWidth stroke width
	 */
	public void setStrokeWidth(int strokeWidth) {
		this.mStrokeWidth = strokeWidth;
	}
	
	/**
	 * Get strokeWidth of the handwriting line
	 * @return stroke width
	 */
	public int getStrokeWidth() {
		return mStrokeWidth;
	}

}
