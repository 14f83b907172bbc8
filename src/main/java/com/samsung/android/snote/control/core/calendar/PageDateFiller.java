/*
 * Fills the date fields of a newly applied S Pen page template with real calendar values.
 * applyTemplate picks a branch by substrings of the template id: a month header for schedule
 * pages, a year/month/day/weekday block for diary, memo and task pages, or twelve month grids plus
 * week-number columns for Yearly pages. It then always calls fillMonthlyDates, which fills
 * Monday-first montblanc month grids and, through fillDailyDates and fillCalendarGrid,
 * Sunday-first splanner grids. Most dates come from the note's SPLANNER_DATE extra, with the
 * current time as fallback. Objects are found by extra-data tags, and the noteDoc field must be
 * set by applyTemplate before any helper reads it.
 */
package com.samsung.android.snote.control.core.calendar;

import android.content.Context;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.common.ObjectType;
import com.samsung.android.snote.library.appinfo.CommonUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Holds no state across calls except the note last passed to applyTemplate, so one instance
 * handles one page at a time.
 */
public final class PageDateFiller {
	/**
	 * Set only inside applyTemplate; setMonthName, setDiaryDate and fillMonthlyDates read
	 * SPLANNER_DATE from it and must not run before that assignment.
	 */
	private SpenNoteDoc noteDoc = null;
	/**
	 * Supplies the device locale and resource strings for month names, weekday names and the
	 * Chinese day-format check.
	 */
	private Context context = null;

    public PageDateFiller(Context con) {
        this.context = con;
    }
    /**
     * Does nothing unless the template id, note and page are all non-null. Template ids are
     * matched with case-sensitive contains() in a fixed order, so an id holding several keys takes
     * the first matching branch; the Yearly branch always uses the current year, never
     * SPLANNER_DATE.
     */
    public final void applyTemplate(SpenNoteDoc spenNoteDoc, SpenPageDoc page, String templateId) {
    	// Set localized calendar data
        if (templateId != null && spenNoteDoc != null && page != null) {
        	// Must come before every helper call below, since they all read the note's
        	// SPLANNER_DATE through this field.
        	noteDoc = spenNoteDoc;
        	// Set header
            if (templateId.contains("schedule")) {
            	setMonthName(page.getObjectList());
            } else if (templateId.contains("diary")) {
            	setDiaryDate(page.getObjectList());
            } else if (templateId.contains("memodark")) {
            	setDiaryDate(page.getObjectList());
            } else if (templateId.contains("memolight")) {
            	setDiaryDate(page.getObjectList());
            } else if (templateId.contains("taskdark")) {
            	setDiaryDate(page.getObjectList());
            } else if (templateId.contains("tasklight")) {
            	setDiaryDate(page.getObjectList());
            } else if (templateId.contains("Yearly")) {	// monblanc yearly templates
            	// Set months
            	ArrayList<SpenObjectBase> objList = page.getObjectList();
                Calendar calendar = Calendar.getInstance();
            	// These two lists are filled in parallel, one entry per month grid, and the
            	// week-number column later indexes them by month with i/7. The offsets are stored
            	// before the Sunday fix-up, so a month starting on Sunday is recorded as -1, not
            	// 6.
            	List<Integer> dateOffsetList = new ArrayList<Integer>();
                List<Integer> dateLastIndexList = new ArrayList<Integer>();
        		for (SpenObjectBase obj : objList) {
        			if (obj.getExtraDataInt("Type") ==
        					ObjectType.TYPE_CONTAINER_MONTBLANC_YEAR.value &&
        					obj instanceof SpenObjectTextBox) {
        				SpenObjectTextBox object = (SpenObjectTextBox) obj;
        				// Uses the calendar as it stands when this box is reached, which is the
        				// current time unless a month grid earlier in the list has already moved
        				// it.
        				object.setText(calendar.get(Calendar.YEAR) + "");
        				object.setExtraDataString("DATE", String.valueOf(calendar.getTimeInMillis()));
        			}
        			if (obj.getExtraDataInt("NewTypeYear") == 1 &&
							obj instanceof SpenObjectContainer) {
        				SpenObjectContainer container = (SpenObjectContainer) obj;
        				// Counts only month-grid containers, so the nth month grid in the
        				// container becomes month n (0 = January) of the current year.
        				int index=0;
        				for(SpenObjectBase containerObj : container.getObjectList()){
        					if(containerObj.getExtraDataInt("Type") ==
									ObjectType.TYPE_CONTAINER_SCHEDULE_CALENDAR.value &&
    								containerObj instanceof SpenObjectContainer){
        						SpenObjectContainer monthContainer = (SpenObjectContainer) containerObj;
        						calendar.setTimeInMillis(System.currentTimeMillis());
        						// Resets to now and then to day 1 of the indexed month, so weekday
        						// and month length below describe that month's first day.
        						calendar.set(calendar.get(Calendar.YEAR), 0+index, 1);
        						index++;
        						ArrayList<SpenObjectTextBox> boxList = new ArrayList<SpenObjectTextBox>();
        						// Every child of a month grid is cast to a text box; the grid must
        						// contain text boxes only. The first seven are the weekday header
        						// and day cells start at index 7.
        						for(SpenObjectBase monthObj : monthContainer.getObjectList()){
        							((SpenObjectTextBox) monthObj).setEllipsisType(0);
        							boxList.add((SpenObjectTextBox)monthObj);
        						}
        						if(boxList.size()>0){
        							
        		    				// Monday-first grid: Monday gives 0, Wednesday gives 2 and
        		    				// Sunday gives -1, which is turned into 6 below. For a month
        		    				// starting on Wednesday, cells 7 and 8 are blank and cell 9
        		    				// shows 1.
        		    				int dateOffset = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;
        		    				int maxSize =	calendar. getActualMaximum(Calendar.DAY_OF_MONTH);
        		    				dateOffsetList.add(dateOffset);
        		                    dateLastIndexList.add(maxSize);
        		                    if(dateOffset == -1){
        		                    	dateOffset = 6;
        		                    }
        		                    int lastIndex = 1;
        		                    int boxSize = boxList.size();
        		                    
        		                    ArrayList<SpenObjectTextBox> lastWeek = new ArrayList<SpenObjectTextBox>();
        		                    for (int i=7;i<boxSize;i++) {
        			    				// Cells before the first weekday and cells after the last
        			    				// day of the month are cleared; every other cell gets the
        			    				// next day number.
        			    				if (i < 7 + dateOffset || lastIndex > maxSize) {
        			    					boxList.get(i).setText("");
        			    				} else {
        			    					boxList.get(i).setText(Integer.toString(lastIndex));
        			    					++lastIndex;
        			    				}
        			    			}
        		    				for (int i=7;i<14;i++){
        		    					lastWeek.add(boxList.get(i));
        		    				}
        		                    // If the first week row (cells 7 to 13) came out blank, every
        		                    // cell from 7 on takes the text of the cell one row below and
        		                    // the final row is cleared, moving the month up by one row.
        		                    if(allTextEmpty(lastWeek)){
        		                    	for(int i = 7;i<boxSize-7;i++){
        		                    		boxList.get(i).setText(boxList.get(i+7).getText());
        		                    	}
        		                    	for(int i = boxSize-7;i<boxSize;i++){
        		                    		boxList.get(i).setText("");
        		                    	}
        		                    }
        						}
        					}

            				// Checked for every child of the year container, including month
            				// grids, so a grid tagged weekOfYear is handled by both blocks.
            				String isWeekOfYear = containerObj.getExtraDataString("weekOfYear");
            				if(isWeekOfYear != null && isWeekOfYear.equals("true")){
            					SpenObjectContainer weekContainer = (SpenObjectContainer) containerObj;
            					ArrayList<SpenObjectTextBox> boxList = new ArrayList<SpenObjectTextBox>();
            					ArrayList<SpenObjectImage> weekDividerList5Week = new ArrayList<SpenObjectImage>();
            					ArrayList<SpenObjectImage> weekDividerList6Week = new ArrayList<SpenObjectImage>();

            					// Text boxes are the week-number cells in groups of seven, one
            					// group per month; images tagged 5week or 6week are dividers for a
            					// five- or six-row month, one of each per month.
            					for(SpenObjectBase weekObj : weekContainer.getObjectList()){
            						if(weekObj instanceof SpenObjectTextBox){
            							((SpenObjectTextBox) weekObj).setEllipsisType(0);
            							boxList.add((SpenObjectTextBox)weekObj);
            						}else if(weekObj instanceof SpenObjectImage){
            							String dividerValue = weekObj.getExtraDataString("divider");
            							if(dividerValue!= null){
	    	    							if(dividerValue.equals("5week")){
	    	    								weekDividerList5Week.add((SpenObjectImage)weekObj);
	    	    							}else if(dividerValue.equals("6week")){
	    	    								weekDividerList6Week.add((SpenObjectImage)weekObj);
	    	    							}
            							}
            						}
            					}
        						int boxSize = boxList.size();
    	    					if(boxList.size()>0){
    	    						int dividerListIndex = 0;
    	    						int lastIndex = 0;
        							// Each seven-box group i/7 matches month i/7 in the lists
        							// built by the month grids, so this container must follow all
        							// month grids in the year container's list.
        							for (int i=0;i<boxSize;i+=7){
        								weekDividerList6Week.get(dividerListIndex).setVisibility(true);
        								weekDividerList5Week.get(dividerListIndex).setVisibility(false);

        								// The first box of a group is the label and the next six
        								// get consecutive week numbers continuing from the
        								// previous month, with the six-row divider shown by
        								// default.
        								boxList.get(i).setText("Wk");
                    		                    
        								for(int j =1; j<7;j++){
        									++lastIndex;
        			    					boxList.get(i+j).setText(Integer.toString(lastIndex));
        								}
        								// Adjust the week counter and divider to the month's length and first weekday
        								if(dateLastIndexList.get(i/7)==31){
        									if(dateOffsetList.get(i/7)!=5&&dateOffsetList.get(i/7)!=-1){
        										boxList.get(i+6).setText("");
        										weekDividerList5Week.get(dividerListIndex).setVisibility(true);
        										weekDividerList6Week.get(dividerListIndex).setVisibility(false);
        										--lastIndex;
        									}
        								}
    									// A 30-day month needs six rows only when it starts on
    									// Sunday, and any shorter month never does.
    									if(dateLastIndexList.get(i/7)==30){
    										if(dateOffsetList.get(i/7)!=-1){
    											boxList.get(i+6).setText("");
        										weekDividerList5Week.get(dividerListIndex).setVisibility(true);
        										weekDividerList6Week.get(dividerListIndex).setVisibility(false);
    											--lastIndex;
    										}
    									}
    									if(dateLastIndexList.get(i/7)<30){
    										boxList.get(i+6).setText("");
    										weekDividerList5Week.get(dividerListIndex).setVisibility(true);
    										weekDividerList6Week.get(dividerListIndex).setVisibility(false);
    										--lastIndex;
    									}

    									// These further decrements make the next month repeat the
    									// week it shares with this one. Example: a 31-day January
    									// starting Wednesday (offset 2) shows 1 to 5, the counter
    									// falls from 6 to 5 and then to 4, so February starts at
    									// week 5.
    									if(dateLastIndexList.get(i/7)==28){
    										if(dateOffsetList.get(i/7)!=0){
    											--lastIndex;
    										}
    									}
    									if(dateLastIndexList.get(i/7)==29){
    										if(dateOffsetList.get(i/7)!=-1){
    											--lastIndex;
    										}
    									}
    									if(dateLastIndexList.get(i/7)==30){
    										if(dateOffsetList.get(i/7)!=5){
    											--lastIndex;
    										}
    									}
    									if(dateLastIndexList.get(i/7)==31){
    										if(dateOffsetList.get(i/7)!=4){
    											--lastIndex;
    										}
    									}
            							dividerListIndex++;
        							}
    							}
            					
            				}
        				}
        				// Only the first year container is filled
        				break;
        			}
        		}
            }
        	
			fillMonthlyDates(page, templateId);
		
	    	// Update page last updated time
	    	if (page != null)
	    	{ 
	    		page.setExtraDataString("PAGE_LAST_EDITED_TIME", String.valueOf(page.getLastEditedTime()));
	    	}
	    	
	    	// Reset location tag type
	    	if (page != null) {
	    		page.setExtraDataInt("LOCATION_TAG_TYPE", 0);
	    	}
	    	if (CommonUtils.isChina()) {
	    		localizeTexts(page.getObjectList());
			}
        }
    }
	/**
	 * Returns true for an empty list too; any box whose text is not the empty string makes it
	 * false.
	 */
	private static boolean allTextEmpty(ArrayList<SpenObjectTextBox> boxes){
		for (int i = 0; i <boxes.size(); i++){
			if(!(boxes.get(i).getText().equals(""))){
				return false;
			}
		}
		return true;
	}
	/**
	 * Writes the upper-cased full month name into the first text box tagged isMonthObject and
	 * stops there; returns whether such a box was found, though applyTemplate ignores the result.
	 */
	private boolean setMonthName(ArrayList<SpenObjectBase> objList) {
	    int isMonthObject = 0;
	    Locale locale;
	    for (SpenObjectBase obj : objList) {
            if (obj.getExtraDataString("isMonthObject") != null && obj instanceof SpenObjectTextBox) {
                SpenObjectTextBox object = (SpenObjectTextBox) obj;
                Calendar cal = Calendar.getInstance();
            	// A missing or empty value, the value -1 or any parse failure all fall back to the
            	// current time; the same rule is repeated in setDiaryDate and fillMonthlyDates.
            	String splannerDate = noteDoc.getExtraDataString("SPLANNER_DATE");
            	try {
            		if (splannerDate == null || splannerDate.length() == 0) {
            			cal.setTimeInMillis(System.currentTimeMillis());
            		} else {
            			long date = Long.parseLong(splannerDate);
	                	if (date != -1) {
	                		cal.setTimeInMillis(date);
	                	} else {
	                		cal.setTimeInMillis(System.currentTimeMillis() );
	                	}
            		}
            	} catch (Exception e){
                	cal.setTimeInMillis(System.currentTimeMillis());
            	}
                
                // Month names here use a fixed Chinese or US locale rather than the device locale
                // used elsewhere, so outside China the header is always English, such as MARCH.
                if (CommonUtils.isChina()) {
        			locale = Locale.CHINA; 
        		} else {
        			locale = Locale.US; 
        		}
	            object.setText( cal.getDisplayName(Calendar.MONTH, Calendar.LONG, locale).toUpperCase() );
                isMonthObject = 1;
                break;
            }
        }
	    return (isMonthObject==1) ? true : false;
	}

	/**
	 * Fills the first container tagged isDiaryDateObject, whose children 0 to 3 are expected to be
	 * year, month name, day of month and weekday; any child that is not a text box is skipped.
	 * Returns whether such a container was found.
	 */
	private boolean setDiaryDate(ArrayList<SpenObjectBase> objList) {
	    int isDiaryDateObject = 0;
	    Locale locale;
	    for(SpenObjectBase obj : objList) {
            if (obj.getExtraDataString("isDiaryDateObject") != null &&
            		obj instanceof SpenObjectContainer) {
            	SpenObjectContainer container = (SpenObjectContainer) obj;
            	Calendar cal = Calendar.getInstance();
            	String splannerDate = noteDoc.getExtraDataString("SPLANNER_DATE");
            	try {
            		if (splannerDate == null || splannerDate.length() == 0) {
            			cal.setTimeInMillis(System.currentTimeMillis());
            		} else {
            			long date = Long.parseLong(splannerDate);
	                	if (date != -1) {
	                		cal.setTimeInMillis(date);
	                	} else {
	                		cal.setTimeInMillis(System.currentTimeMillis() );
	                	}
            		}
            	} catch (Exception e){
                	cal.setTimeInMillis(System.currentTimeMillis());
            	}
            	
                // Unlike setMonthName, month and weekday names follow the device's configured
                // locale.
                locale = context.getResources().getConfiguration().locale;
            	
                if (container.getObject(0) instanceof SpenObjectTextBox) {
                	SpenObjectTextBox object = (SpenObjectTextBox) container.getObject(0);
                	object.setText(Integer.toString(cal.get(Calendar.YEAR)));
                }
                
                if (container.getObject(1) instanceof SpenObjectTextBox) {
                	SpenObjectTextBox object = (SpenObjectTextBox) container.getObject(1);
                	object.setText(cal.getDisplayName(Calendar.MONTH, Calendar.LONG, locale));
                }
                
                if (container.getObject(2) instanceof SpenObjectTextBox) {
                	SpenObjectTextBox object = (SpenObjectTextBox) container.getObject(2);
                	object.setText(Integer.toString(cal.get(Calendar.DAY_OF_MONTH)));
                }
                
                if (container.getObject(3) instanceof SpenObjectTextBox) {
                	SpenObjectTextBox object = (SpenObjectTextBox) container.getObject(3);
                	String week = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, locale);
                	// Full weekday names longer than three characters are replaced by the short
                	// form, so Monday becomes Mon, while a name of three characters or fewer is
                	// kept.
                	if (week.length() > 3) {
                		week = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, locale);
                	}
                	// In Chinese, Hong Kong and Taiwan builds the weekday box also gets the font
                	// size from the dairy_datepicker_week resource before its text is set.
                	if (CommonUtils.isChina() || CommonUtils.isHongKongOrTaiwan()){
                		int fontSize = SNoteApp.getInstance().getResources().getInteger(R.integer.dairy_datepicker_week);
                		object.setFontSize(fontSize);
                	}
                	object.setText(week);
                }
                
                // Set actual date to container.
                container.setExtraDataString("DATE", String.valueOf(cal.getTimeInMillis()));
                // Only the first matching container is filled.
                isDiaryDateObject = 1;
                break;
            }
        }
	    return (isDiaryDateObject==1) ? true : false;
	}
	
	/**
	 * Runs for every template after applyTemplate's header step. Returns false when page or note
	 * is missing, or when a splanner template has no day container; otherwise true, including when
	 * no branch matches.
	 */
	private boolean fillMonthlyDates(SpenPageDoc page, String templateId) {
		if (page == null || noteDoc == null) {
			return false;
		}
		
		int dateOffset, indexOffset, maxSize, maxPrevMonthSize;
		String splannerDate = noteDoc.getExtraDataString("SPLANNER_DATE");
        Calendar cal = Calendar.getInstance();
    	try {
    		if (splannerDate == null || splannerDate.length() == 0) {
    			cal.setTimeInMillis(System.currentTimeMillis());
    		} else {
    			long date = Long.parseLong(splannerDate);
            	if (date != -1) {
            		cal.setTimeInMillis(date);
            	} else {
            		cal.setTimeInMillis(System.currentTimeMillis() );
            	}
    		}
    	} catch (Exception e){
        	cal.setTimeInMillis(System.currentTimeMillis());
    	}

    	Locale locale;
		locale = context.getResources().getConfiguration().locale;


        // Montblanc month pages use a Monday-first grid that also shows greyed days of the
        // previous and next months, unlike the blank padding in fillCalendarGrid.
        if(templateId!= null && templateId.contains("montblanc_month")){
        	ArrayList<SpenObjectBase> objList = page.getObjectList(8, "Type",
				ObjectType.TYPE_CONTAINER_SCHEDULE_CALENDAR.value);
		
			if (objList.size() != 0) {
		        SpenObjectBase mainObj = objList.get(0);
		        if (mainObj != null && mainObj instanceof SpenObjectContainer &&
		        		mainObj.getExtraDataInt("Type") ==
		    				ObjectType.TYPE_CONTAINER_SCHEDULE_CALENDAR.value)
		        {
		        	SpenObjectContainer container = (SpenObjectContainer) mainObj;
		        	ArrayList<SpenObjectTextBox> boxList = new ArrayList<SpenObjectTextBox>();
		        	
		        	ArrayList<SpenObjectBase> objectList = container.getObjectList();
		       		// A leading image in the grid is dropped from this list so that text-box
		       		// indices line up with the header and day cells.
		       		if (objectList.get(0) != null && objectList.get(0) instanceof SpenObjectImage)
		       		{
		    			objectList.remove(0);
					}	
		        	
		        	long splannerDateTime = cal.getTimeInMillis();
		        	ArrayList<SpenObjectBase> list = objectList;
		        	// Grids with two or fewer children are left untouched.
		        	if (list != null && list.size() > 2) {
		            	Calendar monthCal = Calendar.getInstance();
		            	monthCal.setTimeInMillis(splannerDateTime);
		        		monthCal.set(monthCal.get(Calendar.YEAR), monthCal.get(Calendar.MONTH), 1);
		                int month = monthCal.get(Calendar.MONTH);
		        		int boxSize=0;
		        		boxSize = list.size();
		        		for (int i=0;i<boxSize;i++) {
		        			if (list.get(i) instanceof SpenObjectTextBox) {
		        				boxList.add((SpenObjectTextBox) list.get(i));
		        			}
		        		}
							
						if (boxList.size() > 0) {
		    				// Monday-first offset, but a month starting on Monday gets 7 instead
		    				// of 0, so the first row is always filled from the previous month;
		    				// Sunday's -1 becomes 6.
		    				dateOffset = monthCal.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;
							if(dateOffset==0){
								dateOffset = 7;
							}else if (dateOffset==-1){
								dateOffset = 6;
							}
		    				maxSize = monthCal. getActualMaximum(Calendar.DAY_OF_MONTH);
		    				// Stepping the month back finds the previous month's length; for
		    				// January the lenient Calendar resolves month -1 to December, giving
		    				// 31.
		    				monthCal.set(Calendar.MONTH, month-1);
		    				maxPrevMonthSize =monthCal. getActualMaximum(Calendar.DAY_OF_MONTH);
		    				monthCal.set(Calendar.MONTH, month);
		
		                    int lastIndex = 1;
		                    int nextIndex = 1;
		                    boxSize = boxList.size();
		                    
		    				// Leading cells count down to the previous month's last day. Example:
		    				// offset 2 with a 30-day previous month puts 29 in cell 7 and 30 in
		    				// cell 8.
		    				indexOffset = dateOffset-1;
		    				for (int i=7;i<boxSize;i++) {
			    				if (i < 7 + dateOffset || lastIndex > maxSize) {
			   						int prevIndex = maxPrevMonthSize-indexOffset;
		    						boxList.get(i).setText(Integer.toString(prevIndex));
			   						indexOffset--;
			    					boxList.get(i).setTextColor(0xFFA8A8A8);
			    					// Trailing cells first get a previous-month number and are
			    					// then overwritten with 1, 2, 3 and so on for the next month,
			    					// both greyed.
			    					if (lastIndex > maxSize && i < boxSize)
			    					{
			    						boxList.get(i).setText(Integer.toString(nextIndex));
			    						boxList.get(i).setTextColor(0xFFA8A8A8);
			    						nextIndex++;
			    					}
								
			    				} else {
			    					// Days of the current month are drawn in a darker color than
			    					// the greyed padding days.
			    					boxList.get(i).setTextColor(0xCC303030);
			    					boxList.get(i).setText(Integer.toString(lastIndex));
			    					++lastIndex;
			    				}
		        			}
		    			}
		        	}
		        }
			}
		}
        // Called for every template; it acts only on splanner05 pages and its result is ignored.
        fillDailyDates(page, templateId, locale, cal);
		
		// Monthly Calendar
		if (templateId != null
				&& (templateId.contains("splanner01")
						|| templateId.contains("splanner03")
						|| templateId.contains("splanner04")
						|| templateId.contains("splanner06")
						|| templateId.contains("splanner07")
						|| templateId.contains("splanner08")
						|| templateId.contains("splanner09")
						|| templateId.contains("splanner10")
						|| templateId.contains("splanner11")
						|| templateId.contains("splanner14")))
		{
			// Only the first day container is used; if none exists the method returns false before
			// the month grid is touched.
			ArrayList<SpenObjectBase> container_objList = page.getObjectList(8, "Type",
					ObjectType.TYPE_CONTAINER_SCHEDULE_DAY.value);

		
			if (container_objList.size() == 0) {
				return false;
			}
			
	        // The container's children 0 and 1 are expected to be the day of month and the full
	        // weekday name in the device locale.
	        SpenObjectContainer containerObj = (SpenObjectContainer) container_objList.get(0);
	        containerObj.setExtraDataString("DATE", String.valueOf(cal.getTimeInMillis()));
	        
	    	ArrayList<SpenObjectBase> objList = containerObj.getObjectList();
            if (objList.get(0) instanceof SpenObjectTextBox) {
            	((SpenObjectTextBox) objList.get(0)).setText(Integer.toString(cal.get(Calendar.DAY_OF_MONTH)));
            }
            
            if (objList.get(1) instanceof SpenObjectTextBox) 
            {
            	String week = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG , locale);
            	((SpenObjectTextBox) objList.get(1)).setText(week);
            }
	        
	        // Monthly calendar data
	        ArrayList<SpenObjectBase> list = page.getObjectList(8, "Type",
					ObjectType.TYPE_CONTAINER_SCHEDULE_CALENDAR.value);
	        // Only the children of the first calendar container are passed on, so its first two
	        // children receive month number and month name in fillCalendarGrid.
	        if (list.size() != 0) {
		        list = ((SpenObjectContainer) list.get(0)).getObjectList();
		        fillCalendarGrid(cal.getTimeInMillis(), list, locale);
			}
		}
		
		return true;
	}
	
	/**
	 * Fills the daily splanner05 page: day number and weekday in the schedule container's first
	 * two children, then a mini month grid built from the rest. Returns false only when the
	 * container is missing.
	 */
	private boolean fillDailyDates(SpenPageDoc page, String templateId, Locale locale, Calendar cal) {
		// Daily Calendar
		if (templateId != null && templateId.contains("splanner05"))
		{
			ArrayList<SpenObjectBase> container_objList = page.getObjectList(8, "Type",
				ObjectType.TYPE_CONTAINER_SCHEDULE.value);
			
			if (container_objList.size() == 0) {
				return false;
			}
			
	    	SpenObjectContainer containerObj = (SpenObjectContainer) container_objList.get(0);
	    	containerObj.setExtraDataString("DATE", String.valueOf(cal.getTimeInMillis()));
	        ArrayList<SpenObjectBase> objList = containerObj.getObjectList();
	        ArrayList<SpenObjectBase> list = new ArrayList<SpenObjectBase>();
            if (objList.get(0) instanceof SpenObjectTextBox) {
            	((SpenObjectTextBox) objList.get(0)).setText(Integer.toString(cal.get(Calendar.DAY_OF_MONTH)));
            }
            
            if (objList.get(1) instanceof SpenObjectTextBox) 
            {
        		String week = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, locale);
            	((SpenObjectTextBox) objList.get(1)).setText(week);
            }
	        
	        // Children 2 and 3 go first into the grid list, so fillCalendarGrid writes the month
	        // number into child 2 and the month name into child 3; from child 4 on, only text
	        // boxes are added.
	        if (objList.get(2) instanceof SpenObjectTextBox) 
	        {
	        	list.add(objList.get(2));
	        }
	        
	        if (objList.get(3) instanceof SpenObjectTextBox) 
	        {
	        	list.add(objList.get(3));
	        }

			int objListSize = objList.size();
	        for (int i = 4; i < objListSize; i++)
	        {
	        	if (objList.get(i) instanceof SpenObjectTextBox)
	        	{
	        		list.add(objList.get(i));
	        	}
	        }
	        fillCalendarGrid(cal.getTimeInMillis(), list, locale);
		}
		return true;
	}
    /**
     * Replaces each text box's text and each image's hint text with the template string mapped to
     * it, leaving items with no mapping unchanged. Only top-level objects and direct children of
     * containers are visited, not deeper levels.
     */
    private void localizeTexts(ArrayList<SpenObjectBase> objList){
        // Template strings are loaded on first use and reused afterwards.
        if(!SNoteApp.hasTemplateStrings()){
        	SNoteApp.loadTemplateStrings();
        }
        
        for (SpenObjectBase obj : objList) {
            if (obj != null) {
                if (obj instanceof SpenObjectTextBox) {
                    SpenObjectTextBox object = (SpenObjectTextBox) obj;
                    String localizedText = SNoteApp.getTemplateString(object.getText());
					if (localizedText != null) {
						object.setText(localizedText);
						// Texts containing the Chinese day format are shrunk by 6 font units, here
						// and for container children below.
						if(localizedText.contains(context.getResources().getString(R.string.chn_day_format))){
							object.setFontSize(object.getFontSize()-6);
						}
					}
                } else if (obj instanceof SpenObjectImage) {
                    SpenObjectImage object = (SpenObjectImage) obj;
                    String localizedText = SNoteApp.getTemplateString(object.getHintText());
					if (localizedText != null) {
						object.setHintText(localizedText);
					}
                } else if(obj instanceof SpenObjectContainer) {
                    ArrayList<SpenObjectBase> containerList = ((SpenObjectContainer) obj).getObjectList();
                    for (SpenObjectBase conObj : containerList) {
                        if (conObj != null) {
                            if (conObj instanceof SpenObjectTextBox) {
                                SpenObjectTextBox object = (SpenObjectTextBox) conObj;
                                String localizedText = SNoteApp.getTemplateString(object.getText());
                            	if (localizedText != null) {
        							object.setText(localizedText);
									if(localizedText.contains(context.getResources().getString(R.string.chn_day_format))){
										object.setFontSize(object.getFontSize()-6);
									}
        						}
                            } else if (conObj instanceof SpenObjectImage) {
                                SpenObjectImage object = (SpenObjectImage) conObj;
                                String localizedText = SNoteApp.getTemplateString(object.getHintText());
                            	if (localizedText != null) {
        							object.setHintText(localizedText);
        						}
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Fills a Sunday-first month grid for the month containing calendarTime: item 0 gets the
     * 1-based month number, item 1 the full month name, and text boxes from position 7 on get day
     * numbers. Lists of two or fewer items are ignored.
     */
    private static void fillCalendarGrid(long calendarTime, ArrayList<SpenObjectBase> list, Locale locale) {
    	if (list != null && list.size() > 2)
		{
    		Calendar cal = Calendar.getInstance();
    		int dateOffset, indexOffset;
    		int boxSize = 0;
    		cal.setTimeInMillis(calendarTime);
    		// Moving to day 1 gives the weekday the month starts on and its length.
    		cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), 1);
    		
            //Careful about month range (0~11)
    		if (list.get(0) instanceof SpenObjectTextBox){
    			((SpenObjectTextBox) list.get(0)).setText(Integer.toString(cal.get(Calendar.MONTH)+1));
    		}
            if (list.get(1) instanceof SpenObjectTextBox) {
            	((SpenObjectTextBox) list.get(1)).setText(cal.getDisplayName(Calendar.MONTH, Calendar.LONG, locale));
            }
    		boxSize = list.size();

    		// Positions in boxList count only text boxes, so any non-text item in the list shifts
    		// which box is treated as the first day cell.
    		ArrayList<SpenObjectTextBox> boxList = new ArrayList<SpenObjectTextBox>();
    		for (int i=0;i<boxSize;i++) {
    			if (list.get(i) instanceof SpenObjectTextBox) {
    				boxList.add((SpenObjectTextBox) list.get(i));
    			}
    		}
			
	    	int lastIndex = 1;
			if (boxList.size() > 0) {
				// Sunday gives 0 and Saturday 6. Example: a month starting on Tuesday has offset
				// 2, so cells 7 and 8 stay blank and cell 9 shows 1.
				dateOffset = cal.get(Calendar.DAY_OF_WEEK)-1; // grid starts on Sunday
				int maxSize = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
				indexOffset=dateOffset;
	    		boxSize = boxList.size();
				for (int i = 7; i < boxSize; i++) {
    				// Cells before the first day and after the month's last day are cleared rather
    				// than filled from neighboring months.
    				if (i < 7 + indexOffset || lastIndex > maxSize) {
    					boxList.get(i).setText("");
    				} else {
    					boxList.get(i).setText(Integer.toString(lastIndex));
    					lastIndex++;
    				}
    			}
			}
		}
    }
}
