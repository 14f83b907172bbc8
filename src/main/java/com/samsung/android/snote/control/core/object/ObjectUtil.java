/*
 * Helpers for placing, sizing and drawing note objects (images, clip art, charts, preset shapes,
 * text boxes, video thumbnails) on the current page, plus unit conversion, file and asset I/O,
 * stored resize settings and device-state queries. Most geometry helpers build a fresh Note to
 * read the shared canvas state (pan, zoom, frame start, page size), and fall back to the display
 * size when that state reads zero. Default placement always goes through getCalculatedRect; the
 * getDefaultRect and getRectBasedOnPosition overloads differ only in quotient, anchor point and
 * anchor mode. Image import runs in three stages: a subsampled decode, a fit to two thirds of the
 * display, then the stored resize percentage. Shape rendering parses VML read from assets into a
 * bitmap that is set on the SpenObjectImage. Every method is static and the constructor is
 * private.
 */
package com.samsung.android.snote.control.core.object;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.enterprise.EnterpriseDeviceManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.graphics.drawable.StateListDrawable;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.SystemProperties;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.samsung.android.sdk.multiwindow.SMultiWindowActivity;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.pen.SpenPen;
import com.samsung.android.sdk.pen.pen.SpenPenManager;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.ImageUtils;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.note.Note;
import com.samsung.android.snote.control.core.note.canvas.CanvasHelper;
import com.samsung.android.snote.control.core.object.ObjectConfigSpec.ObjectType;
import com.samsung.android.snote.control.core.object.chartbuilder.CacheBitmapRunnable;
import com.samsung.android.snote.control.core.object.chartbuilder.ChartDbManager;
import com.samsung.android.snote.control.ui.note.NoteActivity;
import com.cyvelio.vml.draw.VGraphics;
import com.cyvelio.vml.parser.pull.VmlPullParser;
import com.cyvelio.vml.util.VUtilBitmap;
import com.cyvelio.vml.vector.shape.metadata.VMetaDataInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.util.EncodingUtils;

public class ObjectUtil {
    private static final String TAG = "ObjectUtil";
    private ObjectUtil() { }
    /**
     * Keys and flag values for map data requests; the capture and text values are separate bits, 1
     * and 2.
     */
    public static final String MAP_DATA_GET_KEY = "map-data-get-type";
    public static final String MAP_ADDRESS_GET_KEY = "map-address";
    public static final int MAP_DATA_GET_NONE = 0x00;
    public static final int MAP_DATA_GET_CAPTURE = 0x01;
    public static final int MAP_DATA_GET_TEXT = 0x02;
    private static final String PACKAGE_NAME_SNOTE = "com.samsung.android.snote";
    /**
     * Side length in pixels of one palette cell. The palette grid is 8 cells wide and 2 high,
     * which is why PALETTE16_FRAME_X is 8 × 70 = 560 and PALETTE16_FRAME_Y is 2 × 70 = 140.
     */
    private static final int FRAME_SIZE = 70;
	/**
	 * Clip-art size passed to getCalculatedRect with isSmall set, so an oversized default box is
	 * shrunk back to 508 × 510 times the zoom ratio.
	 */
	private static final int CLIPART_WIDTH = 508;
    private static final int CLIPART_HEIGHT = 510;
	/**
	 * Fill colors for the first 15 palette cells, in drawing order: entries 0 to 7 fill the top
	 * row and entries 8 to 14 the bottom row. The sixteenth cell takes the gradient built from
	 * COLORS instead.
	 */
	private static final int[] SHAPE_COLOR = {0xFFFFFFFF,0xFFFDFF2B,0xFFFF845E,0xFFFC3B5A,
		0xFFFF48C7,0xFFCB86FE,0xFF38A8FC,0xFF3567FF,0xFF12CE78,0xFF00952E,0xFF02672B,0xFFA6A6A6,0xFF737373,
		0xFF313131,0xFF131313};
    /**
     * Gradient colors for the last palette cell, paired one-to-one with COLOR_POS. Both arrays
     * have seven entries, and LinearGradient needs them to stay the same length.
     */
    private static final int[] COLORS = {0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF,
                                         0xFF0000FF, 0xFFFF00FF, 0xFFFF0000};
    /**
     * Stops spaced about 0.17 apart from 0 to 1 across the 70-pixel cell, so stop k sits roughly
     * 0.17 × k × 70 ≈ 12k pixels from the cell's left edge.
     */
    private static final float[] COLOR_POS = {0.0f, 0.17f, 0.34f, 0.51f, 0.68f, 0.85f, 1.0f};

    private static final int PALETTE16_FRAME_X = 560;
    private static final int PALETTE16_FRAME_Y = 140;
    public static final int MULTI_INSERT_MAX = 10;
    /**
     * Base spacing between objects inserted together. getZoomedGap scales it by zoom, so at zoom
     * 1.5 it becomes 75 pixels.
     */
    private static final float MULTI_INSERT_GAP = 50.0f;
    /**
     * Longest side a decoded image may keep in getResizedImageFromFilePath. An image with either
     * side at or above 720 is scaled so that its longer side becomes exactly 720.
     */
    private static final int MAX_IMAGESIZE = 720;

    /**
     * The margin and rectangle constants below are in dp and get multiplied by display density.
     * The font size and line spacing constants are in points and get multiplied by getPtConstant.
     */
    public static final int EXTERNAL_TOP_MARGIN = -5;

    /**
     * The BOTTOM and TOP constants are absolute y coordinates, not heights. For example, the
     * portrait phone rectangle spans from y 49 dp down to y 75 dp.
     */
    public static final int PORTRAIT_EXTERNAL_TEXT_BOTTOM = 75;
    public static final int EXTERNAL_PORTRAIT_LINESPACING = 32;

    public static final int LANDSCAPE_EXTERNAL_TEXT_BOTTOM = 60;
    public static final int EXTERNAL_LANDSCAPE_LINESPACING = 24;

    public static final int EXTERNAL_TABLET_TOP_MARGIN = -18;
    public static final int EXTERNAL_TABLET_FONT_SIZE = 11;

    public static final int TABLET_LANDSCAPE_EXTERNAL_TEXT_BOTTOM = 114;
    public static final int EXTERNAL_TABLET_LANDSCPAPE_LINESPACING = 23;

    public static final int TABLET_PORTRAIT_EXTERNAL_TEXT_BOTTOM = 114;
    public static final int EXTERNAL_TABLET_PORTRAIT_LINESPACING = 28;

    public static final int EXTERNAL_FONT_SIZE = 18;

    public static final int EXTERNAL_TEXT_BOTTOM_MARGIN = 50;

    public static final int PORTRAIT_EXTERNAL_TEXT_LEFT = 10;
    public static final int PORTRAIT_EXTERNAL_TEXT_RIGHT = 352;

    public static final int LANDSCAPE_EXTERNAL_TEXT_LEFT = 10;
    public static final int LANDSCAPE_EXTERNAL_TEXT_RIGHT = 630;

    public static final int TABLET_LANDSCAPE_EXTERNAL_TEXT_LEFT = 12;
    public static final int TABLET_LANDSCAPE_EXTERNAL_TEXT_TOP = 74;
    public static final int TABLET_LANDSCAPE_EXTERNAL_TEXT_RIGHT = 1268;

    public static final int LANDSCAPE_EXTERNAL_TEXT_TOP = 49;

    public static final int TABLET_PORTRAIT_EXTERNAL_TEXT_LEFT = 12;
    public static final int TABLET_PORTRAIT_EXTERNAL_TEXT_RIGHT = 788;

    public static final int PORTRAIT_EXTERNAL_TEXT_TOP = 49;
    public static final int TABLET_PORTRAIT_EXTERNAL_TEXT_TOP = 74;

    private static final String FILE_SCHEME = "file";
    
    public static final int VIDEO_SCREEN_SIZE_DEVISION_VALUE = 3;
    
    /**
     * Divisors applied to the shorter page side in getCalculatedRect to get the box's half-size. A
     * divisor of 3 yields a box two thirds as long as that side. A divisor of 2 yields the full
     * side, and charts then have 10 dp trimmed from each half.
     */
    public static final int QUOTIENT_VALUE_CHARTBUILDER = 2;
    public static final int QUOTIENT_VALUE_DEFAULT = 3;
    /**
     * Bits tested against the object's "flipState" extra in setShapeBitmap; a value of 3 has both
     * bits set and flips on both axes.
     */
    private static final int FLIP_DIRECTION_VERTICAL = 1;
    private static final int FLIP_DIRECTION_HORIZONTAL = 2;
    private static final int DEFAULT_BORDER_LINE_COLOR = 0xFF048CFF;
    private static final int DEFAULT_BORDER_WIDTH = 4;
    // Network status code
    private static final int NETWORK_DISCONNECT = -100;
    /**
     * Codes returned by checkNetWorkState, in its priority order: Wi-Fi 1, mobile data 2, airplane
     * mode −10, roaming 3, and −100 for none of these.
     */
    private static final int NETWORK_FLIGHT_ON = -10;
    private static final int NETWORK_WIFI_ON = 1;
    private static final int NETWORK_MOBILE_DATA_ON = 2;
    private static final int NETWORK_ROAMING_ON = 3;
    /** shapeType ExtraData key */
    public static final String ExtraKeyShapeType = "shapeType";
    public static int SHAPE_TYPE_NONE = 0;
    public static int SHAPE_TYPE_FIGURE = 1;
    public static int SHAPE_TYPE_LINE = 2;
    
       
    /**
     * Returns the file path of the given Uri.
     * @param  context
     * @param  contentUri Accessing content Uri
     * @return path of a file Uri, the "_data" column of a content Uri, or null for a null Uri
     */
    public static String getRealPathFromURI(Context context, Uri contentUri) {
        // A file Uri returns its path directly. Any other scheme is resolved by querying the
        // "_data" column through a CursorLoader, on platform release 4 and later.
        // loadInBackground is called directly, so the query blocks the calling thread until the
        // provider answers.
        String strUriPath = "";

        if (contentUri == null) {
            strUriPath = null;
        } else if (contentUri.getScheme().equals(FILE_SCHEME)) {
            Log.d(TAG, "getRealPathFromURI() file scheme");
            strUriPath = contentUri.getPath();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				final String[] proj = { MediaStore.Images.Media.DATA };
                    CursorLoader loader = new CursorLoader(context, contentUri,
                            proj, null, null, null);

                    if (loader != null) {
                        Cursor cursor = loader.loadInBackground();

                        if (cursor != null) {
                            int column_index = cursor
                                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

                            // The result of moveToFirst is not checked; the getCount test guards
                            // the read instead, so an empty result skips it.
                            cursor.moveToFirst();
                            if (cursor.getCount() > 0) {
                                strUriPath = cursor.getString(column_index);
                            }
                            cursor.close();
                        }
                }
            }
        }
        return strUriPath;
    }

    /**
     * Falls back step by step: the resolved path, then the Uri's own path, then its full string.
     * It returns the last path segment of whichever is used. The uri must not be null, because a
     * null resolution leads straight to uri.getPath().
     */
    public static String getFileNameFromUri(Context context, Uri uri) {
        String fileName = null;
        String strReturn = getRealPathFromURI(context, uri);
        if (strReturn == null) {
            strReturn = uri.getPath();
        }
        if (strReturn == null) {
            strReturn = uri.toString();
        }

        if (strReturn != null) {
            File file = new File(strReturn);
            fileName = file.getName();
        }
        return fileName;
    }

    /**
     * Maps a rectangle from page coordinates to view coordinates: subtract the pan, scale by zoom,
     * then add the frame start offset, which counts as (0, 0) when absent. Example with pan (100,
     * 50), zoom 2 and frame (20, 30): left 200 becomes (200 − 100) × 2 + 20 = 220. convertAbsolute
     * maps it back.
     */
    public static final RectF convertRelative(RectF srcRect) {
        RectF dstRect = new RectF();

        dstRect.left = srcRect.left;
        dstRect.top  = srcRect.top;
        dstRect.right = srcRect.right;
        dstRect.bottom = srcRect.bottom;

        Note mCurrentNote = new Note();
        PointF panContent = mCurrentNote.getCanvasHelper().getPan();
        PointF frameStartPosition = mCurrentNote.getCanvasHelper().getFrameStartPosition();
        float zoomRatio = mCurrentNote.getCanvasHelper().getZoomRatio();

        if (frameStartPosition == null) {
            frameStartPosition = new PointF(0, 0);
        }

        dstRect.left = (srcRect.left - panContent.x) * zoomRatio
                + frameStartPosition.x;
        dstRect.right = (srcRect.right - panContent.x) * zoomRatio
                + frameStartPosition.x;
        dstRect.top = (srcRect.top - panContent.y) * zoomRatio
                + frameStartPosition.y;
        dstRect.bottom = (srcRect.bottom - panContent.y) * zoomRatio
                + frameStartPosition.y;
        return dstRect;
    }

    /**
     * Returns the video width and height read from the file's metadata.
     * @param  path
     */
    public static Point getVideoSize(String path) {

        // Width and height are read from the metadata as strings. If either key is absent,
        // Integer.parseInt(null) throws NumberFormatException; an unreadable path makes
        // setDataSource throw.
        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
        try {
            metaRetriever.setDataSource(path);
            String width = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);

            Point success = new Point();
            success.x = Integer.parseInt(width);
            success.y = Integer.parseInt(height);

            return success;
        } finally {
            try {
                metaRetriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks the rotation of the default display from its natural orientation.
     * @return false if the display is rotated by 90 or 270 degrees, otherwise true
     */
    public static boolean isDefaultScreenRotation(Context context) {
        boolean isDefault = true;
        WindowManager windowMng = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int direction = windowMng.getDefaultDisplay().getRotation();

        // Rotation is measured from the display's natural orientation. On a device whose natural
        // orientation is landscape, holding it in landscape returns true.
        if (direction == Surface.ROTATION_90 || direction == Surface.ROTATION_270) {
            isDefault = false;
            Log.d(TAG, "Screen direction has been rotated");
        }

        return isDefault;
    }

    /**
     * Checks whether the display width is less than or equal to its height.
     * @param  context
     * @return true if current display status is Portrait
     */
    public static boolean isPortraitMode(Context context) {
        boolean bPortraitMode = true;
        // Uses getSizefromService, so the result reflects the window manager's current display
        // size, not the page or canvas.
        Point screeSize = getSizefromService(context);
        if (screeSize.x <= screeSize.y) {
            bPortraitMode = true;
        } else {
            bPortraitMode = false;
        }

        return bPortraitMode;
    }

    /**
     * Method to check camera restriction
     * @param  contxt
     * @return If Camera is restricted returns false else true
    */
    public static boolean isCameraEnabled(Context contxt) {
        // The policy service is looked up by its string name, so on a device without that service
        // the cast yields null and the next call throws.
        EnterpriseDeviceManager mEdm = (EnterpriseDeviceManager) (contxt
                .getSystemService("enterprise_policy"));
        boolean isCameraEnabled = mEdm.getRestrictionPolicy().isCameraEnabled(true);
        if (isCameraEnabled == false) {
            Log.d("CameraStatusChecker", "camera restrisricted");
        }
        return isCameraEnabled;
    }

    /**
     * Checks whether the file at the given path can be decoded as an image.
     * @param  strImagePath
     * @return true if the decoder reports a mime type for the file
     */
    public static boolean isValidImagePath(String strImagePath) {
        boolean result = false;
        if (strImagePath != null) {
            // inJustDecodeBounds reads only the header, so no pixel memory is allocated.
            // outMimeType stays null when the file is absent or is not a decodable image.
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inJustDecodeBounds = true;

            BitmapFactory.decodeFile(strImagePath, option);
            result = !(option.outMimeType == null);
        }
        return result;
    }

    /**
     * Gives the height of an empty line at the cursor: top plus bottom margin, plus the line
     * spacing from each paragraph entry. Type 1 spacing is a factor applied to the font size found
     * at the cursor; any other type is added as an absolute amount. Example: margins 5 and 5, type
     * 1 spacing 1.5 and font size 20 give 10 + 1.5 × 20 = 40. A null text box gives 0.
     */
    public static int getTextBoxDefaultHeight(SpenObjectTextBox textObject) {
        if (textObject == null) {
            return 0;
        }

        int nDefaultHeight = Math.round(textObject.getTopMargin()
                + textObject.getBottomMargin());

        // Stays 0 when no font-size span covers the cursor, so relative spacing then adds nothing.
        float nFontSize = 0;
        ArrayList<SpenObjectTextBox.TextSpanInfo> sInfo = textObject
                .findSpans(textObject.getCursorPos(), textObject.getCursorPos());
        if (sInfo != null) {
            Iterator<SpenObjectTextBox.TextSpanInfo> it = sInfo.iterator();
            while (it.hasNext()) {
                SpenObjectTextBox.TextSpanInfo spanInfo = it.next();
                if (spanInfo instanceof SpenObjectTextBox.FontSizeSpanInfo) {
                    nFontSize = ((SpenObjectTextBox.FontSizeSpanInfo) spanInfo).fontSize;
                    break;
                }
            }
        }

        ArrayList<SpenObjectTextBox.TextParagraphInfo> pInfo = textObject
                .getParagraph();
        if (pInfo != null) {
            Iterator<SpenObjectTextBox.TextParagraphInfo> it = pInfo
                    .iterator();
            while (it.hasNext()) {
                SpenObjectTextBox.TextParagraphInfo paragraphInfo = it.next();
                if (paragraphInfo instanceof SpenObjectTextBox.LineSpacingParagraphInfo) {
                    // type 1: line spacing is relative to the font size
                    if (((SpenObjectTextBox.LineSpacingParagraphInfo) paragraphInfo).type
                            == 1) {
                        // Each addition is truncated by the int cast: margins 10 plus 1.5 × 15 =
                        // 32.5 becomes 32.
                        nDefaultHeight = (int) (nDefaultHeight + ((SpenObjectTextBox.LineSpacingParagraphInfo) paragraphInfo).lineSpacing
                                * nFontSize);
                    } else {
                        nDefaultHeight = (int) (nDefaultHeight + ((SpenObjectTextBox.LineSpacingParagraphInfo) paragraphInfo).lineSpacing);
                    }
                }
            }
        }

        return (int) Math.ceil(nDefaultHeight);
    }

    /**
     * Computes an on-canvas box that keeps the image's aspect ratio. The half-size of the longer
     * side is the shorter page side divided by quotient, then scaled by zoom. The box is centred
     * on point, or on the canvas centre when point is null; with isCenterPoint false, point
     * becomes the top-left corner instead. Example: a 720 × 1280 page and canvas, quotient 3, zoom
     * 1 and a 400 × 200 image give half-size 240 and half-height 240 × 200 / 400 = 120. Centred on
     * (360, 640), the box is (120, 520, 600, 760).
     */
    private static RectF getCalculatedRect(Context context, int imageWidth,
                                           int imageHeight, int quotient, Point point,
                                           boolean isCenterPoint, boolean isSmall) {
        RectF calcRect = null;
        int nBoxRadius;
        int nCenterX;
        int nCenterY;
        Note mNote = new Note();
        float zoomRatio = mNote.getCanvasHelper().getZoomRatio();

        // A zero or negative zoom would collapse the box, so 1 is used instead.
        if (zoomRatio <= 0) {
            zoomRatio = 1;
        }

        int nImageWidth = imageWidth;
        int nImageHeight = imageHeight;

        // The canvas size positions the box and the page size sizes it. Both fall back to the
        // display size when the note reports zeros.
        Point sizeRealCanvas = getSizeBaseOnCanvas(context);

        Point sizeScreen = getSizeBaseOnPageDoc(context);

        // Square, Rounded Square Sizes for Portrait or Landscape Mode
        if (sizeScreen.x > sizeScreen.y) {
            nBoxRadius = sizeScreen.y / quotient;
        } else {
            nBoxRadius = sizeScreen.x / quotient;
        }

        // Charts get 10 dp trimmed from the half-size. For example, a 720-wide page with quotient
        // 2 gives 360, minus 20 px at density 2, which is 340.
        if (quotient == QUOTIENT_VALUE_CHARTBUILDER) {
            nBoxRadius = (int) (nBoxRadius
                    - convertDpToPx(context, 10));
        }

        // Scaling by zoom keeps the box the same size relative to the page at any zoom level.
        nBoxRadius = (int) (nBoxRadius * zoomRatio);

        if (point == null) {
            nCenterX = (int) (sizeRealCanvas.x / 2.0f);
            nCenterY = (int) (sizeRealCanvas.y / 2.0f);
        } else {
            nCenterX = point.x;
            nCenterY = point.y;
        }

        if (isCenterPoint == true || point == null) {
            // Multiplication runs before division, so 240 × 200 / 400 = 120 exactly, while a 3 × 1
            // image gives 240 × 1 / 3 = 80 with the remainder dropped. If both image sides are 0,
            // the second branch divides by zero and throws ArithmeticException.
            if (nImageWidth > nImageHeight) {
                calcRect = new RectF(
                        nCenterX - nBoxRadius,
                        nCenterY - nBoxRadius * nImageHeight
                                / nImageWidth,
                        nCenterX + nBoxRadius,
                        nCenterY + (nBoxRadius * nImageHeight / nImageWidth));
            } else {
                calcRect = new RectF(
                        nCenterX - nBoxRadius * nImageWidth
                                / nImageHeight,
                        nCenterY - nBoxRadius,
                        nCenterX + (nBoxRadius * nImageWidth / nImageHeight),
                        nCenterY + nBoxRadius);
            }
        } else {
            // With top-left anchoring, the box starts at point and extends twice the half-sizes to
            // the right and down. nCenterY equals point.y here, so the bottom is point.y plus the
            // full height.
            if (nImageWidth > nImageHeight) {
                calcRect = new RectF(point.x, point.y, point.x + nBoxRadius * 2,
                        nCenterY
                                + (nBoxRadius * nImageHeight / nImageWidth) * 2);

            } else {
                calcRect = new RectF(point.x, point.y, point.x
                        + (nBoxRadius * nImageWidth / nImageHeight) * 2, point.y + nBoxRadius
                        * 2);
            }
        }

        // In help mode the vertical centre becomes half the screen height times zoom. Only the
        // small-image recentring below reads it; the box computed above is left as is.
        if (NoteActivity.getHelpMode() == true) {
            nCenterY = (int) (Common.SCREEN_HEIGHT
                    * zoomRatio / 2.0f);
        }

        // If the computed box is larger than the image at the current zoom in both directions, it
        // is replaced by the image's own size, centred on the same point. The halving truncates
        // first, so an odd width such as 501 gives 250 on each side.
        if (isSmall == true) {
            if (calcRect.width() > (nImageWidth * zoomRatio) && calcRect.height() > (nImageHeight * zoomRatio)) {
                calcRect.left = nCenterX - Math.round((nImageWidth / 2) * zoomRatio);
                calcRect.top = nCenterY - Math.round((nImageHeight / 2) * zoomRatio);
                calcRect.right = Math.round((nImageWidth / 2) * zoomRatio) + nCenterX;
                calcRect.bottom = Math.round((nImageHeight / 2) * zoomRatio) + nCenterY;
            }
        }

        // Only default placements, where point is null, are pushed back onto the canvas; a box
        // placed at a caller's point may extend past the edge.
        if (point == null) {
            if (calcRect.top < 0) {
                calcRect.offsetTo(calcRect.left, 0);
            }

            if (calcRect.left < 0) {
                calcRect.offsetTo(0, Math.abs(calcRect.top));
            }
        }
        return calcRect;
    }

    /**
     * Centres a default-quotient box on point; a null point means the canvas centre.
     */
    public static RectF getRectBasedOnPosition(Context context, int imageWidth,
                                               int imageHeight, Point point) {
        return getCalculatedRect(context, imageWidth, imageHeight,
                QUOTIENT_VALUE_DEFAULT, point, true, false);
    }

    /**
     * Lets the caller pick the divisor (QUOTIENT_VALUE_CHARTBUILDER for charts) and whether point
     * is the centre or the top-left corner.
     */
    public static RectF getRectBasedOnPosition(Context context, int imageWidth,
                                               int imageHeight, int quotient, Point point,
                                               boolean isCenterPoint) {
        return getCalculatedRect(context, imageWidth, imageHeight,
                quotient, point, isCenterPoint, false);
    }

    /**
     * Default centred box for a bitmap's dimensions; the bitmap must be non-null.
     */
    public static RectF getDefaultRect(Context context, Bitmap bitmap) {
        return getCalculatedRect(context, bitmap.getWidth(),
                bitmap.getHeight(), QUOTIENT_VALUE_DEFAULT, null, true, false);
    }

    public static RectF getDefaultRect(Context context, int imageWidth,
                                       int imageHeight, int quotient) {
        return getCalculatedRect(context, imageWidth, imageHeight,
                quotient, null, true, false);
    }

    public static RectF getDefaultRect(Context context, int imageWidth,
                                       int imageHeight) {
        return getCalculatedRect(context, imageWidth, imageHeight,
                QUOTIENT_VALUE_DEFAULT, null, true, false);
    }

    /**
     * The only overload here that enables the isSmall shrink-to-native step, applied to the fixed
     * clip-art size.
     */
    public static RectF getDefaultRectForClipArt(Context context) {
        return getCalculatedRect(context, CLIPART_WIDTH,
                CLIPART_HEIGHT, QUOTIENT_VALUE_DEFAULT, null, true, true);
    }

    /**
     * Returns a box half the display width and half the display height, centred on the display,
     * ignoring page and zoom. A 1080 × 1920 display gives (270, 480, 810, 1440).
     */
    public static RectF getDefaultRectForClipboardTextbox(Context context) {
        Point sizeScreen = getSizefromService(context);
        int nScreenWidth = sizeScreen.x;
        int nScreenHeight = sizeScreen.y;
        int nCenterX = (int) (nScreenWidth / 2.0f);
        int nCenterY = (int) (nScreenHeight / 2.0f);
        int paddingY = nCenterY / 2;
        return new RectF(nCenterX - nCenterX / 2, nCenterY - paddingY,
                nCenterX + nCenterX / 2, nCenterY + paddingY);
    }

    /**
     * Picks one of four dp rectangles by tabletType and by whether the current note uses a
     * landscape template, then converts each edge to pixels. Example at density 2, phone portrait:
     * (10, 49, 352, 75) dp becomes (20, 98, 704, 150) px.
     */
    public static RectF getExternalTextRect(Context context, boolean tabletType) {
        if (tabletType) {
            if (new Note().isLandscapeTemplateCurrentNote()) {
                return new RectF(convertDpToPixels(context,
                        TABLET_LANDSCAPE_EXTERNAL_TEXT_LEFT),
                        convertDpToPixels(context,
                                TABLET_LANDSCAPE_EXTERNAL_TEXT_TOP),
                        convertDpToPixels(context,
                                TABLET_LANDSCAPE_EXTERNAL_TEXT_RIGHT),
                        convertDpToPixels(context,
                                TABLET_LANDSCAPE_EXTERNAL_TEXT_BOTTOM));
            } else {
                return new RectF(convertDpToPixels(context,
                        TABLET_PORTRAIT_EXTERNAL_TEXT_LEFT),
                        convertDpToPixels(context,
                                TABLET_PORTRAIT_EXTERNAL_TEXT_TOP),
                        convertDpToPixels(context,
                                TABLET_PORTRAIT_EXTERNAL_TEXT_RIGHT),
                        convertDpToPixels(context,
                                TABLET_PORTRAIT_EXTERNAL_TEXT_BOTTOM));
            }
        } else {
            if (new Note().isLandscapeTemplateCurrentNote()) {
                return new RectF(
                        convertDpToPixels(context, LANDSCAPE_EXTERNAL_TEXT_LEFT),
                        convertDpToPixels(context,
                                LANDSCAPE_EXTERNAL_TEXT_TOP),
                        convertDpToPixels(context,
                                LANDSCAPE_EXTERNAL_TEXT_RIGHT),
                        convertDpToPixels(context,
                                LANDSCAPE_EXTERNAL_TEXT_BOTTOM));
            } else {
                return new RectF(
                        convertDpToPixels(context, PORTRAIT_EXTERNAL_TEXT_LEFT),
                        convertDpToPixels(context,
                                PORTRAIT_EXTERNAL_TEXT_TOP),
                        convertDpToPixels(context,
                                PORTRAIT_EXTERNAL_TEXT_RIGHT),
                        convertDpToPixels(context,
                                PORTRAIT_EXTERNAL_TEXT_BOTTOM));
            }
        }
    }

    /**
     * Multiplies a negative dp margin by density, so at density 3 a phone gets −15 px and a tablet
     * −54 px.
     */
    public static float getExternalTextTopMargin(Context context, boolean tabletType) {
        float scale = context.getResources().getDisplayMetrics().density;
        return tabletType ? scale * EXTERNAL_TABLET_TOP_MARGIN
                : scale * EXTERNAL_TOP_MARGIN;
    }

    /**
     * Converts a point size to SDK units by multiplying it by the page's point constant. On a page
     * whose shorter side is 720 (constant 2.0), the phone size 18 becomes 36.
     */
    public static float getExternalTextFontSize(Context context, boolean tabletType) {
        return tabletType ? changeToSdkFontSize(context,
                EXTERNAL_TABLET_FONT_SIZE, getPtConstant()) : changeToSdkFontSize(context,
                EXTERNAL_FONT_SIZE, getPtConstant());

    }

    /**
     * Applies the same point-to-SDK conversion as the font size, to one of four spacings. A phone
     * note with a landscape template, on a page whose shorter side is 720, gets 24 × 2.0 = 48.
     */
    public static float getExternalTextLineSpacing(Context context, boolean tabletType) {
        if (tabletType) {
            if (new Note().isLandscapeTemplateCurrentNote()) {
                return changeToSdkFontSize(context,
                        EXTERNAL_TABLET_LANDSCPAPE_LINESPACING,
                        getPtConstant());
            } else {
                return changeToSdkFontSize(context,
                        EXTERNAL_TABLET_PORTRAIT_LINESPACING,
                        getPtConstant());
            }
        } else {
            if (new Note().isLandscapeTemplateCurrentNote()) {
                return changeToSdkFontSize(context,
                        EXTERNAL_LANDSCAPE_LINESPACING,
                        getPtConstant());
            } else {
                return changeToSdkFontSize(context, EXTERNAL_PORTRAIT_LINESPACING,
                        getPtConstant());
            }
        }

    }

    /**
     * Works like getCalculatedRect, but the half-size is a quarter of the display's shorter side,
     * centred horizontally and at one quarter of the display height. An image smaller than the box
     * is shown at its own size times zoom. Example: a 1080 × 1920 display, zoom 1 and a 400 × 200
     * image give half-size 270, centre (540, 480) and box (270, 345, 810, 615). That box exceeds
     * 400 × 200, so it becomes (340, 380, 740, 580).
     */
    public static RectF getDefaultRectForClipboardImages(Context context,
                                                         Bitmap bitmap) {
        int nImageWidth = bitmap.getWidth();
        int nImageHeight = bitmap.getHeight();
        int nBoxRadius;

        Note currentNote = new Note();
        float zoomRatio = currentNote.getCanvasHelper().getZoomRatio();
        Point sizeScreen = getSizefromService(context);

        // Square, Rounded Square Sizes for Portrait or Landscape Mode
        if (sizeScreen.x > sizeScreen.y) {
            nBoxRadius = sizeScreen.y / 4;
        } else {
            nBoxRadius = sizeScreen.x / 4;
        }

        nBoxRadius = (int) (nBoxRadius * zoomRatio);

        int nCenterX = (int) ((sizeScreen.x) / 2.0f);
        int nCenterY = (int) ((sizeScreen.y) / 4.0f);
        RectF calcRect;

        if (nImageWidth >= nImageHeight) {
            calcRect = new RectF(nCenterX - nBoxRadius, nCenterY - nBoxRadius
                    * nImageHeight / nImageWidth, nCenterX + nBoxRadius, nCenterY
                    + (nBoxRadius * nImageHeight / nImageWidth));
        } else {
            calcRect = new RectF(nCenterX - nBoxRadius * nImageWidth
                    / nImageHeight, nCenterY - nBoxRadius, nCenterX
                    + (nBoxRadius * nImageWidth / nImageHeight), nCenterY
                    + nBoxRadius);
        }

        if (calcRect.width() > (nImageWidth * zoomRatio)
                && calcRect.height() > (nImageHeight * zoomRatio)) {
            calcRect.left = nCenterX
                    - Math.round((nImageWidth / 2) * zoomRatio);
            calcRect.top = nCenterY
                    - Math.round((nImageHeight / 2) * zoomRatio);
            calcRect.right = Math.round((nImageWidth / 2) * zoomRatio)
                    + nCenterX;
            calcRect.bottom = Math.round((nImageHeight / 2) * zoomRatio)
                    + nCenterY;
        }

        return calcRect;
    }

    public static void moveRectInsideCanvas(Rect objRect, Point Canvas) { //Moves objRect back inside the canvas bounds
        // Each edge check moves the rect with offsetTo, which keeps its size, and leaves a 1 dp
        // margin from the edge it crossed. The checks run left, top, right, bottom in that order,
        // so a later move can undo an earlier one when the rect is larger than the canvas.
        // Example: a 100 × 50 rect at (−20, 10) with a 2 px margin moves to (2, 10).
        int defaultMargin = (int) convertDpToPx(SNote.getInstance(), 1);
        if (objRect.left < 0) {
            objRect.offsetTo(defaultMargin, Math.abs(objRect.top));
        }

        if (objRect.top < 0) {
            objRect.offsetTo(Math.abs(objRect.left), defaultMargin);
        }

        if (objRect.right > Canvas.x) {
            objRect.offsetTo(Canvas.x - objRect.width() - defaultMargin, Math.abs(objRect.top));
        }

        if (objRect.bottom > Canvas.y) {
            objRect.offsetTo(Math.abs(objRect.left), Canvas.y - objRect.height() - defaultMargin);
        }
    }
    /**
     * Scales srcBitmap into a new bitmap the size of srcRect and draws the play icon near its
     * top-right corner. The icon's left edge sits at the width minus the icon width minus
     * enableRect.left, and its top at enableRect.top. For example, width 300, icon width 60 and
     * enableRect.left 10 put the icon from x 230 to 290. On every path past the null check,
     * including early returns and OutOfMemoryError, srcBitmap is handed to
     * ImageUtils.recycleBitmap in the finally block.
     */
    public static Bitmap overlayVideoPlayIcon(Context context,
                                              Bitmap srcBitmap, RectF srcRect, RectF enableRect) {

        Bitmap resultBitmap = null;
        Bitmap playImage = null;
        if (srcBitmap == null) {
            return null;
        } else {
            try {
                playImage = bmpDecodeFile("snote_insert_video_icon_cue");
                if (playImage == null) {
                    Log.e(TAG, "get playImage fail");
                    return null;
                }
                resultBitmap = Bitmap.createBitmap((int) srcRect.width(),
                        (int) srcRect.height(), Bitmap.Config.ARGB_8888);
    
    
                if (resultBitmap == null) {
                    Log.v(TAG, "The bitmap of result is null. out fo memory");
                    return null;
                }
    
                Canvas mCanvas = new Canvas(resultBitmap);
                Rect rectA = new Rect();
                rectA.set(0, 0, srcBitmap.getWidth(), srcBitmap.getHeight());
    
                Rect rectB = new Rect();
                rectB.set(0, 0, resultBitmap.getWidth(), resultBitmap.getHeight());
    
                Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG
                        | Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
                mCanvas.drawBitmap(srcBitmap, rectA, rectB, paint);
    
    
                Rect playRect = new Rect(0, 0, playImage.getWidth(),
                        playImage.getHeight());
                RectF rectC = new RectF();
                rectC.left = srcRect.width() - playRect.width() - enableRect.left;
                rectC.top = enableRect.top;
                rectC.right = rectC.left + playRect.width();
                rectC.bottom = rectC.top + playRect.height();
    
                mCanvas.drawBitmap(playImage, playRect, rectC, paint);
    
    
    
            } catch (OutOfMemoryError e) {
                // Catching OutOfMemoryError turns a failed allocation into a null result instead
                // of a crash; the partly drawn bitmap is dropped.
                System.gc();
                resultBitmap = null;
                e.printStackTrace();
            } finally {
                ImageUtils.recycleBitmap(srcBitmap);
            }
            return resultBitmap;
        }
    }

    /**
     * Reads the EXIF orientation of the file at url and returns a rotated copy for 90, 180 or 270
     * degrees. Any other orientation, or any exception such as an unreadable file, returns the
     * input bitmap itself. When a copy is made the input is not recycled, so the caller then holds
     * both.
     */
    public static Bitmap checkRotate(String url, Bitmap a_oSrcBitmap) {
        Bitmap oOutBitmap = a_oSrcBitmap;

        try {
            String szTempImagePath = url;

            ExifInterface exifInt = new ExifInterface(szTempImagePath);

            int nExifAttriOrientation = exifInt.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            int nExifDegree = exifOrientationToDegress(nExifAttriOrientation);
            if (nExifDegree != 0) {
                Bitmap rotateResultImage = null;

                Matrix m = new Matrix();
                // Bitmap.createBitmap with a matrix shifts the transformed content to the new
                // bitmap's origin, so only the angle shapes the result: turning a 400 × 300 bitmap
                // by 90 degrees yields 300 × 400.
                m.setRotate(nExifDegree, a_oSrcBitmap.getWidth(),
                        a_oSrcBitmap.getHeight());

                rotateResultImage = Bitmap.createBitmap(a_oSrcBitmap, 0, 0,
                        a_oSrcBitmap.getWidth(), a_oSrcBitmap.getHeight(), m,
                        true);

                oOutBitmap = rotateResultImage;
            }

        } catch (Exception e) {
            oOutBitmap = a_oSrcBitmap;
            e.printStackTrace();
        }

        return oOutBitmap;
    }
    /**
     * Returns the current display size from the window manager, falling back to the application
     * instance when the context is null. Display.getSize leaves out system decorations such as the
     * navigation bar.
     */
    public static Point getSizefromService(Context context) {
        Point size = new Point();
        if (context == null) {
            Log.d(TAG, "getSizefromService, get context again");
            context = SNote.getInstance();
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();
        display.getSize(size);
        return size;
    }

    /**
     * Returns the canvas view size from the shared canvas helper; if either side is 0, the display
     * size is used instead.
     */
    public static Point getSizeBaseOnCanvas(Context context) {
        Point sizeRealCanvas = new Point();
        Note note = new Note();
        sizeRealCanvas.x = note.getCanvasHelper().getWidth();
        sizeRealCanvas.y = note.getCanvasHelper().getHeight();

        if (sizeRealCanvas.x == 0 || sizeRealCanvas.y == 0) {
            sizeRealCanvas = getSizefromService(context);
        }
        return sizeRealCanvas;
    }

    /**
     * Returns the page size, or, when the page reports zeros, the display size swapped into
     * natural orientation. For example, a phone rotated to 1920 × 1080 yields 1080 × 1920.
     */
    public static Point getSizeBaseOnPageDoc(Context context) {
        Point sizeRealCanvas = new Point();
        Note note = new Note();
        sizeRealCanvas.x = note.getCurrentPageWidth();
        sizeRealCanvas.y = note.getCurrentPageHeight();

        if (sizeRealCanvas.x == 0 || sizeRealCanvas.y == 0) {
            sizeRealCanvas = getSizefromService(context);

            if (!isDefaultScreenRotation(context)) {
                sizeRealCanvas.set(sizeRealCanvas.y, sizeRealCanvas.x);
            }
        }
        return sizeRealCanvas;
    }

    /**
     * Multiplies the canvas size by zoom, swapping width and height when the note uses a landscape
     * template. For example, 720 × 1280 at zoom 1.5 gives 1080 × 1920, or 1920 × 1080 with a
     * landscape template. A zoom of 0 is treated as 1.
     */
    public static Point getRealCanvasSize(Context context) {
        Point sizeRealCanvas = new Point();
        Note note = new Note();
        CanvasHelper canvasHelper = note.getCanvasHelper();
        int x = 0;
        int y = 0;
        if (note.isLandscapeTemplateCurrentNote() == true) {
            x = canvasHelper.getHeight();
            y = canvasHelper.getWidth();
        } else {
            x = canvasHelper.getWidth();
            y = canvasHelper.getHeight();
        }

        float zoomRatio = canvasHelper.getZoomRatio();
        if (x == 0 || y == 0 || zoomRatio == 0) {
            sizeRealCanvas = getSizefromService(context);
            x = sizeRealCanvas.x;
            y = sizeRealCanvas.y;
            zoomRatio = 1.0f;
        }
        sizeRealCanvas.x = (int) (x * zoomRatio);
        sizeRealCanvas.y = (int) (y * zoomRatio);

        return sizeRealCanvas;
    }

    /**
     * Returns the size of the multi-window rectangle. The context is cast to Activity
     * unconditionally, so any other context throws ClassCastException.
     */
    public static Point getSizeBaseOnWindow(Context context) {
        SMultiWindowActivity window = new SMultiWindowActivity((Activity) context);
        Rect rectWindow = window.getRectInfo();
        Point sizeRealCanvas = new Point();
        sizeRealCanvas.x = rectWindow.width();
        sizeRealCanvas.y = rectWindow.height();
        return sizeRealCanvas;
    }


    /**
     * Maps the three EXIF rotation constants to degrees. Mirrored and unknown orientations give 0,
     * so checkRotate leaves those images unchanged.
     */
    public static int exifOrientationToDegress(int a_nOrientation) {
        int nResult = 0;

        if (a_nOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            nResult = 90;
        } else if (a_nOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            nResult = 180;
        } else if (a_nOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            nResult = 270;
        }
        return nResult;
    }

    /**
     * Looks up a drawable resource by name in this app's own package and converts it to a bitmap;
     * nothing is read from a file. An unknown name makes getIdentifier return 0, and getDrawable
     * then throws Resources.NotFoundException.
     */
    public static Bitmap bmpDecodeFile(String imgPath) {
        Drawable mImageDrawable = null;
        try {
            Resources mApk1Resources = SNote.getInstance().getPackageManager()
                    .getResourcesForApplication("com.samsung.android.snote");
            int mDrawableResID = mApk1Resources.getIdentifier(imgPath,
                    "drawable", PACKAGE_NAME_SNOTE);

            mImageDrawable = mApk1Resources.getDrawable(mDrawableResID);
        } catch (PackageManager.NameNotFoundException e) {
        }

        return drawableToBitmap(mImageDrawable);
    }

    /**
     * A BitmapDrawable hands back its own backing bitmap, so recycling the result affects the
     * drawable too. Any other drawable is rendered into a new ARGB_8888 bitmap at its intrinsic
     * size. A drawable without an intrinsic size reports −1, which makes createBitmap throw
     * IllegalArgumentException.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {

        Bitmap bitmap = null;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {

            bitmap = Bitmap.createBitmap(
                    drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }

        return bitmap;

    }
    /**
     * Store bitmap to image file
     *
     * @param bm
     *            not null input bitmap object
     * @param a_szOut
     *            not empty output filename
     * @param a_oFormat
     *            PNG or JPG required 
     * @param a_nQuality
     *            if format is PNG then quality is not meaning value, it is ignored 
     * @return true if the file was written
     */


    public static boolean bitmap2ImageFile(Bitmap bm, String a_szOut, Bitmap.CompressFormat a_oFormat, int a_nQuality) {
        // Runs in sequence: reject a null or recycled bitmap, derive the parent folder, create it
        // if absent, delete any existing file, then compress into a new stream. Any failed step
        // returns false. For example, "/x/y/b.png" creates "/x/y" if needed, while a name with no
        // '/' returns false because getPath gives null. True means the stream opened, flushed and
        // closed without an IOException.
        boolean bRet = false;

        if (null == bm || true == bm.isRecycled()) {
            bRet = false;
        } else {
            String szFolder = getPath(a_szOut);
            if (null == szFolder) {
                bRet = false;
            } else {
                // make directory in case of directory does not exists
                File oFile = new File(szFolder);
                if (false == oFile.exists()) {
                    if (false == oFile.mkdirs()) {
                        bRet = false;
                        return bRet;
                    }
                }

                File oFile2 = new File(a_szOut);
                if (oFile2.exists()) {
                    boolean isDelete = oFile2.delete();
                    if (!isDelete) {
                        bRet = false;
                        return bRet;
                    }
                }

                FileOutputStream fOut = null;

                try {
                    fOut = new FileOutputStream(oFile2);
                    bm.compress(a_oFormat, a_nQuality, fOut);
                    fOut.flush();

                    bRet = true;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    bRet = false;
                } catch (IOException e) {
                    e.printStackTrace();
                    bRet = false;
                } finally {
                    // A failure while closing the stream also yields false.
                    if (null != fOut) {
                        try {
                            fOut.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                            bRet = false;
                        }
                    }
                }
            }
        }

        return bRet;
    }

    /**
     * Returns everything before the last '/', so "/x/y/b.png" gives "/x/y". A null path, an empty
     * path or one without '/' gives null.
     */
    public static String getPath(String a_szFullPath) {
        String szTmp = null, szFinal = null;

        szTmp = a_szFullPath;

        if (null != szTmp && 0 != szTmp.length() && true == szTmp.contains("/")) {
            szFinal = szTmp.substring(0, szTmp.lastIndexOf("/"));
        }

        return szFinal;
    }

    /**
     * Reads the image bounds first, then decodes. An image with a side of 720 or more is
     * subsampled by the integer ratio and then scaled so that its longer side is exactly 720,
     * keeping the aspect ratio. Example: 2000 × 1000 targets 720 × 360 with inSampleSize 2000 /
     * 720 = 2, decodes to about 1000 × 500, then scales to 720 × 360. Smaller images decode at
     * full size, and an unreadable file gives null.
     */
    public static Bitmap getResizedImageFromFilePath(String filePath) {
        Bitmap firstResized = null;

        if (filePath != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);

            int orgWidth = options.outWidth;
            int orgHeight = options.outHeight;

            if (orgWidth > 0 && orgHeight > 0) {
                Bitmap tmpBm = null;
                BitmapFactory.Options option2 = new BitmapFactory.Options();

                if (orgWidth >= MAX_IMAGESIZE || orgHeight >= MAX_IMAGESIZE) {
                    int newWidth = orgWidth;
                    int newHeight = orgHeight;
                    if (orgWidth >= orgHeight) {
                        newWidth = MAX_IMAGESIZE;
                        newHeight = orgHeight * MAX_IMAGESIZE / orgWidth;
                        // A very thin image such as 3000 × 2 would round its short side to 0 (2 ×
                        // 720 / 3000 = 0.48). It is clamped to 1 because createScaledBitmap
                        // rejects zero sizes.
                        if (newHeight == 0) {
                            newHeight = 1;
                        }
                        // The integer division keeps the sample ratio at or below the real ratio,
                        // so the decoded bitmap is not smaller than the target before the final
                        // scale.
                        option2.inSampleSize = orgWidth / newWidth;
                    } else {
                        newHeight = MAX_IMAGESIZE;
                        newWidth = orgWidth * MAX_IMAGESIZE / orgHeight;
                        if (newWidth == 0) {
                            newWidth = 1;
                        }
                        option2.inSampleSize = orgHeight / newHeight;

                    }

                    tmpBm = BitmapFactory.decodeFile(filePath, option2);
                    if (tmpBm != null) {
                        firstResized = Bitmap.createScaledBitmap(tmpBm, newWidth, newHeight, true);
                    }

                } else {
                    //Follow small size. So donot resize.
                    firstResized = BitmapFactory.decodeFile(filePath);
                }
            }
        }
        return firstResized;
    }

    //include resize image
    public static Bitmap getSettingResizedImageFromBitmap(Bitmap bm, Context c) {
        // Uses the "Once" value while the "Discuss" flag is set, otherwise the saved rate "opt".
        // The values 70, 30 and 10 are area percentages, so each side is scaled by their square
        // root. For example, 70 scales by about 0.8367, turning 1000 × 800 into 836 × 669, about
        // 70% of the pixels. Any other value, including the default 100, returns the input
        // unchanged, and the input is not recycled when a scaled copy is returned.
        int option = 0;
        double rate = 0;


        if (isImageResizeDiscuss(c) == true) {
            option = getImageResizeOnce(c);
        } else {
            option = getImageResizeRate(c);
        }

        switch (option) {
            case 70:
                rate = Math.sqrt(0.7);
                bm = Bitmap.createScaledBitmap(bm, (int) (bm.getWidth() * rate), (int) (bm.getHeight() * rate), true);
                break;
            case 30:
                rate = Math.sqrt(0.3);
                bm = Bitmap.createScaledBitmap(bm, (int) (bm.getWidth() * rate), (int) (bm.getHeight() * rate), true);
                break;
            case 10:
                rate = Math.sqrt(0.1);
                bm = Bitmap.createScaledBitmap(bm, (int) (bm.getWidth() * rate), (int) (bm.getHeight() * rate), true);
                break;
            default:
                break;
        }
        return bm;
    }

    // resize
    public static Bitmap getSettingResizedImageFromFilePath(String filePath, Context c) {
        // Runs three stages: a subsampled decode against two thirds of the display, a fit within
        // that area, then the stored percentage. Example: a 1080 × 1920 display gives limits of
        // 720 × 1280, and a 4000 × 3000 file has ratios 5 and 2, so it decodes with inSampleSize
        // 5. If the larger ratio is 2 or less, the file decodes at full size and is left to the
        // fit step. A null path or a failed decode returns null.
        Bitmap firstResized = null;

        if (filePath == null) {
            Log.e(TAG, "getSettingResizedImageFromFilePath : No filePath");
        } else {
            WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int dispWidth = size.x / 3 * 2;
            int dispHeight = size.y / 3 * 2;

            Bitmap tmpBm = null;
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, option);

            int potHeight = option.outHeight / dispHeight;
            int potWidth = option.outWidth / dispWidth;
            int potSize = 0;

            if (potHeight > potWidth) {
                potSize = potHeight;
            } else {
                potSize = potWidth;
            }

            if (potSize > 2) {
                BitmapFactory.Options option2 = new BitmapFactory.Options();
                option2.inSampleSize = potSize;
                tmpBm = BitmapFactory.decodeFile(filePath, option2);
            } else {
                tmpBm = BitmapFactory.decodeFile(filePath);
            }

            if (tmpBm == null) {
                Log.e(TAG, "getSettingResizedImageFromFilePath : getting bitmap from filePath fail, path : " + filePath);
            } else {
                Bitmap fitTmpBm = changeBitmapToFitAtDev(c, tmpBm);
                firstResized = getSettingResizedImageFromBitmap(fitTmpBm, c);
            }
        }
        return firstResized;
    }

    /**
     * Scales baseBitmap to fit two thirds of the display. A bitmap at least as wide as the width
     * limit is first scaled to that width. If the scaled height still reaches the height limit,
     * the result is then rescaled to that height. A bitmap below both limits is returned as is.
     * Example on a 1080 × 1920 display (limits 720 × 1280): 1440 × 900 becomes 720 × 450.
     */
    public static Bitmap changeBitmapToFitAtDev(Context c, Bitmap baseBitmap) {

        WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int dispWidth = size.x / 3 * 2;
        int dispHeight = size.y / 3 * 2;
        Bitmap fitImageBitmap = null;

        if (baseBitmap.getWidth() >= dispWidth) {
            int fitImageWidth = dispWidth;
            int fitImageHeight = baseBitmap.getHeight() * dispWidth / baseBitmap.getWidth();
            fitImageBitmap = Bitmap.createScaledBitmap(baseBitmap, fitImageWidth, fitImageHeight, true);

            if (fitImageBitmap.getHeight() >= dispHeight) {
                fitImageHeight = dispHeight;
                fitImageWidth = fitImageBitmap.getWidth() * dispHeight / fitImageBitmap.getHeight();
                fitImageBitmap = Bitmap.createScaledBitmap(fitImageBitmap, fitImageWidth, fitImageHeight, true);
            }

        } else {
            if (baseBitmap.getHeight() >= dispHeight) {
                int fitImageHeight = dispHeight;
                int fitImageWidth = baseBitmap.getWidth() * dispHeight / baseBitmap.getHeight();
                fitImageBitmap = Bitmap.createScaledBitmap(baseBitmap, fitImageWidth, fitImageHeight, true);
            } else {
                //do nothing
                fitImageBitmap = baseBitmap;
            }
        }
        return fitImageBitmap;
    }

    /**
     * Decodes an asset into a bitmap. An absent asset or I/O error is printed and gives null, and
     * an undecodable asset also gives null.
     */
    public static Bitmap getAssetsBitmap(Context context, String assetName) {
        Bitmap ret = null;
        InputStream is;
        try {
            is = context.getAssets().open(assetName);
            ret = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Does the same decode as getAssetsBitmap but wraps the result in a BitmapDrawable using the
     * context's resources. An absent asset still yields a drawable, one holding a null bitmap.
     */
    public static Drawable getAssetsDrawable(Context context, String assetName) {
        Bitmap bitmap = null;
        InputStream is;
        Drawable ret = null;
        try {
            is = context.getAssets().open(assetName);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ret = new BitmapDrawable(context.getResources(), bitmap);
        return ret;
    }
    
    /**
     * Sizes the buffer from available(), reads once and decodes the bytes as UTF-8. On a zero size
     * or an I/O error it returns the initial value, and the stream is closed on both paths.
     */
    public static String getAssetsString(Context context, String assetName) {
        String ret = "";
        InputStream is = null;
        
        try {
            is = context.getAssets().open(assetName);
            int size = is.available();
            if (size > 0) {
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                ret = EncodingUtils.getString(buffer, "UTF-8");
            } else {
                is.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            try {
                if (null != is) {
                    is.close();
                }
            } catch (IOException e1) {
            }
        }
        return ret;
    }
    
    /**
     * StateListDrawable uses the first state set that matches, so pressed is tested before
     * selection. A pressed item shows press, an unpressed selected item shows focus, and anything
     * else shows normal.
     */
    public static StateListDrawable imageChange(Drawable normal, Drawable focus,
            Drawable press) {
        StateListDrawable imageDraw = new StateListDrawable();
        imageDraw.addState(new int[] { android.R.attr.state_pressed }, press);
        imageDraw.addState(new int[] { -android.R.attr.state_selected }, normal);
        imageDraw.addState(new int[] { android.R.attr.state_selected }, focus);
        return imageDraw;
    }

    /**
     * Each child fades in over 50 ms while sliding for 300 ms. RELATIVE_TO_SELF makes way a
     * multiple of the child's own height, so −1 starts the child one full height above its final
     * place. The controller's 0.5 delay staggers the children by half the animation's duration.
     */
    public static void dropListAnimation(ViewGroup view, int way) {
        // way is direction (dropdown -1, dropup 1)
        AnimationSet set = new AnimationSet(true);
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(50);
        set.addAnimation(animation);

        animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                way * 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(300);
        set.addAnimation(animation);

        LayoutAnimationController controller = new LayoutAnimationController(
                set, 0.5f);
        view.setLayoutAnimation(controller);
    }
    /**
     * Draws 15 solid cells from SHAPE_COLOR on an 8 × 2 grid of 70-pixel cells, then fills the
     * sixteenth cell (bottom right) with a horizontal gradient. The cells are offset by half the
     * frame width so they line up with the outlines that makePalette16Frame draws at the same
     * width. Example: a frame width of 4 puts cell 0 at (2, 2, 72, 72) and the gradient cell at
     * (492, 72, 562, 142), in a 564 × 144 bitmap.
     */
    public static Bitmap makePalette16(int nFrameWidth) {
        Bitmap bBitmap = Bitmap.createBitmap(PALETTE16_FRAME_X + nFrameWidth,
                PALETTE16_FRAME_Y + nFrameWidth, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bBitmap);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);

        int startPointX = nFrameWidth / 2;
        int endPointX = 0;

        int startPointY = nFrameWidth / 2;
        int endPointY = 0;

        for (int i = 0; i < 15; i++) {
            paint.setColor(SHAPE_COLOR[i]);
			// At index 8 the cursor wraps to the second row: x returns to the half-frame offset
			// and y moves down one cell.
			if(i == 8)
			{
                 startPointX = nFrameWidth / 2;
                  startPointY = nFrameWidth / 2 + FRAME_SIZE;
			}		
			endPointX = startPointX + FRAME_SIZE;
			endPointY = startPointY + FRAME_SIZE;
            Rect rect = new Rect(startPointX, startPointY, endPointX, endPointY);
            canvas.drawRect(rect, paint);
            startPointX += FRAME_SIZE;
        }
        // The gradient spans exactly the last cell's width, and CLAMP holds the end colors beyond
        // it.
        LinearGradient gradient = new LinearGradient(startPointX,
                startPointY, startPointX + FRAME_SIZE, startPointY, COLORS,
                COLOR_POS, Shader.TileMode.CLAMP);
        paint.setShader(gradient);
        Rect rect = new Rect(startPointX, startPointY, startPointX + FRAME_SIZE,
                startPointY + FRAME_SIZE);
        canvas.drawRect(rect, paint);
        paint.setShader(null);

        return bBitmap;
    }

	/**
	 * Strokes 16 black cell outlines on the same grid as makePalette16, with a stroke width of
	 * nFrameWidth. Strokes are centred on the cell edges, so the half-width offset keeps the
	 * outermost lines fully inside the bitmap and neighbouring cells share one line. With width 4,
	 * the first cell's left outline covers x 0 to 4.
	 */
	public static Bitmap makePalette16Frame(int nFrameWidth) {
        Bitmap bBitmap = Bitmap.createBitmap(PALETTE16_FRAME_X + nFrameWidth,
                PALETTE16_FRAME_Y + nFrameWidth, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bBitmap);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFF000000);
        paint.setStrokeWidth(nFrameWidth);

        int startPointX = nFrameWidth / 2;
        int endPointX = 0;

        int startPointY = nFrameWidth / 2;
        int endPointY = 0;

        for (int i = 0; i < 16; i++) {
			if(i == 8)
			{
                 startPointX = nFrameWidth / 2;
                  startPointY = nFrameWidth / 2 + FRAME_SIZE;
			}		
			endPointX = startPointX + FRAME_SIZE;
			endPointY = startPointY + FRAME_SIZE;
            Rect rect = new Rect(startPointX, startPointY, endPointX, endPointY);
            canvas.drawRect(rect, paint);
            startPointX += FRAME_SIZE;
        }
        return bBitmap;
    }

    // Palette16 related operations<---------------<--------
    // ImageResize Setting Start---------------------------->
    public static int getImageResizeRate(Context c) {
        // All resize settings live in the "ImageResizeRate" preferences file, opened with mode 0
        // (private). The key "opt" holds the saved percentage and defaults to 100, which
        // getSettingResizedImageFromBitmap treats as no resize.
        SharedPreferences pref = c.getSharedPreferences("ImageResizeRate", Context.MODE_PRIVATE);
        return pref.getInt("opt", 100);
    }

    /**
     * commit writes synchronously, so the next getImageResizeRate call sees the new value.
     */
    public static void setImageResizeRate(Context c, int resizeRate) {
        SharedPreferences pref = c.getSharedPreferences("ImageResizeRate", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putInt("opt", resizeRate);
        edit.commit();
    }

    /**
     * "Discuss" defaults to true, so unless it is set otherwise, the "Once" value decides the
     * resize.
     */
    public static boolean isImageResizeDiscuss(Context c) {
        SharedPreferences pref = c.getSharedPreferences("ImageResizeRate", Context.MODE_PRIVATE);
        return pref.getBoolean("Discuss", true);
    }

    public static void setImageResizeDiscuss(Context c, boolean check) {
        SharedPreferences pref = c.getSharedPreferences("ImageResizeRate", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean("Discuss", check);
        edit.commit();
    }

    /**
     * "Once" defaults to 100, which means no resize when no value has been stored.
     */
    public static int getImageResizeOnce(Context c) {
        SharedPreferences pref = c.getSharedPreferences("ImageResizeRate", Context.MODE_PRIVATE);
        return pref.getInt("Once", 100);
    }

    public static void setImageResizeOnce(Context c, int resizeSize) {
        SharedPreferences pref = c.getSharedPreferences("ImageResizeRate", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putInt("Once", resizeSize);
        edit.commit();
    }

    
    /**
     * Creates the directory along with any absent parents. A failure is only logged, so the
     * directory may still not exist afterwards.
     */
    public static void checkDir(String a_szPath) {
        File oFile = new File(a_szPath);
        if (false == oFile.exists()) {
            if (false == oFile.mkdirs()) {
                Log.e(TAG, "Can not mkdir");
            }
        }
    }

    /**
     * Deletes the file first, then the directory. File.delete removes only empty directories, so
     * the directory stays if it holds anything else. Failures are only logged.
     */
    public static void deleteFile(String a_szDirPathName, String a_szFilePathName) {
        // delete image file
        File oFile = new File(a_szFilePathName);
        if (oFile.exists()) {
            if (false == oFile.delete()) {
                Log.e(TAG, "Can not Delete");
            }
        }
        
        // delete directory
        File oDirFile = new File(a_szDirPathName);
        if (oDirFile.exists()) {
            if (false == oDirFile.delete()) {
                Log.e(TAG, "Can not Delete");
            }
        }
    }

    //result rect means position checked gravity space.
    public static Rect getGravitySpace(Context c, Rect objRect, int width, int height, int gap) {
        // Places a width × height box beside objRect on the side with more display room, gap
        // pixels away. An object in the lower half gets the box above it, otherwise below; an
        // object right of centre gets it on the left, otherwise on the right. When the gap does
        // not fit, the box snaps to the display edge. Example: a 1080 × 1920 display, objRect
        // (100, 1400, 300, 1600), a 200 × 100 box and gap 20 give top 1400 − 100 − 20 = 1280 and
        // left 300 + 20 = 320, so the result is (320, 1280, 520, 1380). A null objRect returns
        // null.
        Rect checkRect = new Rect();
        int defaultGap = gap;
        int widthProperty = width;
        int heightProperty = height;
        //if there is no corner for gravity than Machine must recognize Anywhere with no gap.

        WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int dispWidth = size.x;
        int dispHeight = size.y;

        if (objRect == null) {
            checkRect = null;
        } else {
            int tmpValue = 0;
            if (objRect.centerY() >= dispHeight / 2) {
                tmpValue = objRect.top - heightProperty;
                if (tmpValue > defaultGap) {
                    checkRect.top = tmpValue - defaultGap;
                } else {
                    checkRect.top = 0;
                }
            } else {
                tmpValue = dispHeight - objRect.bottom - heightProperty;
                if (tmpValue > defaultGap) {
                    checkRect.top = objRect.bottom + defaultGap;
                } else {
                    checkRect.top = dispHeight - heightProperty;
                }
            }
            // The vertical test uses >= and the horizontal test uses >, so an object centred
            // exactly on the display gets the box above it and to its right.
            if (objRect.centerX() > dispWidth / 2) {
                tmpValue = objRect.left - widthProperty;
                if (tmpValue > defaultGap) {
                    checkRect.left = tmpValue - defaultGap;
                } else {
                    checkRect.left = 0;
                }
            } else {
                tmpValue = dispWidth - objRect.right - widthProperty;
                if (tmpValue > defaultGap) {
                    checkRect.left = objRect.right + defaultGap;
                } else {
                    checkRect.left = dispWidth - widthProperty;
                }

            }
            checkRect.bottom = checkRect.top + heightProperty;
            checkRect.right = checkRect.left + widthProperty;
        }
        return checkRect;
    }

    /**
     * Gives document units per point: the shorter page side divided by 360. A 720 × 1280 page
     * gives 2.0, and a page with a shorter side of 1440 gives 4.0. Font sizes and line spacings
     * are multiplied by this constant to become SDK sizes and divided by it to convert back.
     */
    public static float getPtConstant() {
        Note mNote = new Note();
        int pageWidth = mNote.getCurrentPageDoc().getWidth();
        int pageHeight = mNote.getCurrentPageDoc().getHeight();
        float ptConstant = 0.0f;
        float mMinSize = 0;

        if (pageWidth < pageHeight) {
            mMinSize = mNote.getCurrentPageDoc().getWidth();
        } else {
            mMinSize = mNote.getCurrentPageDoc().getHeight();
        }

        ptConstant = mMinSize / 360;
        return ptConstant;

    }

    /**
     * The constant is built from its decimal string, so 2.0 stays exact, while the font size
     * passes through DECIMAL32 (7 significant digits). For example, 18 pt × 2.0 = 36.0. The
     * context is not read.
     */
    public static float changeToSdkFontSize(Context c, float fontSize, float ptConstant) {
        java.math.BigDecimal mFontPointPixel = new BigDecimal(String.valueOf(ptConstant));
        fontSize = (mFontPointPixel.multiply(new BigDecimal(fontSize, MathContext.DECIMAL32))).floatValue();
        return fontSize;
    }

    /**
     * Reverses changeToSdkFontSize at 7-digit precision: 36 / 2.0 = 18. A constant of 0 makes
     * BigDecimal.divide throw ArithmeticException.
     */
    public static float changeToPtFontsize(Context c, float fontSize, float ptConstant) {
        java.math.BigDecimal mFontPointPixel = new BigDecimal(String.valueOf(fontSize));
        fontSize = (mFontPointPixel.divide(new BigDecimal(ptConstant), MathContext.DECIMAL32)).floatValue();
        return fontSize;
    }

    /**
     * applyDimension with DIP multiplies by display density, and the int cast then truncates: 15
     * dp at density 1.5 gives 22.
     */
    public static int changeToPixel(Context c, int dip) {
        /** Dip(device-independent pixels) change to pixel size */
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, c.getResources().getDisplayMetrics());
    }

    /**
     * Divides first by second. An out of −1 keeps 7 significant digits; otherwise the result is
     * rounded half-up to out decimal places, so ("2", "3", 2) gives 0.67. A string that is not a
     * decimal number throws NumberFormatException, and a zero divisor throws ArithmeticException.
     */
    public static float roundFloat(String first, String second, int out) {
        java.math.BigDecimal mTempA = new BigDecimal(first);
        java.math.BigDecimal mTempB = new BigDecimal(second);
        if (out == -1) {
            mTempA = mTempA.divide(mTempB, MathContext.DECIMAL32);
        } else {
            mTempA = mTempA.divide(mTempB, out, BigDecimal.ROUND_HALF_UP);
        }
        return mTempA.floatValue();
    }

    /**
     * Converts centimetres to pixels using the horizontal dpi for both axes, rounding up. At xdpi
     * 254 there are 100 px per cm, so 1.5 cm gives 150 and 1.503 cm gives 151 (150.3 rounded up).
     */
    public static int changeToPixel(Context c, float cm, boolean width) {
        /** cm change to pixel size using the horizontal dpi */
        java.math.BigDecimal mInch = new BigDecimal(String.valueOf(2.54));// Inch
        java.math.BigDecimal mTemp = new BigDecimal(String.valueOf(cm));

        DisplayMetrics dm = c.getResources().getDisplayMetrics();

        java.math.BigDecimal mDpi = new BigDecimal(String.valueOf(dm.xdpi));

        mDpi = mDpi.divide(mInch, MathContext.DECIMAL32);
        return mTemp.multiply(mDpi).setScale(0, BigDecimal.ROUND_UP)
                .intValue();
    }

    /**
     * Rounds up to RoundType decimal places, whatever the sign of the remainder. At xdpi 254, 151
     * px with RoundType 1 is 1.51, which rounds up to 1.6.
     */
    public static float changeToCm(Context c, int pixel, boolean width, int RoundType) {
        /**
         * pixel change to cm( pixel/xdpi*2.54 )
         */
        java.math.BigDecimal mInch = new BigDecimal(String.valueOf(2.54));// Inch
        java.math.BigDecimal mTemp = new BigDecimal(String.valueOf(pixel));

        DisplayMetrics dm = c.getResources().getDisplayMetrics();
        java.math.BigDecimal mDpi = new BigDecimal(String.valueOf(dm.xdpi));

        mDpi = mDpi.divide(mInch, MathContext.DECIMAL32);
        return mTemp.divide(mDpi, RoundType, BigDecimal.ROUND_UP)
                .floatValue();
    }

    /**
     * Returns the picked image's size in thousands of bytes (not 1024), truncated, so 1,500,000
     * bytes gives 1500. Paths beginning with "http" and Uris that do not resolve give 0, and
     * File.length reports 0 for an absent file.
     */
    public static int getImageLength(Context context, Intent data) {
        int imageLength = 0;
        Uri mimageUri = null;

        if (data != null) {
            mimageUri = data.getData();
            if (mimageUri != null) {
                String szImagePath = ObjectUtil
                        .getRealPathFromURI(context, mimageUri);
                if (szImagePath != null) {
                    if (szImagePath.indexOf("http") != 0) {
                        File file = new File(szImagePath);
                        imageLength = (int) file.length();
                        imageLength /= 1000;
                    }
                }
            }
        }
        return imageLength;
    }

    public static void deleteTemplateChartFromDb(Context context, Uri chartUri) {
        ChartDbManager.deleteChartByUriFromDb(context, chartUri);
    }

    /**
     * Loads the first chart row for chartUri. Only when the capture image decodes and the type,
     * chart data and user data are all present does it set the image and copy the three values
     * onto object as extras, under the same names as their columns. Otherwise object is left
     * untouched. Whenever a cursor is returned, it is closed on every path.
     */
    public static void getChartObjectFromDb(Context context, Uri chartUri, SpenObjectImage object) {
        Cursor cursor = ChartDbManager.getChartFromDb(context, chartUri);
        if (cursor == null) {
            Log.d(TAG, "getChartObjectFromDb(), cursor null ");
        } else if (cursor.moveToFirst() != true) {
            Log.d(TAG, "getChartObjectFromDb(), size 0");
            if (!cursor.isClosed()) {
                cursor.close();
            }
        } else {
            try {
                byte[] chartData = cursor.getBlob(cursor.getColumnIndex("chart_data"));
                byte[] chartUserData = cursor.getBlob(cursor.getColumnIndex("user_data"));
                String chartType = cursor.getString(cursor.getColumnIndex("chart_type"));
                byte[] captureImage = cursor.getBlob(cursor.getColumnIndex("chart_capture_image"));
                Bitmap CaptureBitmap = CacheBitmapRunnable.deserializeBitmapFromByteArray(captureImage);
                if (CaptureBitmap != null && chartType != null &&  chartData != null && chartUserData != null) {
                    object.setImage(CaptureBitmap);
                    object.setExtraDataString("chart_type", chartType);
                    object.setExtraDataByteArray("chart_data", chartData);
                    object.setExtraDataByteArray("user_data", chartUserData);
                } else {
                    Log.e(TAG, "getChartObjectFromDb(), captureImage null");
                }
            } catch (CursorIndexOutOfBoundsException e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
    }
    
    /**
     * Reverses convertRelative: remove the frame start, divide by zoom, add the pan. Example with
     * pan (100, 50), zoom 2 and frame (20, 30): left 220 becomes (220 − 20) / 2 + 100 = 200. With
     * fullScreen set, the frame offset is skipped. A zoom of 0 yields infinite float coordinates
     * rather than an exception.
     */
    public static RectF convertAbsolute(RectF srcRect, boolean fullScreen) {
        RectF dstRect = new RectF();
        Note mCurrentNote = new Note();
        PointF panContent = mCurrentNote.getCanvasHelper().getPan();
        PointF frameStartPosition = mCurrentNote.getCanvasHelper().getFrameStartPosition();
        float zoomRatio = mCurrentNote.getCanvasHelper().getZoomRatio();

        if (frameStartPosition == null) {
            frameStartPosition = new PointF(0, 0);
        }
        if (fullScreen) {
            dstRect.left = srcRect.left / zoomRatio + panContent.x;
            dstRect.right = srcRect.right / zoomRatio + panContent.x;
            dstRect.top = srcRect.top / zoomRatio + panContent.y;
            dstRect.bottom = srcRect.bottom / zoomRatio + panContent.y;
        } else {
            dstRect.left = (srcRect.left - frameStartPosition.x) / zoomRatio + panContent.x;
            dstRect.right = (srcRect.right - frameStartPosition.x) / zoomRatio + panContent.x;
            dstRect.top = (srcRect.top - frameStartPosition.y) / zoomRatio + panContent.y;
            dstRect.bottom = (srcRect.bottom - frameStartPosition.y) / zoomRatio + panContent.y;
        }
        return dstRect;
    }

    public static RectF convertRectToRectF(Rect source) {
        return new RectF(source.left, source.top, source.right, source.bottom);
    }

    /**
     * Copies the same multi-window rectangle as getSizeBaseOnWindow into a new Rect; the context
     * must be an Activity.
     */
    public static Rect getWindowRect(Context context) {
        SMultiWindowActivity window = new SMultiWindowActivity((Activity) context);
        return new Rect(window.getRectInfo());
    }

    /**
     * Tears down a view tree depth first: it drops each background, clears ImageView drawables and
     * empties each ViewGroup after its children are processed. AdapterView is skipped for
     * removeAllViews because it throws UnsupportedOperationException.
     */
    public static void recursiveRecycle(View root) {
        if (root == null) {
            return;
        }

        root.setBackground(null);

        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup)root;
            int count = group.getChildCount();
            for (int i = 0; i < count; i++) {
                recursiveRecycle(group.getChildAt(i));
            }

            if (!(root instanceof AdapterView)) {
                group.removeAllViews();
            }
        }

        if (root instanceof ImageView) {
            ((ImageView)root).setImageDrawable(null);
        }
    }


	 /**
	  * Multiplies dp by density without rounding, so 10 dp at density 3 is 30.0 px.
	  */
	 public static float convertDpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Divides by density, so 30 px at density 3 is 10 dp.
     */
    public static float convertPxToDP(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    /**
     * Gives the same value as convertDpToPx, computed through TypedValue.
     */
    public static float convertDpToPixels(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * COMPLEX_UNIT_PX makes applyDimension return its value as is, so the result equals px.
     */
    public static float convertPixelsToDP(Context context, float px) {
         return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, px, context.getResources().getDisplayMetrics());
    }

    /**
     * Multiplies the fixed gap by zoom, so zoom 0.5 gives 25.
     */
    public static float getZoomedGap() {
        Note note = new Note();
        float zoomRatio = note.getCanvasHelper().getZoomRatio();
        return  MULTI_INSERT_GAP * zoomRatio;
    }

    /**
     *  Draws the shape described by the object's VML data into its image and applies the flip state.
     * @param  context
     * @param  object
     */
    public static void setShapeBitmap(Context context, SpenObjectImage object) {
        // Renders a preset shape into the object's image. The asset path in the "currentPage"
        // extra supplies VML, which VmlPullParser turns into metadata for VGraphics, along with
        // stroke weight, stroke color and fill color from the object's SorData. The start and end
        // points are first reset to the object's rect inset by 100, keeping their direction, and
        // written back. Three preset paths are drawn as lines with makeLineBitmap; every other
        // path becomes a picture sized to the rect, optionally mirrored by flipState.
        Bitmap bmp = null;
        int FLIP_STATE_MASK = FLIP_DIRECTION_HORIZONTAL | FLIP_DIRECTION_VERTICAL;
        String path = object.getExtraDataString("currentPage");
        String mVmlCode = getAssetsString(context, path);

        VmlPullParser parser = new VmlPullParser();
        parser.setVmlData(mVmlCode);
        parser.parse();

        VGraphics vmlGraphics = new VGraphics();
        ArrayList<VMetaDataInfo> metaDataInfos = parser.getMetaDataInfos();

        // Stroke weight is stored in thousandths, so 2500 becomes 2.5.
        float strokeSize = object.getSorDataInt("strokeWeight")
                / 1000.0f;
        String strokeColor = object.getSorDataString("strokeColor");
        String fillColor = object.getSorDataString("fillColor");

        int stX = object.getSorDataInt("startX");
        int stY = object.getSorDataInt("startY");
        int edX = object.getSorDataInt("endX");
        int edY = object.getSorDataInt("endY");
        int flipState = object.getExtraDataInt("flipState");

        // modify point
        int margin = 100;
        RectF rectf = new RectF(object.getRect());
        // Each point keeps its side of the rect. For example, with rect (0, 0, 400, 400) and the
        // start below the end, the start y becomes 300 and the end y becomes 100.
        if (stY < edY) {
            stY = (int) (rectf.top + margin);
            edY = (int) (rectf.bottom - margin);
        }
        else {
            edY = (int) (rectf.top + margin);
            stY = (int) (rectf.bottom - margin);
        }
        object.setSorDataInt("startY", stY);
        object.setSorDataInt("endY", edY);

        if (stX < edX) {
            stX = (int) (rectf.left + margin);
            edX = (int) (rectf.right - margin);
        }
        else {
            edX = (int) (rectf.left + margin);
            stX = (int) (rectf.right - margin);
        }
        object.setSorDataInt("startX", stX);
        object.setSorDataInt("endX", edX);
        vmlGraphics.setMetaDataInfos(metaDataInfos);
        vmlGraphics.setStrokeSize(strokeSize);
        vmlGraphics.setStrokeColor(strokeColor);
        vmlGraphics.setFillColor(fillColor);

        if (path.compareToIgnoreCase("preload/shape/panel_shape_icon_01_01_normal.html") == 0
                || path.compareToIgnoreCase("preload/shape/panel_shape_icon_01_02_normal.html") == 0
                || path.compareToIgnoreCase("preload/shape/panel_shape_icon_01_03_normal.html") == 0) {
            // The second and third paths add an end arrow and arrows at both ends respectively;
            // the first is a plain line.
            vmlGraphics.setIsLineObject(true);
            if (path.compareToIgnoreCase("preload/shape/panel_shape_icon_01_02_normal.html") == 0) {
                vmlGraphics.setIsArrowEd(true);
            }
            else if (path.compareToIgnoreCase("preload/shape/panel_shape_icon_01_03_normal.html") == 0) {
                vmlGraphics.setIsArrowSt(true);
                vmlGraphics.setIsArrowEd(true);
            }
        }
        else {
            vmlGraphics.setIsLineObject(false);
        }

        if (vmlGraphics != null && vmlGraphics.getIsLineObject()) {
            bmp = vmlGraphics.makeLineBitmap(stX, stY, edX, edY);

            if (bmp != null) {
                int left, right, top, bottom;

                // The line bitmap may be larger than the segment, so the rect grows by half the
                // difference on each side, keeping the segment centred. Example: stX 100, edX 300
                // and a 240-wide bitmap leave 40 extra, giving left 80 and right 320.
                if (stX < edX) {
                    left = stX - ((bmp.getWidth() - (edX - stX))/2);
                    right = edX + ((bmp.getWidth() - (edX - stX))/2);
                }
                else {
                    left = edX - ((bmp.getWidth() - (stX - edX))/2);
                    right = stX + ((bmp.getWidth() - (stX - edX))/2);
                }

                if (stY < edY) {
                    top = stY - ((bmp.getHeight() - (edY - stY))/2);
                    bottom = edY + ((bmp.getHeight() - (edY - stY))/2);
                }
                else {
                    top = edY - ((bmp.getHeight() - (stY - edY))/2);
                    bottom = stY + ((bmp.getHeight() - (stY - edY))/2);
                }

                rectf.set(left, top, right, bottom);


                object.setImage(bmp);
                object.setRect(rectf, false);
            }
        }
        else {
            if (vmlGraphics != null) {
                vmlGraphics.makePictureDrawable(rectf);
                PictureDrawable pictureDrawable = vmlGraphics.getPictureDrawable();

                if (pictureDrawable == null) {
                    return;
                }
                bmp = VUtilBitmap.toBitmap(pictureDrawable);
            }

            if (bmp != null) {
                // A flipState of 0 uses the rendered bitmap as is. Any other value redraws it
                // through a mirror matrix into a bitmap of the same size; if neither flip bit is
                // set, that copy is drawn unmirrored.
                if (flipState == 0) {
                    object.setImage(bmp);
                }
                else {
                    Bitmap alteredBitmap = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), bmp.getConfig());
                    Canvas canvas = new Canvas(alteredBitmap);
                    Paint paint = new Paint();
                    Matrix matrix = new Matrix();

                    // Scaling by −1 mirrors around the origin and pushes content to negative
                    // coordinates; postTranslate by the bitmap size brings it back. The result
                    // maps x to width − x, so x 10 in a 200-wide bitmap lands at 190.
                    if ((flipState & FLIP_STATE_MASK) == FLIP_STATE_MASK) { // Horizontal Flip and Vertical Flip are selected...
                        matrix.setScale(-1, -1);
                        matrix.postTranslate(bmp.getWidth(), bmp.getHeight());
                    }
                    else if ((flipState & FLIP_STATE_MASK) == (FLIP_DIRECTION_HORIZONTAL)) { // Horizontal Flip is selected
                        matrix.setScale(-1, 1);
                        matrix.postTranslate(bmp.getWidth(), 0f);
                    }
                    else if ((flipState & FLIP_STATE_MASK) == (FLIP_DIRECTION_VERTICAL)) { // Vertical Flip is selected
                        matrix.setScale(1, -1);
                        matrix.postTranslate(0f, bmp.getHeight());
                    }

                    canvas.drawBitmap(bmp, matrix, paint);
                    object.setImage(alteredBitmap);
                }
            }
        }
    }

    /**
     * Uses the same VML rendering as setShapeBitmap, but keeps the stored start and end points and
     * converts them from page to view coordinates before drawing a line. It neither moves the rect
     * nor applies flips, and the picture is drawn into the object's rect as stored.
     */
    public static void setNewShapeBitmap(Context context, SpenObjectImage object) {
        Bitmap bmp = null;
        String path = object.getExtraDataString("currentPage");
        String mVmlCode = getAssetsString(context, path);

        VmlPullParser parser = new VmlPullParser();
        parser.setVmlData(mVmlCode);
        parser.parse();

        VGraphics vmlGraphics = new VGraphics();
        ArrayList<VMetaDataInfo> metaDataInfos = parser.getMetaDataInfos();

        float strokeSize = object.getSorDataInt("strokeWeight") / 1000.0f;
        String strokeColor = object.getSorDataString("strokeColor");
        String fillColor = object.getSorDataString("fillColor");

        PointF pos = new PointF();
        pos.x = (float) object.getSorDataInt("startX");
        pos.y = (float) object.getSorDataInt("startY");
        // convertDisplay without fullScreen adds the frame start offset: pan (0, 0), zoom 2 and
        // frame (20, 30) turn (100, 100) into (220, 230).
        pos = convertDisplay(pos, false);
        int stX = (int) pos.x;
        int stY = (int) pos.y;
        pos.x = (float) object.getSorDataInt("endX");
        pos.y = (float) object.getSorDataInt("endY");
        pos = convertDisplay(pos, false);
        int edX = (int) pos.x;
        int edY = (int) pos.y;

        RectF rectf = new RectF(object.getRect());

        vmlGraphics.setMetaDataInfos(metaDataInfos);
        vmlGraphics.setStrokeSize(strokeSize);
        vmlGraphics.setStrokeColor(strokeColor);
        vmlGraphics.setFillColor(fillColor);

        if (path.compareToIgnoreCase("preload/shape/panel_shape_icon_01_01_normal.html") == 0
                || path.compareToIgnoreCase("preload/shape/panel_shape_icon_01_02_normal.html") == 0
                || path.compareToIgnoreCase("preload/shape/panel_shape_icon_01_03_normal.html") == 0) {
            vmlGraphics.setIsLineObject(true);
            if (path.compareToIgnoreCase("preload/shape/panel_shape_icon_01_02_normal.html") == 0) {
                vmlGraphics.setIsArrowEd(true);
              }else if (path.compareToIgnoreCase("preload/shape/panel_shape_icon_01_03_normal.html")== 0) {
                  vmlGraphics.setIsArrowSt(true);
                vmlGraphics.setIsArrowEd(true);
              }
        }
        else {
            vmlGraphics.setIsLineObject(false);
        }

        if (vmlGraphics != null && vmlGraphics.getIsLineObject()) {
            bmp = vmlGraphics.makeLineBitmap(stX, stY, edX, edY);

            if (bmp != null) {
                object.setImage(bmp);

            }
        }
        else {
            if (vmlGraphics != null) {
                vmlGraphics.makePictureDrawable(rectf);
                PictureDrawable pictureDrawable = vmlGraphics.getPictureDrawable();

                if (pictureDrawable != null) {
                    bmp = VUtilBitmap.toBitmap(pictureDrawable);
                    if (bmp != null) {
                       object.setImage(bmp);
                    }
                }
            }
        }
    }

    /**
     * Draws drawable four times at its intrinsic size, centred on each corner of targetRect after
     * rounding it to integers. Example: a 20 × 20 handle on corner (100, 50) gets bounds (90, 40,
     * 110, 60). Half sizes round up, so a 21-pixel drawable is drawn 22 wide. The drawable's
     * bounds are left at the bottom-right corner afterwards.
     */
    public static void draw4Points(Drawable drawable, Canvas canvas, RectF targetRect) {
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        int x = Math.round(w / 2f);
        int y = Math.round(h / 2f);

        Rect _rect = new Rect();
        targetRect.round(_rect);

        Rect bounds = new Rect();

        bounds.set(_rect.left - x, _rect.top - y, _rect.left + x, _rect.top
                + y);
        drawable.setBounds(bounds);
        drawable.draw(canvas);

        bounds.set(_rect.right - x, _rect.top - y, _rect.right + x, _rect.top
                + y);
        drawable.setBounds(bounds);
        drawable.draw(canvas);

        bounds.set(_rect.left - x, _rect.bottom - y, _rect.left + x,
                _rect.bottom + y);
        drawable.setBounds(bounds);
        drawable.draw(canvas);

        bounds.set(_rect.right - x, _rect.bottom - y, _rect.right + x,
                _rect.bottom + y);
        drawable.setBounds(bounds);
        drawable.draw(canvas);
    }

    /**
     * Each call returns a new stroke-only paint, 4 px wide in the default border color, so callers
     * may change it without affecting others.
     */
    public static Paint getBorderPaint() {
        Paint borderPaint = new Paint();
        borderPaint.setStrokeWidth(DEFAULT_BORDER_WIDTH);
        borderPaint.setColor(DEFAULT_BORDER_LINE_COLOR);
        borderPaint.setStyle(Paint.Style.STROKE);
        return borderPaint;
    }
    
    /**
     * Reports the first match in priority order: connected Wi-Fi, connected mobile data, airplane
     * mode, roaming, otherwise disconnected. A network type the device lacks returns a null
     * NetworkInfo and counts as down. Roaming is reported only when neither Wi-Fi nor mobile data
     * is connected.
     */
    public static int checkNetWorkState(Context mContext) {
        int ret = NETWORK_DISCONNECT;

        ConnectivityManager conManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = conManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        boolean isWifiAvailable = false;
        boolean isWifiConnect = false;
        boolean isMobileAvailable = false;
        boolean isMobileConnect = false;
        if (wifi != null) {
            isWifiAvailable = wifi.isAvailable();
            isWifiConnect = wifi.isConnected();
        }
        if (mobile != null) {
            isMobileAvailable = mobile.isAvailable();
            isMobileConnect = mobile.isConnected();
        }

        if (isWifiAvailable == true && isWifiConnect == true) {
            ret = NETWORK_WIFI_ON;
        } else if (isMobileAvailable == true && isMobileConnect == true) {
            ret = NETWORK_MOBILE_DATA_ON;
        } else if (isAirPlaneMode(mContext)) {
            ret = NETWORK_FLIGHT_ON;
        } else if (isRoaming()) {
            ret = NETWORK_ROAMING_ON;
        } else {
            ret = NETWORK_DISCONNECT;
        }
        return ret;
    }

    /**
     * Any non-zero AIRPLANE_MODE_ON value counts as on. A lookup error is printed and read as off.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static boolean isAirPlaneMode(Context mContext) {
        boolean isAirPlaneMode = false;
        try {
            if (Settings.System.getInt(mContext.getContentResolver(),
                    Settings.System.AIRPLANE_MODE_ON, 0) == 0) {
                isAirPlaneMode = false;
            } else {
                isAirPlaneMode = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isAirPlaneMode;
    }

    /**
     * Reports roaming when the current-network property reads "oversea" or the isroaming property
     * reads "true".
     */
    private static boolean isRoaming() {
        boolean isRoaming = false;
        String curCC = SystemProperties.get("ril.currentplmn");
        String roaming = SystemProperties.get("gsm.operator.isroaming");

        if ("oversea".equals(curCC) || "true".equals(roaming)) {
            Log.d("TAG", "Roaming network is connected(" + curCC + "/" + roaming + ")");
            isRoaming = true;
        }
        return isRoaming;
    }

    /**
     * Creates a temporary pen by name to read its maximum size, and destroyPen runs in finally
     * even when creation failed and pen is null. A null context, an empty name or any exception
     * returns −1.
     */
    public static float getPenMaxSize(Context context, String penName) {
        float maxSize = -1;
        if (context == null || penName == null || penName.length() == 0) {
            return maxSize;
        }

        SpenPen pen = null;
        SpenPenManager mPenManager = new SpenPenManager(context);
        try {
            pen = mPenManager.createPen(penName);
            maxSize = pen.getMaxSettingValue();
        } catch (Exception e) {
            e.printStackTrace();
            maxSize = -1;
        } finally {
            mPenManager.destroyPen(pen);
        }
        return maxSize;
    }

    /**
     * Reads the minimum setting through the same create-read-destroy sequence as getPenMaxSize;
     * the local named maxSize holds the minimum. Bad input or an exception returns −1.
     */
    public static float getPenMinSize(Context context, String penName) {
        float maxSize = -1;
        if (context == null || penName == null || penName.length() == 0) {
            return maxSize;
        }

        SpenPen pen = null;
        SpenPenManager mPenManager = new SpenPenManager(context);
        try {
            pen = mPenManager.createPen(penName);
            maxSize = pen.getMinSettingValue();
        } catch (Exception e) {
            e.printStackTrace();
            maxSize = -1;
        } finally {
            mPenManager.destroyPen(pen);
        }
        return maxSize;
    }

    /**
     * Multiplies by 10, then divides by ptConstant, so 3 at constant 2.0 gives 15.
     * changeToSdkLineSize reverses it.
     */
    public static float changeToPtLineSize(Context context, float lineSize, float ptConstant) {
        java.math.BigDecimal mFontPointPixel = new BigDecimal(String.valueOf(lineSize));
        mFontPointPixel = mFontPointPixel.multiply(new BigDecimal(10), MathContext.DECIMAL32);

        lineSize = (mFontPointPixel.divide(new BigDecimal(ptConstant), MathContext.DECIMAL32)).floatValue();
        return lineSize;
    }

    /**
     * Divides ptConstant by 10, then multiplies by lineSize: 0.2 × 15 = 3.
     */
    public static float changeToSdkLineSize(Context c, float lineSize, float ptConstant) {
        java.math.BigDecimal mFontPointPixel = new BigDecimal(String.valueOf(ptConstant));
        mFontPointPixel = mFontPointPixel.divide(new BigDecimal(10), MathContext.DECIMAL32);

        lineSize = (mFontPointPixel.multiply(new BigDecimal(lineSize, MathContext.DECIMAL32))).floatValue();
        return lineSize;
    }

    /**
     * Counts image objects plus containers that are not voice-tag players, and allows one more
     * insert while the total stays within 100. A count of 99 allows it; 100 refuses.
     */
    public static boolean isEnableInsertImage() {
        Note mNote = new Note();
        // 4: image objects, 8: container objects
        int count = mNote.getCurrentPageDoc().getObjectList(4).size();
        ArrayList<SpenObjectBase> imageList = mNote.getCurrentPageDoc().getObjectList(8);
        int listCount = imageList.size();
        int playerCount = 0;
        for(SpenObjectBase temp : imageList){
            if(temp.getExtraDataInt("Type") == ObjectType.TYPE_CONTAINER_VOICETAG.toInt())
                playerCount++;
        }
    listCount -= playerCount;
    count += listCount;

        if (count + 1 > 100) {
            return false;
        }
        return true;
    }

    /**
     * Text boxes are capped at 50, so 49 existing boxes still allow one more.
     */
    public static boolean isEnableTextInsert() {
        Note mNote = new Note();
        // 2: text box objects
        int count = mNote.getCurrentPageDoc().getObjectList(2).size();

        if (count + 1 > 50) {
            return false;
        }
        return true;
    }

    /**
     * Applies convertRelative's mapping to a point: subtract the pan, multiply by zoom, then add
     * the frame start unless fullScreen is set.
     */
    private static PointF convertDisplay(PointF srcPoint, boolean fullScreen) {
        PointF dstPoint = new PointF();
        Note mCurrentNote = new Note();
        PointF panContent = mCurrentNote.getCanvasHelper().getPan();
        PointF frameStartPosition = mCurrentNote.getCanvasHelper().getFrameStartPosition();
        float zoomRatio = mCurrentNote.getCanvasHelper().getZoomRatio();

        if (frameStartPosition == null) {
            frameStartPosition = new PointF(0, 0);
        }
        if (fullScreen) {
            dstPoint.x = (srcPoint.x - panContent.x) * zoomRatio;
            dstPoint.y = (srcPoint.y - panContent.y) * zoomRatio;
        } else {
            dstPoint.x = (srcPoint.x - panContent.x) * zoomRatio + frameStartPosition.x;
            dstPoint.y = (srcPoint.y - panContent.y) * zoomRatio + frameStartPosition.y;
        }
        return dstPoint;
    }

    public static void changeShapePoint(SpenObjectImage object, RectF rect) { // for change Object rect at SpenObjectContainer
        // Keeps the shape's endpoints at the same insets when its rect moves or resizes: start
        // points keep their offset from the new left and top, end points from the new right and
        // bottom. Example: old rect (0, 0, 200, 100), start (20, 10) and end (180, 90) with new
        // rect (50, 50, 350, 200) give start (70, 60) and end (330, 190). The old rect is read
        // from the object, so this must run before the object's rect is updated.
        RectF prevRect = object.getRect();
        int stX = 0;
        int stY = 0;
        int edX = 0;
        int edY = 0;

        stX = object.getSorDataInt("startX");
        stY = object.getSorDataInt("startY");
        edX = object.getSorDataInt("endX");
        edY = object.getSorDataInt("endY");

        stX = (int) rect.left + stX - (int) prevRect.left;
        stY = (int) rect.top + stY - (int) prevRect.top;
        edX = (int) rect.right - ((int) prevRect.right - edX);
        edY = (int) rect.bottom - ((int) prevRect.bottom - edY);

        object.setSorDataInt("startX", stX);
        object.setSorDataInt("startY", stY);
        object.setSorDataInt("endX", edX);
        object.setSorDataInt("endY", edY);
    }
    /**
     * Builds an implicit intent from action, an optional data Uri and an optional MIME type, and
     * reports whether any activity in the DEFAULT category resolves it. Intent.setType clears
     * previously set data, so when both are given only the type takes part in matching.
     */
    public static boolean isEnableActivity(Context context, String action, Uri data, String mimeType) {
        Intent intent = new Intent();
        intent.setAction(action);
        if (data != null) {
            intent.setData(data);
        }
        if (mimeType != null) {
            intent.setType(mimeType);
        }

        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list.size() > 0) {
            return true;
        }
        
        return false;
    }

    /**
     * Uses the density stored in the current page's "Density" extra when the note has one, so
     * sizes follow the document rather than this display: 24 dp with a stored "2.0" is 48 px.
     * Otherwise it falls back to display density. A null context gives 0, and a non-numeric stored
     * value throws NumberFormatException.
     */
    public static float changeToPixelForVoiceTag(Context c, float dip) {
        if (c == null) {
            return 0;
        }

        Note note = new Note();
        if (note.getCurrentNoteDoc() != null) {
            String tempDensity = note.getCurrentPageDoc().getExtraDataString("Density");
            if (tempDensity != null && !tempDensity.isEmpty()) {
                float density = Float.parseFloat(tempDensity);
                return dip * density;
            }
        }

        /** Dip(device-independent pixels) change to pixel size */
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, c.getResources().getDisplayMetrics());
    }

    /**
     * Divides the current page width by the width saved in the note's "PageWidth" extra, so 1440 /
     * 720 = 2.0. It returns 1.0 when there is no note or no saved width, and a saved width of "0"
     * yields infinity from the float division.
     */
    public static float getPageRatio() {
        float ret = (float)1.0;
        Note note = new Note();
        if (note.getCurrentNoteDoc() != null) {
            String tempWidth = note.getCurrentNoteDoc().getExtraDataString("PageWidth");
            if (tempWidth != null && !tempWidth.isEmpty()) {
                int pageWidth = Integer.parseInt(tempWidth);
                return (float)note.getCurrentPageWidth() / pageWidth;
            }
        }
    return ret;
    }

    /**
     * The "Type" extra must index ObjectConfigSpec.ObjectTypeList, and out-of-range values are
     * rejected. A slot that maps to TYPE_NONE is accepted only for strokes, so such a stroke can
     * still go on to getObjectType.
     */
    private static boolean isEnableObjectType(SpenObjectBase object) {
        int type = object.getExtraDataInt("Type");
        boolean result = true;

        // object type 1 is a stroke
        if (type < 0 || type >= ObjectConfigSpec.ObjectTypeList.length) {
            result = false;
        } else if (ObjectConfigSpec.ObjectTypeList[type].toInt() == ObjectType.TYPE_NONE.toInt()
                            && object.getType() != 1) {
                    result = false;
        }
        return result;
    }

    /**
     * This methods get ObjectType of Container
     * @param object Spen document object
     * @return ObjectType
     */
    public static ObjectType getObjectType(SpenObjectBase object) {
        // Resolves an object's type through the ObjectTypeList table. A stroke with Type 0 is
        // changed in place: its "Type" extra is rewritten to TYPE_STROKE_COMMON, so this call
        // modifies the document object as a side effect. Null or rejected objects give TYPE_NONE.
        ObjectType result = ObjectType.TYPE_NONE;

        if (object == null) {
            result = ObjectType.TYPE_NONE;
        } else if (!isEnableObjectType(object)) {
            result = ObjectType.TYPE_NONE;
        } else if (object.getExtraDataInt("Type") == 0
                && object.getType() == 1) {
            object.setExtraDataInt("Type", ObjectType.TYPE_STROKE_COMMON.toInt());
            result = ObjectConfigSpec.ObjectTypeList[ObjectType.TYPE_STROKE_COMMON.toInt()];
        } else {
            int temp = object.getExtraDataInt("Type");
            result = ObjectConfigSpec.ObjectTypeList[temp];
        }
        return result;
    }
}
