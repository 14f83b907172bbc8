/*
 * Runs each HTTP request on its own RequestThread while the calling thread blocks until that
 * worker reports back through onRequestDone. execute registers the worker in pending under a
 * random UUID key and waits on the worker's lock. The worker's callback marks the key in finished,
 * removes it from pending on failure or cancellation, and notifies the caller. The caller then
 * turns the response into the shared HttpResult through readResponse, which picks a stream or a
 * string by Content-Type. cancelAll can release every waiter at once, and all requests share one
 * lazily built HttpClient.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.client.http;

import android.os.Build;
import android.os.Message;

import java.io.IOException;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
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

public final class HttpRequester implements ResponseCallback {
	/**
	 * Built once from Build.MODEL, a semicolon and a space, then Build.DISPLAY.
	 */
	private static final String USER_AGENT;
	/**
	 * Lowercased so they can be matched against the lowercased Content-Type header in
	 * readResponse.
	 */
	private static final String CONTENT_TYPE_BINARY = "application/octet-stream".toLowerCase(Locale.getDefault());
	private static final String CONTENT_TYPE_JSON = "application/json;charset=utf-8".toLowerCase(Locale.getDefault());
	/**
	 * The same object is returned by every successful call, so each call overwrites what the
	 * previous call returned.
	 */
	private final HttpResult result = new HttpResult();
	private HttpClient client = null;
	/**
	 * Holds workers that are still running or whose response is unread, keyed by request id;
	 * removing an entry tells the waiting caller to stop waiting and return null.
	 */
	private final ConcurrentHashMap<String, RequestThread> pending;
	/**
	 * Holds request ids whose worker has reported; execute removes its own key after it wakes.
	 */
	private final ConcurrentHashMap<String, Boolean> finished = new ConcurrentHashMap<String, Boolean>();
	
	static
	{
	  USER_AGENT = new StringBuilder(String.valueOf(Build.MODEL)).append("; ").append(Build.DISPLAY).toString();
	}
	
	public HttpRequester()
	{
	  this.pending = new ConcurrentHashMap<String, RequestThread>();
	}
	
	/**
	 * Runs on the worker thread. arg1 2 (interruption or cancellation) and arg1 3 (protocol or I/O
	 * failure) drop the pending entry, so the caller returns null. arg1 1 keeps the entry, so the
	 * caller can still read trd.response.
	 */
	public final void onRequestDone(Message message)
	{
	  RequestThread trd = (RequestThread)message.obj;
	  if ((message.arg1 == 2) || (message.arg1 == 3)) {
	    this.pending.remove(trd.requestId);
	  }
	  this.finished.put(trd.requestId, Boolean.TRUE);
	  Object lock = trd.lock;
	  synchronized (lock)
	  {
	    // Wakes the caller blocked in execute; a caller that has not waited yet sees the finished
	    // marker and does not wait.
	    trd.lock.notify();
	    return;
	  }
	}
	
	/**
	 * Marks every pending worker cancelled, interrupts the live ones, removes them from pending
	 * and wakes their waiting callers, which then return null. The concurrent map allows these
	 * removals during the iteration.
	 */
	public final void cancelAll()
	{
	  for (String key : this.pending.keySet())
	  {
	    RequestThread thread = this.pending.get(key);
	    if (thread != null)
	    {
	      thread.cancelled = true;
	      if (thread.isAlive()) {
	        thread.interrupt();
	      }
	      this.pending.remove(key);
	      Object lock = thread.lock;
	      synchronized (lock)
	      {
	        thread.lock.notify();
	      }
	    }
	  }
	}
	
	/**
	 * Builds the client once and caches it in a field without locking. Settings: HTTP/1.1 with
	 * UTF-8, 30-second connect and read timeouts, a 512 KiB (524288-byte) socket buffer, no
	 * redirects and no Expect: 100-continue. A thread-safe connection manager lets the per-request
	 * worker threads share the client. If setup throws, a default client is used instead.
	 */
	private HttpClient getClient()
	{
	  if (client != null) {
		  return client;
	  }
	  try
	  {
	    HttpParams params = new BasicHttpParams();
	    HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
	    HttpProtocolParams.setContentCharset(params, "UTF-8");
	    HttpProtocolParams.setUserAgent(params, USER_AGENT);
	    HttpConnectionParams.setConnectionTimeout(params, 30000);
	    HttpConnectionParams.setSoTimeout(params, 30000);
	    HttpConnectionParams.setSocketBufferSize(params, 524288);
	    HttpConnectionParams.setStaleCheckingEnabled(params, false);
	    HttpClientParams.setRedirecting(params, false);
	    params.setParameter("http.protocol.expect-continue", Boolean.valueOf(false));
	    SchemeRegistry schemeRegistry = new SchemeRegistry();
	    schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
	    schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
	    ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(params, schemeRegistry);
	    this.client = new DefaultHttpClient(manager, params);
	    return client;
	    
	  }
	  catch (Exception e)
	  {
	    this.client = new DefaultHttpClient();
	  }
	  return client;
	}
	
	/**
	 * Resets result, then acts on Content-Type. A binary type leaves the entity stream open for
	 * the caller to read and close. A JSON type reads the whole body as a string. Any other type,
	 * or a missing header, consumes the entity and throws IOException. The header's toString
	 * includes the header name, so matching uses contains.
	 */
	private static void readResponse(HttpResponse response, HttpResult result)
		      throws IOException
		  {
		    int statusCode = response.getStatusLine().getStatusCode();
		    HttpEntity entity = response.getEntity();
		    result.statusCode = 0;
		    result.body = null;
		    result.stream = null;
		    result.statusCode = statusCode;
		    Header contentTypeHeader = response.getFirstHeader("Content-Type");
		    if (contentTypeHeader != null)
		    {
		      String str = contentTypeHeader.toString();
		      str = str.toLowerCase(Locale.getDefault());
		      if (str.contains(CONTENT_TYPE_BINARY)) {
		        result.stream = entity.getContent();
		      } else if (str.contains(CONTENT_TYPE_JSON)) {
		    	  try{
		    		  result.body = EntityUtils.toString(entity);
		    	  } catch (OutOfMemoryError error) {
		    		  throw new IOException("Converting HTTPEntity to String returns out of Memory");
		    	  }
		      } else {
		        if (entity != null) {
		          entity.consumeContent();
		        }
		        throw new IOException("Incorrect Header");
		      }
		    }
		    else
		    {
		      if (entity != null) {
		        entity.consumeContent();
		      }
		      throw new IOException("Header is Empty");
		    }
		    if ((entity != null) && (statusCode == 404)) {
		      entity.consumeContent();
		    }
		  }
	
	/**
	 * Blocks until the worker reports or is cancelled. Returns null when the request failed, was
	 * cancelled or the waiting thread was interrupted. Throws IOException when no response was
	 * stored or readResponse rejects it.
	 */
	public final HttpResult execute(HttpUriRequest request) throws IOException
	{
	  // Every request gets the app id header before it is handed to the worker.
	  request.addHeader("x-sc-appid", "APP_ID_PLACEHOLDER");
	  String key = UUID.randomUUID().toString();
	  RequestThread thread = new RequestThread(request, getClient(), this, key);
	  
	  try
	  {
	    this.pending.put(key, thread);
	    thread.start();
	    Object lock = thread.lock;
	    synchronized(lock) {
	    	// The loop absorbs spurious wakeups; it ends once the worker has reported or cancelAll
	    	// has removed the entry.
	    	while (!this.finished.containsKey(key) && this.pending.containsKey(key)) {
	    		thread.lock.wait();
	    	}
	    }
	    // Cleared so that finished does not keep one entry per completed request.
	    this.finished.remove(key);
	    thread = this.pending.get(key);
	    // A missing entry means the worker reported failure or cancellation, or cancelAll ran.
	    if (thread == null) {
	      return null;
	    }
	    HttpResponse response = thread.response;
	    pending.remove(key);
	    if (response == null)
	      throw new IOException("Response is NULL.");
	    readResponse(response, result);
	    // A worker cancelled after its response arrived has already had its entity opened, so an
	    // open stream is closed before returning null.
	    if (thread.cancelled) {
	      if (result.stream != null) {
	        result.stream.close();
	      }
	      return null;
	    }
	    return this.result;
	  }
	  catch (InterruptedException e)
	  {
	    // An interrupt of the waiting thread cancels every pending request, including those of
	    // other callers.
	    cancelAll();
	    return null;
	  }
	}
	
	/**
	 * Performs the same steps as execute and returns null on failure, cancellation or
	 * interruption.
	 */
	public HttpResult executeAlt(HttpUriRequest httprequest) throws IOException {
	    httprequest.addHeader("x-sc-appid", "APP_ID_PLACEHOLDER");
	    String key = UUID.randomUUID().toString();
	    RequestThread httpthread = new RequestThread(httprequest, getClient(), this, key);
	    try
	    {
	        pending.put(key, httpthread);
	        httpthread.start();
	        Object lock = httpthread.lock;
	        synchronized(lock)
	        {
	            while(!finished.containsKey(key) && pending.containsKey(key))
	                httpthread.lock.wait();
	        }
	        finished.remove(key);
	        httpthread = pending.get(key);
	        if(httpthread == null)
	            return null;
	        HttpResponse httpresponse = httpthread.response;
	        pending.remove(key);
	        if(httpresponse == null)
	            throw new IOException("Response is NULL.");
	        readResponse(httpresponse, result);
	        if(httpthread.cancelled) {
	            if(result.stream != null)
	                result.stream.close();
	            return null;
	        }
	        else
	            return result;
	    }
	    catch(InterruptedException e)
	    {
	        cancelAll();
	    }
	    return null;
	}
	
	// Percent-encodes spaces and the characters $+,;@[] ; everything else is kept as is
	public final String encode(String text)
	{
	  StringBuilder builder = new StringBuilder();
	  for (char c : text.toCharArray())
	  {
	    // isValid ends true only for characters to escape: letters and digits force it false, and
	    // every other character is looked up in the escape set. Example: a space (32) gives 32/16
	    // = 2 and 32%16 = 0, so %20; '[' (91) gives 5 and 11, so %5B.
	    boolean isValid = (c >= '0') && (c <= '9');
	    if ((isValid) || ((c >= 'A') && (c <= 'Z')) || ((c >= 'a') && (c <= 'z'))) {
	      isValid = false;
	    } else {
	      isValid = " $+,;@[]".indexOf(c) >= 0;
	    }
	    if (isValid)
	    {
	      builder.append('%');
	      builder.append(hexDigit(c / '\020'));
	      builder.append(hexDigit(c % '\020'));
	    }
	    else
	    {
	    	builder.append(c);
	    }
	  }
	  return builder.toString();
	}
	
	/**
	 * Maps 0-9 to '0'-'9' and 10-15 to 'A'-'F'.
	 */
	private static char hexDigit(int value)
	{
	  return (char) (value < 10 ? value + 48 : value + 65 - 10);
	}
}
