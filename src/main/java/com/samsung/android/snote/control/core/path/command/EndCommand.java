/*
 * Marks an end entry, which carries no numbers, so PathParser keeps it without parsing.
 */
package com.samsung.android.snote.control.core.path.command;

final public class EndCommand extends PathCommand {

	@Override
	public void reset() {
		super.reset();
	}

	@Override
	public String toString() {
		return "End []";
	}
}
