package com.samsung.android.snote.control.core.sync.snbdownload.relaydata.net;

import android.os.Build;

import com.samsung.android.snote.control.core.sync.snbdownload.relaydata.request.RegionParser;
import com.samsung.android.snote.control.core.sync.snbdownload.relaydata.request.RelayResult;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * HTTP 통신을 하는 Class
 * 
 */
public final class RelayClient {
	/**
	 * One client per instance, but all instances share the static connection manager and
	 * parameters below, so pooled connections are reused across clients.
	 */
	private final DefaultHttpClient client;

	private static final String userAgent = new StringBuilder(String.valueOf(Build.MODEL)).append("; ").append(Build.DISPLAY).toString();

	/**
	 * Parameter 값을 설정합니다.
	 */
	public static final HttpParams httpParams;
	static {
		// Both connect and socket read timeouts are 20 * 1000 = 20000 ms, so a stalled relay call
		// blocks the caller at most about 20 s per phase.
		final HttpParams params = new BasicHttpParams();
		// With stale checking off, a pooled connection closed by the server is not probed before
		// reuse, which saves a round trip per request.
		HttpConnectionParams.setStaleCheckingEnabled(params, false);
		HttpConnectionParams.setConnectionTimeout(params, 20 * 1000);
		HttpConnectionParams.setSoTimeout(params, 20 * 1000);
		HttpClientParams.setRedirecting(params, true);
		HttpProtocolParams.setUserAgent(params, userAgent);
		httpParams = params;
	}

	/**
	 * Thread Safe한 HTTP 접속 관리자입니다.
	 */
	public static final ThreadSafeClientConnManager connectionManager;
	static {
		// Only http on port 80 and https on port 443 are registered; a request with any other
		// scheme fails in the connection manager.
		final SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		// This static block must run after the one that builds httpParams, because the manager is
		// created from those parameters.
		connectionManager = new ThreadSafeClientConnManager(httpParams, registry);
	}

	public RelayClient() {
		// Thread Safe한 Parameters와 ConnectionManager에 기반하여 HTTP Client를 생성합니다.
		client = new DefaultHttpClient(connectionManager, httpParams);
	}

	/**
	 * Relay서버에 HTTP 요청을 합니다. 이 과정은 (동기)Blocking방식으로 수행됩니다.<br>
	 * 
	 * @param request
	 *            : 접속할 URI와 매개변수가 포함된 요청입니다. GET
	 *            방식이면 HttpGet, POST 방식이면 HttpPost를 생성해야 합니다.
	 * @param result
	 *            : 처리한 결과데이터를 저장할 클래스입니다.
	 * @exception IllegalStateException
	 *                연결 중 문제가 발생되었을 때 예외가 반환됩니다.
	 * @throws IOException
	 *             스트림 입출력 중 문제가 발생했거나 응답 코드가 200이 아닐 때 예외가 반환됩니다.
	 * @throws ParseException
	 *             지원하지 않는 포맷 데이터를 다루려고 할 때 예외가 반환됩니다.
	 */
	public void execute(final HttpUriRequest request, final RelayResult result) throws IOException {
		final RegionParser regionParser = new RegionParser();
		HttpResponse response;

		try {
			response = client.execute(request);
		} catch (IOException e) {
			throw e;
		}

		// Any status other than 200 ends in a bare IOException with no message, so callers cannot
		// tell a 404 from a 500.
		final int httpStatusCode = response.getStatusLine().getStatusCode();

		final HttpEntity entity = response.getEntity();
		if (httpStatusCode == 200) {
			// The whole body is read into one string before parsing, so the entity is fully
			// consumed on the 200 path.
			final String httpResponse = EntityUtils.toString(entity);
			regionParser.parseRegions(httpResponse, result.operation, result.pushInfo);

			if (entity != null) {
				// This branch sits inside the 200 check, so its condition can never be true here.
				if (httpStatusCode == 404) {
					entity.consumeContent();
				}
			}
			return;
		} else {
			if (entity != null) {
				entity.consumeContent();
			}
			throw new IOException();
		}

	}
}
