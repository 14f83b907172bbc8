/*
 * Stand-in for the magazine stream SDK's content manager (a library of the maker's phones that no
 * registry serves). The phone's stream service is absent on this host, so the items sent are kept
 * in this process, per package and stream, where the calls below read, replace and delete them.
 */
package sstream.lib;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sstream.lib.objs.StoryItem;

public class SStreamContentManager {
    private static final Map<String, List<StoryItem>> sStreams = new HashMap<String, List<StoryItem>>();

    private static String key(String packageName, String streamId) {
        return packageName + "/" + streamId;
    }

    public static synchronized void sendStoryItem(Context context, StoryItem item) throws InvalidStoryItemException {
        if (item == null || item.getStreamId() == null || item.getPackageName() == null) {
            throw new InvalidStoryItemException("story item needs a stream and a package");
        }
        if (item.getTitle() == null && item.getImage() == null) {
            throw new InvalidStoryItemException("story item needs a title or an image");
        }
        String k = key(item.getPackageName(), item.getStreamId());
        List<StoryItem> items = sStreams.get(k);
        if (items == null) {
            items = new ArrayList<StoryItem>();
            sStreams.put(k, items);
        }
        items.add(item);
    }

    public static synchronized void deleteAllStoryItemsFromStream(Context context, String packageName, String streamId) {
        sStreams.remove(key(packageName, streamId));
    }

    public static synchronized List<StoryItem> getStoryItems(Context context, String packageName, String streamId) {
        List<StoryItem> items = sStreams.get(key(packageName, streamId));
        return items == null ? new ArrayList<StoryItem>() : new ArrayList<StoryItem>(items);
    }
}
