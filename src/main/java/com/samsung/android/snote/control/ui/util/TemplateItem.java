package com.samsung.android.snote.control.ui.util;

/**
 * One template of the picker: dir + name is the template file, as stored for the default
 * template; path + fileName is its thumbnail image, and resourceId the built-in thumbnail of a
 * preload item. type is 0 preload, 1 downloaded, 2 user, 3 plugin.
 */
final class TemplateItem {
    final int type;
    final String name;
    final String dir;
    final String fileName;
    final int resourceId;
    final String path;

    TemplateItem(int type, String name, String dir, String fileName, int resourceId, String path) {
        this.type = type;
        this.name = name;
        this.dir = dir;
        this.fileName = fileName;
        this.resourceId = resourceId;
        this.path = path;
    }
}
