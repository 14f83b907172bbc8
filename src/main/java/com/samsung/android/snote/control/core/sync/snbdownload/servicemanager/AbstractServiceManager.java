/*
 * Base for the server managers in this package. It keeps a container id, an AuthManager, an
 * optional device id and one NetworkClient per instance. Every handleRequest overload funnels into
 * the five-argument form. That form dispatches on request type while holding the NetworkClient's
 * lock. It maps each failure to a SyncException code: 6 unknown type, 4 I/O error or out of
 * memory, 9 no response, 7 bad access token, 1 other non-200 status, 2 unparseable JSON. On status
 * 200 it parses the body into the caller's AbstractJSON and returns the raw response too.
 * Subclasses keep one response object and pass it each time, so each call overwrites the last.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.servicemanager;

import android.content.Context;

import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.sync.snbdownload.sync.auth.AuthManager;
import com.samsung.android.snote.control.core.sync.snbdownload.sync.networkutils.NetworkClient;
import com.samsung.android.snote.control.core.sync.snbdownload.sync.networkutils.NetworkResponse;
import com.samsung.android.snote.control.core.sync.snbdownload.sync.records.AbstractJSON;
import com.samsung.android.snote.control.core.sync.snbdownload.sync.utils.SyncException;

import java.io.IOException;

import org.apache.http.HttpStatus;
import org.apache.http.entity.mime.MultipartEntity;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractServiceManager {

	private static final String TAG = "AbstractServiceManager";

	private static final String RCODE = "rcode";

	protected String mCid = null;
	private NetworkClient mNetClient = null;
	protected AuthManager mAuthManager = null;
	protected String mClientDeviceId = null;

	public AbstractServiceManager(Context context, AuthManager authManager,
			String ContainerName) {
		mAuthManager = authManager;
		this.mCid = ContainerName;
		mNetClient = new NetworkClient(context);

	}

	/**
	 * Unlike the three-argument constructor, which leaves mClientDeviceId null, this one stores a
	 * device id.
	 */
	public AbstractServiceManager(Context context, AuthManager authManager,
			String ContainerName, String deviceId) {
		mAuthManager = authManager;
		this.mCid = ContainerName;
		mNetClient = new NetworkClient(context);
		mClientDeviceId = deviceId;
	}

	public void close() {
		mNetClient.close();
	}

	private void createMetaResponse(NetworkResponse resp,
			AbstractJSON metaResponse) throws SyncException {

		// Clearing first means a null body leaves metaResponse empty instead of holding the
		// previous request's data.
		metaResponse.clear();

		try {
			String respStr = resp.getBody();

			if (respStr != null) {
				metaResponse.fromJSON(respStr);
			}
		} catch (JSONException je) {
			Log.i(TAG, "JSON PARSER Exception");
			throw new SyncException(2);
		} catch (OutOfMemoryError e) {
			throw new SyncException(4);
		}

	}

	protected NetworkResponse handleRequest(int requestType, String serverURL,
			AbstractJSON metaResponse, MultipartEntity entity)
			throws SyncException {

		return handleRequest(requestType, serverURL, metaResponse, null, entity);
	}

	protected NetworkResponse handleRequest(int requestType, String serverURL,
			AbstractJSON metaResponse, String metaRequest)
			throws SyncException {
		return handleRequest(requestType, serverURL, metaResponse, metaRequest,
				null);
	}

	protected NetworkResponse handleRequest(int requestType, String serverURL,
			AbstractJSON metaResponse) throws SyncException {
		return handleRequest(requestType, serverURL, metaResponse, null, null);
	}

	/**
	 * Request types: 0 post, 1 get, 2 multipart post, 4 file download,
	 * 5 get with JSON accept header.
	 */
	protected NetworkResponse handleRequest(int requestType, String serverURL,
			AbstractJSON metaResponse, String metaRequest, MultipartEntity entity)
			throws SyncException {

		NetworkResponse response = null;
		String responseString = null;
		int statusCode = 0;
		Log.e(TAG, "handleRequest URL : " + serverURL);
		// The lock serializes requests that share this manager's NetworkClient. Parsing into
		// metaResponse at the end happens after the lock is released.
		synchronized (mNetClient) {
			try {
				switch (requestType) {
				case 1:
					response = mNetClient.get(serverURL);
					break;
				case 0:
					if (metaRequest != null) {
						Log.i(TAG, "Getting Headers : " + metaRequest);
					}
					response = mNetClient.post(serverURL, metaRequest);
					break;

				case 2:
					response = mNetClient.postMultiPart(serverURL, entity);
					break;
				case 4:
					response = mNetClient.getFile(serverURL);
					break;

				case 5:
					response = mNetClient.getWithHeader(serverURL,
							ORSConstants.METADATA_HEADER_NAME,
							ORSConstants.METADATA_HEADER_VALUE);
					break;
				// Only types 0, 1, 2, 4 and 5 are handled; for example, type 3 ends here with
				// SyncException(6).
				default:
					Log.i(TAG, "Wrong Request.");
					throw new SyncException(6);

				}
			} catch (IOException ioe) {
				Log.i(TAG, "IOException occured while Http Request");
				// Any IOException from the client becomes SyncException(4), and the original
				// exception is not kept.
				throw new SyncException(4);
			}

			if (response == null) {
				Log.i(TAG, "There is no Network Response.");
				throw new SyncException(9);
			}

			responseString = response.getBody();
			Log.i(TAG, "Response : " + responseString);
			statusCode = response.getStatus();

			switch (statusCode) {
			case HttpStatus.SC_OK:
				break;
			// A 400 whose body has rcode 19008 throws SyncException(7), and a body that is not
			// JSON throws SyncException(2). Any other 400 has no break, so it continues into the
			// default branch and ends in SyncException(1).
			case HttpStatus.SC_BAD_REQUEST:
				if (responseString != null) {

					try {
						JSONObject json = new JSONObject(responseString);
						if (json.has(RCODE)) {
							int rcode = json.getInt(RCODE);
							if (ServerCommonConstants.BAD_ACCESS_TOKEN == rcode) {
								throw new SyncException(7);
							}
						}
					} catch (JSONException je) {
						Log.i(TAG, "JSON PARSER Exception");
						throw new SyncException(2);
					}

				}
			// Every status other than 200 that is not caught above ends here. The rcode is only
			// logged, a parse failure is only printed, and the result is always SyncException(1).
			default:
				Log.i(TAG, "HTTPEXCEPTION : " + statusCode);
				if (responseString != null) {

					try {
						JSONObject json = new JSONObject(responseString);
						if (json.has(RCODE)) {
							int rcode = json.getInt(RCODE);
							Log.i(TAG, "HTTPEXCEPTION, rcode is " + rcode);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Log.i(TAG, "JSON PARSER Exception");
					}
				}

				throw new SyncException(1);
			}
		}

		// Reached only for status 200, so metaResponse is filled only from successful responses.
		createMetaResponse(response, metaResponse);

		return response;
	}

}
