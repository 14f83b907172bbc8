/*
 * Collects the settings for one conversion job in instance fields, then copies them onto a new
 * ConvertTask and starts it. Each start method resolves the output directory, fills the fields and
 * calls executeTask. The most recent task is kept so that cancelTask can stop it. The constructor
 * creates the export directory, plus a private-mode directory when that mode is active. Two static
 * helpers turn a path list into one concatenated string or into a list of file Uris.
 */
package com.samsung.android.snote.control.core.fileconverter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;

import com.samsung.android.snote.control.core.init.EventCallback;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;

public final class FileConverter {
	
	private Context context;
	private int mode;
	private int type;
	private String outputPath;
	private String password;
	private EventCallback listener;
	private ArrayList<String> fileNames;
	private int outputFormat;
	private Bitmap outputBitmap;
	private File outputFile;
	private boolean mirrored;
	private boolean useCache;
	private ConvertTask task;
	private ArrayList<Integer> pageNumbers;

	public FileConverter(Context context) {
		this.context = null;
		this.mode = 0;
		this.type = 0;
		this.outputPath = null;
		this.password = null;
		this.listener = null;
		this.fileNames = null;
		this.pageNumbers = null;
		this.mirrored = false;
		this.useCache = false;
		this.task = null;

		this.context = context;
    	// mkdir creates only the last directory level, and a failure is only logged, so
    	// construction continues even without the directory.
    	File dir = new File(CommonUtils.exportDir);
    	if (!dir.exists()) {
	    	boolean isSuccess = dir.mkdir();
	    	if(!isSuccess){
	    		Logger.d("Log", "can not make dir");
	    	}
    	}
    	if(CommonUtils.isPrivateModeActive()){
    		File privateDir = new File("/storage/Private/S Note Export/");
    		if(!privateDir.exists()){
    			boolean isSuccess = privateDir.mkdir();
    			if(!isSuccess){
    				Logger.d("Log", "can not make private dir");
    			}
    		}
    	}
	}

	/**
	 * The filetype and outputPath arguments are not forwarded: type 10, mode 0 and a null path are
	 * passed, so the output path comes from the first file name.
	 */
	public final void startTextConversion(int filetype, ArrayList<String> fileNames,
			ArrayList<Integer> excludedPages, String outputPath,
			EventCallback listener, String password) {
		startConversion(10, 0, fileNames, excludedPages, null, listener, password);
	}

	public final void startAltConversion(int filetype, ArrayList<String> fileNames,
			ArrayList<Integer> excludedPages, String outputPath,
			EventCallback listener, String password) {
		startConversion(12, 0, fileNames, excludedPages, null, listener, password);
	}

	public final void startBitmapConversion(int filetype, ArrayList<String> fileNames,
			ArrayList<Integer> excludedPages, boolean isThumbnail, int output,
			Bitmap bitmap, File file, String outputPath,
			EventCallback listener, String password) {
		String absolutePath = null;
		if (0 != 0) {
			absolutePath = outputPath;
		}
		
		// Falls back to the export path of the first input file, so fileNames needs at least one
		// entry or get(0) throws.
		if (absolutePath == null || absolutePath.isEmpty()) {
			absolutePath = CommonUtils.getExportPath(fileNames.get(0));
		}
		
		mode = 0;
		type = 13;
		this.outputPath = absolutePath;
		this.password = password;
		this.listener = listener;
		this.fileNames = fileNames;
		this.pageNumbers = excludedPages;
		// isThumbnail reaches the task as copyOnly, and the task gets no bitmap because
		// outputBitmap is reset to null.
		mirrored = isThumbnail;
		outputBitmap = null;
		outputFile = file;
		outputFormat = output;
		executeTask();
	}

	public final void startImageConversion(int filetype, ArrayList<String> fileNames,
			ArrayList<Integer> excludedPages, String outputPath,
			EventCallback listener, String password) {
		startConversion(14, 0, fileNames, excludedPages, null, listener, password);
	}

    public void startConversion(int filetype, int mode, ArrayList<String> fileNames,
			ArrayList<Integer> excludedPages, String outputPath,
			EventCallback listener, String password) {
		String absolutePath = outputPath;
		// For example, mode 2 with a null or empty path uses the print cache directory, and any
		// other mode uses the export path of fileNames.get(0).
		if (absolutePath == null || absolutePath.isEmpty()) {
			if (mode != 2) {
				absolutePath = CommonUtils.getExportPath(fileNames.get(0));
			} else {
				absolutePath = PrintCachePaths.printCacheDir;
			}
		}
		
		this.mode = mode;
		this.type = filetype;
		this.outputPath = absolutePath;
		this.password = password;
		this.listener = listener;
		this.fileNames = fileNames;
		this.pageNumbers = excludedPages;
		executeTask();
	}

	/**
	 * Builds a new task on each call and replaces the reference used by cancelTask. Fields that
	 * the caller does not set keep values from earlier starts, such as outputFile from a previous
	 * bitmap conversion.
	 */
	private void executeTask() {
		task = new ConvertTask(context);
		task.taskType = type;
		task.mode = mode;
		task.outputDir = outputPath;
		task.excludedPages = pageNumbers;
		task.inputPaths = fileNames;
		task.listener = listener;
		task.password = password;
		task.addTextBox = useCache;
		task.copyOnly = mirrored;
		task.thumbnail = outputBitmap;
		task.thumbFile = outputFile;
		task.convertType = outputFormat;
		task.execute(new Void[0]);
	}

	public final void cancelTask() {
		// Does nothing when no task has started or it is already cancelled, so repeated calls are
		// harmless.
		if ((task != null) && (!task.isCancelled())) {
			task.cancel(true);
		}
	}

    /**
     * Concatenates with no separator, so ["/a", "/b"] gives "/a/b". Null returns null, and an
     * empty list returns an empty string.
     */
    public static String joinPaths(ArrayList<String> paths) {
        if (paths == null) {
            return null;
        }

        StringBuilder joiner = new StringBuilder();
        
        for (int i = 0, size = paths.size(); i < size; ++i) {
            joiner.append(paths.get(i));
        }
        
        return joiner.toString();
    }

    /**
     * Null returns null. Otherwise each path becomes a file Uri, in the same order.
     */
    public static ArrayList<Uri> toUris(ArrayList<String> paths) {
    	if (paths == null) {
    		return null;
    	}

    	ArrayList<Uri> uris = new ArrayList<>();
    	for (int i = 0, size = paths.size(); i < size; ++i) {
    		String path = paths.get(i);
    		uris.add(Uri.fromFile(new File(path)));
    	}
    	
    	return uris;
    }
}
