/*
 * Converts report definitions between PearlObject instances and a pair of files: a ".pearl" file
 * with a [pearl] section and a ".properties" file with localised strings. transform picks the
 * direction from the runtime types of its arguments. Loading builds an empty reports/report DOM
 * and lets a DomBuilder parse the .pearl file into it, using field processors chosen by the
 * hard/soft mode. It then reads the static report properties and runs a chain of semantic
 * processors, unless the context disables them. Saving writes the .pearl file, replaces the
 * .properties file, then appends the graph settings to the .pearl file. The log sink and the code
 * Translator are static and shared by every instance, while the mode field belongs to each
 * instance and is updated by each load from its context.
 */
package nl.cyrofen.datamining.expert.experts.pearl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import nl.cyrofen.cea.logging.LogSink;
import nl.cyrofen.cea.logging.NullLogger;
import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.pearl.exceptions.PearlException;
import nl.cyrofen.datamining.pearl.parser.AspectSemanticRule;
import nl.cyrofen.datamining.pearl.parser.ColumnSemanticRules;
import nl.cyrofen.datamining.pearl.parser.ConstConditionProcessor;
import nl.cyrofen.datamining.pearl.parser.DataSeriesSemanticRules;
import nl.cyrofen.datamining.pearl.parser.DetailWhenSemanticRule;
import nl.cyrofen.datamining.pearl.parser.DomBuilder;
import nl.cyrofen.datamining.pearl.parser.DomCleanerProcessor;
import nl.cyrofen.datamining.pearl.parser.FieldProcessorContainer;
import nl.cyrofen.datamining.pearl.parser.LoggerFieldProcessor;
import nl.cyrofen.datamining.pearl.parser.RegulationPlaceholderRules;
import nl.cyrofen.datamining.pearl.parser.ReplaceFieldProcessor;
import nl.cyrofen.datamining.pearl.parser.SemanticProcessor;
import nl.cyrofen.datamining.pearl.parser.SemanticProcessorContainer;
import nl.cyrofen.datamining.pearl.parser.SubsetsSemanticRules;
import nl.cyrofen.datamining.pearl.parser.ThresholdSemanticRules;
import nl.cyrofen.datamining.pearl.parser.TopnSemanticRules;
import nl.cyrofen.datamining.properties.parser.StaticReportObject;
import nl.cyrofen.datamining.reportprovider.PlugScanner;
import nl.cyrofen.util.DocumentFacade;
import nl.cyrofen.util.i18n.ResourceContext;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Преобразование процедурных писем (pearl-файлов) в PearlObject и обратно.
 */
public class PearlHandler implements IHandler
{
    protected static final String REGULATIONS_REPORTS = "insight-iview-reports";
    protected static final String CUSTOM_REPORTS = "insight-iview-custom-reports";    

    /**
     * свойство пользователю помочь по применению
     */
    public static final String STR_PROP_USAGEHELP = "help.usage";
    /**
     * переменная которая содержит Имя Ресурса ( файла процедурного письма
     * без расширения файла )
     */
    public static final String STR_PARAM_PEARLID = "prl";

    /**
     * расширение файла процедурного письма
     */
    public static final String STR_NAME_EXT = ".pearl";
    
    /**
     * Extension of the companion file that writePearl fills with title, section, description,
     * usage help and time, and that loadStrings reads back.
     */
    public static final String STR_NAME_EXT_PROP = ".properties";

    /**
     * ключ свойства времени отчета
     */
    public static final String TIME_KEY = "time";
    /**
     * Keys shared by writePearl, redefineProperties and initialiseLocalisedStrings, so the written
     * and the read names stay in step.
     */
    public static final String TITLE_KEY = "title";
    public static final String SECTION_KEY = "section";
    public static final String DESCRIPTION_KEY = "description";

    /**
     * журналируемый поток.
     */
    protected static LogSink s_log = new NullLogger();

    /**
     * транслятор идентификаторов отчетов.
     * переводит коды в реальные имена файлов и обратно
     */
    public static Translator s_trans = new Translator();

    /**
     * имя секции процедурного письма.
     */
    public static final String STR_INI_SECTION = "pearl";

    /**
     * Runs once when the class loads, so the PlugScanner directories are captured at that moment.
     * Each entry registers a code, a name prefix and a directory root with the shared translator;
     * the "ncd" entry has an empty root.
     */
    static
    {
      String sRegulations = PlugScanner.getFullPath();
      String sCustomRegulations = PlugScanner.getFullCustomPath();
      s_trans.add("ncd",    "nl.cyrofen.datamining", "");
      s_trans.add("ncr",    "nl/cyrofen/regulations", sRegulations);
      s_trans.add("custom", "custom", sCustomRegulations);
    }

    /**
     * режим работы: true - hard, false - soft.
     */
    protected boolean mode = false;


    /**
     * Установить приемник протоколов работы.
     *
     * @param nlogger     поток журналирования
     */
    public static final void setLogSink(LogSink nlogger)
    {
        // A null argument leaves the current sink in place. Any other argument replaces the static
        // sink for every instance with a local sink built from the CrmCat properties.
        if (nlogger != null)
            s_log = nlogger.getLocalLogSink(CrmCat.getProperties());
    }

    /**
     * Получить приемник протоколов работы.
     *
     * @return     текущий поток журналирования
     */
    public static final LogSink getLogSink()
    {
        return s_log;
    }


  /* -------------------------------------------------------------------------
     implementation
     --------------------------------------------------------------------------*/
    public void transform(Object source, Object result)
    {
        // Uses a fresh ResourceContext, from which file2PearlObject reads the mode, the
        // isSemanticDisabled flag and the locale.
        transform(source, result, new ResourceContext());
    }

    public void transform(Object source, Object result, ResourceContext context)
    {
        // instanceof is false for null, so a null source or result, like any other type pair, ends
        // in the PearlException below.
        if (source instanceof String && result instanceof PearlObject)
        {
            file2PearlObject((String)source, (PearlObject)result, context);
        }
        else if (source instanceof PearlObject && result instanceof String)
        {
            pearlObject2File((PearlObject)source, (String)result);
        }
        else
        {
            throw new PearlException("Invalid parameters. String-PearlObject pair is required.");
        }
    }

    /**
     * Передать Процедурное письмо ( Pearl Object ) в файл Pearl
     *
     * @param pearlObject        процедурное письмо для сохранения в файл
     * @param nameFile           имя файла модели ( процедурное письмо)
     * @return ( boolean ) - всегда true
     */
    public boolean pearlObject2File(PearlObject pearlObject, String nameFile)
    {
        // Always returns true when it returns at all; every failure reaches the caller as an
        // exception.
        String name = nameFile;
        try
        {
            // The order matters: writePearl creates or truncates the .pearl file, and
            // appendGraphSection then adds to its end. Swapping the two calls would wipe the graph
            // lines.
            writePearl(name, pearlObject);
            appendGraphSection(name, pearlObject);
        }
        catch (IOException e)
        {
            // An I/O failure (disk full, no permission) reaches the caller as a PearlException,
            // as one from a failed directory creation does, so the report is not taken as saved.
            e.printStackTrace();
            throw new PearlException(e.getMessage(), e);
        }
        return true;
    }

    /**
     * метод проверяет существование директории в файловой системе
     * куда требуется сохранить файл процедурного письма
     *
     * Если директория не существует, она создается.
     *
     * @param fileLocation      имя папки/файла проверяемой записи на сушествование
     *
     * @return ( boolean ) -    признак успешного создания папки
     */
    protected boolean checkDirs(String fileLocation)
    {
        // The check is made on the parent directory of the given path, so for "custom/a/r.pearl"
        // it is "custom/a".
        File temp = new File(fileLocation);
        temp = new File( temp.getParent() );
        if (!temp.exists())
        {
            s_log.warning("Directory '" +temp.getAbsolutePath() + "'"
                    + " does not exists. Creating.");
            // The result of mkdirs is false when the directories cannot be created; a directory
            // that already exists yields true and is not touched.
            return temp.mkdirs();
        }
        return true;
    }

    /**
    * Записать данные в файл модели
    *
    * @param nameFile            имя файла модели ( процедурное письмо)
    * @param pearlObject         процедурное письмо для сохранения его в файле
    */
    protected void writePearl(String nameFile, PearlObject pearlObject) throws IOException
    {
        PrintWriter writer;
        String strCustomDir = PlugScanner.getCustomPath();
        //check if dirs were created for custom files
        if (strCustomDir != null && nameFile.replaceAll("[\\\\/]", "/")
                .indexOf(strCustomDir.replaceAll("[\\\\/]", "/")) >= 0)
        {
            if (!checkDirs(nameFile))
            {
                s_log.error("Creating directory for report '" +
                        nameFile + "' failed.");
                // This PearlException is not an IOException, so it passes through the catch in
                // pearlObject2File unchanged.
                throw new PearlException("error.file.create");
            }
        }
        // A name such as "r.pearl" gives the base "r", to which both extensions are appended; a
        // name without ".pearl" is used as it stands.
        String fileName = getBaseName(nameFile);
        writer = new PrintWriter(new FileWriter(
                fileName + STR_NAME_EXT ));
        // The header matches STR_INI_SECTION. Columns and custom are always written, while subsets
        // and conditions are written only when non-empty. Values in this file are wrapped in
        // double quotes.
        writer.println("[pearl]");

        write(writer, "columns",
            "\"" + pearlObject.getColumns() +"\"");
        if (isFilled(pearlObject.getSubsets()))
        {
          write(writer, "subsets",
              "\"" + pearlObject.getSubsets() +"\"");
        }
        String sCondition = pearlObject.getConditions();
        if (isFilled(sCondition))
        {
          write(writer, "conditions",
                "\"" + sCondition + "\"");
        }
        write(writer, "custom",
                "\"" + Boolean.toString(pearlObject.isCustom()) +"\"");
        writer.flush();
        writer.close();
        writer = null;

        // Opened without append, so each save replaces the whole properties file. Title, section
        // and description are always written, empty when null, while usage help and time appear
        // only when filled.
        writer = new PrintWriter(new FileWriter(
             fileName + STR_NAME_EXT_PROP ));        
        write(writer, PearlHandler.TITLE_KEY, protectString(pearlObject.getTitle()));
        write(writer, PearlHandler.SECTION_KEY, protectString(pearlObject.getSection()));
        write(writer, PearlHandler.DESCRIPTION_KEY, protectString(pearlObject.getDescr()));

        String usageHelp = pearlObject.getHelpUsage();
        if(isFilled(usageHelp))
            write(writer, PearlHandler.STR_PROP_USAGEHELP, protectString(usageHelp));

        String tm = pearlObject.getTime();
        if(isFilled(tm))
            write(writer, TIME_KEY, protectString(tm));
        
        writer.flush();
        writer.close();
        writer = null;
    }

    protected static String protectString(String s)
    {
        if(s == null)
            return s;
        // Backslashes are doubled before '=' is escaped. The reverse order would double the
        // backslash just added. Example: a=b\c is written as a\=b\\c, which Properties.load reads
        // back as a=b\c. A null value stays null, and write turns it into an empty value. A line
        // break is written as " \" and the break (a continuation, read back as a space), and a
        // character past '~' as a unicode escape, as both Properties.load and Collector read them.
        return escapeUnicode(s.replaceAll("\\\\","\\\\\\\\").replaceAll("=","\\\\=")
                .replaceAll("\r\n|\r|\n"," \\\\$0"));
    }

    private static String escapeUnicode(String s)
    {
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            if (c > 0x7e)
            {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                for (int j = hex.length(); j < 4; j++) sb.append('0');
                sb.append(hex);
            }
            else sb.append(c);
        }
        return sb.toString();
    }
    protected void appendGraphSection(String nameFile, PearlObject pearlObject) throws IOException
    {
        // Returns without opening the file when all four graph values are null or empty, so a
        // report without a graph leaves the .pearl file as writePearl left it.
        if (!isFilled(pearlObject.getGrTypeValues()) &&
            !isFilled(pearlObject.getGrWidth()) &&
            !isFilled(pearlObject.getGrHeight()) &&
            !isFilled(pearlObject.getGrFont())
        ) return;
        // The true flag opens the file in append mode, placing these lines after the [pearl]
        // section. Only the graph value is quoted; width, height and font are written raw.
        PrintWriter writer = new PrintWriter(new FileWriter(
                getBaseName(nameFile) + STR_NAME_EXT, true));

        if (null != pearlObject.getGrTypeValues()
            && !"".equals(pearlObject.getGrTypeValues()) )
        {
          write(writer, "graph",
              "\"" + pearlObject.getGrTypeValues() + "\"");
        }
        if (null != pearlObject.getGrWidth()
            && !"".equals(pearlObject.getGrWidth()) )
            write(writer, "width", pearlObject.getGrWidth());
        if (null != pearlObject.getGrHeight()
            && !"".equals(pearlObject.getGrHeight()) )
            write(writer, "height", pearlObject.getGrHeight());

        if (null != pearlObject.getGrFont()
            && !"".equals(pearlObject.getGrFont()) )
            write(writer, "font", pearlObject.getGrFont());

        writer.flush();
        writer.close();
        writer = null;
    }

    /**
    * Записать строку вида имя=значение
    */
    static protected void write(PrintWriter writer, String name, String value)
    {
        // No escaping happens here; callers that need it pass the value through protectString
        // first. A null value gives a line such as "title=".
        writer.println(name + "=" + (value == null ? "" : value ));
    }

    /**
     * отрезать расширение файла
     */
    public static String stripExt(String fileName, String ext)
    {
        String result = fileName;
        if (result == null || ext == null ) return result;
        // The cut is made at the last occurrence of ext anywhere in the name, not only at its end.
        // Example: "r.pearl" has pos 1 and gives "r", while ".pearl" has pos 0 and is returned
        // unchanged, as is a name without ext.
        int pos = fileName.lastIndexOf( ext );

        if (pos > 0 ) result = fileName.substring(0, pos);
        return result;
    }

    /**
     * Получить код по имени файла
     */
    public static String getID(String filename)
    {
        // Relies on the prefixes registered with the shared translator in the static block.
        return s_trans.code(filename);
    }


    /**
     * Получить из кода имя файла
     */
    public static String getFilename(String id)
    {
       return s_trans.decode(id);
    }


    /**
     * Получить из кода имя файла c расширением
     */
    public static String getFullFilename(String id)
    {
       return s_trans.extDecode(id);
    }


    /**
     * Both lookups go through static Translator methods and take the encoded ID, not a filename.
     */
    public static String getReportCenter(String encodedId)
    {
        return Translator.getCenterByID(encodedId);
    }

    public static String getRegulationType(String encodedId)
    {
        return Translator.getTypeByID(encodedId);
    }

    protected PearlObject createPearlObject()
    {
        return PearlObject.createPearlObject();
    }

    protected boolean file2PearlObject(String nameFile,
                                       PearlObject pearlObject,
                                       ResourceContext context)
    {
        // A null context is replaced, so every later getParam call has an object to work on.
        if (context == null) context = new ResourceContext();

        // The mode changes only for the exact values "hard" or "soft". Any other value leaves the
        // mode from an earlier call on this same instance. The mode then selects the processors in
        // createDomBuilder, is passed to StaticReportObject.read, and decides in proccessException
        // whether errors are rethrown.
        String sMode = context.getParam("mode");
        if ("hard".equals(sMode)) mode = true;
        if ("soft".equals(sMode)) mode = false;

        // The name is trimmed and loses a trailing ".pearl"; null or empty input gives null.
        String fileName = getFileName(nameFile);
        // sem is true only when the parameter equals "true", ignoring case, in which case the
        // semantic rules below are skipped. The processor is still built before the try.
        boolean sem = Boolean.toString(true).equalsIgnoreCase(
               context.getParam("isSemanticDisabled"));
        SemanticProcessor semRules = createSemanticProcessor(fileName);

        StaticReportObject prop = null;
        try
        {
            // construct new dom object
            DocumentFacade doc = createEmptyDom();

            // The builder parses "<base>.pearl" into the report element of the fresh DOM, and
            // StaticReportObject.read is handed that same element afterwards.
            DomBuilder builder = createDomBuilder(fileName + ".pearl", doc.getChild("report"));

            try
            {
                builder.parse();
            }
            finally
            {
                // Closing in finally releases the builder even when parse throws; the exception
                // then goes on to the outer catch.
                builder.close();
            }
            prop = StaticReportObject
                .read(fileName, context.getLocale(), doc.getChild("report"), s_log, mode);
            // The semantic rules run on the whole document, after the static properties have been
            // read from it.
            if (!sem)
                semRules.perform(doc);
            pearlObject.setPearlDom(doc);
        }
        catch (Throwable e)
        {
            // In hard mode proccessException rethrows, so the steps below are skipped and
            // pearlObject keeps no DOM from this call. In soft mode the object gets the error DOM,
            // a StaticReportObject built on it, and is marked invalid. Throwable is caught, which
            // takes in Errors as well as exceptions.
            proccessException(e, fileName);
            pearlObject.setPearlDom(createErrorDomModel());
            prop = new StaticReportObject(pearlObject.pearlDom);
            pearlObject.setValid(false);
            e.printStackTrace();
        }

        // Reached after success or a soft-mode failure. The method returns true in both cases, so
        // callers must look at the object's validity rather than the return value.
        pearlObject.setProp(prop);
        // и сохраняем данные ...
        pearlObject.setID(getID(fileName));
        return true;
    }

    protected void proccessException(Throwable e, String fileName)
    {
        log(e);
        // The message starts with the file name, and the original exception is kept as the cause.
        if (mode) throw new PearlException("file: " + fileName + "\n" + e.getMessage(), e);
    }

    protected void log(Throwable e)
    {
        s_log.error("Exception occured: " + e.getMessage());
        s_log.printStackTrace(e);
    }

    protected static DocumentFacade createEmptyDom()
        throws ParserConfigurationException
    {
        // Builds <reports><report/></reports>; callers reach the inner element through
        // getChild("report").
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder docbuilder = factory.newDocumentBuilder();
        Document doc = docbuilder.newDocument();
        Element report = doc.createElement("report");
        Element reports = doc.createElement("reports");

        reports.appendChild(report);
        doc.appendChild(reports);
        return new DocumentFacade(doc);
    }

    protected DomBuilder createDomBuilder(String url, DocumentFacade doc)
       throws IOException
    {
        DomBuilder builder = new DomBuilder(doc, url);
        // mapping.xml is parsed again on every call, and the DocumentFacade entries are looked up
        // by their name attribute.
        Map map = getMappings();
        FieldProcessorContainer container = new FieldProcessorContainer();

        // создаем режим работы трансформатора (hard, soft)
        if (!mode)
        {
            // Soft mode uses only the "replace-soft" mapping. Hard mode adds the "replace-hard"
            // replacement, then a logger tied to the parsed file's url, in that order.
            container.add( new ReplaceFieldProcessor( (DocumentFacade)map.get("replace-soft") ));
        }
        else
        {
            ReplaceFieldProcessor replaceProcessor = new ReplaceFieldProcessor(
                (DocumentFacade)map.get("replace-hard") );
            LoggerFieldProcessor loggerProcessor = new LoggerFieldProcessor(
                (DocumentFacade)map.get("log") );
                loggerProcessor.setFilename(url);

            container.add(replaceProcessor);
            container.add(loggerProcessor);
        }
        builder.setProcessor(container);

        return builder;
    }

    protected static SemanticProcessor createSemanticProcessor(String filename)
    {
        // Processors are added in this order, with DomCleanerProcessor after the rule processors
        // and RegulationPlaceholderRules last, when it is added at all.
        SemanticProcessorContainer semantic = new SemanticProcessorContainer();
        SubsetsSemanticRules subsetSem = new SubsetsSemanticRules();
        subsetSem.setFilename(filename);
        semantic.add(subsetSem);
        TopnSemanticRules topnSem = new TopnSemanticRules();
        topnSem.setFilename(filename);
        semantic.add(topnSem);
        AspectSemanticRule aspectSem = new AspectSemanticRule();
        aspectSem.setFilename(filename);
        semantic.add(aspectSem);
        ThresholdSemanticRules thSem = new ThresholdSemanticRules();
        thSem.setFilename(filename);
        semantic.add(thSem);
        DataSeriesSemanticRules dataSeriesRules = new DataSeriesSemanticRules();
        dataSeriesRules.setFilename(filename);
        semantic.add(dataSeriesRules);
        ColumnSemanticRules colSem = new ColumnSemanticRules();
        colSem.setFilename(filename);
        semantic.add(colSem);
        ConstConditionProcessor ccp = new ConstConditionProcessor();
        ccp.setFilename(filename);
        semantic.add(ccp);
        
        DetailWhenSemanticRule detailWhenSem = new DetailWhenSemanticRule();
        detailWhenSem.setFilename(filename);
        semantic.add(detailWhenSem);
        DomCleanerProcessor domClean = new DomCleanerProcessor();
        domClean.setFilename(filename);
        semantic.add(domClean);

        // правило добавляется только для файлов с известным кодом
        RegulationPlaceholderRules regSem = new RegulationPlaceholderRules();
        // Uses the shared static translator, so only a filename under one of the registered
        // prefixes gets a code. The center id given to the placeholder rules is derived from that
        // code.
        String code = s_trans.code(filename);
        if(code != null)
        {
            regSem.setCenterId(Translator.getCenterByID(code));
            regSem.setFilename(filename);
            semantic.add(regSem);
        }
        return semantic;
    }

    protected static String getFileName(String filename)
    {
        String result = null;
        if (filename != null && !"".equals(filename))
        {
            // Trimming happens before the suffix test, so " r.pearl " gives "r". The test is
            // case-sensitive, unlike isPearlFile.
            filename = filename.trim();
            if (filename.endsWith(STR_NAME_EXT))
                filename = filename.substring(0, filename.length() - STR_NAME_EXT.length()) ;
            result = filename;
        }
        return result;
    }

    protected static DocumentFacade createErrorDomModel()
    {
       DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
       // The resource is looked up next to this class on the classpath. After a parse, I/O or
       // configuration error the stack trace is printed and null is returned.
       InputStream inputStream = PearlHandler.class.getResourceAsStream("error-message.xml");
       Document doc = null;
       DocumentFacade result = null;
       try
       {
           DocumentBuilder docBuilder = factory.newDocumentBuilder();
           doc = docBuilder.parse(inputStream);
           result = new DocumentFacade(doc);
       }
       catch(SAXException e)
       {
           e.printStackTrace();
       }
       catch(IOException e)
       {
           e.printStackTrace();
       }
       catch (ParserConfigurationException e)
       {
           e.printStackTrace();
       }

       return result;
    }

    public Map getMappings()
    {

       DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
       InputStream inputStream = PearlHandler.class.getResourceAsStream("mapping.xml");
       Document doc = null;
       // Each mapping child is stored under its name attribute, and a later entry with the same
       // name replaces an earlier one. On an error the map holds whatever was collected before it,
       // possibly nothing.
       Map mappings = new HashMap();
       try
       {
           DocumentBuilder docBuilder = factory.newDocumentBuilder();
           doc = docBuilder.parse(inputStream);
           DocumentFacade facade = new DocumentFacade(doc);
           List docs = facade.getChilds("mapping");
           for (Iterator iterator = docs.iterator(); iterator.hasNext();)
           {
               DocumentFacade mappingFacade = (DocumentFacade)iterator.next();
               mappings.put(mappingFacade.getAttribute("name"), mappingFacade);
           }
       }
       catch(SAXException e)
       {
           e.printStackTrace();
       }
       catch(IOException e)
       {
           e.printStackTrace();
       }
       catch (ParserConfigurationException e)
       {
           e.printStackTrace();
       }
       return mappings;
    }

    /**
    * Загрузить данные процедурного письма
    * Из файла или ресурса.
    *
    * Если аргументы не указаны вернуть пустой объект
    * Если не указано имя файла модели вернуть пустой объект
    *
    *
    * @param args   - аргументы
    * @param ctx    - контекст ресурсов
    *
    * @return pearlObject ( PearlObject ) - процедурное письмо
    */
    public static PearlObject read(Arguments args, ResourceContext ctx)
    {
        // With null args or no "prl" value the method returns an empty object whose ID is null.
        PearlObject pearlObject = PearlObject.createPearlObject();
        String sName = null;
        // загрузка файла
        if (args != null ) sName = args.getValue("prl");
        String fileName = null;
        if (sName != null)
        {
            // The code is turned into a filename by the shared translator, and then into a full
            // path by PlugScanner, before PearlObject.read fills the object.
            fileName = getFilename(sName);
            String sNameProp = PlugScanner.getFullPath(fileName);
            PearlObject.read(sNameProp, ctx, pearlObject);
        }
        // сохранение
        if (pearlObject != null) pearlObject.setID(sName);
        return pearlObject;
    }

    /**
     * Имя файла без расширения процедурного письма
     *
     * @param nameFile       - имя файла процедурного письма с разширением
     * @return                 имя модели без расширения
     */
    public static String getBaseName(String nameFile)
    {
        String fileName = null;
        // A null name stays null, so callers must expect a null base.
        if (nameFile != null )
        {
           fileName = stripExt(nameFile, STR_NAME_EXT);
        }
        return fileName;
    }

    protected void setProperties(Properties props, PearlObject pearlObject)
    {
        pearlObject.setColumns(props.getProperty("columns"));
        pearlObject.setConditions(props.getProperty("conditions"));
        // custom becomes true only for the exact, case-sensitive string "true"; a missing key
        // gives false.
        pearlObject.setCustom(Boolean.toString(true).equals(props.getProperty("custom")));
    }

    protected void setGrProperties(Properties props, PearlObject pearlObject)
    {
        // Copies the four values as found, nulls included, unlike redefineProperties, which keeps
        // the existing value when one is missing.
        pearlObject.setGrTypeValues(props.getProperty("graph"));
        pearlObject.setGrWidth(props.getProperty("width"));
        pearlObject.setGrHeight(props.getProperty("height"));
        pearlObject.setGrFont(props.getProperty("font"));
    }

    protected boolean isFilled(String str)
    {
        // Only null and "" count as empty; a string of spaces counts as filled.
        return (null != str && !"".equals(str));
    }

    protected void redefineProperties(Properties props, PearlObject pearlObject)
    {
        String columns = props.getProperty("columns");
        String conditions = props.getProperty("conditions");
        String customStr = props.getProperty("custom");
        String time = props.getProperty(PearlHandler.TIME_KEY);
        String title = props.getProperty(PearlHandler.TITLE_KEY);
        String section = props.getProperty(PearlHandler.SECTION_KEY);
        String description = props.getProperty(PearlHandler.DESCRIPTION_KEY);
        String usageHelp = props.getProperty(PearlHandler.STR_PROP_USAGEHELP);
        String graph = props.getProperty("graph");
        String width = props.getProperty("width");
        String height = props.getProperty("height");
        String font = props.getProperty("font");

        // Each value overrides the object only when filled, so keys missing from props keep the
        // current values.
        if(isFilled(columns))
            pearlObject.setColumns(columns);

        if(isFilled(conditions))
            pearlObject.setConditions(conditions);

        if(isFilled(time))
            pearlObject.setTime(time);

        if(isFilled(title))
            pearlObject.setTitle(title);

        if(isFilled(section))
            pearlObject.setSection(section);

        if(isFilled(description))
            pearlObject.setDescr(description);

        if(isFilled(usageHelp))
            pearlObject.setUsageHelp(usageHelp);

        if(isFilled(graph))
            pearlObject.setGrTypeValues(graph);

        if(isFilled(width))
            pearlObject.setGrWidth(width);

        if(isFilled(height))
            pearlObject.setGrHeight(height);

        if(isFilled(font))
            pearlObject.setGrFont(font);
        
        // The flag changes only when the key has a value: "true" sets it, and any other non-empty
        // text clears it.
        if (isFilled(customStr))
           pearlObject.setCustom(customStr.equals(Boolean.toString(true)));
    }

    /**
     * проверить является ли указанный ресурс файлом процедурного письма
     *
     * @param sNamePearl	имя ресурса
     * @return		признак найден ли файл процедурного письма
     */
    public static boolean isPearlFile(String sNamePearl)
    {
        // && binds tighter than ?:, so both checks form the condition. The name must be longer
        // than ".pearl", which means ".pearl" alone is rejected, and the suffix test ignores case,
        // so "R.PEARL" passes.
        return (sNamePearl != null)
            && (sNamePearl.length() > STR_NAME_EXT.length())
            ? sNamePearl.toLowerCase().endsWith(STR_NAME_EXT)
            : false;
    }
    
    protected Properties loadStrings(String nameFile) 
    {
        Properties props = new Properties();
        FileInputStream in = null;
        try
        {
            in = new FileInputStream(getBaseName(nameFile) + 
                    STR_NAME_EXT_PROP);
            props.load(in);
        }
        catch (FileNotFoundException e)
        {
            System.out.println("WARNING: " + "" + e.getMessage());
        }
        catch (IOException e)
        {
            System.out.println("WARNING: " + "" + e.getMessage());
        }
        finally
        {
            // The stream is closed whether or not load succeeded; an error on close is ignored.
            if (in != null) try { in.close(); } catch (IOException e) { }
        }
        return props;
    }
    
    protected void initialiseLocalisedStrings(String name, 
            ResourceContext ctx, PearlObject pearlObject)
    {
        // A local translator with "custom" and "nl" prefixes is used here instead of the shared
        // one, and its code becomes the context's resource location.
        Translator trans = new Translator();

        trans.add("custom", "custom", PlugScanner.getFullCustomPath());
        trans.add("nl", "nl", PlugScanner.getFullPath());

        String code;
        code = trans.code(name);
        // A null context leaves the object unchanged. Otherwise only the five localised keys the
        // context returns non-null are copied, and redefineProperties then applies only the filled
        // ones, so an empty localised string keeps the current value.
        if (ctx != null)
        {
            ctx.setResourceLocation(code);
            Properties props = new Properties();
            if(null != ctx.getString(PearlHandler.TIME_KEY))
                props.setProperty(PearlHandler.TIME_KEY, ctx.getString(PearlHandler.TIME_KEY));
            if(null != ctx.getString(PearlHandler.TITLE_KEY))
                props.setProperty(PearlHandler.TITLE_KEY, ctx.getString(PearlHandler.TITLE_KEY));
            if(null != ctx.getString(PearlHandler.SECTION_KEY))
                props.setProperty(PearlHandler.SECTION_KEY, ctx.getString(PearlHandler.SECTION_KEY));
            if(null != ctx.getString(PearlHandler.DESCRIPTION_KEY))
                props.setProperty(PearlHandler.DESCRIPTION_KEY, ctx.getString(PearlHandler.DESCRIPTION_KEY));
            if(null != ctx.getString(PearlHandler.STR_PROP_USAGEHELP))
                props.setProperty(PearlHandler.STR_PROP_USAGEHELP, ctx.getString(PearlHandler.STR_PROP_USAGEHELP));
            redefineProperties(props, pearlObject);

        }        
    }    
}
