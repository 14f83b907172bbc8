/*
 * Renders a vector shape stored as an asset file into a Bitmap. getShapeBitmap reads the whole
 * asset as UTF-8 text and parses it with VmlPullParser. It configures a VGraphics with the stroke
 * width and colours, then draws the shape into the given bounds, either as a line bitmap or
 * through a PictureDrawable. Finally it mirrors the result when flipState asks for it. The latest
 * results are kept in the two static fields, which every caller shares.
 */
package com.samsung.android.snote.control.core.fileconverter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.PictureDrawable;

import com.cyvelio.vml.draw.VGraphics;
import com.cyvelio.vml.parser.pull.VmlPullParser;
import com.cyvelio.vml.util.VUtilBitmap;
import com.cyvelio.vml.vector.shape.metadata.VMetaDataInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.util.EncodingUtils;

public class HtmlToBitmapForConvert {

    /**
     * Latest unflipped rendering, written by every call that reaches rendering and shared across all
     * callers.
     */
    public static Bitmap mShapeBitmap;
    /**
     * Latest flipped copy, written only when flipState is non-zero and a bitmap exists.
     */
    public static Bitmap mirror;

    public static Bitmap getShapeBitmap(Context mContext, String filePath , float  nStrokeWeight , String strStrokeColor ,
            String strFillColor ,float left, float top, float right, float bottom, int flipState) {


        AssetManager mgr = mContext.getAssets();
        //asset file input stream open
        InputStream inputStream  = null;
        String mVmlCode = null;


        //asset to string
        try {
            inputStream = mgr.open(filePath);

            // available() is taken as the full asset size and read in a single call; an empty
            // asset, or a read that returns nothing, yields null.
            int length = inputStream.available();

            if (length <= 0) {
                inputStream.close();
                return null;
            }

            byte[]  buffer = new byte[length];

            int readLength = inputStream.read(buffer);
            if (readLength <= 0) {
                inputStream.close();
                return null;
            }
            inputStream.close();

            mVmlCode = EncodingUtils.getString(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            return null;
        }

        //parsing start
        VmlPullParser mVmlPullParser = new VmlPullParser();
        mVmlPullParser.setVmlData(mVmlCode);
        mVmlPullParser.parse();

        ArrayList <VMetaDataInfo> mMetaDataInfos = mVmlPullParser.getMetaDataInfos();

        //vml graphics
        VGraphics mVmlGraphics;
        mVmlGraphics = new VGraphics();
        mVmlGraphics.setMetaDataInfos(mMetaDataInfos);
        mVmlGraphics.setStrokeSize(nStrokeWeight);
        mVmlGraphics.setStrokeColor(strStrokeColor);
        mVmlGraphics.setFillColor(strFillColor);
        //line and arrow objects
        if (filePath.equals("preload/shape/panel_shape_icon_01_01_normal.html") || filePath.equals("preload/shape/panel_shape_icon_01_02_normal.html") ||
                filePath.equals("preload/shape/panel_shape_icon_01_03_normal.html")) {
            // Three specific assets are drawn as lines: the second gets an arrow at its end, the
            // third at both start and end, and the first none. All other assets are drawn as
            // filled shapes.
            mVmlGraphics.setIsLineObject(true);
            if (filePath.equals("preload/shape/panel_shape_icon_01_02_normal.html")) {
                mVmlGraphics.setIsArrowEd(true);
            } else if (filePath.equals("preload/shape/panel_shape_icon_01_03_normal.html")) {
                mVmlGraphics.setIsArrowSt(true);
                mVmlGraphics.setIsArrowEd(true);
            }
        } else {
            mVmlGraphics.setIsLineObject(false);
        }

        // Line shapes take the bounds truncated to int, so 10.7 becomes 10; other shapes keep the
        // float bounds in a RectF.
        if (mVmlGraphics.getIsLineObject()) {
            //bitmap make
            mShapeBitmap = mVmlGraphics.makeLineBitmap((int) left, (int) top, (int) right, (int) bottom);
        } else {
            //rect
            RectF rectCanvas = new RectF(left, top, right, bottom);
            mVmlGraphics.makePictureDrawable(rectCanvas);
            //picture drawable extraction
            PictureDrawable pictureDrawable = mVmlGraphics.getPictureDrawable();
            if (pictureDrawable != null) {
                mShapeBitmap = VUtilBitmap.toBitmap(pictureDrawable);
            } else {
                mShapeBitmap = null;
            }

        }
        //flip state is normal
        if (flipState == 0) {
            // A flipState of 0 returns the rendering unchanged, and so does a missing bitmap.
            return mShapeBitmap;
        } else if (mShapeBitmap == null) {
            return mShapeBitmap;
        } else {
            int w = mShapeBitmap.getWidth();
            int h = mShapeBitmap.getHeight();

            // 1 scales y by -1 (top to bottom), 2 scales x by -1 (left to right) and 3 does both;
            // any other value leaves the identity matrix, which yields an unflipped copy.
            Matrix m = new Matrix();
            switch (flipState) {
                //mirror top to bottom
                case 1:
                    m.preScale(1, -1);
                    break;
                    //mirror left to right
                case 2:
                    m.preScale(-1, 1);
                    break;
                    //mirror both ways
                case 3:
                    m.preScale(-1, -1);
                    break;
            }
            // The matrix is applied over the full width and height without filtering, giving a new
            // bitmap of the same size while mShapeBitmap keeps the original.
            mirror = Bitmap.createBitmap(mShapeBitmap, 0, 0, w, h, m, false);
            return mirror;
        }
    }


}
