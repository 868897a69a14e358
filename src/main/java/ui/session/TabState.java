/*
 * Saved tab selection together with the tab count, so a restore can check that the pane still has
 * as many tabs.
 */
package ui.session;

public class TabState {

	public int selectedIndex = -1;
	public int tabCount = 0;

	public TabState() {
	}

	/**
	 * tabCount must not be negative, and selectedIndex must lie from -1 to tabCount inclusive.
	 */
	public TabState(final int selectedIndex, final int tabCount) {
		if (tabCount < 0)
			throw new IllegalArgumentException("invalid tabCount");
		if ((selectedIndex < -1) || (selectedIndex > tabCount))
			throw new IllegalArgumentException("invalid selectedIndex");
		this.selectedIndex = selectedIndex;
		this.tabCount = tabCount;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public int getTabCount() {
		return tabCount;
	}

}
