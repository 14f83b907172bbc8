/*
 * Builds a one-page note in memory whose page uses a monthly planner template and holds a schedule
 * container of twelve empty text boxes. The note is handed to an ObjectManager through its context
 * and noteHelper fields. The test then checks that fillTemplateDates writes the day and the month
 * into fixed boxes of that container.
 */
package com.samsung.android.snote.control.core.clipboard;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Point;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.snote.control.core.common.ObjectType;
import com.samsung.android.snote.control.core.note.NoteHelper;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ObjectManagerTest {

    /** A planner date goes into a monthly template's schedule container as day and month numbers. */
    @Test
    public void plannerDateFillsTheScheduleContainer() {
        Context context = RuntimeEnvironment.getApplication();
        NoteHelper note = new NoteHelper();
        // The helper's fields are set directly. setCurrentPage(0) follows appendPage, so page 0
        // exists when getCurrentPageDoc reads it.
        note.noteDoc = new SpenNoteDoc(context, 720, 1280);
        note.noteDoc.appendPage();
        note.pageUnit = new Point(720, 1280);
        note.setCurrentPage(0);
        SpenPageDoc page = note.getCurrentPageDoc();
        page.setTemplateUri("template/splanner05");
        SpenObjectContainer schedule = new SpenObjectContainer();
        // The container is marked as a schedule through its "Type" extra data, set to the schedule
        // type value.
        schedule.setExtraDataInt("Type", ObjectType.TYPE_CONTAINER_SCHEDULE.value);
        // The boxes are appended in array order, so the indexes the assertions read are positions
        // inside the container.
        SpenObjectTextBox[] boxes = new SpenObjectTextBox[12];
        for (int i = 0; i < boxes.length; i++) {
            boxes[i] = new SpenObjectTextBox("");
            schedule.appendObject(boxes[i]);
        }
        page.appendObject(schedule);
        ObjectManager objects = new ObjectManager();
        objects.context = context;
        objects.noteHelper = note;

        Calendar date = Calendar.getInstance();
        // Calendar.MARCH is 2, yet the third box must read "3", so the month is written counted
        // from one. The day, 15, goes into the first box as is.
        date.set(2024, Calendar.MARCH, 15, 12, 0, 0);
        objects.fillTemplateDates(date.getTimeInMillis());

        assertEquals("15", boxes[0].getText());
        assertEquals("3", boxes[2].getText());
    }
}
