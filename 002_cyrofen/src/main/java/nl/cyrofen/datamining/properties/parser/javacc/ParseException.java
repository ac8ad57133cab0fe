package nl.cyrofen.datamining.properties.parser.javacc;

/**
 * This exception is thrown when parse errors are encountered. You can
 * explicitly create objects of this exception type by calling the method
 * generateParseException in the generated parser.
 *
 * You can modify this class to customize your error reporting mechanisms so
 * long as you retain the public fields.
 */
public class ParseException extends Exception
{
	/**
	 * This constructor is used by the method "generateParseException" in the
	 * generated parser. Calling this constructor generates a new object of
	 * this type with the fields "currentToken", "expectedTokenSequences", and
	 * "tokenImage" set. The boolean flag "specialConstructor" is also set to
	 * true to indicate that this constructor was used to create this object.
	 * This constructor calls its super class with the empty string to force
	 * the "toString" method of parent class "Throwable" to print the error
	 * message in the form:
	 *     ParseException: <result of getMessage>
	 */
	public ParseException(Token currentToken, int[][] expectedTokenSequences, String[] tokenImage)
	{
		super("");
		specialConstructor = true;
		this.currentToken = currentToken;
		this.expectedTokenSequences = expectedTokenSequences;
		this.tokenImage = tokenImage;
	}

	/**
	 * The following constructors are for use by you for whatever purpose you
	 * can think of. Constructing the exception in this manner makes the
	 * exception behave in the normal way - i.e., as documented in the class
	 * "Throwable". The fields "errorToken", "expectedTokenSequences", and
	 * "tokenImage" do not contain relevant information. The JavaCC generated
	 * code does not use these constructors.
	 */

	public ParseException()
	{
		super();
		specialConstructor = false;
	}

	public ParseException(String message)
	{
		super(message);
		specialConstructor = false;
	}

	/**
	 * This variable determines which constructor was used to create this
	 * object and thereby affects the semantics of the "getMessage" method
	 * below.
	 */
	protected boolean specialConstructor;

	/**
	 * This is the last token that has been consumed successfully. If this
	 * object has been created due to a parse error, the token following this
	 * token will (therefore) be the first error token.
	 */
	public Token currentToken;

	/**
	 * Each entry in this array is an array of integers. Each array of integers
	 * represents a sequence of tokens (by their ordinal values) that is
	 * expected at this point of the parse.
	 */
	public int[][] expectedTokenSequences;

	/**
	 * This is a reference to the "tokenImage" array of the generated parser
	 * within which the parse error occurred. This array is defined in the
	 * generated ...Constants interface.
	 */
	public String[] tokenImage;

	/**
	 * This method has the standard behavior when this object has been created
	 * using the standard constructors. Otherwise, it uses "currentToken" and
	 * "expectedTokenSequences" to generate a parse error message and returns 
	 * it. If this object has been created due to a parse error, and you do not
	 * like the format of the default error message, this method can be
	 * overridden in subclasses of this class.
	 */
	public String getMessage()
	{
		if (!specialConstructor)
		{
			return super.getMessage();
		}
		
		StringBuffer expected = new StringBuffer();
		
		int maxSize = 0;
		
		// Each sequence becomes one line of token images. maxSize keeps the length of the longest
		// sequence, so the message echoes that many actual tokens.
		for (int i = 0; i < expectedTokenSequences.length; i++)
		{
			if (maxSize < expectedTokenSequences[i].length)
			{
				maxSize = expectedTokenSequences[i].length;
			}
			
			for (int j = 0; j < expectedTokenSequences[i].length; j++)
			{
				expected.append(tokenImage[expectedTokenSequences[i][j]]).append(" ");
			}

 			// Each sequence must be non-empty, or this index is -1 and throws. A sequence that
 			// does not end in EOF (kind 0) gets "..." appended.
 			if (expectedTokenSequences[i][expectedTokenSequences[i].length - 1] != 0)
			{
				expected.append("...");
			}
			
			expected.append(eol).append("    ");
		}
		
		String encountered = "Encountered \"";
		
		// currentToken must not be null and must have a next token. The walk stops early at EOF
		// and prints tokenImage[0]; for example, maxSize 3 with tokens a, EOF gives Encountered "a
		// <EOF>".
		Token tok = currentToken.next;
		
		for (int i = 0; i < maxSize; i++)
		{
			if (i != 0)
			{
				encountered += " ";
			}
			if (tok.kind == 0)
			{
				encountered += tokenImage[0];
				break;
			}
			encountered += add_escapes(tok.image);
			tok = tok.next;
		}
		
		// The position given is that of the first unconsumed token, not the last consumed one.
		encountered += "\" at line " + currentToken.next.beginLine + ", column " + currentToken.next.beginColumn;
		
		String retval = encountered + ".";
		
		retval += eol;
		
		if (expectedTokenSequences.length == 1)
		{
			retval += "Was expecting:" + eol + "    ";
		}
		else
		{
			retval += "Was expecting one of:" + eol + "    ";
		}
		retval += expected.toString();
		return retval;
	}

	/**
	 * The end of line string for this machine.
	 */
	protected String eol = System.getProperty("line.separator", "\n");
	 
	/**
	 * Used to convert raw characters to their escaped version when these raw
	 * version cannot be used as part of an ASCII string literal.
	 */
	protected String add_escapes(String str)
	{
		StringBuffer retval = new StringBuffer();
		char ch;
		
		for (int i = 0; i < str.length(); i++)
		{
			switch (str.charAt(i))
			{
				// NUL characters are dropped rather than escaped.
				case 0:
					continue;
				case '\b':
					retval.append("\\b");
					continue;
				case '\t':
					retval.append("\\t");
					continue;
				case '\n':
					retval.append("\\n");
					continue;
				case '\f':
					retval.append("\\f");
					continue;
				case '\r':
					retval.append("\\r");
					continue;
				case '\"':
					retval.append("\\\"");
					continue;
				case '\'':
					retval.append("\\\'");
					continue;
				case '\\':
					retval.append("\\\\");
					continue;
				default:
					if ((ch = str.charAt(i)) < 0x20 || ch > 0x7e)
					{
						String s = "0000" + Integer.toString(ch, 16);
						retval.append("\\u" + s.substring(s.length() - 4, s.length()));
					}
					else
					{
						retval.append(ch);
					}
					continue;
			}
		}
		return retval.toString();
	}
}
