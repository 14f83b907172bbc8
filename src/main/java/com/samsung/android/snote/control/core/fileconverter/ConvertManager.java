/*
 * Converts note files into shareable outputs in the background: JPEG images of each page
 * (optionally stamped with page numbers for printing), the notes' combined text, the existing note
 * files themselves, or voice files gathered from a note. A public request method stores the
 * request in the manager's fields, and reqConvert copies those fields into a fresh
 * ExtractAsyncTask and starts it. The task opens each note with the pen SDK and collects output
 * paths or text into one list. It then hands that list, a numeric result code, the response type
 * and the extract type to the listener on the UI thread. The static helpers turn such a list into
 * a single string or into file Uris.
 */
package com.samsung.android.snote.control.core.fileconverter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.TypedValue;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenCapturePage;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.ExtractTextOnly;
import com.samsung.android.snote.control.core.common.Font;
import com.samsung.android.snote.control.core.common.ITaskResponse;
import com.samsung.android.snote.control.core.common.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ConvertManager {

	private Context mContext = null;
	/**
	 * Response type passed back to the listener unchanged; the value 2 also picks the print folder
	 * as the default output and enables page-number stamping in image extraction.
	 */
	private int mReqType = 0;
	private int mReqExtractType = 0;
	private String mReqOutputPath = null;
	private String mReqPassWord = null;
	private ITaskResponse mReqListener = null;
	private ArrayList<String> mReqNotePathList = null;
	private ArrayList<Integer> mReqPageIndexList = null;
	/**
	 * The print overload of requestExtractAsyncTask sets this flag from its argument; other
	 * requests reset it to false.
	 */
	private boolean mEnablePageNumber = false;

	public ConvertManager(Context context) {
		this.mContext = context;

		this.init();
	}

	/**
	 * mkdir creates only the last folder of EXPORT_PATH; if that fails, the failure is logged and
	 * construction still succeeds.
	 */
	private void init() {
		// create export file path if not exist
		File fileDir = new File(Common.EXPORT_PATH);
		if (!fileDir.exists()) {
			boolean result = fileDir.mkdir();
			if (!result) {
				Log.e("Log", "can not make dir");
			}
		}
	}

	public void requestImage(int type, ArrayList<String> pathList,
			ArrayList<Integer> pageList, String path,
			ITaskResponse responseListener, String passWord) {
		Font FontArray = new Font(mContext, new HashMap<String, Integer>());

		requestExtractAsyncTask(ExtractAsyncTask.EXTRACT_IMG, type, pathList,
				pageList, path, responseListener, passWord);
	}

	public void requestText(int type, ArrayList<String> pathList,
			ArrayList<Integer> pageList, String path,
			ITaskResponse responseListener, String passWord) {
		requestExtractAsyncTask(ExtractAsyncTask.EXTRACT_TXT, type, pathList,
				pageList, path, responseListener, passWord);
	}

	public void requestNote(int type, ArrayList<String> pathList,
			ArrayList<Integer> pageList, String path,
			ITaskResponse responseListener, String passWord) {
		requestExtractAsyncTask(ExtractAsyncTask.EXTRACT_NOTE, type, pathList,
				pageList, path, responseListener, passWord);
	}

	public void requestMemo(int type, ArrayList<String> pathList,
			ArrayList<Integer> pageList, String path,
			ITaskResponse responseListener, String passWord) {
		requestExtractAsyncTask(ExtractAsyncTask.EXTRACT_MEMO, type, pathList,
				pageList, path, responseListener, passWord);
	}

	/**
	 * Runs the same image extraction as requestImage, but also carries the flag that asks for page
	 * numbers on print output.
	 */
	public void requestPrint(int type, ArrayList<String> pathList,
			ArrayList<Integer> pageList, String path,
			ITaskResponse responseListener, String passWord,
			boolean enablePageNumber) {

		Font FontArray = new Font(mContext, new HashMap<String, Integer>());
		requestExtractAsyncTask(ExtractAsyncTask.EXTRACT_IMG, type, pathList,
				pageList, path, responseListener, passWord, enablePageNumber);
	}

	private void requestExtractAsyncTask(int extractType, int type,
			ArrayList<String> pathList, ArrayList<Integer> pageList,
			String path, ITaskResponse responseListener, String passWord) {
		String newPath = path;

		if (path == null || path.isEmpty()) {
			// print requests (type 2) go to the print folder, all others to the export folder
			if (type != 2) {
				newPath = Common.EXPORT_PATH;
			} else {
				newPath = ConvertCommon.PRINT_PATH;
			}
		}

		// These fields are the only channel to reqConvert, so each request overwrites the previous
		// one before the task is built.
		this.mReqType = type;
		this.mEnablePageNumber = false;
		this.mReqExtractType = extractType;
		this.mReqOutputPath = newPath;
		this.mReqPassWord = passWord;
		this.mReqListener = responseListener;
		this.mReqNotePathList = pathList;
		this.mReqPageIndexList = pageList;

		this.reqConvert();
	}

	private void requestExtractAsyncTask(int extractType, int type,
			ArrayList<String> pathList, ArrayList<Integer> pageList,
			String path, ITaskResponse responseListener, String passWord,
			boolean pageNumber) {
		String newPath = path;

		if (path == null || path.isEmpty()) {
			// print requests (type 2) go to the print folder, all others to the export folder
			if (type != 2) {
				newPath = Common.EXPORT_PATH;
			} else {
				newPath = ConvertCommon.PRINT_PATH;
			}
		}

		this.mReqType = type;
		this.mReqExtractType = extractType;
		this.mReqOutputPath = newPath;
		this.mReqPassWord = passWord;
		this.mReqListener = responseListener;
		this.mReqNotePathList = pathList;
		this.mReqPageIndexList = pageList;
		this.mEnablePageNumber = pageNumber;

		this.reqConvert();
	}

	/**
	 * A new task is built on every call because an AsyncTask instance may only be executed once.
	 * All setters must run before execute, since doInBackground reads the fields on a worker
	 * thread.
	 */
	private void reqConvert() {
		ExtractAsyncTask task = new ExtractAsyncTask(mContext);
		task.setExtractType(this.mReqExtractType);
		task.setResponseType(this.mReqType);
		task.setExtractListener(this.mReqListener);
		task.setExtractOutputPath(this.mReqOutputPath);
		task.setExtractPageList(this.mReqPageIndexList);
		task.setExtractPathList(this.mReqNotePathList);
		task.setNotePassword(this.mReqPassWord);
		task.setEnablePageNumber(this.mEnablePageNumber);
		task.execute();
	}

	/**
	 * Joins the items with no separator, for example ["ab", "c"] gives "abc". A null list gives
	 * null and an empty list gives "".
	 */
	public static String getOutputTextResult(ArrayList<String> items) {
		if (items == null) {
			return null;
		}
		StringBuilder build = new StringBuilder();
		String result = null;
		for (int i = 0; i < items.size(); i++) {
			build.append(items.get(i));
		}
		result = build.toString();

		return result;
	}

	/**
	 * Maps each path to a file Uri in the same order; a null list gives null.
	 */
	public static ArrayList<Uri> getOutputUriResult(ArrayList<String> items) {
		if (items == null) {
			return null;
		}
		ArrayList<Uri> uris = new ArrayList<Uri>();
		Uri temp_uri = null;
		for (int i = 0; i < items.size(); i++) {
			String item = items.get(i);
			File temp_file = new File(item);
			temp_uri = Uri.fromFile(temp_file);
			uris.add(temp_uri);
		}

		return uris;
	}

	/******************************************** ASYNC TASK FOR CONVERTOR ************************************************************/
	private static class ExtractAsyncTask extends
			AsyncTask<Void, Integer, Integer> {
		private Context mExtractContext = null;
		private ConvertUtil mConvertUtil = null;
		private int mExtractType = EXTRACT_IMG;
		private int mResponseType = 0;
		private String mOutputPath = null;
		private ArrayList<String> mNotePathList = null;
		/**
		 * Outputs for the listener: file paths for image, note and memo work, or one combined
		 * string for text. initValue always replaces it with a new empty list, so it is never null
		 * during extraction.
		 */
		private ArrayList<String> mOutItemList = null;
		private ArrayList<Integer> mPageIndexList = null;
		private ITaskResponse mListener = null;
		private String mPassWord;
		private boolean mPageNumber;

		/**
		 * These codes are matched in doInBackground; any other value selects no extraction.
		 */
		public final static int EXTRACT_IMG = 10;
		public final static int EXTRACT_PDF = 11;
		public final static int EXTRACT_TXT = 12;
		public final static int EXTRACT_NOTE = 13;
		public final static int EXTRACT_MEMO = 14;

		/**
		 * initValue runs first so the defaults are in place before the context and the ConvertUtil
		 * used for image names and voice files are set.
		 */
		public ExtractAsyncTask(Context context) {
			this.initValue();
			this.mExtractContext = context;
			this.mConvertUtil = new ConvertUtil(context);
		}

		public ExtractAsyncTask(Context context, int extType, int resType,
				String path, ArrayList<String> pathList,
				ArrayList<Integer> pageList, ITaskResponse listener) {
			this.initValue();
			this.mExtractContext = context;
			this.mExtractType = extType;
			this.mResponseType = resType;
			this.mOutputPath = path;
			this.mListener = listener;
			this.mNotePathList = pathList;
			this.mPageIndexList = pageList;
		}

		/**
		 * Resets every request field. The extract type becomes 0, which matches no case, so
		 * doInBackground returns 0 with an empty list until setExtractType is called.
		 */
		private void initValue() {
			this.mExtractType = 0;
			this.mResponseType = 0;
			this.mOutputPath = null;
			this.mListener = null;

			if (this.mNotePathList != null) {
				this.mNotePathList.clear();
				this.mNotePathList = null;
			}

			if (this.mPageIndexList != null) {
				this.mPageIndexList.clear();
				this.mPageIndexList = null;
			}

			if (this.mOutItemList != null) {
				this.mOutItemList.clear();
				this.mOutItemList = null;
			}
			this.mOutItemList = new ArrayList<String>();
			this.mPageNumber = false;
		}

		public void setExtractType(int type) {
			this.mExtractType = type;
		}

		public void setResponseType(int type) {
			this.mResponseType = type;
		}

		public void setExtractOutputPath(String path) {
			this.mOutputPath = path;
		}

		public void setExtractListener(ITaskResponse listener) {
			this.mListener = listener;
		}

		public void setExtractPathList(ArrayList<String> pathList) {
			this.mNotePathList = pathList;
		}

		public void setExtractPageList(ArrayList<Integer> pageList) {
			this.mPageIndexList = pageList;
		}

		public void setNotePassword(String passWord) {
			this.mPassWord = passWord;
		}

		public void setEnablePageNumber(boolean pageNumber) {
			this.mPageNumber = pageNumber;
		}

		/**
		 * Opens each note, writes each requested page as a JPEG into mOutputPath and records every
		 * written file. The result is -1 if the list is null or the folder cannot be made, 101
		 * straight away when a note fails to open (outputs from earlier notes stay in the list),
		 * 106 for a note with no pages, 0 once a page is written, and 102 if closing throws. Each
		 * note can overwrite the code, so the last note decides it.
		 */
		private int extractImage() {
			int result = -1;
			String inputFilePath = null;
			String fileName = null;
			SpenNoteDoc noteDoc = null;
			SpenPageDoc pageDoc = null;
			SpenCapturePage mCapturePage = null;
			boolean isExistFolder = false;
			File folder = new File(mOutputPath);
			String outputFilePath = null;
			SpenObjectTextBox pageIndexInfo = null;
			ArrayList<SpenObjectTextBox.TextParagraphInfo> ParagraphArr = null;

			String format = null;

			// check if exist folder for output
			if (folder != null && !folder.exists()) {
				isExistFolder = folder.mkdirs();
			} else if (folder != null) {
				isExistFolder = folder.exists();
			}

			if (mNotePathList != null && isExistFolder) {
				Iterator<String> it = mNotePathList.iterator();

				while (it.hasNext()) {
					inputFilePath = it.next();
					fileName = this.getFileName(inputFilePath);

					// One capture page is created per note and closed after that note's pages,
					// before the next note opens.
					mCapturePage = new SpenCapturePage(mExtractContext);

					try {
						noteDoc = this.getNoteDoc(inputFilePath);
					} catch (Exception e) {
						e.printStackTrace();
						try {
							mCapturePage.close();
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						result = 101;
						return result; // return cancel when open file
					}

					if (noteDoc != null) {
						if (noteDoc.getPageCount() == 0) {
							result = 106;
						} else {
							int nPageCount = noteDoc.getPageCount();
							// zero-padded page index as wide as the page count
							format = "%0" + String.valueOf(nPageCount).length()
									+ "d";

							if (mResponseType == 2) {
								// The template text box is built once per note with a 15dp font
								// and paragraph alignment 2, and then copied onto each page.
								if (mPageNumber) {
									pageIndexInfo = new SpenObjectTextBox();

									float font_size = TypedValue.applyDimension(
											TypedValue.COMPLEX_UNIT_DIP, 15,
											mExtractContext.getResources()
													.getDisplayMetrics());
									pageIndexInfo.setFontSize(font_size);
									ParagraphArr = new ArrayList<SpenObjectTextBox.TextParagraphInfo>();
									SpenObjectTextBox.AlignParagraphInfo pInfo = new SpenObjectTextBox.AlignParagraphInfo();
									pInfo.align = 2;
									ParagraphArr.add(pInfo);
									pageIndexInfo.setParagraph(ParagraphArr);
								}
							}

							for (int i = 0; i < noteDoc.getPageCount(); i++) {
								// The boxed index is passed to extractPassPage, which may remove
								// it from the shared page list.
								if (!this.extractPassPage(i)) {
									pageDoc = noteDoc.getPage(i);
									String index = String.format(format, i + 1);
									// The base name is mOutputPath joined directly to the note
									// name, so the output path needs a trailing separator for the
									// file to land inside that folder.
									outputFilePath = mConvertUtil.makeFileName(
											mOutputPath + fileName + "_"
													+ index,
											"jpg");

									if (mResponseType == 2) {
										SpenObjectTextBox TextBox = null;
										if (mPageNumber) {
											// page number text box at the bottom of the page
											TextBox = new SpenObjectTextBox();
											pageIndexInfo.copy(TextBox);
											TextBox.setParagraph(ParagraphArr);
											String mPageindex = String.format(
													format, i + 1);
											TextBox.setText(mPageindex);
											float nTextBoxTop;

											// Orientation 1 gets a taller strip. With height 1000
											// the box spans 900–1000 in that case, or 950–1000
											// otherwise, across the full page width.
											if (pageDoc.getOrientation() == 1)
												nTextBoxTop = (float) (pageDoc
														.getHeight() * 0.9);
											else
												nTextBoxTop = (float) (pageDoc
														.getHeight() * 0.95);

											RectF mRect = new RectF(
													0,
													nTextBoxTop,
													(float) (pageDoc
															.getWidth()),
													(float) (pageDoc
															.getHeight()));
											TextBox.setRect(mRect, false);
											pageDoc.appendObject(TextBox);
										}

									}

									if (mCapturePage == null) {
										result = 103;
										break;
									}
									mCapturePage.setPageDoc(pageDoc);
									// Renders the page at scale 1.0; the bitmap is compressed at
									// JPEG quality 100 and recycled only when both it and the
									// stream exist.
									Bitmap tempBitmap = mCapturePage
											.capturePage(1.0f);

									FileOutputStream nOutputStream = null;
									File nFile = new File(outputFilePath);
									try {
										nOutputStream = new FileOutputStream(
												nFile);
										if (tempBitmap != null
												&& nOutputStream != null) {
											tempBitmap
													.compress(
															Bitmap.CompressFormat.JPEG,
															100,
															nOutputStream);
											if (!tempBitmap.isRecycled()) {
												tempBitmap.recycle();
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
									} finally {
										if (nOutputStream != null) {
											try {
												nOutputStream.close();
											} catch (IOException e) {
												e.printStackTrace();
											}
										}
									}

									// Only a file that exists with nonzero length is reported, so
									// a failed or empty write leaves no entry in the list.
									if (this.checkExistFile(outputFilePath)) {
										mOutItemList.add(outputFilePath);
									}
									result = 0;

								}
							}
						}

					}
					if (mCapturePage != null) {
						mCapturePage.setPageDoc(null);
						try {
							mCapturePage.close();
						} catch (Exception e) {
							e.printStackTrace();
							result = 102;
						}
					}

					if (noteDoc != null) {
						try {
							noteDoc.close();
						} catch (Exception e) {
							e.printStackTrace();
							result = 102;
						}
						noteDoc = null;
					}
					pageDoc = null;
				}
			}
			return result;
		}

		/**
		 * Takes the text between the last "/" and the last ".", for example "/notes/a.spd" gives
		 * "a". The name must contain a dot after the last slash, or substring throws.
		 */
		private String getFileName(String filePath) {
			int startIndex = 0;
			int endIndex = 0;
			startIndex = filePath.lastIndexOf("/");
			endIndex = filePath.lastIndexOf(".");
			return filePath.substring(startIndex + 1, endIndex);
		}

		private int extractPDF() {
			return 108;
		}

		/**
		 * Appends the text of every readable note into one buffer, passing the same page list to
		 * each conversion. The buffer is added if the last note ended with 0 or any text was
		 * gathered. For example, if note A converts and note B is missing, the loop ends at 100,
		 * A's text is kept and the final result is 0.
		 */
		private int extractText() {
			int result = -1;
			SpenNoteDoc noteDoc = null;

			if (mNotePathList != null) {
				String inputPath = null;
				ExtractTextOnly converText = null;
				String strOut = null;
				Iterator<String> it = mNotePathList.iterator();
				StringBuilder sb = new StringBuilder();

				while (it.hasNext()) {
					inputPath = it.next();

					// A missing or empty file only sets 100 and the loop moves on to the next
					// note.
					if (!this.checkExistFile(inputPath)) {
						result = 100;
						continue;
					}

					// An open failure sets 101 but does not stop the loop; noteDoc stays null, so
					// the block below is skipped for this note.
					try {
						noteDoc = this.getNoteDoc(inputPath);
					} catch (Exception e) {
						e.printStackTrace();
						result = 101;
					}

					if (noteDoc != null) {
						if (noteDoc.getPageCount() == 0) {
							result = 106;
						} else {
							converText = new ExtractTextOnly();
							int text_result = converText.startConvert(noteDoc,
									mPageIndexList);
							// Maps the converter's codes: 100 becomes 101, 200 becomes 107, and
							// only 0 contributes text.
							if (100 == text_result) {
								result = 101;
							} else if (200 == text_result) {
								result = 107;
							} else if (text_result == 0) {
								strOut = converText.getConvertResult();
								sb.append(strOut);
								result = 0;
							}
						}

						if (noteDoc != null) {
							try {
								noteDoc.close();
							} catch (Exception e) {
								e.printStackTrace();
								result = 102;
							}
							noteDoc = null;
						}
					}
				}

				if (result == 0 || sb.length() > 0) {
					mOutItemList.add(sb.toString());
				}
				if (mOutItemList.size() > 0) {
					result = 0;
				} else {
					result = 107;
				}
			} else {
				result = 100;
			}
			return result;
		}

		/**
		 * Converts nothing: each listed file that exists with nonzero length is passed back as is.
		 * The result is -1 when none qualify and 100 for a null list.
		 */
		private int extractNote() {
			int result = -1;
			String inputPath = null;
			if (mNotePathList != null) {
				Iterator<String> it = mNotePathList.iterator();

				while (it.hasNext()) {
					inputPath = it.next();
					if (this.checkExistFile(inputPath)) {
						mOutItemList.add(inputPath);
						result = 0;
					}
				}
			} else {
				result = 100;
			}
			return result;
		}

		/**
		 * Reads only the first path, so the list must be non-empty. ConvertUtil adds the voice
		 * outputs straight into mOutItemList, and the result is 0 even if it adds none.
		 */
		private int extractMemo() {
			int result = -1;
			SpenNoteDoc noteDoc = null;
			String inputPath = null;
			String outputName = null;
			if (mNotePathList != null) {
				inputPath = mNotePathList.get(0);
				outputName = getFileName(inputPath);

				if (!this.checkExistFile(inputPath)) {
					result = 100;
				} else {
					try {
						noteDoc = this.getNoteDoc(inputPath);
					} catch (Exception e) {
						e.printStackTrace();
						result = 101;
						return result; // return cancel when open file
					}

					if (noteDoc.getPageCount() == 0) {
						result = 106;
					} else {
						mConvertUtil.getVoicePath(noteDoc, outputName,
								mOutputPath, mOutItemList);
						result = 0;
					}

					if (noteDoc != null) {
						try {
							noteDoc.close();
						} catch (Exception e) {
							e.printStackTrace();
							result = 102;
						}
					}
				}
			} else {
				result = 100;
			}
			return result;
		}

		/**
		 * True only for a regular file with length greater than zero; a directory or an empty file
		 * counts as missing.
		 */
		private boolean checkExistFile(String filePath) {
			boolean boolResult = false;
			File checkFile = new File(filePath);

			if (checkFile.isFile()) {
				if (checkFile.exists()) {
					if (checkFile.length() > 0) {
						boolResult = true;
					}
				}

			}

			return boolResult;
		}

		private boolean extractPassPage(Integer pageIndex) {
			// pages not in the requested list are skipped; requested pages are consumed from the list
			boolean passPage = false;

			// A null list means every page is exported. A non-null empty list skips every page.
			if (mPageIndexList != null && !mPageIndexList.contains(pageIndex)) {
				passPage = true;
			} else if (mPageIndexList != null && mPageIndexList.contains(pageIndex)) {
				// pageIndex is an Integer, so remove(Object) deletes by value, not by position.
				// Each listed index is therefore used once across all notes: with [0, 2], the
				// first note exports pages 0 and 2 and empties the list, and later notes then
				// export nothing. The caller's list is changed.
				mPageIndexList.remove(pageIndex);
				passPage = false;
			}

			return passPage;
		}

		/**
		 * Uses the password constructor only for a non-empty password. Any exception propagates,
		 * and callers turn it into result 101.
		 */
		private SpenNoteDoc getNoteDoc(String path) throws Exception {

			SpenNoteDoc noteDoc = null;

			if (mPassWord != null && !mPassWord.isEmpty()) {
				noteDoc = new SpenNoteDoc(mExtractContext, path, mPassWord,
						Common.SCREEN_WIDTH, 0);
			} else {
				noteDoc = new SpenNoteDoc(mExtractContext, path,
						Common.SCREEN_WIDTH, 0);
			}

			return noteDoc;
		}

		@Override
		protected Integer doInBackground(Void... arg0) {
			int resultState = 0;
			switch (this.mExtractType) {
			case ExtractAsyncTask.EXTRACT_IMG:
				resultState = this.extractImage();
				break;
			case ExtractAsyncTask.EXTRACT_PDF:
				resultState = this.extractPDF();
				break;
			case ExtractAsyncTask.EXTRACT_TXT:
				resultState = this.extractText();
				break;
			case ExtractAsyncTask.EXTRACT_NOTE:
				resultState = this.extractNote();
				break;
			case ExtractAsyncTask.EXTRACT_MEMO:
				resultState = this.extractMemo();
				break;
			default:
				break;
			}

			return resultState;
		}

		@Override
		protected void onPostExecute(Integer result) {

			if (this.mListener != null) {
				this.mListener.onResponse(this.mResponseType,
						this.mOutItemList, result, this.mExtractType);
			}
			super.onPostExecute(result);
		}
	}
}
