package com.samsung.android.snote.control.core.resolver.category;

/**
 * A category of notes: a folder, named by its parent path (ending in a separator) and its name.
 */
public final class CategoryItem {
    public String parentPath;
    public String name;

    public CategoryItem(String parentPath, String name) {
        this.parentPath = parentPath;
        this.name = name;
    }
}
