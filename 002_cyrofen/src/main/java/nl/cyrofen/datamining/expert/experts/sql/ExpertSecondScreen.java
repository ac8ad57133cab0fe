/*
 * Builds the summarized-table step as a report form: one header cell per chosen column holding its
 * label, read-only value textarea and sort controls. On screen 2 it also shows up to ten preview
 * rows taken from d_expSql.innerOre. d_screen switches variants: screen 2 shows popup and reset
 * buttons, a clickable sort link and one-row textareas. Screen 3 shows five-row textareas with a
 * static sort image and passes "Query" as the step. Columns named "None" are skipped and the
 * remaining cells are packed left with a separate counter, while hidden params carry names, values
 * and sort orders to the next submit.
 */
package nl.cyrofen.datamining.expert.experts.sql;

import java.util.List;
import java.util.Vector;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.base.ArgumentsImpl;
import nl.cyrofen.datamining.mine.OreEnumeration;
import nl.cyrofen.datamining.report.ReportCustomCode;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportFieldExt;
import nl.cyrofen.datamining.report.ReportForm;
import nl.cyrofen.datamining.report.ReportImage;
import nl.cyrofen.datamining.report.ReportLinkExt;
import nl.cyrofen.datamining.report.ReportScript;
import nl.cyrofen.datamining.report.ReportTable;

	/**
	 * Summarized table report screen (DataMining Expert)
	 *
	 */
	class ExpertSecondScreen extends ExpertScreen {
		
		/**
		 * Variant number; getScreen and setTableContents test it only for 2 and 3.
		 */
		int d_screen;

	/**
	 * Lets another screen supply its own resource class, type and screen number.
	 */
	protected ExpertSecondScreen(ExpertSql expSql, Class clazz, int type, int screen,
			Arguments session) {
		super(expSql, clazz, type, session);
		
		d_screen = screen;
	}

	/**
	 * The default variant is type 0, screen 2.
	 */
	ExpertSecondScreen(ExpertSql expSql, Arguments session) {
		this(expSql, expertSecondScreenClass != null ? expertSecondScreenClass :
			(expertSecondScreenClass = classForName("nl.cyrofen.datamining.expert.experts.sql.ExpertSecondScreen")), 
			0, 2, session);
	}

	public boolean needTimeZoneSelector() {
	    return true;
	}

	/**
	 * @see nl.cyrofen.datamining.expert.experts.sql.ExpertScreen#getScreen(nl.cyrofen.datamining.base.Arguments, nl.cyrofen.datamining.base.Arguments)
	 */
	ReportForm getScreen(Arguments in, Arguments out) {
		//start constructing the form
		ReportForm form = buildFormWithTitle(in,
				ARR_FORM_MAIN[1],
				d_screen == 3 ? "Query" : "step3",
				d_screen == 3 ? ARR_ORD_NUMBER[3] + "table" : ARR_ORD_NUMBER[2] + "table",
				true,
				true
		);			
		
		// Every column name, including "None", is passed on as Column1Value, Column2Value and so
		// on.
		for (int i = 0; i < d_expSql.vColumns.size(); i++) {
			form.addParam("Column" + (i + 1) + "Value", d_expSql.vColumns.get(i).toString());
		}
		
		ReportScript rs = ReportFactory.createScript();
		rs.setSrc("script.open");
		form.addReportElement(rs);

		ReportTable mainTable = ReportFactory.createTable();
		form.addReportElement(mainTable);
		
		// column headers with the value textareas, buttons and sort links
		setTableContents(in, form, mainTable);
		
		boolean inner = false;
		
		// Data rows are shown only on screen 2, and only when there is cached result data.
		if (d_screen == 2 && d_expSql.innerOre != null) {

			OreEnumeration oreEnum = d_expSql.innerOre.elements(0);
			int row = 1;
	    	Vector value1 = new Vector();
			//go through all the values in the cash
			while (oreEnum.hasMoreElements() && row < 11) {
				inner = true;
				int col = 0;
		    	value1 = (Vector) oreEnum.nextElement();
				if (value1 != null) {
					
					// Formats the time values of the row vector in place using the session
					// settings.
					d_expSql.formatTime(value1, d_argSession);
					
					// Every element but the last is shown, and element j is matched to vColumns
					// index j; skipping "None" columns keeps data cells under the headers placed
					// at colNum.
					for (int j = 0; j < value1.size() - 1; j++) {
						// row , col
						if (!((String) d_expSql.vColumns.get(j)).equals("None")) {
							mainTable.setElement(row, col++, ReportFactory.createText((String) value1.get(j)));
						}
					}
				}
				row++;
			}
		}

		// Screen 3 never shows the no-data text; screen 2 shows it when no rows were read.
		if (d_screen != 3 && inner == false) {
			form.addReportElement(ReportFactory.createText("No data available."));
		}
		
					
		form.addParam("ChangedCondition","None");
		
		return form;
	}

	/**
	 * Fucntion that contains the screen 2 table creation information
	 * Including buttons and sort functionality 
	 * 
	 * @param in parameters from
	 * @param form to set parameters to
	 * @param mainTable to write the results to
	 */
	private void setTableContents(Arguments in, ReportForm form, ReportTable mainTable) {
		// Counts only the shown columns, so header positions have no gaps.
		int colNum = 0;
		
		for (int i = 0; i < d_expSql.vColumns.size(); i++) {
			Arguments tmpA = new ArgumentsImpl();
			tmpA.setValue("values", (String) d_expSql.vColumnsValues.get(i));
			ReportCustomCode rcc =  ExpertTools.getPopupButtonCode(tmpA, d_expSql.vColumns.get(i).toString(), 
					in.getValue("reportType") , true);
			ReportTable mainTable1 = ReportFactory.createTable();
			mainTable1.setElement(0, 1, ReportFactory.createText((String) HT_COLUMNS.get(d_expSql.vColumns.get(i))));

			if (d_screen == 2) {
				mainTable1.setElement(0, 2, rcc);
			}

			mainTable1.setDisplayClassForRow(0, "columns");

			String columns = "" + d_expSql.vColumns.get(i) + "TextArea";
			String values = (String) d_expSql.vColumnsValues.get(i);
			ReportFieldExt rfe = ReportFactory.createFieldExt("textarea");
			rfe.setParamName(columns + "div");
			rfe.addParamDefaultValue("value", values);
			if (d_screen == 2) {
				rfe.addParamDefaultValue("ROWS", "1");
			} else {
				rfe.addParamDefaultValue("ROWS", "5");
			}
			rfe.addParamDefaultValue("COLS","12");
			rfe.addParamDefaultValue("READONLY","true");
			setTextToReportField(values, rfe, (String)d_expSql.vColumns.get(i));
			// Reset is enabled unless the raw value is "" or "None".
			boolean isValSet = values.equals("")  || values.equals("None") ? false : true;
			rfe.setBoxSize(1);
			
			ReportCustomCode rccReset =  ExpertTools.getResetButtonCode(columns, 0, isValSet);

			String columnsSort = d_expSql.vColumns.get(i) + "SortClause";
			String currentSort = (String) d_expSql.vSortValues.get(i);
	        String sortImg = "image.sort.none";
	        
	        if (currentSort != null && currentSort.equals("asc")){
	        	sortImg = "image.sort.asc";
	        }
	        if (currentSort != null && currentSort.equals("desc")) {
	        	sortImg = "image.sort.desc";
	        }
			// A null sort order is sent as "None", so the next request always receives a value.
			if (currentSort == null) {
				form.addParam((d_expSql.vColumns.get(i) + "SortClause"), "None");	
			} else {
				form.addParam((d_expSql.vColumns.get(i) + "SortClause"), currentSort);
			}
			
			// getTSort cycles None to asc to desc to None, and a null gives "None"; for example, a
			// current "asc" makes the link request "desc".
			String nextSort = getTSort(currentSort);

			//sort            
			form.addParam("whatScreen", "3");
			ReportLinkExt rlSort = ReportFactory.createLinkExt();

			StringBuffer link2 = new StringBuffer();

			// The onclick script writes the next sort order into the hidden field, sets action to
			// Next and submits. Setting event.returnValue to false stops the "#" href from being
			// followed.
			link2.append("document.forms[0].").append(columnsSort).append(".value='");
			link2.append(nextSort).append("';");

			link2.append("document.forms[0].action.value='").append("Next").append("'; ");	

			link2.append("document.forms[0].submit();");
			link2.append("event.returnValue = false");

			rlSort.setOnClick(link2.toString());     	         	    	
			rlSort.setExpertName("sql");
			rlSort.setHRef("#");
			rlSort.setImage(sortImg);
			rlSort.setText("");

			// A static image named sortImg plus "1" stands in for the clickable link on screen 3.
			ReportImage ri1 = ReportFactory.createImage(sortImg);
			ri1.setImage(sortImg + "1");

			ReportTable rtsort = ReportFactory.createTable();
			rtsort.setElement(0, 1, rfe);
			rtsort.setDisplayClassForRow(0, "textnoborder");

			if (d_screen == 2) {
	       		rtsort.setElement(0, 2, rccReset); 
	        	mainTable1.setElement(0, 3, rlSort);
			} else {
				rtsort.setElement(0, 2, ri1);
			}
			
			

			// Columns named "None" get no header or textarea cell, but their values param below is
			// still added.
			if (!((String) d_expSql.vColumns.get(i)).equals("None")) {
				mainTable.setHeader(colNum, mainTable1);
				mainTable.setElement(0, colNum++, rtsort);
			}
			form.addParam(columns , values);
		}
	}
	
	//=============================================================================================
	
		static Class expertSecondScreenClass;
		
	static Class classForName(String __className) {
		try {
			return Class.forName(__className);
		} catch (ClassNotFoundException e) {throw new NoClassDefFoundError(e.getMessage());}
	}

	}
