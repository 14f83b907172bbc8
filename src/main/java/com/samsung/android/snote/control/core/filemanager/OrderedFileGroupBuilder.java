/*
 * Groups pages by name in insertion order; assignGroups writes each name and its page list into
 * the group at the matching position.
 */
package com.samsung.android.snote.control.core.filemanager;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class OrderedFileGroupBuilder
{
    LinkedHashMap<String, ArrayList<FileItem>> groupMap = new LinkedHashMap<String, ArrayList<FileItem>>();

    ArrayList<FileGroup> groups;

    public OrderedFileGroupBuilder()
    {
        this.groupMap.clear();
    }

    /**
     * 각 그룹에 그룹 명과 페이지 목록을 순서대로 할당한다.
     */
    public final void assignGroups()
    {
        int idx = 0;
        // The n-th name goes into groups[n] with date reset to 0; for example, names A and B fill
        // groups 0 and 1. groups needs at least as many entries as names.
        for (String key : this.groupMap.keySet())
        {
            ArrayList<FileItem> list = this.groupMap.get(key);

            FileGroup grp = this.groups.get(idx);
            grp.filePath = key;
            grp.date = 0;
            grp.pages = list;

            this.groups.set(idx, grp);
            idx++;
        }
    }
}
