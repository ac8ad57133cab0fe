package nl.cyrofen.cea.encryption;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Encrypts stored passwords with a secret AES key (JCE).
 * <p>
 * A key file is a JCEKS key store that holds the key under an alias; the pass phrase protects
 * both the store and the key. An encrypted value is written as lower-case hex text: a random
 * 12-byte nonce, then the AES/GCM cipher text with its 16-byte tag, so any value is at least 56
 * characters long, and a value that was altered is refused.
 */
public class Encrypter {
	static final String ALGORITHM = "AES";
	static final String TRANSFORMATION = "AES/GCM/NoPadding";
	static final String STORE_TYPE = "JCEKS";
	static final int KEY_BITS = 128;
	static final int NONCE_BYTES = 12;
	static final int TAG_BITS = 128;

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	private SecretKey d_key = null;
	private SecureRandom d_random = new SecureRandom();

	/**
	 * @param generateNewKey true to make a new random key, false to load one later with readKey.
	 */
	public Encrypter(boolean generateNewKey) throws CryptException {
		if (generateNewKey) {
			try {
				KeyGenerator generator = KeyGenerator.getInstance(ALGORITHM);
				generator.init(KEY_BITS, d_random);
				d_key = generator.generateKey();
			} catch (GeneralSecurityException e) {
				throw new CryptException("Cannot generate a key: " + e, e);
			}
		}
	}

	/**
	 * Writes the key to keyFile (replacing it) under alias, protected by phrase.
	 */
	public void storeKey(String phrase, String alias, String keyFile) throws CryptException {
		SecretKey key = getKey();
		try {
			KeyStore store = KeyStore.getInstance(STORE_TYPE);
			store.load(null, null);
			char[] password = phrase.toCharArray();
			store.setEntry(alias, new KeyStore.SecretKeyEntry(key), new KeyStore.PasswordProtection(password));
			OutputStream out = new FileOutputStream(keyFile);
			try {
				store.store(out, password);
			} finally {
				out.close();
			}
		} catch (GeneralSecurityException e) {
			throw new CryptException("Cannot store the key in " + keyFile + ": " + e, e);
		} catch (IOException e) {
			throw new CryptException("Cannot store the key in " + keyFile + ": " + e, e);
		}
	}

	/**
	 * Loads the key stored under alias in keyFile.
	 * @throws CryptException when the file is missing or unreadable, the phrase is wrong or
	 *         the alias holds no secret key.
	 */
	public void readKey(String phrase, String alias, String keyFile) throws CryptException {
		if (!new File(keyFile).isFile()) throw new CryptException("Key file " + keyFile + " not found");
		try {
			KeyStore store = KeyStore.getInstance(STORE_TYPE);
			char[] password = phrase.toCharArray();
			InputStream in = new FileInputStream(keyFile);
			try {
				store.load(in, password);
			} finally {
				in.close();
			}
			Key key = store.getKey(alias, password);
			if (!(key instanceof SecretKey)) throw new CryptException("No secret key '" + alias + "' in " + keyFile);
			d_key = (SecretKey) key;
		} catch (GeneralSecurityException e) {
			throw new CryptException("Cannot read the key from " + keyFile + ": " + e, e);
		} catch (IOException e) {
			throw new CryptException("Cannot read the key from " + keyFile + ": " + e, e);
		}
	}

	public String encryptHex(byte[] plain) throws CryptException {
		SecretKey key = getKey();
		byte[] nonce = new byte[NONCE_BYTES];
		d_random.nextBytes(nonce);
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, nonce));
			byte[] crypt = cipher.doFinal(plain);
			byte[] all = new byte[nonce.length + crypt.length];
			System.arraycopy(nonce, 0, all, 0, nonce.length);
			System.arraycopy(crypt, 0, all, nonce.length, crypt.length);
			return toHex(all);
		} catch (GeneralSecurityException e) {
			throw new CryptException("Cannot encrypt: " + e, e);
		}
	}

	/**
	 * @throws NumberFormatException when hex is not hex text of whole bytes.
	 * @throws CryptException when the value is too short, was altered or was made with another key.
	 */
	public byte[] decryptHex(String hex) throws CryptException {
		SecretKey key = getKey();
		byte[] all = fromHex(hex);
		if (all.length < NONCE_BYTES + TAG_BITS / 8) throw new CryptException("Encrypted value is too short");
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, all, 0, NONCE_BYTES));
			return cipher.doFinal(all, NONCE_BYTES, all.length - NONCE_BYTES);
		} catch (GeneralSecurityException e) {
			throw new CryptException("Cannot decrypt: " + e, e);
		}
	}

	private SecretKey getKey() throws CryptException {
		if (d_key == null) throw new CryptException("No key: generate one or read it first");
		return d_key;
	}

	static String toHex(byte[] bytes) {
		char[] chars = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			chars[2 * i] = HEX[(bytes[i] >> 4) & 0xf];
			chars[2 * i + 1] = HEX[bytes[i] & 0xf];
		}
		return new String(chars);
	}

	static byte[] fromHex(String hex) {
		if (hex.length() % 2 != 0) throw new NumberFormatException("Odd number of hex digits");
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			int high = Character.digit(hex.charAt(2 * i), 16);
			int low = Character.digit(hex.charAt(2 * i + 1), 16);
			if (high < 0 || low < 0) throw new NumberFormatException("Not a hex digit in: " + hex);
			bytes[i] = (byte) ((high << 4) | low);
		}
		return bytes;
	}
}
