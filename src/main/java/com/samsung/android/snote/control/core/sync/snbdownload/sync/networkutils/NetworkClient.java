/*
 * Blocking HTTP facade for sync code: each public request method builds an Apache request with a
 * percent-encoded URL and waits while an HttpClientThread performs it. execute and requestFile
 * register the thread under a random UUID in mThreadMap, start it, and wait on its lock.
 * onResponse, called on the worker thread, drops cancelled or failed entries and notifies that
 * lock, while close cancels every registered request. After waking, the caller parses the response
 * into the one shared NetworkResponse, so each request overwrites the previous result.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.sync.networkutils;

import android.content.Context;
import android.os.Build;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public final class NetworkClient implements HttpClientResponseListener
{

    private static final int DEFAULT_PORT = 80;
    private static final int SECURE_PORT = 443;
    /**
     * Built at class load from the device model and build display strings, and sent as the
     * User-Agent on every request.
     */
    private static final String USER_AGENT = Build.MODEL + "; " + Build.DISPLAY;
    /**
     * 8 * 1024 * 64 = 524288 bytes.
     */
    private static final int SOCKET_BUFFER_SIZE = 8 * 1024 * 64;
    private static final String APP_ID = "YOUR_APP_ID";
    private static final String APP_ID_HEADER = "x-sc-appid";
    /**
     * Milliseconds, used both for connecting and for socket reads, so a stalled read fails after
     * 30 seconds.
     */
    private static final int CONNECTION_TIMEOUT_DURATION = 30000;

    /**
     * Lowercased so that the contains checks in handleResponse match the header string, which is
     * lowercased the same way.
     */
    private static final String OCTET_STREAM = new String( "application/octet-stream").toLowerCase(Locale.getDefault());
    private static final String JSON_CONTENT = new String( "application/json;charset=utf-8").toLowerCase(Locale.getDefault());

    /**
     * Single response object that every request clears and refills, so callers must read results
     * before issuing another request.
     */
    private final NetworkResponse mNetworkResponse;
    private HttpClient mHttpClient = null;
    /**
     * Maps request ID to worker. An entry lives from just before start until the caller collects
     * the response, or until a cancel or failure report removes it.
     */
    private final ConcurrentHashMap<String, HttpClientThread> mThreadMap;
    private final ConcurrentHashMap<String, Boolean> mFinished = new ConcurrentHashMap<String, Boolean>();

    public NetworkClient( Context context )
    {
        super();
        mNetworkResponse = new NetworkResponse();
        mThreadMap = new ConcurrentHashMap<String, HttpClientThread>();
    }

    @Override
    public void onResponse( Message msg )
    {
        HttpClientThread httpClientThread = (HttpClientThread)msg.obj;

        // OK leaves the entry in place so the waiting caller can still find the thread and read
        // its response; removing it here would make execute return null.
        if ( msg.arg1 == 2 || msg.arg1 == 3 ) // Cancelled or failed
            mThreadMap.remove( httpClientThread.getRequestID() );
        mFinished.put( httpClientThread.getRequestID(), Boolean.TRUE );

        Object threadLock = httpClientThread.getThreadLock();
        // notify must be called while holding the same monitor the caller waits on, or it throws
        // IllegalMonitorStateException.
        synchronized ( threadLock )
        {
            threadLock.notify();
        }
    }

    /**
     * Cancels all outstanding requests: each thread is marked closed, interrupted if alive,
     * unregistered, and its waiting caller woken, which then finds no entry and returns null.
     * Removing entries while iterating a ConcurrentHashMap key set does not throw.
     */
    public void close()
    {
        Set<String> HttpClientThreadRequests = mThreadMap.keySet();

        for ( String requestID : HttpClientThreadRequests )
        {
            HttpClientThread httpClientThread = mThreadMap.get( requestID );
            if ( httpClientThread != null )
            {
                httpClientThread.close();

                // A worker still inside execute keeps its interrupt flag, so its later sleep
                // throws at once and it reports CANCELLED.
                if ( httpClientThread.isAlive() )
                    httpClientThread.interrupt();

                mThreadMap.remove( requestID );

                Object threadLock = httpClientThread.getThreadLock();
                synchronized ( threadLock )
                {
                    threadLock.notify();
                }
            }
        }
    }

    /**
     * Creates the client on first use and returns the same instance afterwards.
     */
    private HttpClient getHttpClient()
    {
        if ( this.mHttpClient != null )
            return this.mHttpClient;
        else
        {
            try
            {
                HttpParams params = new BasicHttpParams();

                HttpProtocolParams.setVersion( params, HttpVersion.HTTP_1_1 );
                HttpProtocolParams.setContentCharset( params, HTTP.UTF_8 );
                HttpProtocolParams.setUserAgent( params, USER_AGENT );
                HttpConnectionParams.setConnectionTimeout( params, CONNECTION_TIMEOUT_DURATION );
                HttpConnectionParams.setSoTimeout( params, CONNECTION_TIMEOUT_DURATION );
                HttpConnectionParams.setSocketBufferSize( params, SOCKET_BUFFER_SIZE );
                // Stale-connection checks are off and redirects are not followed, so a 3xx
                // response reaches handleResponse unchanged.
                HttpConnectionParams.setStaleCheckingEnabled( params, false );
                HttpClientParams.setRedirecting( params, false );
                // Disables Expect: 100-continue so POST bodies are sent without waiting for an
                // interim reply.
                params.setParameter( "http.protocol.expect-continue", false );

                // Set the specified port
                SchemeRegistry schemeReg = new SchemeRegistry();
                schemeReg.register( new Scheme( "http", PlainSocketFactory.getSocketFactory(), DEFAULT_PORT ) );
                schemeReg.register( new Scheme( "https", SSLSocketFactory.getSocketFactory(), SECURE_PORT ) );
                // A thread-safe connection manager lets separate worker threads share this one
                // client.
                final ClientConnectionManager ccm = new ThreadSafeClientConnManager( params, schemeReg );

                this.mHttpClient = new DefaultHttpClient( ccm, params );
            }
            catch ( Exception e )
            {
                // If configuration fails, a client with default settings is used instead, without
                // the timeouts and options set above.
                this.mHttpClient = new DefaultHttpClient();
            }

            return this.mHttpClient;
        }
    }

    public NetworkResponse get( String Url ) throws IOException
    {
        HttpGet get = new HttpGet( encodeURL( Url ) );
        return execute( get );
    }
    
    public NetworkResponse post( String Url, String Message ) throws IOException
    {
        HttpPost post = new HttpPost( encodeURL( Url ) );
        
        // A null Message sends a POST with no entity.
        if ( Message != null )
        {
            StringEntity stringEntity = new StringEntity( Message, HTTP.UTF_8 );
            stringEntity.setContentType( new BasicHeader( "Content-Type", "Application/JSON;charset=UTF-8"));
            post.setEntity( stringEntity );
        }
        
        return execute( post );
    }

    /**
     * Clears the shared response and records the status, then chooses how to keep the body by
     * Content-Type. An octet-stream entity is kept as an unread stream and a JSON entity is read
     * fully into a string. A missing or other Content-Type throws IOException after the status is
     * set.
     */
    private void handleResponse( HttpResponse httpResponse, NetworkResponse networkResponse ) throws IOException
    {
        int status = httpResponse.getStatusLine().getStatusCode();
        HttpEntity httpEntity = httpResponse.getEntity();

        networkResponse.clear();

        // Response Status
        networkResponse.setStatus( status );

        // Response Body
        Header header = httpResponse.getFirstHeader( HTTP.CONTENT_TYPE );
        if ( header == null )
        {
            if ( httpEntity != null )
                httpEntity.consumeContent();
            throw new IOException("Header is Empty");
        }
        else
        {
            // Header.toString includes the name, as in "Content-Type:
            // application/json;charset=utf-8", which is why contains is used; a plain
            // application/json without that charset falls through to Incorrect Header.
            String headerString = header.toString().toLowerCase( Locale.getDefault() );

            if ( headerString.contains( OCTET_STREAM ) )
            {
                // The stream is not read here; the caller receives it and must consume or close
                // it.
                InputStream in = httpEntity.getContent();
                networkResponse.setFileInStream( in );
            }
            else if ( headerString.contains( JSON_CONTENT ) )
            {
                try
                {
                    String body = EntityUtils.toString( httpEntity );
                    networkResponse.setBody( body );
                }
                catch ( OutOfMemoryError e )
                {
                    // An OutOfMemoryError from a large body becomes an IOException, so callers
                    // handle it like any other I/O failure.
                    throw new IOException("Converting HTTPEntity to String returns out of Memory");
                }
            }
            else
            {
                if ( httpEntity != null )
                    httpEntity.consumeContent();
                throw new IOException("Incorrect Header");
            }
        }

        if ( httpEntity != null && status == HttpStatus.SC_NOT_FOUND )
            httpEntity.consumeContent();
    }

    @SuppressWarnings( "deprecation" )
    private NetworkResponse execute( HttpUriRequest request ) throws IOException
    {
    	// Every request sent through execute carries the app-id header.
    	request.addHeader( APP_ID_HEADER, APP_ID );

        // Random UUID keys keep concurrent requests from colliding in mThreadMap.
        String requestID = UUID.randomUUID().toString();

        HttpClientThread httpClientThread = new HttpClientThread( request, getHttpClient(), this, requestID );
        HttpResponse httpResponse;

        try
        {
            // Registered before start so that onResponse and close can find the entry.
            mThreadMap.put( requestID, httpClientThread );
            httpClientThread.start();

            Object threadLock = httpClientThread.getThreadLock();
            synchronized ( threadLock )
            {
                // Waits with no timeout, so only a notify from onResponse or close, or an
                // interrupt of the calling thread, ends the wait.
                while ( !mFinished.containsKey( requestID ) && mThreadMap.containsKey( requestID ) )
                    threadLock.wait();
            }
            mFinished.remove( requestID );

            httpClientThread = mThreadMap.get( requestID );

            // A missing entry means the request was cancelled, failed or closed, so null is
            // returned instead of a response.
            if ( httpClientThread == null )
                return null;

            httpResponse = httpClientThread.getHttpResponse();
            mThreadMap.remove( requestID );

        }
        catch ( InterruptedException ie )
        {
            // Interrupting the waiting caller cancels every outstanding request of this client,
            // not only this one.
            close();
            return null;
        }

        if ( httpResponse == null )
            throw new IOException("Response is NULL.");

        handleResponse( httpResponse, mNetworkResponse );

        // A thread closed after it reported OK still yields null, although handleResponse has
        // already filled the shared response.
        if ( httpClientThread.isClosed() && mNetworkResponse.getFileInStream() != null )
            mNetworkResponse.getFileInStream().close();
        return httpClientThread.isClosed() ? null : mNetworkResponse;
    }

    public NetworkResponse getFile( String Url ) throws IOException
    {
        HttpGet get = new HttpGet( encodeURL( Url ) );
        return requestFile( get );
    }
    
    /**
     * Runs the same register, start, wait and collect sequence as execute and is reached only
     * through getFile.
     */
    private NetworkResponse requestFile( HttpUriRequest request ) throws IOException
    {
    	request.addHeader( APP_ID_HEADER, APP_ID );
        String requestID = UUID.randomUUID().toString();

        HttpClientThread httpClientThread = new HttpClientThread( request, getHttpClient(), this, requestID );
        HttpResponse httpResponse;

        try
        {
            mThreadMap.put( requestID, httpClientThread );
            httpClientThread.start();

            Object threadLock = httpClientThread.getThreadLock();
            synchronized ( threadLock )
            {
                while ( !mFinished.containsKey( requestID ) && mThreadMap.containsKey( requestID ) )
                    threadLock.wait();
            }
            mFinished.remove( requestID );

            httpClientThread = mThreadMap.get( requestID );

            if ( httpClientThread == null )
                return null;

            httpResponse = httpClientThread.getHttpResponse();
            mThreadMap.remove( requestID );

        }
        catch ( InterruptedException ie )
        {
            close();
            return null;
        }

        if ( httpResponse == null )
            throw new IOException("Response is NULL.");

        handleResponse( httpResponse, mNetworkResponse );

        if ( httpClientThread.isClosed() && mNetworkResponse.getFileInStream() != null )
            mNetworkResponse.getFileInStream().close();
        return httpClientThread.isClosed() ? null : mNetworkResponse;
    }
    
    public NetworkResponse getWithHeader( String Url, String headerName, String headerString ) throws IOException 
    {
        HttpGet get = new HttpGet( encodeURL( Url ) );
        // Adds one caller-chosen header; execute later adds the app-id header as well.
        get.addHeader( headerName, headerString );

        return execute( get );
    }
    
    public NetworkResponse postMultiPart( String Url, MultipartEntity multipartEntity ) throws IOException
    {
    	HttpPost post = new HttpPost( encodeURL( Url ) );
        // The multipart entity supplies its own Content-Type, including the boundary.
        post.setEntity(multipartEntity);
        return execute( post );
    }
    
    // Percent-encodes the unsafe characters of a URL
    public String encodeURL( String s )
    {
        // Only the characters listed in isUnsafe are encoded. Letters, digits and every other
        // character, including '/', '?', '%' and non-ASCII, pass through unchanged, and a null
        // argument throws NullPointerException.
        StringBuilder sbuf = new StringBuilder();
        
        for ( char c : s.toCharArray() )
        {
            if ( isUnsafe( c ) )
            {
                sbuf.append( '%' );
                // Two hex digits from the char code: a space (32) becomes %20 because 32/16 = 2
                // and 32%16 = 0, and '@' (64) becomes %40.
                sbuf.append( toHex( c / 16 ) );
                sbuf.append( toHex( c % 16 ) );
            }
            else
                sbuf.append( c );
        }
        return sbuf.toString();
    }
    
    private boolean isUnsafe( char ch )
    {
        if ( ch >= '0' && ch <= '9' )
            return false;
        
        if ( ch >= 'A' && ch <= 'Z' )
            return false;
        
        if ( ch >= 'a' && ch <= 'z' )
            return false;
        
        // Example: '+' (43) is in this set and becomes %2B, because 43/16 = 2 and 43%16 = 11,
        // which maps to 'B'.
        return " $+,;@[]".indexOf( ch ) >= 0;
    }

    private char toHex( int ch )
    {
        // Maps 0 to 9 onto '0' to '9' and 10 to 15 onto 'A' to 'F'; every character in the set is
        // ASCII, so only values below 16 arrive here.
        return (char)( ch < 10 ? '0' + ch : 'A' + ch - 10 );
    }
}
