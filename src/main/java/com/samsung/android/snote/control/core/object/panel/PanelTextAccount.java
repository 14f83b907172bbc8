/*
 * Formats an account text box as a money amount and, when editing ends, updates the page's running
 * totals. The page's text boxes are tagged under the "accountType" key as budget, cost, totalcost
 * or total. setObject saves the original text and shows it as plain digits for editing. close()
 * compares the current text with that copy and, on a change, sums the cost boxes and writes the
 * formatted sum and the remaining budget. It then reformats its own box with thousands separators
 * before closing the control.
 */
package com.samsung.android.snote.control.core.object.panel;

import android.content.Context;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.snote.control.core.object.ObjectManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;

public class PanelTextAccount extends PanelText {
	/**
	 * Groups thousands with commas. For example, 1234567 formats as "1,234,567", and -300 as
	 * "-300".
	 */
	DecimalFormat df;
	SpenPageDoc mPageDoc;
	SpenObjectTextBox mObjectTextBox;
	/**
	 * The object's text as it was when bound or last closed. close() uses it to decide whether the
	 * totals need updating.
	 */
	String mString;
	ObjectManager mObjectManager;
	PanelManager mPanelManager;

	public PanelTextAccount(Context context, SpenPageDoc pageDoc,
			ObjectManager objectmanager) {
		super(context, pageDoc);
		this.df = new DecimalFormat("###,###.####");
		this.mPageDoc = pageDoc;
		this.mObjectManager = objectmanager;
	}

	public void setObject(SpenObjectTextBox spenObjectTextBox) {
		super.setObject(spenObjectTextBox);
		this.mObjectTextBox = spenObjectTextBox;
		this.mString = this.mObjectTextBox.getText();
		if (this.mString == null) {
			this.mString = "";
		} else if (this.mString.length() == 0) {
			this.mString = "";
		} else {
			// Strips the separators for editing. For example, "1,234" is shown as "1234".
			this.mObjectTextBox.setText(getCostString(this.mString));
		}
		setEditable(true);
	}

	public void close() {
		if (mPageDoc != null) {
			// Totals are recomputed only when the edited text differs from the saved copy.
			if (!this.mString.equals(this.mObjectTextBox.getText())) {
				ArrayList<SpenObjectBase> objectList;
				SpenObjectTextBox objectTextBox;
				long budget = 0;
                boolean bBudget = false;
                boolean bCost = false;
				long total = 0;
				// Only the first "budget" box is read. A non-empty budget text enables the
				// remaining-amount field.
				objectList = mPageDoc.getObjectList(2, "accountType", "budget");
				if (objectList.size() > 0 && (objectList.get(0) instanceof SpenObjectTextBox)) {
					objectTextBox = (SpenObjectTextBox) objectList.get(0);
					String temp = objectTextBox.getText();
					budget = getCost(temp);
                    if(temp != null && temp.length()>0){
                        bBudget = true;
                    }
				}
				// Every "cost" box is summed. For example, costs "2,500" and "1,200" give a total
				// of 3700.
				objectList = mPageDoc.getObjectList(2, "accountType", "cost");
				if (objectList.size() > 0) {
					Iterator<SpenObjectBase> iterator = objectList.iterator();
					while (iterator.hasNext()) {
						SpenObjectBase objectBase = iterator.next();
						if (objectBase instanceof SpenObjectTextBox) {
							objectTextBox = (SpenObjectTextBox) objectBase;
							String costText = objectTextBox.getText();
							long longValue = getCost(costText);
							total += longValue;
                            if(costText != null && costText.length()>0){
                                bCost = true;
                            }
						}
					}
				}
				objectList = mPageDoc.getObjectList(2, "accountType", "totalcost");
				if (objectList.size() > 0 && (objectList.get(0) instanceof SpenObjectTextBox)) {
					objectTextBox = (SpenObjectTextBox) objectList.get(0);
                    // If all cost boxes are empty, the total is cleared rather than written as
                    // "0".
                    if(bCost){
                        String totalText = addRestSymbol(total);
                        objectTextBox.setText(totalText);
                    }else{
                        objectTextBox.setText("");
                    }
				}
				objectList = mPageDoc.getObjectList(2, "accountType", "total");
				if (objectList.size() > 0 && (objectList.get(0) instanceof SpenObjectTextBox)) {
					objectTextBox = (SpenObjectTextBox) objectList.get(0);
                    if(bBudget){
                        // For example, a budget of 10000 and a total of 3700 write "6,300". A
                        // negative remainder is written with a leading minus sign.
                        String restText = addRestSymbol(budget - total);
                        objectTextBox.setText(restText);
                    }else{
                        objectTextBox.setText("");
                    }
				}
			}
		}
		// Runs whether or not the totals changed. The parse failure flag is passed, so text that
		// is not a plain number sends event 2048 to the ObjectManager before the text is
		// reformatted.
		this.mString = this.mObjectTextBox.getText();
		if (this.mString == null) {
			this.mString = "";
		} else if (this.mString.length() == 0) {
			this.mString = "";
		} else {
			long cost = getCost(this.mString, true);
			String costText = addRestSymbol(cost);
			this.mObjectTextBox.setText(costText);
		}
		super.close();
	}

	public void onDeselect() {
	}

	private String addRestSymbol(long cost) {
		return df.format(cost);
	}

	private String getCostString(String str) {
		long cost = getCost(str);
		return String.valueOf(cost);
	}

	private long getCost(String str) {
		return getCost(str, false);
	}

	/**
	 * Parses an amount after removing commas. For example, "1,234" gives 1234. If parsing fails,
	 * only the digits are kept: "12.5" gives 125 and "-5a" gives 5. Null, or text with no digits,
	 * gives 0.
	 */
	private long getCost(String str, boolean bromove) {
		long cost = 0;
		if (str == null) {
			cost = 0;
		} else {
			try {
				str = str.toString().replaceAll(",", "");
				cost = Long.parseLong(str);
			} catch (NumberFormatException e) {
				if (bromove && mObjectManager != null) {
					mObjectManager.sendEventMessage(2048, null);
				}
				StringBuffer buffer = new StringBuffer();
				for (int i = 0; i < str.length(); i++) {
					if (Character.isDigit(str.charAt(i))) {
						buffer.append(str.charAt(i));
					}
				}
				if (buffer.length() > 0) {
					try {
						cost = Long.parseLong(buffer.toString());
					} catch (NumberFormatException e3) {
					}
				}
			} catch (Exception e2) {
			}
		}
		return cost;
	}
}
