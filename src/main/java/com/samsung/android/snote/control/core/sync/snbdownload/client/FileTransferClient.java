package com.samsung.android.snote.control.core.sync.snbdownload.client;

import android.content.Context;

import com.samsung.android.snote.control.core.sync.snbdownload.client.account.AppConfig;
import com.samsung.android.snote.control.core.sync.snbdownload.client.http.HttpRequester;
import com.samsung.android.snote.control.core.sync.snbdownload.client.http.HttpResult;
import com.samsung.android.snote.control.core.sync.snbdownload.servicemanager.ORSConstants;
import com.samsung.android.snote.control.core.sync.snbdownload.util.ErrorCodeException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.client.methods.HttpGet;

/**
 * Fetches stored files of the cloud container. Fails with code 3 when no server address is known
 * and code 1 when the server sends no file.
 */
public final class FileTransferClient {
	final Context context;
	final AppConfig appConfig;
	final String cid;
	public final HttpRequester task = new HttpRequester();

	public FileTransferClient(Context context, AppConfig appConfig, String cid) {
		this.context = context;
		this.appConfig = appConfig;
		this.cid = cid;
	}

	/**
	 * Writes the server file to localPath, creating its folders; with append the bytes are added
	 * to an existing file instead of replacing it.
	 */
	public void download(String serverPath, String localPath, boolean append) throws ErrorCodeException, IOException {
		String url = SyncRequestClient.baseUrl() + ORSConstants.ORS + task.encode(serverPath)
				+ ORSConstants.DOWNLOAD_FILE + appConfig.withCid(cid);
		HttpResult result = task.execute(new HttpGet(url));
		if (result == null || result.stream == null || result.statusCode != 200) {
			if (result != null && result.stream != null) {
				result.stream.close();
			}
			throw new ErrorCodeException(1);
		}
		File file = new File(localPath);
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		InputStream in = result.stream;
		OutputStream out = null;
		try {
			out = new FileOutputStream(file, append);
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} finally {
			if (out != null) {
				out.close();
			}
			in.close();
		}
	}
}
