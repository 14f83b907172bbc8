/*
 * Requests the list of downloadable backgrounds and turns the JSON reply into BackgroundInfo
 * records. parseRecvData reads each entry of the "backgrounditem" array and passes the resulting
 * ArrayList to setParsedData, even when it is empty.
 */
package com.samsung.android.snote.control.core.download.http;

import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.download.http.base.BaseReq;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListBackgroundReq extends BaseReq {


    /**
     * One entry of the list. Missing string fields arrive as "" and a missing filesize as 0,
     * through DownloadUtil's getters. title_map is keyed by the server's lang codes, the form
     * DownloadUtil.getLocalizeTitle looks up.
     */
    public static class BackgroundInfo {
        public String bg_id = null;
        public String thumb_url = null; // thumbnail url
        public String preview_url = null; // preview image url

        public long filesize = 0;
        public String special = null;
        public HashMap<String, String> title_map = new HashMap<String, String>();
    }

    /**
     * Asks for thumbnail, preview and document sizes in one query. The bLand variant below asks
     * only for thumbnail sizes and passes the orientation to BaseReq.
     */
    public ListBackgroundReq() {
        super(
                "/snote/background/list?version=2&thwidth=" + TH_IMG_WIDTH + "&thheight=" + TH_IMG_HEIGHT + "&prwidth=" +
                        PRE_IMG_WIDTH + "&prheight=" + PRE_IMG_HEIGHT +
                        "&width=" + DOC_WIDTH + "&height=" + DOC_HEIGHT + "&contenttype=json");
    }

    public ListBackgroundReq(boolean bLand) {
        super("/snote/background/list?version=2&thwidth=" + TH_IMG_WIDTH + "&thheight=" + TH_IMG_HEIGHT, bLand);
    }

    @Override
    protected int parseRecvData(String strRecv) {

        ArrayList<BackgroundInfo> arrBg = new ArrayList<BackgroundInfo>();

        try {
            JSONObject objMain = new JSONObject(strRecv);

            JSONArray arrBgItem = DownloadUtil.getJSonArray(objMain, "backgrounditem");
            if (arrBgItem != null) {
                int count = arrBgItem.length();
                for (int i = 0; i < count; i++) {

                    JSONObject jsnObj = arrBgItem.getJSONObject(i);

                    BackgroundInfo item = new BackgroundInfo();

                    item.bg_id = DownloadUtil.getJsonStr(jsnObj, "id");
                    item.thumb_url = DownloadUtil.getJsonStr(jsnObj, "thumbnailurl");
                    item.preview_url = DownloadUtil.getJsonStr(jsnObj, "previewurl");
                    item.filesize = DownloadUtil.getJsonLong(jsnObj, "filesize");
                    item.special = DownloadUtil.getJsonStr(jsnObj, "special");

                    JSONObject titleObj = DownloadUtil.getJsonObject(jsnObj, "titlelist");
                    JSONArray arrTitle = null;
                    if (titleObj != null) {
                        arrTitle = DownloadUtil.getJSonArray(titleObj, "title");
                    }
                    // An item with no title list gets a single "en" entry, which getLocalizeTitle
                    // reaches through its "en" fallback in any locale.
                    if (arrTitle == null) {
                        item.title_map.put("en", "no title");
                    } else {

                        int tcount = arrTitle.length();
                        for (int j = 0; j < tcount; j++) {
                            JSONObject tObj = arrTitle.getJSONObject(j);
                            String lang = DownloadUtil.getJsonStr(tObj, "lang");
                            String value = DownloadUtil.getJsonStr(tObj, "value");
                            // A repeated lang keeps its last value, and a title without lang is
                            // stored under "".
                            item.title_map.put(lang, value);
                        }
                    }
                    arrBg.add(item);
                }
            }
        } catch (JSONException e) {
            // A malformed entry stops parsing, but items already added stay in arrBg and are still
            // passed on below. The raw reply is logged, and 0 is returned either way.
            Log.d("Background", "recv::" + strRecv);
            e.printStackTrace();
        }

        // set data
        this.setParsedData(arrBg);

        return 0;
    }

}
