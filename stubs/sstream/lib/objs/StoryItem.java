/*
 * Stand-in for the magazine stream SDK's story item: one entry that an app shows in a stream.
 */
package sstream.lib.objs;

public class StoryItem {
    private final String mAppId;
    private final String mStreamId;
    private final String mPackageName;
    private final String mTitle;
    private final String mBody;
    private final String mLink;
    private final Author mAuthor;
    private final Image mImage;
    private final long mTime;
    private final int mPriority;
    private final String mExtra;

    public StoryItem(String appId, String streamId, String packageName, String title, String body, String link,
            Author author, Image image, long time, int priority, String extra) {
        mAppId = appId;
        mStreamId = streamId;
        mPackageName = packageName;
        mTitle = title;
        mBody = body;
        mLink = link;
        mAuthor = author;
        mImage = image;
        mTime = time;
        mPriority = priority;
        mExtra = extra;
    }

    public String getAppId() {
        return mAppId;
    }

    public String getStreamId() {
        return mStreamId;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getTitle() {
        return mTitle;
    }

    public Image getImage() {
        return mImage;
    }
}
