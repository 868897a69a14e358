/*
 * Saves and restores JTable column widths through ColumnWidthsState, matching columns by position
 * in the column model.
 */
package ui.session;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class TableSessionHandler implements SessionStateHandler {

	public final void checkComponent(final Component component) {
		if (component == null)
			throw new IllegalArgumentException("null component");
		if (!(component instanceof JTable))
			throw new IllegalArgumentException("invalid component");
	}

	@Override
	public Object getSessionState(final Component component) {
		checkComponent(component);
		boolean resizable = false;
		final JTable table = (JTable) component;
		final int columnsCount = table.getColumnCount();
		final int[] widths = new int[columnsCount];
		for (int i = 0; i < columnsCount; i++) {
			final TableColumn col = table.getColumnModel().getColumn(i);
			// A non-resizable column is stored as -1, so restore can skip it while the other
			// positions stay aligned.
			widths[i] = col.getResizable() ? col.getWidth() : -1;
			if (col.getResizable())
				resizable = true;
		}
		// When no column is resizable there is nothing to restore, and null is returned.
		return resizable ? new ColumnWidthsState(widths) : null;
	}

	@Override
	public void setSessionState(final Component component, final Object state) {
		checkComponent(component);
		// Unlike the tabbed-pane handler, a null state fails this instanceof test and throws.
		if (!(state instanceof ColumnWidthsState))
			throw new IllegalArgumentException("invalid state");
		final JTable table = (JTable) component;
		final int[] widths = ((ColumnWidthsState) state).getColumnWidths();
		// Widths apply only when the column count matches. For example, saved {120, -1, 80} on a
		// three-column table sets columns 0 and 2 through setPreferredWidth, provided they are
		// still resizable.
		if (table.getColumnCount() == widths.length) {
			for (int i = 0; i < widths.length; i++) {
				if (widths[i] == -1) continue;
				final TableColumn col = table.getColumnModel().getColumn(i);
				if (col.getResizable())
					col.setPreferredWidth(widths[i]);
			}
		}
	}

}
