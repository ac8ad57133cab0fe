/*
 * Resolves a request to stored credentials. overrule reads a header name from universal.properties
 * (falling back to "default") and takes the universal-id from that header. It then checks that
 * universal.ini and universal.dat exist and are non-empty, and resolves the id through AmexIni,
 * retrying with the "default" account. The resulting pair stays in the two fields, so getUsername
 * and getPassword reflect the last lookup that ran.
 */
package nl.cyrofen.datamining.amex;

import java.io.File;

import javax.servlet.http.HttpServletRequest;

import nl.cyrofen.cea.encryption.CryptException;
import nl.cyrofen.cea.logging.NullLogger;
import nl.cyrofen.j2ee.logging.Loggable;
import nl.cyrofen.precontroller.Precontroller;
import nl.cyrofen.util.IniProperties;

public class Amex implements Precontroller {

	/** Filename descriptor for 'ini' file */
	static final String STR_FILENAME = "universal.ini"; 

	/** Filename for repository file */
	static final String STR_KEYSTORE = "universal.dat"; 

	static final String STR_PROPERTIES = "universal.properties"; 

	/** Property in universal.properties naming the request header that carries the universal-id */
	static final String STR_SM_UID_KEY = "sm-key";

	static final String STR_DEFAULT = "default";
	static final String STR_SECTION = "Universal";

	/**
	 * @serial The user name resulting from a succesful look-up.
	 */
	private String strUsr = null;

	/** 
	 * @serial The password resulting from a succesful look-up
	 */
	private String strPwd = null;

	/**
	 * Both fields are overwritten even on failure, and success needs both to be non-null: a stored
	 * entry with a username but no second field yields false.
	 */
	protected boolean set(Loggable log, AmexIni ini, String strUid) throws CryptException {
		boolean boOk = false;
		strUsr = ini.getUsername(strUid);
		strPwd = ini.getPassword(strUid);
		
		if ((strUsr != null) && (strPwd != null)) {
			log.debug("read credentials for account '"+strUid+"': "+strUsr+"");
			boOk = true;
		} else {
			log.debug("unable to read credentials for uid: "+strUid);				
		}
		return boOk;
	}
	
	public boolean overrule(Loggable log, HttpServletRequest req, String strBasePath) {
		boolean boOk = false;
		// The header name comes from configuration; when universal.properties is missing, empty or
		// unreadable, the header literally named "default" is read.
		String strKey = req.getHeader(getKey(log, strBasePath));
		if (strKey != null) {
			log.message("universal-id found in request: "+strKey);
			if (checkRepository(log, strBasePath)) {
				AmexIni ini = null;
				try {
					NullLogger logNull = new NullLogger();
					// AmexIni gets a NullLogger rather than the request log. A CryptException from
					// keystore setup or decryption leaves the result false.
					ini = new AmexIni(logNull, strBasePath);
					boOk = set(log, ini, strKey);
					// fall back to the default account
					if (!boOk) boOk = set(log, ini, STR_DEFAULT);
					if (boOk) {
						log.message("universal-id "+strKey+" resolved into: "+getUsername());
					} else {
						log.message("universal-id"+strKey+" could not be resolved");						
					}
				} catch (CryptException e) {
					log.error("Encryption error", e);
				}
			}
		}
		return boOk;
	}

	public String getUsername() {
		return strUsr;
	}

	public String getPassword () {
		return strPwd;
	}

	private String getKey (Loggable log, String strBasePath) {
		String strKey = STR_DEFAULT;
		
		// A missing or empty properties file is logged as an error by checkFile, and the default
		// header name is used.
		if (!checkFile(log, strBasePath + "/"+STR_PROPERTIES)) return strKey;

		IniProperties ini = null;
		try {
			ini = new IniProperties(STR_SECTION, Amex.class, strBasePath + "/" + STR_PROPERTIES);
		} catch (Exception e) {
			log.debug(e.getMessage());
			return strKey;
		}
		String strHeader = ini.getProperty(STR_SM_UID_KEY); 
		if (strHeader == null) log.debug("universal-id key isn't found in "+STR_PROPERTIES);
		else strKey = strHeader;

		return strKey;
	}

	/**
	 * Both files must pass, and the keystore is not checked once the ini file has failed.
	 */
	private boolean checkRepository(Loggable log, String strBasePath) {
		boolean boOk = true;
		boOk = checkFile(log, strBasePath + "/"+STR_FILENAME);
		if (!boOk) return boOk;
		boOk = checkFile(log, strBasePath + "/"+STR_KEYSTORE);
		return boOk;
	}
	
	/**
	 * Returns true only for an existing file of non-zero length; each failure is logged as an
	 * error naming the path.
	 */
	private boolean checkFile(Loggable log, String strFilename) {
		boolean boOk = false;
		File file = new File (strFilename);
		if (!file.exists()) {
			log.error("File "+strFilename+" isn't found");
		} else {
			if (file.length() == 0) {
				log.error("File "+strFilename+" is empty");
			} else boOk = true; // All is well
		}
		return boOk;
	}
	
}
