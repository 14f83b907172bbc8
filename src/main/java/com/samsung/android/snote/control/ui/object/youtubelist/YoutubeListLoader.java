/*
 * Background thread that runs one video search and reports through a Handler. run builds the
 * search URL from the query, fetches and parses the JSON response, and starts a ThumbnailLoader on
 * its own daemon thread for each item. Videos reach the handler only through those loaders'
 * messages. Failures are signalled with empty messages: 4000 when the HTTP request throws, and
 * 3000 whenever there is no JSON, no items, or an exception in run.
 */
package com.samsung.android.snote.control.ui.object.youtubelist;

import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.samsung.android.snote.library.debuglog.Logger;

public final class YoutubeListLoader extends Thread
{
    /**
     * Receives 3000 and 4000 from this class and 2000 messages from the thumbnail loaders it
     * starts.
     */
    private final Handler handler;
    private final String query;

    public YoutubeListLoader(Handler paramHandler, String paramString)
    {
        this.handler = paramHandler;
        this.query = paramString;
    }

    public final void run()
    {
        try
        {
            // A null query does nothing and sends no message.
            if (this.query != null)
            {
                JSONObject localJSONObject = fetchJson(buildSearchUrl());
                if (localJSONObject != null)
                {
                    // Zero parsed items, including a JSON error, counts as no results. A request
                    // that threw yields 4000 from fetchJson and then 3000 here.
                    if (parseItems(localJSONObject) <= 0)
                        this.handler.sendEmptyMessage(3000);
                }
                else
                {
                    this.handler.sendEmptyMessage(3000);
                }
            }
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
            this.handler.sendEmptyMessage(3000);
        }
        // Thread.run only calls a Runnable target, and none was given, so this call has no effect.
        super.run();
    }

    /**
     * Encodes the query as UTF-8 form data, e.g. "S Note" becomes "S+Note", and asks for up to 20
     * results from index 1 with alt=jsonc. It returns null only if UTF-8 encoding throws.
     */
    private String buildSearchUrl()
    {
        String str = null;
        try
        {
            str = "https://gdata.youtube.com/feeds/api/videos?q=" + URLEncoder.encode(this.query, "UTF-8") + "&start-index=1&max-results=20&v=2&alt=jsonc";
            return str;
        }
        catch (UnsupportedEncodingException localUnsupportedEncodingException)
        {
            localUnsupportedEncodingException.printStackTrace();
        }
        return str;
    }

    /**
     * Returns the parsed body only for status 200 with content. Any other status gives null with
     * no message, and any exception sends 4000 and gives null.
     */
    private JSONObject fetchJson(String searchUrl)
    {
    	JSONObject  localJSONObject = null;
    	
        HttpParams localBasicHttpParams = new BasicHttpParams();
        localBasicHttpParams.setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
        // Both connecting and waiting for data time out after 10000 ms, so a stalled server ends
        // in the exception path.
        HttpConnectionParams.setConnectionTimeout(localBasicHttpParams, 10000);
        HttpConnectionParams.setSoTimeout(localBasicHttpParams, 10000);
        HttpClient localDefaultHttpClient = new DefaultHttpClient(localBasicHttpParams);
        HttpGet localHttpGet = new HttpGet(searchUrl);
        try
        {
            HttpResponse localHttpResponse = localDefaultHttpClient.execute(localHttpGet);
            if (localHttpResponse.getStatusLine().getStatusCode() == 200)
            {
                InputStream streams  = localHttpResponse.getEntity().getContent();
                if (streams != null)
                {
                    // Reads in 3096-byte chunks until read returns 0 or -1; e.g. a 7000-byte body
                    // takes reads of 3096, 3096 and 808 bytes. The whole body becomes a String
                    // with the platform default charset.
                    byte[] arrayOfByte = new byte[3096];
                    ByteArrayOutputStream localStringBuffer = new ByteArrayOutputStream();
                    try
                    {
                        int i;
                        do
                        {
                            i = streams.read(arrayOfByte, 0, 3096);
                            if (i <= 0)
                                break;
                            localStringBuffer.write(arrayOfByte, 0, i);
                        }
                        while (true);
                    }
                    finally
                    {
                        streams.close();
                    }
                    localJSONObject = new JSONObject(localStringBuffer.toString());
                }
            }
        }
        catch (Exception localException)
        {
            this.handler.sendEmptyMessage(4000);
            Logger.error(this, localException.toString() + " : " + localException.getMessage());
            localException.printStackTrace();
        }
        finally
        {
            localDefaultHttpClient.getConnectionManager().shutdown();
        }
        return localJSONObject;
    }

    /**
     * Returns how many items data.items held, or 0 on any JSONException. The count is set only
     * after the loop, so one malformed item makes the whole result 0 even though loaders for
     * earlier items were already started.
     */
    private int parseItems(JSONObject object)
    {
        int k = 0;
        try
        {
            JSONArray localJSONArray = object.getJSONObject("data").getJSONArray("items");
            if (localJSONArray != null)
            {
                int i = localJSONArray.length();

                for (int j = 0; j < i; ++j)
                {
                    YoutubeVideo localYoutubeVideo = new YoutubeVideo();
                    JSONObject localJSONObject = localJSONArray.getJSONObject(j);
                    // id, updated, title, description, uploader and thumbnail are required;
                    // getString throws when any is missing.
                    localYoutubeVideo.id = localJSONObject.getString("id");
                    localYoutubeVideo.updated = YoutubeVideo.parseDate(localJSONObject.getString("updated"));
                    localYoutubeVideo.title = localJSONObject.getString("title");
                    localYoutubeVideo.description = localJSONObject.getString("description");
                    try
                    {
                        // viewCount is optional and defaults to "0".
                        localYoutubeVideo.viewCount = localJSONObject.getString("viewCount");
                    }
                    catch (JSONException localJSONException2)
                    {
                        localYoutubeVideo.viewCount = "0";
                    }
                    // Example: an uploader "abc" is stored as "by abc".
                    localYoutubeVideo.uploader = ("by " + localJSONObject.getString("uploader"));
                    String thumbnailUrl = localJSONObject.getJSONObject("thumbnail").getString("hqDefault");

                    // Prefers the hqDefault thumbnail and falls back to sqDefault when it is
                    // empty; the daemon threads do not keep the process alive.
                    if ((thumbnailUrl != null) && (!thumbnailUrl.isEmpty()))
                    {
                    	ThumbnailLoader loader = new ThumbnailLoader(thumbnailUrl, localYoutubeVideo, this.handler);
                        Thread localThread = new Thread(loader);
                        localThread.setDaemon(true);
                        localThread.start();
                    }
                    else
                    {
                    	ThumbnailLoader loader = new ThumbnailLoader(localJSONObject.getJSONObject("thumbnail").getString("sqDefault"), localYoutubeVideo, this.handler);
                        Thread localThread = new Thread(loader);
                        localThread.setDaemon(true);
                        localThread.start();
                    }
                }
                k = localJSONArray.length();
            }
        }
        catch (JSONException localJSONException1)
        {
            localJSONException1.printStackTrace();
        }
        return k;
    }


}
