package nl.cyrofen.datamining.expert.experts.polwiz;

import java.util.Enumeration;
import java.util.List;

import nl.cyrofen.datamining.expert.experts.SimpleExpert;
import nl.cyrofen.datamining.mine.LocalOre;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportField;

/**
 * Base class for policy wizard experts
 *
 */

abstract class ExpertPolWizBase extends SimpleExpert {

	public ExpertPolWizBase(String pName) {
		super(pName, null, null, true);
		// Every expert built on this base requires role "CEAEDPOL".
		setRequiredRole("CEAEDPOL");
	}
	
	/**
	 * Check if the event values match the *condition wizzard* input list.
	 * A wizard value of 0 matches anything.
	 * @param pEtt = ETT (loged in event)
	 * @param pIn = input list. // see wizzard code
	 */
	protected static final boolean isMatched(int pEtt, int pDet, int pGrp, int pLgnm, int pTargr, int pTarget, int pMng, List pIn) {
		// The list order is fixed. Index 0 is compared with pDet, 1 with pGrp, 2 with pEtt, 3 with
		// pTargr, 4 with pLgnm, 5 with pMng and 6 with pTarget. Any elements after index 6, such
		// as the counter, are not read.
		int idx = 0;
		//Get the wizarrd input value from the list
		int wrdDt = getIntField(pIn,idx++);
		int wrdDg = getIntField(pIn,idx++);
		int wrdTt = getIntField(pIn,idx++);
		int wrdTg = getIntField(pIn,idx++);
		int wrdT= getIntField(pIn,idx++);
		int wrdTr = getIntField(pIn,idx++);
		int wrdE = getIntField(pIn,idx++);	
	
			//--------------------------------------------------------------
			//Now if values have to be 0 or equal to the event values
			return ((wrdTt == 0 || wrdTt == pEtt)&&
				(wrdDt == 0 || wrdDt == pDet)&&
				(wrdDg == 0 || wrdDg == pGrp)&&
				(wrdT == 0 || wrdT == pLgnm)&&
				(wrdTg == 0 || wrdTg == pTargr)&&
				(wrdE == 0 || wrdE == pTarget)&&
				(wrdTr == 0 || wrdTr == pMng));

	}

	/**
	 * Increments the counter of every policy rule matched by the event values.
	 * @param pEtt = ETT (loged in event)
	 * @param pEvents - policy rules, each ending with a counter
	 * @return true if at least one rule matched
	 */
	protected static final boolean isMatched(int pEtt, int pDet, int pGrp, int pLgnm, int pTargr, int pTarget, int pMng, LocalOre pEvents) {
		List element;
		boolean result=false;
		// This relies on addZerosToPolicyRules having appended the counter. Otherwise the last
		// wizard value would be treated as the counter.
		for (int iCntr=0; iCntr<pEvents.size();iCntr++){
			element = (List)pEvents.elementAt(iCntr);
			// Every matching rule is counted, not just the first, because the loop never stops
			// early.
			if (isMatched(pEtt, pDet, pGrp, pLgnm, pTargr, pTarget, pMng, element)){
				result=true;
				// Removing the counter and appending it again keeps it in the last position, e.g.
				// a counter of 3 becomes 4.
				Integer im = ((Integer)element.remove(element.size()-1));
				element.add(new Integer(im.intValue()+1));
			}
		}
		return result;
	}

	/**
	 * Creates a checkbox
	 * @param pParamName name of checkbox
	 * @param pParamVal paameterval
	 * @param pIsEnabled enabled(true/false)
	 * @param pIsChecked checked(true/false)
	 * @param pOnClick onclick script		
	 * @return checkbox Rfield
	 */
	protected final static ReportField createCheckbox(String pParamName, int pParamVal, boolean pIsEnabled, boolean pIsChecked,  String pOnClick) {
		ReportField rf;
		
		rf = ReportFactory.createField("checkbox");
		rf.setParamName(pParamName);
		rf.setEnabled(pIsEnabled);
		rf.setOnClick(pOnClick);
		rf.addParamPossibleValue("", "" + pParamVal);
		// When checked, the default is stored under the name plus the value, e.g. "sel" and 5 give
		// key "sel5" with value "5".
		if (pIsChecked) rf.addParamDefaultValue(pParamName + pParamVal, "" + pParamVal);
		return rf;
	}

	/**
	 * Add zeros (counter) to all items (vector entries).
	 * @param pPolicyRules 
	 */
	protected final static void addZerosToPolicyRules(LocalOre pPolicyRules){
		// A null list is ignored. Each call appends another zero, so call it only once per rule
		// list.
		if(pPolicyRules!=null){
			for(Enumeration e = pPolicyRules.elements(); e.hasMoreElements();){
					List element = (List)e.nextElement();
					element.add(new Integer(0));
			}
		}
	}

} //end class ExpertPolwizBase
