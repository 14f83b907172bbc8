package com.evtatec.analyzer;

/**
 * A table cell.
 */
public final class AnalyzerCell
	extends com.evtatec.analyzer.AnalyzerElement {

	/**
	 * The cell invoker, to redirect cell interface calls to specific
	 * reference native object methods.
	 */
	private static final com.evtatec.internal.analyzer.IAnalyzerCellInvoker iAnalyzerCellInvoker =
			new com.evtatec.internal.analyzer.IAnalyzerCellInvoker();
	
	AnalyzerCell(final com.evtatec.engine.Engine parent, final long reference) {
		super(parent, reference);
	}

	/**
	 * Get the cell data.
	 * 
	 * @return The data.
	 */
	public final AnalyzerCellData getData() {
		final com.evtatec.internal.analyzer.voAnalyzerCellData _data = iAnalyzerCellInvoker.getData(this);
		// Native unsigned row and column values are narrowed to int. Border flags are
		// nonzero-means-true, so a value of 2 also reads as a border.
		return (new AnalyzerCellData((int) _data.firstRow.get(), (int) _data.lastRow.get(), (int) _data.firstColumn.get(), (int) _data.lastColumn.get(), new com.evtatec.analyzer.AnalyzerPointData(_data.topLeftPoint.x.get(), _data.topLeftPoint.y.get()), _data.width.get(), _data.height.get(), _data.orientation.get(), _data.leftBorder.get() != 0, _data.topBorder.get() != 0, _data.rightBorder.get() != 0, _data.bottomBorder.get() != 0));
	}

}
