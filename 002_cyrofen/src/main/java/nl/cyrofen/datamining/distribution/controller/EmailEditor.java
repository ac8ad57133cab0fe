package nl.cyrofen.datamining.distribution.controller;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import nl.cyrofen.datamining.excerptcore.DistributionEditorAdapter;
import nl.cyrofen.datamining.excerptcore.EditorAdapterException;
import nl.cyrofen.datamining.excerptcore.ExcerptCoreDbCredentials;
import nl.cyrofen.datamining.excerptcore.User;
import nl.cyrofen.datamining.excerptcore.impl.DistributionEditorAdapterImpl;
import nl.cyrofen.datamining.excerptcore.impl.ExcerptCoreImpl;
import nl.cyrofen.j2ee.logging.AppLogger;
import nl.cyrofen.j2ee.logging.Loggable;

/**
 * Creates adapter class to communicate with Tivoli Compliance Insight Manager server using the interface for 
 * the users.
 */
public class EmailEditor {
	
	protected ExcerptCoreDbCredentials credentials;
	protected DistributionEditorAdapter adapter;
	protected Map users;
	
	/**
	 * Each instance opens its own connection and loads the users at construction. If the users
	 * cannot be read, the constructor throws and no editor is produced.
	 */
	public EmailEditor(String userName,String password) throws EditorAdapterException {
		Loggable log = new AppLogger(this.getClass(),CrmCat.getProperties());

		// Using the credentials class for connection.
		credentials = new ExcerptCoreDbCredentials("", userName, password);
		
		// Creating the object using ExcerptCoreImpl connection to the Tivoli server
		ExcerptCoreImpl core = new ExcerptCoreImpl(credentials);
		
		// Creating the object using DistributionEditorAdapterImpl object as adapter to core
		adapter = new DistributionEditorAdapterImpl(core);
		
		log.debug("EmailEditor. Got DistributionEditorAdapter interface.");

		///////////////////////////////////////////////////////////////////
		
		// Creating map for users list.
		this.users = new HashMap();
		Iterator iterator2;
		
		// Filling in with users names and email addresses
		try {
			iterator2 = adapter.getAvailableUsers().iterator();
			log.debug("EmailEditor. Got list of available Tivoli Compliance Insight Manager users");
			while (iterator2.hasNext()) {
				User user = (User) iterator2.next();
				// The map is keyed by user name, so a later user with the same name replaces the
				// earlier address.
				users.put(user.getName(), user.getAddress());
			}
			log.debug("EmailEditor. Map was created with users names and email addresses.");
		} catch (EditorAdapterException e) {
			log.error("Reading list of existed Tivoli Compliance Insight Manager users. Can not read list of existed Tivoli Compliance Insight Manager users.");
			// A fresh exception is thrown, so callers learn only that the user list could not be
			// read.
			throw new EditorAdapterException();
		}
		
	}
	
	/**
	 * Getter for the property users.
	 * @return map of user names to email addresses
	 */
	public Map getUsers() {
		return users;
	}
	/**
	 * This replaces the whole map, including the one loaded at construction.
	 */
	public void setUsers(Map users) {
		this.users = users;
	}
	
}
