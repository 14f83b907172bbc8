/*
 * Drives a queue of note files through PDF conversion one at a time, showing a progress popup and,
 * when an output PDF already exists, a duplicate-name dialog. convertNext checks the stop flag,
 * that every queued file exists and whether the head file clashes with an existing PDF, then
 * either calls convertFile or shows the dialog, whose answer OverwriteChoiceListener passes back
 * into convertFile. convertFile removes the head of files, loads the note, resolves the output
 * path and starts the core exporter. ExportNextListener receives that result, stores the path and
 * calls convertNext again. finishExport closes the popup and reports the collected paths, or a
 * stopped or failed result, to the caller's listener.
 */
package com.samsung.android.snote.control.ui.convert;

import android.content.Context;
import android.widget.Toast;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.document.NoteDocLoader;
import com.samsung.android.snote.control.core.fileconverter.ConvertFlags;
import com.samsung.android.snote.control.core.fileconverter.FileExporter;
import com.samsung.android.snote.control.core.fileconverter.PdfExportTask;
import com.samsung.android.snote.control.core.fileconverter.SPD2PDFExporter;
import com.samsung.android.snote.control.core.init.EventCallback;
import com.samsung.android.snote.control.core.media.MediaRefresher;
import com.samsung.android.snote.control.ui.dialog.CheckDuplicationDialog;
import com.samsung.android.snote.control.ui.dialog.DuplicationResultListener;
import com.samsung.android.snote.control.ui.dialog.ProgressPopup;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.library.appinfo.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public final class PdfExporter
{
	/**
	 * Also used by OverwriteChoiceListener to delete a clashing PDF before a flat export.
	 */
	FileExporter converter;
	private final Context context;
	private final int exportMode;
	/**
	 * Queue of source paths shared with the listeners; the head is the next file and convertFile
	 * removes it. This is the caller's list itself, so it empties as the export proceeds.
	 */
	final ArrayList<String> files;
	private final ArrayList<Integer> pageIndexes;
	/**
	 * Size of the queue at construction; the dialog shows the apply-to-all checkbox only when more
	 * than one file was queued.
	 */
	private final int fileCount;

	/**
	 * File names are appended to this directory without a separator, so it has to end with one.
	 */
	final String outputPath;
	private final EventCallback listener;
	private final String password;
	final String extension;
	/**
	 * Null for a flat export; in the folder-tree constructor, the prefix cut from each source path
	 * to keep that path's relative place under outputPath.
	 */
	final String sourceRoot;
	/**
	 * PDF paths produced so far, filled by ExportNextListener and reported by finishExport.
	 */
	ArrayList<String> resultFiles;
	private String currentFile;
	/**
	 * The core task for the file being converted, reached by the popup's cancel listeners; null
	 * until the first convertFile.
	 */
	com.samsung.android.snote.control.core.fileconverter.PdfExporter currentTask;
	/**
	 * When set, convertNext skips the existence and clash checks and reuses renameSelected for
	 * every remaining file.
	 */
	boolean applyToAll;
	boolean renameSelected;
	private final ProgressPopup progressDialog;
	private final DuplicationResultListener dialogCallback;
	private final EventCallback conversionListener;

	/**
	 * Sets up a flat export of filePaths, optionally limited to pageNumbers and opened with
	 * password2. A null savePath derives the output directory from the first file, so the list
	 * then needs at least one entry.
	 */
	public PdfExporter(Context context2, int taskType, ArrayList<String> filePaths, ArrayList<Integer> pageNumbers, String password2, String savePath, EventCallback eventCallback)
	{
		converter = null;
		resultFiles = null;
		applyToAll = false;
		renameSelected = false;
		currentFile = null;
		currentTask = null;

		dialogCallback = new OverwriteChoiceListener(this);
		conversionListener = new ExportNextListener(this);
		extension = "pdf";

		context = context2;
		exportMode = taskType;
		files = filePaths;
		pageIndexes = pageNumbers;
		fileCount = files.size();
		password = password2;

		if(null == savePath) {
			outputPath = CommonUtils.getExportPath(files.get(0));
		} else {
			outputPath = savePath;
		}
		listener = eventCallback;
		sourceRoot = null;
		resultFiles = new ArrayList<String>();

		converter = new FileExporter(context);

		String description;
		if(exportMode == 1) {
			description = context.getString(R.string.string_exporting_dot_dot_dot);
		} else {
			description = context.getString(R.string.string_loading_dot_dot_dot);
		}
		progressDialog = new ProgressPopup(context, description, true, new ExportCancelListener2(this));

		currentTask = null;
	}

	/**
	 * Sets up a folder-tree export with no page list and no password. The output directory always
	 * comes from the first file, so filePaths must not be empty, and sourceDir is kept so that
	 * each PDF mirrors its source's relative path.
	 */
	public PdfExporter(Context context2, int taskType, ArrayList<String> filePaths, ArrayList<Integer> pageNumbers, String password2, String saveDir, EventCallback eventCallback, String sourceDir)
	{
		converter = null;
		resultFiles = null;
		applyToAll = false;
		renameSelected = false;
		currentFile = null;
		currentTask = null;

		dialogCallback = new OverwriteChoiceListener(this);
		conversionListener = new ExportNextListener(this);
		extension = "pdf";

		context = context2;
		this.exportMode = taskType;
		this.files = filePaths;
		this.pageIndexes = null;
		this.fileCount = this.files.size();
		this.password = null;

		this.outputPath = CommonUtils.getExportPath(this.files.get(0));

		this.listener = eventCallback;
		this.sourceRoot = sourceDir;
		this.resultFiles = new ArrayList<String>();

		this.converter = new FileExporter(context);

		String description;
		if(exportMode == 1) {
			description = context.getString(R.string.string_exporting_dot_dot_dot);
		} else {
			description = context.getString(R.string.string_loading_dot_dot_dot);
		}

		this.progressDialog = new ProgressPopup(context, description, true, new BatchExportCancelListener(this));

		this.currentTask = null;
	}

	/**
	 * Processes the head of the queue: it reports code 110 if flag 11 is already set, finishes on
	 * an empty queue, and otherwise converts directly or first asks about a name clash.
	 */
	public final void convertNext()
	{
		Logger.info(this, "ExportToPdf converting()");
		if (ConvertFlags.isFlagSet(11) == true)
		{
			// stop if the PDF conversion flag is already set
			listener.onEvent(exportMode, null, 110, 11);

			progressDialog.dismiss();
		}
		else
		{

			if (files.size() == 0)
			{
				finishExport(false);
			}
			else
			{
				if (!applyToAll)
				{
					boolean isFileExist = true;

					// Every remaining path is checked, not only the head. Null entries are
					// skipped, and one missing file ends the whole export with a toast, which
					// still reports any PDFs already produced.
					Iterator<String> itLocal = files.iterator();
					while (itLocal.hasNext())
					{
						String path = itLocal.next();
						if (path != null && !new File (path).exists())
						{
							isFileExist = false;
							break;
						}
					}

					if (!isFileExist)
					{
						Toast.makeText(context, context.getText(R.string.string_failed), Toast.LENGTH_SHORT).show();
						finishExport(false);
						return;
					}

					boolean alreadyExists = false;

					// Mode 0 never checks for clashes and converts straight away.
					if (exportMode != 0)
					{
						if (sourceRoot == null)
						{
							alreadyExists = FileExporter.existsWithExtension(outputPath, files.get(0), extension);
						}
						else
						{
							// the file keeps its place below sourceRoot inside outputPath
							String targetPath = outputPath + files.get(0).substring(sourceRoot.length());
							File targetFile = new File(targetPath);
							// Example: outputPath "/out/", sourceRoot "/src/" and file
							// "/src/a/b.spd" give "/out/a/b.spd", base "/out/a/b", and a check for
							// "/out/a/b.pdf". The last dot in the whole absolute path is taken as
							// the start of the extension.
							int dotIndex = targetFile.getAbsolutePath().lastIndexOf(".");
							String basePath = targetFile.getAbsolutePath().substring(0, dotIndex);
							alreadyExists = new File(basePath + "." + extension).exists();
						}
					}

					if (!alreadyExists)
					{
						convertFile(files.get(0), false);
					}
					else
					{
						// The popup stays hidden while the dialog is open; convertFile shows it
						// again after a replace or rename answer.
						progressDialog.dismiss();
						CheckDuplicationDialog dialog = new CheckDuplicationDialog(context, dialogCallback);
						dialog.setNeutralButtonLabel(context.getString(R.string.string_cancel));

						dialog.setNegativeButtonLabel(context.getString(R.string.string_rename));
						dialog.setPositiveButtonLabel(context.getString(R.string.string_replace));
						if (fileCount > 1)
						{
							dialog.setCheckBoxLabel(context.getString(R.string.string_apply_to_all_selected_files));
						}

						// Extension must be set to "pdf" rather than "spd".
						File file = new File(files.get(0));
						// Assumes a three-letter extension: "memo.spd" keeps "memo." and gets
						// "pdf" appended, giving "memo.pdf".
						final int extensionStart = file.getName().length() - 3;
						String backupTitle = file.getName().substring(0, extensionStart) + extension;
						String bodyText = String.format(context.getString(R.string.string_this_file_name_ps_is_already_in_use_on_your_device_desc), backupTitle);
						dialog.show(context.getString(R.string.string_file_name_already_exist), bodyText);
					}
				}
				else
				{
					convertFile(files.get(0), renameSelected);
				}
			}
		}
	}

	/**
	 * Converts fileName; every caller shown passes files.get(0), which is removed below before the
	 * task is built. isRename reaches the core task as its replace flag. Each early failure calls
	 * task.notifyResult with a code and a null path: 104 for a missing source, 101 for a note that
	 * cannot be loaded, and -1 for a folder or export error.
	 */
	void convertFile(String fileName, boolean isRename)
	{
		if (ConvertFlags.isFlagSet(11) == true)
		{
			// stop if the PDF conversion flag is already set
			listener.onEvent(exportMode, null, 110, 11);

			progressDialog.dismiss();
		}
		else
		{
			progressDialog.show();

			currentFile = fileName;
			files.remove(0);
			// currentTask is set before any work starts, so the popup's cancel listener can reach
			// it.
			currentTask = new com.samsung.android.snote.control.core.fileconverter.PdfExporter(context, currentFile, pageIndexes, password, outputPath, conversionListener, isRename, sourceRoot);
			com.samsung.android.snote.control.core.fileconverter.PdfExporter task = currentTask;
			// While flag 11 stays set, convertNext and convertFile report code 110 instead of
			// starting another conversion.
			ConvertFlags.enableFlag(11);
			File sourceFile = new File(task.filePath);
			if (!sourceFile.exists())
			{
				Logger.error(task, "File not found! : " + task.filePath);
				task.notifyResult(Integer.valueOf(104), null);
			}
			else
			{
				FileExporter fileExporter = new FileExporter(task.context);
				if (!fileExporter.createDirectories(task.outputPath))
				{
					task.notifyResult(Integer.valueOf(-1), null);
				}
				else
				{
					try
					{
						String docPath = task.filePath;
						String docPassword = task.password;
						// An empty password is treated the same as none.
						task.noteDoc = docPassword != null && !docPassword.isEmpty()
								? NoteDocLoader.load(task.context, docPath, docPassword, true)
								: NoteDocLoader.load(task.context, docPath, null, true);
					}
					catch (Exception e)
					{
						Logger.error(task, "Could not create NoteDoc! ExportFileName:" + task.filePath);
						e.printStackTrace();
						task.notifyResult(Integer.valueOf(101), null);
						return;
					}
					if (task.noteDoc != null)
					{
						// With replace set, the clashing PDF is deleted before the output path
						// below is chosen.
						if (task.replace)
						{
							if (task.sourceRoot == null)
							{
								fileExporter.deleteExtensionFile(task.filePath, task.outputPath, task.extension);
							}
							else
							{
								String targetPath = task.outputPath + task.filePath.substring(task.sourceRoot.length());
								File targetFile = new File(targetPath);
								int dotIndex = targetFile.getAbsolutePath().lastIndexOf(".");
								String basePath = targetFile.getAbsolutePath().substring(0, dotIndex);
								File oldFile = new File(basePath + "." + task.extension);
								if (oldFile.exists() && !oldFile.delete())
								{
									Logger.error(fileExporter, "Fail : delete file in deleteExtensionFile");
								}
							}
						}
						// Breaking out of this block once the tree folders exist skips the
						// flat-path code at its end.
						pathResolved:
						{
							if (task.sourceRoot != null)
							{
								String targetPath = task.outputPath + task.filePath.substring(task.sourceRoot.length());
								File targetFile = new File(targetPath);
								int dotIndex = targetFile.getAbsolutePath().lastIndexOf(".");
								task.pdfPath = FileExporter.uniqueFilePath(targetFile.getAbsolutePath()
										.substring(0, dotIndex), task.extension);
								// create the sub folders below outputPath, at most 11 levels deep
								String parentPath = task.outputPath;
								// pdfPath starts with outputPath, so restPath is the part below
								// it.
								String restPath = task.pdfPath.substring(parentPath.length());
								// Each pass creates one more folder level. Example:
								// "/out/a/b/c.pdf" under "/out/" creates "/out/a", then
								// "/out/a/b", and stops at "c.pdf". After 11 levels the loop ends
								// and the file fails with -1.
								int depth = 0;
								do
								{
									if (!restPath.contains("/"))
									{
										break pathResolved;
									}
									String dirPath = parentPath + restPath.substring(0, restPath.indexOf("/"));
									if (!fileExporter.createDirectories(dirPath))
									{
										task.notifyResult(Integer.valueOf(-1), null);
										return;
									}
									parentPath = dirPath + "/";
									restPath = restPath.substring(restPath.indexOf("/") + 1);
								}
								while (++depth <= 10);
								Logger.error(task, "Pdf converting mkdir error!");
								task.notifyResult(Integer.valueOf(-1), null);
								return;
							}
							// Flat case: "/notes/memo.spd" with outputPath "/out/" gives the
							// candidate "/out/memo" with extension pdf.
							int dotIndex = sourceFile.getName().lastIndexOf(".");
							String baseName = sourceFile.getName().substring(0, dotIndex);
							task.pdfPath = FileExporter.uniqueFilePath(task.outputPath + baseName, task.extension);
						}
						try
						{
							task.exporter = new SPD2PDFExporter();
							task.exporter.listener = task.exportListener;
							if (task.pageIndexes == null)
							{
								task.exporter.export(task.context, task.noteDoc, task.pdfPath);
							}
							else
							{
								// the exporter counts pages from 1
								int[] pages = new int[task.pageIndexes.size()];
								int size = task.pageIndexes.size();
								for (int i = 0; i < size; i++)
								{
									// Example: pageIndexes [0, 2] become pages [1, 3].
									pages[i] = task.pageIndexes.get(i).intValue() + 1;
								}
								SPD2PDFExporter exporter = task.exporter;
								Context exportContext = task.context;
								SpenNoteDoc noteDoc = task.noteDoc;
								String pdfPath = task.pdfPath;
								exporter.exportThread = new Thread(new PdfExportTask(exporter, exportContext, noteDoc,
										pages, pdfPath));
								// convertFile returns once the thread starts; the page export
								// finishes on that thread.
								exporter.exportThread.start();
							}
						}
						catch (Exception e)
						{
							Logger.error(task, "Pdf converting error!");
							e.printStackTrace();
							task.notifyResult(Integer.valueOf(-1), null);
						}
					}
				}
			}
		}
	}

	/**
	 * When at least one PDF was produced, it rescans outputPath for media and reports the paths
	 * with code 0, even if the run was stopped or later files failed. Otherwise it reports 1 when
	 * stopped is true (dialog cancel) and -1 in every other case.
	 */
	void finishExport(boolean stopped)
	{
		progressDialog.dismiss();
		if (resultFiles.size() > 0)
		{
			MediaRefresher.refreshMedia(context, outputPath);
			listener.onEvent(exportMode, resultFiles, 0, 11);
		}
		else
		{
			if (stopped)
			{
				listener.onEvent(exportMode, null, 1, 11);
			}
			else
			{
				listener.onEvent(exportMode, null, -1, 11);
			}
		}
		Logger.info(this, "ExportToPdf finish()");
	}
}
