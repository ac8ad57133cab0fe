package nl.cyrofen.datamining.base;

import java.util.Collection;
import java.util.List;
import java.util.StringTokenizer;

public class VectorMath extends java.util.Vector {

	public VectorMath() {
		super();
	}
	
	public VectorMath(Collection c) {
		super(c);
	}

	public VectorMath(int initialCapacity) {
		super(initialCapacity);
	}

	/**
	 * Starts from 0, so an empty vector or one holding only negative values yields 0.
	 */
	public synchronized int getMax() {
		int maxVal = 0;
		for (int i=0; i<elementCount; i++) {
			maxVal = Math.max(((Integer) elementData[i]).intValue() , maxVal);
		}
		return maxVal;
	}

	public synchronized int getSum() {
		int sum = 0;
		for (int i=0; i<elementCount; i++)
			sum += ((Integer) elementData[i]).intValue();
		return sum;
	}

	/**
	 * The division is done in double arithmetic, so a zero divisor yields infinities or NaN rather
	 * than an exception.
	 */
	public synchronized double[] toDoublesScaled(int divisor) {
		double[] doubles = new double[elementCount];
		for (int i=0; i<elementCount; i++)
			doubles[i] = ((Integer) elementData[i]).doubleValue() / divisor;
		return doubles;
	}
	
	public synchronized double[] toDoublesScaled(double divisor) {
		double[] doubles = new double[elementCount];
		for (int i=0; i<elementCount; i++)
			doubles[i] = ((Integer) elementData[i]).doubleValue() / divisor;
		return doubles;
	}

	
	static final String STR_DELIM_INT = ".";
	
	/**
	 * For elements 3, 5 and 7 this yields "3.5.7"; an empty vector gives "".
	 */
	public synchronized String writeIntegers() {
		String strIntegers = "";
		for (int i=0; i<elementCount; i++)
			strIntegers += ((i == 0) ? "" : STR_DELIM_INT) + elementData[i];
		
		return strIntegers;
	}
	
	// Unparsable tokens count as 0.
	private static int getInteger(String str) {
		int integer;
		try {
			integer = Integer.parseInt(str);
		}
		catch (Exception e) {
			integer = 0;
		}
		return integer;
	}
	
	public static List readIntegers(String strIntegers) {
		List objects = new java.util.Vector();

		// Delimiters are not returned and empty tokens are skipped, so "3..5" reads as 3 and 5.
		StringTokenizer st = new StringTokenizer(strIntegers, STR_DELIM_INT, false);
		int maxVal = 0;
		while (st.hasMoreElements()) {
			int integer = getInteger(st.nextToken());
			objects.add(new Integer(integer));
		}
		return objects;
	}

	public static double[] readIntegersScaledToDoubles(String strIntegers) {
		VectorMath integers = new VectorMath();
		StringTokenizer st = new StringTokenizer(strIntegers, STR_DELIM_INT, false);
		int maxVal = 0;
		while (st.hasMoreElements()) {
			int integer = getInteger(st.nextToken());			
			maxVal = Math.max(maxVal, integer);
			integers.add(new Integer(integer));
		}

		// Guards the division when the string is empty or no value is above 0; "2.4.8" divides by
		// 8 and gives 0.25, 0.5 and 1.0.
		if (0 == maxVal)
			maxVal = 1;
		
		return integers.toDoublesScaled(maxVal);
	}

	public static double[] readIntegersUnifiedAsDoubles(String strIntegers) {
		VectorMath integers = new VectorMath();
		StringTokenizer st = new StringTokenizer(strIntegers, STR_DELIM_INT, false);
		int sumVal = 0;
		while (st.hasMoreElements()) {
			int integer = getInteger(st.nextToken());			
			sumVal += integer;
			integers.add(new Integer(integer));
		}

		// "1.3" sums to 4 and gives 0.25 and 0.75; a zero sum divides by 1 instead.
		if (0 == sumVal)
			sumVal = 1;
		
		return integers.toDoublesScaled(sumVal);
	}

	public static double[] readIntegersAsDoublesSummed(String strIntegers, int nrWeeks) {
		VectorMath integers = new VectorMath();
		StringTokenizer st = new StringTokenizer(strIntegers, STR_DELIM_INT, false);
		int sumVals = 0;
		while (st.hasMoreElements()) {
			int integer = getInteger(st.nextToken());			
			sumVals += integer;
			integers.add(new Integer(integer));
		}

		if (0 == sumVals)
			sumVals = 1;
		
		// With "2.6" and nrWeeks 4 the divisor is 8 / 4 = 2.0, which gives 1.0 and 3.0; nrWeeks 0
		// makes the divisor infinite and every result 0.0.
		return integers.toDoublesScaled( ((double) sumVals) / nrWeeks );
	}
}
