package nl.cyrofen.datamining.excerptcore.impl;

import nl.cyrofen.datamining.excerptcore.ExcerptStatus;

/**
 * Internal implementation of ExcerptStatus interface.
 */
public class ExcerptStatusImpl implements ExcerptStatus {

    /**
     * Changing these through the setters affects only this object. The props file changes only
     * through setGenerationStatus.
     */
    private int d_status;
    private String d_errMessage;

    /**
     * Creates new instance for status
     * @param status excerpt status
     * @param errMessage error message if any
     */
    public ExcerptStatusImpl(int status, String errMessage) {
        d_status = status;
        // The message may be null when there is no message.
        d_errMessage = errMessage;
    }

    /**
     * Returns the type of the excerpt status
     * @return status type specified as one of static fields of ExcerptCore
     */
    public int getStatus() {
        return d_status;
    }

    /**
     * Returns human readable message describing the status or error
     * @return status message or null
     */
    public String getMessage() {
        return d_errMessage;
    }

    /**
     * Sets status type
     * @param status excerpt status of type specified as one of static fields of ExcerptCore
     */
    public void setStatus (int status) {
        d_status = status;
    }

    /**
     * Sets status Message
     * @param errMessage status message or null for no message
     */
    public void setMessage (String errMessage) {
        d_errMessage = errMessage;
    }
}
