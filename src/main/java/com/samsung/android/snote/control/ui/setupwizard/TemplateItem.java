package com.samsung.android.snote.control.ui.setupwizard;

/**
 * One template entry; selected drives the selection mark drawn by the adapters.
 */
public final class TemplateItem {
    public String directory;
    public String fileName;
    public String name;
    public int type;
    public int resourceId;
    public String subtitle;
    public boolean selected = false;

    public TemplateItem(boolean isPortrait, int templateType, String title, String description, String directory, int resId, String path) {
        this.type = templateType;
        this.name = title;
        this.subtitle = description;
        this.resourceId = resId;
        // The directory and path arguments are ignored, so file name and directory stay null here.
        this.fileName = null;
        this.directory = null;
    }
}
