package nl.cyrofen.util.crmio;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import nl.cyrofen.cea.chunk.ObjValItem;

/**
 * A local database: the text file named dbName in the folder dbDir (UTF-8). Each line that is
 * not empty and does not start with '#' is one record: its name, then its fields, separated by
 * tabs. Several records may share a name, e.g. for the credentials of the enterprise database:
 * <pre>Enterprise Database Server Data&lt;TAB&gt;server&lt;TAB&gt;user&lt;TAB&gt;password</pre>
 * The file holds the values in plain text: only its owner should be able to read it.
 */
class LocalDatabase
{
	private File d_file;

	/**
	 * @throws IllegalArgumentException when the file does not exist.
	 */
	LocalDatabase(String dbDir, String dbName)
	{
		d_file = new File(dbDir, dbName);
		if (!d_file.isFile())
			throw new IllegalArgumentException("Local database " + d_file.getPath() + " not found");
	}

	/**
	 * Looks up the records named by the value of the key's first child.
	 * @return an item with one child per record, in file order, each holding the record's fields
	 *         as children; null when the key names no record.
	 * @throws IllegalStateException when the file can't be read.
	 */
	ObjValItem get(ObjValItem key)
	{
		ObjValItem name = key.get(0);
		if (name == null || name.getValue() == null)
			return null;
		ObjValItem result = null;
		try
		{
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(d_file), "UTF-8"));
			try
			{
				for (String line = in.readLine(); line != null; line = in.readLine())
				{
					if (line.length() == 0 || line.startsWith("#"))
						continue;
					String[] fields = line.split("\t", -1);
					if (!fields[0].equals(name.getValue()))
						continue;
					if (result == null)
						result = new ObjValItem(fields[0]);
					ObjValItem record = new ObjValItem();
					for (int i = 1; i < fields.length; i++)
						record.add(new ObjValItem(fields[i]));
					result.add(record);
				}
			}
			finally
			{
				in.close();
			}
		}
		catch (IOException e)
		{
			throw new IllegalStateException("Cannot read local database " + d_file.getPath() + ": " + e);
		}
		return result;
	}
}
