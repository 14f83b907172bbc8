/*
 * Runs one YouTube search off the main thread and reports each result to a Handler as it arrives.
 * run() builds the feed query from the search key with getUrl, downloads and parses the JSON reply
 * with getJson, then getYoutubeList turns each item into a YouTubeListData and starts one daemon
 * GetBitmapFromWeb thread per item. Each item is posted as MSG_SEARCH_RESULT only once its
 * thumbnail has decoded, so items reach the Handler in download-completion order, not feed order.
 * Empty or failed searches are posted as MSG_SEARCH_FAIL or MSG_SEARCH_TIMEOUT.
 */
package com.samsung.android.snote.control.ui.object.youtubelist;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.samsung.android.snote.control.core.common.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleYoutubeParser extends Thread {
	/**
	 * Receives every message this class and its thumbnail threads post; it is shared with all
	 * GetBitmapFromWeb instances.
	 */
	private final Handler mHandler;
	private final String mSearchKey;
	/**
	 * Used for both connect and socket-read timeouts in getJson, in milliseconds.
	 */
	private static final int TIME_OUT_DURATION = 10000;

	public GoogleYoutubeParser(final Handler handler, final String keyWord) {
		mHandler = handler;
		mSearchKey = keyWord;
	}

	@Override
	public void run() {
		int total = 0;
		try {
			// A null key posts nothing at all, so the receiver is never told the search ended.
			if (mSearchKey != null) {
				JSONObject json = getJson(getUrl(total));
				if (json != null) {
					// A return of 0 means either an empty item array or a JSON error before any
					// item's thumbnail thread was started.
					if (getYoutubeList(json) < 1) {
						mHandler.sendEmptyMessage(YoutubeListPresent.MSG_SEARCH_FAIL);
					}
				} else {
					// getJson returns null both for a non-200 status and after its own exception
					// path, which has already posted MSG_SEARCH_TIMEOUT, so in that case two
					// messages arrive.
					mHandler.sendEmptyMessage(YoutubeListPresent.MSG_SEARCH_FAIL);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// total is never changed from 0, so every exception reaching here posts
			// MSG_SEARCH_FAIL.
			if (total == 0)
				mHandler.sendEmptyMessage(YoutubeListPresent.MSG_SEARCH_FAIL);
		}
		super.run();
	}

	public String getUrl(int total) {
		String Url = null;
		try {
			// The key is URL-encoded as UTF-8, so spaces and symbols in the query stay in one
			// parameter; a single fixed page of at most 20 results is requested. The
			// "snote.youtube.server" setting points the search at another server.
			Url = System.getProperty("snote.youtube.server", "https://gdata.youtube.com") + "/feeds/api/videos?q=" + URLEncoder.encode(mSearchKey, "UTF-8") + "&start-index=1&max-results=20&v=2&alt=jsonc";
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return Url;
	}

	public JSONObject getJson(String Url) {
		JSONObject jsonObject = null;
		HttpParams param = new BasicHttpParams();
		HttpProtocolParams.setVersion(param, HttpVersion.HTTP_1_1);
		HttpConnectionParams.setConnectionTimeout(param, TIME_OUT_DURATION);
		HttpConnectionParams.setSoTimeout(param, TIME_OUT_DURATION);
		HttpClient client = new DefaultHttpClient(param);
		HttpGet httpGet = new HttpGet(Url);
		try {
			// Any exception, including a timeout, is caught below, posts MSG_SEARCH_TIMEOUT and
			// leaves the return value null.
			HttpResponse response = client.execute(httpGet);
			int responseStatus = response.getStatusLine().getStatusCode();
			if (responseStatus == HttpStatus.SC_OK) {
				InputStream inputStream = response.getEntity().getContent();
				if (inputStream != null) {
					final int BUFFER_SIZE = 3096;
					byte buffer[] = new byte[BUFFER_SIZE];
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					int nRead;
					// Reads 3096 bytes at a time until read returns -1 at end of stream.
					while ((nRead = inputStream.read(buffer, 0, buffer.length)) > 0) {
						out.write(buffer, 0, nRead);
					}
					inputStream.close();
					jsonObject = new JSONObject(out.toString());
				}
			}
		} catch (Exception e) {
			mHandler.sendEmptyMessage(YoutubeListPresent.MSG_SEARCH_TIMEOUT);
			Log.e(this, e.toString() + " : " + e.getMessage());
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}

		return jsonObject;
	}

	public int getYoutubeList(JSONObject json) {
		int listSize = 0;
		try {
			// Throws JSONException if data or items is missing, which leaves listSize at 0.
			JSONArray jsonArray = json.getJSONObject("data").getJSONArray("items");
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					YouTubeListData data = new YouTubeListData();
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					// Each getString throws if its key is absent, ending the whole loop; threads
					// already started for earlier items still run.
					data.setId(jsonObject.getString("id"));
					data.setUpdated(jsonObject.getString("updated"));
					data.setTitle(jsonObject.getString("title"));
					data.setDescription(jsonObject.getString("description"));
					try {
						String viewCountTemp = jsonObject.getString("viewCount");
						data.setViewCount(viewCountTemp);
					} catch (JSONException e) {
						// A missing viewCount is the only optional field and shows as 0.
						data.setViewCount("0");
					}
					data.setAuthor(jsonObject.getString("uploader"));

					String thumnailTemp = jsonObject.getJSONObject("thumbnail").getString("hqDefault");
					GetBitmapFromWeb Bitmap = null;
					// getString throws on a missing key, so this branch handles only an empty
					// hqDefault value and falls back to sqDefault.
					if (thumnailTemp == null || thumnailTemp.isEmpty()) {
						Bitmap = new GetBitmapFromWeb(jsonObject.getJSONObject("thumbnail").getString("sqDefault"), data, mHandler);
					} else {
						Bitmap = new GetBitmapFromWeb(thumnailTemp, data, mHandler);
					}
					Thread thumnailThread = new Thread(Bitmap);
					// Daemon so pending downloads never keep the process alive.
					thumnailThread.setDaemon(true);
					thumnailThread.start();
					listSize = i + 1;
				}
				// The count is the feed's item count, not the number of thumbnails that will
				// succeed; with 20 items this returns 20 even if some downloads later fail.
				listSize = jsonArray.length();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return listSize;
	}

	/**
	 * Downloads one thumbnail, stores it in its YouTubeListData, and only then hands the item to
	 * the Handler; an item whose image fails never reaches the list.
	 */
	class GetBitmapFromWeb implements Runnable {
		String mUrl;
		private final Handler mHandler;
		private final YouTubeListData data;

		public GetBitmapFromWeb(final String url, final YouTubeListData data, final Handler handler) {
			mUrl = url;
			this.data = data;
			mHandler = handler;
		}

		@Override
		public void run() {
			HttpParams param = new BasicHttpParams();
			HttpProtocolParams.setVersion(param, HttpVersion.HTTP_1_1);
			HttpClient client = new DefaultHttpClient(param);
			HttpGet httpGet = new HttpGet(mUrl);

			try {
				HttpResponse response = client.execute(httpGet);
				int responseStatus = response.getStatusLine().getStatusCode();
				// Non-200 replies and undecodable images are dropped silently, with no failure
				// message.
				if (responseStatus == HttpStatus.SC_OK) {
					Bitmap bm = null;
					InputStream inputStream = null;
					inputStream = response.getEntity().getContent();
					bm = BitmapFactory.decodeStream(inputStream);
					inputStream.close();
					if (bm != null) {
						data.setThumbnail(bm);
						Message msg = Message.obtain();
						msg.what = YoutubeListPresent.MSG_SEARCH_RESULT;
						msg.obj = data;
						mHandler.sendMessage(msg);
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				client.getConnectionManager().shutdown();
			}
		}
	}
}
