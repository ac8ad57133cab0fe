/*
 * Base class for stores that need an OJB PersistenceBroker built from the credentials given at
 * construction. openConnection returns an open broker and fills in the database alias from an ini
 * file when the default descriptor has none; closeConnection releases the broker. Each caller owns
 * the broker it opened and must close it.
 */
package nl.cyrofen.datamining.excerptcore.impl;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import nl.cyrofen.datamining.excerptcore.ExcerptCoreDbCredentials;
import nl.cyrofen.datamining.excerptcore.ExcerptCoreException;
import nl.cyrofen.datamining.session.PortalIViewBase;
import nl.cyrofen.util.inifile.IniException;
import nl.cyrofen.util.inifile.IniFile;

import org.apache.ojb.broker.PBFactoryException;
import org.apache.ojb.broker.PersistenceBroker;
import org.apache.ojb.broker.PersistenceBrokerFactory;

public abstract class DataBaseConnection {
    protected ExcerptCoreDbCredentials d_dbCredentials;

    public DataBaseConnection(ExcerptCoreDbCredentials dbCredentials) {
        d_dbCredentials = dbCredentials;
    }

    protected PersistenceBroker openConnection() throws ExcerptCoreException {
        PersistenceBroker pb = null;
        boolean opened = false;

        try {
            pb = PersistenceBrokerFactory.createPersistenceBroker(PersistenceBrokerFactory
                    .getDefaultKey().getAlias(), d_dbCredentials.getUsername(), d_dbCredentials
                    .getPassword());
            // The ini lookup runs only when the configured alias is null or empty; a configured
            // alias is used as it is.
            String dbAlias = pb.serviceConnectionManager().getConnectionDescriptor().getDbAlias();
            if (dbAlias == null || dbAlias.equals("")) {
                FileInputStream fis = null;
                try {
                    // The ini path comes from PortalIViewBase first and falls back to the JNDI
                    // entry insight-iview-conf under java:comp/env. If both are missing, the
                    // method ends in ExcerptCoreException.
                    String iniPathName = PortalIViewBase.getIniPathName();
                    if (iniPathName == null) {
                        try {
                            InitialContext ctx = new InitialContext();
                            Context env = (Context) ctx.lookup("java:comp/env");
                            iniPathName = (String) env.lookup("insight-iview-conf");
                            if (iniPathName == null) {
                                throw new ExcerptCoreException("Can not get iView.ini location");
                            }
                        } catch (NamingException e1) {
                            throw new ExcerptCoreException(e1);
                        }
                    }
                    fis = new FileInputStream(iniPathName);
                } catch (FileNotFoundException e) {
                    throw new ExcerptCoreException(e);
                }
                try {
                    IniFile iniFile = new IniFile(fis);
                    // The first three comma-separated fields a,b,c of this entry become the alias
                    // //a:b/c, so for example x,y,z gives //x:y/z. Fewer than three fields throws
                    // ArrayIndexOutOfBoundsException.
                    String[] dbProps = iniFile.getSection("server.db2").getValue("EPRORADB")
                            .split(",");
                    String newDbAlias = new StringBuffer().append("//").append(dbProps[0]).append(
                            ":").append(dbProps[1]).append("/").append(dbProps[2]).toString();
                    pb.serviceConnectionManager().getConnectionDescriptor().setDbAlias(newDbAlias);
                } catch (IniException e) {
                    throw new ExcerptCoreException(e);
                } finally {
                    // Closing in finally releases the file on both success and failure. fis cannot
                    // be null here, because a failed open has already thrown.
                    try {
                        fis.close();
                    } catch (IOException e) {
                        // ignore failure to close the ini file
                    }
                }
            }
            opened = true;
        } catch (PBFactoryException e) {
            throw new ExcerptCoreException(e);
        } finally {
            // opened is set only after every step has succeeded, so any exception, checked or
            // unchecked, closes the half-built broker before it propagates.
            if (!opened) {
                closeConnection(pb);
            }
        }

        if (pb == null) {
            throw new ExcerptCoreException("Database connection can't be opened");
        }
        return pb;
    }

    /**
     * Accepts null so it can be called in finally blocks where opening may have failed.
     */
    protected void closeConnection(PersistenceBroker pb) {
        if (pb != null) {
            pb.close();
        }
    }
}
