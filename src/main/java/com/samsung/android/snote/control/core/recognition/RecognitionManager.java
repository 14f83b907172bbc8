/*
 * Base type for recognizers: request, process and setResultListener default to doing nothing, so
 * subclasses override only the call style they use.
 */
package com.samsung.android.snote.control.core.recognition;

import com.samsung.android.sdk.pen.document.SpenObjectBase;

import java.util.List;

public abstract class RecognitionManager {

	public interface ResultListener {
		void onResult(List<SpenObjectBase> list);
	}

	public void request(List<SpenObjectBase> inputList) {
	}

	public void process(List<SpenObjectBase> inputList,
			List<SpenObjectBase> outputList) {
	}

	public void setResultListener(ResultListener l) {
	}
}
