/*
 * Keeps per-uid credentials in the Universal section of universal.ini under a base path, each
 * stored as "username,encryptedPassword". Every lookup rereads the file through read(), so changes
 * saved by setUser or delUser are seen by the next call. The password field is decrypted by an
 * AmexCrypt bound to universal.dat in the same directory, which the constructor creates if it is
 * missing.
 */
package nl.cyrofen.datamining.amex;

import java.util.StringTokenizer;

import nl.cyrofen.cea.encryption.CryptException;
import nl.cyrofen.cea.logging.LogSink;
import nl.cyrofen.util.IniProperties;
import nl.cyrofen.util.inifile.IniFileModifier;

public class AmexIni {
	static final String STR_SECTION = "Universal";

	static final String STR_SEP = ",";
	
	LogSink d_log = null;
	String d_strFilename = null;
	AmexCrypt d_crypt = null;
	
	public AmexIni(LogSink log, String strBasePath) throws CryptException {
		d_log = log;
		if ((strBasePath == null)) throw new NullPointerException(); 
		d_strFilename = strBasePath + "/"+Amex.STR_FILENAME;
		d_crypt = new AmexCrypt(log, strBasePath + "/"+Amex.STR_KEYSTORE);	
	}
	
	protected IniProperties read () {
		return new IniProperties(STR_SECTION, CrmCat.class, d_strFilename);
	}
	
	protected String get(String strUid) {
		IniProperties ini = read();
		String strCsv = null;
		if (strUid != null) strCsv = ini.getProperty(strUid);
		return strCsv;
	}

	/**
	 * Example: for "user,3F2A" and iDepth 2 the loop takes "user", then "3F2A". With fewer fields
	 * than iDepth, or an iDepth of zero or less, the result is null. StringTokenizer skips empty
	 * tokens, so ",x" gives "x" as field 1.
	 */
	protected static String getFromCsv(String strCsv, int iDepth) {
		String strField = null;
		// take the field at position iDepth (1-based)
		if (strCsv != null) {
			StringTokenizer st = new StringTokenizer(strCsv, STR_SEP);
			for (int idx = 0; idx < iDepth; idx++) strField = (st.hasMoreTokens()) ? st.nextToken() : null;
		}
		return strField;
	}
	
	public String getPassword(String strUid) throws CryptException {
		String strCsv = get(strUid);
		return d_crypt.decrypt(getFromCsv(strCsv, 2));
	}

	public String getUsername(String strUid) {
		String strCsv = get(strUid);
		return getFromCsv(strCsv, 1);
	}

	public void setUser(String strUid, String strUsername, String strPassword) throws CryptException {
		IniFileModifier writer = new IniFileModifier(d_strFilename);
		// The password is stored encrypted; a username containing a comma would be split by
		// getFromCsv and shift the password field.
		writer.put(STR_SECTION, strUid, ""+strUsername+STR_SEP+d_crypt.encrypt(strPassword)+"");
		writer.save();
	}	
	
	public void delUser(String strUid) {
		IniFileModifier writer = new IniFileModifier(d_strFilename);
		writer.remove(STR_SECTION, strUid);
		writer.save();
	}	
	
}
