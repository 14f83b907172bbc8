/*
 * Turns chosen note pages into a PDF on a worker thread. Each page is captured as a bitmap,
 * written as a JPEG into a cache folder for this export, and handed to the exporter's native PDF
 * builder. The builder is then saved to the output path. The handle from nativePDF_open names both
 * the cache subfolder and the image files. When the exporter's cancelled flag is set, the task
 * resets the flag and deletes the output. It then posts an ExportResult to the exporter's handler
 * as message 1 and drops its references.
 */
package com.samsung.android.snote.control.core.fileconverter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenCapturePage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class PdfExportTask implements Runnable {
	private Context context = null;
	private SpenNoteDoc noteDoc = null;
	private int[] pageIndexes = null;
	private String outputPath = null;

	final SPD2PDFExporter exporter;

	public PdfExportTask(SPD2PDFExporter exporter, Context context, SpenNoteDoc noteDoc, int[] pageIndexes, String outputPath) {
		this.exporter = exporter;
		this.context = context;
		this.noteDoc = noteDoc;
		this.pageIndexes = pageIndexes;
		this.outputPath = outputPath;
	}

	@Override
	public final void run() {
		boolean success = false;
		// pageIndexes holds one-based page numbers, and its length is the number of pages
		// exported.
		final int pageNum = this.pageIndexes.length;
		ExportResult result = null;
		SpenCapturePage cp = null;
		File tempDir = null;
		try {
			cp = new SpenCapturePage(this.context);
			cp.setHyperTextViewEnabled(true);
			int pdfDoc = 0;
			pdfDoc = this.exporter.nativePDF_open();
			// A zero handle skips all capture, so success stays false and the posted result
			// reports failure.
			if (pdfDoc != 0) {
				// create temporary cache folder
				final String cacheDirectory = this.context.getCacheDir().getAbsolutePath() + "/PDFCache/" + pdfDoc;
				tempDir = new File(cacheDirectory);
				tempDir.mkdirs();

				for (int y = 0; y < pageNum; y++) {
					// The exporter's cancelled flag is checked before each page; when set, the
					// loop stops and the partial output is deleted after the loop.
					if (this.exporter.cancelled) {
						break;
					}
					// Converts the one-based number to the document's page index; entry 3 selects
					// page 2.
					SpenPageDoc page = this.noteDoc.getPage(pageIndexes[y] - 1);
					cp.setPageDoc(page);
					Bitmap bitmap = cp.capturePage(1);

					// When capture yields no bitmap, no page is added for this y, but later pages
					// keep their own y as their index.
					if (bitmap != null) {
						File f = new File(tempDir, pdfDoc + "_" + y + ".jpg");
						// createNewFile returns false when the file exists, so isFile lets a
						// leftover image be overwritten.
						if (f.createNewFile() || f.isFile()) {
							FileOutputStream fo = new FileOutputStream(f);
							bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fo);
							// The PDF page takes the note page's width and height.
							this.exporter.nativePDF_addPage(pdfDoc, y, f.getAbsolutePath(), page.getWidth(), page.getHeight());
							fo.close();
						}
						bitmap.recycle();
					}
					page = null;
					bitmap = null;
				}
				// Save runs even after a cancel break; the cancel branch below then deletes the
				// saved file.
				success = this.exporter.nativePDF_save(pdfDoc, this.outputPath);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Images and the folder are removed whether capture finished or threw; listFiles gives
			// null if the folder is missing.
			if (tempDir != null) {
				File[] files = tempDir.listFiles();
				if (files != null) {
					for (File file : files) {
						file.delete();
					}
				}
				tempDir.delete();
			}
			if (cp != null) {
				cp.close();
			}
		}

		// The flag is cleared here so the next export on the same exporter does not start
		// cancelled; the result then carries null doc and path.
		if (this.exporter.cancelled) {
			this.exporter.cancelled = false;
			File outFile = new File(outputPath);
			if (outFile.exists()) {
				outFile.delete();
			}
			result = new ExportResult(null, null, false);
			success = false;
		}
		else {
			if (result == null)
				result = new ExportResult(this.noteDoc, this.outputPath, success);
		}

		Message msg = Message.obtain(this.exporter.handler, 1, 0, 0, result);
		this.exporter.handler.sendMessage(msg);
		result = null;
		this.context = null;
		this.noteDoc = null;
		this.pageIndexes = null;
		this.outputPath = null;
	}
}
