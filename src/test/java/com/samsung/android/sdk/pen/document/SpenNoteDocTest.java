/*
 * Checks the pen document layer end to end on the Robolectric file system. A note with pages,
 * strokes, text boxes, an image and a group is saved and reopened with its content. Undo history
 * and text edits are checked to keep spans and cursor in place, and locked notes to open only with
 * their password in both lock formats. Unsaved changes stay apart from the saved file until
 * discarded, and files that are not notes are refused. Each note file lives in the app's files
 * dir.
 */
package com.samsung.android.sdk.pen.document;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class SpenNoteDocTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Absolute path of name in the app's private files dir; the same name within one test always
     * gives the same file.
     */
    private String path(String name) {
        return new File(context.getFilesDir(), name).getAbsolutePath();
    }

    /**
     * Two-point stroke from (x, y) to (x + 10, y + 5) with one pressure and one timestamp per
     * point; the saved-note test reads back the first y and the timestamps {1, 2}.
     */
    private static SpenObjectStroke stroke(float x, float y) {
        return new SpenObjectStroke("InkPen", new PointF[] {new PointF(x, y), new PointF(x + 10, y + 5)},
                new float[] {0.5f, 0.75f}, new int[] {1, 2});
    }

    @Test
    public void savedNoteOpensWithItsPagesAndObjects() throws Exception {
        // New empty note of 720 by 1280; pages are added with appendPage.
        SpenNoteDoc note = new SpenNoteDoc(context, 720, 1280);
        note.setAppName("Snote3G");
        note.setExtraDataStringArray("VoiceMemo", new String[] {"a", "b"});
        SpenPageDoc first = note.appendPage();
        first.appendObject(stroke(10, 20));
        SpenObjectTextBox text = new SpenObjectTextBox("hello");
        text.setRect(new RectF(0, 0, 100, 40), true);
        // Span ending at 5, the length of "hello", with size 30, which is read back from the
        // reopened box.
        SpenObjectTextBox.FontSizeSpanInfo size = new SpenObjectTextBox.FontSizeSpanInfo();
        size.endPos = 5;
        size.fontSize = 30.0f;
        text.appendSpan(size);
        text.setExtraDataInt("Type", 7);
        first.appendObject(text);
        first.addTag("work");
        SpenPageDoc second = note.appendPage();
        SpenObjectImage image = new SpenObjectImage();
        image.setImage(Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888));
        second.appendObject(image);
        ArrayList<SpenObjectBase> group = new ArrayList<SpenObjectBase>();
        group.add(stroke(50, 60));
        group.add(new SpenObjectTextBox("inside"));
        // The group holds a stroke and then a text box, and reopened they come back in that order
        // as its objects 0 and 1.
        second.appendObject(new SpenObjectContainer(group));
        // The page id survives saving, so the id taken here finds the first page, index 0, after
        // reopening.
        String firstId = first.getId();
        note.save(path("two.spd"));
        note.close();

        // Reopened at width 720 in writable mode; each page keeps its objects in append order.
        SpenNoteDoc opened = new SpenNoteDoc(context, path("two.spd"), 720, SpenNoteDoc.MODE_WRITABLE);
        assertEquals("Snote3G", opened.getAppName());
        assertArrayEquals(new String[] {"a", "b"}, opened.getExtraDataStringArray("VoiceMemo"));
        assertEquals(2, opened.getPageCount());
        assertEquals(0, opened.getPageIndexById(firstId));
        SpenPageDoc page = opened.getPage(0);
        assertEquals("work", page.getTag().get(0));
        assertEquals(2, page.getObjectCount(true));
        SpenObjectStroke savedStroke = (SpenObjectStroke) page.getObject(0);
        assertEquals("InkPen", savedStroke.getPenName());
        assertEquals(20.0f, savedStroke.getPoints()[0].y, 0.0f);
        assertArrayEquals(new int[] {1, 2}, savedStroke.getTimeStamps());
        SpenObjectTextBox savedText = (SpenObjectTextBox) page.getObject(1);
        assertEquals("hello", savedText.getText());
        assertEquals(7, savedText.getExtraDataInt("Type"));
        assertEquals(30.0f, ((SpenObjectTextBox.FontSizeSpanInfo) savedText.getSpan().get(0)).fontSize, 0.0f);
        page = opened.getPage(1);
        assertEquals(1, page.getObjectList(SpenPageDoc.FIND_TYPE_IMAGE).size());
        assertEquals(4, ((SpenObjectImage) page.getObject(0)).getImage().getWidth());
        SpenObjectContainer savedGroup = (SpenObjectContainer) page.getObject(1);
        assertEquals(SpenObjectBase.TYPE_STROKE, savedGroup.getObject(0).getType());
        assertEquals("inside", ((SpenObjectTextBox) savedGroup.getObject(1)).getText());
        // Loading a file does not count as a change.
        assertFalse(opened.isChanged());
        opened.close();
    }

    @Test
    public void undoAndRedoTakeBackAndPutAgainTheSameObjects() {
        SpenNoteDoc note = new SpenNoteDoc(context, 720, 1280);
        SpenPageDoc page = note.appendPage();
        SpenObjectTextBox text = new SpenObjectTextBox("one");
        // Two history entries: the append, then the text change to "two". Each undo takes back
        // one, newest first, so the first undo restores "one" and the second removes the box and
        // leaves nothing to undo.
        page.appendObject(text);
        text.setText("two");
        assertTrue(page.isUndoable());

        page.undo();
        assertEquals("one", text.getText());
        page.undo();
        assertEquals(0, page.getObjectCount(true));
        assertFalse(page.isUndoable());

        // redoAll replays both entries and puts back the very instance appended, not a copy, with
        // its text "two".
        page.redoAll();
        assertSame(text, page.getObject(0));
        assertEquals("two", text.getText());

        // Between startHistoryGroup and stopHistoryGroup the two appends form one entry, so one
        // undo removes both strokes and leaves only the text box, a count of 1.
        page.startHistoryGroup();
        page.appendObject(stroke(1, 1));
        page.appendObject(stroke(2, 2));
        page.stopHistoryGroup();
        page.undo();
        assertEquals(1, page.getObjectCount(true));
    }

    @Test
    public void editingTextMovesSpansAndCursor() {
        SpenObjectTextBox text = new SpenObjectTextBox("hello world");
        SpenObjectTextBox.BoldStyleSpanInfo bold = new SpenObjectTextBox.BoldStyleSpanInfo();
        bold.startPos = 6;
        bold.endPos = 11;
        text.appendSpan(bold);
        text.setCursorPos(11);

        // Inserting 4 chars at 6, the bold span's start, leaves the start at 6 and moves the end
        // from 11 to 15; the cursor also moves by 4, from 11 to 15.
        text.insertText("big ", 6);
        assertEquals("hello big world", text.getText());
        assertEquals(6, bold.startPos);
        assertEquals(15, bold.endPos);
        // Replacing the 5 chars of "hello" by one char shifts everything after them by -4: bold
        // start 6 becomes 2 and cursor 15 becomes 11.
        text.replaceText("-", 0, 5);
        assertEquals("- big world", text.getText());
        assertEquals(2, bold.startPos);
        assertEquals(11, text.getCursorPos());
        // The result "- world" shows the second argument is a length: 4 chars from 2, "big ", go.
        // Bold end 11 drops to 7, so the span 2..7 is found at 3.
        text.removeText(2, 4);
        assertEquals("- world", text.getText());
        assertEquals(1, text.findSpans(3, 3).size());
    }

    @Test
    public void lockedNoteNeedsItsPassword() throws Exception {
        SpenNoteDoc note = new SpenNoteDoc(context, 720, 1280);
        note.appendPage().appendObject(new SpenObjectTextBox("secret"));
        note.save(path("locked.spd"));
        note.close();
        // lock rewrites the saved file in place under the password "1234"; readFile then reports
        // version 2 for it.
        SpenNoteFile.lock(context, path("locked.spd"), "1234");
        assertTrue(SpenNoteFile.isLocked(path("locked.spd")));
        assertEquals(2, SpenNoteFile.readFile(path("locked.spd")).version);

        // A wrong password throws SpenInvalidPasswordException; reaching fail would mean the note
        // opened anyway.
        try {
            new SpenNoteDoc(context, path("locked.spd"), "9999", 720, 0);
            fail("a wrong password opened the note");
        } catch (SpenInvalidPasswordException expected) {
        }
        // The same constructor with the right password gives back the plain content.
        SpenNoteDoc opened = new SpenNoteDoc(context, path("locked.spd"), "1234", 720, 0);
        assertEquals("secret", ((SpenObjectTextBox) opened.getPage(0).getObject(0)).getText());
        opened.close();
    }

    /** A note locked in the first version, its key one hash of salt and password, still opens and unlocks. */
    @Test
    public void noteLockedInTheFirstVersionStillOpens() throws Exception {
        SpenNoteDoc note = new SpenNoteDoc(context, 720, 1280);
        note.appendPage().appendObject(new SpenObjectTextBox("old secret"));
        note.save(path("old.spd"));
        note.close();
        // Header and body of the unlocked note, which the test rebuilds by hand into a
        // first-version locked file.
        SpenNoteFile.Contents contents = SpenNoteFile.readFile(path("old.spd"));
        // First-version key: SHA-256 over the 16-byte salt, then the UTF-8 password, cut to its
        // first 16 bytes to make an AES-128 key.
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(new byte[16]);
        digest.update("1234".getBytes("UTF-8"));
        byte[] key = Arrays.copyOf(digest.digest(), 16);
        // AES in CBC mode with PKCS5 padding, so the sealed body is the plain length rounded up to
        // the next multiple of 16 and always at least one byte longer.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
        byte[] sealed = cipher.doFinal(contents.body);
        // The header must agree with the key: the salt is the one hashed above, and the password
        // check is the SHA-256 of the key itself.
        contents.version = 1;
        contents.header.salt = new byte[16];
        contents.header.passwordCheck = MessageDigest.getInstance("SHA-256").digest(key);
        // The sealed bytes are stored after a 16-byte prefix, so the body is 16 bytes longer than
        // the ciphertext.
        contents.body = new byte[16 + sealed.length];
        System.arraycopy(sealed, 0, contents.body, 16, sealed.length);
        SpenNoteFile.writeFile(path("old.spd"), contents);

        SpenNoteDoc opened = new SpenNoteDoc(context, path("old.spd"), "1234", 720, 0);
        assertEquals("old secret", ((SpenObjectTextBox) opened.getPage(0).getObject(0)).getText());
        opened.close();
        // unlock writes the file back without its lock, which isLocked then reports.
        SpenNoteFile.unlock(context, path("old.spd"), "1234");
        assertFalse(SpenNoteFile.isLocked(path("old.spd")));
    }

    @Test
    public void unsavedChangesComeBackUntilDiscarded() throws Exception {
        SpenNoteDoc note = new SpenNoteDoc(context, 720, 1280);
        // Saved with one empty page; the stroke added after the save exists only in the open note.
        note.appendPage();
        note.save(path("draft.spd"));
        note.getPage(0).appendObject(stroke(5, 5));
        // Closing without a save keeps the change as unsaved data for this path, which
        // hasUnsavedData reports.
        note.close();
        assertTrue(SpenNoteFile.hasUnsavedData(context, path("draft.spd"), 0L));

        // With the last argument true the note opens from the saved file alone, so the page has no
        // objects. The unsaved data stays for the next open.
        SpenNoteDoc saved = new SpenNoteDoc(context, path("draft.spd"), 720, 0, true);
        assertEquals(0, saved.getPage(0).getObjectCount(true));
        saved.close();
        // Without that argument the unsaved stroke comes back; discard then drops the unsaved data
        // for good.
        SpenNoteDoc recovered = new SpenNoteDoc(context, path("draft.spd"), 720, 0);
        assertEquals(1, recovered.getPage(0).getObjectCount(true));
        recovered.discard();
        assertFalse(SpenNoteFile.hasUnsavedData(context, path("draft.spd"), 0L));
    }

    @Test
    public void otherFilesAreRefused() throws Exception {
        // A plain text file: isValid is false and opening it throws SpenUnsupportedTypeException.
        FileOutputStream out = new FileOutputStream(path("plain.txt"));
        out.write("not a note".getBytes("UTF-8"));
        out.close();
        assertFalse(SpenNoteFile.isValid(path("plain.txt")));
        try {
            new SpenNoteDoc(context, path("plain.txt"), 720, 0);
            fail("a text file opened as a note");
        } catch (SpenUnsupportedTypeException expected) {
        }
    }
}
