/*
 * Defines the integer token kinds and lexical state numbers of the properties parser, plus
 * tokenImage, the display text for each token kind. ParseException messages are built from
 * tokenImage: the kind numbers held in a token or in an expected sequence are used directly as
 * indexes into it.
 */
package nl.cyrofen.datamining.properties.parser.javacc;

/**
 * Token literal values and constants.
 */
public interface PropertiesParserConstants
{
	int EOF = 0;
	int EQUAL = 3;
	int TITLE = 4;
	int DESCRIPTION = 5;
	int SECTION = 6;
	int HELP_DETAIL = 7;
	int HELP_USAGE = 8;
	int PARAGRAPH = 9;
	int HELP_TROUBLESHOOTING = 10;
	int TIME = 11;
	int PARAGRAPH_PREFIX_HELP_DETAIL = 12;
	int PARAGRAPH_PREFIX_HELP_TITLE = 13;
	int PARAGRAPH_PREFIX = 14;
	int OTHER = 15;
	int NEOL = 16;
	int INHERITED_KEYS = 17;
	int STR = 18;
	int SAVES = 19;
	int NL = 20;
	int EOL = 21;
	int CSTR = 22;
	int CSAVES = 23;
	int CNL = 24;
	int CEOL = 25;
	int SEMICOLON = 26;
	int COMMAS = 27;

	/**
	 * Lexical state numbers form a separate numbering from token kinds, so DEFAULT and EQUAL
	 * sharing the value 3 do not clash.
	 */
	int name = 0;
	int value = 1;
	int cvalue = 2;
	int DEFAULT = 3;

	/**
	 * Entry i is the text for token kind i, so this order must follow the constants above; kinds 1
	 * and 2 have no name and get generic text.
	 */
	String[] tokenImage =
	{
		"<EOF>",
		"<token of kind 1>",
		"<token of kind 2>",
		"<EQUAL>",
		"\"title\"",
		"\"description\"",
		"\"section\"",
		"\"help.detail\"",
		"\"help.usage\"",
		"\"paragraph\"",
		"\"help.troubleshooting\"",
		"\"time\"",
		"\"paragraph.prefix.helpdetail\"",
		"\"paragraph.prefix.title\"",
		"\"paragraph.prefix\"",
		"<OTHER>",
		"<NEOL>",
		"<INHERITED_KEYS>",
		"<STR>",
		"\"\\\\\\\\\"",
		"<NL>",
		"<EOL>",
		"<CSTR>",
		"<CSAVES>",
		"<CNL>",
		"<CEOL>",
		"\";\"",
		"\",\"",
	};
}
