package com.samsung.android.snote.control.core.download;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;

/**
 * Class to manage content requests/responses for downloads.
 */
public class ContentRequest
{
    protected ResponseListener listener = null;
    protected Object tag = null;
    /**
     * Equivalent to the URL for the requested content/resource.
     */
    String url = "";

    int timeout = 20000;
    protected boolean isDownload = false;
    public boolean landscape = false;

    /**
     * Protected constructor.
     */
    protected ContentRequest()
    {
        // Do nothing
    }

    /**
     * Public constructor for ContentRequest.
     */
    public ContentRequest(String serviceURL)
    {
        String url = DownloadUtils.getServerUrl();
        if (url == null)
        {
            this.url = "";
        }
        else
        {
            this.url = url + serviceURL;

            if (DownloadUtils.debugMode)
            {
                this.url += "&status=9";
            }
        }
    }

    /**
     * Document width for portrait.
     */
    public static final int portraitDocumentWidth = resolveInteger(R.integer.portrait_document_width);

    /**
     * Document height for portrait.
     */
    public static final int portraitDocumentHeight = resolveInteger(R.integer.portrait_document_height);

    /**
     * Document width for landscape.
     */
    public static final int landscapeDocumentWidth = resolveInteger(R.integer.landscape_document_width);

    /**
     * Document height for landscape.
     */
    public static final int landscapeDocumentHeight = resolveInteger(R.integer.landscape_document_height);

    /**
     * Thumbnail width.
     */
    public static final int thumbnailWidth = resolveInteger(R.integer.thumbnail_width);

    /**
     * Thumbnail height.
     */
    public static final int thumbnailHeight = resolveInteger(R.integer.thumbnail_height);

    /**
     * Preview width for portrait.
     */
    public static final int portraitPreviewWidth = resolveInteger(R.integer.portrait_preview_width);

    /**
     * Preview height for portrait.
     */
    public static final int portraitPreviewHeight = resolveInteger(R.integer.portrait_preview_height);

    /**
     * Preview width for landscape.
     */
    public static final int landscapePreviewWidth = resolveInteger(R.integer.landscape_preview_width);

    /**
     * Preview height for landscape.
     */
    public static final int landscapePreviewHeight = resolveInteger(R.integer.landscape_preview_height);

    /**
     * Helper to resolve integer values.
     * @param id Integer resource ID
     * @return Integer associated with id.
     */
    private static final int resolveInteger(int id)
    {
        return SNoteApp.getInstance().getResources().getInteger(id);
    }

    /**
     * Public constructor for ContentRequest.
     */
    public ContentRequest(String urlString, boolean landscape)
    {
        this.landscape = landscape;
        String serverUrl = DownloadUtils.getServerUrl();
        if (serverUrl == null)
        {
            this.url = "";
        }
        else
        {
            // format the URL
            if (this.landscape)
            {
                this.url = serverUrl + urlString + "&prwidth="
                        + landscapePreviewWidth + "&prheight="
                        + landscapePreviewHeight + "&width="
                        + landscapeDocumentWidth + "&height="
                        + landscapeDocumentHeight + "&" + "contenttype=json";
            }
            else
            {
                this.url = serverUrl + urlString + "&prwidth="
                        + portraitPreviewWidth + "&prheight="
                        + portraitPreviewHeight + "&width="
                        + portraitDocumentWidth + "&height="
                        + portraitDocumentHeight + "&" + "contenttype=json";
            }

            if (DownloadUtils.debugMode)
            {
                this.url += "&status=9";
            }
        }
    }

    /**
     * Sets the listener for this request.
     *
     * @param listener
     */
    public final void setListener(ResponseListener listener)
    {
        this.listener = listener;
    }

    /**
     * Returns the listener for this request.
     *
     * @return
     */
    public final ResponseListener getListener()
    {
        return listener;
    }

    /**
     * Handles the response text; subclasses override this.
     *
     * @param text Response text.
     * @return Result code for the response, always 0 here.
     */
    public int getResultCode(String text)
    {
        return 0;
    }

    /**
     * Sets a tag for this request.
     *
     * @param tag
     */
    public final void setTag(Object tag)
    {
        this.tag = tag;
    }

    /**
     * Returns the tag for this request.
     *
     * @return
     */
    public final Object getTag()
    {
        return tag;
    }

    /**
     * getter of being currently landscape
     */
    public final boolean isLandscape()
    {
        return landscape;
    }
}
