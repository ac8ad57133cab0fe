/*
 * Encrypts and decrypts stored passwords as hex strings, using a key kept in a keystore file. The
 * constructor generates the keystore when the file does not exist, then runs a round-trip
 * self-test, so construction fails if the key cannot decrypt its own output. Each encrypt or
 * decrypt call builds a fresh Encrypter and rereads the key from the file under the fixed alias
 * and phrase.
 */
package nl.cyrofen.datamining.amex;

import java.io.File;

import nl.cyrofen.cea.encryption.CryptException;
import nl.cyrofen.cea.encryption.Encrypter;
import nl.cyrofen.cea.logging.LogSink;

public class AmexCrypt {
	/**
	 * createStore writes the key under this alias, and both cipher methods read it back under the
	 * same alias.
	 */
	static final String ALIAS = 
	  "the"
	  +"."+ "alias"
	  +"."+ "amex"
	  +"."+ "crypt";

	static final String PHRASE = "<keystore-passphrase>";

	LogSink d_log = null;
	String d_strKeystore = null;

	AmexCrypt(LogSink log, String strKeystore) throws CryptException {
		d_log = log;
		d_strKeystore = strKeystore;
		// An existing file is reused as it is; a key is generated only when the path is missing.
		if (!existsFile(d_strKeystore)) createStore(log, d_strKeystore);
		isStoreOk(strKeystore);
	}
	
	static final boolean existsFile(String strFile) {
		boolean boOk = false;
		File f = new File(strFile);
		if (f.exists()) boOk = true;
		return boOk;
	}
	
	final void isStoreOk(String strKeystore) throws CryptException {
		// Roundtrip should work
		String txt = reverse(reverse("A test String"));
		String crypt = encrypt(txt);
		if (!txt.equals(decrypt(crypt))) throw new CryptException("Encryption not properly initialised.");
	}

	static final void createStore(LogSink log, String strKeystore) throws CryptException {
		Encrypter encrypter = new Encrypter(true);
		if (encrypter == null) {
			log.error("Keystore generation failed.");
		} else {
			encrypter.storeKey(PHRASE, ALIAS, strKeystore);
			log.message("Keystore generated.");
		}
	}

	/**
	 * Encrypt a string into its hex representation.
	 * @param strPwd String password to encrypt
	 * @return String encrypted password
	 * @throws CryptException
	 */
	public String encrypt(String strPwd) throws CryptException {
		// A null input passes through as null, so a missing stored field yields a null result
		// rather than an error.
		if (strPwd == null) return null;
		Encrypter encrypter = new Encrypter(false);
		encrypter.readKey(PHRASE, ALIAS, d_strKeystore);
		return encrypter.encryptHex(strPwd.getBytes());
	}

	public String decrypt(String strCrypt) throws CryptException {
		if (strCrypt == null) return null;
		Encrypter encrypter = new Encrypter(false);
		encrypter.readKey(PHRASE, ALIAS, d_strKeystore);
		String dc = null;
		try {
			dc = new String(encrypter.decryptHex(strCrypt));
		} catch (NumberFormatException e) {
			d_log.printStackTrace(e);
			throw new CryptException("Encrypted password has been tampered with");
		}
		return dc;
	}
	
	static String reverse(String str) {
		if (str != null) return (new StringBuffer(str)).reverse().toString();
		return null;
	}

}
