/*
 * Wraps a native thumbnailer that renders pages of a document into PNG or JPG files. open
 * initialises the library, loads the document and caches its handle and page count. convert and
 * convertAll then render one page or all pages into a folder, and close unloads the document and
 * finalises the library. An mHandle of 0 marks no open document, so conversions before open or
 * after close fail.
 */
package com.samsung.android.snote.control.core.fileconverter;

public class Pdf2Image {

    public Pdf2Image() {
    }

    public static native long ThumbnailGenerator_documentLoad(String  szFilePath, int flags);
    public static native int ThumbnailGenerator_initialise(int flags);
    public static native void ThumbnailGenerator_finalise();
    public static native int ThumbnailGenerator_documentUnload(long  ulDocumentId);
    public static native int ThumbnailGenerator_documentGetNumPages(long  ulDocumentId);
    public static native int ThumbnailGenerator_documentGenerateThumbnails(long ulDocumentId,
               int nWidth,
               int nHeight,
               int thumbnailMode,
               int outputFormat,//PNG/JPG define
               int imageQuality,
               int startPage,//started 0
               int endPage,//if you just want 1 page, startPage and endPage are the same
               String outputDir,
               int evenStartPage,
               int evenOddPageIndicator
               );
    /**
     * Format codes passed to the native call; convert and convertAll reject any other value.
     */
    public static final int OUTPUT_TYPE_PNG = 1;
    public static final int OUTPUT_TYPE_JPG = 2;

    static {
        System.loadLibrary("picsel-thumbnailer-test");
    }
    long mHandle = 0;
    int  mPages = 0;

    /**
     * Upper limit for the requested image size; any value above it, or not positive, is replaced
     * by it.
     */
    private static final int PAGE_MAX_WIDTH = 5000;
    private static final int PAGE_MAX_HEIGHT = 5000;

    public boolean open(String filePath)
    {
        boolean result = false;
        System.out.println("initialise ...");
        long handle;
        // The initialisation result is checked only for a negative value before the document is
        // loaded.
        handle = ThumbnailGenerator_initialise(1);
        if (handle < 0) {
            return result;
        }

        System.out.println("documentLoad ...");
        handle = ThumbnailGenerator_documentLoad(filePath, 0);
        // A failed load finalises the library and returns false, leaving mHandle at 0.
        if (handle < 0) {
            System.out.println("finalise ...");
            ThumbnailGenerator_finalise();
            return result;
        }
        mHandle = handle;

        System.out.println("get number of pages...");
        mPages = ThumbnailGenerator_documentGetNumPages(mHandle);
        // A document reporting no pages also ends with finalise and false.
        if (mPages <= 0) {
            System.out.println("documentUnload ...");
            ThumbnailGenerator_documentUnload(mHandle);
            mHandle = 0;
            System.out.println("finalise ...");
            ThumbnailGenerator_finalise();
            return result;
        }
        result = true;
        return result;
    }

    public int getNumPages()
    {
	if (mHandle == 0) {
	    System.out.println("Invalid document Handle...");
	    return 0;
	}
        return mPages;
    }

    public boolean convert(int page, int imagewidth, int imageheight, String path, int type)
    {
        if (mHandle == 0) {
            System.out.println("Invalid document Handle...");
            return false;
        }
        // Pages are numbered from 0, so valid values run from 0 to mPages - 1.
        if ((page < 0) || (page >= mPages)) {
            System.out.println("Invalid document page...");
            return false;
        }
        boolean result = true;
	if ((type != OUTPUT_TYPE_PNG) && (type != OUTPUT_TYPE_JPG)) {
	    System.out.println("Unsupported output image type");
	    return false;
	}
        // For example, a width of 0 or 6000 becomes 5000, while 800 is kept.
        if ((imagewidth > PAGE_MAX_WIDTH) || (imagewidth <=0))
            imagewidth = PAGE_MAX_WIDTH;
        if ((imageheight > PAGE_MAX_HEIGHT) || (imageheight <=0))
            imageheight = PAGE_MAX_HEIGHT;
        // One page is rendered by passing it as both start and end page, with mode 0 and quality
        // 100; any positive native result counts as success.
        long lres = ThumbnailGenerator_documentGenerateThumbnails(mHandle, imagewidth, imageheight, 0, type, 100, page, page, path, 0, 0);
	result = (lres > 0 ? true : false);
        return result;
    }

    public long convertAll(int imagewidth, int imageheight, String path, int type)
    {
        if (mHandle == 0) {
            System.out.println("Invalid document Handle...");
            return 0;
        }
	if ((type != OUTPUT_TYPE_PNG) && (type != OUTPUT_TYPE_JPG)) {
	    System.out.println("Unsupported output image type");
	    return 0;
	}
        if ((imagewidth > PAGE_MAX_WIDTH) || (imagewidth <= 0))
            imagewidth = PAGE_MAX_WIDTH;
        if ((imageheight > PAGE_MAX_HEIGHT) || (imageheight <= 0))
            imageheight = PAGE_MAX_HEIGHT;

        // An end page of 100000 requests every page from 0 onward. The native result is returned,
        // with zero or negative values turned into 0.
        long lres = ThumbnailGenerator_documentGenerateThumbnails(mHandle, imagewidth, imageheight, 0, type, 100, 0, 100000, path, 0, 0);
	if (lres <= 0)
	    lres = 0;
        return lres;
    }

    /**
     * Unloads only when a document is open but always finalises, then clears the handle and page
     * count so that later calls fail their checks.
     */
    public void close()
    {
	if (mHandle != 0) {
	    System.out.println("documentUnload ...");
	    ThumbnailGenerator_documentUnload(mHandle);
	}

        System.out.println("finalise ...");
        ThumbnailGenerator_finalise();

	mHandle = 0;
	mPages = 0;
    }
}
