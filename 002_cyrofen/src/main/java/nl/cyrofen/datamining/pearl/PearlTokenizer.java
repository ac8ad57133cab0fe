package nl.cyrofen.datamining.pearl;

import java.util.StringTokenizer;

/** Stripped-down string tokenizer. "Stripped-down" means: No specification
 * of separator characters is needed. Aaand, it skips commas that occur 
 * within parentheses, like: `left( arg1 , arg2 )'.
 *
 */
public class PearlTokenizer {
    
    /** The String Tokenizer instance we're a wrapper for.
     */
    StringTokenizer d_stok = null;
    
    /** The default character we'll be tokenizing on.
     */
    static final char CH_DELIM = ',';

    /** Constructor.
     */
    public PearlTokenizer(String str) {
	// Delimiters are not returned, and runs of commas are treated as one, so "a,,b" gives "a" and
	// "b". A null str throws NullPointerException.
	d_stok = new StringTokenizer(str, String.valueOf(CH_DELIM), false);
    }

    /** True if there are more tokens available.
     */
    public boolean hasMoreElements() {
	return d_stok.hasMoreTokens();
    }

    /** Return the next token in the Enumeration (skipping ',' within
     * pairs of parentheses).
     */
    public String nextToken() {
	String str = d_stok.nextToken();
	// Pieces are re-joined with commas until the parentheses balance. For example, "left(a,b),c"
	// gives "left(a,b)" and then "c". If they never balance, the rest of the string becomes one
	// token.
	while (!complete(str) && d_stok.hasMoreTokens()) {
	    str += CH_DELIM + d_stok.nextToken();
	}
	return str;
    }

    /** Is True if `str' is a `complete' expression... as in: Every opening
     * parenthesis has its correspondent closing parenthesis. A closing
     * parenthesis without a preceding opening one makes it incomplete.
     */
    public static boolean complete(String str) {
	int pnum = 0;
	int slen = str.length();
	for (int n = 0; n < slen; n++) {
	    char c  = str.charAt(n);
	    if      (c == '('){
		pnum++;
	    }
	    else if (c == ')') {
		pnum--;
	    }
	    // A closing parenthesis seen too early makes the string incomplete at once, so a stray ')'
	    // makes nextToken take in all remaining pieces.
	    if (pnum < 0) {
		return false;
	    }
	}
	return (pnum == 0);
    }

} /* end of class PearlTokenizer */
