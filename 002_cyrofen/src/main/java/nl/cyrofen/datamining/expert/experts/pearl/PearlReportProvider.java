/*
 * Publishes report definition files as report entries grouped by section. handlePlug filters the
 * scanned file names and registers the accepted ones with add. processPlugs then reads each name
 * into a PearlObject and turns every complete one into an entry carrying its title, description, a
 * "prl" argument with its id, and a time icon. Incomplete definitions are dropped without any
 * message.
 */
package nl.cyrofen.datamining.expert.experts.pearl;

import java.io.File;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.base.ArgumentsImpl;
import nl.cyrofen.datamining.report.ReportElement;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.datamining.reportprovider.AbstractReportProvider;
import nl.cyrofen.datamining.reportprovider.PlugScanner;
import nl.cyrofen.datamining.reportprovider.ReportEntry;
import nl.cyrofen.util.i18n.ResourceContext;

public class PearlReportProvider extends AbstractReportProvider {
    protected static final String STR_REPORTPROVIDER_NAME = "Pearl";
    protected static final String IMAGE_EVENT_LISTS = "image.eventlists";
    protected static final int FILENAME_BUFFER_SIZE = 512;
    
    public PearlReportProvider() {
        super(STR_REPORTPROVIDER_NAME);
    }
    
    @Override
    public void handlePlug(final String definitionFileName, final String pluginDirectoryName) {
        // Accepts only files outside a plugin directory, not under the regulations path and not
        // starting with "custom"; lowercasing makes the prefix tests case-insensitive, and
        // File.separatorChar makes the path match the platform's separator.
        if ((pluginDirectoryName == null)
        && !definitionFileName.toLowerCase().startsWith("nl" + File.separatorChar + "consul" + File.separatorChar + "regulations" + File.separatorChar)
        && !definitionFileName.toLowerCase().startsWith("custom")
        && PearlHandler.isPearlFile(definitionFileName)) {
            add(definitionFileName);
        }
    }
    protected Map processPlugs(final List list, final Arguments arguments) {
        final Hashtable hashtable = new Hashtable();
        if (list == null) {
            return hashtable;
        }
        // A default context is used when there are no arguments; otherwise the raw
        // "resourceContext" argument replaces it.
        ResourceContext resourceContext = new ResourceContext();
        if (arguments != null)
        {
            resourceContext = (ResourceContext)arguments.getRawValue("resourceContext");
        }
        
        for (final Iterator iterator = list.iterator(); iterator.hasNext();) {
            final String definitionFileName = (String) iterator.next();
            final PearlObject pearlObject = PearlObject.createPearlObject();
            PearlObject.read(PlugScanner.getFullPath(definitionFileName), resourceContext, pearlObject);
            if (pearlObject.isComplete()) {
                // Entries are filed under the section read from the definition, so reports sharing
                // a section end up in one group.
                getReportSection(hashtable, pearlObject.getSection()).addReportEntry(
                new ReportEntry(
                IMAGE_EVENT_LISTS, "pearly",
                pearlObject.getTitle(),
                pearlObject.getDescr(),
                PearlReportProvider.createReportArguments(definitionFileName),
                createTimeIndication(pearlObject.getTime()),
                null)
                );
            }
        }
        return hashtable;
    }
    static final Arguments createReportArguments(final String definitionFileName) {
        final ArgumentsImpl arguments = new ArgumentsImpl();
        // Only the id derived from the file name is stored; PearlObject.read(Arguments, ...) later
        // resolves it back to a full file name.
        arguments.setValue("prl", PearlHandler.getID(definitionFileName));
        return arguments;
    }
    
    static ReportElement createTimeIndication(final String name) {
        // Builds a one-column table: row 0 always holds "image.time" and row 1 an image keyed by
        // the trimmed length of the time value, e.g. " ** " trims to "**" and gives "image.time2";
        // a null time leaves only the first row.
        int y = 0;
        final ReportTable timeSymbol = ReportFactory.createTable();
        timeSymbol.setUseAllCSS(false);
        timeSymbol.setElement(0, y++, ReportFactory.createImage("image.time"));
        if (name != null)
            timeSymbol.setElement(0, y++, ReportFactory.createImage("image.time"+name.trim().length()));
        return timeSymbol;
    }
}
