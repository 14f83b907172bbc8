/*
 * Drives a yearly calendar page. setObject binds the title text box and asks the page for the
 * first object matching the keys 8, "NewTypeYear" and 1; if that object is a container, it keeps
 * the container's children. setText writes the year title and then refills each month grid and
 * each week-number grid for that year. Month containers are recognised by their Type extra data
 * and filled in list order, and each one records its starting column and length; containers
 * flagged weekOfYear then read those records row by row, so the months must come earlier in the
 * list. clear and setDateTime do nothing.
 */
package com.samsung.android.snote.control.core.element.control;

import android.content.Context;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.snote.control.core.common.ObjectType;
import com.samsung.android.snote.control.core.element.control.base.TextBoxControl;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class CalendarTemplate extends TextBoxControl {

    /**
     * Kept so that setObject can search the page for the annual container.
     */
    private SpenPageDoc pageDoc = null;
    private SpenObjectTextBox textBox = null;
    /**
     * Children of the annual container; while this is null, setText only sets the title text.
     */
    private ArrayList<SpenObjectBase> monthObjects = null;

    public CalendarTemplate(final Context context, final SpenPageDoc pageDoc) {
        super(context, pageDoc);
        this.pageDoc = pageDoc;
    }

    @Override
    public final void setObject(final SpenObjectTextBox object) {
        super.setObject(object);
        this.textBox = object;

        ArrayList<SpenObjectBase> objects = null;
        String level1 = "NewTypeYear";
        int level2 = 1;

        // Only the first match is used, and only when it is a container; otherwise monthObjects
        // keeps its previous value.
        objects = this.pageDoc.getObjectList(8, level1, level2);
        if (objects != null && objects.size() > 0) {
            SpenObjectBase annualObject = objects.get(0);
            if (annualObject instanceof SpenObjectContainer) {
                this.monthObjects = ((SpenObjectContainer) annualObject).getObjectList();
            }
        }
    }

    @Override
    public final void clear() {
    }

    @Override
    public final void setDateTime(final String date, final int hour, final int minute) {
    }

    @Override
    public final void setText(final String title, final String objectText) {
        // textBox is set only by setObject, so calling setText before binding throws
        // NullPointerException.
        this.textBox.setText(title);

        if (this.monthObjects != null) {
            final Calendar cal = Calendar.getInstance();
            // Both lists gain one entry per month container in the order met; the week-of-year
            // pass reads entry i / 7, one month per seven-box row.
            final List<Integer> totalEnd = new ArrayList<Integer>();
            final List<Integer> totalStart = new ArrayList<Integer>();
            int monthIndex = 0;
            for (final SpenObjectBase object : this.monthObjects) {
                if (object.getExtraDataInt("Type") == ObjectType.TYPE_CONTAINER_SCHEDULE_CALENDAR.value && object instanceof SpenObjectContainer) {

                    // Sets the year from the title, the month from monthIndex and the day to 1, so
                    // DAY_OF_WEEK yields the month's first weekday. Integer.valueOf throws
                    // NumberFormatException when the title is not a number. Only matching
                    // containers advance monthIndex, so the first one found is January.
                    cal.setTimeInMillis(System.currentTimeMillis());
                    cal.set(Integer.valueOf(title).intValue(), monthIndex + 0, 1);
                    monthIndex++;
                    final SpenObjectContainer container = (SpenObjectContainer) object;
                    final ArrayList<SpenObjectTextBox> weekTextBoxes = new ArrayList<SpenObjectTextBox>();
                    // Each child is cast to SpenObjectTextBox, so a month container holding any
                    // other object type throws ClassCastException.
                    for (final SpenObjectBase innerObject : container.getObjectList()) {
                        ((SpenObjectTextBox) innerObject).setEllipsisType(0);
                        weekTextBoxes.add((SpenObjectTextBox) innerObject);
                    }

                    if (weekTextBoxes.size() > 0) {
                        // first is a Monday-based column, from Monday 0 to Saturday 5, while
                        // Sunday gives -1. That -1 is stored as-is in totalStart and then moved to
                        // column 6, so a month starting on Sunday puts day 1 in box 13.
                        int first = cal.get(Calendar.DAY_OF_WEEK) - 2;
                        int end = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

                        totalStart.add(first);
                        totalEnd.add(end);
                        if (first == -1) {
                            first = 6;
                        }
                        int day = 1;
                        int size = weekTextBoxes.size();
                        final ArrayList<SpenObjectTextBox> row1 = new ArrayList<SpenObjectTextBox>();
                        // Boxes 0 to 6 are left alone; day numbers start at box first + 7, and
                        // cells before it or past the month's last day are blanked.
                        for (int i = 7; i < size; i++) {
                            if (i >= first + 7 && day <= end) {
                                weekTextBoxes.get(i).setText(Integer.toString(day));
                                day++;
                            } else {
                                weekTextBoxes.get(i).setText("");
                            }
                        }

                        // Reads boxes 7 to 13, so a month container needs at least 14 children.
                        for (int j = 7; j < 14; j++) {
                            row1.add(weekTextBoxes.get(j));
                        }
                        // When the first grid row came out blank, every row moves up by seven
                        // boxes and the last seven boxes are cleared.
                        if (isRowEmpty(row1)) {
                            for (int i = 7; i < size - 7; i++) {
                                weekTextBoxes.get(i).setText(weekTextBoxes.get(i + 7).getText());
                            }
                            for (int i = size - 7; i < size; i++) {
                                weekTextBoxes.get(i).setText("");
                            }
                        }
                    }
                }
                // Checked for every child of the annual container, month containers included; a
                // flagged object is cast to SpenObjectContainer without a type check.
                final String state = object.getExtraDataString("weekOfYear");
                if (state != null && state.equals("true")) {
                    int startDay = 1;
                    final SpenObjectContainer container = (SpenObjectContainer) object;
                    final ArrayList<SpenObjectTextBox> dateTextBoxes = new ArrayList<SpenObjectTextBox>(); // text for date
                    final ArrayList<SpenObjectImage> weeks5 = new ArrayList<SpenObjectImage>(); // weeks 5 cell
                    final ArrayList<SpenObjectImage> weeks6 = new ArrayList<SpenObjectImage>(); // weeks 6 cell
                    for (final SpenObjectBase innerObject : container.getObjectList()) {
                        if (innerObject instanceof SpenObjectTextBox) {
                            ((SpenObjectTextBox) innerObject).setEllipsisType(0);
                            dateTextBoxes.add((SpenObjectTextBox) innerObject);
                        } else if (innerObject instanceof SpenObjectImage) {
                            final String imageType = innerObject.getExtraDataString("divider");
                            if (imageType != null) {
                                if (imageType.equals("5week")) {
                                    weeks5.add((SpenObjectImage) innerObject);
                                } else if (imageType.equals("6week")) {
                                    weeks6.add((SpenObjectImage) innerObject);
                                }
                            }
                        }
                    }
                    int size = dateTextBoxes.size();
                    if (dateTextBoxes.size() > 0) {
                        // Walks the date boxes seven at a time, one row per recorded month. Box i
                        // gets "Wk" and boxes i+1 to i+6 get six consecutive week numbers that
                        // continue from the previous row, and the 6-week divider is shown by
                        // default. The box count must be a multiple of seven, and weeks5 and
                        // weeks6 each need an image for every row.
                        for (int i = 0, imageIndex = 0; i < size;) {
                            weeks6.get(imageIndex).setVisibility(true);
                            weeks5.get(imageIndex).setVisibility(false);
                            dateTextBoxes.get(i).setText("Wk");
                            for (int j = 1; j < 7; j++) {
                                dateTextBoxes.get(i + j).setText(Integer.toString(startDay));
                                startDay++;
                            }

                            // the month's length and first weekday decide whether the last week column is shown
                            if (totalEnd.get(i / 7).intValue() == 31 && totalStart.get(i / 7).intValue() != 5 && totalStart.get(i / 7).intValue() != -1) {
                                // Blanking the sixth number, showing the 5-week divider and
                                // stepping startDay back all go together, so the next row picks up
                                // again at the blanked number.
                                dateTextBoxes.get(i + 6).setText("");
                                weeks5.get(imageIndex).setVisibility(true);
                                weeks6.get(imageIndex).setVisibility(false);
                                startDay--;
                            }
                            // A 30-day month that does not start on Sunday (-1) also gets five
                            // weeks.
                            if (totalEnd.get(i / 7).intValue() == 30 && totalStart.get(i / 7).intValue() != -1) {
                                dateTextBoxes.get(i + 6).setText("");
                                weeks5.get(imageIndex).setVisibility(true);
                                weeks6.get(imageIndex).setVisibility(false);
                                startDay--;
                            }
                            // Any month shorter than 30 days gets five weeks, whatever day it
                            // starts on.
                            if (totalEnd.get(i / 7).intValue() < 30) {
                                dateTextBoxes.get(i + 6).setText("");
                                weeks5.get(imageIndex).setVisibility(true);
                                weeks6.get(imageIndex).setVisibility(false);
                                startDay--;
                            }
                            // For a 28-day month starting on Monday (0), the fifth number is
                            // blanked as well, and the extra step back makes the next row begin
                            // one lower again.
                            if (totalEnd.get(i / 7).intValue() == 28) {
                                if (totalStart.get(i / 7).intValue() == 0) {
                                    dateTextBoxes.get(i + 5).setText("");
                                }
                                startDay--;
                            }
                            if (totalEnd.get(i / 7).intValue() == 29 && totalStart.get(i / 7).intValue() != -1) {
                                startDay--;
                            }
                            if (totalEnd.get(i / 7).intValue() == 30 && totalStart.get(i / 7).intValue() != 5) {
                                startDay--;
                            }
                            // The rules combine. For a 31-day month starting on Monday, the row
                            // first gets 1 to 6; the first rule blanks the 6, shows the 5-week
                            // divider and takes startDay from 7 to 6, and this rule takes it to 5,
                            // so the next row begins at week 5.
                            if (totalEnd.get(i / 7).intValue() == 31 && totalStart.get(i / 7).intValue() != 4) {
                                startDay--;
                            }

                            i += 7; // 일주일 단위로
                            imageIndex++;
                        }
                    }
                }
            }
        }
    }

    /**
     * indicate whether day boxes are empty in a row or not
     *
     * @return true: boxes are empty, false: boxes are not empty
     */
    private static boolean isRowEmpty(final ArrayList<SpenObjectTextBox> boxes) {
        // Stops at the first box that has text; an empty list counts as empty and returns true.
        boolean ret = true;
        for (int i = 0; i < boxes.size(); i++) {
            if (!boxes.get(i).getText().equals("")) {
                ret = false;
                break;
            }
        }
        return ret;
    }
}
