package nl.cyrofen.cea.encryption;

/**
 * A key or a value could not be stored, read, encrypted or decrypted.
 */
public class CryptException extends Exception {
	public CryptException(String msg) {
		super(msg);
	}

	public CryptException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
