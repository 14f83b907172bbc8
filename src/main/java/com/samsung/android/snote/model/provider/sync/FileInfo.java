/*
 * Holds a file's name, path and size in final fields, plus a title and hidden flag that stay
 * mutable.
 */
package com.samsung.android.snote.model.provider.sync;

public final class FileInfo {
    final String path;
    final String name;
    final long size;
    boolean hidden;
    String title;
    /**
     * This form leaves title null and hidden false.
     */
    public FileInfo(final String name, final String path, final long size) {
        this.name = name;
        this.path = path;
        this.size = size;
    }
    public FileInfo(final String name, final String path, final String title, final long size, boolean hidden) {
        this.name = name;
        this.path = path;
        this.size = size;
        this.hidden = hidden;
        this.title = title;
    }
}
