/*
 * Downloads one file from the object-storage server. The URL is base URL + "/ors" + source path +
 * the download action + the container's put API parameters. It is run as request type 4. When the
 * response is a file stream, the bytes are kept in memory for getBuffer or written to
 * destFilePath. The reused ORSResponse is then refilled to report rcode 0.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.servicemanager;

import android.content.Context;

import com.samsung.android.snote.control.core.sync.snbdownload.sync.auth.AuthManager;
import com.samsung.android.snote.control.core.sync.snbdownload.sync.networkutils.NetworkResponse;
import com.samsung.android.snote.control.core.sync.snbdownload.sync.records.ORSResponse;
import com.samsung.android.snote.control.core.sync.snbdownload.sync.utils.FileTool;
import com.samsung.android.snote.control.core.sync.snbdownload.sync.utils.SyncException;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ORSServiceManager extends AbstractServiceManager {

	ORSResponse mORSMetaResponse = new ORSResponse();
	private byte[] mFileBuffer = null;

	public ORSServiceManager(Context context, AuthManager authManager,
			String containerName) {
		super(context, authManager, containerName);
	}

	public ORSResponse downloadFile(String sourceFilePath, String destFilePath,
			boolean isStream) throws SyncException, IOException {

		String baseURL = this.mAuthManager.getBaseUrl();

		if (null == baseURL) {
			throw new SyncException(3);
		}

		StringBuilder requestURI = new StringBuilder(baseURL);
		requestURI.append(ORSConstants.ORS);
		requestURI.append(sourceFilePath);
		requestURI.append(ORSConstants.DOWNLOAD_FILE);
		requestURI.append(this.mAuthManager.getPutApiParams(this.mCid));

		try {

			// 4 is a file download request
			NetworkResponse response = handleRequest(
					4, requestURI.toString(),
					mORSMetaResponse);

			// Without a file stream, the metadata handleRequest already parsed is returned
			// unchanged.
			if (response.isFileStream()) {
				try {

					mORSMetaResponse.clear();
					// isStream true keeps the whole file in mFileBuffer, read back with getBuffer;
					// false writes it to destFilePath and leaves the buffer as before.
					if (isStream) {
						byte[] tmpBuf = FileTool.getByteArr(response
								.getFileInStream());
						setBuffer(tmpBuf);
					} else {

						FileTool.writeToFile(response.getFileInStream(),
								destFilePath);
					}
					// The response is built locally as {"rcode":0}, so callers read success the
					// same way they read server metadata.
					JSONObject jsonObj = new JSONObject();

					jsonObj.put("rcode", 0);
					mORSMetaResponse.fromJSON(jsonObj.toString());

				} catch (IOException ioe) {
					throw new SyncException(4);
				} catch (JSONException je) {
					throw new SyncException(2);
				}
			}

		} catch (SyncException se) {
			// This catch also sees the SyncExceptions thrown just above. Code 4, from any I/O
			// failure, becomes a plain IOException. Every other code, such as 2 for JSON or 7 for
			// a bad token, becomes SyncException(4).
			if (se.getmExceptionCode() == 4) {
				throw new IOException();
			}
			throw new SyncException(4);
		}

		return mORSMetaResponse;

	}

	public byte[] getBuffer() {
		return mFileBuffer;
	}

	private void setBuffer(byte[] tmpBuf) {
		this.mFileBuffer = tmpBuf;
	}
}
