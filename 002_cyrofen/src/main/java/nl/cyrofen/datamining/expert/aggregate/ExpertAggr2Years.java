/*
 * Renders yearly aggregate rows as a table and a bar graph, where each year can link to a zoom-in
 * expert. The year is read from column 0 of every row. It serves as the label and as the "year"
 * parameter of the zoom-in link. d_strWhatDown supplies the unit word in tooltips such as "months
 * of 2021". Subclasses only pass the expert name, the page-title key and that unit word.
 */
package nl.cyrofen.datamining.expert.aggregate;

import java.util.List;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.expert.BarAdderSimple;
import nl.cyrofen.datamining.mine.Ore;
import nl.cyrofen.datamining.report.ReportElement;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportTable;

/**
 * An abstract aggregate expert that handles summaries by year.
 */
public abstract class ExpertAggr2Years extends Aggr2Expert {
	private static final  String  STR_MINER        = "aggr_years";

	/**
	 * Unit word used in tooltips, for example "months" or "weeks", which are shown as "<unit> of
	 * <year>".
	 */
	private String d_strWhatDown = null;

	private static final int INT_OFFSET_DATEDETAILS = 0;

	protected ExpertAggr2Years(final String strExpert, String pagetitlekey, String whatdown) {
		super(strExpert, STR_MINER,1, "ExpertBase.year", null, pagetitlekey, "aggr2_eventsyear");

		// Set after the super constructor has run, so this expert leaves d_strExpertPrevNext null
		// whatever the parent assigned to it.
		d_strExpertPrevNext = null;

		d_strWhatDown = whatdown;
	}

    protected Arguments getPageParameters(Arguments parms) {
        return duplicateArguments(parms, STRARR_DEFAULTPARAMETERS);
    }
	/**
	 * Adds the row's year to the inherited zoom-in arguments, so a row whose column 0 holds 2021
	 * yields year=2021.
	 */
	protected Arguments getZoomInParameters(Arguments parms, List vctValues) {
		Arguments ps = super.getZoomInParameters(parms, vctValues);


		int i = INT_OFFSET_DATEDETAILS;
		int year  =         getIntField(vctValues, i++);
		ps.setValue("year" , ""+year);
		


		return ps;
	}



	protected ReportElement buildTimestampColumn(Arguments parms, Arguments parmsCreate, List vc) {

		int i = INT_OFFSET_DATEDETAILS;
		int year   =              getIntField(vc, i++);

		String strLabel =  ""+year ;

		// Without a zoom-in expert the year is shown as plain text. With one, it becomes a link
		// that carries the zoom-in arguments built from parmsCreate.
		if (d_strExpertZoomIn != null) {
			ReportLink l = createLink(parms);
			l.setExpertName(d_strExpertZoomIn);
			addArgumentsToLink(l, getZoomInParameters(parmsCreate, vc));

			l.setText(strLabel);
			l.setTooltip(""+d_strWhatDown+ " of "  +  year);


			return l;
		} else {
			return ReportFactory.createText(strLabel);
		}
	}

    private BarAdderSimple makeBarAdder() {
        BarAdderSimple bar = new BarAdderSimple(0,1,"year",null);
        bar.setToolTipText(""+d_strWhatDown+" of ", true);
        
        return bar;
    }

    
	protected ReportTable createGraphicsPanel(final Ore ore, 
			final Arguments arguments,
			final Arguments parmsCreate) {

		BarAdderSimple bar = makeBarAdder();
		return createGraphics(getPageParameters(arguments), d_strExpertZoomIn  ,ore, bar);
	}

	public String buildTitle(Arguments arguments) {
		return ""+AggrUtil.getTitle(arguments);
	}

	protected String buildSubTitle(Arguments arguments) {
		return "by year";
	}

    /**
     * Calls eatValue on every date key except hour and quarter before the miner is started.
     */
    protected void prepareMinerArguments(Arguments args) {
        args.eatValue("day");   
        args.eatValue("weekday");
        args.eatValue("week");
        args.eatValue("month");
        args.eatValue("year");

    }
}
