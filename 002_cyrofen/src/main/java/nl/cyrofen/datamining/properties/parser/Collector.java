/*
 * Collects the values of a properties file, fed in as tokens through its protected hook methods,
 * into report fields and writes them into a DOM through DomFiller. A key hook such as title() or
 * paragraph() installs a fresh PropCollector. The value hooks then forward each piece of text to
 * that collector, whose valueEnd stores the assembled result in one of the outer fields.
 * endParsing comes last: it validates those fields and hands them to the filler in one pass. The
 * log sink, verbose mode and file name are static, so every Collector instance shares them.
 */
package nl.cyrofen.datamining.properties.parser;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import nl.cyrofen.cea.logging.LogSink;
import nl.cyrofen.datamining.pearl.exceptions.PearlException;
import nl.cyrofen.datamining.properties.parser.javacc.PropertiesParser;
import nl.cyrofen.datamining.properties.parser.javacc.Token;
import nl.cyrofen.util.DocumentFacade;

public class Collector extends PropertiesParser {
    /**
     * Used by endParsing when section is null or blank after trimming, so a missing section is
     * replaced rather than rejected.
     */
    public static final String SECTION_DEFAULT_VALUE = "Unknown";

    /**
     * The collector for the key being parsed. It is null until a key hook runs, so a value hook
     * called earlier throws NullPointerException. Each key hook replaces it and drops whatever the
     * previous collector still held.
     */
    protected PropCollector collector;

    /**
     * These are set only by the list collectors' valueEnd and stay null when their key never
     * appears, which semanticValidate and DomFiller treat as absent.
     */
    protected String[] helpDetail;
    /**
     * paragraphs[i] holds the comma-separated items of the i-th semicolon group; DomFiller
     * attaches it to the node for helpDetail[i].
     */
    protected String[][] paragraphs;
    protected String[] details;
    protected String[] titles;

    /**
     * These are trimmed scalar values, each null if its key was never parsed.
     */
    protected String title;
    protected String description;
    protected String section;
    protected String troubleshooting;
    protected String time;
    protected String helpUsage;

    protected DomFiller filler;
    protected InputStream in;

    public Collector(InputStream in, DocumentFacade facade) {
        super(in);
        filler = new DomFiller(facade);
        this.in = in;
    }

    /**
     * in is kept only so that it can be released here; it is nulled afterwards, so a second call
     * does nothing.
     */
    public void close() throws IOException {
        if (in != null) {
            in.close();
        }
        in = null;
    }
    /**
     * Static: this decides whether reportEmptyValue logs, and setMode changes it for all instances
     * at once.
     */
    private static boolean bMode = false;
    private static LogSink s_log = null;

    /**
     * Only the first non-null sink is kept; every later call, even with a different sink, is
     * ignored for the life of the class.
     */
    public static void setLogSink(LogSink s) {
        if (Collector.s_log == null) {
            if (s != null) {
                Collector.s_log = s;
            }
        }
    }

    /**
     * The message is silently dropped while no sink has been set.
     */
    protected static void warning(String msg) {
        if (s_log != null) {
            s_log.warning(msg);
        }
    }

    public static void setMode(boolean mode) {
        bMode = mode;
    }
    /**
     * Empty-value warnings include this name when it is non-null and non-empty. It is static like
     * bMode, so a later setFilename changes the name reported by every instance.
     */
    private static String strFilename;

    public static void setFilename(String filename) {
        strFilename = filename;
    }

    /**
     * Implementations receive the pieces of one key's value through svalue, value, semicolon and
     * commas and publish the result in valueEnd. They differ in whether ';' or ',' splits entries
     * or is kept as literal text.
     */
    interface PropCollector {
        /* first Step: process value */

        void svalue(Token t);

        void valueStart();

        void valueEnd(Token t);

        void value(String val);

        /* second Step: process ; or , */
        void semicolon();

        void commas();
    }

    /**
     * Accumulates the whole value as one string. Both separators are appended as literal
     * characters, and the trimmed buffer is the result.
     */
    abstract class SimpleCollector implements PropCollector {
        protected StringBuffer buf = new StringBuffer();

        @Override
        public void svalue(Token t) {
            // Drops the first character of the token image and appends the rest; the other
            // collectors' svalue does the same.
            String value = t.image.substring(1);
            buf.append(value);
        }

        @Override
        public void valueStart() {
        }

        @Override
        public abstract void valueEnd(Token t);

        @Override
        public void value(String value) {
            buf.append(value);
        }

        @Override
        public void semicolon() {
            buf.append(";");
        }

        @Override
        public void commas() {
            buf.append(",");
        }

        /**
         * Trims both ends, so a value of only whitespace counts as empty in checkValue.
         */
        public String getValue() {
            return ((buf.toString()).trim());
        }

        /**
         * Only logs through reportEmptyValue and never throws, so an empty value is still stored
         * in its field.
         */
        protected void checkValue(String paramName, Token t) {
            if ("".equals(getValue())) {
                reportEmptyValue(paramName, t);
            }
        }
    }

    class TitleCollector extends SimpleCollector {

        /**
         * There is no empty check here, because an absent or blank title makes endParsing throw
         * instead.
         */
        @Override
        public void valueEnd(Token t) {
            title = getValue();
        }
    }

    class DescriptionCollector extends SimpleCollector {

        @Override
        public void valueEnd(Token t) {
            checkValue("description", t);
            description = getValue();
        }
    }

    class SectionCollector extends SimpleCollector {

        @Override
        public void valueEnd(Token t) {
            checkValue("section", t);
            section = getValue();
        }
    }

    class TroubleshootingCollector extends SimpleCollector {

        @Override
        public void valueEnd(Token t) {
            checkValue("troubleshooting", t);
            troubleshooting = getValue();
        }
    }

    class TimeCollector extends SimpleCollector {

        @Override
        public void valueEnd(Token t) {
            checkValue("time", t);
            time = getValue();
        }
    }

    class HelpUsageCollector extends SimpleCollector {

        @Override
        public void valueEnd(Token t) {
            checkValue("help.usage", t);
            helpUsage = getValue();
        }
    }

    /**
     * Splits the value on commas into helpDetail and keeps semicolons as text. Example: the pieces
     * a, semicolon, b, comma, c give {"a;b", "c"}.
     */
    class HelpDetailCollector implements PropCollector {
        List values = new LinkedList();
        StringBuffer buf = new StringBuffer();

        @Override
        public void svalue(Token t) {
            String value = t.image.substring(1);
            buf.append(value);
        }

        @Override
        public void valueStart() {
        }

        @Override
        public void valueEnd(Token tt) {
            // Flushes the final segment, which has no trailing comma; without this the last entry
            // would be lost. A value ending in a comma therefore gets a trailing empty entry.
            commas();
            Iterator it = values.iterator();
            helpDetail = new String[values.size()];
            boolean isAny = false;
            int i = 0;
            while (it.hasNext()) {
                String value = (String) it.next();
                helpDetail[i] = value;
                // The warning goes out only when every entry is empty; a single non-empty entry
                // suppresses it.
                if (!isAny && !"".equals(value)) {
                    isAny = true;
                }
                i++;
            }
            if (!isAny) {
                reportEmptyValue("help.detail", tt);
            }
        }

        @Override
        public void value(String value) {
            buf.append(value);
        }

        @Override
        public void semicolon() {
            buf.append(";");
        }

        @Override
        public void commas() {
            // Each segment is trimmed before it is stored, and buf is replaced so the next segment
            // starts empty.
            values.add((buf.toString()).trim());
            buf = new StringBuffer();
        }
    }

    /**
     * Works like HelpDetailCollector with the roles swapped: semicolons split entries into
     * details, and commas stay as text.
     */
    class HelpDetailPrefixCollector implements PropCollector {
        List values = new LinkedList();
        StringBuffer buf = new StringBuffer();

        @Override
        public void svalue(Token t) {
            String value = t.image.substring(1);
            buf.append(value);
        }

        @Override
        public void valueStart() {
        }

        @Override
        public void valueEnd(Token tt) {
            // Flushes the last segment, as commas() does in HelpDetailCollector.
            semicolon();
            Iterator it = values.iterator();
            details = new String[values.size()];
            boolean isAny = false;
            int i = 0;
            while (it.hasNext()) {
                String value = (String) it.next();
                details[i] = value;
                if (!isAny && !"".equals(value)) {
                    isAny = true;
                }
                i++;
            }
            if (!isAny) {
                reportEmptyValue("paragraph.prefix.helpdetail", tt);
            }
        }

        @Override
        public void value(String value) {
            buf.append(value);
        }

        @Override
        public void semicolon() {
            values.add((buf.toString()).trim());
            buf = new StringBuffer();
        }

        @Override
        public void commas() {
            buf.append(",");
        }
    }

    /**
     * Splits the same way as HelpDetailPrefixCollector but fills titles.
     */
    class HelpTitlePrefixCollector implements PropCollector {
        List values = new LinkedList();
        StringBuffer buf = new StringBuffer();

        @Override
        public void svalue(Token t) {
            String value = t.image.substring(1);
            buf.append(value);
        }

        @Override
        public void valueStart() {
        }

        @Override
        public void valueEnd(Token tt) {
            semicolon();
            Iterator it = values.iterator();
            titles = new String[values.size()];
            boolean isAny = false;
            int i = 0;
            while (it.hasNext()) {
                String value = (String) it.next();
                titles[i] = value;
                if (!isAny && !"".equals(value)) {
                    isAny = true;
                }
                i++;
            }
            if (!isAny) {
                reportEmptyValue("paragraph.prefix.title", tt);
            }
        }

        @Override
        public void value(String value) {
            buf.append(value);
        }

        @Override
        public void semicolon() {
            values.add((buf.toString()).trim());
            buf = new StringBuffer();
        }

        @Override
        public void commas() {
            buf.append(",");
        }
    }

    /**
     * Builds a two-level list in which commas split items inside a group and a semicolon closes
     * the group. Example: the pieces a, comma, b, semicolon, c give {{a, b}, {c}}.
     */
    class ParagraphCollector implements PropCollector {

        @Override
        public void svalue(Token t) {
            String value = t.image.substring(1);
            buf.append(value);
        }

        protected List values = new LinkedList();
        protected List val = new LinkedList();
        protected StringBuffer buf = new StringBuffer();

        @Override
        public void valueStart() {
        }

        @Override
        public void valueEnd(Token tt) {
            // Closes the open group, which has no trailing semicolon; a value ending with ';'
            // therefore gets a last group holding one empty string.
            val.add((buf.toString()).trim());
            values.add(val);
            // Copies the nested lists into arrays; the warning is issued only if every item of
            // every group is empty.
            paragraphs = new String[values.size()][];
            boolean isAny = false;
            for (int i = 0; i < paragraphs.length; i++) {
                List l = (List) values.get(i);
                paragraphs[i] = new String[l.size()];

                for (int k = 0; k < paragraphs[i].length; k++) {
                    paragraphs[i][k] = (String) l.get(k);
                    if (!isAny && !"".equals(paragraphs[i][k])) {
                        isAny = true;
                    }
                }
            }
            if (!isAny) {
                reportEmptyValue("paragraph", tt);
            }
        }

        @Override
        public void value(String value) {
            buf.append(value);
        }

        @Override
        public void semicolon() {
            // The current item goes into the group before the group is stored. A new list is then
            // started, because reusing val would make all groups share one list.
            val.add((buf.toString()).trim());
            buf = new StringBuffer();
            values.add(val);
            val = new LinkedList();
        }

        @Override
        public void commas() {
            val.add((buf.toString()).trim());
            buf = new StringBuffer();
        }
    }

    /**
     * The value hooks do nothing but forward to the active collector.
     */
    protected void svalue(Token t) {
        collector.svalue(t);
    }

    protected void valueStart() {
        collector.valueStart();
    }

    protected void valueEnd(Token t) {
        collector.valueEnd(t);
    }

    /**
     * Passes the token image whole, unlike svalue, which drops its first character.
     */
    protected void value(Token t) {
        collector.value(t.image);
    }

    protected void semicolon() {
        collector.semicolon();
    }

    protected void commas() {
        collector.commas();
    }

    /**
     * Each key hook installs a new collector, so if a key appears twice its later value overwrites
     * the field set by the earlier one.
     */
    protected void title() {
        collector = new TitleCollector();
    }

    protected void description() {
        collector = new DescriptionCollector();
    }

    protected void section() {
        collector = new SectionCollector();
    }

    protected void helpDetail() {
        collector = new HelpDetailCollector();
    }

    protected void helpUsage() {
        collector = new HelpUsageCollector();
    }

    protected void paragraph() {
        collector = new ParagraphCollector();
    }

    protected void helpTroubleshooting() {
        collector = new TroubleshootingCollector();
    }

    protected void time() {
        collector = new TimeCollector();
    }

    protected void paragraphPrefixHelpdetail() {
        collector = new HelpDetailPrefixCollector();
    }

    protected void paragraphPrefixTitle() {
        collector = new HelpTitlePrefixCollector();
    }

    /**
     * semanticValidate runs before anything is written. The title check, however, comes after
     * description, help, section and time have been set on the DOM, so those attributes stay in
     * place when the PearlException propagates.
     */
    protected void endParsing() {
        semanticValidate();

        filler.addDescription(description);

        // Throws before any help-detail entry reaches the filler.
        checkHelpDetail(helpDetail);
        filler.addHelpDetail(helpDetail);

        filler.addHelpTroubleshooting(troubleshooting);
        if (section == null || "".equals(section.trim())) {
            section = SECTION_DEFAULT_VALUE;
        }
        filler.addSection(section);
        filler.addTime(time);
        if (title == null || "".equals(title.trim())) {
            throw new PearlException("parameter title is absent");
        }
        filler.addTitle(title);
        filler.addParagraphPrefixHelpDetail(details);
        filler.addParagraphPrefixTitle(titles);
        filler.addHelpUsage(helpUsage);
        filler.addParagraph(paragraphs);
        // Must follow every add call, because only here are the stored arrays turned into document
        // nodes.
        filler.fillDocumentSection();
    }

    /**
     * Every non-null, non-empty entry must begin with '/'. Null and empty entries are skipped, so
     * a list of only empty entries passes.
     */
    protected static void checkHelpDetail(String[] helpDetail) {
        if (helpDetail == null) {
            return;
        }
        for (int i = 0; i < helpDetail.length; i++) {
            if (helpDetail[i] != null && !"".equals(helpDetail[i])) {
                if (!helpDetail[i].startsWith("/")) {
                    throw new PearlException("help detail section must start with symbol \'/\'");
                }
            }
        }
    }

    /**
     * helpDetail and paragraphs must be both present or both absent. The two tests exclude each
     * other, so a thrown message holds exactly one line.
     */
    protected void semanticValidate() {
        String warning = new String();
        boolean isAny = false;
        if ((helpDetail != null) && paragraphs == null) {
            isAny = true;
            warning = warning + " helpDetail section is null \n";
        }
        if (helpDetail == null && paragraphs != null) {
            isAny = true;
            warning = warning + " paragraphs section is null \n";
        }
        if (isAny) {
            throw new PearlException(warning);
        }
    }

    /**
     * Logs only when full mode is on and both arguments are non-null. The text names the key, the
     * file when one is set, and the token's begin line and column.
     */
    protected static void reportEmptyValue(String paramName, Token t) {
        if (paramName != null && t != null && bMode) {
            warning("WARNING: no value is specified for '" + paramName + "'. " + ((strFilename != null) && !"".equals(strFilename) ? ("File: " + strFilename + ". ") : "") + "Line: " + t.beginLine + ", Position: " + t.beginColumn + ".");
        }
    }
}
