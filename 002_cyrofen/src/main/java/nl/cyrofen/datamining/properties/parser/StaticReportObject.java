/*
 * Loads a report definition from a properties file and exposes its values through a DOM. read
 * resolves the locale-specific file name, runs Collector over that file to fill the DOM, and wraps
 * the result. The getters then read attributes from the root and from its "help" child. A caller
 * may pass in a DocumentFacade of its own to be filled instead of a new one.
 */
package nl.cyrofen.datamining.properties.parser;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import nl.cyrofen.cea.logging.LogSink;
import nl.cyrofen.cea.logging.SimpleLogger;
import nl.cyrofen.datamining.pearl.exceptions.PearlException;
import nl.cyrofen.datamining.properties.parser.javacc.ParseException;
import nl.cyrofen.util.DocumentFacade;
import nl.cyrofen.util.InputStreamDecorator;

import org.w3c.dom.Document;

public class StaticReportObject implements PropertiesReportDefinition {
    protected DocumentFacade dom; // holds properties

    public StaticReportObject(DocumentFacade dom) {
        this.dom = dom;
    }

    public DocumentFacade getDom() {
        return dom;
    }

    public String getTitle() {
        return dom.getAttribute("title");
    }

    public String getDescription() {
        return dom.getAttribute("description");
    }

    public String getTime() {
        return dom.getAttribute("time");
    }

    public String getSection() {
        return dom.getAttribute("section");
    }

    public String getHelpUsage() {
        // Returns null when the DOM has no help child.
        DocumentFacade usage = dom.getChild("help");
        return (usage != null ? usage.getAttribute("usage") : null);
    }

    public static StaticReportObject read(String filename, Locale locale) throws ParseException, IOException {
        return read(filename, locale, null, new SimpleLogger(System.out), false);
    }

    public static StaticReportObject read(String filename, Locale locale, DocumentFacade dom, LogSink log, boolean isFullMode) throws ParseException, IOException {
        DocumentFacade facade = dom;
        // When no DOM is supplied, a new document with a single "properties" root element is built
        // and wrapped.
        if (facade == null) {
            Document documment = null;
            try {
                DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
                DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
                documment = docBuilder.newDocument();
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            }
            documment.appendChild(documment.createElement("properties"));
            facade = new DocumentFacade(documment);
        }
        String fn = createFileName(filename, locale);
        Collector parser = new Collector(new InputStreamDecorator(fn), facade);
        // These setters are static, so they configure every Collector, not just this one.
        // setLogSink keeps the first sink ever set, so a log passed on any later read is ignored.
        parser.setLogSink(log);
        parser.setMode(isFullMode);
        parser.setFilename(fn);
        // close() in the finally block releases the input stream even when parse() throws.
        try {
            parser.parse();
        } finally {
            parser.close();
        }
        return new StaticReportObject(facade);
    }

    /**
     * Tries name_language_COUNTRY, then name_language, then the plain name, each ending in
     * ".properties"; with a null locale only the plain name is tried. Example: rep with locale
     * en_US checks rep_en_US.properties, rep_en.properties and rep.properties in that order. For a
     * language-only locale such as en the first candidate is rep_en_.properties. Paths are
     * resolved by java.io.File relative to the working directory.
     */
    public static String createFileName(String filename, Locale locale) {
        String ret = filename + ".properties";
        if (locale == null) {
            if (new File(ret).exists()) {
                return ret;
            }
            throw new PearlException("No property file found");
        }
        String concreteLocaleFile = filename + "_" + locale.getLanguage() + "_" + locale.getCountry() + ".properties";
        String existedLocaleFile = filename + "_" + locale.getLanguage() + ".properties";
        if (new File(concreteLocaleFile).exists()) {
            return concreteLocaleFile;
        } else if (new File(existedLocaleFile).exists()) {
            return existedLocaleFile;
        } else if (new File(ret).exists()) {
            return ret;
        }
        throw new PearlException("No property file found");
    }

    //for test purpose
    public static void main(String[] args) throws ParseException, IOException {
        // The two-argument read logs to System.out with full mode off, so empty values produce no
        // warnings here.
        StaticReportObject reportDefinition = StaticReportObject.read("c:\\prop1", new Locale("en"));
        System.out.println("time: " + reportDefinition.getTime());
        System.out.println("title: " + reportDefinition.getTitle());
        System.out.println("section: " + reportDefinition.getSection());
        System.out.println("description: " + reportDefinition.getHelpUsage());

        // Locale normalizes case, so getCountry() returns RU and getLanguage() returns ru for this
        // instance.
        Locale loc = new Locale("ru", "ru", "en");
        String coun = loc.getCountry();
        String lan = loc.getLanguage();
        String variant = loc.getVariant();
        String disp = loc.getDisplayName();

        String full = loc.getISO3Country();

        System.out.println("country: " + coun + "\n"
                + "language: " + lan + "\n"
                + "variant: " + variant + "\n"
                + "display name: " + disp + "\n"
                + "full: " + full);
    }
}
