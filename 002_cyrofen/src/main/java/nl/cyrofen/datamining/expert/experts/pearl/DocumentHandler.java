package nl.cyrofen.datamining.expert.experts.pearl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nl.cyrofen.datamining.pearl.exceptions.PearlException;
import nl.cyrofen.datamining.properties.parser.StaticReportObject;
import nl.cyrofen.util.DocumentFacade;
import nl.cyrofen.util.i18n.ResourceContext;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * <b>Description.</b>
 * <DL>
 * <DD>This class provides functionality to parse DOM object and fill
 * PearlObject fields or vise versa. 
 * depending on the type of input parameters given to "transform" method 
 * direction of parsing can be changed to the opposite.
 * </DL>
 *
 * <b>Usage.</b>
 * <DL>
 * See {@link #transform(Object, Object) transform} method for details
 * </DL><BR>
 *
 * <b>Distribution.</b>
 * <DL>
 * This class supposed to be compiled and used within 
 * <code>nl.cyrofen.datamining.expert.experts.pearl</code> package.
 * </DL><code></code>
 */

public class DocumentHandler implements IHandler
{

	//----------------------- document tags and parameter public names
	
	public static String TAG_REPORTS ="reports";
	public static String TAG_REPORT ="report";
	public static String TAG_HELP ="help";
	public static String TAG_COLUMNS ="columns";
	public static String TAG_COLUMN ="column";
	public static String TAG_CONDITIONS ="conditions";
	public static String TAG_CONDITION ="condition";
	public static String TAG_ARGUMENT ="argument";
	public static String TAG_GRAPH ="graph";
	public static String TAG_GRAPH_CHARTVALUE ="chart-value";
	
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
	
	public static String PARAM_HELPUSAGE = "usage";
	
	/**
	 * Written as the condition type attribute and compared ignoring case when read back.
	 */
	public static String STR_FIELD2FIELD = "field to field";
	public static String STR_FIELD2CONSTANT = "field to constant";

	//---------------------------------------------------------------------
	
	public void transform(Object obj1, Object obj2)
	{
		// Argument order picks the direction: Document then PearlObject reads, PearlObject then
		// Document writes. Any other pair throws PearlException.
		if (obj1 instanceof Document && obj2 instanceof PearlObject)
		{
			doc2PearlObject((Document)obj1, (PearlObject)obj2);
		}
		else if (obj1 instanceof PearlObject && obj2 instanceof Document)
		{
			pearlObject2Doc((PearlObject)obj1, (Document)obj2);
		}
		else
		{
			throw new PearlException("Invalid parameters. Document-PearlObject pair is required.");
		}
	}

	public void transform(Object obj1, Object obj2, ResourceContext rc)
	{
		// The resource context is not used.
		transform(obj1,obj2);
	}

	/**
	 * This method translates xml document object to PearlObject
	 * @param document - Document object
	 * @param pearlObject - PearlObject object
	 * @return result of <code>pearlObject.isComplete()</code>
	 */
	protected boolean doc2PearlObject(Document document, PearlObject pearlObject)
	{
		DocumentFacade facade = new DocumentFacade(document);
		// Only the "report" child of the document is read into the report properties.
		StaticReportObject reportObject =  new StaticReportObject(facade.getChild(TAG_REPORT));
		
		pearlObject.setPearlDom(facade);
		pearlObject.setProp(reportObject);
		
		return pearlObject.isComplete();
	}

	/**
	 * A given <code>facade</code> should point to an 
	 * element that can have chart-value nodes as childs. Method
	 * constructs string containing graphics type and values
	 * that belong to it.
	 * @param facade <code>DocumentFacade</code> that holds chart-values
	 * you are going to get in string notation.
	 * @return string formed as specified by grammar
	 */
	protected String getGrTypeAsString(DocumentFacade facade) 
	{
		// Produces "type ( v1,v2 )", the form read back by setGrTypeFromString and
		// setGrValuesFromString. Type "bar" with values 3 and 5 gives "bar ( 3,5 )".
		String s = facade.getAttribute(PARAM_GRAPHICSTYPE);
		String ss = "";
		List childs = facade.getChilds();
		
		if (childs != null) {
			for (Iterator it = childs.iterator(); it.hasNext();) {
				DocumentFacade child = (DocumentFacade)it.next();
				ss += child.getAttribute(PARAM_VALUE) + (it.hasNext() ? "," : "");
			}
		}
		// Without a graphics type the result is null, even when chart values exist.
		if (null != s && !"".equals(s)) {
			return s + " ( " + ss.trim() + " )";
		} else {
			return null;
		}
	}

	/**
	 * A given <code>facade</code> should point to an 
	 * element that can have condition nodes as childs. Method
	 * constructs string containing conditions 
	 * that belong to it.
	 * @param facade <code>DocumentFacade</code> that holds conditions
	 * you are going to get in string notation.
	 * @return string formed as specified by grammar
	 */
	protected String getConditionsAsString(DocumentFacade facade) 
	{
		
		if (null == facade) return null;
		
		List childs = facade.getChilds(TAG_CONDITION);
		ArrayList arrList = new ArrayList();
		for (int i=0; i<childs.size(); i++)
		{
			DocumentFacade condition = (DocumentFacade)childs.get(i);
			String sTmp = "";
			String sType = condition.getAttribute(PARAM_TYPE);
			
			if (STR_FIELD2CONSTANT.equalsIgnoreCase(sType))
			{
				String sArg1 = "";
				String sArg2 = "";
				List argumentChilds = condition.getChilds(TAG_ARGUMENT);
				// A field-to-constant condition needs at least two arguments. Otherwise it is
				// reported on standard output and left out of the result, since sTmp stays empty.
				if (argumentChilds.size()>=2)
				{
					for (int j=0; j<argumentChilds.size(); j++)
					{
						DocumentFacade argument = (DocumentFacade)argumentChilds.get(j);
						String sArgType = argument.getAttribute(PARAM_TYPE);
						if ("constant".equalsIgnoreCase(sArgType))
						{
							String sConstantNegation = argument.getAttribute(PARAM_NEGATION);
							// Only the text "true", in any case, counts as negation.
							boolean bNegation = Boolean.toString(true).equalsIgnoreCase(sConstantNegation);
							// Each constant gets a leading comma, removed below. Constants "a" and
							// negated "b" give ",a,!b", then "a,!b", and the condition
							// "condition(f_x=a,!b)".
							sArg2 += ","+(bNegation ? "!" : "")+argument.getAttribute(PARAM_VALUE);
						}
						else
						{
							// Every non-constant argument overwrites sArg1, so the last one wins.
							sArg1 = argument.getAttribute(PARAM_TYPE)+
										"_"+argument.getAttribute(PARAM_VALUE)
									;
						}
					}
					if (','==sArg2.charAt(0))
					{
						sArg2 = sArg2.substring(1);	// remove first comma
					}
					String sOperation = "";
					// Any operation other than "not equal" (ignoring case) is written as "=".
					if ("not equal".equalsIgnoreCase(condition.getAttribute(PARAM_OPERATION)))
					{
						sOperation = "!=";
					}
					else
					{
						sOperation = "=";
					}
					sTmp = "condition("+(sArg1+sOperation+sArg2)+")";
				}
				else
				{
					System.out.println("Wrong condition node #"+String.valueOf(i));
				}
			}
			else if (STR_FIELD2FIELD.equalsIgnoreCase(sType))
			{
				String sOperation = condition.getAttribute(PARAM_OPERATION);
				String sArg1 = "";
				String sArg2 = "";
				List argumentChilds = condition.getChilds(TAG_ARGUMENT);
				for (int j=0; j<argumentChilds.size(); j++)
				{
					DocumentFacade argument = (DocumentFacade)argumentChilds.get(j);
					// Arguments are placed by their order attribute, not by position. With no
					// "first" or "second" argument that side stays empty.
					if ("first".equalsIgnoreCase(argument.getAttribute(PARAM_ORDER)))
					{
						String sArgRegexp = argument.getAttribute(PARAM_REGEXP);
						sArg1 = argument.getAttribute(PARAM_TYPE)+
									"_"+argument.getAttribute(PARAM_VALUE)+
									("".equals(sArgRegexp)? "" : "["+sArgRegexp+"]")
								;
					}
					else if ("second".equalsIgnoreCase(argument.getAttribute(PARAM_ORDER)))
					{
						String sArgRegexp = argument.getAttribute(PARAM_REGEXP);
						sArg2 = argument.getAttribute(PARAM_TYPE)+
									"_"+argument.getAttribute(PARAM_VALUE)+
									("".equals(sArgRegexp)? "" : "["+sArgRegexp+"]")
								;
					}
				}
				sTmp = "test("+sArg1+" "+sOperation+" "+sArg2+")";
			}
			// Conditions of any other type produce an empty string and are not listed.
			if (!"".equals(sTmp)) arrList.add(sTmp);
		}
		String ss = "";
		for (int i=0; i<arrList.size(); i++)
		{
			// Joined with ", ". The parsers split on commas with surrounding whitespace, so the
			// spaces do not matter there.
			ss += arrList.get(i)+ ((i+1 < arrList.size()) ? ", " : "");
		}
		return ss;
	}

	/**
	 * A given <code>facade</code> should point to an 
	 * element that can have column nodes as childs. Method
	 * constructs string containing columns 
	 * that belong to it.
	 * @param facade <code>DocumentFacade</code> that holds columns
	 * you are going to get in string notation.
	 * @return string formed as specified by grammar
	 */
	protected String getColumnsAsString(DocumentFacade facade) 
	{
		
		if (null == facade) return null;
		
		List childs = facade.getChilds(TAG_COLUMN);
		ArrayList arrList = new ArrayList();
		for (int i=0; i<childs.size(); i++)
		{
			DocumentFacade column = (DocumentFacade)childs.get(i);
			String sType = column.getAttribute(PARAM_TYPE);
			String sValue = column.getAttribute(PARAM_VALUE);
			String sTmp = sType+"_"+sValue;
			
			String sAltType = column.getAttribute(PARAM_ALTTYPE);
			if ("topn".equalsIgnoreCase(sAltType))
			{
				String sTopN = column.getAttribute(PARAM_COUNT);
				String sSort = column.getAttribute(PARAM_SORT);
				String sOtherlink = column.getAttribute(PARAM_OTHERLINK);
				// Count 10, sort ascending and otherlink true give "f_host(10, ^, +)". A threshold
				// with count 5 and time 60 gives "f_host>5:60".
				sTmp += "("+
							sTopN+
							("ascending".equalsIgnoreCase(sSort) ?	", ^" : "")+
							("true".equalsIgnoreCase(sOtherlink) ?	", +" : "")+
						")";
			}
			else if ("threshold".equalsIgnoreCase(sAltType))
			{
				String sCount = column.getAttribute(PARAM_COUNT);
				String sTime = column.getAttribute(PARAM_TIME);
				sTmp += ">"+sCount+":"+sTime;
			}
			arrList.add(sTmp);
		}
		String ss = "";
		for (int i=0; i<arrList.size(); i++)
		{
			ss += arrList.get(i)+ ((i+1 < arrList.size()) ? ", " : "");
		}
		return ss;
	}
	
	/**
	 * This method translates PearlObject to xml
	 * document object
	 * @param pearlObject - PearlObject object
	 * @param document - Document object
	 * @return <code>true</code>
	 */
	protected boolean pearlObject2Doc(PearlObject pearlObject, Document document)
	{
		Document newDoc = pearlObject.getPearlDom().getDocument();
		
		Element elmRoot = document.getDocumentElement();
		// An empty target gets a "reports" root. Otherwise content is appended under the existing
		// root, so calling this twice adds it twice.
		if (null == elmRoot)
		{
			elmRoot = document.createElement(TAG_REPORTS);
			document.appendChild(elmRoot);
		}		
		copyDom(newDoc.getDocumentElement(), elmRoot);
		return true;
		
	}

	/**
	 * Copies the subelements of a given element
	 * to a given target element. 
	 * @param from - source <code>Element</code>
	 * @param to - target <code>Element</code>
	 */
	public static void copyDom(Element from, Element to)
	{
		Document document = to.getOwnerDocument();
		// The source belongs to another document, so it is deep-imported into the target's
		// document before its nodes can be appended there. Only the children are moved: the source
		// root element is not copied and the source document is untouched.
		Node importedFrom = document.importNode(from, true);
		DocumentFragment fragment = document.createDocumentFragment();
		// removeChild shrinks the imported copy, so the loop ends once every child is in the
		// fragment. Appending the fragment then inserts them all in order.
		while (importedFrom.hasChildNodes()) {
			fragment.appendChild(importedFrom.removeChild(importedFrom.getFirstChild()));
		}
		to.appendChild(fragment);
	}

	/**
	 * Method to set the graphics type attribute parsed from a string
	 * @param facade - DocumentFacade fragment to write graphics type to
	 * @param s - string containing graphics type construction
	 */
	protected void setGrTypeFromString(DocumentFacade facade, String s) 
	{
		if (null == s) return;
		// Keeps the trimmed text before the first "(", so "bar ( 3,5 )" gives "bar". A string
		// without "(" does not match and is stored whole.
		facade.setAttribute(PARAM_GRAPHICSTYPE, s.replaceAll("\\s*(.*?)\\s*\\(.*","$1"));
	}

	/**
	 * Method to construct graphics type value node and add it to <code>facade</code>
	 * as childs
	 * @param facade - DocumentFacade fragment to write graphics type value to
	 * @param s - string containing graphics type values construction
	 */
	protected void setGrValuesFromString(DocumentFacade facade, String s) 
	{
		if (null == s) return;
		// Takes the text between the last "(" and the next ")", so "bar ( 3,5 )" gives values "3"
		// and "5". Without parentheses the whole string is split. Empty parentheses yield one
		// chart-value with an empty value.
		String[] sParts = s.replaceAll(".*\\((.*?)\\).*","$1").split(",");
		if (null != sParts)
		{
			for (int i=0; i<sParts.length; i++) 
			{
				DocumentFacade chartValueFacade = facade.addChild(TAG_GRAPH_CHARTVALUE);
				chartValueFacade.setAttribute(PARAM_VALUE, sParts[i].trim());
			}
		}
	}

	/**
	 * Method to parse string <code>s</code> that specifies columns 
	 * and to construct column nodes and add them to a document pointed to
	 * by <code>facade</code>
	 * @param facade - DocumentFacade fragment to write columns to
	 * @param s - string containing column as constructed according to the
	 * grammar
	 */
	protected void setColumnsFromString(DocumentFacade facade, String s)
	{
		if (null == s || "".equals(s)) return;
		
		String[] sParts = s.split("\\s*,\\s*");
		ArrayList arrList = new ArrayList();
		for (int i=0; i<sParts.length; i++) 
		{
			String sColumn = sParts[i];
			// Topn columns contain commas, so "f_host(10, ^, +)" splits into "f_host(10", "^" and
			// "+)". Pieces without an underscore are rejoined to the previous column, giving
			// "f_host(10,^,+)".
			if (sColumn.matches("\\s*\\S*_\\S*\\s*"))
			{
				arrList.add(sColumn.trim());
			}
			else
			{
				// that's odd column expression - let's join it to previous one since grammar won't allow
				// it to have proper form.
				int pos = arrList.size();
				sColumn = ((pos > 0) ? (String)arrList.get(pos-1) : "")+","+sColumn;
				if (pos > 0)
				{
					arrList.set(pos-1, sColumn);
				}
				else
				{
					arrList.add(sColumn);
				}
			}
		}
		for (int i=0; i<arrList.size(); i++) 
		{
			String sColumn = (String)arrList.get(i);
			// Exactly one underscore is required. "a_b_c", or "a_" (split drops the trailing empty
			// part), adds no column.
			String[] params = sColumn.split("_");
			if (params.length == 2)
			{
				DocumentFacade columnFacade = facade.addChild(TAG_COLUMN);
				columnFacade.setAttribute(PARAM_TYPE, params[0]);
				// parse next part of the string value and assign properly
				String sValue = params[1];
				// "host(10,^,+)" gives "host" and "10,^,+", and "host>5:60" gives "host" and
				// "5:60". Trailing empty parts are dropped by split, so the closing parenthesis
				// leaves no third element.
				String[] valueParams = sValue.split("\\(|\\)|>");
				columnFacade.setAttribute(PARAM_VALUE, valueParams[0]);
				if (valueParams.length == 2)
				{
					sValue = valueParams[1];
					if (sValue.matches("\\d+:\\d+"))
					{
						// threshold
						String[] thresholdParams = sValue.split(":");
						if (thresholdParams.length == 2)
						{
							columnFacade.setAttribute(PARAM_ALTTYPE, "threshold");
							columnFacade.setAttribute(PARAM_COUNT, thresholdParams[0]);
							columnFacade.setAttribute(PARAM_TIME, thresholdParams[1]);
						}
					}
					else if (sValue.matches("\\d+") || sValue.matches("\\d+,.*"))
					{
						// topn
						String[] topnParams = sValue.split("\\s*,\\s*");
						columnFacade.setAttribute(PARAM_ALTTYPE, "topn");
						columnFacade.setAttribute(PARAM_COUNT, topnParams[0]);
						// The "^" and "+" flags are accepted in either order after the count.
						// getColumnsAsString writes ", ^" before ", +".
						if (
								(topnParams.length > 1 && "^".equals(topnParams[1])) 
									|| 
								(topnParams.length > 2 && "^".equals(topnParams[2]))
							)
						{
							columnFacade.setAttribute(PARAM_SORT, "ascending");
						}
						if (
								(topnParams.length > 1 && "+".equals(topnParams[1])) 
									|| 
								(topnParams.length > 2 && "+".equals(topnParams[2]))
							)
						{
							columnFacade.setAttribute(PARAM_OTHERLINK, "true");
						}
						
					}
					else
					{
						// that's really odd expression. 
						// we will assume here that's aspect expressions have type 'aspect' only.
						if ("aspect".equals(params[0]))
						{
							columnFacade.setAttribute(PARAM_VALUE, valueParams[0]+"("+sValue+")");
						}
					}
				}
				
			}
		}
	}

	/**
	 * These parse the form written by getConditionsAsString, "test(type_value[regexp] op
	 * type_value[regexp])", with each bracket optional. PATTERN1 has both brackets, PATTERN2 the
	 * second only, PATTERN3 the first only, PATTERN6 neither. The operation is whatever sits
	 * between the whitespace-separated arguments, so "test(f_a[x.*] > f_b)" gives ">" via
	 * PATTERN3.
	 */
	protected static String PATTERN1 = "^test\\s*\\(\\s*(\\S*?)_(\\S*?)\\[(.*?)\\]\\s+(.*?)\\s+(\\S*?)_(\\S*?)\\[(.*?)\\]\\s*\\)$";
	protected static String PATTERN2 = "^test\\s*\\(\\s*(\\S*?)_(\\S*?)\\s+(.*?)\\s+(\\S*?)_(\\S*?)\\[(.*?)\\]\\s*\\)$";
	protected static String PATTERN3 = "^test\\s*\\(\\s*(\\S*?)_(\\S*?)\\[(.*?)\\]\\s+(.*?)\\s+(\\S*?)_(\\S*?)\\s*\\)$";
	protected static String PATTERN6 = "^test\\s*\\(\\s*(\\S*?)_(\\S*?)\\s+(.*?)\\s+(\\S*?)_(\\S*?)\\s*\\)$";
	
	/**
	 * The lookbehind keeps "=" from matching right after "!", so "condition(f_x!=a)" fails here
	 * and goes to PATTERN5 instead of reading "x!" as the field value.
	 */
	protected static String PATTERN4 = "^condition\\s*\\(\\s*(\\S*)_(\\S*)\\s*(?<!!)=\\s*(.*?)\\s*\\)$";
	protected static String PATTERN5 = "^condition\\s*\\(\\s*(\\S*)_(\\S*)\\s*!=\\s*(.*?)\\s*\\)$";
	
	/**
	 * Method to parse string <code>s</code> that specifies conditions 
	 * and to construct condition nodes and add them to a document pointed to
	 * by <code>facade</code>
	 * @param facade - DocumentFacade fragment to write conditions to
	 * @param s - string containing conditions as constructed according to the
	 * grammar
	 */
	protected void setConditionsFromString(DocumentFacade facade, String s)
	{
		if (null == s) return;
		
		String[] sParts = s.split("\\s*,\\s*");
		ArrayList arrList = new ArrayList();
		for (int i=0; i<sParts.length; i++) 
		{
			String sCondition = sParts[i];
			// Splitting on commas also cuts through constant lists, so a piece that does not start
			// a new test or condition is glued back onto the previous one. For example
			// "condition(f_x=a, b), test(...)" becomes "condition(f_x=a,b)" and "test(...)". A
			// leading piece with no predecessor is dropped.
			if (sCondition.matches("^\\s*test\\s*\\(.*") || sCondition.matches("^\\s*condition\\s*\\(.*"))
			{
				arrList.add(sCondition);
			}
			else
			{
				// that's odd condition expression - let's join it to previous one since grammar won't allow
				// it to have proper form.
				int pos = arrList.size();
				if (0 == pos) continue;
				sCondition = (String)arrList.get(pos-1)+","+sCondition;
				arrList.set(pos-1, sCondition);
			}
		}
		for (int i=0; i<arrList.size(); i++) 
		{
			
			// The condition node is added before its text is recognised, so text matching no
			// pattern still leaves a condition element without attributes.
			DocumentFacade conditionFacade = facade.addChild(TAG_CONDITION);
			String sCondition = (String)arrList.get(i);
			if (sCondition.startsWith("test("))
			{
				conditionFacade.setAttribute(PARAM_TYPE, STR_FIELD2FIELD);
				// Patterns go from most to least specific. PATTERN6 would also accept bracketed
				// arguments and take "[regexp]" into the value, so it must stay last. Group
				// numbers differ per pattern: in PATTERN1 they are type, value, regexp, operation,
				// type, value, regexp.
				Pattern p = Pattern.compile(PATTERN1);
				Matcher m = p.matcher(sCondition);
				if (m.matches())
				{
					conditionFacade.setAttribute(PARAM_OPERATION, m.group(4));
					// 1st argument
					DocumentFacade argumentFacade1 = conditionFacade.addChild(TAG_ARGUMENT);
					argumentFacade1.setAttribute(PARAM_TYPE, m.group(1));
					argumentFacade1.setAttribute(PARAM_VALUE, m.group(2));
					argumentFacade1.setAttribute(PARAM_REGEXP, m.group(3));
					argumentFacade1.setAttribute(PARAM_ORDER, "first");
					// 2nd argument
					DocumentFacade argumentFacade2 = conditionFacade.addChild(TAG_ARGUMENT);
					argumentFacade2.setAttribute(PARAM_TYPE, m.group(5));
					argumentFacade2.setAttribute(PARAM_VALUE, m.group(6));
					argumentFacade2.setAttribute(PARAM_REGEXP, m.group(7));
					argumentFacade2.setAttribute(PARAM_ORDER, "second");
				}
				else
				{
					// second pattern try PATTERN2
					{
						p = Pattern.compile(PATTERN2);
						m = p.matcher(sCondition);
						if (m.matches())
						{
							conditionFacade.setAttribute(PARAM_OPERATION, m.group(3));
							// 1st argument
							DocumentFacade argumentFacade1 = conditionFacade.addChild(TAG_ARGUMENT);
							argumentFacade1.setAttribute(PARAM_TYPE, m.group(1));
							argumentFacade1.setAttribute(PARAM_VALUE, m.group(2));
							argumentFacade1.setAttribute(PARAM_ORDER, "first");
							// 2nd argument
							DocumentFacade argumentFacade2 = conditionFacade.addChild(TAG_ARGUMENT);
							argumentFacade2.setAttribute(PARAM_TYPE, m.group(4));
							argumentFacade2.setAttribute(PARAM_VALUE, m.group(5));
							argumentFacade2.setAttribute(PARAM_REGEXP, m.group(6));
							argumentFacade2.setAttribute(PARAM_ORDER, "second");
						}
						else
						{
							// third pattern try PATTERN3
							{
								p = Pattern.compile(PATTERN3);
								m = p.matcher(sCondition);
								if (m.matches())
								{
									conditionFacade.setAttribute(PARAM_OPERATION, m.group(4));
									// 1st argument
									DocumentFacade argumentFacade1 = conditionFacade.addChild(TAG_ARGUMENT);
									argumentFacade1.setAttribute(PARAM_TYPE, m.group(1));
									argumentFacade1.setAttribute(PARAM_VALUE, m.group(2));
									argumentFacade1.setAttribute(PARAM_REGEXP, m.group(3));
									argumentFacade1.setAttribute(PARAM_ORDER, "first");
									// 2nd argument
									DocumentFacade argumentFacade2 = conditionFacade.addChild(TAG_ARGUMENT);
									argumentFacade2.setAttribute(PARAM_TYPE, m.group(5));
									argumentFacade2.setAttribute(PARAM_VALUE, m.group(6));
									argumentFacade2.setAttribute(PARAM_ORDER, "second");
								}
								else
								{
									// fourth pattern try PATTERN6
									{
										p = Pattern.compile(PATTERN6);
										m = p.matcher(sCondition);
										if (m.matches())
										{
											conditionFacade.setAttribute(PARAM_OPERATION, m.group(3));
											// 1st argument
											DocumentFacade argumentFacade1 = conditionFacade.addChild(TAG_ARGUMENT);
											argumentFacade1.setAttribute(PARAM_TYPE, m.group(1));
											argumentFacade1.setAttribute(PARAM_VALUE, m.group(2));
											argumentFacade1.setAttribute(PARAM_ORDER, "first");
											// 2nd argument
											DocumentFacade argumentFacade2 = conditionFacade.addChild(TAG_ARGUMENT);
											argumentFacade2.setAttribute(PARAM_TYPE, m.group(4));
											argumentFacade2.setAttribute(PARAM_VALUE, m.group(5));
											argumentFacade2.setAttribute(PARAM_ORDER, "second");
										}
									}
								}
							}
						}
					} 
				}
			}
			else if (sCondition.startsWith("condition("))
			{
				Pattern p = Pattern.compile(PATTERN4);
				Matcher m = p.matcher(sCondition);
				if (m.matches())
				{
					conditionFacade.setAttribute(PARAM_TYPE, STR_FIELD2CONSTANT);
					conditionFacade.setAttribute(PARAM_OPERATION, "equal");
					// 1st argument
					DocumentFacade argumentFacade1 = conditionFacade.addChild(TAG_ARGUMENT);
					argumentFacade1.setAttribute(PARAM_TYPE, m.group(1));
					argumentFacade1.setAttribute(PARAM_VALUE, m.group(2));
					// 2nd argument
					String[] sValues = m.group(3).split("\\s*,\\s*");
					for (int j=0; j<sValues.length; j++) {
						DocumentFacade argumentFacade2 = conditionFacade.addChild(TAG_ARGUMENT);
						argumentFacade2.setAttribute(PARAM_TYPE, "constant");
						// A leading "!" marks a negated constant, so "!a" is stored as value "a"
						// with negation "true".
						if (sValues[j].startsWith("!"))
						{
							// negation
							argumentFacade2.setAttribute(PARAM_VALUE, sValues[j].substring(1));
							argumentFacade2.setAttribute(PARAM_NEGATION, Boolean.toString(true));
						}
						else
						{
							argumentFacade2.setAttribute(PARAM_VALUE, sValues[j]);
						}
					}
				}
				else
				{
					// try another pattern
					p = Pattern.compile(PATTERN5);
					m = p.matcher(sCondition);
					if (m.matches())
					{
						conditionFacade.setAttribute(PARAM_TYPE, STR_FIELD2CONSTANT);
						conditionFacade.setAttribute(PARAM_OPERATION, "not equal");
						// 1st argument
						DocumentFacade argumentFacade1 = conditionFacade.addChild(TAG_ARGUMENT);
						argumentFacade1.setAttribute(PARAM_TYPE, m.group(1));
						argumentFacade1.setAttribute(PARAM_VALUE, m.group(2));
						// 2nd argument
						String[] sValues = m.group(3).split("\\s*,\\s*");
						for (int j=0; j<sValues.length; j++) {
							DocumentFacade argumentFacade2 = conditionFacade.addChild(TAG_ARGUMENT);
							argumentFacade2.setAttribute(PARAM_TYPE, "constant");
							if (sValues[j].startsWith("!"))
							{
								// negation
								argumentFacade2.setAttribute(PARAM_VALUE, sValues[j].substring(1));
								argumentFacade2.setAttribute(PARAM_NEGATION, Boolean.toString(true));
							}
							else
							{
								argumentFacade2.setAttribute(PARAM_VALUE, sValues[j]);
							}
						}
					}
				}
				
			}
		}
	}
}
