/*
 * Handles the text recognizer's commit callbacks and hands the results to RecognitionHandler. On
 * success it reads the result and rewrites certain recognized sequences to a plain at sign. It
 * then builds a list whose first item is a text box holding the whole text, followed by one
 * container per ink element with copies of the strokes that element spans. The stroke indexes
 * refer to TextRecognitionManager.strokes, the list saved by the last submitStrokes. On failure,
 * or when there is no result, a message with a null list is sent.
 */
package com.samsung.android.snote.control.core.recognition.manager;

import android.os.Message;
import android.util.Log;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.zensatro.im.EventListener;
import com.zensatro.im.Result;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class RecognitionEventListener extends EventListener { 
	
		final TextRecognitionManager manager;

		RecognitionEventListener(TextRecognitionManager manager) {
			this.manager = manager;
		}

		@Override
		public final void onCommitFailed(RuntimeException e) {
			// A null obj tells the handler there is no result.
			Message msg = new Message();
			msg.obj = null;
			TextRecognitionManager.handler.sendMessage(msg);
			
			Log.d("recognition-TextRecognitionManager", "mListenerRecognition.onCommitFailed() ");
			super.onCommitFailed(e);
		}

		@SuppressWarnings("deprecation")
		@Override
		public final void onCommit() {
			
			// This reads from the shared static recognizer, so a TextRecognitionManager must exist
			// and must not have been released.
			Result result = TextRecognitionManager.recognizer.recognizer.getResult(false, false);
			Log.d("recognition-TextRecognitionManager", "mListenerRecognition.onCommit() " + result);
			
			if (result != null) {
				ArrayList<SpenObjectBase> recognizedMessages = new ArrayList<SpenObjectBase>();
				String resultString = result.toString();
				
				// log util start			
				String resultStringUnicode = "";
				// codePointAt runs on every char index, so a surrogate pair logs its full code
				// point followed by its low surrogate.
				for (int i = 0; i < resultString.length(); i++) {
					resultStringUnicode += String.format("U+%X", resultString.codePointAt(i));
					resultStringUnicode += " ";
				}
				Log.d("QuickSNote", "Reconized Unicode text = " + resultStringUnicode);
				Log.d("QuickSNote", "Reconized text = " + resultString.replaceAll("[\r\n]", ""));
				// log util end
				
				// normalize the recognized "@" variants
				String tempCompare = "\udB80\udC009\udB80\udC01";
				// Each pattern is applied in turn, so later patterns see the output of the earlier
				// ones.
				Pattern p = Pattern.compile(tempCompare); 
				Matcher m = p.matcher(resultString); 
				resultString = m.replaceAll("@");
				
				tempCompare = "\udB80\udC00a\udB80\udC01";
				p = Pattern.compile(tempCompare); 
				m = p.matcher(resultString); 
				resultString = m.replaceAll("@");
				
				// A line break followed by a letter and an at sign collapses to the at sign alone;
				// for example, "x\na@y" becomes "x@y".
				tempCompare = "[\r\n]a@";
				p = Pattern.compile(tempCompare); 
				m = p.matcher(resultString); 
				resultString = m.replaceAll("@");
				
				tempCompare = "[\r\n]o@";
				p = Pattern.compile(tempCompare); 
				m = p.matcher(resultString); 
				resultString = m.replaceAll("@");
				
				// A soft hyphen (U+00AD) on either side of an at sign is removed.
				tempCompare = "@\u00ad";
				p = Pattern.compile(tempCompare); 
				m = p.matcher(resultString); 
				resultString = m.replaceAll("@");
				
				tempCompare = "\u00ad@";
				p = Pattern.compile(tempCompare); 
				m = p.matcher(resultString); 
				resultString = m.replaceAll("@");
				
				// log util start			
				resultStringUnicode = "";
				for (int i = 0; i < resultString.length(); i++) {
					resultStringUnicode += String.format("U+%X", resultString.codePointAt(i));
					resultStringUnicode += " ";
				}
				Log.d("QuickSNote", "Reconized Unicode text for email = " + resultStringUnicode);
				Log.d("QuickSNote", "Reconized text for email = " + resultString.replaceAll("[\r\n]", ""));
				// log util end
				
				recognizedMessages.add(new SpenObjectTextBox(resultString));
				
				int pageCount = result.getItemCount();
				for (int i = 0; i < pageCount; i++) {
					int elementCount = result.getItemInkElementCount(i);
					for (int j = 0; j < elementCount; j++) {
						int startIndex = result.getItemInkElementFirstStroke(i, j);
						int endIndex = result.getItemInkElementLastStroke(i, j);

						SpenObjectContainer spenObjectContainer = new SpenObjectContainer();
						// A start of -1 gives an empty container, which is still added so every
						// ink element keeps its slot.
						if (startIndex != -1) {
							for (int k = startIndex; k < endIndex + 1; k++) {
								// Indexes past the saved list are skipped; for example, with first
								// 2, last 4 and four saved strokes, only strokes 2 and 3 are
								// copied.
								if (TextRecognitionManager.strokes.size() > k) {
									SpenObjectStroke spenObjStroke = new SpenObjectStroke();
									spenObjStroke.copy(TextRecognitionManager.strokes.get(k));
									spenObjectContainer.appendObject(spenObjStroke);
								}
							}
						}
						recognizedMessages.add(spenObjectContainer);
					}
				}

				Message msg = new Message();
				msg.obj = recognizedMessages;
				TextRecognitionManager.handler.sendMessage(msg);
				
				// The result is destroyed after sending, because the message carries only the
				// built list.
				result.destroy();
			}
			else
			{
				Message msg = new Message();
				msg.obj = null;
				TextRecognitionManager.handler.sendMessage(msg);
			}
			
		}
	}
