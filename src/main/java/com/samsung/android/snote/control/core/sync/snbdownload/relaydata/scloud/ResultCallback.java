package com.samsung.android.snote.control.core.sync.snbdownload.relaydata.scloud;

import android.os.Bundle;

/**
 * Result 전달 인터페이스
 */
public interface ResultCallback {
	/**
	 * 매개변수로 받은 값을 전달하는 메소드
	 * 
	 * @param resultCode
	 *            결과 코드
	 * @param resultData
	 *            결과 데이터
	 */
	public void onResult(int resultCode, Bundle resultData);
}
