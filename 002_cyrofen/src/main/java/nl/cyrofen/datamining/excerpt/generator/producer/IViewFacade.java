/*
 * Bundles everything produce needs from the reporting framework around one server name and one set
 * of database credentials. It opens connections scoped to a user and catalog and builds the
 * session and page Arguments. It picks the report builder by format and the single viewer. It also
 * locates the one database whose type marks it as the EPRISE catalog. Connections returned by
 * getDatabaseConnection belong to the caller, who must release them through cleanUp.
 */
package nl.cyrofen.datamining.excerpt.generator.producer;

import java.util.Iterator;
import java.util.Map;

import nl.cyrofen.cea.logging.LogSink;
import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.base.ArgumentsImpl;
import nl.cyrofen.datamining.expert.Expert;
import nl.cyrofen.datamining.expert.ExpertManager;
import nl.cyrofen.datamining.expert.ExpertManagerSingleton;
import nl.cyrofen.datamining.expert.experts.DatabaseContext;
import nl.cyrofen.datamining.report.Report;
import nl.cyrofen.datamining.report.ReportBuilder;
import nl.cyrofen.datamining.report.ReportKeyed;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.datamining.report.csv.ReportBuilderCSV;
import nl.cyrofen.datamining.report.pdf.ReportBuilderPDF;
import nl.cyrofen.datamining.role.CeaRoles;
import nl.cyrofen.datamining.session.SessionImpl;
import nl.cyrofen.datamining.view.Viewer;
import nl.cyrofen.datamining.view.viewers.ViewGeneralTable;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;
import nl.cyrofen.rdbms.RdbmsFactory;

public class IViewFacade {
    private String servername;
    private String dbuser;
    private String dbpassword;

    public IViewFacade(String servername, String dbuser, String dbpassword) {
        this.servername = servername;
        this.dbuser = dbuser;
        this.dbpassword = dbpassword;
    }

    /**
     * Opens with the stored database credentials, then narrows scope to the given user and
     * catalog. If any scoping call fails, the connection is closed and the original exception
     * propagates, so callers never receive a half-configured connection.
     */
    public Rdbms getDatabaseConnection(String user, String catalog) throws RdbmsException {
        Rdbms result = RdbmsFactory.getRdbms(servername);
        result.openConnection(dbuser, dbpassword);
        boolean ready = false;
        try {
            result.changeScope(user);
            result.changeDatabase(catalog);
            result.setResultSetHoldability(true);
            ready = true;
        } finally {
            if (!ready) {
                try {
                    result.closeConnection();
                } catch (Exception ignored) {
                    // keep the original exception
                }
            }
        }
        return result;
    }

    /**
     * The expert name comes from the "expert" entry of params. An unknown or missing name returns
     * null rather than throwing. The expert's image key is tied to the session id built in
     * getSessionArguments.
     */
    public Expert getExpert(Map params, Arguments sessionArguments) {
        Expert result = null;
        ExpertManager expertManager = ExpertManagerSingleton.getDefault();
        String expertName = extractExpertName(params);
        if (expertManager.isExpert(expertName)) {
            result = expertManager.createExpert(expertName);
            result.setImageKey(sessionArguments.getValue("SessionId"));
        }
        return result;
    }

    /**
     * Returns passed expert
     */
    private String extractExpertName(Map params) {
        return (String) params.get("expert");
    }

    /**
     * The session id is the current time in milliseconds as a string. Roles are looked up for the
     * given user, or for the database user when user is null. pagesize is Integer.MAX_VALUE so the
     * whole result fits on one page. The resource context is initialized from these same
     * arguments.
     */
    public Arguments getSessionArguments(Rdbms remoteDb, String user, String catalog, Map params, String format) throws RdbmsException {
        String sessionId = Long.toString(System.currentTimeMillis());
        String eprise = getEprise(remoteDb);
        String roles = CeaRoles.getRoleString(
                CeaRoles.getRoles(remoteDb, eprise, null == user ? dbuser : user)
                );
        String[][] data = new String[][] {
                {"user", user},
                {"GEMCatalog", catalog},
                {"EPRISECatalog", eprise},
                {"fmt", format},
                {"SessionId", sessionId},
                {"roles", roles},
                {"pagesize", Integer.toString(Integer.MAX_VALUE)}
        };
        Arguments sessionArguments = new ArgumentsImpl();
        for (int i = 0; i < data.length; i++) {
            sessionArguments.setValue(data[i][0], data[i][1]);        
        }
        
        SessionImpl.initializeResourceContext("4generator", sessionArguments);
    
        return sessionArguments;
    }

    /**
     * Copies every parameter except "expert", which only selects the expert. "all" is set last, so
     * it overrides any "all" value passed in params.
     */
    public Arguments getPageArguments(Map params) {
        ArgumentsImpl result = new ArgumentsImpl();
        Iterator ite = params.entrySet().iterator();
        while (ite.hasNext()) {
            Map.Entry item = (Map.Entry) ite.next();
            if (!"expert".equals(item.getKey())) {
                result.setValue(item.getKey().toString(), item.getValue());
            }
        }
        result.setValue("all", "1");
        return result;
    }

    /**
     * The builder's context is derived from the open connection and the session arguments through
     * DatabaseContext.
     */
    public ReportBuilder getReportBuilder(String format, Rdbms gem, Arguments arguments) {
        ReportBuilder result = getReportBuilder(format);
        DatabaseContext context = new DatabaseContext(gem, arguments);
        result.setContext(context.asStrings());
        return result;
    }

    /**
     * "PDF" in any letter case selects the PDF builder. Every other value, including null, falls
     * through to CSV.
     */
    public ReportBuilder getReportBuilder(String format) {
        if ("PDF".equalsIgnoreCase(format)) {
            return new ReportBuilderPDF();
        }
        return new ReportBuilderCSV();
    }

    /**
     * Both arguments are ignored; every report is shown with the general table viewer.
     */
    public Viewer getViewer(Map params, String reportFormat) {
        return new ViewGeneralTable();    
    }

    /**
     * Follows "table" inside "table" and treats a missing element at any level as empty. For
     * example, a found table with getNumberOfRows() of 0 returns true, and one with 5 rows returns
     * false.
     */
    public boolean isEmpty(Report report) {
    	if (null == report) return true;
        ReportKeyed keyed = (ReportKeyed) report.getElement("table");  // report should be a keyed one TODO
        if (null == keyed) return true;  
        ReportTable table = (ReportTable) keyed.getElement("table");  // try to keep this table key in just one place TODO
        if (null == table) return true;
        return 0 == table.getNumberOfRows();
    }

    /**
     * Commits first and closes in finally, so the connection is released even when the commit
     * throws.
     */
    public void cleanUp(Rdbms db) throws RdbmsException {
        try {
            db.commitQuery();
        } finally {
            db.closeConnection();
        }
    }

    /**
     * Exactly one matching database is expected. A type of 3 gives 3 & 1 = 1 and matches, a type
     * of 2 gives 0 and is skipped. A second match throws naming both databases, and no match
     * returns null.
     */
    protected String getEprise(Rdbms db) throws RdbmsException {
        String result = null;
        Iterator iter = db.getAllDatabases().iterator();
        while (iter.hasNext()) {
            String dbName = iter.next().toString();
            // lowest type bit marks an Eprise database
            if ((db.getDatabaseType(dbName) & 1) == 1) {
                if (result == null) {
                    result = dbName;
                } else {
                    throw new RdbmsException("multiple EpriseDb found: " + dbName + " /  " + result);
                }
            }
        }
        return result;
    }

    /**
     * The logger is accepted but not stored or used.
     */
    public void setLog(LogSink logger) {
        // TODO do something with this log :) 
    }

}
