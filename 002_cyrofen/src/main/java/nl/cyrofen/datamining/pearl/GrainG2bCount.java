package nl.cyrofen.datamining.pearl;

import java.util.List;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.datamining.report.ReportText;

/**
 * G2b specific extending of the more general GrainCount:
 * <ul>
 * <li>g2b is used as default prefix extension for SchemaName
 * <li>Simplyfying the create-method for g2b.
 * </ul>
 */
final public class GrainG2bCount extends GrainCount {
	/**
	 * @param desc String
	 * @param hdr String
	 * @param select String[][]
	 * @param from String[]
	 * @param where String[]
	 * @param table String
	 */
	public GrainG2bCount(String desc, String hdr, String select[][], String from[], String where[], String table) {
		super(desc, hdr, select, from, where, table, "g2b");
	}

	/**
	 * @param parameters Parameters
	 * @return Grain
	 */
	@Override
	public Grain create(Parameters parameters) {
		// At most one value is allowed; when present it overrides the top copied from this base
		// grain.
		checkSize(parameters, false, 0, 1);
		GrainG2bCount grain = new GrainG2bCount(super.getDescription(), super.getColumnHeader(), d_str2arrSelect, d_strarrFrom, d_strarrWhere, d_strMux);
		// Resulting top is the same as base-grain, unless overridden from parameters.
		grain.setTop(this.getTop());
		java.util.List values = parameters.getValues();
		if(values.size() == 1) {
			// overriding
			int top = GrainCore.getInt(values.get(0).toString());
			grain.setTop(top);
		}
		return grain;
	}

	/**
	 * @param report ReportTable
	 * @param row int
	 * @param col int
	 * @param record List
	 * @param s_args Arguments - to hold the changing values.
	 * @param link String
	 * @param args of stable arguments for report.
	 * @return colspan int
	 */
	@Override
	public int fillCell(ReportTable report, int row, int col, java.util.List record,
			Arguments s_args, String link, Arguments args) {
		int colspan = 0;
		if(getSelectLength() > 0) {
			// Only the first record column is read. The cell spans one column, or none when the
			// grain selects nothing.
			Number data = getNonNull((Number)record.get(0));
			ReportText cell = null;
			if(link == null) {
				cell = ReportFactory.createText(data + "");
			} else {
				// Detail -> link to experts.
				ReportLink rl = new ReportLinkDelaydArg(this.createLink(args).getParam(), s_args, d_strMux);
				rl.setText(data + "");
				rl.setExpertName(link);
				cell = rl;
			}
			report.setElement(row, col, cell);
			colspan++;
		}
		return colspan;
	}

	/**
	 * @param record List
	 * @param position Cube.Position
	 * @param value Cube.Value
	 * @param arguments Arguments
	 */
	@Override
	public void fillCube(java.util.List record, Cube.Position position, Cube.Value value,
			Arguments arguments) {
		if(getSelectLength() > 0) {
			// Values go into the cube only when cube fill is set.
			if (!isCubeFill()) {
				return;
			}
			Number n = getNonNull((Number)record.get(0));
			value.add(n);
		}
	}
}
