/*
 * Saved split-pane divider position and orientation. The checking constructor accepts only a
 * horizontal or vertical split and a location of -1 or more; -1 is also the default.
 */
package ui.session;

import javax.swing.JSplitPane;

public class DividerState {

	public int dividerLocation = -1;
	public int orientation = JSplitPane.HORIZONTAL_SPLIT;

	public DividerState() {
	}

	/**
	 * Throws for any value other than the two JSplitPane split constants.
	 */
	public final void checkOrientation(final int orientation) {
		switch (orientation) {
			case JSplitPane.HORIZONTAL_SPLIT:
			case JSplitPane.VERTICAL_SPLIT: break;
			default: throw new IllegalArgumentException("invalid orientation");
		}
	}

	public DividerState(final int dividerLocation, final int orientation) {
		checkOrientation(orientation);
		if (dividerLocation < -1)
			throw new IllegalArgumentException("invalid dividerLocation");
		this.dividerLocation = dividerLocation;
		this.orientation = orientation;
	}

	public int getDividerLocation() {
		return dividerLocation;
	}

	public int getOrientation() {
		return orientation;
	}

}
