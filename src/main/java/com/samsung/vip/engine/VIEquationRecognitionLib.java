/*
 * Wraps a native equation recognizer. initialize loads a model asset into memory and passes it to
 * the native engine, addStroke queues coordinate arrays, and recognize packs the queued strokes
 * into one terminated int buffer and returns the first answer the engine produces. The methods
 * that touch the stroke lists are synchronized on the instance.
 */
package com.samsung.vip.engine;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;

public class VIEquationRecognitionLib {
	private static final String logTag = VIEquationRecognitionLib.class.getSimpleName();

	private byte[] modelData;

	private boolean initialized = false;

	/**
	 * Parallel to yStrokes: element i of each list holds the x and y coordinates of stroke i, and
	 * recognize drains both lists.
	 */
	private LinkedList<float[]> xStrokes = null;

	private LinkedList<float[]> yStrokes = null;

	public VIEquationRecognitionLib() {
		super();
		this.xStrokes = new LinkedList<>();
		this.yStrokes = new LinkedList<>();
	}

	/**
	 * Returns the native init code; only 0 marks the engine initialized. A load failure is only
	 * logged, and the native call is still made.
	 */
	public final int initialize(AssetManager assetManager) {
		try {
			loadModelData(assetManager);
		} catch (IOException e) {
			e.printStackTrace();
		}

		int ret = VIEQ_InitWithData(this.modelData, 307200, 1600, 1200);

		if (ret == 0) {
			this.initialized = true;
		} else {
			this.initialized = false;
		}

		return ret;
	}

	public final synchronized void close() {
		this.initialized = false;

		this.modelData = null;

		VIEQ_Close();
	}

	private static InputStream openModelFile(AssetManager assetManager) {
		InputStream streamInputModel = null;
		String modelFile = "vidata/" + "hwr_equation" + ".dat";

		Log.i(logTag, "Trying to open: " + modelFile);
		try {
			streamInputModel = assetManager.open(modelFile);
			if (streamInputModel == null) {
				Log.e(logTag, "Failed to open: " + modelFile);
				streamInputModel = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		return streamInputModel;
	}

	/**
	 * Uses available() as the byte count and returns 0 on error, which loadModelData treats as a
	 * failed load.
	 */
	private static int getStreamSize(InputStream inputStream) {
		int streamSize = 0;
		try {
			streamSize = inputStream.available();
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		}
		Log.d(logTag, "loadDB : file size = " + streamSize);

		return streamSize;
	}

	private boolean loadModelData(AssetManager assetManager) throws IOException {
		boolean result = true;

		InputStream streamModel = openModelFile(assetManager);

		if (streamModel == null) {
			return false;
		}

		int streamSize = getStreamSize(streamModel);

		Log.d(logTag, "file size = " + streamSize);
		if (streamSize == 0) {
			streamModel.close();
			return false;
		}

		// The stream is read to its end; fewer bytes than available() reported discards the data.
		this.modelData = null;
		try {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream(streamSize);
			// The chunk is as large as the reported size, so a whole asset is normally copied in
			// one read.
			byte[] chunk = new byte[streamSize];
			int n;
			while ((n = streamModel.read(chunk)) != -1) {
				buffer.write(chunk, 0, n);
			}
			this.modelData = buffer.toByteArray();
			int n_read_bytes = this.modelData.length;
			// A short result means the stream ended before the reported size, so the partial bytes
			// are dropped.
			if (n_read_bytes < streamSize) {
				this.modelData = null;
				return false;
			}
		} catch (IOException e) {
			e.printStackTrace();
			result = false;
		} finally {
			streamModel.close();
		}

		return result;
	}

	/**
	 * Each point takes one pair and each stroke adds a (65535, 0) pair, with a final (65535,
	 * 65535). For strokes of 3 and 2 points, totalPoints is 4 + 3 = 7 and the buffer holds 8 pairs
	 * (16 ints); the engine is given totalPoints + 1 = 8.
	 */
	public final synchronized String recognize() {
		String result = null;

		int count = this.xStrokes.size();

		int totalPoints = 0;
		for (int i = 0; i < count; i++) {
			int pointCount = this.xStrokes.get(i).length;
			totalPoints += pointCount + 1;
		}
		int[] inputData = new int[2 * (totalPoints + 1)];

		int index = 0;
		for (int strokeIndex = 0; strokeIndex < count; strokeIndex++) {
			int pointsCnt = this.xStrokes.get(strokeIndex).length;

			for (int pointIndex = 0; pointIndex < pointsCnt; pointIndex++) {
				// The float is truncated toward zero. ys must be at least as long as xs, or this
				// indexing throws.
				inputData[(index++)] = ((int) this.xStrokes.get(strokeIndex)[pointIndex]);
				inputData[(index++)] = ((int) this.yStrokes.get(strokeIndex)[pointIndex]);
			}

			// stroke terminator
			inputData[(index++)] = 65535;
			inputData[(index++)] = 0;
		}

		// end-of-input terminator
		inputData[(index++)] = 65535;
		inputData[(index++)] = 65535;

		// Strokes are consumed even when the engine is not initialized and null is returned.
		this.xStrokes.clear();
		this.yStrokes.clear();

		if (!this.initialized) {
			return null;
		}

		String sResult = VIEQ_Recog(inputData, totalPoints + 1);
		if (sResult == null) {
			Log.e(logTag, "Output result is null!");
			return null;
		}

		// Only reached when initialized; uninitialized calls returned null above.
		if (this.initialized) {
			String[] myResult = null;
			int nAns = 0;
			int sResultLength = sResult.length();

			// answers are separated by U+FFFF
			for (int i = 0; i < sResultLength; i++) {
				if (sResult.charAt(i) == 65535) {
					nAns++;
				}
			}
			if (nAns != 0) {
				int start = 0;
				int nTrt = 0;
				myResult = new String[nAns];
				for (int i = 0; i < sResultLength; i++) {
					if (sResult.charAt(i) == 65535) {
						myResult[nTrt] = sResult.substring(start, i);
						nTrt++;
						start = i + 1;
					}
				}
			}

			if (myResult != null && myResult.length > 0) {
				result = myResult[0];
				Log.d(logTag, "Recognition result = " + myResult[0]);
			} else {
				result = "";
			}
		}

		return result;
	}

	/**
	 * The arrays are stored as given, so changing them before recognize changes what is
	 * recognized.
	 */
	public final synchronized void addStroke(float[] xs, float[] ys) {
		this.xStrokes.add(xs);
		this.yStrokes.add(ys);
	}

	private native int VIEQ_InitWithData(byte[] data, int memorySize, int width, int height);

	private native void VIEQ_Close();

	private native String VIEQ_Recog(int[] points, int pointCount);
}
