/*
 * Reads lines one character at a time straight from the wrapped reader, ending a line only at a
 * newline. By default it cuts that newline, and a carriage return just before it, off the text;
 * stripEOL can switch this off.
 */
package nl.cyrofen.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

public class DosLineReader
  extends BufferedReader
{
  private Reader d_reader;
  public DosLineReader(Reader reader) {
    super(reader);
    d_reader = reader;
  }

  StringBuffer d_buffer = new StringBuffer(1024);
  private boolean d_stripEOL = true;

  public DosLineReader stripEOL(boolean strip) {
    d_stripEOL = strip;
    return this;
  }
  public String readLine()
    throws IOException {

    d_buffer.setLength(0);
    boolean gotLine = false;
    int eolLength = 0;

    int i = d_reader.read();
    if (i == -1) {
      // end of file
      return null;
    }
    int previous = -1;
    while ((i != -1) && !gotLine) {
      if (i == '\n') {
        gotLine = true;
        // Example: for a, b, CR, LF the length is 2 and "ab" is returned. A lone CR stays in the
        // text, and a final line without LF is returned whole.
        eolLength = (previous=='\r')?2:1;
      }
      d_buffer.append((char) i);
      previous = i;
      if (!gotLine) {
        i = d_reader.read();
      }
    }
    if (gotLine && d_stripEOL) {
      // trimmed of \r and \n (dos or unix)
      d_buffer.setLength(d_buffer.length()-eolLength);
    }

    return d_buffer.toString();
  }
  public void close()
    throws IOException {
    d_reader.close();
  }
  public int read(char[] cbuf, int off, int len)
    throws IOException {
    return d_reader.read(cbuf, off, len);
  }
}
