/*
 * Process-wide singleton that holds account credentials and builds the query-string fragments that
 * get appended to request URLs.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.client.account;

import java.util.ArrayList;

public final class AppConfig {


	private static AppConfig instance = null;
	private String accessToken = null;
	private String deviceId  = null;
	private String userId = null;
	public String serviceId = null;
	private String authQuery = null;
	public String deviceQuery = null;
	
	public static synchronized AppConfig getInstance() {
		if(instance == null){
			instance = new AppConfig();
		}
		return instance;
	}
	
	private AppConfig(){}
	
	/**
	 * Expects at least four entries in this order: access token, device id, user id, service id; a
	 * shorter list throws IndexOutOfBoundsException. Example: user u1, token t1 and device d1 give
	 * deviceQuery &uid=u1&access_token=t1&did=d1.
	 */
	public final synchronized void setValues(ArrayList<String> list){
		accessToken = list.get(0);
		deviceId = list.get(1);
		userId = list.get(2);
		serviceId = list.get(3);
		
		authQuery = "&uid="+userId+"&access_token="+accessToken;
		deviceQuery = authQuery + "&did=" + deviceId;
	}
	
	/**
	 * Call setValues first: until then authQuery is null and the result begins with the text null.
	 */
	public final String withCid(String cid){
		return authQuery + "&cid=" + cid;
	}

}
