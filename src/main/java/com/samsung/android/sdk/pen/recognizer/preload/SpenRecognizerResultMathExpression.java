package com.samsung.android.sdk.pen.recognizer.preload;

import android.util.Log;

import com.samsung.android.sdk.pen.plugin.interfaces.SpenRecognizerResultInterface;
import com.samsung.android.sdk.pen.recognizer.interfaces.SpenRecognizerResultMathExpressionInterface;

import java.util.ArrayList;

/**
 * Represents a math expression type of a recognition result.
 */
public class SpenRecognizerResultMathExpression extends SpenRecognizerResult implements SpenRecognizerResultMathExpressionInterface {

	private static final String TAG = "SpenRecognizerResultMathExpression";
	private ArrayList<String> mResultString = new ArrayList<String> ();

	/**
	 * Copies every result string from the native result up front, in native index order.
	 */
	SpenRecognizerResultMathExpression(long mResult) {
		super(mResult, SpenRecognizerResultInterface.ResultType.MATH);

		int count = SpenRecognizerLib.SPenRecognizerResultMathExpressionInterface_GetResultCount(mResult);
		Log.d(TAG, "Result count" + count);
		for (int i = 0; i < count; i++) {
			mResultString.add(SpenRecognizerLib.SPenRecognizerResultMathExpressionInterface_GetResultString(mResult, i));
		}
	}

	/**
	 * Gets the result string.
	 *
	 * @param index The index of result.
	 *
	 * @return The result string.
	 */
	@Override
	public String getResultString(int index) {
		checkResult(TAG);
		// Rejects indexes outside the cached count before the list lookup.
		checkIndex(TAG, index, getResultCount());
		return mResultString.get(index);
	}

	/**
	 * Gets the count of results.
	 *
	 * @return Number of results.
	 */
	@Override
	public int getResultCount() {
		checkResult(TAG);
		// Count of strings copied at construction, not a fresh native query.
		return mResultString.size();
	}

}
