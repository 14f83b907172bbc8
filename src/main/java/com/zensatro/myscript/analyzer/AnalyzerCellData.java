package com.zensatro.myscript.analyzer;

/**
 * A table cell data.
 */
public final class AnalyzerCellData {

	/*package*/ AnalyzerCellData(final int firstRow,
		final int lastRow,
		final int firstColumn,
		final int lastColumn,
		final com.zensatro.myscript.analyzer.AnalyzerPointData topLeftPoint,
		final float width,
		final float height,
		final float orientation,
		final boolean leftBorder,
		final boolean topBorder,
		final boolean rightBorder,
		final boolean bottomBorder) {
		// All fields are final and set only here, so an instance never changes after construction.
		this.firstRow = firstRow;
		this.lastRow = lastRow;
		this.firstColumn = firstColumn;
		this.lastColumn = lastColumn;
		this.topLeftPoint = topLeftPoint;
		this.width = width;
		this.height = height;
		this.orientation = orientation;
		this.leftBorder = leftBorder;
		this.topBorder = topBorder;
		this.rightBorder = rightBorder;
		this.bottomBorder = bottomBorder;
	}

	/**
	 * {@inheritDoc} 
	 */
	@Override
	public final boolean equals(final Object object) {
		boolean _equals = true;
		if (object != this) {
			// The class must match exactly, so a subclass instance never compares equal.
			if ((object == null) || (object.getClass() != this.getClass()))
				_equals = false;
			else {
				final AnalyzerCellData o = (AnalyzerCellData) object;
				// Floats are compared with !=, so NaN fields make two cells unequal even when they
				// were built from the same data.
				if ((this.firstRow != o.firstRow) ||
					(this.lastRow != o.lastRow) ||
					(this.firstColumn != o.firstColumn) ||
					(this.lastColumn != o.lastColumn) ||
					(!this.topLeftPoint.equals(o.topLeftPoint)) ||
					(this.width != o.width) ||
					(this.height != o.height) ||
					(this.orientation != o.orientation) ||
					(this.leftBorder != o.leftBorder) ||
					(this.topBorder != o.topBorder) ||
					(this.rightBorder != o.rightBorder) ||
					(this.bottomBorder != o.bottomBorder))
					_equals = false;
			}
		}
		return (_equals);
	}

	/**
	 * Get the cell first column.
	 * @return The first column.
	 */
	public final int getFirstColumn() {
		return (this.firstColumn);
	}

	/**
	 * Get the cell first row.
	 * @return The first row.
	 */
	public final int getFirstRow() {
		return (this.firstRow);
	}

	/**
	 * Get the cell height.
	 * @return The height.
	 */
	public final float getHeight() {
		return (this.height);
	}

	/**
	 * Get the cell last column.
	 * @return The last column.
	 */
	public final int getLastColumn() {
		return (this.lastColumn);
	}

	/**
	 * Get the cell last row.
	 * @return The last row.
	 */
	public final int getLastRow() {
		return (this.lastRow);
	}

	/**
	 * Get the cell orientation.
	 * @return The orientation.
	 */
	public final float getOrientation() {
		return (this.orientation);
	}

	/**
	 * Get the cell top left point.
	 * @return The top left point.
	 */
	public final com.zensatro.myscript.analyzer.AnalyzerPointData getTopLeftPoint() {
		return (this.topLeftPoint);
	}

	/**
	 * Get the cell width.
	 * @return The width.
	 */
	public final float getWidth() {
		return (this.width);
	}

	/**
	 * Get the bottom border status.
	 * @return {@code true} if the cell has a bottom border, otherwise {@code false}.
	 */
	public final boolean hasBottomBorder() {
		return (this.bottomBorder);
	}

	/**
	 * Get the left border status.
	 * @return {@code true} if the cell has a left border, otherwise {@code false}.
	 */
	public final boolean hasLeftBorder() {
		return (this.leftBorder);
	}

	/**
	 * Get the right border status.
	 * @return {@code true} if the cell has a right border, otherwise {@code false}.
	 */
	public final boolean hasRightBorder() {
		return (this.rightBorder);
	}

	/**
	 * Get the top border status.
	 * @return {@code true} if the cell has a top border, otherwise {@code false}.
	 */
	public final boolean hasTopBorder() {
		return (this.topBorder);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final int hashCode() {
		// This folds every field into an odd-prime accumulation starting at 629 (17*37), using
		// float bits. Example: all zeros with a point hash of 0 gives 629*37^11, wrapped to int.
		return (((((((((((629 + this.firstRow) * 37 + this.lastRow) * 37 + this.firstColumn) * 37 + this.lastColumn) * 37 + this.topLeftPoint.hashCode()) * 37 + Float.floatToIntBits(this.width)) * 37 + Float.floatToIntBits(this.height)) * 37 + Float.floatToIntBits(this.orientation)) * 37 + (this.leftBorder ? 1 : 0)) * 37 + (this.topBorder ? 1 : 0)) * 37 + (this.rightBorder ? 1 : 0)) * 37 + (this.bottomBorder ? 1 : 0);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final String toString() {
		// Fields are joined with '-', so a negative value produces two adjacent dashes and the
		// text cannot be split back apart reliably.
		return new StringBuffer().append(this.firstRow).append('-').append(this.lastRow).append('-').append(this.firstColumn).append('-').append(this.lastColumn).append('-').append(this.topLeftPoint).append('-').append(this.width).append('-').append(this.height).append('-').append(this.orientation).append('-').append(this.leftBorder).append('-').append(this.topBorder).append('-').append(this.rightBorder).append('-').append(this.bottomBorder).toString();
	}

	private final int firstRow;
	private final int lastRow;
	private final int firstColumn;
	private final int lastColumn;
	private final com.zensatro.myscript.analyzer.AnalyzerPointData topLeftPoint;
	private final float width;
	private final float height;
	private final float orientation;
	private final boolean leftBorder;
	private final boolean topBorder;
	private final boolean rightBorder;
	private final boolean bottomBorder;
}
