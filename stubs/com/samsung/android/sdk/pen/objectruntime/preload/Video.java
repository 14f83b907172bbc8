/*
 * Stand-in for the pen SDK's preloaded video object runtime (a plug-in that ships with the maker's
 * pen package, which no registry serves). A video object without a file lets the user pick a video
 * from the gallery and takes the video's thumbnail and path; one with a file hands the file to the
 * video player. Either way the runtime then completes; a cancelled pick cancels it.
 */
package com.samsung.android.sdk.pen.objectruntime.preload;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.sdk.pen.plugin.interfaces.SpenObjectRuntimeInterface;

import java.io.File;

public class Video implements SpenObjectRuntimeInterface {
    private Activity mActivity;
    private UpdateListener mListener;

    @Override
    public void onLoad(Context context) {
        mActivity = (Activity) context;
    }

    @Override
    public void start(Object object, RectF rect, PointF pan, float zoomRatio, PointF frameStartPosition, ViewGroup parent) {
        SpenObjectImage video = (SpenObjectImage) object;
        String path = video.getExtraDataString("VideoPath");
        if (path != null) {
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(path)), "video/*"));
            mListener.onCompleted(video);
            return;
        }
        PickFragment pick = new PickFragment();
        pick.runtime = this;
        pick.video = video;
        mActivity.getFragmentManager().beginTransaction().add(pick, null).commit();
    }

    /** Takes the picked video's path and thumbnail into the object, keeping its width. */
    void onPicked(SpenObjectImage video, Uri uri) {
        String path = null;
        Bitmap thumbnail = null;
        if (uri != null) {
            Cursor cursor = mActivity.getContentResolver().query(uri,
                    new String[] {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(1);
                    thumbnail = MediaStore.Video.Thumbnails.getThumbnail(mActivity.getContentResolver(),
                            cursor.getLong(0), MediaStore.Video.Thumbnails.MINI_KIND, null);
                }
                cursor.close();
            }
        }
        if (path == null || thumbnail == null) {
            mListener.onCanceled(1, video);
            return;
        }
        RectF rect = new RectF(video.getRect());
        rect.bottom = rect.top + rect.width() * thumbnail.getHeight() / thumbnail.getWidth();
        video.setRect(rect, true);
        video.setImage(thumbnail);
        video.setExtraDataString("VideoPath", path);
        video.setRotatable(false);
        mListener.onObjectUpdated(rect, video);
        mListener.onCompleted(video);
    }

    /** Asks the gallery for a video once it is attached and hands the answer back. */
    public static class PickFragment extends Fragment {
        Video runtime;
        SpenObjectImage video;

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            if (runtime != null) {
                startActivityForResult(new Intent(Intent.ACTION_PICK).setType("video/*"), 0);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            getFragmentManager().beginTransaction().remove(this).commit();
            runtime.onPicked(video, resultCode == Activity.RESULT_OK && data != null ? data.getData() : null);
        }
    }

    @Override
    public boolean setListener(UpdateListener listener) {
        mListener = listener;
        return true;
    }

    @Override
    public void stop(boolean cancel) {
    }

    @Override
    public void setRect(RectF rect) {
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
    }

    @Override
    public int getNativeHandle() {
        return 0;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public void onUnload() {
    }

    @Override
    public String getPrivateKeyHint() {
        return null;
    }

    @Override
    public boolean unlock(String key) {
        return true;
    }

    @Override
    public void setProperty(Bundle property) {
    }

    @Override
    public void getProperty(Bundle property) {
    }
}
