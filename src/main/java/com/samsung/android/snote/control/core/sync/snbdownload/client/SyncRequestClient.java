/*
 * Each call builds a query from KVSConstants pieces, puts the first stored server address in front
 * and sends one GET through this client's own HttpRequester. Each answer is parsed into a new
 * ListResponse. Transport and JSON failures both become code 1, so a caller cannot tell them
 * apart. The address list is filled by NetworkServiceApi.getUserInfo, which has to have succeeded
 * before any request here can be sent.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.client;

import android.content.Context;

import com.samsung.android.snote.control.core.sync.snbdownload.client.account.AppConfig;
import com.samsung.android.snote.control.core.sync.snbdownload.client.http.HttpRequester;
import com.samsung.android.snote.control.core.sync.snbdownload.client.http.HttpResult;
import com.samsung.android.snote.control.core.sync.snbdownload.json.ListResponse;
import com.samsung.android.snote.control.core.sync.snbdownload.relaydata.common.RelayConstants;
import com.samsung.android.snote.control.core.sync.snbdownload.servicemanager.KVSConstants;
import com.samsung.android.snote.control.core.sync.snbdownload.servicemanager.ServerCommonConstants;
import com.samsung.android.snote.control.core.sync.snbdownload.util.ErrorCodeException;

import java.io.IOException;
import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.json.JSONException;

/**
 * Reads the key-value listing of the cloud container: pages of keys, then the values of given
 * keys. Fails with code 3 when no server address is known and code 1 when a request fails.
 */
public final class SyncRequestClient {
	final Context context;
	final AppConfig appConfig;
	final String cid;
	public final HttpRequester task = new HttpRequester();

	public SyncRequestClient(Context context, AppConfig appConfig, String cid) {
		this.context = context;
		this.appConfig = appConfig;
		this.cid = cid;
	}

	/**
	 * One page of the key listing, starting at startKey. count goes into the query as given, with
	 * no range check.
	 */
	public ListResponse fetchPage(String startKey, int count) throws ErrorCodeException {
		return request(KVSConstants.GETKEYS + appConfig.withCid(cid) + KVSConstants.START + task.encode(startKey)
				+ KVSConstants.COUNT + count);
	}

	/**
	 * Adds one KEY parameter per key, so keys a and b give ITEMS, the cid part, KEY plus encoded
	 * a, then KEY plus encoded b. An empty list sends the query with no key at all.
	 */
	public ListResponse fetchItemsByKeys(List<String> keys) throws ErrorCodeException {
		StringBuilder query = new StringBuilder(KVSConstants.ITEMS).append(appConfig.withCid(cid));
		for (String key : keys) {
			query.append(ServerCommonConstants.KEY).append(task.encode(key));
		}
		return request(query.toString());
	}

	private ListResponse request(String pathAndQuery) throws ErrorCodeException {
		// The address is read before the try, so a missing address stays code 3 and is not turned
		// into code 1.
		String baseUrl = baseUrl();
		try {
			HttpResult result = task.execute(new HttpGet(baseUrl + pathAndQuery));
			// An answer without a body is a failure, just like a transport error.
			if (result == null || result.body == null) {
				throw new ErrorCodeException(1);
			}
			ListResponse response = new ListResponse();
			response.reset();
			response.parse(result.body);
			return response;
		} catch (IOException e) {
			throw new ErrorCodeException(1);
		} catch (JSONException e) {
			throw new ErrorCodeException(1);
		}
	}

	/** The first server address of the last user info answer. */
	static String baseUrl() throws ErrorCodeException {
		// Locks the shared list itself, the same monitor NetworkServiceApi holds while it clears
		// and refills it, so this read never falls between its clear and its add.
		synchronized (RelayConstants.BASE_URL) {
			// Code 3 covers both cases: nothing stored yet, or a null first entry.
			if (RelayConstants.BASE_URL.isEmpty() || RelayConstants.BASE_URL.get(0) == null) {
				throw new ErrorCodeException(3);
			}
			return RelayConstants.BASE_URL.get(0);
		}
	}
}
