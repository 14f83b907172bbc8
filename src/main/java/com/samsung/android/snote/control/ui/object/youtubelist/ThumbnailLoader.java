/*
 * Downloads one video's thumbnail and, on success, attaches the bitmap to the video and sends it
 * to the handler as message 2000. Only a 200 response that decodes to a bitmap produces a message.
 * Other statuses, undecodable data and network errors send nothing, so that video never reaches
 * the handler. No timeouts are set, unlike the search request.
 */
package com.samsung.android.snote.control.ui.object.youtubelist;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

final class ThumbnailLoader implements Runnable {
	private final Handler handler;
	String url;
	private final YoutubeVideo video;

	public ThumbnailLoader(String paramString,
			YoutubeVideo paramYoutubeVideo, Handler paramHandler) {
		this.url = paramString;
		this.video = paramYoutubeVideo;
		this.handler = paramHandler;
	}

	public final void run()
	{
		HttpParams localBasicHttpParams = new BasicHttpParams();
		localBasicHttpParams.setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
		HttpClient localDefaultHttpClient = new DefaultHttpClient(localBasicHttpParams);
		HttpGet localHttpGet = new HttpGet(this.url);
		try
		{
			HttpResponse localHttpResponse = localDefaultHttpClient.execute(localHttpGet);
			if (localHttpResponse.getStatusLine().getStatusCode() == 200)
			{
				InputStream localBufferedInputStream = localHttpResponse.getEntity().getContent();
				Bitmap localBitmap = BitmapFactory.decodeStream(localBufferedInputStream);
				localBufferedInputStream.close();
				if (localBitmap != null)
				{
					// The bitmap is set before the message is sent, so the receiver sees the video
					// with its thumbnail.
					this.video.thumbnail = localBitmap;
					Message localMessage = Message.obtain();
					localMessage.what = 2000;
					localMessage.obj = this.video;
					this.handler.sendMessage(localMessage);
				}
			}
		}
		catch (ClientProtocolException localClientProtocolException)
		{
			localClientProtocolException.printStackTrace();
		}
		catch (IOException localIOException)
		{
			localIOException.printStackTrace();
		}
		finally
		{
			localDefaultHttpClient.getConnectionManager().shutdown();
		}
	}

}
