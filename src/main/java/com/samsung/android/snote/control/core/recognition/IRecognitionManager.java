/*
 * process takes input objects plus an output list to fill. request takes only input.
 * ResultListener receives a result list through onResult.
 */
package com.samsung.android.snote.control.core.recognition;

import com.samsung.android.sdk.pen.document.SpenObjectBase;

import java.util.List;

public interface IRecognitionManager {
	void setResultListener(ResultListener listener);
    void process(List<SpenObjectBase> objectList, List<SpenObjectBase> result);
    void request(List<SpenObjectBase> objectList);

	public interface ResultListener {
		public void onResult(List<SpenObjectBase> result);
    }
}
