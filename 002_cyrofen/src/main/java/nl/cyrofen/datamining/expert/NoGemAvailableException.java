/*
 * Unchecked error thrown when the session has no GEMCatalog value.
 */
package nl.cyrofen.datamining.expert;

class NoGemAvailableException extends RuntimeException {
    private final ExpertBase d_owner;

    public NoGemAvailableException(ExpertBase owner, String strMsg) {
        super(strMsg);
        d_owner = owner;
    }

}
