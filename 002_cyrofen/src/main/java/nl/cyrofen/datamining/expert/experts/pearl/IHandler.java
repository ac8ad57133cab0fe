package nl.cyrofen.datamining.expert.experts.pearl;

import nl.cyrofen.util.i18n.ResourceContext;

/**
 * IHandler is een soort Adapter. o.a. voor het vertalen van de Pearl naar
 * Syntheseerapport.
 */
public interface IHandler {
	/**
	 * 
	 * @param inData beschikbare data
	 * @param data beschikbare data
	 * @param resourceContext resource context voor de taal
	 */
	public void transform(Object inData, Object data, ResourceContext resourceContext);
	/**
	 * transform zonder resourceContext
	 * @param inData beschikbare data
	 * @param data beschikbare data
	 */
	public void transform(Object inData, Object data);
}
