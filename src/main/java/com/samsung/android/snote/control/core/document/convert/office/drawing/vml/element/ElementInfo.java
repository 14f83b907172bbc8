/*
 * Pairs a key string with an Element so that callers can carry a parsed element together with its
 * tag name; toString uses the key, compared without case, to choose which element type to cast the
 * object to before printing it.
 */
package com.samsung.android.snote.control.core.document.convert.office.drawing.vml.element;

/**
 * Element Info
 *
 */
public final class ElementInfo {
	/** Key */
	public final String mKey;
	/** Object */
	public final Element mObject;

	/**
	 * Element Info
	 *
	 * @param key key
	 * @param obj object
	 */
	public ElementInfo(final String key, final Element obj) {
		mKey = key;
		mObject = obj;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Keys outside the listed names leave str empty, so the object is not printed; a null key
		// makes compareToIgnoreCase throw.
		String str = "";
		// VML
		if ("background".compareToIgnoreCase(mKey) == 0) {
			// The cast throws ClassCastException when key and object disagree, e.g. key "fill"
			// holding a Stroke.
			str = ((Background) mObject).toString();
		} else if ("fill".compareToIgnoreCase(mKey) == 0) {
			str = ((Fill) mObject).toString();
		} else if ("formulas".compareToIgnoreCase(mKey) == 0) {
			str = ((VFormulas) mObject).toString();
		} else if ("handles".compareToIgnoreCase(mKey) == 0) {
			str = ((Handles) mObject).toString();
		} else if ("imagedata".compareToIgnoreCase(mKey) == 0) {
			str = ((ImageData) mObject).toString();
		} else if ("shadow".compareToIgnoreCase(mKey) == 0) {
			str = ((Shadow) mObject).toString();
		} else if ("stroke".compareToIgnoreCase(mKey) == 0) {
			str = ((Stroke) mObject).toString();
		} else if ("textbox".compareToIgnoreCase(mKey) == 0) {
			str = ((TextBox) mObject).toString();
		} else if ("textpath".compareToIgnoreCase(mKey) == 0) {
			str = ((TextPath) mObject).toString();
		}
		// 'Path'
		else if ("path".compareToIgnoreCase(mKey) == 0) {
			// The key "path" maps to Path2.
			str = ((Path2) mObject).toString();
		}

		return "ElementInfo [mKey=" + mKey + ", mObject=" + str + "]";
	}

}
