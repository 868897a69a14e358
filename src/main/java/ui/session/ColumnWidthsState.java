/*
 * Holds saved table column widths. Arrays are copied on the way in and out, so an array passed to
 * the constructor or returned by the getter is separate from the stored one.
 */
package ui.session;

public class ColumnWidthsState {

	public int[] columnWidths = new int[0];

	public ColumnWidthsState() {
	}

	public final int[] copyColumnWidths(final int[] columnWidths) {
		if (columnWidths == null)
			throw new IllegalArgumentException("invalid columnWidths");
		final int[] cp = new int[columnWidths.length];
		System.arraycopy(columnWidths, 0, cp, 0, columnWidths.length);
		return cp;
	}

	public ColumnWidthsState(final int[] columnWidths) {
		this.columnWidths = copyColumnWidths(columnWidths);
	}

	public int[] getColumnWidths() {
		return copyColumnWidths(columnWidths);
	}

}
