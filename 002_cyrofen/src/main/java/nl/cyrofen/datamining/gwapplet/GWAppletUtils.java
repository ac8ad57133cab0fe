/*
 * Compares and combines lists of String[] records by content rather than identity, plus
 * URL-encodes text. Two records are equal when their strings match element by element, and the
 * list helpers build on containsRecord, a linear scan. addVector is the one helper that changes a
 * list passed in. The others either build new lists or only read.
 */
package nl.cyrofen.datamining.gwapplet;

import java.net.URLEncoder;
import java.util.List;
import java.util.Vector;

class GWAppletUtils {
public static boolean isEquals(String[] v, String[] s) {
	// If either array is null, or the lengths differ, the arrays compare unequal.
	if (v == null || s == null) return false;
	boolean flag = false;
	if (v.length == s.length) {
		flag = true;
		for (int i = 0; i < v.length; i++) {
			if (! v[i].equals(s[i])) {
				 return false;
			}
		}
	}
	return flag;
}


public static boolean containsRecord(List vUngroupedAll, String[] ss) {
	boolean flag = false;
	for (int i = 0; i < vUngroupedAll.size(); i++) {
		String[] ss1 = (String[]) vUngroupedAll.get(i);
		if (isEquals(ss, ss1)) {
			flag = true; 
			break;
		}
	}
	
	return flag;
}

/**
 * Keeps the records of vCurrent that also occur in vInGroupAll, in vCurrent's order and with
 * repeats kept.
 */
public static List vectorsIntersect(List vCurrent, List vInGroupAll) {
	List vNew = new Vector();
	
	for (int i = 0; i < vCurrent.size(); i++) {
		String[] ss = (String[])vCurrent.get(i);
		if (containsRecord(vInGroupAll, ss)) {
			vNew.add(vCurrent.get(i));
		}
	}	
	
	return vNew;
}

/**
 * Returns a new list: a copy of vUngroupedAll followed by each record of vInGroupAll that is not
 * already in it; neither input is changed.
 */
public static List mergeVectors(List vUngroupedAll, List vInGroupAll) {
	List vUngroupedAllTemp = new Vector();
	addVector(vUngroupedAllTemp, vUngroupedAll);			
	for (int i = 0; i < vInGroupAll.size(); i++) {
		String[] ss = (String[]) vInGroupAll.get(i);
		
		if (!containsRecord(vUngroupedAll, ss)) {
			vUngroupedAllTemp.add(vInGroupAll.get(i));
		}
	}	
	
	return vUngroupedAllTemp;
}

public static List addVector(List vUngroupedAllTemp, List vUngroupedTemp) {
	return addVector(vUngroupedAllTemp, vUngroupedTemp, null);
}

/**
 * Appends the records of the second list to the first. With a pattern type given,
 * records whose pattern event is already in the first list are skipped.
 */
public static List addVector(List vUngroupedAllTemp, List vUngroupedTemp, String patternType) {
	// A null source returns the target as is, and a null target is replaced by a new list, so
	// callers must use the return value.
	if (vUngroupedTemp == null)
		return vUngroupedAllTemp;
	
	if (vUngroupedAllTemp == null) 
		vUngroupedAllTemp = new Vector();
		
	for (int i = 0; i < vUngroupedTemp.size(); i++) {
		boolean bAdd = true;
		// The inner scan runs only with a pattern type and a String[] item; all other items are
		// always appended. Each comparison uses event strings from EditNamedPanel.patternToEvent.
		for (int j = 0; patternType != null && vUngroupedTemp.get(i) instanceof String[] && j < vUngroupedAllTemp.size(); j++) {
			if (vUngroupedAllTemp.get(j) instanceof String[]) {
				String patternTemp1 = EditNamedPanel.patternToEvent((String[]) vUngroupedAllTemp.get(j), patternType);
				String patternTemp2 = EditNamedPanel.patternToEvent((String[]) vUngroupedTemp.get(i), patternType);
				if (patternTemp1.equals(patternTemp2)) {
					bAdd = false;
				}
			}
		}
		
		if (bAdd) vUngroupedAllTemp.add(vUngroupedTemp.get(i));
	}

	return vUngroupedAllTemp;
}

public static boolean isEqualVectors(List vUngroupedSource, List vUngroupedCurrent) {
	if (vUngroupedSource == null || vUngroupedCurrent == null) 
		return false;
		
	// Equal means the same size and each record of one list found in the other, so repeats are not
	// counted: {A,A,B} and {A,B,B} compare equal.
	boolean bIsEqual = false;
	if (vUngroupedSource.size() == vUngroupedCurrent.size()) {
		bIsEqual = true;
		for (int i = 0; i < vUngroupedCurrent.size(); i++) {
			if (containsRecord(vUngroupedSource, (String[]) vUngroupedCurrent.get(i))) {
				
			} else {
				bIsEqual = false;
				break;	
			}
		}
		if (bIsEqual) {
			for (int i = 0; i < vUngroupedSource.size(); i++) {
				if (containsRecord(vUngroupedCurrent, (String[]) vUngroupedSource.get(i))) {
				
				} else {
					bIsEqual = false;
					break;	
				}
			}
		}
	}
	
	return bIsEqual;
}

public static String urlEncode(String s) {
	try {
		return URLEncoder.encode(s, "utf-8");
	} catch (Throwable e) {
		// Falls back to the platform-default encoding if the UTF-8 call throws.
		return URLEncoder.encode(s);
	}
}

}
