/*
 * Collects static helpers for a pen-based note editor that places, sizes and renders pictures,
 * text boxes and shapes on a page. Rects and points move between page coordinates and screen
 * pixels using the note view's pan, zoom ratio and frame start position, and the sizing helpers
 * all go through computeObjectRect, which works from the page's shorter side. Bitmaps flow from
 * files or content URIs through bounds-only decoding, subsampling, rotation, screen fitting and
 * the user's stored resize rate, in that order in loadResizedBitmap. Shape objects are re-rendered
 * by parsing an HTML shape asset and drawing it with a VmlRenderer. Shared state is limited to two
 * per-pen caches and the private ImageResizeRate preference file.
 */
package com.samsung.android.snote.control.core.clipboard;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.enterprise.EnterpriseDeviceManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemProperties;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.samsung.android.sdk.multiwindow.SMultiWindowActivity;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox.FontSizeSpanInfo;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox.LineSpacingParagraphInfo;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox.TextParagraphInfo;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox.TextSpanInfo;
import com.samsung.android.sdk.pen.engine.SpenControlBase;
import com.samsung.android.sdk.pen.pen.SpenPen;
import com.samsung.android.sdk.pen.pen.SpenPenManager;
import com.samsung.android.sdk.pen.util.SpenFont;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.clipboard.chart.BitmapLoadTask;
import com.samsung.android.snote.control.core.clipboard.chart.ChartDbManager;
import com.samsung.android.snote.control.core.shape.model.MetaDataInfo;
import com.samsung.android.snote.control.core.vml.shape.parse.HtmlShapeParser;
import com.samsung.android.snote.control.core.drawing.vml.converter.render.VmlRenderer;
import com.samsung.android.snote.control.core.vml.shape.html.util.BitmapRenderer;
import com.samsung.android.snote.control.core.common.ObjectType;
import com.samsung.android.snote.control.core.common.ObjectTypes;
import com.samsung.android.snote.control.core.note.NoteHelper;
import com.samsung.android.snote.library.debuglog.Logger;
import com.samsung.android.snote.library.appinfo.BitmapRecycler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.MathContext;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.util.EncodingUtils;

/**
 * Holds only static members, so every caller shares the pen caches and the ImageResizeRate
 * preferences it reads and writes.
 */
public final class ImageUtil
{
    private static final int[] PALETTE_COLORS = new int[] {
            -1, -131285, -31650, -246950, -46905, -3438850,
            -13063940, -13277185, -15544712, -16739026, -16619733, -5855578,
            -9211021, -13553359, -15527149
    };

    private static final int[] GRADIENT_COLORS = new int[] {
            -65536, -256, -16711936, -16711681, -16776961, -65281, -65536
    };

    private static final float[] GRADIENT_STOPS = new float[] {
            0f, 0.17f, 0.34f, 0.51f, 0.68f, 0.85f, 1f
    };

    public static int       MODE_DEFAULT                    = 0;
    public static int       MODE_ALTERNATE                  = 1;
    public static int       MODE_EXTRA                      = 2;

    /**
     * Per-pen-name caches of pen setting limits, already multiplied by 10. They are filled lazily
     * by getPenMinSetting and getPenMaxSetting and never cleared, so the first value computed for
     * a name is reused for the life of the process.
     */
    private static HashMap<String, Float> minSettingCache = new HashMap<String, Float>();
    private static HashMap<String, Float> maxSettingCache = new HashMap<String, Float>();

    // /////////////////////////////////////////////////////////////////////
    // URI, file path utils
    // /////////////////////////////////////////////////////////////////////

    // getRealPathFromURI
    public static String getRealPathFromUri(final Context context, final Uri uri)
    {
        // Returns null only for a null uri. A file URI yields its path directly. Any other scheme
        // is resolved by querying the _data column, giving an empty string when no cursor or no
        // row comes back.
        String filePath = null;

        if (uri != null)
        {
            // A file URI already carries the filesystem path, so no provider query is needed for
            // it.
            if (uri.getScheme().equals("file"))
            {
                Logger.debug("ObjectUtil", "getRealPathFromURI() file scheme");
                filePath = uri.getPath();
            }
            else
            {
                // _data is the media column that holds the file path; getColumnIndexOrThrow throws
                // IllegalArgumentException if the provider does not expose it.
                final String[] proj = { "_data" };
                CursorLoader cl = new CursorLoader(context, uri, proj, null, null, null);
                // loadInBackground is called directly rather than through a loader manager, so the
                // query runs synchronously on the calling thread.
                Cursor cursor = cl.loadInBackground();

                if (cursor != null)
                {
                    try
                    {
                        int column_index = cursor.getColumnIndexOrThrow("_data");
                        cursor.moveToFirst();
                        // A cursor with no rows gives an empty string, which stays distinct from the
                        // null returned for a null uri.
                        filePath = cursor.getCount() > 0 ? cursor.getString(column_index) : "";
                    } catch (IllegalArgumentException e)
                    {
                        filePath = "";
                    } finally
                    {
                        cursor.close();
                    }
                } else
                {
                    filePath = "";
                }
            }
        }

        return filePath;
    }

    public static String getFileNameFromUri(final Context context, final Uri uri)
    {
        // Keeps only the last path segment through File.getName. An empty resolved path is not
        // null, so it is kept as is and produces an empty file name.
        String path = getRealPathFromUri(context, uri);
        if (path == null)
        {
            path = uri.getPath();
        }
        if (path == null)
        {
            path = uri.toString();
        }
        String filename = null;
        if (path != null)
        {
            filename = new File(path).getName();
        }
        return filename;
    }

    // /////////////////////////////////////////////////////////////////////
    // S Note Frame To Screen/Device Util
    // /////////////////////////////////////////////////////////////////////

    public static final RectF toScreenRect(final RectF rect, final NoteHelper noteHelper)
    {
        // Maps page coordinates to screen pixels: subtract the pan, multiply by the zoom ratio,
        // then add the frame start. Example: left 200, pan.x 50, zoom 2, frame start x 10 gives 10
        // + (200 − 50) × 2 = 310. convertRect with toNote false undoes this mapping.
        RectF out = new RectF();
        out.left = rect.left;
        out.top = rect.top;
        out.right = rect.right;
        out.bottom = rect.bottom;

        PointF pan = noteHelper.canvasView.getPan();
        PointF startFrame = noteHelper.canvasView.getFrameStartPosition();
        float zoom = noteHelper.canvasView.getZoomRatio();

        // With a null frame start the origin is used, so only pan and zoom shift the result.
        if (startFrame == null)
        {
            startFrame = new PointF(0, 0);
        }

        out.left = startFrame.x + ((rect.left - pan.x) * zoom);
        out.right = startFrame.x + ((rect.right - pan.x) * zoom);
        out.top = startFrame.y + ((rect.top - pan.y) * zoom);
        out.bottom = startFrame.y + ((rect.bottom - pan.y) * zoom);

        return out;
    }

    /**
     * Same mapping as toScreenRect, but the caller's scale replaces the view's zoom ratio.
     * Example: scale 1 gives startFrame + (rect − pan) with no magnification.
     */
    public static final RectF toScreenRectWithScale(final RectF rect, final NoteHelper noteHelper, final float scale)
    {
    	RectF out = new RectF();
    	out.left = rect.left;
    	out.top = rect.top;
    	out.right = rect.right;
    	out.bottom = rect.bottom;

    	PointF pan = noteHelper.canvasView.getPan();
    	PointF startFrame = noteHelper.canvasView.getFrameStartPosition();

    	if (startFrame == null)
    	{
    		startFrame = new PointF(0, 0);
    	}

    	out.left = startFrame.x + ((rect.left - pan.x) * scale);
    	out.right = startFrame.x + ((rect.right - pan.x) * scale);
    	out.top = startFrame.y + ((rect.top - pan.y) * scale);
    	out.bottom = startFrame.y + ((rect.bottom - pan.y) * scale);

    	return out;
    }

    /**
     * Rotations 0 and 180 count as upright, while 90 and 270 do not. This reports display
     * rotation, not aspect; isPortrait measures aspect instead.
     */
    public static boolean isScreenUpright(Context context)
    {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display disp = wm.getDefaultDisplay();

        boolean isUpright = true;
        int rotation = disp.getRotation();

        if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270)
        {
            Logger.debug("ObjectUtil", "Screen direction has been rotated");
            isUpright = false;
        }
        return isUpright;
    }

    /**
     * Compares the current display width and height, so a square display counts as portrait.
     */
    public static boolean isPortrait(Context context)
    {
        Point p = ImageUtil.getScreenSize(context);
        if (p.x <= p.y)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    // /////////////////////////////////////////////////////////////////////
    // Media / Telephony Availability checker
    // /////////////////////////////////////////////////////////////////////

    public static boolean hasTelephony(Context context)
    {
        // PHONE_TYPE_NONE means the device has no voice radio, so GSM, CDMA or SIP all count as
        // telephony.
        TelephonyManager telMan = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telMan.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    /**
     * Asks the enterprise restriction policy whether the camera is enabled. A false result is only
     * logged; showing anything to the user is left to the caller.
     */
    public static boolean isCameraAllowed(Context context)
    {
        EnterpriseDeviceManager edm = (EnterpriseDeviceManager) context.getSystemService("enterprise_policy");
        boolean result = edm.getRestrictionPolicy().isCameraEnabled(true);
        if (!result)
        {
            Logger.debug("CameraStatusChecker", "camera restrisricted");
        }
        return result;
    }

    /**
     * Probes the camera by opening it: Camera.open throws RuntimeException when the camera is held
     * by another client or cannot be connected, and that is reported as blocked. The handle is
     * released in finally, so the probe never keeps the camera. A device with no back-facing
     * camera gets null from open and is reported as not blocked.
     */
    public static boolean isCameraBlocked()
    {
        Camera mCamera = null;
        boolean isCameraInUse = true;

        try
        {
            mCamera = Camera.open();
            isCameraInUse = false;
        } catch (RuntimeException exception)
        {
            isCameraInUse = true;
        } finally
        {
            if (mCamera != null)
            {
                mCamera.release();
            }
        }

        return isCameraInUse;
    }

    /**
     * Same enterprise policy query as isCameraAllowed, for the microphone.
     */
    public static boolean isMicrophoneAllowed(Context context)
    {
        EnterpriseDeviceManager edm = (EnterpriseDeviceManager) context.getSystemService("enterprise_policy");
        boolean result = edm.getRestrictionPolicy().isMicrophoneEnabled(true);
        if (!result)
        {
            Logger.debug("MicrophoneStatusChecker", "Microphone restrisricted");
        }
        return result;
    }

    // /////////////////////////////////////////////////////////////////////
    // Misc
    // /////////////////////////////////////////////////////////////////////

    // decided whether the file is a Image file or not.
    public static boolean isImageFile(final String filePath)
    {
        // Decodes only the header (inJustDecodeBounds), so no pixel memory is allocated.
        // BitmapFactory sets outMimeType only for a format it recognises, and leaves it null for a
        // missing, unreadable or non-image file, which returns false.
        boolean isImage = false;
        if (filePath != null)
        {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            if (options.outMimeType != null)
            {
                isImage = true;
            }
        }
        return isImage;
    }

    /**
     * Add a space to the beginning of the text.
     * 
     * @param textbox
     *            Text box.
     * @param text
     *            Text string to put a space in the front.
     * @param isMultiple
     *            Whether multi part inserting or not.
     * @return Space padded text.
     */
    public static String prependSpaceIfNeeded(final SpenObjectTextBox textbox, String text, final boolean isMultiple)
    {
        // Prefixes a space when the character just before the insertion point is neither a space
        // nor a newline; an empty box never gets one. For a single insert, cursor position 0 is
        // moved to the end of the text. Example: box "abc", cursor 0, isMultiple false: the cursor
        // becomes 3, 'c' is not whitespace, so "x" becomes " x". With isMultiple true and cursor
        // 0, nothing is added.
        String textBoxText = textbox.getText();
        if (textBoxText != null && textBoxText.length() != 0)
        {
            int cursorPos = textbox.getCursorPos();
            if (!isMultiple && cursorPos == 0)
            {
                cursorPos = textbox.getText().length();
            }
            if (cursorPos != 0)
            {
                // The one-character substring before the cursor is the only context examined.
                String charBeforeCursor = textBoxText.substring(cursorPos - 1, cursorPos);
                if (charBeforeCursor != null && charBeforeCursor.length() != 0 && !charBeforeCursor.endsWith(" ") && !charBeforeCursor.endsWith("\n"))
                {
                    text = " " + text;
                }
            }
        }
        return text;
    }

    /**
     * Extract image source path list.
     * 
     * @param html
     *            Contents that needs to be extracted from.
     * @param splitTag
     *            Split tag to search a contents line by line.
     * @return Extracted image source path list.
     */
    public static String[] extractImageSrcs(final String html, final String splitTag)
    {
        // Find split tag to divide each line
        int count = 0;
        // Each pass adds one to count and resumes the search one past the last match, so count
        // ends as the number of tags found from index 1 onward, plus one. Example: "a|b|c" with
        // tag "|" finds matches at 1 and 3, so count is 3.
        int index = 0;
        do
        {
            ++count;
            index = html.indexOf(splitTag, ++index);
        } while (index != -1);

        // Divide each line using split tag
        index = 0;
        // Cuts count trimmed segments. The next segment starts at findIdx + 1, so with a
        // multi-character tag its remaining characters lead the next segment.
        String[] strArray = new String[count];
        for (int i = 0; i < count; ++i)
        {
            int findIdx = html.indexOf(splitTag, index);
            if (findIdx == -1)
            {
                strArray[i] = html.substring(index).trim();
            }
            else
            {
                strArray[i] = html.substring(index, findIdx).trim();
            }
            index = findIdx + 1;
        }

        // Extract image source path
        ArrayList<String> srcs = new ArrayList<String>();
        for (int i = 0; i < count; ++i)
        {
            // Takes the text between the first src=" and the next quote; 5 is the length of src=".
            // A segment without src= gives srcIdx −1, and that case is rejected even if a later
            // quote is found. Example: <img src="a.png"> yields a.png.
            int srcIdx = strArray[i].indexOf("src=\"", 0);
            int endIdx = strArray[i].indexOf("\"", srcIdx + 5);
            if (srcIdx != -1 && endIdx != -1)
            {
                String temp = strArray[i].substring(srcIdx + 5, endIdx).trim();
                if (temp != null && temp.length() > 0)
                {
                    srcs.add(temp);
                }
            }
        }

        // An html with no usable src values yields an empty array, never null.
        String[] srcArray = new String[srcs.size()];
        index = 0;
        for (String src : srcs)
        {
            srcArray[index] = src;
            ++index;
        }

        return srcArray;
    }

    // get text height by text box margin and text line spacing
    public static int getTextBoxHeight(SpenObjectTextBox textbox)
    {
        // Height is top plus bottom margin, plus each line-spacing paragraph's spacing. The font
        // size comes from the first font-size span at the cursor and is 0 when there is none.
        // Example: margins 5 + 5, font 20, one type-1 spacing of 1.5: 10 + 30 = 40.
        if (textbox == null)
        {
            return 0;
        }

        int textbox_height = Math.round(textbox.getTopMargin() + textbox.getBottomMargin());
        float font_size = 0;
        ArrayList<TextSpanInfo> spanlist = null;
        spanlist = textbox.findSpans(textbox.getCursorPos(), textbox.getCursorPos());
        if (spanlist != null)
        {
            for (TextSpanInfo span : spanlist)
            {
                if (span instanceof FontSizeSpanInfo)
                {
                    FontSizeSpanInfo spanInfo = (FontSizeSpanInfo)span;
                    font_size = spanInfo.fontSize;
                    break;
                }
            }
        }
        ArrayList<TextParagraphInfo> paragraph_list = textbox.getParagraph();
        if (paragraph_list != null)
        {
            for (TextParagraphInfo paragraph : paragraph_list)
            {
                if (paragraph instanceof LineSpacingParagraphInfo)
                {
                    LineSpacingParagraphInfo lineSpacing = (LineSpacingParagraphInfo)paragraph;

                    // type 1: spacing is relative to the font size
                    if (lineSpacing.type == 1)
                    {
                        // Type 1 scales the spacing by the font size, while any other type adds it
                        // as an absolute amount. Each compound += narrows its sum back to int.
                        textbox_height += lineSpacing.lineSpacing * font_size;
                    }
                    else
                    {
                        textbox_height += lineSpacing.lineSpacing;
                    }
                }
            }
        }
        textbox_height = (int)Math.ceil(textbox_height);
        return textbox_height;
    }

    private static RectF computeObjectRect(final Context context, final int imageWidth, final int imageHeight,
                                           final int screenRatioDivisor, final Point centerPoint, final boolean fixedRatio,
                                           final boolean isDefaultPos, final NoteHelper noteHelper)
    {
        // Shared sizing routine behind every getXxxRect helper. The image's longer side spans 2 ×
        // newHeight and the shorter side is scaled by the aspect ratio. newHeight is the page's
        // shorter side divided by screenRatioDivisor, less 10 dp when the divisor is 2, times
        // zoom.
        RectF objectRect;
        Point centerPointToUse;

        // A zero or negative zoom would collapse or flip the rect, so it falls back to 1.
        float zoom = noteHelper.canvasView.getZoomRatio();
        if (zoom <= 0)
        {
            zoom = 1;
        }

        Point noteSize = getNoteSize(context, noteHelper);
        Point pageSize = getPageSize(context, noteHelper);

        // Uses the page's shorter side. Example: page 720×1280, divisor 3: boundaryLength 240;
        // with zoom 1.5, newHeight is 360.
        int boundaryLength;
        if (pageSize.x > pageSize.y)
        {
            boundaryLength = pageSize.y / screenRatioDivisor;
        }
        else
        {
            boundaryLength = pageSize.x / screenRatioDivisor;
        }

        int confinedLength;
        if (screenRatioDivisor == 2)
        {
            confinedLength = (int)(boundaryLength - ImageUtil.dpToPxFloat(context, 10));
        }
        else
        {
            confinedLength = boundaryLength;
        }
        int newHeight = (int)(confinedLength * zoom);

        // set center point
        if (centerPoint == null)
        {
            // Without a caller point, the rect centres on the note view's middle, or on the
            // screen's middle while the view has no size.
            centerPointToUse = new Point(noteSize.x / 2, noteSize.y / 2);
        }
        else
        {
            centerPointToUse = new Point(centerPoint.x, centerPoint.y);
        }

        // construct object rect
        if (fixedRatio == false && centerPoint != null)
        {
            // Free-ratio placement with a caller point anchors the rect's top-left corner at that
            // point instead of centring on it. Example: newHeight 360, image 400×200: width 720,
            // height 360 × 200 / 400 × 2 = 360.
            if (imageWidth > imageHeight)
            {
                objectRect = new RectF(centerPoint.x, centerPoint.y, centerPoint.x + newHeight * 2, centerPoint.y + newHeight * imageHeight / imageWidth * 2);
            }
            else
            {
                objectRect = new RectF(centerPoint.x, centerPoint.y, centerPoint.x + newHeight * imageWidth / imageHeight * 2, centerPoint.y + newHeight * 2);
            }
        }
        else
        {
            // Centred placement uses half-extent newHeight on the long side and the aspect-scaled
            // value on the short side, in integer division. Example: centre (500, 800), newHeight
            // 360, image 400×200: rect (140, 620, 860, 980).
            if (imageWidth > imageHeight)
            {
                objectRect = new RectF(
                        centerPointToUse.x - newHeight,
                        centerPointToUse.y - newHeight * imageHeight / imageWidth,
                        centerPointToUse.x + newHeight,
                        centerPointToUse.y + newHeight * imageHeight / imageWidth);
            }
            else
            {
                objectRect = new RectF(
                        centerPointToUse.x - newHeight * imageWidth / imageHeight,
                        centerPointToUse.y - newHeight,
                        centerPointToUse.x + newHeight * imageWidth / imageHeight,
                        centerPointToUse.y + newHeight);
            }
        }

        // Only getDefaultRect passes true here, since this method is private. An image smaller
        // than the computed rect on both axes then keeps its own size times zoom, centred on the
        // same point.
        if (isDefaultPos != false)
        {
            // keep the image at its own size when it is smaller than the computed rect
            if (objectRect.width() > imageWidth * zoom && objectRect.height() > imageHeight * zoom)
            {
                objectRect.left = centerPointToUse.x - Math.round((imageWidth / 2.0f) * zoom);
                objectRect.top = centerPointToUse.y - Math.round((imageHeight / 2.0f) * zoom);
                objectRect.right = centerPointToUse.x + Math.round((imageWidth / 2.0f) * zoom);
                objectRect.bottom = centerPointToUse.y + Math.round((imageHeight / 2.0f) * zoom);
            }
        }

        // For default centring, a rect that spills above or left of 0 is moved to start at 0 on
        // that axis. offsetTo sets both coordinates, so the other axis keeps its current edge.
        if (centerPoint == null)
        {
            if (objectRect.top < 0)
            {
                objectRect.offsetTo(objectRect.left, 0);
            }
            if (objectRect.left < 0)
            {
                objectRect.offsetTo(0, objectRect.top);
            }
        }

        return objectRect;
    }

    /**
     * Returns the RectF of the image based on the image dimension and the page dimension.
     * @param context
     * @param width
     * @param height
     * @param centerPoint
     * @param noteHelper
     * @return Calculated object Rect.
     */
    public static RectF getObjectRect(final Context context, final int width, final int height, final Point centerPoint,
                                      final NoteHelper noteHelper)
    {
        // Divisor 3 with a fixed ratio: the long side spans two-thirds of the page's shorter side,
        // times zoom.
        return computeObjectRect(context, width, height, 3, centerPoint, true, false, noteHelper);
    }

    /**
     * Returns the RectF of the image based on the image dimension and half of the page dimension.
     * @param context
     * @param imageWidth
     * @param imageHeight
     * @param screenRatioDivisor
     * @param centerPoint
     * @param fixedRatio
     * @param noteHelper
     * @return Calculated object Rect.
     */
    public static RectF getScaledObjectRect(final Context context, final int imageWidth, final int imageHeight, final int screenRatioDivisor,
                                            final Point centerPoint, final boolean fixedRatio, final NoteHelper noteHelper)
    {
        // Uses divisor 2 and free ratio. The long side is 2 × (half the shorter page side − 10 dp)
        // × zoom, and the rect is anchored at centerPoint when one is given.
        return computeObjectRect(context, imageWidth, imageHeight, 2, centerPoint, false, false, noteHelper);
    }

    public static RectF getBitmapRect(final Context context, final Bitmap bitmap, NoteHelper noteHelper)
    {
        // Sizes from the bitmap's own dimensions and centres the rect in the note view.
        return computeObjectRect(context, bitmap.getWidth(), bitmap.getHeight(), 3, null, true, false, noteHelper);
    }

    public static RectF getObjectRectWithType(final Context context, final int imageWidth, final int imageHeight,
                                              final int screenRatioDivisor, final NoteHelper noteHelper)
    {
        // The caller picks the divisor; a divisor of 2 also subtracts 10 dp before zoom is
        // applied.
        return computeObjectRect(context, imageWidth, imageHeight, screenRatioDivisor, null, true, false, noteHelper);
    }

    public static RectF getFittedObjectRect(final Context context, final int imageWidth, final int imageHeight, NoteHelper noteHelper)
    {
        return computeObjectRect(context, imageWidth, imageHeight, 3, null, true, false, noteHelper);
    }

    public static RectF getDefaultRect(final Context context, NoteHelper noteHelper)
    {
        // Sizes a 508×510 placeholder. Example: zoom 1 on a page whose shorter side is 1080 gives
        // newHeight 360, so the computed rect is 716×720. That exceeds 508×510, so the
        // default-position rule shrinks it to 508×510 around the view centre.
        return computeObjectRect(context, 508, 510, 3, null, true, true, noteHelper);
    }

    /**
     * Returns a default textbox RectF.
     * @param context
     * @param fixSize
     * @param noteHelper
     * @return Default textbox rect.
     */
    public static RectF getTextBoxRect(final Context context, final boolean fixSize, NoteHelper noteHelper)
    {
        // Returns fixed dp rects converted to pixels; landscape only moves the right and bottom
        // edges. Example: fixSize in portrait at density 2 gives (24, 148, 1576, 228).
        RectF rect = null;

        if (fixSize)
        {
            if (noteHelper.isLandscape())
            {
                rect = new RectF(dipToPx(context, 12), dipToPx(context, 74), dipToPx(context, 1268), dipToPx(context, 114));
            }
            else
            {
                rect = new RectF(dipToPx(context, 12), dipToPx(context, 74), dipToPx(context, 788), dipToPx(context, 114));
            }
        }
        else
        {
            if (noteHelper.isLandscape())
            {
                rect = new RectF(dipToPx(context, 10), dipToPx(context, 49), dipToPx(context, 630), dipToPx(context, 60));
            }
            else
            {
                rect = new RectF(dipToPx(context, 10), dipToPx(context, 49), dipToPx(context, 352), dipToPx(context, 75));
            }
        }

        return rect;
    }

    /**
     * Landscape gives −18 dp in pixels (−36 at density 2); portrait always gives 0.
     */
    public static float getDensityOffset(final Context context, final boolean isLandscape)
    {
        float result;
        float density = context.getResources().getDisplayMetrics().density;
        if (isLandscape)
        {
            result = (float)(-18.0 * density);
        }
        else
        {
            result = (float)(0.0 * density);
        }
        return result;
    }

    public static float getAdaptiveTextSize(final Context context, final boolean fixSize, final NoteHelper noteHelper)
    {
        // Base size is 18, or 11 with fixSize, scaled by the page's shorter side over 360.
        // Example: page 720×1280 gives scale 2, so 36, or 22 with fixSize.
        int normalSize = 18;
        if (fixSize)
        {
            normalSize = 11;
        }
        float initialTextSize = ImageUtil.multiplyPrecise(normalSize, getScreenScale(noteHelper));
        return initialTextSize;
    }

    /**
     * Returns 1.3 in both orientations.
     */
    public static float getLineSpacingRatio(NoteHelper noteHelper)
    {
        float result = (float)1.3;
        if (noteHelper.isLandscape())
        {
            result = (float)1.3;
        }
        return result;
    }

    /**
     * Pushes the rect back on screen with a 1 dp margin, keeping its size. offsetTo sets both
     * coordinates; the left and top steps keep the other axis, while the right and bottom steps
     * replace it with the absolute value of its edge.
     * The checks run left, top, right, bottom. Example: screen 1080 wide, margin 2, rect left 1000
     * and width 200: left becomes 1080 − 200 − 2 = 878.
     */
    public static void clampRectToScreen(final Rect rect, final Point screensize)
    {
        // Uses the application instance for density because no context is passed in.
        int margin = (int)ImageUtil.dpToPxFloat(SNoteApp.getInstance(), 1);
        if (rect.left < 0)
        {
            rect.offsetTo(margin, rect.top);
        }

        if (rect.top < 0)
        {
            rect.offsetTo(rect.left, margin);
        }

        if (rect.right > screensize.x)
        {
            rect.offsetTo(screensize.x - rect.width() - margin, Math.abs(rect.top));
        }

        if (rect.bottom > screensize.y)
        {
            rect.offsetTo(Math.abs(rect.left), screensize.y - rect.height() - margin);
        }
    }

    /**
     * clamp a rectangle to the note bounds
     *
     * @param inputRect
     *            Rectangle that needs to be clamped.
     * @param noteHelper
     *            NoteHelper object.
     * @return Clamped rectangle.
     */
    public static RectF clampToNoteBounds(RectF inputRect, NoteHelper noteHelper)
    {
        // Moves the rect, without resizing it, into [0, pageWidth] × [0, pageHeight], and mutates
        // and returns the same RectF. Bottom and right are fixed before top and left, so an object
        // larger than the page ends aligned to the top-left. Example: page height 100, rect top
        // 80, bottom 130: becomes top 50, bottom 100.
        float objectWidth = inputRect.width();
        float objectHeight = inputRect.height();

        PointF geometricOrigin = new PointF(0, 0);
        float noteHeight = noteHelper.getCurrentPageHeight();
        float noteWidth = noteHelper.getCurrentPageWidth();
        PointF bottomRightOfPage = new PointF(noteWidth + geometricOrigin.x, noteHeight + geometricOrigin.y);

        if (inputRect.bottom > bottomRightOfPage.y)
        {
            inputRect.top = bottomRightOfPage.y - objectHeight;
            inputRect.bottom = bottomRightOfPage.y;
        }
        if (inputRect.top < geometricOrigin.y)
        {
            inputRect.top = geometricOrigin.y;
            inputRect.bottom = geometricOrigin.y + objectHeight;
        }
        if (inputRect.right > bottomRightOfPage.x)
        {
            inputRect.left = bottomRightOfPage.x - objectWidth;
            inputRect.right = bottomRightOfPage.x;
        }
        if (inputRect.left < geometricOrigin.x)
        {
            inputRect.left = geometricOrigin.x;
            inputRect.right = geometricOrigin.x + objectWidth;
        }

        return inputRect;
    }

    /**
     * Accepts a left edge within [0, maxRectPos.x] and a top edge within [0, round(maxRectPos.y −
     * height / 2)]; right and bottom are not checked. Example: max y 1000 and height 100 allow a
     * top up to 950.
     */
    public static boolean isWithinBoundary(final RectF rect, final Point maxRectPos)
    {
        boolean isAvail = false;

        float realHeight = rect.height();

        if (rect.left < 0 || rect.left > maxRectPos.x || rect.top < 0 || rect.top > Math.round(maxRectPos.y - realHeight / 2))
        {
            Logger.debug("ObjectUtil", "checkTextBoundary() return false");
        } else
        {
            isAvail = true;
            Logger.debug("ObjectUtil", "checkTextBoundary() return true");
        }
        return isAvail;
    }

    /**
     * Draws origin stretched to viewRect's size, then draws the play icon at its natural size,
     * inset from the right by posRect.left and from the top by posRect.top. origin goes to
     * BitmapRecycler.recycle in finally on every path, including the early icon failure, so
     * callers must not reuse it.
     */
    public static Bitmap drawPlayIconOverlay(final Bitmap origin, final RectF viewRect, final RectF posRect)
    {
        Bitmap result = null;

        if (origin != null)
        {
            try
            {
                Bitmap playIcon = loadAppDrawable("snote_insert_video_icon_cue");
                if (playIcon == null)
                {
                    Logger.error("ObjectUtil", "get playImage fail");
                    return null;
                }

                result = Bitmap.createBitmap((int) viewRect.width(), (int) viewRect.height(), Bitmap.Config.ARGB_8888);
                if (result == null)
                {
                    Logger.verbose("ObjectUtil", "The bitmap of result is null. out fo memory");
                    return null;
                }

                Canvas canvas = new Canvas(result);

                Rect rectSrc = new Rect();
                rectSrc.set(0, 0, origin.getWidth(), origin.getHeight());

                Rect rectDst = new Rect();
                rectDst.set(0, 0, result.getWidth(), result.getHeight());

                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);

                canvas.drawBitmap(origin, rectSrc, rectDst, paint);

                Rect rectSrc2 = new Rect(0, 0, playIcon.getWidth(), playIcon.getHeight());

                RectF rectDst2 = new RectF();
                // Example: view width 300, icon width 48, posRect.left 10: the icon's left edge is
                // at 242.
                rectDst2.left = viewRect.width() - rectSrc2.width() - posRect.left;
                rectDst2.top = posRect.top;
                rectDst2.right = rectDst2.left + rectSrc2.width();
                rectDst2.bottom = rectDst2.top + rectSrc2.height();
                canvas.drawBitmap(playIcon, rectSrc2, rectDst2, paint);
            } catch (OutOfMemoryError e)
            {
                // Running out of memory yields null, while origin is still handed to the recycler.
                System.gc();
                e.printStackTrace();
                result = null;
            } finally
            {
                BitmapRecycler.recycle(origin);
            }
        }

        return result;
    }

    /**
     * Reads the orientation column for the URI, using it only when exactly one row comes back, and
     * rotates by that many degrees. A null context, a null cursor or any other row count leaves
     * the rotation at 0 and returns the input unchanged. A rotated result is a new bitmap, and the
     * input is not released here.
     */
    public static Bitmap applyUriOrientation(final Context context, String imgURI, Bitmap bMap)
    {
        int rotate = 0;
        Uri uri = Uri.parse(imgURI);
        if (context != null)
        {
            Cursor cursor = context.getContentResolver().query(uri, new String[] {
                "orientation"
            }, null, null, null);

            if (cursor != null)
            {
                if (cursor.getCount() == 1)
                {
                    cursor.moveToFirst();
                    rotate = cursor.getInt(0);
                    cursor.close();
                }
                else
                {
                    cursor.close();
                }
            }
        }

        if (rotate != 0)
        {
            Matrix matrix = new Matrix();
            // createBitmap moves the transformed content to the new bitmap's origin, so the pivot
            // does not affect the output. Example: rotating a 400×300 bitmap by 90 gives 300×400.
            matrix.setRotate(rotate, (float)bMap.getWidth(), (float)bMap.getHeight());
            bMap = Bitmap.createBitmap(bMap, 0, 0, bMap.getWidth(), bMap.getHeight(), matrix, true);
        }

        return bMap;
    }

    // get orientation information with android resource.
    // inject orientation information to original bitmap.
    // return new bitmap including orientation information
    public static Bitmap applyExifOrientation(final String path, Bitmap bMap)
    {
        // Maps the EXIF orientation tag to 90, 180 or 270 degrees; mirrored or unknown values give
        // 0 and leave the bitmap untouched. Any exception, such as a missing file or bad EXIF
        // data, is printed and the original bitmap is returned.
        try
        {
            ExifInterface exif = new ExifInterface(path);
            int result;
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
            {
                result = 90;
            }
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
            {
                result = 180;
            }
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
            {
                result = 270;
            }
            else
            {
                result = 0;
            }

            if (result != 0)
            {
                Matrix matrix = new Matrix();
                matrix.setRotate(result, (float)bMap.getWidth(), (float)bMap.getHeight());
                bMap = Bitmap.createBitmap(bMap, 0, 0, bMap.getWidth(), bMap.getHeight(), matrix, true);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return bMap;
    }

    /**
     * Returns the screen size using the getSize(Point) API of the default display.
     * 
     * @param context
     * @return Point containing x and y of screen size.
     */
    public static Point getScreenSize(Context context)
    {
        // Falls back to the application instance when context is null. Display.getSize reports the
        // app-usable area, and its width and height swap with rotation.
        Point size = new Point();
        Context _context = context;
        if (context == null)
        {
            Logger.debug("ObjectUtil", "getSizefromService, get context again");
            _context = SNoteApp.getInstance();
        }
        WindowManager windowManager = (WindowManager)_context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getSize(size);
        return size;
    }

    /**
     * Uses the note view's current size, falling back to the screen size when either side is 0.
     * This keeps computeObjectRect from centring at the origin before layout.
     */
    public static Point getNoteSize(Context context, NoteHelper noteHelper)
    {
        Point size = new Point();

        size.x = noteHelper.canvasView.getWidth();
        size.y = noteHelper.canvasView.getHeight();

        if (size.x == 0 || size.y == 0)
        {
            size = getScreenSize(context);
        }

        return size;
    }

    /**
     * While the page size is unknown (0), uses the screen size, swapped when the display is
     * rotated 90 or 270 so it reflects the unrotated orientation.
     */
    public static Point getPageSize(Context context, NoteHelper noteHelper)
    {
        Point size = new Point();

        size.x = noteHelper.getCurrentPageWidth();
        size.y = noteHelper.getCurrentPageHeight();

        if (size.x == 0 || size.y == 0)
        {
            size = getScreenSize(context);
            if (isScreenUpright(context) == false)
            {
                size.set(size.y, size.x);
            }
        }

        return size;
    }

    /**
     * Gets an app drawable by resource id string
     * 
     * @param resourceString
     *            Resource id string.
     * @return Bitmap if successful, null otherwise.
     */
    private static Bitmap loadAppDrawable(String resourceString)
    {
        // Looks the drawable up by name in this app's package resources. getIdentifier returns 0
        // for an unknown name, and getDrawable then throws NotFoundException, which is printed and
        // yields null.
        Resources r = null;
        Bitmap bitmap = null;
        Drawable drawable = null;
        try
        {
            r = SNoteApp.getInstance().getPackageManager().getResourcesForApplication("com.samsung.android.snote");
            drawable = r.getDrawable(r.getIdentifier(resourceString, "drawable", "com.samsung.android.snote"));
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        } catch (Resources.NotFoundException e)
        {
            e.printStackTrace();
        }
        if (drawable != null)
        {
            if (drawable instanceof BitmapDrawable)
            {
                bitmap = ((BitmapDrawable)drawable).getBitmap();
            }
            else
            {
                // Non-bitmap drawables are drawn at their intrinsic size into a new ARGB_8888
                // bitmap.
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(bitmap);
                drawable.setBounds(0, 0, c.getWidth(), c.getHeight());
                drawable.draw(c);
            }
        }
        return bitmap;
    }

    public static boolean saveBitmap(Bitmap bitmap, String filePath, Bitmap.CompressFormat CompressFormat, int quality)
    {
        // Returns false for a null or recycled bitmap, a path without '/', a folder that neither
        // exists nor can be created, or an existing file that cannot be deleted.
        boolean result = false;
        String folderPath = null;

        if (bitmap == null || bitmap.isRecycled())
        {
            return false;
        }
        if (filePath != null && filePath.length() != 0)
        {
            if (filePath.contains("/"))
            {
                // Example: "/sdcard/a/b.png" gives folder "/sdcard/a", while a bare "b.png" has no
                // folder and returns false without writing.
                folderPath = filePath.substring(0, filePath.lastIndexOf("/"));
            }
        }

        if (folderPath != null && ((new File(folderPath)).exists() || (new File(folderPath)).mkdirs()))
        {
            File file = new File(filePath);
            // An existing file is deleted before writing, so a failed compress leaves nothing of
            // the old content.
            if (file.exists() && file.delete() != true)
            {
                return false;
            }
            else
            {
                FileOutputStream out = null;

                try
                {
                    out = new FileOutputStream(file);
                    result = bitmap.compress(CompressFormat, quality, out);
                    out.flush();
                } catch (FileNotFoundException e)
                {
                    e.printStackTrace();
                    result = false;
                } catch (IOException e)
                {
                    e.printStackTrace();
                    result = false;
                } finally
                {
                    if (out != null)
                    {
                        try
                        {
                            out.close();
                        } catch (IOException e)
                        {
                            e.printStackTrace();
                            result = false;
                        }
                    }
                }
            }
        }
        return result;
    }

    public static Bitmap downscaleToMax5000(Bitmap imageBitmap)
    {
        // When the height exceeds 5000, scales so the longer side fits 5000; only if the height
        // fits is the width checked. Example: 4000×8000 gives ratio 0.625 and 2500×5000. The input is recycled
        // after scaling and returned as is when it already fits.
        int bound = 5000;
        float resizeRatio = 1;
        if (imageBitmap.getHeight() > bound)
        {
            resizeRatio = (float)bound / Math.max(imageBitmap.getHeight(), imageBitmap.getWidth());
        }
        else if (imageBitmap.getWidth() > bound)
        {
            resizeRatio = (float)bound / imageBitmap.getWidth();
        }
        else
        {
            return imageBitmap;
        }

        Matrix matrix = new Matrix();
        matrix.postScale(resizeRatio, resizeRatio);
        Bitmap returnBitmap = Bitmap.createBitmap(imageBitmap, 0, 0, imageBitmap.getWidth(), imageBitmap.getHeight(), matrix, true);

        imageBitmap.recycle();
        return returnBitmap;
    }

    /**
     * Bound is one tenth of the screen's longer side. Example: on 1920×1080 the bound is 192, so a
     * 400×300 bitmap scales by 192 / 400 = 0.48 to 192×144. The input is recycled whenever a
     * scaled copy is made.
     */
    public static Bitmap downscaleToScreen(Context context, Bitmap imageBitmap)
    {
        int bound;
        float resizeRatio = 1;

        Point size = getScreenSize(context);
        if (size.x > size.y)
        {
            bound = (int)(size.x * 0.1);
        }
        else
        {
            bound = (int)(size.y * 0.1);
        }

        if (imageBitmap.getHeight() > bound)
        {
            resizeRatio = (float)bound / Math.max(imageBitmap.getHeight(), imageBitmap.getWidth());
        }
        else if (imageBitmap.getWidth() > bound)
        {
            resizeRatio = (float)bound / imageBitmap.getWidth();
        }
        else
        {
            return imageBitmap;
        }

        Matrix matrix = new Matrix();
        matrix.postScale(resizeRatio, resizeRatio);
        Bitmap returnBitmap = Bitmap.createBitmap(imageBitmap, 0, 0, imageBitmap.getWidth(), imageBitmap.getHeight(), matrix, true);

        imageBitmap.recycle();
        return returnBitmap;
    }

    public static Bitmap decodeBitmapLimited(final String fileName)
    {
        if (fileName == null)
        {
            return null;
        }

        Bitmap bmp = null;
        // A bounds-only decode reads the dimensions; zero or negative sizes mean an unreadable or
        // non-image file and return null.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fileName, options);
        int nWidth = options.outWidth;
        int nHeight = options.outHeight;
        if (nWidth <= 0 || nHeight <= 0)
        {
            return null;
        }

        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        // Images under 720 on both sides decode as is. Otherwise the longer side becomes 720 and
        // the shorter keeps the aspect ratio in integer math, at least 1. inSampleSize is the long
        // side over 720, which the decoder rounds down to a power of two, before the exact
        // rescale. Example: 3000×2000 gives height 480 and sample 4, decodes 750×500, then scales
        // to 720×480.
        if (!(nWidth < 720 && nHeight < 720))
        {
            if (nWidth >= nHeight)
            {
                nHeight = nHeight * 720 / nWidth;
                if (nHeight == 0)
                {
                    nHeight = 1;
                }
                nWidth = 720;
                decodeOptions.inSampleSize = options.outWidth / 720;
            }
            else
            {
                nWidth = nWidth * 720 / nHeight;
                if (nWidth == 0)
                {
                    nWidth = 1;
                }
                decodeOptions.inSampleSize = options.outHeight / 720;
                nHeight = 720;
            }

            bmp = BitmapFactory.decodeFile(fileName, decodeOptions);
            if (bmp != null)
            {
                bmp = Bitmap.createScaledBitmap(bmp, nWidth, nHeight, true);
            }
        }
        else
        {
            bmp = BitmapFactory.decodeFile(fileName);
        }
        return bmp;
    }

    /**
     * Scales the image.
     * 
     * @param imageBitmap
     * @param context
     * @return Resized image bitmap.
     */
    public static Bitmap resizeBySetting(Bitmap imageBitmap, Context context)
    {
        // Uses the one-time "Once" rate (default 100) while "Discuss" is true (its default),
        // otherwise the stored "opt" rate (default 0). Rates 70, 30 and 10 scale each side by the
        // square root, so the area becomes that percentage; any other rate returns the input.
        // Example: rate 30 on 1000×800 gives factor 0.5477 and 547×438. The input is not recycled.
        Bitmap resizedImageBitmap = imageBitmap;
        int resizeRate;

        if (getResizeDiscuss(context))
        {
            resizeRate = context.getSharedPreferences("ImageResizeRate", Context.MODE_PRIVATE).getInt("Once", 100);
        }
        else
        {
            resizeRate = getResizeOpt(context);
        }

        switch (resizeRate)
        {
            case 70:
            {
                double temp = Math.sqrt(0.7);
                double resizeWidth = imageBitmap.getWidth() * temp;
                double resizeHeight = imageBitmap.getHeight() * temp;
                resizedImageBitmap = Bitmap.createScaledBitmap(imageBitmap, (int)resizeWidth, (int)resizeHeight, true);
                break;
            }
            case 30:
            {
                double temp = Math.sqrt(0.3);
                double resizeWidth = imageBitmap.getWidth() * temp;
                double resizeHeight = imageBitmap.getHeight() * temp;
                resizedImageBitmap = Bitmap.createScaledBitmap(imageBitmap, (int)resizeWidth, (int)resizeHeight, true);
                break;
            }
            case 10:
            {
                double temp = Math.sqrt(0.1);
                double resizeWidth = imageBitmap.getWidth() * temp;
                double resizeHeight = imageBitmap.getHeight() * temp;
                resizedImageBitmap = Bitmap.createScaledBitmap(imageBitmap, (int)resizeWidth, (int)resizeHeight, true);
                break;
            }
            default:
                break;
        }
        return resizedImageBitmap;
    }

    /**
     * Load a resized image according to the filePath and specific setting.
     * 
     * @param filePath
     *            File path.
     * @param context
     *            Context of the application package implementing this class.
     * @return Image bitmap.
     */
    public static Bitmap loadResizedBitmap(String filePath, Context context)
    {
        if (filePath == null)
        {
            Logger.error("ObjectUtil", "getSettingResizedImageFromFilePath : No filePath");
            return null;
        }

        Bitmap resizedImageBitmap = null;
        String path = filePath;

        // The integer ratio of image to screen is taken per axis, and the larger ratio becomes
        // inSampleSize only when it exceeds 2. Example: 4000×3000 on a 1080×1920 screen: height
        // ratio 1, width ratio 3, so sample 3, which the decoder rounds down to 2, giving
        // 2000×1500.
        Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int hScale = opts.outHeight / height;
        int wScale = opts.outWidth / width;
        int scale = (hScale > wScale) ? hScale : wScale;
        if (scale > 2)// 2 scaling factor
        {
            BitmapFactory.Options opts2 = new BitmapFactory.Options();
            opts2.inSampleSize = scale;
            resizedImageBitmap = BitmapFactory.decodeFile(path, opts2);
        }
        else
        {
            resizedImageBitmap = BitmapFactory.decodeFile(path);
        }

        if (resizedImageBitmap == null)
        {
            Logger.error("ObjectUtil", "getSettingResizedImageFromFilePath : getting bitmap from filePath fail, path : " + path);
            return null;
        }

        // Fits to the screen first and then applies the stored area reduction, so the percentage
        // applies to the fitted size.
        resizedImageBitmap = ImageUtil.fitBitmapToScreen(context, resizedImageBitmap);
        resizedImageBitmap = ImageUtil.resizeBySetting(resizedImageBitmap, context);
        return resizedImageBitmap;
    }

    public static int calcInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
    {
        final int height = options.outHeight;
        final int width = options.outWidth;

        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth)
        {

            // Half of the height and width
            final int heightRatio = height / 2;
            final int widthRatio = width / 2;

            // Double the sample size while both halved dimensions still exceed the requested size
            while ((heightRatio / inSampleSize) > reqHeight && (widthRatio / inSampleSize) > reqWidth)
            {
                inSampleSize *= 2;
            }

            // Keep sampling down while the pixel count exceeds twice the requested pixels
            long totalPixels = ((long)width * height) / ((long)inSampleSize * inSampleSize);

            // The first loop doubles inSampleSize while both half-dimensions divided by it exceed
            // the request. The second divides the pixel total by the square of inSampleSize and
            // quarters it per further doubling until it is at most twice the requested area.
            // Example: 4000×3000 for 1000×750: first loop gives 2, then 3,000,000 → 750,000,
            // ending at 4. Returns 1 when neither side exceeds the request.
            final long totalReqPixelsCap = ((long)reqWidth * reqHeight) * 2;

            while (totalPixels > totalReqPixelsCap)
            {
                totalPixels /= 4;
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    public static Bitmap fitBitmapToScreen(final Context context, Bitmap imageBitmap)
    {
        // Scales down with the aspect ratio kept, width first and then height; a bitmap smaller
        // than the screen on both axes is returned as the same object. Sides equal to the screen
        // also go through scaling. Example: 2160×4320 on 1080×1920 becomes 1080×2160, then
        // 960×1920. Inputs are not recycled.
        Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int width = size.x;
        int height = size.y;

        Bitmap result = null;

        if (imageBitmap.getWidth() >= width)
        {
            // Fit to the width of screen
            result = Bitmap.createScaledBitmap(imageBitmap, width, imageBitmap.getHeight() * width / imageBitmap.getWidth(), true);
            if (result.getHeight() >= height)
            {
                result = Bitmap.createScaledBitmap(result, result.getWidth() * height / result.getHeight(), height, true);
            }
        }
        else
        {
            if (imageBitmap.getHeight() >= height)
            {
                // When only the height is too large, width is scaled proportionally, and the
                // original width is kept if integer division gives 0.
                width = imageBitmap.getWidth() * height / imageBitmap.getHeight();
                if (width == 0)
                {
                    width = imageBitmap.getWidth();
                }
                result = Bitmap.createScaledBitmap(imageBitmap, width, height, true);
            }
            else
            {
                result = imageBitmap;
            }
        }

        return result;
    }

    public static String readAssetText(Context context, String fileName)
    {
        // Reads the asset in one read sized by available() and decodes the bytes as UTF-8. An
        // empty asset or any IOException gives an empty string, never null.
        String text = "";
        InputStream in = null;
        try
        {
            int inLength;

            in = context.getAssets().open(fileName);
            inLength = in.available();
            if (inLength > 0)
            {
                byte[] buffer = new byte[inLength];
                int result = in.read(buffer);
                Logger.error("ObjectUtil", "getAssetsString(): result=" + result);
                in.close();
                text = EncodingUtils.getString(buffer, "UTF-8");
            }
            else
            {
                in.close();
                text = "";
            }
        } catch (IOException e)
        {
            e.printStackTrace();
            if (in != null)
            {
                try
                {
                    in.close();
                } catch (IOException e2)
                {
                }
            }
            text = "";
        }
        return text;
    }

    /**
     * The private ImageResizeRate file holds "opt", the lasting rate (default 0, which
     * resizeBySetting treats as no resize), "Discuss", which selects the one-time rate instead
     * (default true), and "Once", that one-time rate (default 100).
     */
    public static int getResizeOpt(final Context context)
    {
        return context.getSharedPreferences("ImageResizeRate", Context.MODE_PRIVATE).getInt("opt", 0);
    }

    public static void setResizeOpt(final Context context, int value)
    {
        // commit writes synchronously and blocks until the value is stored.
        SharedPreferences.Editor spe = context.getSharedPreferences("ImageResizeRate", Context.MODE_PRIVATE).edit();
        spe.putInt("opt", value);
        spe.commit();
    }

    public static boolean getResizeDiscuss(final Context context)
    {
        return context.getSharedPreferences("ImageResizeRate", Context.MODE_PRIVATE).getBoolean("Discuss", true);
    }

    public static void setResizeDiscuss(final Context context, boolean value)
    {
        SharedPreferences.Editor spe = context.getSharedPreferences("ImageResizeRate", Context.MODE_PRIVATE).edit();
        spe.putBoolean("Discuss", value);
        spe.commit();
    }

    public static void setResizeOnce(final Context context, int value)
    {
        SharedPreferences.Editor spe = context.getSharedPreferences("ImageResizeRate", Context.MODE_PRIVATE).edit();
        spe.putInt("Once", value);
        spe.commit();
    }

    public static void ensureDirectory(final String dirpath)
    {
        // Creates the directory and any missing parents; failure is only logged, so callers must
        // check that the directory exists.
        File directory = new File(dirpath);
        if (!directory.exists())
        {
            if (!directory.mkdirs())
            {
                Logger.error("ObjectUtil", "Can not mkdir");
            }
        }
    }

    private static String getExternalCacheDirPath(final Context context)
    {
        // Null when external storage is unavailable or the directory cannot be made; mkdir creates
        // only the last level.
        String externalCacheDirPath = null;
        File extCacheDir = context.getExternalCacheDir();

        if (extCacheDir == null)
        {
            Logger.error("ObjectUtil", "External cache directory is not available now");
        }
        else
        {
            if (!extCacheDir.exists() && !extCacheDir.mkdir())
            {
                Logger.error("ObjectUtil", "Failed to create external cache directory");
            }
            else
            {
                externalCacheDirPath = extCacheDir.toString();
            }
        }

        return externalCacheDirPath;
    }

    /**
     * True when no file remains at the path, whether it was already missing or has been deleted; a
     * null path gives false.
     */
    public static boolean deleteFileIfExists(final String filePath)
    {
        if (filePath == null)
        {
            return false;
        }

        File file = new File(filePath);
        return !file.exists() || file.delete();
    }

    /**
     * Fixed file name under the external cache directory, so every caller gets the same path; null
     * while that directory is unavailable.
     */
    public static String getObjectFilePath(final Context context)
    {
        String objectFilePath = null;
        final String cacheDir = getExternalCacheDirPath(context);
        if (cacheDir != null)
        {
            objectFilePath = cacheDir + "/objectFile";
        }
        return objectFilePath;
    }

    /*
     * Returns the first object of the current control, or null if there is none.
     */
    public static SpenObjectBase getFirstObject(NoteHelper noteHelper, int type)
    {
        // Null when the view has no current control or the control's object list is empty.
        SpenObjectBase firstObject = null;
        ArrayList<SpenObjectBase> objList = null;
        SpenControlBase control = noteHelper.getControl();
        if (control != null)
        {
            objList = control.getObjectList();
            if (objList != null && objList.size() > 0)
            {
                firstObject = objList.get(0);
            }
        }
        return firstObject;
    }

    /**
     * A helper method to get the full path of the thumbnail file.
     * 
     * @param  context
     *            The current state of execution.
     * @return Thumbnail file absolute path.
     */
    public static String getThumbnailFilePath(final Context context)
    {
        // Fixed PNG name under the external cache directory; null while that directory is
        // unavailable.
        String thumbnailFilePath = null;
        String cacheDir = getExternalCacheDirPath(context);
        if (cacheDir != null)
        {
            thumbnailFilePath = cacheDir + "/thumbnailFile.png";
        }
        return thumbnailFilePath;
    }

    /**
     * A helper method to get a Rect to position a popup window. If the base rect is in the lower half of the screen the popup is placed above it,
     * otherwise below it. If the base rect is on the right half of the screen the popup is placed to its left, otherwise to its right.
     * 
     * @param activity
     *            Calling activity, used to get the visible display frame.
     * @param baseRect
     *            The rect the popup is positioned against.
     * @param popupWidth
     *            Pixel width of popup window.
     * @param popupHeight
     *            Pixel height of popup window.
     * @param margin
     *            Margin between popup and base rect.
     * @return Rect for popup positioning, or null if baseRect is null.
     */
    public static Rect computePopupRect(final Activity activity, final Rect baseRect, final int popupWidth, final int popupHeight, final int margin)
    {
        // Vertically, a base centre at or below mid-display puts the popup above the base (at top
        // 0 without enough room); otherwise it goes below (flush with the display bottom without
        // room). Horizontally, a centre strictly right of mid-width puts it to the left. Example:
        // display 1080×1920, base (100, 1500, 300, 1600), popup 400×200, margin 10: top 1290, left
        // 310.
        Rect popupRect = new Rect();
        Rect displayRect = new Rect();

        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(displayRect);

        int displayWidth = displayRect.width();
        int displayHeight = displayRect.height();

        if (baseRect == null)
        {
            return null;
        }

        if (baseRect.centerY() >= displayHeight / 2)
        {

            if (baseRect.top - popupHeight > margin)
            {
                popupRect.top = baseRect.top - popupHeight - margin;
            }
            else
            {
                popupRect.top = 0;
            }
        }
        else
        {
            if (displayHeight - baseRect.bottom - popupHeight > margin)
            {
                popupRect.top = baseRect.bottom + margin;
            }
            else
            {
                popupRect.top = displayHeight - popupHeight;
            }
        }

        // Set the horizontal position based on the center of baseRect with respect to the display width
        if (baseRect.centerX() > displayWidth / 2)
        {
            if (baseRect.left - popupWidth > margin)
            {
                popupRect.left = baseRect.left - popupWidth - margin;
            }
            else
            {
                popupRect.left = 0;
            }
        }
        else
        {
            if (displayWidth - baseRect.right - popupWidth > margin)
            {
                popupRect.left = baseRect.right + margin;
            }
            else
            {
                popupRect.left = displayWidth - popupWidth;
            }
        }

        popupRect.bottom = popupRect.top + popupHeight;
        popupRect.right = popupRect.left + popupWidth;

        return popupRect;
    }

    /**
     * Get Scaling Value.
     * 
     * @return the smaller page dimension relative to 360.
     */
    public static float getScreenScale(NoteHelper noteHelper)
    {
        // Example: a 720×1280 page gives 2.0, and a 1080×1920 page gives 3.0.
        return (float)Math.min(noteHelper.getCurrentPageDoc().getWidth(), noteHelper.getCurrentPageDoc().getHeight()) / 360f;
    }

    /**
     * Multiplies two floats through BigDecimal to reduce floating point error.
     * 
     * @param double1
     * @param double2
     * @return return result of float calculation
     */
    public static float multiplyPrecise(float double1, float double2)
    {
        // The second factor goes through its decimal string, so 0.1f becomes exactly 0.1. The
        // first is its binary value rounded to DECIMAL32, seven significant digits. The exact
        // product is then narrowed to float; 18 × 2.0 gives 36.
        BigDecimal b1 = new BigDecimal(String.valueOf(double2));
        BigDecimal b2 = new BigDecimal(double1, MathContext.DECIMAL32);
        return b1.multiply(b2).floatValue();
    }

    /**
     * Divides two floats through BigDecimal to reduce floating point error.
     * 
     * @param double1
     * @param double2
     * @return return result of float calculation
     */
    public static float dividePrecise(float double1, float double2)
    {
        // The dividend comes from its decimal string and the divisor from its exact binary value;
        // the quotient is rounded to seven significant digits. A divisor of 0 throws
        // ArithmeticException.
        BigDecimal b1 = new BigDecimal(String.valueOf(double1));
        BigDecimal b2 = new BigDecimal(double2);
        return b1.divide(b2, MathContext.DECIMAL32).floatValue();
    }

    /** Convert dp to pixel. */
    public static int dpToPx(final Context context, int sizeDp)
    {
        // Truncates toward zero. Example: 3 dp at density 1.5 is 4.5, returned as 4.
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeDp, context.getResources().getDisplayMetrics());
    }

    /**
     * Divides two decimal strings with DECIMAL32 precision.
     * 
     * @param v1
     * @param v2
     * @param decimal
     * @return
     */
    public static float divideDecimalStrings(String v1, String v2, int decimal)
    {
        // Both strings are parsed as exact decimals; a non-numeric string throws
        // NumberFormatException. Example: "1" / "3" gives 0.3333333.
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);

        return b1.divide(b2, MathContext.DECIMAL32).floatValue();
    }

    /**
     * get intent file size(KB).
     * 
     * @param context
     *            Context for query.
     * @param intent
     *            Intent for file provider.
     * @return Return file size(KB) that intent points.
     */
    public static int getIntentFileSizeKb(final Context context, final Intent intent)
    {
        // Resolves the intent's data URI to a path and divides its byte length by 1000. Paths
        // beginning with "http" give 0, as does a missing file, since File.length returns 0.
        // Example: 2,500,000 bytes gives 2500.
        int returnSize = 0;
        if (intent != null)
        {
            Uri uri = intent.getData();
            if (uri != null)
            {
                String tempPath = getRealPathFromUri(context, uri);
                if (tempPath != null && tempPath.indexOf("http") != 0)
                {
                    File tempFile = new File(tempPath);
                    returnSize = (int)tempFile.length() / 1000;
                }
            }
        }
        return returnSize;
    }

    public static void deleteChartByUri(final Context context, final Uri uri)
    {
        // Uses the second path segment as the chart id. Example: path /charts/42 has segments
        // [charts, 42], so the id is "42".
        String targetId = uri.getPathSegments().get(1);
        if (targetId != null)
        {
            ChartDbManager.deleteChartByIndex(context, targetId);
        }
        else
        {
            Logger.error("ChartDbManager", "deleteChartByUriFromDb could not delete templateChart");
        }
    }

    public static void loadChartObject(Context context, Uri uri, SpenObjectImage imageObject)
    {
        Bitmap captureImage = null;
        // Copies the capture image, chart type, chart data and user data from the first row into
        // the image object. An empty result closes the cursor and returns without touching the
        // object.
        Cursor cursor = ChartDbManager.queryChartData(context, uri);
        if (cursor == null)
        {
            Logger.debug("ObjectUtil", "getChartObjectFromDb(), cursor null ");
            return;
        }

        if (!cursor.moveToFirst())
        {
            Logger.debug("ObjectUtil", "getChartObjectFromDb(), size 0");
            cursor.close();
            return;
        }

        try
        {
            byte[] chartData = cursor.getBlob(cursor.getColumnIndex("chart_data"));
            byte[] userData = cursor.getBlob(cursor.getColumnIndex("user_data"));
            String chartType = cursor.getString(cursor.getColumnIndex("chart_type"));
            byte[] chartCaptureImageDBBytes = cursor.getBlob(cursor.getColumnIndex("chart_capture_image"));
            captureImage = BitmapLoadTask.deserializeBitmap(chartCaptureImageDBBytes);

            // If any of the four values is missing, nothing is written to the object; finally
            // still closes the cursor on this early return.
            if ((captureImage == null) || (chartType == null) || (chartData == null) || (userData == null))
            {
                Logger.error("ObjectUtil", "getChartObjectFromDb(), captureImage null");
                return;
            }

            imageObject.setImage(captureImage);
            imageObject.setExtraDataString("chart_type", chartType);
            imageObject.setExtraDataByteArray("chart_data", chartData);
            imageObject.setExtraDataByteArray("user_data", userData);
        } catch (CursorIndexOutOfBoundsException e)
        {
            e.printStackTrace();
        } finally
        {
            cursor.close();
        }
    }

    public static RectF convertRect(RectF rect, boolean toNote, NoteHelper noteHelper)
    {
        // Inverse of the screen mapping: divide by zoom, then add the pan. toNote true treats the
        // input as relative to the frame and skips the frame start; false subtracts it first.
        // Example: screen left 310, frame x 10, zoom 2, pan.x 50: (310 − 10) / 2 + 50 = 200.
        RectF out = new RectF();

        PointF pan = noteHelper.canvasView.getPan();
        PointF startFrame = noteHelper.canvasView.getFrameStartPosition();
        float zoom = noteHelper.canvasView.getZoomRatio();

        if (startFrame == null)
        {
            startFrame = new PointF(0, 0);
        }

        if (toNote)
        {
            out.left = rect.left / zoom + pan.x;
            out.right = rect.right / zoom + pan.x;
            out.top = rect.top / zoom + pan.y;
            out.bottom = rect.bottom / zoom + pan.y;
        }
        else
        {
            out.left = (rect.left - startFrame.x) / zoom + pan.x;
            out.right = (rect.right - startFrame.x) / zoom + pan.x;
            out.top = (rect.top - startFrame.y) / zoom + pan.y;
            out.bottom = (rect.bottom - startFrame.y) / zoom + pan.y;
        }

        return out;
    }

    public static PointF convertPoint(PointF point, NoteHelper noteHelper)
    {
        // Mutates and returns the point it is given, mapping frame-relative screen coordinates to
        // page coordinates. Example: (100, 40) with zoom 2 and pan (50, 0) becomes (100, 20).
        PointF pan = noteHelper.canvasView.getPan();
        float zoom = noteHelper.canvasView.getZoomRatio();

        point.x = pan.x + (point.x / zoom);
        point.y = pan.y + (point.y / zoom);
        return point;
    }

    public static PointF convertPointReversed(final NoteHelper noteHelper, PointF point)
    {
        // Applies the same transform as convertPoint with the arguments in the other order, and
        // also mutates the point.
        PointF pan = noteHelper.canvasView.getPan();
        float zoom = noteHelper.canvasView.getZoomRatio();

        point.x = pan.x + (point.x / zoom);
        point.y = pan.y + (point.y / zoom);
        return point;
    }

    /**
     * get the rect of the multi window
     * 
     * @param context
     * @return
     */
    public static Rect getMultiWindowRect(Context context)
    {
        // context must be an Activity, or the cast throws ClassCastException. The multi-window
        // rect is copied into a new Rect.
        SMultiWindowActivity mSMultiWindowActivity = new SMultiWindowActivity((Activity)context);
        return new Rect(mSMultiWindowActivity.getRectInfo());
    }

    public static float dpToPxFloat(Context context, final float dp)
    {
        // Keeps the fraction. Example: 10 dp at density 3 gives 30.
        float density = context.getResources().getDisplayMetrics().density;
        return dp * density;
    }

    public static float pxToDp(Context context, final float px)
    {
        float density = context.getResources().getDisplayMetrics().density;
        return px / density;
    }

    private static float dipToPx(final Context context, float dip)
    {
        // Same conversion as dpToPx, but the fractional part is kept.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }

    /**
     * Scales a fixed step of 50 by the current zoom; zoom 1.5 gives 75.
     */
    public static float getZoomedUnit(NoteHelper noteHelper)
    {
        // 50.0f is a unit value
        return noteHelper.canvasView.getZoomRatio() * 50.0f;
    }

    public static void refreshShapeImage(Context context, SpenObjectImage imageObject)
    {
        // Rebuilds a shape object's bitmap from its stored asset name and its stroke and fill
        // settings. The asset text is parsed into shape elements and drawn by a VmlRenderer, and
        // the result replaces the object's image. The start and end points are reset from the
        // current rect, and stroke shapes also resize the rect.
        String shapeName = imageObject.getExtraDataString("currentPage");
        String assetsString = ImageUtil.readAssetText(context, shapeName);
        HtmlShapeParser shapeParser = new HtmlShapeParser();
        shapeParser.setInput(assetsString);
        shapeParser.parse();
        VmlRenderer render = new VmlRenderer();
        ArrayList<MetaDataInfo> elements = shapeParser.shapes;
        // The stored weight is divided by 1000, so 2500 gives a width of 2.5.
        float strokeWidth = imageObject.getSorDataInt("strokeWeight") / 1000f;
        String strkColor = imageObject.getSorDataString("strokeColor");
        String fillColor = imageObject.getSorDataString("fillColor");
        int start_x = imageObject.getSorDataInt("startX");
        int start_y = imageObject.getSorDataInt("startY");
        int end_x = imageObject.getSorDataInt("endX");
        int end_y = imageObject.getSorDataInt("endY");
        int flipState = imageObject.getExtraDataInt("flipState");

        RectF tempRect = new RectF(imageObject.getRect());

        // Start and end are re-derived from the current rect, inset by 100 on each side, with
        // their original direction kept. Example: rect top 0, bottom 500, with startY < endY gives
        // startY 100 and endY 400. Both values are written back to the object.
        if (start_y < end_y)
        {
            start_y = (int)(tempRect.top + 100);
            end_y = (int)(tempRect.bottom - 100);
        }
        else
        {
            end_y = (int)(tempRect.top + 100);
            start_y = (int)(tempRect.bottom - 100);
        }
        imageObject.setSorDataInt("startY", start_y);
        imageObject.setSorDataInt("endY", end_y);

        if (start_x < end_x)
        {
            start_x = (int)(tempRect.left + 100);
            end_x = (int)(tempRect.right - 100);
        }
        else
        {
            end_x = (int)(tempRect.left + 100);
            start_x = (int)(tempRect.right - 100);
        }
        imageObject.setSorDataInt("startX", start_x);
        imageObject.setSorDataInt("endX", end_x);

        render.elements = elements;
        render.strokeWidth = strokeWidth;
        render.strokeColor = strkColor;
        render.fillColor = fillColor;

        // Only the three 01_01, 01_02 and 01_03 shape assets take the traced path: 01_02 adds a
        // shadow, and 01_03 adds a shadow and a fill. Every other asset is drawn through
        // buildPicture into the current rect.
        if (shapeName.compareToIgnoreCase("preload/shape/panel_shape_icon_01_01_normal.html") == 0)
        {
            render.strokeEnabled = true;
        }
        else if (shapeName.compareToIgnoreCase("preload/shape/panel_shape_icon_01_02_normal.html") == 0)
        {
            render.shadowEnabled = true;
            render.strokeEnabled = true;
        }
        else if (shapeName.compareToIgnoreCase("preload/shape/panel_shape_icon_01_03_normal.html") == 0)
        {
            render.fillEnabled = true;
            render.shadowEnabled = true;
            render.strokeEnabled = true;
        }
        else
        {
            render.strokeEnabled = false;
        }

        if (render.strokeEnabled)
        {
            // The traced bitmap can be wider than the start-to-end span, so the rect grows by half
            // the excess on each side and stays centred on the points. Example: start 100, end
            // 400, bitmap width 320: left 90, right 410.
            Bitmap traceImage = render.renderBitmap(start_x, start_y, end_x, end_y);
            if (traceImage != null)
            {
                int rectLeft;
                int rectRight;
                if (start_x < end_x)
                {
                    rectLeft = start_x - (traceImage.getWidth() - (end_x - start_x)) / 2;
                    rectRight = end_x + (traceImage.getWidth() - (end_x - start_x)) / 2;
                }
                else
                {
                    rectLeft = end_x - (traceImage.getWidth() - (start_x - end_x)) / 2;
                    rectRight = (traceImage.getWidth() - (start_x - end_x)) / 2 + start_x;
                }

                int rectTop;
                int rectBottom;
                if (start_y < end_y)
                {
                    rectTop = start_y - (traceImage.getHeight() - (end_y - start_y)) / 2;
                    rectBottom = end_y + (traceImage.getHeight() - (end_y - start_y)) / 2;
                }
                else
                {
                    rectTop = end_y - (traceImage.getHeight() - (start_y - end_y)) / 2;
                    rectBottom = (traceImage.getHeight() - (start_y - end_y)) / 2 + start_y;
                }

                tempRect.set(rectLeft, rectTop, rectRight, rectBottom);
                imageObject.setImage(traceImage);
                imageObject.setRect(tempRect, false);
            }
        }
        else
        {
            // Non-traced shapes render into the existing rect, which stays unchanged.
            render.buildPicture(tempRect);
            Bitmap shapeImage = BitmapRenderer.toBitmap(render.createDrawable());

            if (shapeImage != null)
            {
                // flip state 0: not flipped
                if (flipState == 0)
                {
                    imageObject.setImage(shapeImage);
                }
                else
                {
                    Bitmap shapeBitmap = Bitmap.createBitmap(shapeImage.getWidth(), shapeImage.getHeight(), shapeImage.getConfig());
                    Canvas canvas = new Canvas(shapeBitmap);
                    Paint paint = new Paint();
                    Matrix matrix = new Matrix();
                    // Only the two low bits of flipState are read; the code's comments name 3 as
                    // both axes, 2 as horizontal and 1 as vertical. Each translate moves the
                    // mirrored image back into positive coordinates. Example: width 200 with scale
                    // −1 maps x 50 to −50, and +200 gives 150.
                    if ((flipState & 3) == 3)
                    {
                        // flipped in both directions
                        matrix.setScale(-1f, -1f);
                        matrix.postTranslate(shapeImage.getWidth(), shapeImage.getHeight());
                    }
                    else if ((flipState & 3) == 2)
                    {
                        // flipped horizontally
                        matrix.setScale(-1f, 1f);
                        matrix.postTranslate(shapeImage.getWidth(), 0);
                    }
                    else if ((flipState & 3) == 1)
                    {
                        // flipped vertically
                        matrix.setScale(1f, -1f);
                        matrix.postTranslate(0, shapeImage.getHeight());
                    }
                    canvas.drawBitmap(shapeImage, matrix, paint);
                    imageObject.setImage(shapeBitmap);
                }
            }
        }
    }

    public static void updateShapeImage(Context context, SpenObjectImage imageObject, NoteHelper noteHelper)
    {
        // Like refreshShapeImage, but the stored start and end points are kept and mapped from
        // page to screen coordinates with the current pan and zoom before tracing. The object's
        // rect and points are never changed, and no flip is applied.
        String shapeName = imageObject.getExtraDataString("currentPage");
        String assetsString = ImageUtil.readAssetText(context, shapeName);
        HtmlShapeParser shapeParser = new HtmlShapeParser();
        shapeParser.setInput(assetsString);
        shapeParser.parse();
        VmlRenderer render = new VmlRenderer();
        ArrayList<MetaDataInfo> elements = shapeParser.shapes;
        float strokeWidth = imageObject.getSorDataInt("strokeWeight") / 1000f;
        String strkColor = imageObject.getSorDataString("strokeColor");
        String fillColor = imageObject.getSorDataString("fillColor");
        PointF tempPoint = new PointF();
        tempPoint.x = imageObject.getSorDataInt("startX");
        tempPoint.y = imageObject.getSorDataInt("startY");
        // toScreenPoint returns a new point, so reusing tempPoint for the end coordinates does not
        // disturb start_x and start_y.
        tempPoint = toScreenPoint(tempPoint, false, noteHelper);
        int start_x = (int)tempPoint.x;
        int start_y = (int)tempPoint.y;
        tempPoint.x = imageObject.getSorDataInt("endX");
        tempPoint.y = imageObject.getSorDataInt("endY");
        tempPoint = toScreenPoint(tempPoint, false, noteHelper);
        int end_x = (int)tempPoint.x;
        int end_y = (int)tempPoint.y;

        RectF tempRect = new RectF(imageObject.getRect());

        render.elements = elements;
        render.strokeWidth = strokeWidth;
        render.strokeColor = strkColor;
        render.fillColor = fillColor;

        // Chooses stroke, shadow and fill flags from the asset name in the same way as
        // refreshShapeImage.
        if (shapeName.compareToIgnoreCase("preload/shape/panel_shape_icon_01_01_normal.html") == 0 || shapeName.compareToIgnoreCase("preload/shape/panel_shape_icon_01_02_normal.html") == 0
            || shapeName.compareToIgnoreCase("preload/shape/panel_shape_icon_01_03_normal.html") == 0)
        {
            render.strokeEnabled = true;
            if (shapeName.compareToIgnoreCase("preload/shape/panel_shape_icon_01_02_normal.html") == 0)
            {
                render.shadowEnabled = true;
            }
            else if (shapeName.compareToIgnoreCase("preload/shape/panel_shape_icon_01_03_normal.html") == 0)
            {
                render.fillEnabled = true;
                render.shadowEnabled = true;
            }
        }
        else
        {
            render.strokeEnabled = false;
        }

        if (render.strokeEnabled)
        {
            Bitmap traceImage = render.renderBitmap(start_x, start_y, end_x, end_y);
            if (traceImage != null)
            {
                imageObject.setImage(traceImage);
            }
        }
        else
        {
            render.buildPicture(tempRect);
            Bitmap shapeImage = BitmapRenderer.toBitmap(render.createDrawable());

            if (shapeImage != null)
            {
                imageObject.setImage(shapeImage);
            }
        }
    }

    /**
     * Draws the corner handles onto the specified canvas.
     * 
     * @param handle
     *            Drawable resource of the handle.
     * @param canvas
     *            Screen canvas.
     * @param rect
     *            Rect of canvas.
     */
    public static void drawCornerHandles(final Drawable handle, final Canvas canvas, final RectF rect)
    {
        // Rounds the rect to integers and draws the one drawable four times, each copy centred on
        // a corner. setBounds precedes every draw because the drawable keeps a single set of
        // bounds. Example: a 20×20 handle at corner (100, 50) gets bounds (90, 40, 110, 60).
        int width = handle.getIntrinsicWidth();
        int height = handle.getIntrinsicHeight();
        int halfWidth = Math.round(width / 2.0f);
        int halfHeight = Math.round(height / 2.0f);
        Rect intRect = new Rect();
        rect.round(intRect);

        Rect corner = new Rect();
        corner.set(intRect.left - halfWidth, intRect.top - halfHeight, intRect.left + halfWidth, intRect.top + halfHeight);
        handle.setBounds(corner);
        handle.draw(canvas);
        corner.set(intRect.right - halfWidth, intRect.top - halfHeight, intRect.right + halfWidth, intRect.top + halfHeight);
        handle.setBounds(corner);
        handle.draw(canvas);
        corner.set(intRect.left - halfWidth, intRect.bottom - halfHeight, intRect.left + halfWidth, intRect.bottom + halfHeight);
        handle.setBounds(corner);
        handle.draw(canvas);
        corner.set(intRect.right - halfWidth, intRect.bottom - halfHeight, intRect.right + halfWidth, intRect.bottom + halfHeight);
        handle.setBounds(corner);
        handle.draw(canvas);
    }

    /**
     * Create Selection Paint object
     * 
     * @return Paint object
     */
    public static Paint createSelectionPaint()
    {
        // Each call builds a new Paint, so a change made by one caller does not reach another.
        Paint paint = new Paint();
        paint.setStrokeWidth(4);
        paint.setColor(0xFF048CFF);
        paint.setStyle(Paint.Style.STROKE);

        return paint;
    }

    public static int getNetworkType(Context context)
    {
        // Priority order: connected Wi-Fi gives 1, connected mobile 2, airplane mode −10, a
        // roaming indication in the system properties 3, and anything else −100. The initial 1 is
        // always overwritten.
        int result = 1;

        ConnectivityManager conMan = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = conMan.getNetworkInfo(1); // Wi-Fi
        NetworkInfo mobileInfo = conMan.getNetworkInfo(0); // Mobile

        boolean wifiIsAvailable = false;
        boolean wifiIsConnected = false;
        boolean mobileIsAvailable = false;
        boolean mobileIsConnected = false;

        if (wifiInfo != null)
        {
            wifiIsAvailable = wifiInfo.isAvailable();
            wifiIsConnected = wifiInfo.isConnected();
        }
        if (mobileInfo != null)
        {
            mobileIsAvailable = mobileInfo.isAvailable();
            mobileIsConnected = mobileInfo.isConnected();
        }
        if (wifiIsAvailable && wifiIsConnected)
        {
            result = 1; // Wi-Fi
        }
        else if (mobileIsAvailable && mobileIsConnected)
        {
            result = 2; // Mobile
        }
        else if (isAirplaneModeOn(context))
        {
            result = -10; // Airplane mode
        }
        else
        {
            // Roaming is read from two system properties: a current PLMN value of "oversea" or a
            // roaming flag of "true" gives 3.
            String currentPlmn = SystemProperties.get("ril.currentplmn");
            String isRoaming = SystemProperties.get("gsm.operator.isroaming");
            if ("oversea".equals(currentPlmn) || "true".equals(isRoaming))
            {
                Logger.debug("TAG", "Roaming network is connected(" + currentPlmn + "/" + isRoaming + ")");
                result = 3; // Roaming connected
            }
            else
            {
                // No Network Connection. return value : (int)-100
                result = -100;
            }
        }

        return result;
    }

    @TargetApi(17)
    private static boolean isAirplaneModeOn(Context context)
    {
        // Any nonzero AIRPLANE_MODE_ON value means on; an exception is printed and reported as
        // off.
        boolean AirplaneModeOn = false;
        try
        {
            AirplaneModeOn = Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return AirplaneModeOn;
    }

    /**
     * Get the maximum setting for a given pen type. This value is cached to improve performance.
     * 
     * @param context
     *            Context of the application package implementing this class.
     * @param penName
     *            Name of the pen.
     * @return The maximum setting if the pen name is valid, otherwise -1.
     */
    public static float getPenMaxSetting(Context context, String penName)
    {
        // A null context or a null or empty name returns −1 without caching. Otherwise a pen is
        // created once per name and its maximum is multiplied by 10 and cached; a maximum of 7.2
        // gives 72. If createPen throws, −1 is returned and nothing is cached.
        float returnValue = -1;
        if (context == null || penName == null || penName.length() == 0)
        {
            return returnValue;
        }

        if (maxSettingCache.containsKey(penName))
        {
            returnValue = maxSettingCache.get(penName);
        }
        else
        {
            SpenPen pen = null;
            SpenPenManager penManager = new SpenPenManager(context);
            try
            {
                pen = penManager.createPen(penName);
                returnValue = pen.getMaxSettingValue();
            } catch (Exception e)
            {
                e.printStackTrace();
                return -1;
            } finally
            {
                penManager.destroyPen(pen);
            }
            // The factor of 10 is applied before caching, so cached values are already scaled.
            returnValue *= 10;

            maxSettingCache.put(penName, returnValue);
        }

        return returnValue;
    }

    /**
     * Get the minimum setting for a given pen type. This value is cached to improve performance.
     * 
     * @param context
     *            Context of the application package implementing this class.
     * @param penName
     *            Name of the pen.
     * @return The minimum setting if the pen name is valid, otherwise -1.
     */
    public static float getPenMinSetting(Context context, String penName)
    {
        // Same creation, scaling and caching as getPenMaxSetting, using the pen's minimum and the
        // separate minSettingCache.
        float returnValue = -1;
        if (context == null || penName == null || penName.length() == 0)
        {
            return returnValue;
        }

        if (minSettingCache.containsKey(penName))
        {
            returnValue = minSettingCache.get(penName);
        }
        else
        {
            SpenPen pen = null;
            SpenPenManager penManager = new SpenPenManager(context);
            try
            {
                pen = penManager.createPen(penName);
                returnValue = pen.getMinSettingValue();
            } catch (Exception e)
            {
                e.printStackTrace();
                return -1;
            } finally
            {
                penManager.destroyPen(pen);
            }
            returnValue *= 10;

            minSettingCache.put(penName, returnValue);
        }

        return returnValue;
    }

    public static float ratioTimesTen(float val1, float val2)
    {
        // Example: 3 and 4 give 7.5. A zero val2 gives infinity, or NaN when val1 is also 0, under
        // float division.
        return (10 * val1 / val2);
    }

    public static float ratioFromTen(float val1, float val2)
    {
        // Reverses ratioTimesTen for its first argument: ratioFromTen(7.5, 4) gives 3.
        return (val1 * val2 / 10.0f);
    }

    /**
     * Check if the number of objects does not exceed 100. Voice tag containers are not counted.
     * 
     * @param noteHelper
     *            NoteHelper object.
     * @return True if the object count of type 4 + object count of type 8 - voice tag count + 1 is less than or equal to 100.
     */
    public static boolean canAddObject(final NoteHelper noteHelper)
    {
        // Counts type-4 objects plus type-8 objects that are not voice-tag containers, and checks
        // that one more still fits within 100. Example: 60 of type 4 and 40 of type 8, 5 of them
        // voice tags: 60 + 35 + 1 = 96, so true.
        boolean result = false;

        int numImage = noteHelper.getCurrentPageDoc().getObjectList(4).size();

        ArrayList<SpenObjectBase> noteObjectList = noteHelper.getCurrentPageDoc().getObjectList(8);
        int countObject = noteObjectList.size();
        int countVoiceTag = 0;
        for (SpenObjectBase item : noteObjectList)
        {
            if (item.getExtraDataInt("Type") == ObjectType.TYPE_CONTAINER_VOICETAG.value)
            {
                countVoiceTag++;
            }
        }

        if(countObject - countVoiceTag + numImage + 1 <= 100)
        {
            result = true;
        }

        return result;
    }

    /**
     * Check if the number of objects of type 2 does not exceed 50.
     * 
     * @param noteHelper
     *            NoteHelper object.
     * @return True if the current object count of type 2 + 1 is less than or equal to 50.
     */
    public static boolean canAddObjectOfType2(final NoteHelper noteHelper)
    {
        // Example: 49 existing objects of type 2 give true, and 50 give false.
        int countText = noteHelper.getCurrentPageDoc().getObjectList(2).size();
        if (countText + 1 <= 50)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    private static PointF toScreenPoint(final PointF pos, final boolean flag, NoteHelper noteHelper)
    {
        // Point form of toScreenRect that returns a new point and leaves pos untouched.
        PointF out = new PointF();
        PointF pan = noteHelper.canvasView.getPan();
        PointF startFrame = noteHelper.canvasView.getFrameStartPosition();
        float zoom = noteHelper.canvasView.getZoomRatio();
        if (startFrame == null)
        {
            startFrame = new PointF(0, 0);
        }

        out.x = startFrame.x + ((pos.x - pan.x) * zoom);
        out.y = startFrame.y + ((pos.y - pan.y) * zoom);

        return out;
    }

    public static void adjustImageRect(final SpenObjectImage imageObject, final RectF desiredRect)
    {
        // Moves the stored start and end points along with a rect change, without setting the rect
        // itself. Start keeps its offset from the left and top edges, end keeps its offset from
        // the right and bottom edges, all truncated to int. Example: left 100 → 150 moves startX
        // 120 to 170; right 300 → 400 moves endX 280 to 380.
        RectF curImageRect = imageObject.getRect();
        int left = imageObject.getSorDataInt("startX");
        int top = imageObject.getSorDataInt("startY");
        int right = imageObject.getSorDataInt("endX");
        int bottom = imageObject.getSorDataInt("endY");

        left = left + (int)desiredRect.left - (int)curImageRect.left;
        top = top + (int)desiredRect.top - (int)curImageRect.top;
        right = (int)desiredRect.right - ((int)curImageRect.right - right);
        bottom = (int)desiredRect.bottom - ((int)curImageRect.bottom - bottom);

        imageObject.setSorDataInt("startX", left);
        imageObject.setSorDataInt("startY", top);
        imageObject.setSorDataInt("endX", right);
        imageObject.setSorDataInt("endY", bottom);
    }

    public static boolean isIntentResolvable(final Context context, final String intentAction, final Uri uri, final String mimeType)
    {
        // Data and type are added only when non-null, so the query matches on the action alone
        // when both are null.
        Intent intent = new Intent();
        intent.setAction(intentAction);
        if (uri != null)
        {
            intent.setData(uri);
        }
        if (mimeType != null)
        {
            intent.setType(mimeType);
        }

        PackageManager packageManager = context.getPackageManager();
        // MATCH_DEFAULT_ONLY counts only activities that declare CATEGORY_DEFAULT, the same set
        // startActivity can reach.
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return activities.size() > 0;
    }

    public static float getDefaultDensity(final Context context, final float dipSize, NoteHelper noteHelper)
    {
        // A null context gives 0. Otherwise the page's "Density" extra times 10 is used when the
        // note document and a non-empty value exist, else 10 dp in pixels. Example: "2.0" gives
        // 20; at density 3 without the extra, 30. A non-numeric value throws
        // NumberFormatException.
        float result = 0.0f;
        if (context == null)
        {
            result = 0.0f;
        }
        else
        {
            if (noteHelper.noteDoc != null)
            {
                String strDensity = noteHelper.getCurrentPageDoc().getExtraDataString("Density");
                if (strDensity != null && strDensity.isEmpty() == false)
                {
                    result = Float.parseFloat(strDensity) * 10.0f;
                }
                else
                {
                    result = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
                }
            }
            else
            {
                result = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
            }
        }
        return result;
    }

    public static ObjectType getObjectType(SpenObjectBase current)
    {
        // Checks the stored Type index against ObjectTypes.types: an index out of range, or an
        // entry equal to TYPE_NONE on an object whose own type is not 1, gives TYPE_NONE.
        if (current == null)
        {
            return ObjectType.TYPE_NONE;
        }

        int extraDataInt = current.getExtraDataInt("Type");

        // object type 1: stroke
        if (!((extraDataInt >= 0) && (extraDataInt < ObjectTypes.types.length) && (ObjectTypes.types[extraDataInt].value != ObjectType.TYPE_NONE.value || current
                                  .getType() == 1)))
        {
            return ObjectType.TYPE_NONE;
        }

        // An index of 0 on an object of type 1 is rewritten to TYPE_STROKE_COMMON in the object's
        // extra data, so this lookup can modify the object.
        int typeValue = current.getExtraDataInt("Type");
        if (typeValue == 0 && current.getType() == 1)
        {
            current.setExtraDataInt("Type", ObjectType.TYPE_STROKE_COMMON.value);
            return ObjectTypes.types[ObjectType.TYPE_STROKE_COMMON.value];
        }

        return ObjectTypes.types[typeValue];
    }

    public static String extractDigits(final String s)
    {
        // A string that already parses as a long is returned unchanged, sign included. Otherwise
        // only its digit characters are kept, in order; "a1-2b3" gives "123", and no digits at all
        // gives null.
        String result = null;
        try
        {
            Long.parseLong(s);
            result = s;
        } catch (NumberFormatException nfe)
        {
            StringBuffer digits = new StringBuffer();
            int len = s.length();

            for (int i = 0; i < len; ++i)
            {
                // Character.isDigit also accepts non-ASCII decimal digits, which are kept as they
                // are.
                if (Character.isDigit(s.charAt(i)))
                {
                    digits.append(s.charAt(i));
                }
            }
            if (digits.length() > 0)
            {
                result = digits.toString();
            }
        } catch (Exception nfe)
        {

        }

        return result;
    }

    public static String getFontName(final String italic)
    {
        // Thin pass-throughs to SpenFont for name lookups by style string or by index.
        return SpenFont.getFontName(italic);
    }

    public static String getFontNameByIndex(final int index)
    {
        return SpenFont.getFontName(index);
    }

    public static Typeface getFontTypeface(final int fontIdx)
    {
        // A negative index returns null without calling SpenFont.
        if (fontIdx < 0)
        {
            return null;
        }

        return SpenFont.getTypeFace(fontIdx);
    }

    public static int getFontIndex(final String fontName)
    {
        // Returns −1 when the name is missing from the font list; the match uses equals, so it is
        // exact and case-sensitive.
        ArrayList<String> fonts = SpenFont.getFontList();
        return fonts.indexOf(fontName);
    }

    private static RectF getContainingRect2(final ArrayList<RectF> rectList)
    {
        // Union with an empty RectF adopts the first non-empty input, and empty inputs are
        // skipped. A null or empty list gives (0, 0, 0, 0).
        RectF result = new RectF(); // rectangle to be returned
        if (rectList == null)
        {
            Logger.debug("SnapNote", "getContainingRect(): rectList is null.");
        }
        else if (rectList.size() > 0)
        {
            for (RectF r : rectList)
            {
                result.union(r);
            }
        }
        else
        {
            Logger.debug("SnapNote", "getContainingRect(): rectList size is 0.");
        }

        return result;
    }

    /**
     * Scale down and offset segments to fit them into the note page.
     *
     * @param allObjectBoundRectList
     *            Rect list of all segment objects to fit.
     * @param noteHelper
     *            NoteHelper object.
     */
    public static void fitSegmentsToScreen(ArrayList<RectF> allObjectBoundRectList, final NoteHelper noteHelper)
    {
        // Fits segment rects in place in three steps. Every rect is shifted by a 2.5% page margin.
        // The union is then shrunk to fit the inner 95% box, first by width and then by height.
        // Finally every rect gets the combined scale and an offset that centres the union in that
        // box.
        int pageWidth = noteHelper.getCurrentPageWidth();
        int pageHeight = noteHelper.getCurrentPageHeight();

        float contentScale = 0.95f;
        // Example: a 1000×2000 page gives offsets 25 and 50 and a content box of (25, 50, 975,
        // 1950).
        float offsetX = pageWidth * (1 - contentScale) / 2;
        float offsetY = pageHeight * (1 - contentScale) / 2;

        RectF contentDrawingRect = new RectF(0, 0, pageWidth * contentScale, pageHeight * contentScale);
        contentDrawingRect.offset(offsetX, offsetY); // offset content drawing rect with the offset to match segment offset.
        Logger.debug("SnapNote", "adjustSegmentsToFitScreen - contentDrawingRect=" + contentDrawingRect.toString());

        // The union is built before the rects are shifted, so it gets the same shift here to stay
        // aligned with them.
        RectF segmentRect = getContainingRect2(allObjectBoundRectList);
        // offset segment rect with half of the content margin so that the segment rect will not be rendering exactly at the top left
        segmentRect.offset(offsetX, offsetY);

        Logger.debug("SnapNote", "adjustSegmentsToFitScreen - segmentRect=" + segmentRect.toString());
        if (!scaleAndOffsetRects(allObjectBoundRectList, 1.0f, offsetX, offsetY))
        {
            Logger.debug("SnapNote", "adjustSegmentsToFitScreen - default scaling failed");
        }
        else
        {
            Logger.debug("SnapNote", "adjustSegmentsToFitScreen - before scaling: " + segmentRect.toString());
            final float maxOffsetFactor = 1.0f;
            float totalScaleFactor = 1.0f;
            float centerOffsetX = 0f;
            float centerOffsetY = 0f;
            // scale-down segment rect so that it can fit into contentDrawingRect

            // phase 1: check width
            float widthScaleFactor = contentDrawingRect.width() / segmentRect.width();
            if (widthScaleFactor < maxOffsetFactor)
            {
                segmentRect.set(segmentRect.left * widthScaleFactor, segmentRect.top * widthScaleFactor, segmentRect.right * widthScaleFactor, segmentRect.bottom * widthScaleFactor);
                totalScaleFactor *= widthScaleFactor;
                Logger.debug("SnapNote", "adjustSegmentsToFitScreen - phase 1: widthScaleFactor=" + widthScaleFactor + ", segmentRect=" + segmentRect.toString());
            }

            // phase 2: check height
            float heightScaleFactor = contentDrawingRect.height() / segmentRect.height();
            if (heightScaleFactor < maxOffsetFactor)
            {
                segmentRect.set(segmentRect.left * heightScaleFactor, segmentRect.top * heightScaleFactor, segmentRect.right * heightScaleFactor, segmentRect.bottom * heightScaleFactor);
                totalScaleFactor *= heightScaleFactor;
                Logger.debug("SnapNote", "adjustSegmentsToFitScreen - phase 2: heightScaleFactor=" + heightScaleFactor + ", segmentRect= " + segmentRect.toString());
            }

            // move segment rect to the top-left corner of the content drawing rect
            centerOffsetX = -(segmentRect.left - contentDrawingRect.left);
            centerOffsetY = -(segmentRect.top - contentDrawingRect.top);
            Logger.debug("SnapNote", "adjustSegmentsToFitScreen - offset step 1: offsetX:" + centerOffsetX + ", offsetY:" + centerOffsetY);

            // center image by offsetting both x and y to determine center offset
            centerOffsetX = centerOffsetX + (contentDrawingRect.width() - segmentRect.width()) / 2;
            centerOffsetY = centerOffsetY + (contentDrawingRect.height() - segmentRect.height()) / 2;
            Logger.debug("SnapNote", "adjustSegmentsToFitScreen - offset step 2: offsetX:" + centerOffsetX + ", offsetY:" + centerOffsetY);
            Logger.debug("SnapNote",
                    "adjustSegmentsToFitScreen - before adjusting: totalScaleFactor" + ":" + totalScaleFactor + ", " + "offsetX" + ":" + centerOffsetX + ", " + "offsetY" + ":" + centerOffsetY);
            // adjust object rects
            if (!scaleAndOffsetRects(allObjectBoundRectList, totalScaleFactor, centerOffsetX, centerOffsetY))
            {
                Logger.debug("SnapNote", "adjustSegmentsToFitScreen - additional scaling failed");
            }
        }
    }

    /**
     * Scale and offset the object rects.
     * 
     * @param rectList
     *            Rect list of all objects to fit.
     * @param scaleFactor
     *            Value to scale the rect.
     * @param tx
     *            Translation along the x axis.
     * @param ty
     *            Translation along the y axis.
     * @return True if scaling and offsetting of rects is successful.
     */
    private static boolean scaleAndOffsetRects(ArrayList<RectF> rectList, float scaleFactor, float tx, float ty)
    {
        // A null list or a factor of zero or less returns false and changes nothing; a factor of
        // exactly 1 skips the multiply and only offsets.
        if ((rectList == null) || (scaleFactor <= 0.0f))
        {
            Logger.debug("SnapNote", "scaleRect - invalid param: rectList == null " + "|| scaleFactor <= 0");
            return false;
        }

        for (RectF r : rectList)
        {
            if (scaleFactor != 1.0f)
            {
                r.set(r.left * scaleFactor, r.top * scaleFactor, r.right * scaleFactor, r.bottom * scaleFactor);
            }
            r.offset(tx, ty);
        }

        return true;
    }

    public static int mapIndexForward(int orderIndex)
    {
        // Maps 0 to 1, 1 to 2, 2 to 3, and any other value to 0.
        int oldOrderIndex;
        switch (orderIndex)
        {
            case 0:
            {
                oldOrderIndex = 1;
                break;
            }
            case 1:
            {
                oldOrderIndex = 2;
                break;
            }
            case 2:
            {
                oldOrderIndex = 3;
                break;
            }
            default:
                oldOrderIndex = 0;
                break;
        }
        return oldOrderIndex;
    }

    public static int mapIndexBackward(int orderIndex)
    {
        // Maps 0 to 2, 1 to 1, and any other value to 0.
        int oldOrderIndex = 0;
        switch (orderIndex)
        {
            case 0:
            {
                oldOrderIndex = 2;
                break;
            }
            case 1:
            {
                oldOrderIndex = 1;
                break;
            }
            default:
                break;
        }
        return oldOrderIndex;
    }

    public static boolean isValueOne(int val)
    {
        return (val == 1);
    }

    public static boolean isValueOneAlt(int val)
    {
        return (val == 1);
    }

    public static Bitmap rotateAndScale(Bitmap curImg, float angle, float sX, float sY)
    {
        // Builds a scale matrix and creates a filtered copy, then passes curImg to
        // BitmapRecycler.recycle, so callers must keep only the returned bitmap.
        final Matrix m = new Matrix();
        m.postScale(sX, sY);
        m.postRotate(0.0f);
        Bitmap bmp = Bitmap.createBitmap(curImg, 0, 0, curImg.getWidth(), curImg.getHeight(), m, true);
        BitmapRecycler.recycle(curImg);
        return bmp;
    }

    /**
     * Copies a file from the source path to the destination path.
     * 
     * @param srcPath
     *            Source path of the file to copy.
     * @param dstPath
     *            Destination path of the file.
     * @return True if the copy was successful, false otherwise.
     */
    public static boolean copyFile(final String srcPath, final String dstPath)
    {
        // FileOutputStream truncates or creates the destination before any bytes move.
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        boolean bSuccess = false;
        try
        {
            inputStream = new FileInputStream(srcPath);
            outputStream = new FileOutputStream(dstPath);
            FileChannel src = inputStream.getChannel();
            FileChannel dest = outputStream.getChannel();
            long size = src.size();
            // A single transferTo may move fewer bytes than requested; anything short of the full
            // size returns false.
            long sizeTansfered = src.transferTo(0, size, dest);
            if (size == sizeTansfered)
            {
                bSuccess = true;
            }
        } catch (FileNotFoundException e1)
        {
            e1.printStackTrace();
        } catch (IOException e2)
        {
            e2.printStackTrace();
        } catch (Exception e3)
        {
            e3.printStackTrace();
        } finally
        {
            // Each stream is closed in its own try, so a failure closing the input still lets the
            // output close.
            try
            {
                if (inputStream != null)
                {
                    inputStream.close();
                }
            } catch (IOException ex1)
            {
                ex1.printStackTrace();
            }
            try
            {
                if (outputStream != null)
                {
                    outputStream.close();
                }
            } catch (IOException ex2)
            {
                ex2.printStackTrace();
            }
        }
        return bSuccess;
    }

    public static boolean isBatteryLow(Context context)
    {
        // Registering a null receiver for the sticky ACTION_BATTERY_CHANGED only returns the last
        // broadcast, without subscribing. The level is compared to 5 without dividing by the scale
        // extra, and a missing level (−1) counts as low.
        Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        float recommendedLimit = 5;

        int level = batteryStatus.getIntExtra("level", -1);
        return (level <= recommendedLimit);
    }

    public static void showLowBatteryDialog(final Context context)
    {
        // Builds a warning dialog whose only button is a cancel-labelled positive button. The
        // context must be able to host a dialog window, such as an Activity.
        AlertDialog.Builder ad = new AlertDialog.Builder(context);
        ad.setTitle(context.getString(R.string.string_warning));
        ad.setMessage(context.getString(R.string.IDS_MP_POP_LOW_BATTERY));
        ad.setPositiveButton(context.getString(R.string.string_cancel), new DismissClickListener());
        ad.create();
        ad.show();
    }

    /** True when the camera permission has not been granted yet. */
    public static boolean isPermissionRequired(Activity activity)
    {
        return !com.samsung.android.snote.library.appinfo.CommonUtils.hasPermission(activity, "android.permission.CAMERA");
    }

    public static void requestPermission(Activity activity)
    {
        activity.requestPermissions(new String[] { "android.permission.CAMERA" }, 0);
    }
}
