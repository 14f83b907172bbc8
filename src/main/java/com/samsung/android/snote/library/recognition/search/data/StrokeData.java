package com.samsung.android.snote.library.recognition.search.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable stroke data.
 *
 */
public final class StrokeData implements Serializable {
	
	/** Stroke x values (for each point in one stroke) */
	public ArrayList<float[]> xCoords = new ArrayList<float[]>();
	/** Stroke y values (for each point in one stroke) */
	public ArrayList<float[]> yCoords = new ArrayList<float[]>();
	/** Ids of the strokes */
	public ArrayList<Integer> strokeIds = new ArrayList<Integer>();
	
}
