/*
 * Holds one template's display data and its selected flag, which the grid adapters read and the
 * selection and dismiss listeners clear.
 */
package com.samsung.android.snote.control.ui.setupwizard;

public final class TemplateItem {
    public String directory;
    public String fileName;
    public String name;
    public int type;
    public int resourceId;
    public String subtitle;
    /**
     * Starts false; the adapters draw a highlight only while it is true.
     */
    public boolean selected = false;

    public TemplateItem(boolean isPortrait, int templateType, String title, String description, String directory, int resId, String path) {
        this.type = templateType;
        this.name = title;
        this.subtitle = description;
        this.resourceId = resId;
        // The directory and path arguments locate a non-preloaded template on storage.
        this.fileName = path;
        this.directory = directory;
    }
}
