package nl.cyrofen.datamining.reportprovider;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.util.IniProperties;

/**
 * Returns a list of sections, and for each section a list of reports.
 */
public class ReportList
{
    public final static String STR_REPORTS_LIST_PROPS_NAME =        "Providers";

    private static ReportList me = null;

	private List d_vProvidersObjects = null;
    private static ReportEntryComparator repComparator = new ReportEntryComparator();

	private ReportList()
	{
	}


   public static synchronized ReportList getInstance()
   {
        if (me == null)
        {
            me = new ReportList();
        }
        return me;
   }

    /**
     * Lazily creates the report providers listed in the "Providers" property.
     */
    private synchronized List getProviders()
    {
        if (d_vProvidersObjects == null)
        {
            d_vProvidersObjects = new Vector();
            String strProvidersList = null;

            IniProperties prop = new IniProperties(STR_REPORTS_LIST_PROPS_NAME, this.getClass());
            strProvidersList = prop.getProperty( STR_REPORTS_LIST_PROPS_NAME );

            if (strProvidersList != null)
            {
                StringTokenizer st = new StringTokenizer(strProvidersList, ",", false);
                while (st.hasMoreTokens())
                {
                    ReportProvider provider = ReportProviderManagerSingleton.getDefault().createReportProvider(st.nextToken());
                    if (provider != null)
                    {
                        d_vProvidersObjects.add( provider );
                    }
                }
            }
        }

        return d_vProvidersObjects;
    }

    /**
     *
     * @return A Map containing all reports per section. The key is the section name.
     */
	public synchronized Map getReportList(Arguments argument, Arguments constraint)
	{
		Map resultMap = new Hashtable();

        List providers = getProviders();
        for (Iterator iProviders = providers.iterator(); iProviders.hasNext(); )
        {
            ReportProvider provider = (ReportProvider)iProviders.next();

            Iterator it = provider.getReportSections(argument, constraint);
            ReportList.addReportSection(resultMap, it);
        }

		return resultMap;
	}


    /**
     * Add the section iterator to the Map. Each section is a set of reports,
     * while the map is built with the key being the named section having a value of the list of reports.
     */
    public static void addReportSection(Map lMap, Iterator itSection)
    {
        while (itSection.hasNext())
        {
            ReportListSection section = (ReportListSection)itSection.next();

            String strSectionTitle = section.getTitle();

            if (strSectionTitle != null)
            {
                Set vTmpList = null;

                if (lMap.get(strSectionTitle) != null)
                {
                    vTmpList = (Set)lMap.get(strSectionTitle);
                }
                else
                {
                    // build @vTmpList
                    vTmpList = new TreeSet( repComparator );
                    lMap.put(strSectionTitle, vTmpList);
                }

                for (Iterator reps = section.getReports(); reps.hasNext();)
                {
                    vTmpList.add(reps.next());
                }
            }
        }
    }


    /**
     * Returns the sorted section names of the map.
     */
    public static Set getSectionsSet(Map lMap)
    {
    	Set result = new TreeSet();

    	Iterator keysIterator = lMap.keySet().iterator();
        while (keysIterator.hasNext())
        {
           result.add((String)keysIterator.next());
        }

        return result;
    }


    /**
     * Returns the sorted section names of all given providers.
     */
    public static Set getSectionsSet(List lProviders, Arguments argument)
    {
    	Set result = new TreeSet();

        for (Iterator iProviders = lProviders.iterator(); iProviders.hasNext(); )
        {
            ReportProvider provider = (ReportProvider)iProviders.next();

            result.addAll( provider.getSections( argument ) );
        }

        return result;
    }


    public Set getSectionNames(Arguments argument)
    {
        return getSectionsSet( getProviders(), argument);
    }
}
