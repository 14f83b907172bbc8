/*
 * Mutable holder for one HTTP result: a status code plus either a string body or an input stream.
 * NetworkClient.handleResponse first calls clear and then fills these fields, and isFileStream
 * tells which kind of body the last response produced.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.sync.networkutils;

import java.io.InputStream;

public final class NetworkResponse {
	private int mStatus;
	private String mBody;
	private InputStream mFile;

	public NetworkResponse() {
		super();
	}
	
	/**
	 * Resets the status to 0 and drops the body and stream references without closing the stream.
	 */
	public void clear() {
		this.mStatus = 0;
		this.mBody = null;
		this.mFile = null;
	}

	public boolean isFileStream() {
		return this.mFile != null;
	}

	public void setStatus(int status) {
		this.mStatus = status;
	}

	public void setBody(String jsonBody) {
		this.mBody = jsonBody;
	}

	public void setFileInStream(InputStream fileInStream) {
		this.mFile = fileInStream;
	}

	public int getStatus() {
		return this.mStatus;
	}

	public String getBody() {
		return this.mBody;
	}

	public InputStream getFileInStream() {
		return this.mFile;
	}
}
