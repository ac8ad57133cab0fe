/*
 * Stores named arguments in a Hashtable, mostly as strings, and offers typed readers, removal,
 * merging, shallow copying and comparison. The numeric readers turn missing, unparsable or
 * negative values into zero. The same contents can be rendered as a URL query string or as hidden
 * HTML form inputs; both renderings skip values that are not strings.
 */
package nl.cyrofen.datamining.base;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;

public class ArgumentsImpl implements Arguments, Cloneable {
   
   /**
    * Hashtable accepts no null keys or values, which is why setValue removes the entry instead of
    * storing null.
    */
   Hashtable d_contents = new Hashtable();

   public ArgumentsImpl() {

   }

   public void setValue(String key, String x) {
      setValue( key, (Object)x );
   }
   
   /**
    * Sets the value of the specified key. Storing that entry in the Arguments
    * database. The key can only have a single value.
    */
	public void setValue( String key, Object object) {
      if (object == null) {
            d_contents.remove(key);
      }
		else {
		  d_contents.put(key, object );
		}
	}
   /**
    * A null key gives false instead of reaching the table.
    */
   public boolean isKey(String key) {
		boolean b = false;
        if (key != null) {
          b = d_contents.containsKey(key);
        }
		return b;
	}

   /**
    * Obtains the value of a given key as a String.
    */
   public String getValue(String key) {
		// Only valid for String values; an object stored through setValue(String, Object) makes
		// this cast throw ClassCastException.
		return (String)d_contents.get(key);
   }
   
   public Object getRawValue(String key) {
     return d_contents.get(key);
   }
   /**
    * Returns the integer value of a given key
    *
    */
   public int getIntValue(String key) {
		int i = 0;
		Object o = null;
        String val = (String)d_contents.get(key);
        if (val != null) {
           try {
              i = Integer.parseInt( val );		
			  if (i < 0) {
		        i = 0;
			  }
		   } catch (NumberFormatException e) {
		        i = 0;
		   }
		}
	    return i;
   }
   
   public double getDoubleValue(String key) {
       // The floor is 0.0, so "-1.5" and "x" both give 0.0 while "1e3" gives 1000.0.
       double EPSILON = 0.0; 
       double d = EPSILON;
       Object o = null;
       String val = (String)d_contents.get(key);
       if ( val != null) {
           try {
               d = Double.parseDouble( val );       
               if (d < EPSILON ) {
                   d = EPSILON;
               }
           } catch ( NumberFormatException e ) {
               d = EPSILON;
           }
       }
       return d;
   }
   

   /**
    * Reads and removes in one step, returning null when the key was absent.
    */
   public String eatValue(String key) {
        String val = (String)d_contents.get(key);
        d_contents.remove(key);
        return val;
   }

   /**
    * Sets all the key,value pairs found in the request 
    * into the arguments
    */
   public void mergeValues(Arguments request) { 
       // Copies every entry of the other arguments in, overwriting values already held under the
       // same key.
       Enumeration enm = request.keys();
       while (enm.hasMoreElements() ) {
          String s  = (String) enm.nextElement();
          Object o = request.getRawValue(s);
          d_contents.put( s, o);
       }
   }
   
   /**
    * Hashtable.clone copies the table but not its values, so both copies share the stored objects.
    */
   public Object clone() {
      ArgumentsImpl aNew = new ArgumentsImpl();
      aNew.d_contents =  (Hashtable) d_contents.clone();
	  return aNew;
   }
   
   public int size() {
       return d_contents.size();
   }
   
   /**
    * Overloads rather than overrides Object.equals, so hash-based collections do not use it; equal
    * means the same size and, for each own key, an equal value in the other arguments.
    */
   public boolean equals(Arguments in) {
       
       if (in == null) {
           return false;
       }
       if (d_contents.size() != in.size() ) { 
           return false;
       }
       
       Enumeration enm = d_contents.keys();
       while (enm.hasMoreElements() ) {
           String key = (String)enm.nextElement();
           Object o1 = d_contents.get(key);
           Object o2 = in.getRawValue( key );
           if (!o1.equals(o2)) { 
               return false;
           }
       }
       return true;
   }
   
   public String toString() {
       return d_contents.toString();
   }
   
   public Enumeration keys() {
       return d_contents.keys();
   }

   
   /**
    * Produces "key=value&" for each String entry with only the value URL-encoded, so {a="x y"}
    * gives "a=x+y&", trailing '&' included; entry order follows the Hashtable's enumeration.
    */
   public String buildRequestString() {
       String result = "";
       for (java.util.Enumeration enm = d_contents.keys(); enm.hasMoreElements();) {
           String key = (String)enm.nextElement();
           if (d_contents.get(key) instanceof String) {
               String entry = (String)d_contents.get(key);
               result += key + "=" + encodeUrl(entry) + "&";
           }
       }
       return result;
   }
   
   /**
    * Emits one hidden input per String entry, escaping both name and value.
    */
   public String buildHiddenFields() {
       String result = "";
       for (java.util.Enumeration enm = d_contents.keys(); enm.hasMoreElements();) {
           String key = (String)enm.nextElement();
           if (d_contents.get(key) instanceof String) {
               String entry = (String)d_contents.get(key);
               result += "<INPUT TYPE=\"HIDDEN\" NAME=\"" + escapeHtml(key) + "\" VALUE=\"" + escapeHtml(entry) + "\">";
           }
       }
       return result;
   }
   
   // encodes a value for use in a request string
   private static String encodeUrl(String str) {
       try {
           // UTF-8 is a charset every Java platform must support, so the wrapped exception is not
           // expected in practice.
           return URLEncoder.encode(str, "UTF-8");
       } catch (UnsupportedEncodingException e) {
           throw new RuntimeException(e);
       }
   }
   
   // escapes characters that would break out of an HTML attribute value
   private static String escapeHtml(String str) {
       // Replaces only &, ", < and >: a"b<c becomes a&quot;b&lt;c, and single quotes pass
       // unchanged.
       StringBuffer sb = new StringBuffer();
       for (int i = 0; i < str.length(); i++) {
           char c = str.charAt(i);
           switch (c) {
               case '&': sb.append("&amp;"); break;
               case '"': sb.append("&quot;"); break;
               case '<': sb.append("&lt;"); break;
               case '>': sb.append("&gt;"); break;
               default: sb.append(c);
           }
       }
       return sb.toString();
   }
   
}
