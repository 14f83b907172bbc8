package com.samsung.android.snote.control.core.sync.snbdownload.relaydata.scloud;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * Result 전달 리시버 맴버{@link ResultCallback}이 추가 및 구현된 클래스
 */
public class StatusReceiver extends ResultReceiver {
	/**
	 * Receives results alongside {@link ResultCallback}.
	 */
	public interface Receiver {
		void onReceiveResult(int resultCode, Bundle resultData);
	}

	ResultCallback callback;
	private Receiver receiver;

	/**
	 * 생성자
	 * 
	 * @param handler
	 *            핸들러 객체
	 */
	public StatusReceiver(final Handler handler) {
		super(handler);
	}

	/**
	 * 리시버 결과를 {@link ResultCallback}을 통해 전달하는 메소드
	 */
	@Override
	protected void onReceiveResult(final int resultCode, final Bundle resultData) {
		// Results that arrive before callback is set are silently dropped.
		if (callback != null) {
			callback.onResult(resultCode, resultData);
		}
		if (receiver != null) {
			receiver.onReceiveResult(resultCode, resultData);
		}
	}

	public void setReceiver(final Receiver receiver) {
		this.receiver = receiver;
	}
}
