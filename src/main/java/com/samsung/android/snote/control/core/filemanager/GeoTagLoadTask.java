/*
 * Background loader that groups every page by its geo tag name for a location view. If
 * geoTagUpdating is true, onPreExecute shows a cancellable progress dialog, and doInBackground
 * waits until the GeoTagUpdate preference clears. The background step reads all pages and keeps
 * one PageRecord per page with a geo tag. onPostExecute, on the UI thread, feeds those records
 * into a fresh GeoTagGroupBuilder on the loader, attaches the page lists and signals the handler.
 * Dismissing the dialog cancels the task.
 */
package com.samsung.android.snote.control.core.filemanager;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.resolver.PageDbManager;
import com.samsung.android.snote.control.core.resolver.ThumbDbManager;

import java.util.ArrayList;
import java.util.Map;

public final class GeoTagLoadTask extends AsyncTask<Object, Object, String>
{
    private final Context context;

    /**
     * Filled on the background thread and read in onPostExecute, which AsyncTask runs after
     * doInBackground has returned.
     */
    private ArrayList<PageRecord> pageRecords = new ArrayList<PageRecord>();

    private ProgressDialog progressDialog;

    /**
     * The caller's list; onPreExecute gives this same list to the builder, so new groups are
     * appended to it.
     */
    ArrayList<FileGroup> fileGroups;

    /**
     * Set before execute. When true, a progress dialog is shown, and the background step waits for
     * the GeoTagUpdate preference to turn false.
     */
    boolean geoTagUpdating;

    private Cursor cursor;

    private final Handler handler;

    final FileGroupLoader loader;

    /**
     * 다수의 문서에서 지오 태그를 읽어와서 그룹을 만들어 준다.
     * @param context Context
     * @param fileGroups FileGroup 목록
     */
    public GeoTagLoadTask(FileGroupLoader loader, Context context, ArrayList<FileGroup> fileGroups, Handler handler)
    {
        this.loader = loader;
        this.context = context;
        this.fileGroups = fileGroups;
        this.handler = handler;
    }

    @Override
    protected final void onPreExecute()
    {
        // Each run replaces the loader's builder, so its groupMap starts empty while groups starts
        // as whatever fileGroups already holds.
        this.loader.groupResult = new GeoTagGroupBuilder();
        this.loader.groupResult.groups = this.fileGroups;

        if (this.geoTagUpdating == true)
        {

            this.progressDialog = new ProgressDialog(this.context);
            this.progressDialog.setMessage(this.context.getResources().getString(R.string.string_loading_dot_dot_dot));
            this.progressDialog.setIndeterminate(true);
            this.progressDialog.setCancelable(true);
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.setOnDismissListener(new DismissCancelListener(this));

            this.progressDialog.show();
        }
        super.onPreExecute();
    }

    @Override
    protected final String doInBackground(Object... params)
    {
        return this.queryGeoTags();
    }

    private String queryGeoTags()
    {
        SharedPreferences prefs = this.context.getSharedPreferences("Viewbylocation", Context.MODE_PRIVATE);
        // Maps note paths to thumbnail ids; it is read once here and looked up for every page row.
        Map<String, String> map = ThumbDbManager.getAllThumbnailMap(this.context);

        // Polls every 100 ms. Cancellation returns before any page is read, and an interrupt is
        // only printed before polling continues.
        while (this.geoTagUpdating)
        {
            if (this.isCancelled()) {
                return null;
            }
            this.geoTagUpdating = prefs.getBoolean("GeoTagUpdate", false);

            try
            {
                Thread.sleep(100L);
            }
            catch (final InterruptedException e)
            {
                e.printStackTrace();
            }
        }

        // Column indexes are looked up on each row below, so the loop does not depend on column
        // order.
        this.cursor = PageDbManager.getAllPages(this.context);
        if (this.cursor != null)
        {
            if (this.cursor.moveToFirst())
            {
                do
                {
                    if (this.isCancelled()) {
                        // break leaves the loop, so the cursor is still closed below even after
                        // cancellation.
                        break;
                    } else
                    {
                        // 문서 경로 취득
                        final int indexFilePath = this.cursor.getColumnIndex("filepath");
                        final String filePath = this.cursor.getString(indexFilePath);

                        // 페이지 번호 취득
                        final int indexPageIndex = this.cursor.getColumnIndex("page_index");
                        final int pageIndex = this.cursor.getInt(indexPageIndex);

                        // GEO 태그 정보 취득
                        final int indexLat = this.cursor.getColumnIndex("latitude");
                        final double latitude = this.cursor.getDouble(indexLat);
                        final int indexLng = this.cursor.getColumnIndex("longitude");
                        final double longitude = this.cursor.getDouble(indexLng);

                        // 페이지의 요지색 정보 취득
                        final int indexColorIndex = this.cursor.getColumnIndex("index_color");
                        final String colorIndex = this.cursor.getString(indexColorIndex);

                        // 지오 태그 명 추출
                        final int indexGeoTag = this.cursor.getColumnIndex("geo_tag");
                        String geoTagName = this.cursor.getString(indexGeoTag);

                        // 썸네일 경로 생성
                        String thumbnailId = map.get(filePath);
                        final String thumbnailPath = ThumbDbManager.getThumbnailPath(thumbnailId, pageIndex);

                        int idxBar;
                        // '|' 바로 앞 문자 이전까지를 지오 태그 명으로 사용
                        if (geoTagName != null)
                        {
                            // For abcd|x the bar is at 4, idxBar is 3 and the name becomes abc.
                            // With the bar at 0, idxBar is -1 and the name becomes empty. With no
                            // bar, idxBar is -2 and the name is kept whole.
                            idxBar = geoTagName.indexOf('|') - 1;
                            if (idxBar >= -1)
                            {
                                geoTagName = geoTagName.substring(0, Math.max(idxBar, 0));
                            }
                        }

                        final PageRecord record = new PageRecord(this);
                        // Pages without a geo tag are dropped and appear in no group.
                        if (geoTagName != null)
                        {
                            record.geoTagName = geoTagName;
                            record.filePath = filePath;
                            record.pageIndex = pageIndex;
                            record.latitude = latitude;
                            record.longitude = longitude;
                            record.colorIndex = colorIndex;
                            record.thumbnailPath = thumbnailPath;

                            this.pageRecords.add(record);
                        }
                    }
                }
                while (this.cursor.moveToNext());
            }
            this.cursor.close();
        }
        // Always returns null; results travel to onPostExecute through pageRecords.
        return null;
    }

    @Override
    protected final void onPostExecute(String result)
    {
        try
        {
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
                this.progressDialog = null;
            }
        }
        catch (final Exception e)
        {
            e.printStackTrace();
        }

        // Grouping runs only when isCancelled() is false at this point.
        if (this.isCancelled() != true)
        {
            final GeoTagGroupBuilder builder = this.loader.groupResult;

            for (PageRecord record: this.pageRecords)
            {
                final FileItem item = new FileItem();
                if (builder.groupMap.containsKey(record.geoTagName)) // 이미 리스트에 같은 이름의 지오태그가 등록되어 있는 경우
                {
                    final ArrayList<FileItem> fileList = builder.groupMap.get(record.geoTagName);
                    item.filePath = record.filePath;
                    item.pageIndex = record.pageIndex;
                    item.date = 0;
                    item.title = "";
                    item.colorIndex = record.colorIndex;
                    item.thumbnailPath = record.thumbnailPath;

                    fileList.add(item);
                    builder.groupMap.put(record.geoTagName, fileList);
                } else // 리스트에 등록되지 않은 지오태그인 경우 새로운 그룹을 생성하고 데이터 추가
                {
                    final ArrayList<FileItem> fileList = new ArrayList<FileItem>();
                    item.filePath = record.filePath;
                    item.pageIndex = record.pageIndex;
                    item.date = 0;
                    item.title = "";
                    item.colorIndex = record.colorIndex;
                    item.thumbnailPath = record.thumbnailPath;

                    fileList.add(item);
                    builder.groupMap.put(record.geoTagName, fileList);

                    // A new group takes the coordinates of the first record that has its name.
                    final FileGroup group = new FileGroup();
                    group.filePath = record.geoTagName;
                    group.latitude = record.latitude;
                    group.longitude = record.longitude;
                    // builder.groups is fileGroups, so the caller's list grows here.
                    builder.groups.add(group);
                }
            }

            // Links each name's page list to its group; the handler is signalled only after that.
            this.loader.groupResult.assignPages();

            this.handler.sendEmptyMessage(2);
        }

        // The list is cleared and released only when it has entries.
        if (this.pageRecords != null && this.pageRecords.isEmpty() != true)
        {
            this.pageRecords.clear();
            this.pageRecords = null;
        }

        super.onPostExecute(result);
    }

    @Override
    protected final void onCancelled()
    {
        // AsyncTask calls this instead of onPostExecute after cancellation, so the dialog is
        // closed here and no groups are built.
        super.onCancelled();
        try
        {
            if (this.progressDialog != null && this.progressDialog.isShowing())
            {
                this.progressDialog.dismiss();
                this.progressDialog = null;
            }
        }
        catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
