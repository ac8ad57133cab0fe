/*
 * Remembers the first attachment file name of a request and deletes that file when executed; a
 * request without attachments makes execute do nothing.
 */
package nl.cyrofen.datamining.base;

import java.io.File;

public class CommandDelTempFile implements Command {

    private String sFileName = null;

    public CommandDelTempFile(Request d_req) {
        addFile( d_req );
    }

    public void execute() {
        if (sFileName != null) {
            File f = new File( sFileName );
            f.delete();
        }
    }

    /**
     * Replaces any earlier name; attachments after the first are ignored.
     */
    public void addFile( Request d_req ) {
        if (d_req.getAttachments().length > 0) {
            sFileName = d_req.getAttachments()[0];
        }
    }

}
