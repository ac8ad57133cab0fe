/*
 * Picks and runs a viewer for a report. showReport asks the selection policy for a viewer name,
 * and getViewer looks up that name's "class" argument in the viewer list and creates an instance
 * of that class reflectively; the viewer then writes to the stream. If lookup or creation throws
 * ViewManagerException, a dump viewer loaded by class name writes the report instead. An
 * OutOfMemoryError is turned into an error report, which is shown through the same path. The
 * viewer list is read once in the constructor; if that read fails the list stays null and every
 * lookup throws.
 */
package nl.cyrofen.datamining.view;

import java.io.OutputStream;
import java.util.Enumeration;
import java.util.List;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.base.ArgumentsImpl;
import nl.cyrofen.datamining.expert.ExpertBase;
import nl.cyrofen.datamining.report.Report;
import nl.cyrofen.datamining.report.ReportBuilder;
import nl.cyrofen.rdbms.Rdbms;

/**
 * A viewmanager using a viewerlist and 
 * a selectionpolicy to select and execute viewers for displaying the report
 *
 */

public class ViewManagerImpl implements ViewManagerExtended {

    SelectionPolicy d_spPolicy;

    ViewerList      d_vlViewerList;

    /**
     * Instantiate a viewmanager
     *
     */
    public ViewManagerImpl() {

        // A failed read is only logged and d_vlViewerList stays null, so getViewerNames and
        // getViewerArguments throw ViewManagerException later instead of the constructor failing.
        try {
            d_vlViewerList = new ViewerList();
        } catch (ViewManagerException vme1) {
            System.err.println("Could not read viewers-list");
        }

        // The default policy receives this manager so it can enumerate viewer names and their
        // "hint" arguments; setSelectionPolicy can replace it.
        d_spPolicy = new SimpleSelectionPolicy(this);

    }

    public void setSelectionPolicy(SelectionPolicy sp) {
        d_spPolicy = sp;
    }

    public SelectionPolicy getSelectionPolicy() {
        return d_spPolicy;
    }

    public void showReport(Arguments args, Report report, OutputStream out, ReportBuilder rb) {
        // With the default policy, a report whose hint matches no viewer yields the name
        // "default". If the list has no such entry, getViewer throws and the dump viewer is used.
        String v = d_spPolicy.selectViewer(args, report);

        try {
            getViewer(v).showReport(args, report, out, rb);
        } catch (ViewManagerException vme1) {
            vme1.printStackTrace();
            showDumpReport(args, report, out, rb);
        } catch (OutOfMemoryError oome) {
            // Substitutes an empty ArgumentsImpl for null arguments so the error report is always
            // built from a non-null Arguments.
            Arguments errorArgs = null == args ? new ArgumentsImpl() : args;
            // Clears the builder's partial state before the error report is built and shown with
            // the same builder.
            rb.reset();
            // free memory before building the error report
            System.gc();
            // An anonymous ExpertBase with stub methods is made only so that createErrorReport can
            // be called.
            ExpertBase errorExpert = new ExpertBase() {
                public String getName() {
                    return null;
                }

                public Report createExecReport(Rdbms rdbms, Arguments args1, Arguments args2) {
                    return null;
                }
            };

            Report rep1 = errorExpert.createErrorReport(errorArgs, errorArgs, new Error("not enough memory"));

            oome.printStackTrace();
            // The error report goes through normal policy selection, just like any other report.
            showReport(args, rep1, out, rb);
        }

    }

    private void showDumpReport(Arguments args, Report report, OutputStream out, ReportBuilder rb) {

        Viewer vdump;
        try {
            // Load, access and instantiation failures are only printed, so in those cases nothing
            // may be written to the stream.
            vdump = (Viewer) Class.forName("nl.cyrofen.datamining.view.viewers.ViewDump").newInstance();
            vdump.showReport(args, report, out, rb);
        } catch (ClassNotFoundException cnfe1) {
            cnfe1.printStackTrace();
        } catch (InstantiationException ie2) {
            ie2.printStackTrace();
        } catch (IllegalAccessException iae3) {
            iae3.printStackTrace();
        }

    }

    public Enumeration getViewerNames() throws ViewManagerException {
        if (d_vlViewerList == null) {
            throw new ViewManagerException("Could not read viewers-list");
        }
        // loadViewers does nothing in ViewerList, so the names come from the list read at
        // construction.
        d_vlViewerList.loadViewers();
        return d_vlViewerList.getViewNames();
    }

    public List getViewerArguments(String vn, String bk) throws ViewManagerException {
        if (d_vlViewerList == null) {
            throw new ViewManagerException("Could not read viewers-list");
        }
        return (d_vlViewerList.getViewArguments(vn, bk));
    }

    /**
    * get the viewer from the pool
    * after looking up the classname mapped to the
    * name of the viewer
    *
    * @param viewerName
    * @return viewer the correct instance of Viewer
    * @throws ViewManagerException if the viewer cannot be looked up or created
    */
    public Viewer getViewer(String viewerName) throws ViewManagerException {

        final String key = "class";

        // Only the first comma-separated value of the class argument is used: for example,
        // class=a.B,c.D yields a.B. An unknown viewer or a missing class key throws
        // ViewManagerException from the lookup.
        String className = (String) getViewerArguments(viewerName, key).get(0);

        try {
            // Needs an accessible no-argument constructor. All three reflective failures become
            // the same ViewManagerException, which showReport answers with the dump viewer.
            return (Viewer) Class.forName(className).newInstance();
        } catch (IllegalAccessException iae4) {
            System.err.println("Couldn't create viewer " + className);
            throw new ViewManagerException("Viewer class " + viewerName + " not found in ViewerPool");
        } catch (ClassNotFoundException cnfe5) {
            System.err.println("Couldn't create viewer " + className);
            throw new ViewManagerException("Viewer class " + viewerName + " not found in ViewerPool");
        } catch (InstantiationException ie6) {
            System.err.println("Couldn't create viewer " + className);
            throw new ViewManagerException("Viewer class " + viewerName + " not found in ViewerPool");
        }

    }

}
