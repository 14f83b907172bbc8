/*
 * Gathers the text of a note's text boxes into one StringBuilder, page by page, with each page's
 * boxes sorted top to bottom and then left to right, one line per box. Without a page filter every
 * page is taken; with one, only the listed page indexes are. extractText returns 100 for a null
 * document, 200 when the collected text is empty, and 0 otherwise. Text builds up across calls on
 * one instance, because text is never reset.
 */
package com.samsung.android.snote.control.core.fileconverter;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.snote.library.log.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class TextExtractor
{
    private static final String TAG = TextExtractor.class.getSimpleName();
    /**
     * Output read by callers; each box adds its text followed by a newline.
     */
    StringBuilder text;
    private ArrayList<TextBoxItem> textBoxes;
    private ArrayList<Integer> pageFilter;
    /**
     * Starts true. Once a filter has been supplied it stays false for later calls on the same
     * instance.
     */
    private boolean collectAll;

    public TextExtractor()
    {
        this.pageFilter = null;
        this.textBoxes = null;
        this.collectAll = true;
        this.text = null;
        this.collectAll = true;
        this.text = new StringBuilder();
        this.textBoxes = new ArrayList<TextBoxItem>();
    }

    public final int extractText(SpenNoteDoc specNoteDoc, ArrayList<Integer> pageFilter)
    {
        // The filter list is kept by reference, so the caller's own list loses each index that
        // matches a page.
        if (pageFilter != null)
        {
            this.collectAll = false;
            this.pageFilter = pageFilter;
        }
        return extractTextFromDoc(specNoteDoc);
    }

    private int extractTextFromDoc(SpenNoteDoc specNoteDoc)
    {
        int result = 0;
        if (specNoteDoc == null)
        {
            Logger.d(TAG, "mNoteDoc is null!");
            result = 100;
        }
        else
        {
            int pageCount = specNoteDoc.getPageCount();
            for (int i = 0; i < pageCount; i++)
            {
                boolean append = false;
                if (this.collectAll)
                    append = true;
                else if (this.pageFilter != null)
                {
                    // A matching filter entry is consumed when its page is taken
                    int size = this.pageFilter.size();
                    for (int j = 0; j < size; j++)
                    {
                        if (this.pageFilter.get(j).intValue() != i)
                            continue;
                        this.pageFilter.remove(j);
                        append = true;
                        break;
                    }
                }
                if (append)
                {
                    SpenPageDoc pDoc = specNoteDoc.getPage(i);
                    // Page objects are loaded when needed before reading and unloaded afterwards;
                    // a load failure is only printed.
                    if (!pDoc.isObjectLoaded())
                    {
                        try
                        {
                            pDoc.loadObject();
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    int idx = 0;
                    // Objects returned for type 2 are cast to text boxes; idx counts only the
                    // boxes that are kept and serves as the tie-breaker in sorting.
                    for (SpenObjectBase object : pDoc.getObjectList(2))
                    {
                        SpenObjectTextBox textBox = (SpenObjectTextBox)object;
                        if (textBox.getType() == 2)
                        {
                            float textBoxX = textBox.getRect().left;
                            float textBoxY = textBox.getRect().top;
                            String textData = textBox.getText();
                            // Boxes with null text are skipped and do not advance idx.
                            if (textData != null)
                            {
                                this.textBoxes.add(new TextBoxItem(textBoxX, textBoxY, idx, textData));
                                idx++;
                            }
                        }
                    }
                    // Sorting is done per page, and textBoxes is cleared afterwards, so boxes
                    // never mix between pages. Example: boxes at (10,50), (200,20) and (5,20) come
                    // out as (5,20), (200,20), (10,50).
                    Collections.sort(this.textBoxes, new TextBoxComparator());
                    int i2 = 0;
                    for (int i3 = this.textBoxes.size(); i2 < i3; i2++)
                    {
                        String textString = this.textBoxes.get(i2).text;
                        this.text.append(textString + "\n");
                    }
                    this.textBoxes.clear();
                    try
                    {
                        pDoc.unloadObject();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            // Returns 200 when nothing has been collected, including when the filter matched no
            // page.
            if (this.text.toString().isEmpty())
                result = 200;
        }
        return result;
    }
}
