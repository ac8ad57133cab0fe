/*
 * Scans a Reader through a fixed-size window of characters. Callers can search the window, cut
 * text from its start and drop a prefix, which shifts the remainder down and tops the window up
 * from the reader. getCharacters streams everything up to a delimiter into a CharArrayWriter,
 * sliding the window while the delimiter is not yet visible. An empty window marks the end of
 * input. Searches see only the current window.
 */
package nl.cyrofen.datamining.base;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.Reader;
import java.nio.BufferOverflowException;

class BufferedScanner {

  Reader d_reader = null;
  int d_iSize = 0;
  /**
   * Window capacity in characters; also the limit for collected text until setMaxFileSize changes
   * it.
   */
  int d_iMaxBufferSize;
  int d_iMaxFileSize;
  char[] d_charrBuffer;
  String d_strBuffer = null;

  public BufferedScanner(Reader reader, int iSize, int iMaxBufferSize) {
    d_reader = reader;
    d_iSize = iSize;
    d_iMaxBufferSize = iMaxBufferSize;
    d_iMaxFileSize = iMaxBufferSize;
    d_charrBuffer = new char[d_iMaxBufferSize];
    flush();
  }

  public void flush() {
    updateBuffer(d_iMaxBufferSize);
  }

  public void setMaxFileSize( int iMaxFileSize ) {
    d_iMaxFileSize = iMaxFileSize;
  }

  /** drops the first iSize characters and refills the buffer from the reader */
  protected void updateBuffer(int iSize) {
    // Example with a window of 10 holding 10 characters and iSize 4: cm is 6, those 6 move to the
    // front and up to 4 new characters are read after them. A read error is printed and treated
    // like end of input.
    int iCurrent = d_strBuffer == null ? 0 : d_strBuffer.length();
    int cm = Math.max(0, iCurrent - iSize);
    if (cm > 0) {
      System.arraycopy(d_charrBuffer, iSize, d_charrBuffer, 0, cm);
    }
    int iLen = 0;
    try {
      iLen = d_reader.read(d_charrBuffer, cm, d_iMaxBufferSize - cm);
    } catch (IOException e) {
      System.err.println("error occured: " + e);
    } 
    if (iLen < 0) {
      iLen = 0;
    }
    if (cm + iLen > 0) {
      d_strBuffer = "" + new String(d_charrBuffer, 0, cm + iLen);
    } else {
      d_strBuffer = "";
    }
  }

  public int getCurrentSize() {
    return d_strBuffer.length();
  }

  public int indexOf(String str) throws BufferOverflowException {
    return d_strBuffer.indexOf(str);
  }

  public void skip(int iSkip) {
    updateBuffer(iSkip);
  }

  public String getString(int iEnd) {
    return d_strBuffer.substring(0, iEnd);
  }

  /** skips all characters up to and including the next occurrence of strSearched */
  static void flushUntilNext(BufferedScanner scanner, String strSearched) {
    // Passing a null writer discards the text while still consuming it.
    scanner.getCharacters(strSearched, null);
  }

  /** returns the characters up to the next occurrence of strSearched, or null if they exceed the file size limit */
  public CharArrayWriter getCharacters(String strSearched) {
    return getCharacters(strSearched, new CharArrayWriter());
  }

  private CharArrayWriter getCharacters(String strSearched,
                                        CharArrayWriter rc) {
    CharArrayWriter caw = rc;
    int iEnd;
    for (iEnd = indexOf(strSearched); iEnd < 0
        && getCurrentSize() > 0; iEnd = indexOf(strSearched)) {
      // Holds back delimiter length minus one characters, because they may begin a delimiter split
      // across the window edge; with a 5-character delimiter and 100 characters in view, 96 are
      // written and 4 kept.
      int iKeep = Math.min(strSearched.length() - 1, getCurrentSize());
      int iWrite = getCurrentSize() - iKeep;
      caw = writeWithLimit( caw, d_iMaxFileSize, d_charrBuffer, iWrite );
      skip(iWrite);
      // If the refill added nothing, the kept characters are final: they are written and the
      // window is refilled from scratch, which at end of input empties it and ends the loop.
      if (getCurrentSize() <= iKeep) {
        caw = writeWithLimit( caw, d_iMaxFileSize, d_charrBuffer, getCurrentSize() );
        flush();
      }
    }
    // Writes the text before the delimiter and drops the delimiter itself.
    if (iEnd >= 0) {
      caw = writeWithLimit( caw, d_iMaxFileSize, d_charrBuffer, iEnd );
      int iNext = iEnd + strSearched.length(); 
      skip(iNext);
    }
    return caw;
  }

  /**
   * Once the collected size exceeds the limit, the writer is closed and null is returned; null
   * turns every later write into a no-op, so callers receive null for oversized content. Writes
   * start at index 0, the window's start.
   */
  private static CharArrayWriter writeWithLimit( CharArrayWriter caw, int iLimit,
                                                char[] chars, int iLen ) {
    if (null != caw) {
      caw.write( chars, 0, iLen );
      caw.flush();
      if (caw.size() > iLimit) {
        caw.close();
        caw = null;
      }
    }
    return caw;
  }
}
