/*
 * Reports whether a phone, VoIP or video call is in progress by querying system binder services
 * looked up by name through ServiceManager. Each check returns false when its service is absent or
 * its remote call throws.
 */
package com.samsung.android.snote.control.core.object;

import android.os.IVoIPInterface;
import android.os.RemoteException;
import android.os.ServiceManager;

import com.android.internal.telephony.ITelephony;
import com.android.internal.telephony.ITelephonyExt;
import com.samsung.android.snote.control.core.common.Log;

public class CallStatusChecker {
	private static final String TAG = "CameraStatusChecker";

	/**
	 * @remark Utils 생성자는 불필요하여 private로 선언
	 */
	private CallStatusChecker() {
	}

	public static boolean isCalling() {
		boolean bReturn = false;
		// The checks short-circuit, so once one reports a call the rest are not queried.
		if(checkConditionCall() || checkConditionVoIPCall() || checktConditionVT()){
			Log.d(TAG, "checkCanUseCamera return false");
			bReturn = true;
		}
		return bReturn;
	}

	private static boolean checkConditionCall() {
		try {
			boolean isAnyCallActivated = false;

			// Both the "phone" and "phone2" services are asked whether they are off-hook. A
			// RemoteException from the first returns false before the second is tried.
			ITelephony phoneServ = ITelephony.Stub.asInterface(ServiceManager
					.checkService("phone"));
			if (phoneServ != null) {
				isAnyCallActivated = phoneServ.getCallState() == android.telephony.TelephonyManager.CALL_STATE_OFFHOOK;
				if (isAnyCallActivated)
					return isAnyCallActivated;
			}

			phoneServ = ITelephony.Stub
					.asInterface(ServiceManager.checkService("phone2"));

			if (phoneServ != null) {
				isAnyCallActivated = phoneServ.getCallState() == android.telephony.TelephonyManager.CALL_STATE_OFFHOOK;
				if (isAnyCallActivated)
					return isAnyCallActivated;
			}
		} catch (RemoteException e) {
			Log.w(TAG, "phoneServ.isOffhook() or phoneServ.isVoIPIdle() failed", e);
			return false;
		}
		return false;
	}

	private static boolean checkConditionVoIPCall()
	{
		try {
			IVoIPInterface voipInterfaceService = IVoIPInterface.Stub
					.asInterface(ServiceManager.checkService("voip"));
			if (voipInterfaceService != null) {
				// A VoIP service that is not idle counts as a call.
				return !voipInterfaceService.isVoIPIdle();
			}
		} catch (RemoteException e1) {
			e1.printStackTrace();
		}
		return false;
	}

	private static boolean checktConditionVT() {
		boolean bReturn = false;
		try {
			ITelephonyExt iTelephonyExt = ITelephonyExt.Stub
					.asInterface(ServiceManager.checkService("phoneext"));
			if (iTelephonyExt != null) {
				// A video call reported by the "phoneext" service counts as a call.
				bReturn = iTelephonyExt.isVideoCall();
				if (bReturn)
					return bReturn;
			}
		} catch (RemoteException e) {
			Log.w(TAG, "phone.isVideoCall() failed", e);
		}
		return bReturn;
	}
}
