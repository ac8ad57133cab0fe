/*
 * Unchecked error for a request GEMCatalog absent from the known databases.
 */
package nl.cyrofen.datamining.expert;

class GemUnavailableException extends RuntimeException {
    private final ExpertBase d_owner;

    public GemUnavailableException(ExpertBase owner, String strMsg) {
        super(strMsg);
        d_owner = owner;
    }

}
