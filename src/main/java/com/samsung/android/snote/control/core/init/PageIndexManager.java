/*
 * Keeps an index of pages that carry a title and a color, both stored as extra data strings on
 * each page, while the ordered list of indexed page ids is stored as a string array on the
 * document. rebuildIndex loads that id array, drops ids whose pages are gone, sorts the rest by
 * page position, and then fills titles and colors at the same positions. addItem pairs each entry
 * with an on-screen rect so that findItem and findPageTitle can hit-test a touch point. The lists
 * are static, so all instances share them and the latest rebuild replaces what earlier ones built;
 * each instance holds only its document. setPageIndexInfo, clearPageIndexInfo and removePageAt
 * edit page extra data and write the id array back.
 */
package com.samsung.android.snote.control.core.init;

import android.content.Context;
import android.graphics.Rect;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.SpenHelper;

import java.util.ArrayList;

public final class PageIndexManager {
    /**
     * Indexed page ids in ascending page position once sorted; titles and colors are kept at the
     * same positions.
     */
    public static ArrayList<String> pageIds = null;
    /**
     * Hit regions added by addItem and emptied by clearItems; it stays null until a rebuild runs
     * with a document.
     */
    private static ArrayList<TextRegion> pageItems = null;
    /**
     * Entry i belongs to pageIds entry i and is null when that page lacks a title or a color.
     */
    private static ArrayList<String> titles;
    private static ArrayList<String> colors;
    /*
    /* ex) color01 
    */
    public static final String[] colorNames = { "color01", "color02", "color03",
            "color04", "color05", "color06", "color07", "color08", "color09",
            "color10", "color11", "color12" };

    /**
     * Document whose extra data is read and written; when it is null, most methods return without
     * doing anything.
     */
    public SpenNoteDoc noteDoc = null;

    /**
     * Opens the document and builds the index; any failure is printed, which can leave noteDoc
     * null and the lists untouched.
     */
    public PageIndexManager(Context context, String fullPath, String password) {
        try {
            noteDoc = SpenHelper.createDoc(context, fullPath, null, true);
            rebuildIndex();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public PageIndexManager(SpenNoteDoc doc) {
        noteDoc = doc;
        rebuildIndex();
        // Clearing after the rebuild drops regions from an earlier layout, so hit tests only see
        // rects added for this document.
        clearItems();
    }

    /**
     * Returns the first region in list order that contains the point, or null when none does.
     */
    public static TextRegion findItem(int x, int y) {
        for (TextRegion item : pageItems) {
            if (item.containsPoint(x, y)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Same hit test as findItem, but it returns the matched region's label.
     */
    public static String findPageTitle(int x, int y) {
        for (TextRegion item : pageItems) {
            if (item.containsPoint(x, y)) {
                return item.label;
            }
        }
        return null;
    }

    public static void clearItems() {
        if (pageItems != null) {
            pageItems.clear();
        }
    }

    /**
     * pageIndex is a position in pageIds, not a page number. ArrayList.add(index, ...) throws when
     * index exceeds the current size, so regions must be added from 0 upward; for example, adding
     * at 2 into an empty list throws, and the catch then rebuilds the index.
     */
    public final void addItem(int pageIndex, Rect rect) {
        try {
            if (pageIndex < pageIds.size()) {
                // throws if colors is shorter than the other lists
                colors.get(pageIndex);
                pageItems.add(pageIndex,
                        new TextRegion(pageIds.get(pageIndex), titles.get(pageIndex), rect));
            }
        } catch (Exception e) {
            e.printStackTrace();
            rebuildIndex();
        }
    }

    /**
     * Creates any missing list, reloads the ids and then derives titles and colors from them, so
     * loadPageIds has to run before the loop below.
     */
    public final void rebuildIndex() {
        if (noteDoc != null) {
            if (pageItems == null) {
                pageItems = new ArrayList<TextRegion>();
            }

            if (pageIds == null) {
                pageIds = new ArrayList<String>();
            }

            if (titles == null) {
                titles = new ArrayList<String>();
            }

            if (colors == null) {
                colors = new ArrayList<String>();
            }

            loadPageIds();
            titles.clear();
            colors.clear();

            for (int i = 0, count = pageIds.size(); i < count; i++) {
                try {
                    // Titles and colors live on the page itself, so each id is first resolved to
                    // its current page position.
                    int pageIndex = noteDoc.getPageIndexById(pageIds.get(i));
                    String title = getPageTitle(pageIndex);
                    String colorName = getPageColor(pageIndex);
                    // A page missing its title or color gets null entries in titles and colors, so
                    // those lists still line up with pageIds by position.
                    if (title != null && colorName != null) {
                        titles.add(title);
                        colors.add(colorName);
                    } else {
                        titles.add(null);
                        colors.add(null);
                    }
                } catch (Exception e) {
                    // Any failure empties all three lists together, so they never stay out of
                    // step.
                    e.printStackTrace();
                    titles.clear();
                    colors.clear();
                    pageIds.clear();
                    break;
                }
            }
        }
    }

    /**
     * Stores the title and color on the page and returns false when there is no document, the
     * index is not below the page count, or either value is null. If the page already had both
     * keys, isRefresh is forced to false because its id is already listed; otherwise, when
     * isRefresh is true, the id is appended, re-sorted into page order and saved.
     */
    public final boolean setPageIndexInfo(int pageIndex, String title, String colorName,
            boolean isRefresh) {
        if (noteDoc == null || noteDoc.getPageCount() <= pageIndex) {
            return false;
        }

        if (title == null || colorName == null) {
            return false;
        }

        SpenPageDoc pageDoc = noteDoc.getPage(pageIndex);
        if (pageDoc.getExtraDataString("PAGE_INDEX_TITLE") != null
                && pageDoc.getExtraDataString("PAGE_INDEX_COLOR") != null) {
            pageDoc.removeExtraDataString("PAGE_INDEX_TITLE");
            pageDoc.removeExtraDataString("PAGE_INDEX_COLOR");
            isRefresh = false;
        }

        pageDoc.setExtraDataString("PAGE_INDEX_TITLE", title);
        pageDoc.setExtraDataString("PAGE_INDEX_COLOR", colorName);

        if (isRefresh) {
            pageIds.add(noteDoc.getPageIdByIndex(pageIndex));
            sortPageIds();
            savePageIds();
        }

        return true;
    }

    /**
     * Keeps only the stored ids that still resolve to a page index of 0 or more. A failed lookup
     * empties the list, but the loop goes on with the ids after it, and the survivors are then
     * sorted.
     */
    private void loadPageIds() {
        if (noteDoc != null) {
            String[] array = noteDoc.getExtraDataStringArray("PAGE_INDEX_PAGEID");
            pageIds.clear();
            if (array != null) {
                for (String id : array) {
                    try {
                        if (noteDoc.getPageIndexById(id) >= 0) {
                            pageIds.add(id);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        pageIds.clear();
                    }
                }
                sortPageIds();
            }
        }
    }

    /**
     * Insertion-sorts pageIds by page position. All positions are resolved first; if any lookup
     * throws, all three lists are emptied and the sort stops.
     */
    private void sortPageIds() {
        int[] array = new int[pageIds.size()];
        if (noteDoc == null) {
            return;
        }
        for (int j = 0, size = array.length; j < size; j++) {
            try {
                array[j] = noteDoc.getPageIndexById(pageIds.get(j));
            } catch (Exception e) {
                titles.clear();
                colors.clear();
                pageIds.clear();
                return;
            }
        }

        // Because the prefix before j is already sorted, the count of earlier smaller positions is
        // j's insertion point. Example: positions [5,2,8] with ids [a,b,c]; at j=1 the count is 0,
        // giving [2,5,8] and [b,a,c]; at j=2 the count is 2, so nothing moves.
        for (int j = 1, size = array.length; j < size; j++) {
            int smaller = 0;
            for (int k = 0; k < j; k++) {
                if (array[j] > array[k]) {
                    smaller++;
                }
            }
            String id = pageIds.get(j);
            int value = array[j];

            for (int l = j - 1; l >= smaller; l--) {
                array[l + 1] = array[l];
            }

            array[smaller] = value;
            pageIds.remove(j);
            pageIds.add(smaller, id);
        }
    }

    /**
     * Replaces the document's stored id array with the current pageIds in their present order.
     */
    public void savePageIds() {
        if (noteDoc != null) {
            String[] array = new String[pageIds.size()];
            noteDoc.removeExtraDataStringArray("PAGE_INDEX_PAGEID");
            for (int i = 0, count = pageIds.size(); i < count; i++) {
                array[i] = pageIds.get(i);
            }
            noteDoc.setExtraDataStringArray("PAGE_INDEX_PAGEID", array);
        }
    }

    /**
     * Returns null when there is no document, pageIndex is not below the page count, or the page
     * has no title.
     */
    public final String getPageTitle(int pageIndex) {
        if (noteDoc == null) {
            return null;
        }

        if (noteDoc.getPageCount() > pageIndex) {
            if (noteDoc.getPage(pageIndex).getExtraDataString("PAGE_INDEX_TITLE") != null) {
                return noteDoc.getPage(pageIndex).getExtraDataString("PAGE_INDEX_TITLE");
            }
        }

        return null;
    }

    public final String getPageColor(int pageIndex) {
        if (noteDoc == null) {
            return null;
        }

        if (noteDoc.getPageCount() > pageIndex) {
            if (noteDoc.getPage(pageIndex).getExtraDataString("PAGE_INDEX_COLOR") != null) {
                return noteDoc.getPage(pageIndex).getExtraDataString("PAGE_INDEX_COLOR");
            }
        }

        return null;
    }

    /**
     * Acts only when the page has both keys. With isRefresh set, its id is also removed from
     * pageIds by value and the list is saved.
     */
    public final void clearPageIndexInfo(SpenPageDoc pageDoc, boolean isRefresh) {
        if (pageDoc.getExtraDataString("PAGE_INDEX_TITLE") != null
                && pageDoc.getExtraDataString("PAGE_INDEX_COLOR") != null) {
            pageDoc.removeExtraDataString("PAGE_INDEX_TITLE");
            pageDoc.removeExtraDataString("PAGE_INDEX_COLOR");

            if (isRefresh) {
                pageIds.remove(pageDoc.getId());
                savePageIds();
            }
        }
    }

    /**
     * The id is looked up by pageIndex, so this must run while the page still sits at that index;
     * only the title key is checked before the id is dropped.
     */
    public final void removePageAt(int pageIndex) {
        if (noteDoc != null) {
            if (noteDoc.getPage(pageIndex).getExtraDataString("PAGE_INDEX_TITLE") != null) {
                pageIds.remove(noteDoc.getPageIdByIndex(pageIndex));
                savePageIds();
            }
        }
    }

    /**
     * Returns 0 before the first rebuild creates the list.
     */
    public static int getCount() {
        return pageIds != null ? pageIds.size() : 0;
    }

    public static int getColorCount() {
        return colorNames.length;
    }

    /**
     * id is a position in pageIds; out-of-range values give null instead of throwing.
     */
    public static String getPageIdAt(int id) {
        if (pageIds != null) {
            if (pageIds.size() > id && id >= 0) {
                return pageIds.get(id);
            }
        }
        return null;
    }

    public static String getColorNameAt(int i) {
        if (colors != null) {
            if (colors.size() > i && i >= 0) {
                return colors.get(i);
            }
        }
        return null;
    }

    public static String getTitleAt(int i) {
        if (titles != null) {
            if (titles.size() > i && i >= 0) {
                return titles.get(i);
            }
        }
        return null;
    }

    /**
     * Maps a colorNames entry to its color-bar drawable, so "color03" gives snote_colorbar_03. A
     * null, empty or unknown name gives the transparent color resource.
     */
    public static int getColorResource(String colorName) {
        int colorResID = R.color.color_transparent;
        if (colorName == null || colorName.isEmpty()) {
            return colorResID;
        }
        if (colorName.equals(colorNames[0])) {
            colorResID = R.drawable.snote_colorbar_01;
        } else if (colorName.equals(colorNames[1])) {
            colorResID = R.drawable.snote_colorbar_02;
        } else if (colorName.equals(colorNames[2])) {
            colorResID = R.drawable.snote_colorbar_03;
        } else if (colorName.equals(colorNames[3])) {
            colorResID = R.drawable.snote_colorbar_04;
        } else if (colorName.equals(colorNames[4])) {
            colorResID = R.drawable.snote_colorbar_05;
        } else if (colorName.equals(colorNames[5])) {
            colorResID = R.drawable.snote_colorbar_06;
        } else if (colorName.equals(colorNames[6])) {
            colorResID = R.drawable.snote_colorbar_07;
        } else if (colorName.equals(colorNames[7])) {
            colorResID = R.drawable.snote_colorbar_08;
        } else if (colorName.equals(colorNames[8])) {
            colorResID = R.drawable.snote_colorbar_09;
        } else if (colorName.equals(colorNames[9])) {
            colorResID = R.drawable.snote_colorbar_10;
        } else if (colorName.equals(colorNames[10])) {
            colorResID = R.drawable.snote_colorbar_11;
        } else if (colorName.equals(colorNames[11])) {
            colorResID = R.drawable.snote_colorbar_12;
        }
        return colorResID;
    }
}
