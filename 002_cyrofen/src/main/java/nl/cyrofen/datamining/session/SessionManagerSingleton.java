package nl.cyrofen.datamining.session;

public class SessionManagerSingleton {
	private static SessionManager d_sm = null;

	// private methodes
	private SessionManagerSingleton() {
	}

	// public methodes
	// Creates a default manager if one wasn't set.
	public static synchronized SessionManager getDefault() {
		if (d_sm == null) {
			d_sm = new SessionManagerImpl();
		}
		return d_sm;
	}

	/**
	 * Replaces the shared manager; setting null makes the next getDefault build a new
	 * SessionManagerImpl.
	 */
	public static synchronized void setDefault(SessionManager sm) {
		SessionManagerSingleton.d_sm = sm;
	}
}
