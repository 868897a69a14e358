/*
 * Saves and restores a JTabbedPane's selected tab through TabState.
 */
package ui.session;

import java.awt.Component;

import javax.swing.JTabbedPane;

public class TabbedPaneSessionHandler implements SessionStateHandler {

	public final void checkComponent(final Component component) {
		if (component == null)
			throw new IllegalArgumentException("null component");
		if (!(component instanceof JTabbedPane))
			throw new IllegalArgumentException("invalid component");
	}

	@Override
	public Object getSessionState(final Component component) {
		checkComponent(component);
		final JTabbedPane tp = (JTabbedPane) component;
		return new TabState(tp.getSelectedIndex(), tp.getTabCount());
	}

	@Override
	public void setSessionState(final Component component, final Object state) {
		checkComponent(component);
		// A null state means nothing was saved and leaves the pane unchanged. Any other
		// non-TabState throws.
		if (state == null)
			return;
		if (!(state instanceof TabState))
			throw new IllegalArgumentException("invalid state");
		final JTabbedPane tp = (JTabbedPane) component;
		final TabState ts = (TabState) state;
		// Restores only when the tab count still matches. For example, a saved selection of 2 out
		// of 4 tabs is applied to a four-tab pane but ignored on a three-tab one.
		if (tp.getTabCount() == ts.getTabCount())
			tp.setSelectedIndex(ts.getSelectedIndex());
	}

}
