/*
 * Saved window geometry: the bounds in the normal state, optional maximized bounds, the number of
 * screens, and the screen the frame was on.
 */
package ui.session;

import java.awt.Rectangle;

public class FrameState {

	public final Rectangle normalBounds;
	public Rectangle maximizedBounds = null;
	public int screenCount;
	public int screenIndex = 0;

	public FrameState() {
		normalBounds = new Rectangle();
	}

	/**
	 * Requires non-null normal bounds and at least one screen. maximizedBounds may be null, and
	 * screenIndex is stored as given.
	 */
	public FrameState(final Rectangle normalBounds, final Rectangle maximizedBounds, final int screenCount, final int screenIndex) {
		if (normalBounds == null)
			throw new IllegalArgumentException("null bounds");
		if (screenCount < 1)
			throw new IllegalArgumentException("invalid screenCount");
		this.normalBounds = normalBounds;
		this.maximizedBounds = maximizedBounds;
		this.screenCount = screenCount;
		this.screenIndex = screenIndex;
	}

	public Rectangle getNormalBounds() {
		return new Rectangle(normalBounds);
	}

	public int getScreenIndex() {
		return screenIndex;
	}

	/**
	 * Returns a copy, or null when no maximized bounds were saved.
	 */
	public Rectangle getMaximizedBounds() {
		return maximizedBounds == null ? null : new Rectangle(maximizedBounds);
	}

}
