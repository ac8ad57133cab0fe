package nl.cyrofen.datamining.regulations;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import nl.cyrofen.datamining.expert.experts.pearl.PearlHandler;
import nl.cyrofen.util.i18n.ResourceContext;

/**
 * Resolves the pearl file of a report from its id, or a new file name for a
 * report in a regulation or custom center. If an existing report moves to
 * another center or regulation, the old file is reported as file to delete.
 */
public class PearlReportPathResolver
{
	protected String center;
	protected String value;
	protected String id;
	protected String file;

	protected String file2Rem;
	public final static String REGULATION_CENTER	= "regulations";
	public final static String CUSTOM_CENTER		= "custom";

	/**
	 * Maps the center part of a report id to a center name. Unknown centers map to null.
	 */
	protected static Map trans	= new HashMap();
	static
	{
		trans.put("ncr", REGULATION_CENTER);
		trans.put("custom", CUSTOM_CENTER);
	}



	public String getFileName()
	{
		return file;
	}



	public String getFile2Delete()
	{
		return file2Rem;
	}



	/**
	 * For an existing report, which keeps its file, so nothing is marked for deletion.
	 */
	public PearlReportPathResolver(String id)
	{
		this.id		= id;
		file		= PearlHandler.getFullFilename(id);
		center		= (String) trans.get(PearlHandler.getReportCenter(id));
		value		= PearlHandler.getRegulationType(id);
		file2Rem	= null;
	}



	/**
	 * A null id gets a new file in the target base. A report that stays in the same center and
	 * regulation keeps its file. Otherwise it gets a new file, and the old one is returned by
	 * getFile2Delete.
	 */
	public PearlReportPathResolver(String value, String center, String id)
	{
		this.value	= value;
		this.center	= center;
		this.id		= id;

		if (id == null)
		{
			this.file	= PearlReportNameFactory.findNewFileName(getBase());
			file2Rem	= null;
		}
		else if (compare())
		{
			this.file	= PearlHandler.getFullFilename(id);
			file2Rem	= null;
		}
		else
		{
			this.file	= PearlReportNameFactory.findNewFileName(getBase());
			file2Rem	= PearlHandler.getFullFilename(id);
		}
	}



	/*
	 * Compares center and regulation type of the report id with center and value
	 * of this object. Returns true only if the center is the same and, for the
	 * regulation center, the regulation type is the same too.
	 */
	protected boolean compare()
	{
		String center2Compare		= (String) trans.get(PearlHandler.getReportCenter(id));
		String regulationType4Comp	= PearlHandler.getRegulationType(id);
		// The center field must be non-null here.
		if (!center.equals(center2Compare))
			return false;
		if (center.equals(CUSTOM_CENTER))
			return true;
		else if (center.equals(REGULATION_CENTER))
			return value.equals(regulationType4Comp);

		return false;
	}



	/**
	 * Returns null for any center other than regulations or custom.
	 */
	public String getBase()
	{
		if (REGULATION_CENTER.equals(center))
			return getRegulationBase();
		if (CUSTOM_CENTER.equals(center))
			return getCustomBase();
		return null;
	}



	protected String getRegulationBase()
	{
		// Example: value "x" gives getFullFilename("ncr.x") followed by "/".
		return PearlHandler.getFullFilename("ncr." + value) + "/";
	}



	protected String getCustomBase()
	{
		return PearlHandler.getFullFilename(CUSTOM_CENTER) + "/";
	}



	public static String[] getRegulations()
	{
		Map mActiveRegulations			= RegulationAccepter.getRegulations();

		Iterator iter	= mActiveRegulations.keySet().iterator();

		// The set drops duplicate IDs. The order of the returned array is not defined.
		Set set				= new HashSet();

		while (iter.hasNext())
		{
			AbstractRegulation r	= (AbstractRegulation) mActiveRegulations.get(iter.next());
			String strID	= r.getID();
			set.add(strID);
		}

		Object[] objArr		= set.toArray();
		String resultArr[]	= new String[objArr.length];


		for (int i = 0; i < objArr.length; i++)
		{
			resultArr[i] = (String) objArr[i];
		}

		return resultArr;
	}



	public static String[] getCustoms()
	{
		return CustomExpertAccepter.getCustomReportSections(new ResourceContext());
	}
}
