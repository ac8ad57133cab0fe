/*
 * Turns textual and DocumentFacade pearl definitions into Grain objects and adds them to a Pearl.
 * A string definition is split by PearlTokenizer, and createGrain turns each element into a grain.
 * It tries condition(...), event detail, aspect_<name>(...), the pearl's own GrainFactory and
 * finally a test(...) comparison, keeping the first non-null result. DocumentFacade children are
 * mapped by element name to a GrainFactory method that is called by reflection. Grains named in a
 * graphic definition, or matching cube entries, are flagged for cube fill. While grains are added
 * from a string or from columns, the pearl's adding-conditions-from-pearl flag is held true and
 * then restored to its earlier value.
 */
package nl.cyrofen.datamining.pearl;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.pearl.exceptions.PearlException;
import nl.cyrofen.util.DocumentFacade;

public class PearlFactory {
	// patterns
	public static final String STR_GRAIN_DELIM = ",";
	public static final String STR_COND_DELIM = "=";
	// element name -> GrainFactory method that builds the grain
	protected static HashMap grainMapping = new HashMap();
	/**
	 * getOperation searches these operators in list order and stops at the first one found, so "="
	 * wins over the word operators when an expression holds both.
	 */
	static List operations;
	
	/**
	 * Shared factory used by isGrainAspect, so isConditional checks aspect specs against this
	 * factory whatever pearl they belong to.
	 */
	static final GrainFactory s_gfGem;
	
	/**
	 * Cached lazily by createGrain(Pearl, DocumentFacade) for the reflective method lookup; both
	 * stay null until the first lookup.
	 */
	static Class pearlClass;
	static Class documentFacadeClass;
	
	static {
	   grainMapping.put("column", "getColumnGrain");
	   grainMapping.put("argument", "getColumnGrain");		
	   grainMapping.put("condition", "getConditionGrain");		
	   grainMapping.put("subset", "getSubsetGrain");
	   operations = new LinkedList();
	   operations.add("=");
	   operations.add("beginof");
	   operations.add("endof");
	   operations.add("partof");
	   
	   s_gfGem = new GrainGemFactory();
	}

	
	/**
	 * getCondition matches this wrapper ignoring case, and getSomething strips exactly these
	 * lengths, so "condition(abc)" yields "abc".
	 */
	public static final String
		STR_COND_HEAD = "condition(",
		STR_COND_TAIL = ")";		
	/**
	 * EVTDET_DEF_HEAD_OLD = "aspect(" is the older prefix of an event detail,
	 * EVTDET_DEF_HEAD = "aspect_event(" the current one; both are recognized.
	 */  
	static final String EVTDET_DEF_HEAD_OLD = "aspect(";
	static final String EVTDET_DEF_HEAD = "aspect_event(";
	static final String EVTDET_DEF_TAIL = ")";

	public static Pearl createPearl(Arguments a, String pearlDef) {
	   Pearl pearl = Pearl.createPearl(a);
	   addToPearl(pearl, pearlDef);
	   return pearl;
	}
	public static void addToPearl(Pearl pearl, String pearlDef) {
		addToPearl(pearl, pearlDef, null);
	}
	
	/**
	 * The regex keeps everything between the first "(" and the final ")" of graphicDef, and needs
	 * at least two characters before the "(": "cube(count_events, percentage_failures)" gives
	 * graphicKey "count_events, percentage_failures".
	 */
	public static void addToPearl(Pearl pearl, String pearlDef, String graphicDef) {
		if (pearlDef == null)
			return;
		String 
			regexp = "^.[^\\(]+\\((.*)\\)$",
			graphicKey;
		Matcher m = graphicDef == null ? null : Pattern.compile(regexp).matcher(graphicDef);
		if (graphicDef != null && m.matches())
			graphicKey = m.group(1).trim();
		else
			graphicKey = null;
		boolean orgAddingConditionsFromPearl = pearl.getAddingConditionsFromPearl();
		// The flag is forced true while grains are added and restored in the finally block, so an
		// exception from the tokenizer or a grain still leaves the pearl's earlier setting in
		// place.
		pearl.setAddingConditionsFromPearl(true);
		try {
		PearlTokenizer tok = new PearlTokenizer(pearlDef);
		while(tok.hasMoreElements()) {
			String pearlElement = tok.nextToken().trim();
			Grain grain = createGrain(pearl, pearlElement);
			if (grain!=null) {
				pearl.add(grain);
				// An element that yields no grain is reported on standard error and skipped, and
				// parsing goes on with the next token.
				addDataInCube(grain,graphicKey);
			}
			else
				System.err.println("PearlFactory: unable to process: '" + pearlElement + "'");
		}
		} finally {
		pearl.setAddingConditionsFromPearl(orgAddingConditionsFromPearl);
		}
	}
	public static void main(String[] args) {
		
		// Builds the grain for "aspect_event(ccc)" on a PearlGem, which goes through the
		// event-detail branch of createGrain.
		Grain g = createGrain(new PearlGem(), EVTDET_DEF_HEAD + "ccc" + EVTDET_DEF_TAIL);
		System.out.println(g);
	}
	
	/**
	 * A null column adds nothing. A null cube still adds the grains but flags none of them for
	 * cube fill.
	 */
	public static void addColumns(Pearl pearl, DocumentFacade column, DocumentFacade cube) {
		if (column == null)
			return;
		Iterator it = column.getChilds().iterator();
		
		boolean orgAddingConditionsFromPearl = pearl.getAddingConditionsFromPearl();
		pearl.setAddingConditionsFromPearl(true);
		while (it.hasNext()) {
			DocumentFacade pageColumn = (DocumentFacade) it.next();
			Grain grain = createGrain(pearl, pageColumn);
			if (grain!=null) {
				pearl.add(grain);
				addDataInCube(grain, pageColumn, cube);
			}
		}
		pearl.setAddingConditionsFromPearl(orgAddingConditionsFromPearl);
	}
	/**
	 * Adds one grain per child of condition and drops children the factory cannot build, without
	 * touching the adding flag.
	 */
	public static void addConditions(Pearl pearl, DocumentFacade condition) {
		if (condition == null)
			return;
		Iterator it = condition.getChilds().iterator();
		while (it.hasNext()) {
			DocumentFacade argument = (DocumentFacade) it.next();
			Grain grain = createGrain(pearl, argument);
			if (grain!=null) {
				pearl.add(grain);
			}
		}	
	}
	public static void addSubsets(Pearl pearl, DocumentFacade subset) {
		if (subset == null)
			return;
		Iterator it = subset.getChilds().iterator();
		while (it.hasNext()) {
			DocumentFacade argument = (DocumentFacade) it.next();
			Grain grain = createGrain(pearl, argument);
			if (grain!=null) {
				pearl.add(grain);
			}
		}	
	}
	/**
	 * A graphicKey of "count, percentage_failures" splits into "count" and "percentage_failures".
	 * A grain whose toDesc() starts with either, ignoring case and surrounding spaces, is flagged,
	 * and the loop stops at the first match.
	 */
	public static void addDataInCube(Grain grain, String graphicKey) {
		if (graphicKey == null)
			return;
		String[] vals = graphicKey.split(STR_GRAIN_DELIM);
		String grainKey = grain.toDesc();
		for (int i = 0; i < vals.length; i ++) {
			if (grainKey.toLowerCase().startsWith(vals[i].trim().toLowerCase())) {
				setGraphicSupport(grain);
				break;
			}
		}
	}
	public static void addDataInCube(Grain grain, DocumentFacade column, DocumentFacade cube) {
		if (cube == null)
			return;	
		Iterator it = cube.getChilds().iterator();
		while (it.hasNext()) {
			DocumentFacade cubeData = (DocumentFacade) it.next();
			// A cube entry matches when both its "type" and "value" attributes equal the column's
			// exactly; every matching entry calls setGraphicSupport.
			if ( cubeData.getAttribute("type").compareTo(column.getAttribute("type")) == 0 &&  cubeData.getAttribute("value").compareTo(column.getAttribute("value")) == 0)
				setGraphicSupport(grain);
		}		
	}
	/**
	 * Only GrainGemCount and GrainGemPercentage grains get cube fill; any other grain passes
	 * through unchanged.
	 */
	protected static void setGraphicSupport(Grain grain) {
		if (grain instanceof GrainGemCount)
			grain.setCubeFill(true);
		if (grain instanceof GrainGemPercentage)
			grain.setCubeFill(true);			
	}
	/**
	 * True when expr holds at most one "*". The added spaces stop split from dropping a trailing
	 * empty piece: "a*b*" becomes " a*b* ", which gives three pieces and so false, while "a*b"
	 * gives two pieces and so true.
	 */
	static boolean isOneAsterics(String expr) {
		String pattern = " " + expr + " ";
		String[] patterns = pattern.split("\\*");
		return (patterns.length - 1 > 1) ? false : true;
	}
	public static Grain createGrain(Pearl pearl, String grainspec) {
		GrainFactory factory = pearl.getGrainFactory();
		String conditionspec;
		String eventdetailspec;
		Grain g = null;
    
    // check if condition(key)
		conditionspec = getCondition(grainspec);
		if ( conditionspec != null) 
			g = factory.getGrainCondition(conditionspec);
      
    // check if aspect_event(key) or aspect(key)
    if (g == null) {
      eventdetailspec = getEventdetailKey(grainspec);
      if ( eventdetailspec != null) 
        g = factory.getGrainEventdetail(eventdetailspec);
    }

    //  check if aspect_<name>(value)
    if (g == null && grainspec.startsWith("aspect_")) {
       g = getGrainAspect(factory,grainspec);
    }
    
		if (g == null) {
			g = factory.getGrain(grainspec);
		}
		// As a last resort, a spec beginning with "test" is parsed as a comparison. A
		// PearlException from that parsing is printed, and the method then returns null.
		if (g == null) { 
			try {
				String cond = getTestCondition(grainspec);
				if ( cond != null) 
					g = getGrainCompare(cond, pearl);
			} catch (PearlException e) {
				System.err.println("test condition error: "+e.getMessage());	
			}
		}		
		return g;
	}
	/**
	 * The element name picks a method name from grainMapping, so "argument" maps to
	 * getColumnGrain. That method must be public on the factory's class and take (Pearl,
	 * DocumentFacade). An unmapped name, a missing method or an exception thrown inside the call
	 * all make this return null.
	 */
	public static Grain createGrain(Pearl pearl,  DocumentFacade fd) {
		try {
			String type = fd.getName();
			String meth = (String) grainMapping.get(type);
			
			GrainFactory factory = pearl.getGrainFactory();
			Method method 
				= factory.getClass().getMethod(meth, pearlClass == null ? (pearlClass = loadClass("nl.cyrofen.datamining.pearl.Pearl")) : pearlClass, 
				                               documentFacadeClass == null ? (documentFacadeClass = loadClass("nl.cyrofen.util.DocumentFacade")) : documentFacadeClass);
			return (Grain) method.invoke(factory, new Object[] {pearl,fd});
		} catch (Exception e) {
		}
		return null;
	}
   /**
    * For "a!=b" the "!" at index 1 gives "!", then "=" at index 2 makes "!=". A match at index 0
    * is ignored, and when no operator is found a PearlException is thrown.
    */
   static String getOperation(String expr) {
	   String result = "";

	   if (expr.indexOf("!") > 0) {
	      result += "!";
	   }
	   for ( int i = 0; i<operations.size(); i++ )
	      if (expr.indexOf((String)operations.get(i)) > 0) {
	      	result += operations.get(i);
	         return result;
	      }
	   throw new PearlException("operation not found");
	}

	/**
	 * Splits at the first occurrence of oper, so "a!=b" with "!=" gives "a" on the left and "b" on
	 * the right. An empty side throws PearlException, checked before trimming.
	 */
	static String getExpression(String expr, String oper,boolean left) {
	   String result = null;
	   int col = expr.indexOf(oper);
	   if (left) 
	      result = expr.substring(0, col);
	   else
	      result = expr.substring(col + oper.length());
	   if (result == null || result.equals("") )
	      throw new PearlException("expression is not correct");
	   return result.trim();
	}
	
	/**
	 * With no brackets this returns "". Otherwise expr must hold at most one "*" and contain "$$",
	 * and the text between the first "[" and the first "]" is returned, so "col[$$*]" yields
	 * "$$*".
	 */
	static String getPattern(String expr) {
	   int start = expr.indexOf("[");
	   int stop  = expr.indexOf("]");
	   String result = "";
	   if ( start < 0 && stop < 0) {
	   }
	   else {
		   if (isOneAsterics(expr) && expr.indexOf("$$") >= 0)
		      result = expr.substring(start + 1, stop);
		   else
		      throw new PearlException("pattern is not correct");
	   }
	   return result;
	}
	
	/**
	 * Only the text before "[" names the grain, and that grain must be an Atom; anything else
	 * throws PearlException.
	 */
	static Atom getAtom(Pearl pearl, String expr ) {
	   int col = expr.indexOf("[");
	   Grain result;
	   if (col < 0) 
		  result = createGrain(pearl, expr);
       else
          result = createGrain(pearl, expr.substring(0, col));
	   if (result != null && result instanceof Atom)
	      return (Atom) result;
	   else
	   	  throw new PearlException("atom is not correct");
	} 
	
	/**
	 * "a!=b" yields operation "!=", atoms built from "a" and "b" by a recursive createGrain call,
	 * and empty patterns because neither side has brackets.
	 */
	static Grain getGrainCompare(String oper, Pearl pearl) {
		String op = getOperation(oper);
		String leftExp = getExpression(oper, op, true);
		String rightExp = getExpression(oper, op, false);
	    String leftPat = getPattern(leftExp);
	    String rightPat= getPattern(rightExp);
	    Atom leftAtom = getAtom(pearl, leftExp);
	    Atom rightAtom= getAtom(pearl, rightExp);
	    GrainCompare grain = new GrainCompare();
		GrainCompare.Expression left = grain.createExpression(leftAtom, leftPat);
		GrainCompare.Expression right = grain.createExpression(rightAtom, rightPat);
	    grain.setOperation(op);
	    grain.setLeftExpression(left);
	    grain.setRightExpression(right);		
	    return (Grain) grain;
	}
	
	/**
	 * Returns null when cond does not start with "test", so createGrain can fall through.
	 * Otherwise the form must be test(...) with a non-empty body and nothing after the last ")":
	 * "test(a=b)" returns "a=b", while "test (a=b) x" throws PearlException.
	 */
	static String getTestCondition(String cond) {
		if (!cond.startsWith("test"))
		   return null;
	    int posB = cond.indexOf("(");
	    int posE = cond.lastIndexOf(")");
		if (posB < 0 || posE < posB)
		   throw new PearlException("test condition is empty or not correctly");
		if ( !cond.substring(0, posB).trim().equals("test"))
		   throw new PearlException("test condition is not correct");
		String result = cond.substring(posB + 1, posE);
	    if (posB < 0 || posE < 0 || result == null || result.equals(""))
	    	throw new PearlException("test condition is empty or not correctly");
	    else 
	      if (posE + 1 != cond.length()) 
	      	throw new PearlException("test condition is not correctly");
	    else
	      return result;
	}	
	
	/**
	 * "aspect_color(red)" passes name "color" and value "red" to the factory. The value runs to
	 * the last ")", so nested parentheses stay in it, and a missing or misplaced bracket gives
	 * null.
	 */
	static Grain getGrainAspect(GrainFactory factory, String grainspec) {
	  	Grain result = null;
	    int posN = grainspec.indexOf("aspect_");
	    int posB = grainspec.indexOf("(");
	    int posE = grainspec.lastIndexOf(")");
	    if (posN < 0 || posB < posN || posE < posB)
	    	result = null;
	    else 
	      result = factory.getGrainAspect(
	    		grainspec.substring(posN + "aspect_".length(),posB), 
	    		grainspec.substring(posB + "(".length(),posE)
	    		);
	    return result;
	  }	  
	private static boolean isGrainAspect(String grainspec) {
		return null != getGrainAspect(s_gfGem, grainspec);
	}
  public static String getCondition(String condSpec) {
  	  return getSomething(condSpec,STR_COND_HEAD,STR_COND_TAIL);
  } // getCondition
  /**
   * The current aspect_event( prefix is tried before the older aspect( one.
   */
  public static String getEventdetailKey(String evtSpec) {
    String result;
    result = getSomething(evtSpec,EVTDET_DEF_HEAD,EVTDET_DEF_TAIL);
    if (result == null)
      result = getSomething(evtSpec,EVTDET_DEF_HEAD_OLD,EVTDET_DEF_TAIL);

    return result;
  } // getEventdetailKey
  
  protected static boolean isSomething(String what, String head, String tail) {
    String uCase = what.toUpperCase();
    return uCase.startsWith(head.toUpperCase()) && uCase.endsWith(tail.toUpperCase());
  } // isSomething
  
  /**
   * Tests the prefix and suffix ignoring case, then cuts them off by length:
   * getSomething("Condition(x)", "condition(", ")") returns "x".
   */
  protected static String getSomething(String soWhat, String head, String tail) {
    String result;

    if (isSomething(soWhat,head,tail)) {
      int headlen = head.length();
      int tailLen = tail.length();
      result = soWhat.substring(headlen,soWhat.length()-tailLen);
    } else
      result = null;

    return result;
  } // getSomething
  /**
   * True for a condition(...) spec, or for an aspect_<name>(...) spec that the shared Gem factory
   * resolves.
   */
  public static boolean isConditional(String grainspec) {
    return 
		isGrainAspect(grainspec) || getCondition(grainspec) != null;
  }
	/**
	 * Only tokens beginning with "subset_" are built, always with a new GrainGemFactory rather
	 * than the pearl's own factory; other tokens and null results are skipped silently.
	 */
	public static void addSubset(Pearl pearl, String grainspec) {
		if (pearl == null )
			return;
		if (grainspec == null)
			return;
		PearlTokenizer tok = new PearlTokenizer(grainspec);
		GrainGemFactory fac = new GrainGemFactory();
		while (tok.hasMoreElements()) {
			String arg = tok.nextToken().trim();
			Grain grain = null;
			if (arg.indexOf("subset_") == 0)
			   grain = fac.getGrain(arg);
			if (grain != null) {
				pearl.add(grain);
			}
		}		
	}	
	/**
	 * A missing class becomes NoClassDefFoundError, an Error, which the catch of Exception in
	 * createGrain does not catch.
	 */
	static Class loadClass(String name) {
	  try {
		return Class.forName(name);
	  } catch (ClassNotFoundException e) {
		throw new NoClassDefFoundError(e.getMessage());
	  }
	}
}
