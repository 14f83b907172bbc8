/*
 * Requests the background catalogue and turns its JSON reply into a list of BackgroundItem
 * records, stored as the request's tag. The portrait constructor sends thumbnail, preview and
 * document sizes. The landscape one sends only the thumbnail size, together with the orientation
 * flag passed to ContentRequest.
 */
package com.samsung.android.snote.control.core.background.download;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.samsung.android.snote.control.core.download.ContentRequest;
import com.samsung.android.snote.library.log.Logger;

public final class BackgroundListTask extends ContentRequest {

    public BackgroundListTask() {
        super("/snote/background/list?version=2"
                + "&thwidth=" + thumbnailWidth
                + "&thheight=" + thumbnailHeight
                + "&prwidth=" + portraitPreviewWidth
                + "&prheight=" + portraitPreviewHeight
                + "&width=" + portraitDocumentWidth
                + "&height=" + portraitDocumentHeight
                + "&contenttype=json");
    }

    public BackgroundListTask(final boolean isLandscape) {
        super("/snote/background/list?version=2"
                + "&thwidth=" + thumbnailWidth
                + "&thheight=" + thumbnailHeight, isLandscape);
    }

    @Override
    public final int getResultCode(final String result) {
        // The list is set as the tag even when parsing fails, so callers get an empty or partly
        // filled list rather than null. The result code is always 0.
        final ArrayList<BackgroundItem> list = new ArrayList<BackgroundItem>();
        try {
            JSONObject container = new JSONObject(result);
            JSONArray backgrounditem = BackgroundUtils.safeGetArray(container, "backgrounditem");
            if (backgrounditem != null) {
                int size = backgrounditem.length();
                for (int i = 0; i < size; i++) {
                    JSONObject json = backgrounditem.getJSONObject(i);
                    BackgroundItem item = new BackgroundItem();
                    // Missing string fields become empty strings and a missing filesize becomes 0,
                    // through the safeGet helpers.
                    item.itemId = BackgroundUtils.safeGetString(json, "id");
                    item.thumbnailUrl = BackgroundUtils.safeGetString(json, "thumbnailurl");
                    item.previewUrl = BackgroundUtils.safeGetString(json, "previewurl");
                    item.fileSize = BackgroundUtils.safeGetLong(json, "filesize");
                    item.special = BackgroundUtils.safeGetString(json, "special");
                    // Background titles
                    JSONArray titlelist = null;
                    JSONObject titlelistJsonObject = BackgroundUtils.safeGetObject(json, "titlelist");
                    if (titlelistJsonObject != null) {
                        titlelist = BackgroundUtils.safeGetArray(titlelistJsonObject, "title");
                    }
                    // Without a titlelist object or title array, the item gets one entry mapping
                    // en to "no title". An empty title array leaves titles empty instead.
                    if (titlelist == null) {
                        item.titles.put("en", "no title");
                    } else {
                        int size1 = titlelist.length();
                        for (int j = 0; j < size1; j++) {
                            JSONObject titleItem = titlelist.getJSONObject(j);
                            String lang = BackgroundUtils.safeGetString(titleItem, "lang");
                            String value = BackgroundUtils.safeGetString(titleItem, "value");
                            // A repeated lang replaces the earlier value, so the last title given
                            // for a language wins.
                            item.titles.put(lang, value);
                        }
                    }
                    list.add(item);
                }
            }
        } catch (JSONException e) {
            // A malformed element ends the loop here and logs the raw reply; items added before it
            // stay in the list.
            Logger.e("Background", "recv::" + result);
            e.printStackTrace();
        }
        setTag(list);
        return 0;
    }
}
