/*
 * Collects pages into place-name groups. groupMap maps each name to its page list, and groups
 * holds one FileGroup per name with that name's coordinates. The caller must assign groups before
 * calling addPage. assignPages then attaches each map list to the group of the same name.
 */
package com.samsung.android.snote.control.core.filemanager;

import java.util.ArrayList;
import java.util.HashMap;

public final class GeoTagGroupBuilder
{
    HashMap<String, ArrayList<FileItem>> groupMap = new HashMap<String, ArrayList<FileItem>>();

    /**
     * Set by the caller; this class appends groups to the list but never creates it.
     */
    ArrayList<FileGroup> groups;

    public GeoTagGroupBuilder()
    {
        this.groupMap.clear();
    }

    /**
     * Puts one page under the group of the given place name. The first page of a name creates
     * the group, with that page's latitude and longitude.
     */
    public final void addPage(String name, String filePath, int pageIndex, double latitude, double longitude,
            String colorIndex, String thumbnailPath)
    {
        final FileItem item = new FileItem();
        item.filePath = filePath;
        item.pageIndex = pageIndex;
        item.date = 0;
        item.title = "";
        item.colorIndex = colorIndex;
        item.thumbnailPath = thumbnailPath;

        // One list per name; for a name that is already present, put stores the same list again.
        ArrayList<FileItem> fileList = this.groupMap.get(name);
        if (fileList == null)
        {
            fileList = new ArrayList<FileItem>();
            final FileGroup group = new FileGroup();
            group.filePath = name;
            group.latitude = latitude;
            group.longitude = longitude;
            this.groups.add(group);
        }
        fileList.add(item);
        this.groupMap.put(name, fileList);
    }

    /**
     * 각 그룹 들에 페이지 정보를 할당해 준다
     */
    public final void assignPages()
    {
        // HashMap order does not matter here, because each list is matched to its group by name
        // through a linear scan. For example, the name A with pages p1 and p2 sets the A group's
        // pages to that list; a name with no group is skipped.
        for (String name: this.groupMap.keySet())
        {
            ArrayList<FileItem> list = this.groupMap.get(name);
            int size = this.groups.size();
            for (int i = 0; i < size; i++)
            {
                FileGroup grp = this.groups.get(i);
                if (name.compareTo(grp.filePath) == 0)
                {
                    grp.pages = list;
                    this.groups.set(i, grp);
                    break;
                }
            }
        }
    }
}
