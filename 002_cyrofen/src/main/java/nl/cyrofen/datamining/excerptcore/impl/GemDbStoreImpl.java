package nl.cyrofen.datamining.excerptcore.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import nl.cyrofen.datamining.excerptcore.ExcerptCoreDbCredentials;
import nl.cyrofen.datamining.excerptcore.ExcerptCoreException;
import nl.cyrofen.datamining.excerptcore.GemDb;
import nl.cyrofen.datamining.excerptcore.GemDbStore;
import nl.cyrofen.datamining.excerptcore.impl.conf.AuditAutoGemDb;

import org.apache.ojb.broker.PersistenceBroker;
import org.apache.ojb.broker.PersistenceBrokerException;
import org.apache.ojb.broker.query.Criteria;
import org.apache.ojb.broker.query.QueryByCriteria;

/**
 * <p>The GemDB Store implementation class.</p>
 *
 */
public class GemDbStoreImpl extends DataBaseConnection implements GemDbStore
{
	/**
	 * Constructs a GemDb store using the given database credentials.
	 */
	public GemDbStoreImpl(ExcerptCoreDbCredentials credentials)
	{
		super(credentials);
	}

	/**
	 * Retrieves an instance of a GemDb class.
	 * @param dbName Database name.
	 * @return Found instance. Null if not found.
	 * @throws ExcerptCoreException Persistence errors.
	 */
	public GemDb getGemDb(String dbName)
			throws ExcerptCoreException
	{
		GemDb gemDb = null;

		// When several rows share the name, returns the first one the broker yields. Returns null
		// when none matches.
		Collection gemDbCollection = queryGemDbs(dbName);
		if (gemDbCollection.iterator().hasNext())
		{
			gemDb = (GemDb) gemDbCollection.iterator().next();
		}

		return gemDb;
	}

	/**
	 * Retrieves instances of GemDb classes.
	 * @return Collection of found instances of GemDb classes.
	 * @throws ExcerptCoreException Persistence errors.
	 */
	public Collection getAllGemDbs()
			throws ExcerptCoreException
	{
		// A null name adds no criterion, so every row is returned.
		return queryGemDbs(null);
	}

	private Collection queryGemDbs(String dbName)
	throws ExcerptCoreException
	{
		Collection gemDbCollection = new ArrayList();

		// One broker per query. The finally block returns it even when the query or the conversion
		// throws.
		PersistenceBroker broker = openConnection();
		try
		{
			Criteria criteria = new Criteria();
			if (dbName != null)
			{
				// Exact match on the dbInstance attribute of AuditAutoGemDb.
				criteria.addEqualTo("dbInstance", dbName);
			}
			// The class object is looked up by name once and cached in the static field.
			QueryByCriteria query = new QueryByCriteria(
			        auditAutoGemDbClass == null ? auditAutoGemDbClass = loadClass("nl.cyrofen.datamining.excerptcore.impl.conf.AuditAutoGemDb") : auditAutoGemDbClass, criteria);
			Collection bdCollection = broker.getCollectionByQuery(query);
			for (Iterator i = bdCollection.iterator(); i.hasNext();)
			{
				AuditAutoGemDb instance = (AuditAutoGemDb)i.next();
				// Every schedule field is unboxed with intValue. A missing schedule or field
				// throws NullPointerException, which is not a PersistenceBrokerException and so
				// reaches the caller unwrapped.
				GemDb gemDb = new GemDbImpl(instance.getDbName(),
											instance.getSchedule().getMin().intValue(),
										    instance.getSchedule().getHour().intValue(),
											instance.getSchedule().getMonthDay().intValue(),
											instance.getSchedule().getMonth().intValue(),
											instance.getSchedule().getYear().intValue(),
											instance.getSchedule().getWeekDay().intValue(),
											instance.getSchedule().getYearDay().intValue());
				gemDbCollection.add(gemDb);
			}
		}
		catch (PersistenceBrokerException e)
		{
			throw new ExcerptCoreException(e);
		}
		finally
		{
			closeConnection(broker);
		}

		return gemDbCollection;
	}

	/* Cached class object of AuditAutoGemDb */
	static Class auditAutoGemDbClass;

	/*
		Loads the class with the given name, used to obtain the
		class object for the query.
	*/
	static Class loadClass(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException ex)
		{
			// Rethrown as an Error, so handlers that catch only exceptions do not see it.
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
