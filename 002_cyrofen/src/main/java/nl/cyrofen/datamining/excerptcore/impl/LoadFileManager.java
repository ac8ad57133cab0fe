package nl.cyrofen.datamining.excerptcore.impl;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Properties;
import java.util.StringTokenizer;

import nl.cyrofen.datamining.excerptcore.ExcerptBase;
import nl.cyrofen.datamining.excerptcore.ExcerptCoreException;

/**
* <p>Database load file-based storage manager.</p>
*
*/
public class LoadFileManager
{
	/**
	 * Creates the file describing the given load, with the directories it requires.
	 * @param load Load description.
	 * @throws ExcerptCoreException Directory structure creation errors.
	 */
	public static void addLoadFile(Load load)
		throws ExcerptCoreException
	{
		// The layout is root dir, "excerpts", database name, then the stamp file. The root dir is
		// appended without a separator, so it must end with one.
		String parentDir = new StringBuffer().
								   append(ExcerptBase.getRootDir()).
								   append("excerpts").
								   append(File.separator).
								   append(load.getGemDbName()).
								   toString();

		try
		{
			File parentFile = new File(parentDir);
			if (!parentFile.exists())
			{
				// Create all required directories
				parentFile.mkdirs();
			}
			// The stamp has one-second resolution. Two loads of one database in the same second
			// share a file, and the later one overwrites it.
			String fileName = getFileName(load.getLoadTime());
			File propsFile = new File(new StringBuffer().
											 append(parentDir).
											 append(File.separator).
											 append(fileName).
											 toString());

			Properties props = new Properties();
			// Properties rejects null values with NullPointerException, which is wrapped below, so
			// status and message must both be set.
			props.setProperty("status", load.getStatus());
			props.setProperty("message", load.getMessage());

			PropsFileManager.storeProps(propsFile, props);
		}
		catch (Exception e)
		{
			throw new ExcerptCoreException(e);
		}
	}

	public static boolean isAvailable(Load load)
    {
    	return true;
    }

	/**
	 * Deletes the file containing a descriprion of the database version.
	 * @param load Load description.
	 * @throws ExcerptCoreException Deletion errors.
	 */
	public static void removeLoadFile(Load load)
		throws ExcerptCoreException
	{
		// Remove property file
		String propsFileName = new StringBuffer().
									 append(ExcerptBase.getRootDir()).
									 append("excerpts").
									 append(File.separator).
									 append(load.getGemDbName()).
									 append(File.separator).
									 append(getFileName(load.getLoadTime())).
									 toString();
		File propsFile = new File(propsFileName);

		// A missing file is not an error.
		if (propsFile.exists())
		{
			try
			{
				propsFile.delete();
			}
			catch (SecurityException e)
			{
				throw new ExcerptCoreException(e);
			}
		}
	}

	/**
	 * Writes new load parameters. Only status and message could be changed for the
	 * properly available load.
	 * @param load Load description.
	 * @throws ExcerptCoreException Data write errors.
	 */
	public static void updateLoadFile(Load load)
		throws ExcerptCoreException
	{
		String rootDirName = new StringBuffer().
									   append(ExcerptBase.getRootDir()).
									   append("excerpts").
									   append(File.separator).
									   append(load.getGemDbName()).
									   toString();
		File rootDir = new File(rootDirName);

		// If the database directory or the load file is missing, nothing is written and no error
		// is raised.
		if (rootDir.exists() && rootDir.isDirectory())
		{
			Date loadTime = load.getLoadTime();
			if (loadTime == null)
			{
				// Use the latest load of the given database that is still in progress
				loadTime = LoadFileManager.getLoadTime(load.getGemDbName());
			}
			if (loadTime != null)
			{
				String fileName = getFileName(loadTime);
				File file = new File(new StringBuffer().
											 append(rootDirName).
											 append(File.separator).
											 append(fileName).
											 toString());
				if (file.exists())
				{
					try
					{
						// Existing properties are read first, so keys other than status and
						// message are kept.
						Properties props = new Properties();
						PropsFileManager.loadProps(file, props);
						props.setProperty("status", load.getStatus());
						props.setProperty("message", load.getMessage());

						PropsFileManager.storeProps(file, props);
					}
					catch (Exception e)
					{
						throw new ExcerptCoreException(e);
					}
				}
			}
		}
	}

	/**
	 * Not implemented.
	 * @param assignment Assignment description.
	 * @return Always null.
	 */
	public static Collection getLoads(Assignment assignment)
	{
		return null;
	}

	/**
	 * Not implemented.
	 * @param loadTime database version time.
	 * @param gemDbName Database name.
	 * @return Always null.
	 */
	public static Load getLoad(Date loadTime,
								 String gemDbName)
	{
		return null;
	}

	/**
	 * Retrieves descriptions of all available databases.
	 * @return Collection of found Load objects.
	 * @throws ExcerptCoreException Search errors.
	 */
	public static Collection getAllLoads()
		throws ExcerptCoreException
	{
		String dir = new StringBuffer().
							 append(ExcerptBase.getRootDir()).
							 append("excerpts").
							 toString();

		File fDir = new File(dir);
		File[] items = fDir.listFiles();
		Collection loads = new ArrayList();

		for (int i = 0; items != null && i < items.length; i++)
		{
			if (items[i].isDirectory())
			{
				// Each subdirectory is one database and its name becomes the database name. Only
				// two-part ".props" files inside it are read.
				File[] gemDbItems = items[i].listFiles(new LoadFileFilter());
				for (int j = 0; j < gemDbItems.length; j++)
				{
					Load load = getLoad(gemDbItems[j]);
					loads.add(load);
				}//for
			}
		}//for

		return loads;
	}

	private static String getFileName(Date loadTime)
	{
		// Produces a 14-digit yyyyMMddHHmmss stamp plus ".props". The width is fixed, so name
		// order equals time order.
		String fileName = new StringBuffer().
								append(PropsFileManager.convertDateToString(loadTime)).
								append(".props").
								toString();

		return fileName;
	}

	private static Load getLoad(File propsFile)
		throws ExcerptCoreException
	{
		StringTokenizer st_name = new StringTokenizer(propsFile.getName(), ".");
		// The first token is the stamp; a stamp that fails to parse makes convertStringToDate
		// throw ExcerptCoreException.
		if (st_name.countTokens() < 2)
		{
			throw new ExcerptCoreException("Wrong assignment file format.");
		}

		Load load = new Load();

		load.setGemDbName(propsFile.getParentFile().getName());
		load.setLoadTime(PropsFileManager.convertStringToDate(st_name.nextToken()));

		Properties props = new Properties();
		try
		{
			PropsFileManager.loadProps(propsFile, props);
		}
		catch (IOException e)
		{
			throw new ExcerptCoreException(e);
		}

		load.setMessage(props.getProperty("message"));
		load.setStatus(props.getProperty("status"));

		return load;
	}

	/**
	 * Retrieves the time of the latest load in progress for the given database.
	 * @param gemDbName Database name.
	 * @return Load version. Null if no load is in progress.
	 * @throws ExcerptCoreException Searching errors.
	 */
	public static Date getLoadTime(String gemDbName)
		throws ExcerptCoreException
	{
		Date loadTime = null;

		String propsFileName = new StringBuffer().
									 append(ExcerptBase.getRootDir()).
									 append("excerpts").
									 append(File.separator).
									 append(gemDbName).
									 toString();

		File fDir = new File(propsFileName);
		File[] items;
		// Returns null when the directory is missing or no load is "working".
		if (fDir.exists() && fDir.isDirectory())
		{
			// Find all files containing versions of the given database,
			// sort them in ascending order and take the latest one still in progress.
			items = fDir.listFiles(new LoadFileFilter());

			// Files sort by path. All of them share the directory and a fixed-width stamp, so the
			// last item is the newest load.
			Arrays.sort(items);
			for (int i = items.length - 1; i >= 0; i--)
			{
				Properties load = new Properties();
				try
				{
					PropsFileManager.loadProps(items[i], load);
				}
				catch (IOException e)
				{
					throw new ExcerptCoreException(e);
				}
				// A file without a status counts as "failed" and is skipped.
				String loadStatus = load.getProperty("status", "failed");
				if (loadStatus.equals("working"))
				{
					StringTokenizer st = new StringTokenizer(items[i].getName(), ".");
					if (st.countTokens() > 0)
					{
						loadTime = PropsFileManager.convertStringToDate(st.nextToken());
						break;
					}
				}
			}//for
		}// the property directory is exists

		return loadTime;
	}
}
