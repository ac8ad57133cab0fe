package nl.cyrofen.datamining.expert.experts.polwiz;

/**
 * Empty marker class for this package.
 */
public class PoolHandle {

	/**
	 * Carries no state, and the constructor does nothing beyond Object's.
	 */
	public PoolHandle() {
		super();
	}

}
