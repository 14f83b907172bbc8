package com.cylazo.trajectory.result;

import java.util.ArrayList;

/**
 * Top DataStructure of TrajectoryJEngine, this can contain many TrajectoryLine instance
 *
 */
public class TrajectoryData {

	/**
	 * Trajectory Line Data Array
	 */
	private ArrayList<TrajectoryLine> mLineArray = null;
	
	/**
	 * Trajectory Total Line Count
	 */
	private int mTotalLineCount = 0;
	
	/**
	 * The list is created here and never replaced, so getLines always returns this same live list.
	 */
	public TrajectoryData(){
		mLineArray = new ArrayList<TrajectoryLine>();
	}
	
	/**
	 * Set Total Line Count
	 * 
	 * @param totalLineCount total line count
	 */
	public void setTotalLineCount(int totalLineCount) {
		mTotalLineCount = totalLineCount;
	}
	/**
	 * Get Total Line Count
	 * 
	 * @return total line count 
	 */
	public int getTotalLineCount() {
		return mTotalLineCount;
	}
	
	/**
	 * Add a Line Data
	 * @param line TrajectoryLine instance
	 */
	public void addLine(TrajectoryLine line){
		// Null lines are dropped silently, so getLineCount counts only lines actually added.
		if(line != null){
			mLineArray.add(line);
		}
	}
	
	/**
	 * Get All Lines
	 * 
	 * @return line array 
	 */
	public ArrayList<TrajectoryLine> getLines(){
		return mLineArray;
	}
	
	/**
	 * Get Line Count
	 * 
	 * @return line count 
	 */
	public int getLineCount(){
		 return mLineArray.size();
	}

	/**
	 * Get Line by index
	 * 
	 * @param index absolute index
	 * @return a TrajectoryLine instance, or null if index is out of range
	 */
	public TrajectoryLine getLine(int index){
		if(index >= 0 && index < mLineArray.size() ){
			return mLineArray.get(index);
		}
		// Out-of-range indexes, negative ones included, give null instead of throwing.
		return null;
	}
	
	/**
	 * Clear all data
	 */
	public void clear(){
		// Each line is cleared before the list is emptied, so words and strokes still held
		// elsewhere are emptied too. The total line count is left unchanged.
		for(TrajectoryLine line: mLineArray){
			line.clear();
		}
		mLineArray.clear();
	}	
}
