package com.samsung.android.snote.control.core.sync.snbdownload.relaydata.net;

import com.samsung.android.snote.control.core.sync.snbdownload.relaydata.request.DeviceInfo;
import com.samsung.android.snote.control.core.sync.snbdownload.relaydata.scloud.StatusReceiver;

/**
 * Config 클래스. {@link DeviceInfo} & {@link StatusReceiver} & access token을
 * 멤버 변수로 가집니다.
 * 이 값은 스마트클라우드를 처리하기 위해 필요합니다.
 */
public final class RelayConfig {
	/**
	 * These are process-wide mutable fields; ClientService sets them in onStartCommand and clears
	 * all three in onDestroy.
	 */
	public static DeviceInfo deviceInfo;
	public static StatusReceiver statusReceiver;
	/**
	 * A null token is still sent to the auth URL as the literal text "null".
	 */
	public static String accessToken = null;
}
