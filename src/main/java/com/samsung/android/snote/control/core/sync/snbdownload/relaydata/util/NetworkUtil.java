/*
 * Sends HTTP GET and POST requests and feeds a successful response body to a JSON parser. The
 * static block builds one parameter set and one thread-safe connection manager, shared by every
 * instance: 20-second connect and read timeouts, redirects on, stale checking off, and a user
 * agent of device model and build display. Each instance wraps a DefaultHttpClient over them. get
 * and post build the request and ExecuteRequest runs it. A non-200 status becomes an IOException.
 * A 200 body is given, as a string, to a new JsonFactory with the request type and auth info taken
 * from the AsyncFactory.Response. Nothing is returned; results go wherever JsonFactory puts them.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.relaydata.util;

import android.os.Build;

import com.samsung.android.snote.control.core.sync.snbdownload.relaydata.networkutil.AsyncFactory;
import com.samsung.android.snote.control.core.sync.snbdownload.relaydata.networkutil.JsonFactory;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * A class for sending HTTP GET and POST requests and parsing their JSON responses.
 * 
 */
public class NetworkUtil {

    public void setAuthToken(String mAuthToken) {
    }
    
    /**
     * 20000 ms, that is 20 seconds, is used both as the connect timeout and as the socket read
     * timeout.
     */
    private static final int CONNECTION_TIMEOUT = 20000;

    // The User-Agent header for HTTP request.
    private static final String USER_AGENT = Build.MODEL + "; "
            + Build.DISPLAY;

    // A HttpConnection manager used throughout the application.
    public final static HttpParams HTTP_PARAMS;
    /**
     * Being static, this one manager pools connections for all instances, and its thread-safe type
     * lets clients on different threads lease from it at once.
     */
    public final static ThreadSafeClientConnManager HTTP_CONNECTION_MANAGER;

    private final DefaultHttpClient mHttpClient;
    

    static {
        HTTP_PARAMS = new BasicHttpParams();
        // Pooled connections are reused without the per-request stale probe.
        HttpConnectionParams.setStaleCheckingEnabled(HTTP_PARAMS, false);
        HttpConnectionParams.setConnectionTimeout(HTTP_PARAMS,
                CONNECTION_TIMEOUT);
        HttpConnectionParams.setSoTimeout(HTTP_PARAMS, CONNECTION_TIMEOUT);
        HttpClientParams.setRedirecting(HTTP_PARAMS, true);
        HttpProtocolParams.setUserAgent(HTTP_PARAMS, USER_AGENT);
        
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        // Plain sockets on port 80 and the default SSL socket factory on port 443 are the only
        // schemes registered.
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(),80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(),443));
        
        HTTP_CONNECTION_MANAGER = new ThreadSafeClientConnManager(HTTP_PARAMS,schemeRegistry);
        
    }

    /**
     * Creates a new instance.
     */
    public NetworkUtil() {
        // Every instance shares the static manager and parameters, so no per-instance
        // configuration exists.
        mHttpClient = new DefaultHttpClient(HTTP_CONNECTION_MANAGER, HTTP_PARAMS);
    }

    public void get(String GetUrl, AsyncFactory.Response response) throws IOException {   
        ExecuteRequest(new HttpGet(GetUrl),response);
    }

    public void post(String PostUrl, String Post_data, String content_type,
            AsyncFactory.Response response) throws IOException {
    	
        // No charset is passed, so the entity uses the library's default encoding; content_type
        // becomes the request's Content-Type header.
        StringEntity strEntity = new StringEntity(Post_data); 
        strEntity.setContentType(content_type);
        HttpPost post = new HttpPost(PostUrl);
        post.setEntity(strEntity);
        ExecuteRequest(post,response);
    }
    
    private void ExecuteRequest(final HttpUriRequest request, AsyncFactory.Response response) throws IOException
    {
        final JsonFactory jsonfactory = new JsonFactory(); 
        HttpResponse httpResponse = null;
        try {
            httpResponse = mHttpClient.execute(request);
        } catch (IOException e) {
            throw e;
        }
        
        int statusCodeFromResponse = httpResponse.getStatusLine().getStatusCode();

        final HttpEntity entity = httpResponse.getEntity();

        // consumeContent releases the pooled connection before the throw. The IOException carries
        // no status code, so callers see only a failure.
        if (statusCodeFromResponse != 200) {
            if (entity != null) {
                entity.consumeContent();
            }
            throw new IOException();
        }

        String getPostResult = EntityUtils.toString(entity);
        // The request type and auth info from the caller's Response tell JsonFactory how to
        // interpret the body.
        jsonfactory.fromJSONString(getPostResult, response.getReq_type(),response.getAuthinfo());
      
        if (entity != null && statusCodeFromResponse == 404) {
            entity.consumeContent();
        }
        
    }
}
