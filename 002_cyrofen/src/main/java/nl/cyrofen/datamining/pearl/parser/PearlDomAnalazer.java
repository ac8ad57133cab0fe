/*
 * Converts report definitions between a compact text syntax and XML element trees held by
 * DocumentFacade. The syntax covers conditions such as "test(a_b == c_d)" or "condition(a_b =
 * 1,!2)", column lists such as "log_src(10, ^)", and chart specifications such as "pie ( a_b,c_d
 * )". Each set...FromString method splits its text, glues back the pieces a comma split cut apart,
 * matches them against regular expressions and adds child elements with attributes. Each
 * get...AsString method walks those elements back into text. On the way out every field passes
 * through the static field processor built from mapping.xml, so an instance must be constructed
 * before those methods or perform run.
 */
package nl.cyrofen.datamining.pearl.parser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import nl.cyrofen.datamining.pearl.parser.javacc.Column;
import nl.cyrofen.datamining.pearl.parser.javacc.Token;
import nl.cyrofen.util.DocumentFacade;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class PearlDomAnalazer
{
	/**
	 * Element names of the report tree; the methods here create and read condition, argument and
	 * chart-value elements, while column elements take their name from the caller's subTagName.
	 */
	public static String TAG_REPORTS = "reports";
	public static String TAG_REPORT = "report";
	public static String TAG_COLUMNS = "columns";
	public static String TAG_COLUMN = "column";
	public static String TAG_CONDITIONS = "conditions";
	public static String TAG_CONDITION = "condition";
	public static String TAG_ARGUMENT = "argument";
	public static String TAG_GRAPH = "graph";
	public static String TAG_GRAPH_CHARTVALUE = "chart-value";

	/**
	 * Attribute names written onto those elements; the condition, column and graph code also uses
	 * the literal attributes "key" and "argtype".
	 */
	public static String PARAM_TITLE = "title";
	public static String PARAM_CUSTOM = "custom";
	public static String PARAM_DESCRIPTION = "description";
	public static String PARAM_SECTION = "section";
	public static String PARAM_ID = "id";
	public static String PARAM_TYPE = "type";
	public static String PARAM_ALTTYPE = "alttype";
	public static String PARAM_VALUE = "value";
	public static String PARAM_OPERATION = "operation";
	public static String PARAM_ORDER = "order";
	public static String PARAM_REGEXP = "regexp";
	public static String PARAM_NEGATION = "negation";
	public static String PARAM_COUNT = "count";
	public static String PARAM_SORT = "sort";
	public static String PARAM_OTHERLINK = "otherlink";
	public static String PARAM_TIME = "time";
	public static String PARAM_GRAPHICSTYPE = "graphicstype";
	public static String PARAM_GRAPHICSWIDTH = "width";
	public static String PARAM_GRAPHICSHEIGHT = "height";
	public static String PARAM_GRAPHICSFONT = "font";

	/**
	 * Values of a condition's type attribute: the parser writes them, and getConditionsAsString
	 * compares them ignoring case to choose which syntax to rebuild.
	 */
	public static String STR_FIELD2FIELD = "field to field";
	public static String STR_FIELD2CONSTANT = "field to constant";

	/**
	 * The four test patterns differ only in which side carries a bracketed regexp: both
	 * (PATTERN1), only the second (PATTERN2), only the first (PATTERN3) or neither (PATTERN6). The
	 * lazy (\S*?)_ splits each field at its first underscore, so "test(log_src[a.*] ==
	 * log_dst[b])" gives log, src, a.*, ==, log, dst, b.
	 */
	protected static String PATTERN1 = "^test\\s*\\(\\s*(\\S*?)_(\\S*?)\\[(.*?)\\]\\s+(.*?)\\s+(\\S*?)_(\\S*?)\\[(.*?)\\]\\s*\\)$";
	protected static String PATTERN2 = "^test\\s*\\(\\s*(\\S*?)_(\\S*?)\\s+(.*?)\\s+(\\S*?)_(\\S*?)\\[(.*?)\\]\\s*\\)$";
	protected static String PATTERN3 = "^test\\s*\\(\\s*(\\S*?)_(\\S*?)\\[(.*?)\\]\\s+(.*?)\\s+(\\S*?)_(\\S*?)\\s*\\)$";
	protected static String PATTERN6 = "^test\\s*\\(\\s*(\\S*?)_(\\S*?)\\s+(.*?)\\s+(\\S*?)_(\\S*?)\\s*\\)$";
	/**
	 * The (?<!!) lookbehind stops "!=" from matching the equality form, and the greedy (\S*)_
	 * splits the field at its last underscore before the operator, so "condition(log_src_ip =
	 * 1,!2)" gives log_src, ip and "1,!2".
	 */
	protected static String PATTERN4 = "^condition\\s*\\(\\s*(\\S*)_(\\S*)\\s*(?<!!)=\\s*(.*?)\\s*\\)$";
	protected static String PATTERN5 ="^condition\\s*\\(\\s*(\\S*)_(\\S*)\\s*!=\\s*(.*?)\\s*\\)$";

	/**
	 * Shared by all instances and replaced by each constructor call; perform and every
	 * get...AsString method read it.
	 */
	protected static FieldProcessor processor ;

	/**
	 * Filled lazily by getMappings, so the mapping.xml lookup resolves relative to this class's
	 * package.
	 */
	static Class pearlDomAnalazerClass;

	// the shared field processor is (re)built from the "to-file" mapping on every instantiation
	public PearlDomAnalazer()
	{
		Map mappings = getMappings();
		// Without a "to-file" mapping the map lookup yields null, and that null is what the
		// processor receives.
		processor = new ReplaceFieldProcessor((DocumentFacade)mappings.get("to-file"));
	}

	/**
	 * Each string is wrapped in a Token's image; callers pass an element's type first and its
	 * value second, then read the processed result back through getType and getValue.
	 */
	public static Column createColumn(String value, String alttype)
	{
		Token _value = new Token();
		Token _alttype = new Token();
		_value.image = value;
		_alttype.image = alttype;
		return new Column(_value, _alttype);
	}
	
	public static String getType(Column column)
	{
		return column.getTypeID();
	}
	
	public static String getValue(Column column)
	{
		return column.getValueID();
	}

	/**
	 * Reads the mapping elements defined in mapping.xml, keyed by their name attribute
	 */
	public static Map getMappings()
	{
		// Parse failures are printed and swallowed, so the caller gets whatever entries were
		// stored before the failure, possibly an empty map; with duplicate name attributes the
		// later mapping replaces the earlier one.
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

		InputStream params = (pearlDomAnalazerClass != null ? pearlDomAnalazerClass :
			(pearlDomAnalazerClass = classForName("nl.cyrofen.datamining.pearl.parser.PearlDomAnalazer")))
			.getResourceAsStream("mapping.xml");
		Map _result = new HashMap();
		try
		{
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(params);
			DocumentFacade root = new DocumentFacade(doc);
			for(DocumentFacade child : (List<DocumentFacade>)root.getChilds("mapping"))
			{
				_result.put(child.getAttribute("name"), child);
			}
		} catch (SAXException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		} catch (ParserConfigurationException e)
		{
			e.printStackTrace();
		} finally
		{
			// The stream is closed whether or not parsing succeeded.
			if(params!=null)
			{
				try
				{
					params.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		return _result;
	}

	/**
	 * Passes a column defined in pearl through the field processor built from the mapping
	 * @param prototype a column defined in pearl
	 */
	public static void perform(Column prototype)
	{
		// Callers read the column's type and value after this call, so whatever the processor does
		// to the column is what ends up in the rebuilt text.
		processor.perform(prototype);
	}

	public void setConditionsFromString(DocumentFacade paramsFacade, String condString)
	{
		if(condString==null)
			return;
		// Splitting on every comma also cuts constant lists apart. A piece containing "test" or
		// "condition" after an optional non-blank prefix starts a new condition; any other piece
		// is glued onto the previous one with a bare comma, and pieces before the first condition
		// are dropped. Example: "condition(log_src = 1, !2), test(a_b < c_d)" gives
		// "condition(log_src = 1,!2)" and "test(a_b < c_d)".
		String[] conds = condString.split("\\s*,\\s*");
		List scannedConds = new ArrayList();
		for(int i=0; i<conds.length;i++)
		{
			if(conds[i].matches("^\\S*test.*")||conds[i].matches("^\\S*condition.*"))
				scannedConds.add(conds[i]);
			else
			{
				int lastIndex = scannedConds.size();
				if(lastIndex==0)
					continue;
				scannedConds.set(lastIndex-1,scannedConds.get(lastIndex-1)+","+conds[i]);
			}
		}
		for(int i=0; i<scannedConds.size(); i++)
		{
			// A condition element is added for every scanned piece even when no pattern matches;
			// it then keeps only what was set before matching: the field to field type for
			// "test(", nothing otherwise.
			DocumentFacade conditionFacade = paramsFacade.addChild(TAG_CONDITION);
			String origCondition = (String)scannedConds.get(i);
			if(origCondition.startsWith("test("))
			{
				conditionFacade.setAttribute(PARAM_TYPE, STR_FIELD2FIELD);
				// The more bracketed forms go first because PATTERN6 would also accept a side like
				// log_src[a], keeping "[a]" inside the value.
				Matcher matcher = Pattern.compile(PATTERN1).matcher(origCondition);
				if(matcher.matches())
				{
					conditionFacade.setAttribute(PARAM_OPERATION, matcher.group(4));
					DocumentFacade argument1 = conditionFacade.addChild(TAG_ARGUMENT);
					addConditionField(argument1, matcher.group(1).trim(), matcher.group(2));
					argument1.setAttribute(PARAM_REGEXP, matcher.group(3));
					argument1.setAttribute(PARAM_ORDER, "first");
					DocumentFacade argument2 = conditionFacade.addChild(TAG_ARGUMENT);
					addConditionField(argument2, matcher.group(5), matcher.group(6));
					argument2.setAttribute(PARAM_REGEXP, matcher.group(7));
					argument2.setAttribute(PARAM_ORDER, "second");
				}
				else
				{
					matcher = Pattern.compile(PATTERN2).matcher(origCondition);
					if(matcher.matches())
					{
						conditionFacade.setAttribute(PARAM_OPERATION, matcher.group(3));
						DocumentFacade argument1 = conditionFacade.addChild(TAG_ARGUMENT);
						addConditionField(argument1, matcher.group(1), matcher.group(2));
						argument1.setAttribute(PARAM_ORDER, "first");
						DocumentFacade argument2 = conditionFacade.addChild(TAG_ARGUMENT);
						addConditionField(argument2, matcher.group(4), matcher.group(5));
						argument2.setAttribute(PARAM_REGEXP, matcher.group(6));
						argument2.setAttribute(PARAM_ORDER, "second");
					}
					else
					{
						matcher = Pattern.compile(PATTERN3).matcher(origCondition);
						if(matcher.matches())
						{
							conditionFacade.setAttribute(PARAM_OPERATION, matcher.group(4));
							DocumentFacade argument1 = conditionFacade.addChild(TAG_ARGUMENT);
							addConditionField(argument1, matcher.group(1), matcher.group(2));
							argument1.setAttribute(PARAM_REGEXP, matcher.group(3));
							argument1.setAttribute(PARAM_ORDER, "first");
							DocumentFacade argument2 = conditionFacade.addChild(TAG_ARGUMENT);
							addConditionField(argument2, matcher.group(5), matcher.group(6));
							argument2.setAttribute(PARAM_ORDER, "second");
						}
						else
						{
							matcher = Pattern.compile(PATTERN6).matcher(origCondition);
							if(matcher.matches())
							{
								conditionFacade.setAttribute(PARAM_OPERATION, matcher.group(3));
								DocumentFacade argument1 = conditionFacade.addChild(TAG_ARGUMENT);
								addConditionField(argument1, matcher.group(1), matcher.group(2));
								argument1.setAttribute(PARAM_ORDER, "first");
								DocumentFacade argument2 = conditionFacade.addChild(TAG_ARGUMENT);
								addConditionField(argument2, matcher.group(4), matcher.group(5));
								argument2.setAttribute(PARAM_ORDER, "second");
							}
						}
					}
				}
			}
			else if(origCondition.startsWith("condition("))
			{
				Matcher matcher = Pattern.compile(PATTERN4).matcher(origCondition);
				if(matcher.matches())
				{
					conditionFacade.setAttribute(PARAM_TYPE, STR_FIELD2CONSTANT);
					conditionFacade.setAttribute(PARAM_OPERATION, "equal");
					DocumentFacade argument1 = conditionFacade.addChild(TAG_ARGUMENT);
					addConditionField(argument1, matcher.group(1), matcher.group(2));
					// Each listed constant becomes its own argument; "1,!2" yields value 1, plus
					// value 2 with negation true. A leading "!" negates only that constant,
					// whatever the operator.
					String[] list = matcher.group(3).split("\\s*,\\s*");
					for(int j=0; j< list.length;j++)
					{
						DocumentFacade argument = conditionFacade.addChild(TAG_ARGUMENT);
						argument.setAttribute("argtype", "constant");
						if('!'==list[j].charAt(0))
						{
							argument.setAttribute(PARAM_VALUE, list[j].substring(1));
							argument.setAttribute(PARAM_NEGATION, Boolean.toString(true));
						}
						else
							argument.setAttribute(PARAM_VALUE, list[j]);
					}
				}
				else
				{
					matcher = Pattern.compile(PATTERN5).matcher(origCondition);
					if(matcher.matches())
					{
						conditionFacade.setAttribute(PARAM_TYPE, STR_FIELD2CONSTANT);
						conditionFacade.setAttribute(PARAM_OPERATION, "not equal");
						DocumentFacade argument1 = conditionFacade.addChild(TAG_ARGUMENT);
						addConditionField(argument1, matcher.group(1), matcher.group(2));
						String[] list = matcher.group(3).split("\\s*,\\s*");
						for(int j=0; j< list.length;j++)
						{
							DocumentFacade argument = conditionFacade.addChild(TAG_ARGUMENT);
							argument.setAttribute("argtype", "constant");
							if('!'==list[j].charAt(0))
							{
								argument.setAttribute(PARAM_VALUE, list[j].substring(1));
								argument.setAttribute(PARAM_NEGATION, Boolean.toString(true));
							}
							else
								argument.setAttribute(PARAM_VALUE, list[j]);
						}
					}
				}
			}
		}
	}

	/**
	 * Rebuilds the text setConditionsFromString parses, joining conditions with ", "; elements of
	 * any other type are left out. A null facade gives null, and no conditions gives "".
	 */
	public String getConditionsAsString(DocumentFacade paramsFacade)
	{
		if(paramsFacade==null)
			return null;
		List conds = paramsFacade.getChilds(TAG_CONDITION);
		ArrayList arr = new ArrayList();
		for(int i=0; i< conds.size(); i++)
		{
			DocumentFacade condition = (DocumentFacade) conds.get(i);
			String condString = "";
			String type = condition.getAttribute(PARAM_TYPE);
			if(STR_FIELD2CONSTANT.equalsIgnoreCase(type))
			{
				String column = "";
				String values = "";
				String operation;
				List arguments = condition.getChilds(TAG_ARGUMENT);
				// A field to constant condition needs the field plus at least one constant; with
				// fewer arguments a message is printed and the condition is skipped.
				if(arguments.size()>=2)
				{
					for(int j=0; j<arguments.size(); j++)
					{
						DocumentFacade argument = (DocumentFacade)arguments.get(j);
						if("constant".equalsIgnoreCase(argument.getAttribute("argtype")))
						{
							String value = protectString(argument.getAttribute(PARAM_VALUE));
							// Every constant is prefixed with a comma, and the first comma is
							// stripped below; for field log_src, constants 1 and negated 2 and
							// operation "not equal", the result is "condition(log_src!=1,!2)".
							// When several non-constant arguments exist, the last one sets the
							// column.
							values+=","+(Boolean.toString(true).equalsIgnoreCase(argument.getAttribute(PARAM_NEGATION))?"!":"")+value;
						}
						else
						{
							String _type = argument.getAttribute(PARAM_TYPE);
							String _value = argument.getAttribute(PARAM_VALUE);
							String aspectKey = null;
							if("aspect".equals(_type))
								aspectKey = argument.getAttribute("key");
							Column column1 = createColumn(_type, _value);
							perform(column1);
							column = getType(column1)+"_"+getValue(column1)+(aspectKey==null?"":("("+aspectKey+")"));
						}
					}
					if(!"".equals(values)&&values.charAt(0)==',')
						values = values.substring(1);
					// Any operation other than "not equal" (ignoring case), including a missing
					// one, is written as "=".
					if("not equal".equalsIgnoreCase(condition.getAttribute(PARAM_OPERATION)))
						operation = "!=";
					else
						operation = "=";
					condString = "condition("+column+operation+values+")";
				}
				else
				{
					System.out.println("Wrong condition node #"+String.valueOf(i));
				}
			}
			else if(STR_FIELD2FIELD.equalsIgnoreCase(type))
			{
				String operation = condition.getAttribute(PARAM_OPERATION);
				String column1="";
				String column2="";
				String regexp;
				List arguments = condition.getChilds(TAG_ARGUMENT);
				// Arguments whose order is neither first nor second are ignored, and a missing
				// side stays empty, giving for example "test( == c_d)".
				for(int j=0; j<arguments.size(); j++)
				{
					DocumentFacade argument = (DocumentFacade)arguments.get(j);
					if("first".equalsIgnoreCase(argument.getAttribute(PARAM_ORDER)))
					{
						regexp = protectString(argument.getAttribute(PARAM_REGEXP));
						String _type = argument.getAttribute(PARAM_TYPE);
						String _value = argument.getAttribute(PARAM_VALUE);
						String aspectKey = null;
						if("aspect".equals(_type))
							aspectKey = argument.getAttribute("key");
						Column column = createColumn(_type, _value);
						perform(column);
						// The aspect key goes in parentheses and a non-empty regexp in brackets
						// after it: type aspect, value user, key role and regexp a.* give
						// "aspect_user(role)[a.*]".
						column1 = getType(column)+"_"+getValue(column)+(aspectKey==null?"":("("+aspectKey+")"))+(regexp==null||""
							.equals(regexp)?"":"["+regexp+"]");
					}
					else if("second".equalsIgnoreCase(argument.getAttribute(PARAM_ORDER)))
					{
						regexp = protectString(argument.getAttribute(PARAM_REGEXP));
						String _type = argument.getAttribute(PARAM_TYPE);
						String _value = argument.getAttribute(PARAM_VALUE);
						String aspectKey = null;
						if("aspect".equals(_type))
							aspectKey = argument.getAttribute("key");
						Column column = createColumn(_type, _value);
						perform(column);
						column2 = getType(column)+"_"+getValue(column)+(aspectKey==null?"":("("+aspectKey+")"))+(regexp==null||""
							.equals(regexp)?"":"["+regexp+"]");
					}
				}
				condString = "test("+column1+" "+operation+" "+column2+")";
			}
			if(!"".equals(condString))
				arr.add(condString);
		}
		String result="";
		for(int i=0;i<arr.size();i++)
		{
			result += arr.get(i)+(i+1<arr.size()?", ":"");
		}
		return result;
	}
	/**
	 * Wraps each character that has meaning in the condition syntax in single quotes, turns an
	 * apostrophe into three and doubles a backslash. Apostrophes go first so the quotes added
	 * later are not tripled; backslashes go last since the earlier replacements insert none.
	 * Example: "it's (x)" becomes "it'''s '('x')'".
	 */
	public static String protectString(String source)
	{
		if(source==null)
			return source;
		String temp;
		temp=source.replaceAll("'", "'''");
		temp=temp.replaceAll(",", ",");
		temp=temp.replaceAll("\\(", "'\\('");
		temp=temp.replaceAll("\\)", "'\\)'");
		temp=temp.replaceAll("=", "'='");
		temp=temp.replaceAll("\"", "'\"'");
		temp=temp.replaceAll("!", "'!'");
		temp=temp.replaceAll("\\\\", "\\\\\\\\");

		return temp;
	}

	/**
	 * Doubles each backslash, e.g. a\d becomes a\\d; null is returned as is.
	 */
	public static String protectPatternString(String source)
	{
		if(source==null)
			return source;
		String temp;
		temp=source.replaceAll("\\\\", "\\\\\\\\");
		return temp;
	}

	/**
	 * For an aspect, "user(role)" stores key role, alttype aspect and value user. The key runs
	 * from the first "(" to the first ")", while the greedy removal cuts from the first "(" to the
	 * last ")". Other values are stored unchanged.
	 */
	protected void addConditionField(DocumentFacade argumentFacade, String type, String value)
	{
		if(type.equals("aspect"))
		{
			String aspectName = value.substring(value.indexOf("(")+1,value.indexOf(")"));
			value=value.replaceAll("\\(.*\\)","");
			argumentFacade.setAttribute("key", aspectName);
			argumentFacade.setAttribute("alttype", "aspect");
		}
		argumentFacade.setAttribute("type", type);
		argumentFacade.setAttribute("value", value);
	}

	/**
	 * Parses a list such as "log_src(10, ^, +), log_dst>5:60, aspect_user(role)" into subTagName
	 * elements; null or empty input adds nothing.
	 */
	public void setColumnsFromString(DocumentFacade parentFacade, String columnsString, String subTagName)
	{
		if(columnsString==null||"".equals(columnsString))
			return;
		String[] temp = columnsString.split("\\s*,\\s*");
		ArrayList processedTemp = new ArrayList();
		for(int i=0; i<temp.length;i++)
		{
			// Pieces without an underscore, such as "^" and "+)" from "(10, ^, +)", are glued back
			// onto the previous column. A leading one is kept with a leading comma, but later adds
			// no element because it has no underscore.
			if(temp[i].matches("\\s*\\S*_\\S*\\s*"))
			{
				processedTemp.add(temp[i].trim());
			}
			else
			{
				int lastIndex = processedTemp.size();
				if(lastIndex>0)
					processedTemp.set(lastIndex-1, processedTemp.get(lastIndex-1)+","+temp[i]);
				else
				{
					processedTemp.add(","+temp[i]);
				}
			}
		}
		for(int i=0; i<processedTemp.size();i++)
		{
			// A column must split into exactly two parts on "_", so a field with more than one
			// underscore adds no element.
			String[] atomicCond = ((String)processedTemp.get(i)).split("_");
			if(atomicCond.length==2)
			{
				DocumentFacade columnFacade = parentFacade.addChild(subTagName);
				columnFacade.setAttribute(PARAM_TYPE, atomicCond[0]);
				// "src(10,^,+)" splits into ["src","10,^,+"], since split drops the trailing empty
				// part, and "dst>5:60" into ["dst","5:60"].
				String[] temp2 = atomicCond[1].split("\\(|\\)|>");
				columnFacade.setAttribute(PARAM_VALUE, temp2[0]);
				if(temp2.length==2)
				{//process column alternative type
					String param = temp2[1];
					// The count:time threshold form is tested first, so an aspect whose key looks
					// like "5:60" is stored as a threshold.
					if(param.matches("\\d+:\\d+"))
					{
						String[] thresholdParams = param.split(":");
						if(thresholdParams.length==2)
						{
							columnFacade.setAttribute(PARAM_ALTTYPE, "threshold");
							columnFacade.setAttribute(PARAM_COUNT, thresholdParams[0]);
							columnFacade.setAttribute(PARAM_TIME, thresholdParams[1]);
						}
					}
					else if("aspect".equals(atomicCond[0]))
					{
						columnFacade.setAttribute(PARAM_VALUE, temp2[0]);
						columnFacade.setAttribute("alttype", "aspect");
						columnFacade.setAttribute("key", param);
					}
					else if(param.matches("\\d+")||param.matches("\\d+,.*"))
					{
						String[] topnParams = param.split("\\s*,\\s*");
						columnFacade.setAttribute(PARAM_ALTTYPE, "topn");
						columnFacade.setAttribute(PARAM_COUNT, topnParams[0]);
						if((topnParams.length>1&&"^".equals(topnParams[1])) || (topnParams.length>2&&"^".equals(topnParams[2])))
							columnFacade.setAttribute(PARAM_SORT, "ascending");
						if((topnParams.length>1&&"+".equals(topnParams[1])) || (topnParams.length>2&&"+".equals(topnParams[2])))
							columnFacade.setAttribute(PARAM_OTHERLINK, "true");
					}
				}
			}
		}
	}

	/**
	 * Inverse of setColumnsFromString, null for a null facade: top-n with count 10, ascending and
	 * otherlink gives "log_src(10, ^, +)"; threshold 5 and 60 gives "log_dst>5:60"; an empty value
	 * leaves only the type.
	 */
	public String getColumnsAsString(DocumentFacade parentFacade, String subTagName)
	{
		if(parentFacade==null)
			return null;
		List columns = parentFacade.getChilds(subTagName);
		ArrayList arr = new ArrayList();
		for(int i=0; i< columns.size(); i++)
		{
			String columnString;
			DocumentFacade column = (DocumentFacade) columns.get(i);
			Column column1 = createColumn(column.getAttribute(PARAM_TYPE), column.getAttribute(PARAM_VALUE));
			perform(column1);
			if(getValue(column1)!=null && !"".equals(getValue(column1)))
				columnString = getType(column1)+"_"+getValue(column1);
			else
				columnString = getType(column1);
			String param = column.getAttribute(PARAM_ALTTYPE);
			if("topn".equalsIgnoreCase(param))
			{
				String topn   = column.getAttribute(PARAM_COUNT);
				String sort   = column.getAttribute(PARAM_SORT);
				String link   = column.getAttribute(PARAM_OTHERLINK);
				columnString += "("+topn+("ascending".equalsIgnoreCase(sort)?", ^":"")+("true".equalsIgnoreCase(link)?", +":"")+")";
			}
			else if("threshold".equalsIgnoreCase(param))
			{
				String max    = column.getAttribute(PARAM_COUNT);
				String time   = column.getAttribute(PARAM_TIME);
				columnString += ">"+max+":"+time;
			}
			else if("aspect".equals(param))
			{
				String key = column.getAttribute("key");
				columnString+="("+key+")";
			}
			arr.add(columnString);
		}
		String result = "";
		for(int i=0;i<arr.size();i++)
			result += arr.get(i)+(i+1<arr.size()?", ":"");
		return result;
	}

	public void setGrValuesFromString(DocumentFacade grFacade, String valuesString)
	{
		if(valuesString==null)
			return;
		// The greedy leading ".*" picks the last "(" that still has a ")" after it, and input
		// without parentheses stays unchanged. "pie ( log_src, log_dst )" yields chart values
		// typed log with values src and dst; parts after a second underscore are ignored.
		String[] temp = valuesString.replaceAll(".*\\((.*?)\\).*", "$1").split(",");
		if(temp!=null)
		for(int i=0; i<temp.length;i++)
		{
			DocumentFacade chartValue = grFacade.addChild(TAG_GRAPH_CHARTVALUE);
			String[] temp2 = temp[i].trim().split("_");
			chartValue.setAttribute(PARAM_VALUE, temp2[1]);
			chartValue.setAttribute(PARAM_TYPE, temp2[0]);
		}
	}

	/**
	 * Walks every child, not only chart-value elements, joining type_value with bare commas into
	 * e.g. "pie ( log_src,log_dst )", which the two parsers below read back. Without a
	 * graphicstype attribute the result is null even after the children were processed.
	 */
	public String getGrTypeAsString(DocumentFacade graphicsFacade)
	{
		if(graphicsFacade==null)
			return null;
		String grType = graphicsFacade.getAttribute(PARAM_GRAPHICSTYPE);
		String grColumns = "";
		List chartValues = graphicsFacade.getChilds();
		if(chartValues!=null)
		for(Iterator iter = chartValues.iterator(); iter.hasNext();)
		{
			DocumentFacade chartValue = (DocumentFacade)iter.next();
			Column column1 = createColumn(chartValue.getAttribute(PARAM_TYPE), chartValue.getAttribute(PARAM_VALUE));
			perform(column1);
			grColumns += getType(column1)+"_"+getValue(column1)+
				(iter.hasNext()?",":"");
		}
		if(grType==null||"".equals(grType))
			return null;
		return grType+" ( "+grColumns.trim()+" )";
	}

	public void setGrTypeFromString(DocumentFacade grFacade, String grString)
	{
		if(grString==null)
			return;
		// Keeps the text before the first "(" with blanks trimmed: " pie ( log_src )" gives "pie".
		// Without any "(" the regex does not match, and the whole string, blanks included, is
		// stored.
		grFacade.setAttribute(PARAM_GRAPHICSTYPE, grString.replaceAll("\\s*(.*?)\\s*\\(.*", "$1"));
	}

	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError, so the lazy lookup in
	 * getMappings can sit inside an expression.
	 */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException cnfe)
		{
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}

}
