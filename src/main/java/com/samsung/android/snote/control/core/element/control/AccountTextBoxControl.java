/*
 * Keeps an amount text box stored without grouping commas while it is edited and with them once
 * closed, and on close updates the related amount boxes on the page. setObject saves the box text
 * and stores it as a plain number. close first checks whether that text changed. If it did, close
 * reads the budget box, sums every cost box and writes the cost sum and budget minus cost into the
 * totalcost and total boxes. It then regroups this box's own digits. parseAmount turns any text
 * into a long, and findTextBox returns the first matching text box.
 */
package com.samsung.android.snote.control.core.element.control;

import android.content.Context;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.snote.control.core.clipboard.ObjectManager;
import com.samsung.android.snote.control.core.element.control.base.TextBoxControl;

import java.text.DecimalFormat;
import java.util.ArrayList;

public final class AccountTextBoxControl extends TextBoxControl {
	private final SpenPageDoc pageDoc;
	SpenObjectTextBox textBox;
	String text;
    /**
     * Groups thousands for output, e.g. 1234567 becomes "1,234,567"; no fraction digits appear
     * because only longs are formatted.
     */
    DecimalFormat format = new DecimalFormat("###,###.####");
    ObjectManager host;

    public AccountTextBoxControl(Context context, SpenPageDoc page,
            ObjectManager host) {
		
        super(context,page);
        pageDoc = page;
        this.host = host;
        
    }

    @Override
    public void setObject(SpenObjectTextBox object) {
        super.setObject(object);
        textBox = object;
        // text keeps the box text as it was before commas are stripped below; close compares the
        // current text against it.
        text = textBox.getText();
        if (text == null) {
            text = "";
        } else if (text.length() == 0) {
            text = "";
        } else {
        	// Stores the plain number, e.g. "1,234" becomes "1234"; text that does not parse is
        	// reduced to its digits, or to 0 when it has none.
        	textBox.setText(String.valueOf(parseAmount(text, false)));
        }
        setEditable(true);
    }

    @Override
    public void close() {
        if (pageDoc != null) {
            if (!text.equals(textBox.getText())) {
                long budget = 0;
                long totalcost = 0;
                long totalresult = 0;
                boolean isBudgetExist = false;
                boolean isCostExist = false;
                SpenObjectTextBox obj = findTextBox("accountType","budget");
               
                if (obj != null) {
                	String budgetText = obj.getText();
                	budget = parseAmount(budgetText,false);
                	// An empty budget box counts as absent, so the total box is cleared instead of
                	// showing 0 minus the costs.
                	if (budgetText != null && budgetText.length() > 0) {
                		isBudgetExist = true;
                	}
                }

                // Update total cost.
                ArrayList<SpenObjectBase> list =
                        pageDoc.getObjectList(SpenObjectBase.TYPE_TEXT_BOX,"accountType","cost");
                if (list.size() > 0) {
                    for (SpenObjectBase objBase : list) {
                        if (objBase instanceof SpenObjectTextBox) {
                        	String sstr = ((SpenObjectTextBox) objBase).getText();
                        	totalcost += parseAmount(sstr , false);
                        	if (sstr != null && sstr.length() > 0) {
                        		isCostExist = true;
                        	}
                        }
                    }
                }
                obj = findTextBox("accountType","totalcost");
                if (obj != null) {
                	// With no nonempty cost box the totalcost box is cleared rather than set to
                	// "0".
                	if(isCostExist) {
                		obj.setText(setText(totalcost));
                	} else {
                		obj.setText("");
                	}
                }

                // update the total property.
                obj = findTextBox("accountType","total");
                // Example: budget "5,000" and costs "1,200" and "300" give totalcost 1500, shown
                // "1,500", and total 3500, shown "3,500"; a budget below the costs gives a
                // negative total such as "-500".
                totalresult = budget - totalcost;
                if (obj != null) {
                	if(isBudgetExist) {
                		obj.setText(setText(totalresult));
                	} else {
                		obj.setText("");
                	}
                }
            }
        }
        
        text = textBox.getText();
        if (text == null) {
			text = "";
		} else if (text.length() == 0) {
			text = "";
        } else {
        	// showToast true makes a parse failure dispatch event 2048 to the host before the
        	// digits are salvaged.
        	long ltemp = parseAmount(text, true);
        	textBox.setText(setText(ltemp));
        }
        super.close();
    }
    
    @Override
    public void clear() {
    }
	  
    private String setText(long num) {
		return format.format(num);
    }
	  
    private long parseAmount(String str, boolean showToast) {
		long ret = 0;
		if(str != null) {
			try {
				// Commas are removed first so text grouped by setText parses again; a leading
				// minus survives, so "-1,500" gives -1500.
				str = str.toString().replaceAll(",", "");
				ret = Long.parseLong(str);
			} catch (NumberFormatException e) {
				if (showToast&& host != null) {
					host.dispatchEvent(2048,
							null);
				}
				// On a parse failure every non-digit is dropped, including signs and decimal
				// points: "-12.5" becomes 125. A digit string too long for a long yields 0.
				StringBuffer strbuf = new StringBuffer();
				for (int i = 0, len = str.length(); i < len; i++) {
					if (Character.isDigit(str.charAt(i))) {
						strbuf.append(str.charAt(i));
					}
				}
				if (strbuf.length() > 0) {
					try {
						ret = Long.parseLong(strbuf.toString());
					} catch (NumberFormatException ex) {
						ret = 0;
					}
				}
			} catch (Exception e) {

			}
		}
		return ret;
	  }
	  
    /**
     * Returns the first object of the page's text-box list for the two strings, or null when that
     * list is null or empty or its first entry is not a text box.
     */
    private SpenObjectTextBox findTextBox(String name, String category) {
        ArrayList<SpenObjectBase> list =
            pageDoc.getObjectList(SpenObjectBase.TYPE_TEXT_BOX, name, category);
        if (list != null && list.size() > 0) {
            if (list.get(0) instanceof SpenObjectTextBox) {
		        return (SpenObjectTextBox) list.get(0);
            }
        }
        
        return null;
    }
}
