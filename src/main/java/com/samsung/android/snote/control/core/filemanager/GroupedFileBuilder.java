package com.samsung.android.snote.control.core.filemanager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public final class GroupedFileBuilder
{
    HashMap<String, ArrayList<FileItem>> groupMap = new LinkedHashMap<String, ArrayList<FileItem>>();

    ArrayList<FileGroup> groups;

    public GroupedFileBuilder()
    {
        this.groupMap.clear();
    }

    /**
     * 각 그룹에 그룹 명, 첫 항목의 날짜, 페이지 목록을 순서대로 할당한다.
     */
    public final void assignGroups()
    {
        // Keys are visited in the order the groups were first added, so each index keeps its group; groups
        // needs at least one entry per key and every list at least one item.
        int idx = 0;
        for (String key : this.groupMap.keySet())
        {
            ArrayList<FileItem> list = this.groupMap.get(key);

            FileGroup grp = this.groups.get(idx);
            grp.filePath = key;
            grp.date = list.get(0).date;
            grp.pages = list;
            this.groups.set(idx, grp);
            idx++;
        }
    }

    /**
     * 노트 목록을 입력받은 범위에 따라 그룹핑한다.
     * @param list 그룹핑을 할 노트 목록
     * @param ranges 범위
     */
    void groupByRange(ArrayList<FileItem> list, ArrayList<ArrayList<PageRange2>> ranges)
    {
        /* 문서 리스트 정렬 기준의 범위 분할에 따른 그룹 리스트 결정 */
        int groupingCnt = 0;

        int groupingIdx = 0;

        int size = list.size();
        for (int idx = 0; idx < size; idx++)
        {
            String groupName = "";
            FileItem item = list.get(idx);

            // At the start index of the current range list the name joins its first and last
            // labels, e.g. "A" and "C" give "A - C"; items elsewhere keep their own groupName.
            // Range lists must be non-empty and in ascending start order.
            if (ranges.size() > groupingIdx && Integer.valueOf(ranges.get(groupingIdx).get(groupingCnt).startIndex) == idx) /* 범위 설정에 따른 그룹 병합 명칭 설정 */
            {
                int childCnt = ranges.get(groupingIdx).size();
                if (childCnt > 1)
                {
                    groupName = ranges.get(groupingIdx).get(0).label + " - " + ranges.get(groupingIdx).get(childCnt - 1).label;
                } else
                {
                    groupName = ranges.get(groupingIdx).get(0).label;
                }
                // groupingCnt walks the entries of the current range list; after all childCnt
                // entries it moves to the next list.
                groupingCnt++;
                if (childCnt <= groupingCnt)
                {
                    groupingIdx++;
                    groupingCnt = 0;
                }
            } else
            {
                groupName = item.groupName;
            }

            final int id = item.id;
            final String filePath = item.filePath;
            final int pageIndex = item.pageIndex;
            final String title = item.title;
            final long date = item.date;
            final String thumbnailPath = item.thumbnailPath;
            final String colorIndex = item.colorIndex;
            final String pageLabel = item.pageLabel;

            // Items are copied with the computed group name, so the input list is left unchanged.
            if (this.groupMap.containsKey(groupName))
            {
                ArrayList<FileItem> fileList = this.groupMap.get(groupName);

                FileItem newItem = new FileItem();
                newItem.id = id;
                newItem.filePath = filePath;
                newItem.pageIndex = pageIndex;
                newItem.title = title;
                newItem.date = date;
                newItem.thumbnailPath = thumbnailPath;
                newItem.groupName = groupName;
                newItem.colorIndex = colorIndex;
                newItem.pageLabel = pageLabel;

                fileList.add(newItem);
                this.groupMap.put(groupName, fileList);
            } else
            {
                ArrayList<FileItem> fileList = new ArrayList<FileItem>();

                // Item을 그룹리스트에 추가
                FileItem newItem = new FileItem();
                newItem.id = id;
                newItem.filePath = filePath;
                newItem.pageIndex = pageIndex;
                newItem.title = title;
                newItem.date = date;
                newItem.thumbnailPath = thumbnailPath;
                newItem.groupName = groupName;
                newItem.colorIndex = colorIndex;
                newItem.pageLabel = pageLabel;

                fileList.add(newItem);
                this.groupMap.put(groupName, fileList);

                // group 정보를 groups에 추가
                final FileGroup group = new FileGroup();
                group.filePath = groupName;
                // A new group takes the date of its first item.
                group.date = date;

                this.groups.add(group);
            }
        }
    }
}
