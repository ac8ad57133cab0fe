package nl.cyrofen.datamining.expert.experts.pearl;

import java.util.Iterator;

import nl.cyrofen.datamining.pearl.Cube;

/*
 * CubeData converts a Cube into label and value arrays for a chart.
 */
public class CubeData {

	String[]   d_strarrLabels = null;
	double[][] d_db2arrValues = null;

	public CubeData(Cube surface) {
		// Get the cube sizes
		int chartbars = surface.size();
		int outputs = surface.getValueSize();
		// Allocate the data arrays
		d_strarrLabels = new String[chartbars];
		// Indexed [output][bar]; an empty cube gives zero-length label and value arrays.
		d_db2arrValues = new double[outputs][chartbars];
		
    	Iterator keys = surface.getKeysInOrder();
    	// Fill the arrays from the last bar backwards
    	int currbar = chartbars;
    	while (keys.hasNext()) {
    		// More keys than size() would drive currbar to -1 and throw
    		// ArrayIndexOutOfBoundsException.
    		currbar--;
    		Cube.Position key = (Cube.Position) keys.next();
    		Cube.Value dbvalue = (Cube.Value) surface.get(key);
    		d_strarrLabels[currbar] = ""+Cube.getSinglePosition(key);
    		int nrdbvalues = dbvalue.size();
    		// Each value needs at most getValueSize() entries, each a Number, or this throws.
    		for (int idx=0; idx<nrdbvalues; idx++) {
    			Number dbnr = (Number) dbvalue.get(idx);
    			d_db2arrValues[idx][currbar] = dbnr.doubleValue();
    		}
        }
	}

	/**
	 * Returns the internal array, so callers share and can modify it.
	 */
	public String[] getLabels() {
		return d_strarrLabels;
	}

	public double[][] getValues() {
		return d_db2arrValues;
	}

}
