/*
 * Stand-in for the remote excerpt distributor service (the server behind the Spring bean
 * DistributorService, interface nl.cyrofen.distributor.service.ExcerptDistributorService), which
 * can't be had. It keeps the schedules of the distribution tasks in a properties file of its folder
 * (id = start time in ms, time zone, recurrence, day, week/month) and, on removeTaskAndNotify,
 * deletes the task from the excerpt core with its own database login and logs whom it notifies.
 * It mails nothing. Built with module 002 (see 002's pom), since it implements 002's interface.
 */
package nl.cyrofen.stubs.distributor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;

import nl.cyrofen.datamining.excerptcore.DistributionTask;
import nl.cyrofen.datamining.excerptcore.DistributionTaskStore;
import nl.cyrofen.datamining.excerptcore.ExcerptCoreDbCredentials;
import nl.cyrofen.datamining.excerptcore.User;
import nl.cyrofen.datamining.excerptcore.impl.ExcerptCoreImpl;
import nl.cyrofen.distributor.service.ExcerptDistributorService;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DistributorStandIn implements ExcerptDistributorService
{
	private static final Log s_log = LogFactory.getLog(DistributorStandIn.class);
	private static final String FILE = "schedules.properties";

	private File d_directory;
	private String d_username;
	private String d_password;

	public void setDirectory(String directory)
	{
		d_directory = new File(directory);
	}

	public void setUsername(String username)
	{
		d_username = username;
	}

	public void setPassword(String password)
	{
		d_password = password;
	}

	public synchronized Vector getSchedule(int scheduleId)
	{
		String value = load().getProperty(String.valueOf(scheduleId));
		if (value == null)
		{
			return null;
		}
		String[] parts = value.split(",");
		Calendar start = Calendar.getInstance(TimeZone.getTimeZone(parts[1]));
		start.setTimeInMillis(Long.parseLong(parts[0]));
		Vector schedule = new Vector();
		schedule.add(start);
		for (int i = 2; i < 5; i++)
		{
			schedule.add(Integer.valueOf(parts[i]));
		}
		return schedule;
	}

	public synchronized int createSchedule(Vector task)
	{
		Properties schedules = load();
		int id = 1;
		for (Iterator i = schedules.keySet().iterator(); i.hasNext();)
		{
			id = Math.max(id, Integer.parseInt((String) i.next()) + 1);
		}
		Calendar start = (Calendar) task.get(0);
		if (start == null)
		{
			return -1;
		}
		schedules.setProperty(String.valueOf(id), start.getTimeInMillis() + "," + start.getTimeZone().getID() + ","
				+ task.get(1) + "," + task.get(2) + "," + task.get(3));
		return save(schedules) ? id : -1;
	}

	public synchronized boolean removeSchedule(int scheduleId)
	{
		Properties schedules = load();
		return schedules.remove(String.valueOf(scheduleId)) != null && save(schedules);
	}

	/**
	 * Deletes the task and its schedule, and tells its recipients and the notification address.
	 */
	public boolean removeTaskAndNotify(int taskId)
	{
		try
		{
			ExcerptCoreImpl core = new ExcerptCoreImpl(new ExcerptCoreDbCredentials("", d_username, d_password));
			core.setDistributor(this);
			DistributionTaskStore store = core.getDistributionTaskStore();
			DistributionTask task = store.getTask(taskId);
			if (task == null)
			{
				return false;
			}
			store.removeTask(task);
			StringBuffer to = new StringBuffer();
			for (Iterator i = task.getRecipients().iterator(); i.hasNext();)
			{
				to.append(((User) i.next()).getAddress()).append(' ');
			}
			s_log.info("distribution task " + taskId + " (" + task.getTitle() + ") removed; notified: " + to
					+ core.getEmailSettings().getNotifyToAddress());
			return true;
		}
		catch (Exception e)
		{
			s_log.error("removing distribution task " + taskId, e);
			return false;
		}
	}

	private Properties load()
	{
		Properties schedules = new Properties();
		File file = new File(d_directory, FILE);
		if (file.exists())
		{
			try
			{
				InputStream in = new FileInputStream(file);
				try
				{
					schedules.load(in);
				}
				finally
				{
					in.close();
				}
			}
			catch (IOException e)
			{
				s_log.error("reading " + file, e);
			}
		}
		return schedules;
	}

	private boolean save(Properties schedules)
	{
		File file = new File(d_directory, FILE);
		try
		{
			d_directory.mkdirs();
			OutputStream out = new FileOutputStream(file);
			try
			{
				schedules.store(out, "schedules of the distribution tasks");
			}
			finally
			{
				out.close();
			}
			return true;
		}
		catch (IOException e)
		{
			s_log.error("writing " + file, e);
			return false;
		}
	}
}
