package com.samsung.android.snote.view.filemanager;

/**
 * Where an item of the category list stood on screen before a change: a cover by its note path,
 * a group header by its title; x and y are window coordinates.
 */
public final class ItemLocation {
    public int position;
    public int groupPosition;
    public int x;
    public int y;
    public String path;
    public String title;
}
