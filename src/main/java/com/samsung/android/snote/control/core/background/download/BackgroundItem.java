package com.samsung.android.snote.control.core.background.download;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Data model for background element.
 * 
 */
public final class BackgroundItem implements Serializable {

    /**
     * The id of background.
     */
    public String itemId = null;

    /**
     * The thumbnail url of background.
     */
    public String thumbnailUrl = null;

    /**
     * The preview url of background.
     */
    public String previewUrl = null;

    /**
     * The file size of background.
     */
    public long fileSize = 0;

    /**
     * The special flag of background.
     */
    public String special = null;

    /**
     * The title of background.
     */
    public HashMap<String, String> titles = new HashMap<String, String>();

}
