/*
 * Builds the Universal Image Loader options and listeners used to show note thumbnails and covers
 * in views of a fixed size. The options' preprocessor fits each decoded bitmap to the view's
 * width-to-height shape, either by rotating it or by cropping it. The snb listener makes sure a
 * note thumbnail exists on disk before the loader reads it, extracting it with SnbUnzip when it is
 * missing. The cover listener does the same for covers through CoverInfo.makeCover.
 */
package com.samsung.android.snote.control.core.filemanager;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.samsung.android.snote.R;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.ui.filemanager.CoverInfo;

import java.io.File;

/**
 * Universal Image Loader Library
 * library를 이용해서 image를 load할 때 필요한 일을 한다.
 */
public class UniversalImageLoader {

    /**
     * The view size set in the constructor. The preprocessor reads these fields when it runs, not
     * when the options are built, so it sees the constructor's values.
     */
    private final int mImageViewWidth;
    private final int mImageViewHeight;

    private final DisplayImageOptions mDisOptions =  new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.bg_thumbnail_00)
            .showImageForEmptyUri(R.drawable.bg_thumbnail_00)
            .showImageOnFail(R.drawable.bg_thumbnail_00)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.NONE)
            .preProcessor(new BitmapProcessor() {
                @Override
                public Bitmap process(Bitmap bitmap) {
                    Bitmap returnBitmap = null;

                    if (bitmap == null) {
                        return null;
                    }

                    // A wide bitmap shown in a tall view is turned a quarter turn (270 degrees)
                    // rather than cropped.
                    if ( (bitmap.getWidth() > bitmap.getHeight()) && (mImageViewWidth < mImageViewHeight) ) {
                        // -> landscape, portrait mode
                        // row mode bitmap --> 270 rotation
                        Matrix matrix = new Matrix();
                        matrix.postRotate(270);
                        returnBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    } else {
                        // -> portrait, portrait mode
                        // -> landscape, landscape mode

                        int cropHeight = bitmap.getWidth() * mImageViewHeight / mImageViewWidth;

                        // If the view is relatively wider than the bitmap, the full height is kept
                        // and nothing is cut.
                        if (cropHeight > bitmap.getHeight()) {
                            cropHeight = bitmap.getHeight();
                        }

                        returnBitmap =  Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), cropHeight);
                    }

                    return returnBitmap;
                }
            })
                    .build();


    public UniversalImageLoader(int imageViewWidth, int imageViewHeight) {
        mImageViewWidth = imageViewWidth;
        mImageViewHeight = imageViewHeight;
    }

    /**
     * Universal Image Loader 에서 사용할 options 을 전달한다.
     */
    public DisplayImageOptions getDisOptions() {
        return mDisOptions;
    }

    public ImageLoader getImageLoaderInstance() {
        return ImageLoader.getInstance();
    }

    /**
     * snb file 을 unzip 하는 리스너를 전달한다.
     *
     * @return unzip 처리하는 리스너
     */
    public ImageLoadingListener getSnbUnzipListener() {
        return new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                com.samsung.android.snote.control.core.common.Log.d("ImageLoader", "onLoadingStarted");

                // Only URIs inside the thumbnail cache are handled. Others load as usual.
                if (imageUri.contains("/snb_thumbnails/")) {
                    String file_uri = imageUri.replace("file://", "");
                    String realFilePath = SnbUnzip.getSnbRealFilePath(file_uri);
                    File file = new File(file_uri);
                    if (file.exists()) {
                        com.samsung.android.snote.control.core.common.Log.d("ImageLoader", file_uri + " file exist");
                    } else {
                        com.samsung.android.snote.control.core.common.Log.d("ImageLoader", file_uri + " file not exist Real path : " + realFilePath);
                        // Extraction runs here, inside the loading-started callback, so the JPEG
                        // is written before the loader reads that path.
                        SnbUnzip.contentsDataUnZip(SNote.getInstance(), realFilePath);
                    }
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                com.samsung.android.snote.control.core.common.Log.d("ImageLoader", "onLoadingFailed");
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                com.samsung.android.snote.control.core.common.Log.d("ImageLoader", "onLoadingComplete");
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                com.samsung.android.snote.control.core.common.Log.d("ImageLoader", "onLoadingCancelled");
            }
        };
    }

    /**
     * cover 를 만들어주는 리스너를 전달한다.
     *
     * @return cover를 만들어주는 리스너
     */
    public ImageLoadingListener getMakeCoverListener() {
        return new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                com.samsung.android.snote.control.core.common.Log.d("ImageLoader", "onLoadingStarted");

                // The URI path is taken as the cover file's own location. If no file is there,
                // CoverInfo.makeCover is called with its absolute path before loading goes on.
                String strCoverPath = imageUri.replace("file://", "");

                File file = new File(strCoverPath);

                if (!file.exists()) {
                    CoverInfo.makeCover(file.getAbsolutePath());
                    com.samsung.android.snote.control.core.common.Log.e("ImageLoader", "make cover : " + file.getAbsolutePath());
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                com.samsung.android.snote.control.core.common.Log.d("ImageLoader", "onLoadingFailed");
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                com.samsung.android.snote.control.core.common.Log.d("ImageLoader", "onLoadingComplete");
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                com.samsung.android.snote.control.core.common.Log.d("ImageLoader", "onLoadingCancelled");
            }
        };
    }
}
