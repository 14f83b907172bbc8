package com.zensatro.myscript.analyzer;

/**
 * A table cell.
 */
public final class AnalyzerCell
	extends com.zensatro.myscript.analyzer.AnalyzerElement {

	/**
	 * The cell invoker, to redirect cell interface calls to specific
	 * reference native object methods.
	 */
	private static final com.zensatro.myscript.internal.analyzer.IAnalyzerCellInvoker iAnalyzerCellInvoker =
			new com.zensatro.myscript.internal.analyzer.IAnalyzerCellInvoker();
	
	AnalyzerCell(final com.zensatro.myscript.engine.Engine parent, final long reference) {
		super(parent, reference);
	}

	/**
	 * Get the cell data.
	 * 
	 * @return The data.
	 */
	public final AnalyzerCellData getData() {
		final com.zensatro.myscript.internal.analyzer.voAnalyzerCellData _data = iAnalyzerCellInvoker.getData(this);
		// Native unsigned row and column values are narrowed to int. Border flags are
		// nonzero-means-true, so a value of 2 also reads as a border.
		return (new AnalyzerCellData((int) _data.firstRow.get(), (int) _data.lastRow.get(), (int) _data.firstColumn.get(), (int) _data.lastColumn.get(), new com.zensatro.myscript.analyzer.AnalyzerPointData(_data.topLeftPoint.x.get(), _data.topLeftPoint.y.get()), _data.width.get(), _data.height.get(), _data.orientation.get(), _data.leftBorder.get() != 0, _data.topBorder.get() != 0, _data.rightBorder.get() != 0, _data.bottomBorder.get() != 0));
	}

}
