/*
 * Checks Encrypter through its key file. A writer built with true stores a key under a phrase and
 * alias and encrypts to hex. A reader built with false loads the same file and decrypts. The other
 * tests expect separate failures for text that is not hex, for one changed digit, and for a wrong
 * phrase.
 */
package nl.cyrofen.cea.encryption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EncrypterTest
{
	@Rule
	public TemporaryFolder d_folder = new TemporaryFolder();

	/**
	 * Decrypting needs readKey called with the same phrase and alias that storeKey used.
	 */
	private Encrypter readerOf(String keyFile) throws CryptException
	{
		Encrypter reader = new Encrypter(false);
		reader.readKey("phrase", "the.alias", keyFile);
		return reader;
	}

	@Test
	public void roundTripsThroughTheKeyFile() throws Exception
	{
		String keyFile = new File(d_folder.getRoot(), "key.dat").getPath();
		Encrypter writer = new Encrypter(true);
		writer.storeKey("phrase", "the.alias", keyFile);
		String hex = writer.encryptHex("s3cret".getBytes("UTF-8"));

		// 32 hex digits are 16 bytes, so the six plaintext bytes must come out as at least that.
		assertTrue(hex.length() >= 32);
		assertEquals("s3cret", new String(readerOf(keyFile).decryptHex(hex), "UTF-8"));
	}

	@Test
	public void refusesMalformedAndAlteredValues() throws Exception
	{
		String keyFile = new File(d_folder.getRoot(), "key.dat").getPath();
		Encrypter writer = new Encrypter(true);
		writer.storeKey("phrase", "the.alias", keyFile);
		String hex = writer.encryptHex("s3cret".getBytes("UTF-8"));
		Encrypter reader = readerOf(keyFile);
		try
		{
			// The length stays the same, but 'x' is not a hex digit, which must fail as
			// NumberFormatException.
			reader.decryptHex(hex.substring(1) + "x");
			fail("not hex");
		}
		catch (NumberFormatException expected)
		{
		}
		char last = hex.charAt(hex.length() - 1);
		try
		{
			// Only the last digit changes and the text stays valid hex, so the CryptException must
			// come from the altered value itself.
			reader.decryptHex(hex.substring(0, hex.length() - 1) + (last == '0' ? '1' : '0'));
			fail("altered value");
		}
		catch (CryptException expected)
		{
		}
	}

	@Test(expected = CryptException.class)
	public void refusesAWrongPhrase() throws Exception
	{
		String keyFile = new File(d_folder.getRoot(), "key.dat").getPath();
		new Encrypter(true).storeKey("phrase", "the.alias", keyFile);
		// "other" differs from the stored phrase, and readKey itself must throw.
		new Encrypter(false).readKey("other", "the.alias", keyFile);
	}
}
