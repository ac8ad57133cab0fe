/*
 * Holds a session id, its Session, its last-use time and a count of requests in progress. Time is
 * stored in milliseconds but read and set in seconds. increaseCount and decreaseCount synchronize
 * on the state, the same lock removeOldSessions holds while checking it.
 */
package nl.cyrofen.datamining.session;

class SessionState {
	// simpele constructie
	static boolean s_bSingleAction = true;
	final static int K = 1000;

	// constructors
	SessionState(String strSessionId, Session session) {
		d_strSessionId = strSessionId;
		d_session = session;
		updateLastUse();
	}

	// id
	String d_strSessionId = null;

	public String getSessionId() {
		return d_strSessionId;
	}

	// session
	Session d_session = null;

	public Session getSession() {
		return d_session;
	}

	// tijd (in millisec)
	long d_lAge = 0;

	// accessor
	public long getLastUse() {
		// Stored milliseconds divided by 1000, dropping the remainder: 12345 ms reads as 12
		// seconds.
		return d_lAge / K;
	}

	public void setLastUse(long lValue) {
		d_lAge = lValue * K;
	}

	public void updateLastUse() {
		d_lAge = System.currentTimeMillis();
	}

	// hulp methodes
	public static long getCurrentTime() {
		return System.currentTimeMillis() / K;
	}

	public long getAge() {
		return getCurrentTime() - getLastUse();
	}

	public long getAge(long lDateTime) {
		// de tijd wordt in sec gegeven
		return lDateTime - getLastUse();
	}

	// count
	private int d_count = 0;

	public int getCount() {
		return d_count;
	}

	public synchronized int increaseCount() {
		return ++d_count;
	}

	public synchronized int decreaseCount() {
		return --d_count;
	}
}
