/*
 * Builds the grouped page lists in one of three modes: by tag, by time or by location. Each mode
 * reads page rows from content providers, attaches a thumbnail path from one map loaded up front,
 * and hands items to a builder that fills the caller's groups list. The time mode spreads date
 * work over a two-thread pool and loads note records on a second executor, then joins both before
 * it labels pages. Location loading can also run as a task through startLoading and reset, which
 * share the loadTask field.
 */
package com.samsung.android.snote.control.core.filemanager;

import android.content.Context;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Handler;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.resolver.PageDbManager;
import com.samsung.android.snote.control.core.resolver.TagDbManager;
import com.samsung.android.snote.control.core.resolver.ThumbDbManager;
import com.samsung.android.snote.control.core.resolver.model.NoteMeta;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public final class FileGroupLoader {
    /**
     * Holds the builder from the most recent location load; each call of buildLocationGroups
     * replaces it.
     */
    GeoTagGroupBuilder groupResult;
    public GeoTagLoadTask loadTask;
    /**
     * Read by DateInfoCallable on pool threads, so each pool thread formats with its own instance.
     */
    ThreadLocal<DateFormat> dateFormatHolder = new DateFormatHolder(this);
    final Context context;

    public FileGroupLoader(Context context2) {
        this.context = context2;
    }

    /**
     * The mode picks the builder, and any other mode leaves groups untouched. The thumbnail map is
     * loaded once, keyed by file path, and shared by every mode.
     */
    public final void loadGroupedFiles(ArrayList<FileGroup> groups, ViewByType mode) {
        Map<String, String> thumbMap = ThumbDbManager.getAllThumbnailMap(this.context);
        if (mode == ViewByType.VIEW_BY_TYPE_TAGS) {
            OrderedFileGroupBuilder tagGroup = new OrderedFileGroupBuilder();
            HashMap<String, String> colors = loadIndexColors();
            Cursor tagResult = TagDbManager.getTags(this.context);
            tagGroup.groups = groups;
            if (tagResult != null) {
                try {
                    if (tagResult.moveToFirst()) {
                        do {
                            int id = tagResult.getInt(tagResult.getColumnIndex("_id"));
                            String path = tagResult.getString(tagResult.getColumnIndex("filepath"));
                            // Rows whose file no longer exists on disk are skipped entirely, so
                            // they create neither a group nor an item.
                            if (new File(path).exists()) {
                                String tagName = tagResult.getString(tagResult.getColumnIndex("tag"));
                                int pageIndex = tagResult.getInt(tagResult.getColumnIndex("page_index"));
                                Long modifiedTime = Long.valueOf(tagResult.getLong(tagResult.getColumnIndex("modified_time")));
                                // The stored time is divided by 1,000,000 and then multiplied by
                                // 1000, which drops the sub-second part. For example,
                                // 5,123,456,789 becomes 5123 seconds and then 5,123,000 ms.
                                String dateLabel = android.text.format.DateFormat.getDateFormat(this.context).format(Long.valueOf((modifiedTime.longValue() / 1000000) * 1000));
                                // The key is the path followed directly by the page index,
                                // matching the key built in loadIndexColors; "/n/a" with page 3
                                // gives "/n/a3".
                                String indexColor = colors.get(path + String.valueOf(pageIndex));
                                String thumbPath = ThumbDbManager.getThumbnailPath(thumbMap.get(path), pageIndex);
                                // The first item for a tag creates its list and one FileGroup
                                // whose filePath is the tag name. Later items only append, so each
                                // tag gets exactly one group, in order of first appearance.
                                if (tagGroup.groupMap.containsKey(tagName)) {
                                    ArrayList arrayList = tagGroup.groupMap.get(tagName);
                                    FileItem item = new FileItem();
                                    item.id = id;
                                    item.filePath = path;
                                    item.pageIndex = pageIndex;
                                    item.modifiedTime = modifiedTime.longValue();
                                    item.dateLabel = dateLabel;
                                    item.thumbnailPath = thumbPath;
                                    item.label = tagName;
                                    item.note = null;
                                    item.indexColor = indexColor;
                                    arrayList.add(item);
                                    tagGroup.groupMap.put(tagName, arrayList);
                                } else {
                                    ArrayList arrayList2 = new ArrayList();
                                    FileItem page = new FileItem();
                                    page.id = id;
                                    page.filePath = path;
                                    page.pageIndex = pageIndex;
                                    page.modifiedTime = modifiedTime.longValue();
                                    page.dateLabel = dateLabel;
                                    page.thumbnailPath = thumbPath;
                                    page.label = tagName;
                                    page.note = null;
                                    page.indexColor = indexColor;
                                    arrayList2.add(page);
                                    tagGroup.groupMap.put(tagName, arrayList2);
                                    FileGroup group = new FileGroup();
                                    group.filePath = tagName;
                                    group.date = 0;
                                    tagGroup.groups.add(group);
                                }
                            }
                        } while (tagResult.moveToNext());
                    }
                } finally {
                    // Closing in finally keeps the cursor from staying open when reading a row
                    // throws.
                    tagResult.close();
                }
            }
            // Runs even when the tag cursor was null, in which case the group map is empty.
            tagGroup.assignGroups();
        } else if (mode == ViewByType.VIEW_BY_TYPE_TIME) {
            buildTimeGroups(groups, thumbMap);
        } else if (mode == ViewByType.VIEW_BY_TYPE_LOCATION) {
            buildLocationGroups(groups, thumbMap);
        }
    }

    /**
     * Returns a map from path plus page index to index color. Any exception is printed and the
     * rows read so far are still returned, so a failed query yields an empty map and items get
     * null colors.
     */
    private HashMap<String, String> loadIndexColors() {
        Cursor colorCursor = null;
        HashMap<String, String> colors = new HashMap<>();
        try {
            colorCursor = this.context.getContentResolver().query(Uri.parse("content://com.samsung.android.snoteprovider/pageInfo"), null, null, null, null);
            if (colorCursor != null) {
                colorCursor.moveToFirst();
                // The result of moveToFirst is not checked; the count test is what keeps an empty
                // cursor out of the loop.
                if (colorCursor.getCount() > 0) {
                    do {
                        colors.put(colorCursor.getString(colorCursor.getColumnIndexOrThrow("filepath")) + String.valueOf(colorCursor.getString(colorCursor.getColumnIndexOrThrow("page_index"))), colorCursor.getString(colorCursor.getColumnIndexOrThrow("index_color")));
                    } while (colorCursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (colorCursor != null) {
                colorCursor.close();
            }
        }
        return colors;
    }

    // Binary search for a note with the given path; returns its index or -1.
    private static int findIndexByPath(String filePath, ArrayList<NoteMeta> notes, int first, int last) {
        // Assumes notes is sorted by path in ascending order. mid starts at last / 2, which is the
        // true midpoint only when first is 0, as in the call from buildTimeGroups.
        if (last < first) {
            return -1;
        }
        int mid = last / 2;
        int result;
        // Example with paths a, b, c, d, e and target "d": mid 2 holds "c", which is lower, so
        // first becomes 3; mid becomes 3, "d" matches, and 3 is returned.
        for (result = notes.get(mid).path.compareTo(filePath); result != 0 && first <= last; result = notes.get(mid).path.compareTo(filePath)) {
            if (result > 0) {
                last = mid - 1;
            } else {
                first = mid + 1;
            }
            mid = (first + last) / 2;
        }
        if (result == 0) {
            return mid;
        }
        return -1;
    }

    private void buildLocationGroups(ArrayList<FileGroup> groups, Map<String, String> thumbMap) {
        Cursor pageCursor;
        StringBuilder sb = new StringBuilder();
        List<Address> list = null;
        // Each page costs one reverse-geocoding call that asks for at most one address.
        Geocoder geocoder = new Geocoder(this.context.getApplicationContext());
        this.groupResult = new GeoTagGroupBuilder();
        pageCursor = PageDbManager.getAllPages(this.context);
        this.groupResult.groups = groups;
        if (pageCursor != null) {
            if (pageCursor.moveToFirst()) {
                do {
                    String filepath = pageCursor.getString(pageCursor.getColumnIndex("filepath"));
                    int pageIndex = pageCursor.getInt(pageCursor.getColumnIndex("page_index"));
                    double latitude = pageCursor.getDouble(pageCursor.getColumnIndex("latitude"));
                    double longitude = pageCursor.getDouble(pageCursor.getColumnIndex("longitude"));
                    String indexColor = pageCursor.getString(pageCursor.getColumnIndex("index_color"));
                    if (list != null) {
                        list.clear();
                    }
                    try {
                        list = geocoder.getFromLocation(latitude, longitude, 1);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Inside a do-while, continue jumps to the moveToNext condition, so a page
                        // whose lookup fails is skipped and the cursor still advances.
                        continue;
                    }
                    // Pages with no address are dropped. The text passed to addPage is the first
                    // address line followed by one space.
                    if (list != null && !list.isEmpty()) {
                        sb.setLength(0);
                        sb.append(list.get(0).getAddressLine(0));
                        sb.append(" ");
                        String addressText = sb.toString();
                        String thumbnailPath = ThumbDbManager.getThumbnailPath(thumbMap.get(filepath), pageIndex);
                        this.groupResult.addPage(addressText, filepath, pageIndex, latitude, longitude, indexColor, thumbnailPath);
                    }
                } while (pageCursor.moveToNext());
            }
            pageCursor.close();
        }
        GeoTagGroupBuilder geoTagGroupBuilder = this.groupResult;
        // Runs even when no pages were added or the cursor was null.
        geoTagGroupBuilder.assignPages();
    }

    /** Stops a load that is still running, so a new one can start from scratch. */
    public final void reset() {
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
            // Clearing the field makes a second reset do nothing.
            this.loadTask = null;
        }
    }

    public final void startLoading(ArrayList<FileGroup> groups, Handler handler, boolean updating) {
        // Replaces loadTask without touching any earlier task; only reset cancels one.
        this.loadTask = new GeoTagLoadTask(this, this.context, groups, handler);
        this.loadTask.geoTagUpdating = updating;
        this.loadTask.execute(new Void[0]);
    }

    /**
     * Walks pages in cursor order and computes each page's date fields in parallel. It then gives
     * each page a bucket by its age in days: today, yesterday, a day label for 2 to 11 days,
     * 11-day windows further back in this or the previous month, month labels for older pages of
     * this or last year, and year labels for anything else.
     */
    private void buildTimeGroups(ArrayList<FileGroup> groups, Map<String, String> thumbMap) {
        GroupedFileBuilder timeGroup = new GroupedFileBuilder();
        ArrayList<FileItem> fileList = new ArrayList<>();
        ArrayList<ArrayList<PageRange2>> pageRanges = new ArrayList<>();
        ArrayList<PageRange2> currentRange = new ArrayList<>();
        timeGroup.groups = groups;
        // These are the default patterns. ko_KR and the three Chinese locales replace them with
        // patterns that carry localized day and year suffixes from resources, and then make the
        // two day patterns equal and the two month-related patterns equal.
        String origTDDayFormat = "d MMM";
        String origTDMonthFormat = "d MMM";
        String origTDYearFormat = "MMM y";
        String origFDDayFormat = "MMM y";
        String origFDYearFormat = "y";
        if (Locale.getDefault().toString().equals("ko_KR")) {
            origTDMonthFormat = "MMM d" + this.context.getResources().getString(R.string.string_day);
            origFDDayFormat = "y" + this.context.getResources().getString(R.string.string_year) + " MMM";
            origFDYearFormat = "y" + this.context.getResources().getString(R.string.string_year);
            origTDDayFormat = origTDMonthFormat;
            origTDYearFormat = origFDDayFormat;
        }
        if (Locale.getDefault().toString().equals("zh_CN") || Locale.getDefault().toString().equals("zh_HK") || Locale.getDefault().toString().equals("zh_TW")) {
            origTDMonthFormat = "MMM d" + this.context.getResources().getString(R.string.string_day);
            origFDDayFormat = "y" + this.context.getResources().getString(R.string.string_year) + " MMM";
            origFDYearFormat = "y" + this.context.getResources().getString(R.string.string_year);
            origTDYearFormat = origFDDayFormat;
            origTDDayFormat = origTDMonthFormat;
        }
        Cursor sortCursor = PageDbManager.queryPageInfoByModified(this.context);
        if (sortCursor != null) {
            ArrayList<FileMetadata> fileMetadataList = new ArrayList<>();
            // Two threads compute date info while a separate single thread loads note records at
            // the same time. Both are joined only after the cursor has been read to the end.
            ExecutorService threadExecutor = Executors.newFixedThreadPool(2);
            ArrayList<Future> futureItems = new ArrayList<>();
            ExecutorService exExecutor = Executors.newSingleThreadExecutor();
            Future notePaths = exExecutor.submit(new FileListCallable(this));
            int itemCount = 0;
            Date currentDateItem = null;
            if (sortCursor.moveToFirst()) {
                do {
                    FileMetadata fileItem = new FileMetadata();
                    fileItem.id = sortCursor.getInt(sortCursor.getColumnIndex("_id"));
                    fileItem.filePath = sortCursor.getString(sortCursor.getColumnIndex("filepath"));
                    // Skipped pages use up no index, so itemCount stays equal to the position in
                    // both fileMetadataList and futureItems.
                    if (new File(fileItem.filePath).exists()) {
                        fileItem.pageIndex = sortCursor.getInt(sortCursor.getColumnIndex("page_index"));
                        fileItem.modifiedTime = sortCursor.getLong(sortCursor.getColumnIndex("modified_time"));
                        fileItem.indexColor = sortCursor.getString(sortCursor.getColumnIndexOrThrow("index_color"));
                        // Dividing by 1000 gives milliseconds; for example, 1,700,000,000,000,000
                        // becomes 1,700,000,000,000.
                        long dateMillis = fileItem.modifiedTime / 1000;
                        fileItem.modifiedDate = new Date(dateMillis);
                        fileMetadataList.add(itemCount, fileItem);
                        // The index passed in lets each result be written back to the right
                        // metadata entry, whichever pool thread finishes first.
                        futureItems.add(itemCount, currentDateItem == fileItem.modifiedDate ? threadExecutor.submit(new DateInfoCallable(this, thumbMap, fileItem, dateMillis, itemCount, true)) : threadExecutor.submit(new DateInfoCallable(this, thumbMap, fileItem, dateMillis, itemCount, false)));
                        itemCount++;
                        currentDateItem = fileItem.modifiedDate;
                    }
                } while (sortCursor.moveToNext());
            }
            sortCursor.close();
            String str = "";
            // Futures are joined in submission order, and the carried-over str depends on that
            // order: a marker result takes the last real label seen before it.
            Iterator<Future> it = futureItems.iterator();
            while (it.hasNext()) {
                Future item = it.next();
                try {
                    Object[] dateInfo = (Object[]) item.get();
                    FileMetadata resultItem = fileMetadataList.get(((Integer) dateInfo[0]).intValue());
                    // This compares references, and it matches because both sides are the same
                    // string literal.
                    if (dateInfo[1] == "same page date") {
                        resultItem.dateLabel = str;
                    } else {
                        resultItem.dateLabel = (String) dateInfo[1];
                        str = resultItem.dateLabel;
                    }
                    resultItem.thumbnailPath = (String) dateInfo[2];
                    resultItem.createdCalendar = (Calendar) dateInfo[3];
                    resultItem.year = ((Integer) dateInfo[4]).intValue();
                    resultItem.month = ((Integer) dateInfo[5]).intValue();
                    resultItem.day = ((Integer) dateInfo[6]).intValue();
                    // The hour field receives slot 7, the number of days in the page's month,
                    // which the age calculation below relies on.
                    resultItem.hour = ((Integer) dateInfo[7]).intValue();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e2) {
                    e2.printStackTrace();
                } catch (Throwable th2) {
                    // On any other throwable the future is cancelled and the throwable is
                    // rethrown, which ends the join loop.
                    if (threadExecutor.isTerminated()) {
                        item.cancel(true);
                    } else {
                        item.cancel(false);
                    }
                    throw th2;
                }
                if (threadExecutor.isTerminated()) {
                    item.cancel(true);
                } else {
                    item.cancel(false);
                }
            }
            // The pool is shut down and given up to 60 seconds to finish. On timeout or
            // interruption it is forced down, and the thread's interrupt status is restored.
            threadExecutor.shutdown();
            try {
                if (!threadExecutor.awaitTermination(60, TimeUnit.SECONDS)) {
                    threadExecutor.shutdownNow();
                }
            } catch (InterruptedException e3) {
                threadExecutor.shutdownNow();
                Thread.currentThread().interrupt();
            }
            Locale currentLanguage = Locale.getDefault();
            // Day labels use formatD or formatD_SameDate, month labels use formatM or
            // formatM_SameDate, and year labels use formatY.
            SimpleDateFormat formatD = new SimpleDateFormat(origTDDayFormat, currentLanguage);
            SimpleDateFormat formatD_SameDate = new SimpleDateFormat(origTDMonthFormat, currentLanguage);
            SimpleDateFormat formatM = new SimpleDateFormat(origTDYearFormat, currentLanguage);
            SimpleDateFormat formatM_SameDate = new SimpleDateFormat(origFDDayFormat, currentLanguage);
            SimpleDateFormat formatY = new SimpleDateFormat(origFDYearFormat, currentLanguage);
            Calendar today = Calendar.getInstance();
            // Calendar fields 1, 2 and 5 are the year, the zero-based month and the day of month.
            int todayYear = today.get(1);
            int todayMonth = today.get(2);
            int todayDate = today.get(5);
            ArrayList<NoteMeta> noteList = new ArrayList<>();
            try {
                // If the note load fails, noteList stays empty, noteLastIndex becomes -1, and
                // findIndexByPath returns -1 at once, so every item's note stays null.
                noteList = (ArrayList) notePaths.get();
            } catch (InterruptedException e4) {
                e4.printStackTrace();
            } catch (ExecutionException e5) {
                e5.printStackTrace();
            } catch (Throwable th3) {
                if (exExecutor.isTerminated()) {
                    notePaths.cancel(true);
                } else {
                    notePaths.cancel(false);
                }
                throw th3;
            }
            if (exExecutor.isTerminated()) {
                notePaths.cancel(true);
            } else {
                notePaths.cancel(false);
            }
            int noteLastIndex = noteList.size() - 1;
            exExecutor.shutdown();
            try {
                if (!exExecutor.awaitTermination(60, TimeUnit.SECONDS)) {
                    exExecutor.shutdownNow();
                }
            } catch (InterruptedException e6) {
                exExecutor.shutdownNow();
                Thread.currentThread().interrupt();
            }
            int i = 0;
            int startDate = 0;
            int count = 0;
            // startDateAllOut and endDateAllOut bound the current 11-day window for older pages.
            // The first page aged 2 to 11 days widens it to 11..22.
            int startDateAllOut = 11;
            int endDateAllOut = 11;
            int indexGroup = 0;
            boolean isSameGroup = false;
            String dateResult = "";
            int prevDate = -1;
            int prevMonth = -1;
            int prevYear = -1;
            Iterator<FileMetadata> it2 = fileMetadataList.iterator();
            while (it2.hasNext()) {
                FileMetadata metadata = it2.next();
                // Resetting the calendar from modifiedTime lets the fallback difference below use
                // the page's exact time.
                metadata.createdCalendar.setTimeInMillis(metadata.modifiedTime / 1000);
                // A zero month (January) becomes 12. Then todayMonth - 1 is 11, the zero-based
                // December, and todayMonth % 12 still gives 0 for the same-month test.
                if (todayMonth == 0) {
                    todayMonth = 12;
                }
                // Days between today and the page's modification date
                if (todayMonth % 12 == metadata.month && todayYear == metadata.year) {
                    i = todayDate - metadata.day;
                } else if (todayYear == metadata.year && todayMonth - 1 == metadata.month) {
                    // The previous month's length bridges the month change. A page from the 28th
                    // of a 31-day month, seen on the 2nd of the next month, gives 31 + 2 - 28 = 5
                    // days.
                    i = (metadata.hour + todayDate) - metadata.day;
                } else {
                    // Otherwise the whole seconds between the two times are cut down to whole
                    // days. The seconds are held in an int, which spans about 68 years.
                    int diffInSeconds = (int) ((today.getTimeInMillis() - metadata.createdCalendar.getTimeInMillis()) / 1000);
                    i = diffInSeconds / 86400;
                }
                // From here on, i no longer holds the day difference: each branch sets it to the
                // running count for the next page.
                if (i == 0) {
                    dateResult = "0";
                    i = count + 1;
                } else if (i == 1) {
                    dateResult = "1";
                    i = count + 1;
                } else if (i > 0 && i <= 11) {
                    // Where the year and day digits appear in the locale's short label decides the
                    // day pattern. For "05/03/2024" the year is at index 6 and the day "5" is at
                    // index 1, so formatD_SameDate is used.
                    int sameYearIndex = metadata.dateLabel.indexOf(String.valueOf(metadata.year));
                    int sameDayIndex = metadata.dateLabel.indexOf(String.valueOf(metadata.day));
                    // The label is recomputed only when the date changes; otherwise dateResult
                    // keeps the previous page's label, so pages of one day share it.
                    if (prevDate != metadata.day || prevMonth != metadata.month || prevYear != metadata.year) {
                        if (sameYearIndex < 3 || sameDayIndex > 2) {
                            dateResult = formatD.format(metadata.modifiedDate);
                        } else {
                            dateResult = formatD_SameDate.format(metadata.modifiedDate);
                        }
                    }
                    if (startDateAllOut == endDateAllOut) {
                        endDateAllOut += 11;
                    }
                    i = count + 1;
                } else if ((i > startDateAllOut && metadata.month == todayMonth % 12 && todayYear == metadata.year) || (i > startDateAllOut && metadata.month == todayMonth - 1 && todayYear == metadata.year)) {
                    // A page from before the 10th stays with the open range when that range's
                    // first entry has pageNumber below 19, meaning a day before the 18th.
                    if (currentRange.size() > 0 && metadata.day < 10 && currentRange.get(0).pageNumber < 19) {
                        isSameGroup = true;
                    }
                    // Once the age reaches the window's end, the open range is closed into
                    // pageRanges unless isSameGroup is set. The window then slides in steps of 11
                    // until it contains i; for example, 11..22 with i = 30 becomes 22..33.
                    if (i >= endDateAllOut) {
                        if (currentRange.size() > 0 && !isSameGroup) {
                            pageRanges.add(indexGroup, currentRange);
                            currentRange = new ArrayList<>();
                            indexGroup++;
                            startDate = 0;
                        }
                        do {
                            startDateAllOut = endDateAllOut;
                            endDateAllOut = startDateAllOut + 11;
                        } while (i >= endDateAllOut);
                    }
                    if (i < startDateAllOut || i >= endDateAllOut) {
                        dateResult = null;
                    } else {
                        PageRange2 pageRange = new PageRange2();
                        int rangeYearIndex = metadata.dateLabel.indexOf(String.valueOf(metadata.year));
                        int rangeDayIndex = metadata.dateLabel.indexOf(String.valueOf(metadata.day));
                        if (prevDate != metadata.day || prevMonth != metadata.month || prevYear != metadata.year) {
                            if (rangeYearIndex < 3 || rangeDayIndex > 2) {
                                dateResult = formatD.format(metadata.modifiedDate);
                            } else {
                                dateResult = formatD_SameDate.format(metadata.modifiedDate);
                            }
                        }
                        pageRange.startIndex = count;
                        pageRange.label = dateResult;
                        // pageNumber stores the day plus one, pageCount stores the zero-based
                        // month, and startIndex is the running count at this page.
                        pageRange.pageNumber = metadata.day + 1;
                        pageRange.pageCount = metadata.month;
                        currentRange.add(startDate, pageRange);
                        startDate++;
                    }
                    i = count + 1;
                } else if ((metadata.year == todayYear && metadata.month < todayMonth - 1) || metadata.year == todayYear - 1) {
                    int monthYearIndex = metadata.dateLabel.indexOf(String.valueOf(metadata.year));
                    if (prevMonth != metadata.month || prevYear != metadata.year) {
                        if (monthYearIndex < 3) {
                            dateResult = formatM.format(metadata.modifiedDate);
                        } else {
                            dateResult = formatM_SameDate.format(metadata.modifiedDate);
                        }
                    }
                    i = count;
                } else {
                    // Anything older gets a year label, recomputed only when the year changes.
                    if (prevYear != metadata.year) {
                        dateResult = formatY.format(metadata.modifiedDate);
                    }
                    i = count + 1;
                }
                // A null label drops the page. Otherwise a FileItem copies the metadata and takes
                // dateResult as its label.
                if (dateResult != null) {
                    FileItem fileItem = new FileItem();
                    fileItem.id = metadata.id;
                    fileItem.modifiedTime = metadata.modifiedTime;
                    fileItem.thumbnailPath = metadata.thumbnailPath;
                    fileItem.dateLabel = metadata.dateLabel;
                    fileItem.pageIndex = metadata.pageIndex;
                    fileItem.indexColor = metadata.indexColor;
                    fileItem.label = dateResult;
                    fileItem.filePath = metadata.filePath;
                    int index = findIndexByPath(metadata.filePath, noteList, 0, noteLastIndex);
                    if (index >= 0) {
                        fileItem.note = noteList.get(index).note;
                    }
                    fileList.add(fileItem);
                }
                // The previous date drives the change checks above. Resetting isSameGroup means it
                // applies only to the page that set it.
                prevDate = metadata.day;
                prevMonth = metadata.month;
                prevYear = metadata.year;
                count = i;
                isSameGroup = false;
            }
            // Flushes the range that was still open when the loop ended.
            if (currentRange.size() > 0) {
                pageRanges.add(indexGroup, currentRange);
            }
        }
        // Runs even when the sort cursor was null, in which case both lists are empty.
        timeGroup.groupByRange(fileList, pageRanges);
        timeGroup.assignGroups();
    }
}
