/*
 * Reads and writes distribution tasks through OJB, translating between DistributionTaskTable rows
 * and DistributionTaskImpl objects, while each task's schedule lives in an
 * ExcerptDistributorService that is either passed in or taken from a shared Spring context. All
 * lookups go through queryTasks, which also resolves recipients and excerpt definitions against
 * the user, gem database and report stores and rewrites stale report names. updateTask creates the
 * new schedule before storing the row, then removes the old schedule, and merges recipient and
 * excerpt collections into the row's mapped collections. Each database step opens its own broker
 * and closes it in a finally block.
 */
package nl.cyrofen.datamining.excerptcore.impl;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import nl.cyrofen.datamining.excerptcore.DistributionTask;
import nl.cyrofen.datamining.excerptcore.DistributionTaskStore;
import nl.cyrofen.datamining.excerptcore.ExcerptBase;
import nl.cyrofen.datamining.excerptcore.ExcerptCore;
import nl.cyrofen.datamining.excerptcore.ExcerptCoreDbCredentials;
import nl.cyrofen.datamining.excerptcore.ExcerptCoreException;
import nl.cyrofen.datamining.excerptcore.ExcerptDefinition;
import nl.cyrofen.datamining.excerptcore.GemDb;
import nl.cyrofen.datamining.excerptcore.ReportDefinition;
import nl.cyrofen.datamining.excerptcore.Schedule;
import nl.cyrofen.datamining.excerptcore.ScheduleImpl;
import nl.cyrofen.datamining.excerptcore.User;
import nl.cyrofen.datamining.excerptcore.impl.conf.DistributionTaskTable;
import nl.cyrofen.datamining.excerptcore.impl.conf.ExcerptDefinitionTable;
import nl.cyrofen.datamining.excerptcore.impl.conf.UserListMemberTable;
import nl.cyrofen.distributor.service.ExcerptDistributorService;

import org.apache.ojb.broker.PersistenceBroker;
import org.apache.ojb.broker.PersistenceBrokerException;
import org.apache.ojb.broker.accesslayer.LookupException;
import org.apache.ojb.broker.query.Criteria;
import org.apache.ojb.broker.query.QueryByCriteria;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Topic: EaDistributionTaskStore implementation using a O/R mapping and the OJB package
 */
public class DistributionTaskStoreImpl extends DataBaseConnection implements DistributionTaskStore  {

    /**
     * Service used for every schedule operation (create, read, remove) and for
     * removeTaskAndNotify.
     */
    private ExcerptDistributorService d_distributor = null;
    /**
     * Created by the first instance built with the one-argument constructor and reused by later
     * ones; access goes through the class lock.
     */
    private static ApplicationContext s_springContext = null;
    // lazily resolved class references
	static Class distributionTaskTableClass , excerptDefinitionTableClass,userClass,excerptDefinitionClass;

    /** Begin public functions */

    public DistributionTaskStoreImpl(ExcerptCoreDbCredentials p_dbCredentials) {
        super(p_dbCredentials);
        // Loads the Spring context from the classpath once and shares it between instances. The
        // "DistributorService" bean must implement ExcerptDistributorService or the cast fails.
        ApplicationContext springContext;
        synchronized (DistributionTaskStoreImpl.class) {
            if (s_springContext == null) {
                s_springContext = new ClassPathXmlApplicationContext("editoradapter-beans.xml");
            }
            springContext = s_springContext;
        }
        d_distributor = (ExcerptDistributorService) springContext.getBean("DistributorService");
    }

    /**
     * Uses the given distributor directly, so no Spring context is loaded.
     */
    public DistributionTaskStoreImpl(ExcerptCoreDbCredentials p_dbCredentials, ExcerptDistributorService p_distributor) {
    	super(p_dbCredentials);
    	d_distributor = p_distributor;
    }
    
    /**
     * Returns the first task whose id matches, or null when the query yields none.
     */
    public DistributionTask getTask(int taskId) throws ExcerptCoreException {
        //refresh the credentials
        ExcerptCoreDbCredentials.refreshCredentials(d_dbCredentials);

        DistributionTask task = null;

        Collection taskList = queryTasks(new Integer(taskId), null, null);
        if (taskList.iterator().hasNext()) {
            task = (DistributionTask)taskList.iterator().next();
        }
        return task;
    }

    /**
     * Runs the query with no criteria, so every stored task is built, each with its own schedule
     * lookup at the distributor.
     */
    public Collection getAllTasks() throws ExcerptCoreException {
        return queryTasks(null, null, null);
    }

    /**
     * Returns the first task pointing at this schedule id, or null; the non-null schedule id also
     * makes queryTasks pass true to the report lookup.
     */
    public DistributionTask getTaskByScheduleId(int scheduleId) throws ExcerptCoreException {
        DistributionTask task = null;

        Collection taskList = queryTasks(null, new Integer(scheduleId), null);
        if (taskList.iterator().hasNext()) {
            task = (DistributionTask)taskList.iterator().next();
        }
        return task;
    }

    /**
     * Exact title match in the database; when several tasks share a title, only the first one
     * returned is given.
     */
    public DistributionTask getTaskByTitle(String title) throws ExcerptCoreException {
        DistributionTask task = null;

        Collection taskList = queryTasks(null, null, title);
        if (taskList.iterator().hasNext()) {
            task = (DistributionTask)taskList.iterator().next();
        }
        return task;
    }

    /**
     * The new task has id -1 and a default schedule; it reaches the database only through
     * updateTask, which then inserts a new row.
     */
    public DistributionTask createTask() {
        return new DistributionTaskImpl();
    }

    /**
     * Removes the distribution task from the database without notifying the distributor.
     *
     * @param task Distribution task to remove
     * @return      Flag whether the action was performed
     */
    public boolean removeTask(DistributionTask task) throws ExcerptCoreException {
        // A null task is skipped and the method still returns true.
        if (task != null) {
            // The schedule id is read before the row is deleted, so the schedule can still be
            // removed afterwards.
            int scheduleId = task.getSchedule().getId();
            PersistenceBroker broker = openConnection();
            try {
            	//delete the task without notifying the distributor.
                Criteria criteria = new Criteria();
                criteria.addEqualTo("id", new Integer(task.getId()));
                // Loads the mapped row by id so that the broker deletes that object.
                Object dbTask = broker.getObjectByQuery(new QueryByCriteria(distributionTaskTableClass==null 
                		?distributionTaskTableClass=classForName("nl.cyrofen.datamining.excerptcore.impl.conf.DistributionTaskTable")
                				:distributionTaskTableClass, criteria));
                broker.beginTransaction();
                broker.delete(dbTask);
                // Commits only when the connection is not in auto-commit mode; see
                // CommitTransaction.
                CommitTransaction(broker);
            } catch (PersistenceBrokerException pbe) {
                throw new ExcerptCoreException(pbe);
            } finally {
                closeConnection(broker);
            }
	            // delete the assigned schedule
	            if (scheduleId > 0) {
	                try {
	                    // The row is already deleted at this point, so a failure here leaves the
	                    // task gone but its schedule in place and returns false; schedule ids of
	                    // zero or less are treated as no schedule.
	                    d_distributor.removeSchedule(scheduleId);
	                } 
	                catch (Exception e) {
	                    return false;
	                } 
	            }
            }
        return true;
    }
    
    /**
     * Removes the distribution task from the database and notifies the distributor.
     *
     * @param task Distribution task to remove
     * @return      Flag whether the action was performed
     */
    public boolean removeTaskAndNotify(DistributionTask task) throws ExcerptCoreException {
        //refresh the credentials
        ExcerptCoreDbCredentials.refreshCredentials(d_dbCredentials);
            // The distributor performs the whole removal for this id; the result is always true,
            // and failures surface only as exceptions from the service.
            d_distributor.removeTaskAndNotify(task.getId());
        return true;
    }

    /**
     * Create or update a task in the database. Returns the ID of the new task.
     *
     * @param task the task to store
     * @return unique id of the task
     */
    public int updateTask(DistributionTask task) throws ExcerptCoreException {
        int newId = -1;
        int scheduleId = -1;
        int newScheduleId = -1;
        
        // The task must carry a schedule, since its id and vector form are read from it.
        Schedule createdSchedule = task.getSchedule();
        // store the current schedule Id to this variable so the schedule to this ID can be removed.
        scheduleId = createdSchedule.getId();
        // create a new schedule
        try {
        	// The new schedule is created from the task's schedule before any database work, so a
        	// failure here leaves the row untouched; the exception for a negative id is caught by
        	// the handler below and wrapped once more.
        	newScheduleId = d_distributor.createSchedule(createdSchedule.toVector());
        	if (newScheduleId < 0) {  // throw new exception
        		throw new ExcerptCoreException("Can't create schedule");
        	}
        }catch (Exception e){ 
        	 throw new ExcerptCoreException(e);
        }
        //nieuwe schedule aan opdracht assignen
        boolean stored = false;
        PersistenceBroker broker = openConnection();
        try {
            Criteria criteria = new Criteria();
            criteria.addEqualTo("id", new Integer(task.getId()));
            DistributionTaskTable dbTask = (DistributionTaskTable)broker.
                    getObjectByQuery(new QueryByCriteria(distributionTaskTableClass==null 
                    		?distributionTaskTableClass=classForName("nl.cyrofen.datamining.excerptcore.impl.conf.DistributionTaskTable")
                    				:distributionTaskTableClass, criteria));
            // No row with this id, as for id -1 from createTask, means an insert: the id is left
            // null for the store to fill, and it is read back into newId afterwards.
            if (dbTask==null) {
                dbTask = new DistributionTaskTable();
                dbTask.setId(null);
            }
            // Merging below works on the row's own collections, so missing ones are replaced by
            // empty lists attached to the row.
            if (dbTask.getExcerpts()==null) {
                dbTask.setExcerpts(new ArrayList());    
            }
            if (dbTask.getRecipients()==null) {
                dbTask.setRecipients(new ArrayList());
            }
            dbTask.setTitle(task.getTitle());
            dbTask.setBody(task.getBody());
            // Stored as 1 or 0; queryTasks reads any non-zero value as true.
            dbTask.setRepEmpty(new Integer(task.isEmptyEnabled()?1:0));
            // The format name is converted to its numeric code by ExcerptBase, and back to a name
            // in queryTasks.
            dbTask.setRepFormat(new Integer(ExcerptBase.getFormat(task.getFormat())));
            // The row points at the schedule just created, not the one the task carried.
            dbTask.setScheduleId(new Integer(newScheduleId));

            Collection members = dbTask.getRecipients();
            Collection definitions = dbTask.getExcerpts();

            // Merged in place, so removals and additions happen on the collections OJB stores with
            // the row.
            mergeCollections(members, task.getRecipients());
            mergeCollections(definitions, task.getExcerpts());

            broker.beginTransaction();
            broker.store(dbTask);
            CommitTransaction(broker);

            // After store the row holds its id, whether new or existing, and that id becomes the
            // return value.
            newId = dbTask.getId();
            stored = true;
        }
        catch (PersistenceBrokerException pbe) {
            throw new ExcerptCoreException(pbe);
        }
        finally {
            closeConnection(broker);
            // If storing did not complete, for any exception, the newly created schedule is
            // removed so it is not left without a task; errors in this cleanup are ignored and the
            // original exception continues.
            if (!stored) {
                try {
                    d_distributor.removeSchedule(newScheduleId);
                }
                catch (Exception e) {
                }
            }
        }
        //delete old schedule
        if (scheduleId > 0) {
            try {
                // The old schedule is removed only after the row points to the new one, and a
                // failure is ignored. Example: a task on schedule 7 saved with new schedule 12
                // ends with its row on 12 and schedule 7 removed.
                d_distributor.removeSchedule(scheduleId);
            }
            catch (Exception e) {
         
            }
        }
        
        return newId;
    }

    /** Begin private functions */

    /**
     * Merge the objects in the first collection with the objects in the second.
     * Removes from the first collection the objects without a match in the
     * second, then adds the objects of the second collection that have no match in the first.
     *
     * @param orgCollection     Collection with the original objects
     * @param newCollection     Collection with the changed objects
     */
    private void mergeCollections(Collection orgCollection, Collection newCollection) {
        // Null arguments are treated as empty; a replaced orgCollection is local to this method
        // only, which is why updateTask gives the row non-null collections first.
        if (orgCollection==null) {
            orgCollection = new ArrayList();
        }
        if (newCollection==null) {
            newCollection = new ArrayList();
        }
        Iterator orgIter = null;
        Iterator newIter = null;

        // Example: row members A and B with new users B and C: the first pass marks A for removal,
        // and the second adds C, leaving B and C.
        Collection toRemove = new ArrayList();

        orgIter = orgCollection.iterator();
        while (orgIter.hasNext()) {
            Object orgObj = orgIter.next();
            boolean exists = false;
            newIter = newCollection.iterator();
            while (newIter.hasNext()) {
                Object newObj = newIter.next();
                if (isEquals(orgObj, newObj)) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                toRemove.add(orgObj);
            }
        }
        // Removal is deferred to here because removing during iteration would break the iterator.
        // one by one through remove(Object): OJB's RemovalAwareCollection registers the deletions there
        for (Iterator removeIter = toRemove.iterator(); removeIter.hasNext();) {
            orgCollection.remove(removeIter.next());
        }

        newIter = newCollection.iterator();
        while (newIter.hasNext()) {
            Object newObj = newIter.next();
            // the scan sees the objects added in this loop, so an object given twice is added once
            boolean exists = false;
            for (orgIter = orgCollection.iterator(); orgIter.hasNext() && !exists;) {
                exists = isEquals(orgIter.next(), newObj);
            }
            if (!exists) {
                this.add(orgCollection, newObj);
            }
        }
    }


    /**
     * Matches a stored row with a domain object: a UserListMemberTable with a User by exact,
     * case-sensitive name, and an ExcerptDefinitionTable with an ExcerptDefinition when both the
     * gem database name and the report id are equal. Any other pairing returns false.
     */
    private boolean isEquals(Object member1, Object member2) {
        boolean result = false;
        // The User and ExcerptDefinition classes are resolved on first use and cached in the
        // static fields.
        if (member1 instanceof UserListMemberTable && (userClass==null 
        		?userClass=classForName("nl.cyrofen.datamining.excerptcore.User")
        				:userClass).isAssignableFrom(member2.getClass())) {
            UserListMemberTable dbObj = (UserListMemberTable)member1;
            User newObj = (User)member2;
            result = dbObj.getUsername().equals(newObj.getName());
        } else if (member1 instanceof ExcerptDefinitionTable && (excerptDefinitionClass==null 
        		?excerptDefinitionClass=classForName("nl.cyrofen.datamining.excerptcore.ExcerptDefinition")
        				:excerptDefinitionClass).isAssignableFrom(member2.getClass())){
            
        	ExcerptDefinitionTable dbObj = (ExcerptDefinitionTable)member1;
            ExcerptDefinition newObj = (ExcerptDefinition)member2;

            result = (dbObj.getGemDb().equals(newObj.getDatabase().getName())) &&
                    (dbObj.getReportId().equals(newObj.getReportDefinition().getId()));
        }
        return result;
    }

    /**
     * Converts a domain object into a new row object and adds it: a User becomes a
     * UserListMemberTable holding its name, and an ExcerptDefinition becomes an
     * ExcerptDefinitionTable holding the gem database name, report id and report name. Objects of
     * neither type are not added.
     */
    private void add(Collection members, Object newObj) {
    	if ((userClass==null 
    			?userClass=classForName("nl.cyrofen.datamining.excerptcore.User")
    					:userClass).isAssignableFrom(newObj.getClass())) {
            UserListMemberTable newDbObj = new UserListMemberTable();
            User newExcStObj = (User)newObj;
            newDbObj.setUsername(newExcStObj.getName());
            members.add(newDbObj);
        }
    	if ((excerptDefinitionClass==null 
    			?excerptDefinitionClass=classForName("nl.cyrofen.datamining.excerptcore.ExcerptDefinition")
    					:excerptDefinitionClass).isAssignableFrom(newObj.getClass())) {
            ExcerptDefinition newExcStObj = (ExcerptDefinition)newObj;
            ExcerptDefinitionTable newDbObj = new ExcerptDefinitionTable();
            newDbObj.setGemDb(newExcStObj.getDatabase().getName());
            newDbObj.setReportId(newExcStObj.getReportDefinition().getId());
            newDbObj.setReportName(newExcStObj.getReportDefinition().getName());
            members.add(newDbObj);
        }
    }

    /**
     * Commits only when the broker's connection has auto-commit off. If reading the connection or
     * its mode fails, the error is printed and autoCommit stays false, so the commit is still
     * attempted.
     */
    private void CommitTransaction(PersistenceBroker broker) {
		Connection conn = null;
		boolean autoCommit = false;
		try {
			conn = broker.serviceConnectionManager().getConnection();
			autoCommit = conn.getAutoCommit();
		} catch (SQLException se) {
			se.printStackTrace();
		} catch (LookupException le) {
			le.printStackTrace();
		}
		if (!autoCommit) {
			broker.commitTransaction();
		}
	}
    
    /**
     * Returns the tasks matching the given id, schedule id and title; a null argument is not filtered on.
     */
    private Collection queryTasks(Integer taskId, Integer scheduleId, String title) throws ExcerptCoreException {
        Collection taskList = new ArrayList();

        // A new ExcerptCoreImpl per call gives access to the user, gem database and report stores.
        ExcerptCore excerptCore = new ExcerptCoreImpl(d_dbCredentials);
        PersistenceBroker broker = openConnection();
        boolean isTransAct = false;
        
         try {
            //read everything from the database
            Criteria criteria = new Criteria();
            // Each given argument adds an equality condition to the same Criteria, so passing
            // several requires all of them to match.
            if (taskId!= null) {
                criteria.addEqualTo("id", taskId);
            }
            if (scheduleId != null) {
                criteria.addEqualTo("scheduleId", scheduleId);
            }
            if (title != null) {
                criteria.addEqualTo("title", title);
            }
            Collection distributionTaskCollection = broker.getCollectionByQuery(new QueryByCriteria(distributionTaskTableClass==null 
            		?distributionTaskTableClass=classForName("nl.cyrofen.datamining.excerptcore.impl.conf.DistributionTaskTable")
            				:distributionTaskTableClass, criteria));
            // All users and gem databases are loaded once per query and scanned for each task,
            // rather than looked up per member.
            Collection userCollection = excerptCore.getUserStore().getAllUsers();
            Collection gemDbCollection = excerptCore.getGemDbStore().getAllGemDbs();
            Iterator taskListIter = distributionTaskCollection.iterator();

            // Keyed by report id, so a report seen in several definitions is renamed once, with
            // its current name.
            Map reportsToModify = new HashMap();

            while (taskListIter.hasNext()) {
                DistributionTaskTable dbTask = (DistributionTaskTable)taskListIter.next();

                DistributionTaskImpl task = new DistributionTaskImpl(dbTask.getId().intValue());

                task.setTitle(dbTask.getTitle());
                task.setBody(dbTask.getBody());
                task.setEmptyEnabled(dbTask.getRepEmpty().intValue()!=0);
                task.setFormat(ExcerptBase.getFormat(dbTask.getRepFormat().intValue()));
                
                // Get the schedule of the task
                ScheduleImpl schedule = new ScheduleImpl(dbTask.getScheduleId().intValue());
               	// The schedule's content comes from the distributor, keyed by the row's schedule
               	// id.
               	schedule.loadFromVector(d_distributor.getSchedule(dbTask.getScheduleId()));
                task.setSchedule(schedule);


                Collection members = new ArrayList();
                Iterator memberIter = dbTask.getRecipients().iterator();
                while (memberIter.hasNext()) {
                    UserListMemberTable dbMember = (UserListMemberTable) memberIter.next();
                    String userName = dbMember.getUsername();

                    Iterator userIter = userCollection.iterator();
                    User member = null;
                    while (userIter.hasNext()) {
                        User user = (User)userIter.next();
                        // Names match case-insensitively; a recipient with no known user becomes a
                        // UserImpl carrying only the stored name, so the recipient is kept.
                        if (userName.compareToIgnoreCase(user.getName()) == 0) {
                            member = user;
                            break;
                        }
                    }
                    if (member == null) {
                        member = new UserImpl(userName);
                    }
                    members.add(member);

                }
                task.setRecipients(members);


                Collection definitions = new ArrayList();
                Iterator defIter = dbTask.getExcerpts().iterator();

                while (defIter.hasNext()) {
                    ExcerptDefinitionTable def = (ExcerptDefinitionTable)defIter.next();
                    ReportDefinition report = null;
                    GemDb db = null;

                    // The second argument is true only when the query is by schedule id.
                    report = excerptCore.getReportStore().getReport(def.getReportId(), (scheduleId!=null));

                    // A missing report is replaced by a ReportDefinitionImpl built from the stored
                    // id and name; a report whose current name differs from the stored one is
                    // recorded for the rename below.
                    if (report==null) {
                        //report gone, create a dummy object
                        report = new ReportDefinitionImpl(def.getReportId(), def.getReportName());
                    }
                    else if (!report.getName().equals(def.getReportName())) {
                        //keep list with reports to modify in the database
                        reportsToModify.put(report.getId(), report.getName());
                    }

                    Iterator gemDbIter = gemDbCollection.iterator();
                    while (gemDbIter.hasNext()) {
                        GemDb g = (GemDb) gemDbIter.next();
                        // Gem databases match case-insensitively; an unknown one becomes a
                        // GemDbImpl with the stored name.
                        if (def.getGemDb().compareToIgnoreCase(g.getName()) == 0) {
                            db = g;
                            break;
                        }
                    }
                    if (db == null) {
                        db = new GemDbImpl(def.getGemDb());
                    }
                    definitions.add(new ExcerptDefinitionImpl(db, report));

                }
                task.setExcerpts(definitions);

                taskList.add(task);
            }
            
            //adjust name in the database
            Iterator reportIter = reportsToModify.keySet().iterator();
            // For each renamed report, every definition row with that report id gets the current
            // name, e.g. rows storing "Sales" for a report now named "Sales total" are all set to
            // "Sales total".
            while (reportIter.hasNext()) {
                String reportId = (String)reportIter.next();

                Criteria criteria2 = new Criteria();
                criteria2.addEqualTo("reportId", reportId);
                Collection reportUpdateList =
                        broker.getCollectionByQuery(new QueryByCriteria(excerptDefinitionTableClass==null 
                        		?excerptDefinitionTableClass=classForName("nl.cyrofen.datamining.excerptcore.impl.conf.ExcerptDefinitionTable")
                        				:excerptDefinitionTableClass, criteria2));
                if (reportUpdateList.size() > 0) {
                   
                     // A broker that already ran a rename transaction is closed and a fresh one
                     // opened before the next transaction begins; the first rename uses the
                     // query's broker.
                     if(isTransAct){
                     	closeConnection(broker);
                        broker = openConnection();
                     }
                     isTransAct = true;
                     broker.beginTransaction();
                    Iterator updateIter = reportUpdateList.iterator();
                    while(updateIter.hasNext()) {
                        ExcerptDefinitionTable updDef = (ExcerptDefinitionTable)updateIter.next();
                        updDef.setReportName((String)reportsToModify.get(reportId));
                        broker.store(updDef);
                    }
                    CommitTransaction(broker);
                }
            }
        }
        catch (Exception pbe) {
            // Any failure, including those from the stores and the distributor, is wrapped, and
            // the broker is still closed.
            throw new ExcerptCoreException(pbe);
        }
        finally {
            closeConnection(broker);
        }
        return taskList;
    }
	/**
	 * Resolves a class by name and turns ClassNotFoundException into NoClassDefFoundError; the
	 * static class fields cache its results on first use.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
