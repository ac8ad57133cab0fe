package nl.cyrofen.util.crmio;

import nl.cyrofen.cea.chunk.ObjValItem;

/**
 * Retrieves the credentials for the enterprise database server from a local database.
 */
public class CredentialRetriever {
    private final static String LOCAL_DB_NAME = "blrec";
    private final static String CEAROOT_CREDENTIALS = "Enterprise Database Server Data";

    private String d_user;
    private String d_password;
    private String d_server;

    /**
     * Uses the database named "blrec" in the given directory to retrieve credentials from.
     *
     * @param dbDir Directory to find database in
     */
    public CredentialRetriever(String dbDir) {
        this(dbDir, LOCAL_DB_NAME);
    }

    /**
     * Uses database in directory with given dbName to retrieve credentials from.
     *
     * @param dbDir Directory inside which the database can be found
     * @param dbName Name of the database
     */
    public CredentialRetriever(String dbDir, String dbName) {
        // Fill key for this database
        ObjValItem item = new ObjValItem();
        // The lookup key is an ObjValItem whose only child is named CEAROOT_CREDENTIALS.
        item.add(new ObjValItem(CEAROOT_CREDENTIALS));

        // instantiate database and retrieve credential
        LocalDatabase db = new LocalDatabase(dbDir, dbName);
        try {
            // The first element of the result must hold server, user and password at positions 0,
            // 1 and 2, in that order. A null anywhere in the chain becomes a RuntimeException
            // without the cause. A non-String value throws a ClassCastException, which is not
            // caught.
            d_server = (String)db.get(item).get(0).get(0).getValue();
            d_user = (String)db.get(item).get(0).get(1).getValue();
            d_password = (String)db.get(item).get(0).get(2).getValue();
        } catch (NullPointerException e) {
            throw new RuntimeException("Invalid db content: Expected key is not found");
        }
    }

    public String getPassword() {
        return d_password;
    }

    public String getUser() {
        return d_user;
    }

    public String getServer() {
        return d_server;
    }

}
