/*
 * Tells iText at which characters a line may be broken; the one-character check uses the
 * characters given to the constructor.
 */
package nl.cyrofen.datamining.report.pdf;

 /** Used for spliting cells row over several lines when necessary. 
 * 
 */
class SplitCharacters implements com.lowagie.text.SplitCharacter {

	private java.lang.String d_strSplits="";

	public SplitCharacters( java.lang.String strSplits) {
		d_strSplits=strSplits;
	}

	public boolean isSplitCharacter(char ch) {

		return d_strSplits.indexOf(ch)!=-1;
	}
	
	public boolean isSplitCharacter ( int start, int index, int end, char[] ch, com.lowagie.text.pdf.PdfChunk[] ck )
	{
		char c;
		if ( ck == null ) c = ch[index];
		else c = ck[Math.min( index, ck.length - 1 )].getUnicodeEquivalent( ch[index] );
		// This form ignores the configured characters. It reads the character from its chunk when
		// chunks are given, using the last chunk for indices past the end. It allows a break at
		// spaces, control characters and hyphens, and otherwise only inside the listed code-point
		// ranges.
		if (c <= ' ' || c == '-')
			return true;
		if ((c < 0x2e80) || ((c >= 0xd7a0) && (c < 0xf900)) || ((c >= 0xfb00) && (c < 0xfe30)) || (c >= 0xfe50 && c < 0xff61))
			return false;
		return ((c >= 0x2e80) && (c < 0xd7a0)) || ((c >= 0xf900) && (c < 0xfb00)) || ((c >= 0xfe30) && (c < 0xfe50)) || (c >= 0xff61 && c < 0xffa0);
	}	
		
}
