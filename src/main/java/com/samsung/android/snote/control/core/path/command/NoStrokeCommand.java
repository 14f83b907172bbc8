/*
 * Marks a no-stroke entry, which has no numbers, so PathParser keeps it without parsing.
 */
package com.samsung.android.snote.control.core.path.command;

final public class NoStrokeCommand extends PathCommand {

	@Override
	public void reset() {
		super.reset();
	}

	@Override
	public String toString() {
		return "NoStroke []";
	}
}
