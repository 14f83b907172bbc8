/*
 * Turns a list of pen strokes into a LaTeX text box using one EquationRecognition shared by all
 * instances. Only the synchronous process path does any work; setResultListener and request are
 * empty.
 */
package com.samsung.android.snote.control.core.recognition;

import android.content.Context;
import android.graphics.PointF;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.snote.control.core.common.Log;

import java.util.List;

public class EquationRecognitionManager implements IRecognitionManager {
	private static final String TAG = "recognition-EquationRecognitionManager";

	/**
	 * Static and created only by the first constructor call, so contexts passed in later are
	 * ignored.
	 */
	private static EquationRecognition mRecognition = null;

    public EquationRecognitionManager(Context context) {
        if (mRecognition == null) {
            mRecognition = new EquationRecognition(context);
        }
    }

	@Override
	public void setResultListener(IRecognitionManager.ResultListener listener) {
	}

	@Override
	public void request(List<SpenObjectBase> objectList) {

	}

	@Override
	public void process(List<SpenObjectBase> objectList,
			List<SpenObjectBase> result) {
		for (SpenObjectBase object : objectList) {
			// Every object must be a stroke; any other type fails this cast.
			SpenObjectStroke stroke = (SpenObjectStroke) object;
			PointF[] points = stroke.getPoints();

			int length = points.length;

			float[] x = new float[length];
			float[] y = new float[length];

			// Splits the stroke's points into parallel x and y arrays of the same length.
			for (int i = 0; i < length; i++) {
				x[i] = points[i].x;
				y[i] = points[i].y;
			}
			mRecognition.addStroke(x, y);
		}

		String laTeX = mRecognition.process();
		// When nothing is recognised, the result list is left untouched.
		if (laTeX != null) {
			Log.i(TAG, "result = " + laTeX);

			SpenObjectTextBox textbox = new SpenObjectTextBox(laTeX);
			result.add((SpenObjectBase) textbox);
		}
	}

	/**
	 * Same shape as IRecognitionManager.ResultListener but a separate type; setResultListener
	 * takes the interface's version.
	 */
	public interface ResultListener {
		public void onResult(List<SpenObjectBase> result);
	}
}
