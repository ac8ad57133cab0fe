package nl.cyrofen.datamining.excerpt;

import java.io.FileWriter;
import java.io.IOException;

import nl.cyrofen.cea.encryption.CryptException;
import nl.cyrofen.cea.encryption.Encrypter;

public class CreateEncrypt
{
  private static final String ALIAS = "nl.cyrofen.datamining.excerpt";
  private static final String PHRASE = Excerpt.PHRASE;
  public static final int RET_OK = 0;
  public static final int RET_NOK = -1;

  /**
   * Encrypts the original text, stores the key in the keystore file and
   * writes the encrypted text as hex into the result file.
   * @param a_strs  Original, KeystoreFile, ResultFile.
   * @return RET_NOK when the number of parameters is wrong, otherwise RET_OK.
   */
  public static int main(String[] a_strs)
  {
    // Any count other than three is rejected before anything is written. Every other path returns
    // RET_OK, including caught crypt and write failures, which are only printed.
    if (a_strs.length != 3)
    {
      System.out.println("Error: 3 parameters needed: Original, KeystoreFile, ResultFile.");
      return(RET_NOK);
    }

    String a_strOriginal = a_strs[0];
    String a_strKeyStoreFile = a_strs[1];
    String a_strResultFile = a_strs[2];

    try
    {
      Encrypter cryp = new Encrypter(true);
      // The key is stored before encrypting; a CryptException from either call skips the result
      // file.
      cryp.storeKey(PHRASE,ALIAS,a_strKeyStoreFile);
      String hex = cryp.encryptHex(a_strOriginal.getBytes());

      try (FileWriter fw = new FileWriter(a_strResultFile))
      {
        fw.write(hex);
        fw.close();
      }
      catch (IOException ke)
      {
        System.out.println("Error: " + ke);
      }
    }
    catch (CryptException ke)
    {
      System.out.println("Error: " + ke);
    }

    return(RET_OK);
  }
}
