/*
 * Unchecked Error carrying a message and cause, extending Error rather than Exception.
 */
package nl.cyrofen.datamining.mine;

public class MinerPermissionDeniedError extends Error {

    public MinerPermissionDeniedError(String s, Throwable t) {
        super(s, t);
    }

}
