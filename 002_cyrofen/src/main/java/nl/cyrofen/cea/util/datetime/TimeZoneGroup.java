package nl.cyrofen.cea.util.datetime;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Groups the available time zones by raw offset into labels for selection lists.
 */

public class TimeZoneGroup 
{
    //===========
    // Constants
    //===========
    public static final boolean  MIXED_MODE_ON  = true;
    public static final boolean  MIXED_MODE_OFF = false;

    //========
    // Fields
    //========
    private static Map  timeZoneMap  = new LinkedHashMap(); // maps a group label to a time zone id
    /**
     * The position of a label in this list is its numeric index. getZoneByIndex and the keys of
     * getTimeZoneMap depend on it, so reordering changes what stored indexes mean.
     */
    private static List timeZoneList = new ArrayList();
    private static final int INT_ITEMS_IN_LINE = 3;

    // Time conversion
    private static final int INT_D = 10;
    private static final int INT_K = 1000;
    private static final int INT_SEC_IN_MIN = 60;
    private static final int INT_MIN_IN_HOUR = 60;
    /**
     * 60 × 1000 = 60,000 ms.
     */
    private static final int INT_MS_MINUTE = TimeZoneGroup.INT_SEC_IN_MIN * TimeZoneGroup.INT_K ;

    /**
     * 60 × 60,000 = 3,600,000 ms.
     */
    private static final int INT_MS_HOUR = TimeZoneGroup.INT_MIN_IN_HOUR * TimeZoneGroup.INT_MS_MINUTE;

    // Special time zones
    public static final String STR_UNKNOWN_ZONE = "Unknown zone";
    public static final String STR_MIXED_MODE   = "Event time zone";  // Indicates that the time zone as set in the event properties should be used. 
    public static final String STR_BROWSER_MODE = "Browser time zone"; // Indicates that the time zone as set in the browser should be used.

    // Special indexes used in the selectionboxes
    public static final String MIXED_MODE_ID    = "1001";               // For mixed mode
    /**
     * getTimeZoneDisplayName checks these ids before the list, so they win over any group at that
     * position.
     */
    public static final String BROWSER_MODE_ID  = "1002";               // For browser time zone


    static { 
        // Fill the list once, when the class is loaded
        fillTimeZoneMap(); 
    }

    //=========================
    // Static public functions
    //=========================
    /**
     * Converts milliseconds to GMT-H:M.
     * <p>
     * @param aTimeOffset. An offset in milliseconds. For example if this.getOffsetByIndex(5) has been called, the milliseconds amount is returned.
     * @return a String with appropriate representation of GMT time.
     */
    public static String formatTimeOffset(int aTimeOffset) {
        StringBuffer s_buffer = new StringBuffer("GMT");
        // Integer division truncates. The minutes come from the absolute remainder: 19,800,000
        // gives 5 and 30, so "GMT+05:30", and -12,600,000 gives "GMT-03:30".
        int i_hrs_offset = aTimeOffset/INT_MS_HOUR;
        int i_min_offset = Math.abs((aTimeOffset%INT_MS_HOUR)/INT_MS_MINUTE);
        s_buffer.append(i_hrs_offset>=0 ? "+" : "-");

        if (Math.round(Math.abs(i_hrs_offset))<INT_D) {
            s_buffer.append("0"+Math.round(Math.abs(i_hrs_offset)));
        } else {
            s_buffer.append(""+Math.round(Math.abs(i_hrs_offset)));
        }

        if (Math.round(i_min_offset)<INT_D) {
            s_buffer.append(":0"+i_min_offset);
        } else {
            s_buffer.append(":"+Math.round(i_min_offset));
        }		
        return s_buffer.toString();
    }

    private static boolean verifyTimeZoneOnAbbrev(String aTimeZoneAbbrev) {
        String s_verify = new String(aTimeZoneAbbrev);
        // True when the last id segment has no lowercase letters, as in "UTC". Such ids get no
        // city label.
        if (aTimeZoneAbbrev.toUpperCase().equals(s_verify)) {
            return true;
        } else {
            return false;
        }
    }

    /** Just get all timezones. */
    public String[] getAllZones() {
        return TimeZone.getAvailableIDs();
    }
    /**
     * Non-numeric text prints a stack trace and returns 0, and so does an out-of-range index. The
     * raw offset excludes daylight saving.
     */
    public static int getOffsetByIndex(String aIndex) {
        int i_offset = 0;
        try {
            String aZone = getZoneByIndex(Integer.parseInt(aIndex));
            if (aZone!=null) {
                i_offset = TimeZone.getTimeZone(aZone).getRawOffset();
            }
        } 
        catch (NumberFormatException exc) {exc.printStackTrace();} 
        return i_offset;
    }

    protected static String getZoneByIndex(int aIndex) {

        String s_id = null;

        // Out-of-range indexes return null.
        if (aIndex>=0 && aIndex < timeZoneList.size()) {
            String s_result = (String) timeZoneList.get(aIndex);
            s_id = (String) timeZoneMap.get(s_result);
        } 
        return s_id;
    }
    public static TimeZone getZoneByIndex(String aIndex) {
        // Null, non-numeric or out-of-range input falls back to the JVM default zone.
        String s = TimeZone.getDefault().getID();

        if (aIndex!=null) {
            try {
                String my_s = getZoneByIndex(Integer.parseInt(aIndex));
                if (my_s!=null) s=my_s;
            } 
            catch (NumberFormatException exc) { exc.printStackTrace(); } 
        } 
        return TimeZone.getTimeZone(s);
    }

    /**
     * Walks the available ids in order and merges only adjacent ids with equal raw offsets, so one
     * offset can yield several separate runs. Within a run, cities are split by whether the zone
     * uses daylight saving and emitted as labels of up to three cities. Each label maps to the id
     * of its first city.
     */
    private static void fillTimeZoneMap() {
        String[]       str_ids         = TimeZone.getAvailableIDs();
        int            i_count         = 0;
        boolean        b_dstOff        = false;   // daylight saving time
        boolean        b_dstOn         = false;
        int            i_dston         = 0;       // counter of availabilities
        int            i_dstoff        = 0;
        String         str_dstoff      = "";      // items
        String         str_dston       = "";

        int            i_offset        = 0;
        String         str_id_dst      = "";
        String         str_id_nodst    = "";
        String         s_city          = "";

        String         s_template      = "";      // template 

        // iterate getting all TZ available
        timeZoneList.clear();

        // do-while reads str_ids[0] before any check, so an empty id array would throw.
        do {
            s_city   = TimeZone.getTimeZone(str_ids[i_count]).getID(); 
            // Keeps only the last path segment, e.g. "America/Argentina/Cordoba" gives "Cordoba".
            int i_index = s_city.indexOf("/");
            while (i_index!=-1) {
                s_city = s_city.substring(i_index+1);
                i_index = s_city.indexOf("/");
            } 

            i_offset = TimeZone.getTimeZone(str_ids[i_count]).getRawOffset();
            b_dstOn  = TimeZone.getTimeZone(str_ids[i_count]).useDaylightTime();

            // first city name 
            // follow in the loop if it would be another cities with the same Time Zone
            if (!verifyTimeZoneOnAbbrev(s_city)) { 
                if(b_dstOn) {
                    // daylight saving time
                    str_dston  = s_city;    // append a city
                    i_dston++;
                    str_id_dst = TimeZone.getTimeZone(str_ids[i_count]).getID();
                } else {
                    // no daylight saving time
                    str_dstoff = s_city;
                    i_dstoff++;
                    str_id_nodst = TimeZone.getTimeZone(str_ids[i_count]).getID();
                }
            }

            while (((i_count < (str_ids.length-1))) && (i_offset==TimeZone.getTimeZone(str_ids[i_count+1]).getRawOffset())) {
                i_count++;
                s_city   = TimeZone.getTimeZone(str_ids[i_count]).getID();
                i_index  = s_city.indexOf("/");
                while (i_index!=-1) {
                    s_city = s_city.substring(i_index+1);
                    i_index = s_city.indexOf("/");
                } 
                b_dstOn  = TimeZone.getTimeZone(str_ids[i_count]).useDaylightTime();
                if (!verifyTimeZoneOnAbbrev(s_city)) {
                    if (b_dstOn) {
                        // A count of zero means a label was just emitted. The next city starts a
                        // new label and supplies its target id.
                        if (i_dston>0) {
                            str_dston += ", ";
                        } else {
                            str_id_dst = TimeZone.getTimeZone(str_ids[i_count]).getID();
                        }
                        str_dston  += s_city;
                        i_dston++;
                    } else {
                        if (i_dstoff>0) {
                            str_dstoff += ", ";
                        } else {
                            str_id_nodst = TimeZone.getTimeZone(str_ids[i_count]).getID();
                        }
                        str_dstoff += s_city;
                        i_dstoff++;
                    }
                }
                // Emits a label as soon as three cities are gathered.
                if ((i_dston == INT_ITEMS_IN_LINE)) {
                    s_template = formatTimeOffset(i_offset) + " " + str_dston;
                    timeZoneList.add(s_template);
                    // When the same label text recurs, the map keeps the later id while the list
                    // holds both entries, so both indexes resolve to that later id.
                    timeZoneMap.put(s_template, str_id_dst);
                    str_dston = "";
                    i_dston = 0;
                }
                if ((i_dstoff == INT_ITEMS_IN_LINE)) {
                    s_template = formatTimeOffset(i_offset) + " " + str_dstoff;
                    timeZoneList.add(s_template);
                    timeZoneMap.put(s_template, str_id_nodst);
                    str_dstoff = "";
                    i_dstoff = 0;
                }
            } 
            // if there were only few items
            if (i_dston<INT_ITEMS_IN_LINE && !str_dston.equals("")) {
                s_template = formatTimeOffset(i_offset) + " " + str_dston;
                timeZoneList.add(s_template);
                timeZoneMap.put(s_template, str_id_dst);
                str_dston = "";
                i_dston = 0;
            }
            
            if (i_dstoff<INT_ITEMS_IN_LINE && !str_dstoff.equals("")) {
                s_template = formatTimeOffset(i_offset) + " " + str_dstoff;
                timeZoneList.add(s_template);
                timeZoneMap.put(s_template, str_id_nodst);
                str_dstoff = "";
                i_dstoff = 0;
            }
            // Resets the state so the next run of offsets starts empty.
            i_dston=0; i_dstoff=0;
            str_dston="";
            str_dstoff="";
            i_count++;
        } 
        // next offset
        while (i_count < str_ids.length);
    }

    /**
     * Returns the name of a time zone.
     * <p>
     * @param aPos <i>int</i> Index, the position of each timeone plus <code>STR_MIXED_MODE</code> and <code>STR_BROWSER_MODE</code>.
     * @return <code>STR_MIXED_MODE</code> or <code>STR_BROWSER_MODE</code>.
     * or Timezone at the specified position or <code>STR_UNKNOWN_ZONE</code>.
     */
    public static String getTimeZoneDisplayName(int aPos) {    	
    	// Special ids are compared as text, so positions 1001 and 1002 never reach the list.
    	if((MIXED_MODE_ID).equals(aPos+""))
    		return STR_MIXED_MODE; 
    	else if ((BROWSER_MODE_ID).equals(aPos+""))    		
    		return STR_BROWSER_MODE;
    	    	
    	// Copies the whole list on every call.
    	String[]  str_allZones = new String[getTimeZoneGroups().size()];
    	str_allZones = (String[]) getTimeZoneGroups().toArray(str_allZones);
    	if (aPos >=0 && aPos < str_allZones.length)
    		return str_allZones[aPos]; 
    	else
    		return STR_UNKNOWN_ZONE + " " + aPos;
    }
    
    static String getFormattedTimezone(String aTimezone) {
    	// Null or blank input gives "", and so does non-numeric input below.
    	if(aTimezone == null || aTimezone.trim().equals(""))
    		return "";
    	
        String formattedTimezone = "";
                
        try{
          int i_offset = Integer.parseInt(aTimezone);
          // The sign is inverted, so "-7200000" gives " GMT+02:00".
          i_offset = -i_offset; // invert the timezone

          int i_hrs_offset = i_offset/INT_MS_HOUR;
          int i_min_offset = Math.abs((i_offset%INT_MS_HOUR)/INT_MS_MINUTE);
          formattedTimezone = formattedTimezone + " GMT";
          formattedTimezone = formattedTimezone + (i_offset>=0 ? "+" : "-");
          if (Math.round(Math.abs(i_hrs_offset))<INT_D) {
        	  formattedTimezone = formattedTimezone + "0"+Math.round(Math.abs(i_hrs_offset));
          } else {
        	  formattedTimezone = formattedTimezone + ""+Math.round(Math.abs(i_hrs_offset));
          }

        // append minutes
          if (Math.round(i_min_offset)<INT_D) {
        	  formattedTimezone = formattedTimezone + ((":0"+i_min_offset));
          } else {
        	  formattedTimezone = formattedTimezone + ((":"+Math.round(i_min_offset)));
          }
        }catch(NumberFormatException nfe){
          nfe.printStackTrace();
        }
        
        return formattedTimezone;
      }
    
    /**
     * Get a map of timezones.
     * <p>
     * @param aMixedMode.  Index == <code>MIXED_MODE_ID</code> that we use as indicator that the event time zone should be used.
     * @param aBrowserOffset. An offset in GMT time.
     * @return Map with timezone strings.
     * @see TimeZoneGroup#getTimeZoneArray(boolean, String)
     */
    public static Map getTimeZoneMap(boolean aMixedMode, String aBrowserOffset) {
        // Insertion order is mixed mode, then browser, then the groups in list order. Group keys
        // are their list indexes as strings.
        Map returnMap = new LinkedHashMap();      
        // allow Mixed mode
        if(aMixedMode) returnMap.put(MIXED_MODE_ID, STR_MIXED_MODE);    
        // allow Browser mode    
        returnMap.put(BROWSER_MODE_ID, STR_BROWSER_MODE + getFormattedTimezone(aBrowserOffset));    
        for (int i=0;i<timeZoneList.size();i++){
            returnMap.put(i+"", timeZoneList.get(i));
        }
        
        return Collections.unmodifiableMap(returnMap);
    }

    /**
     * Get a map of timezones.
     * <p>
     * @return Map with timezone strings.
     * @see TimeZoneGroup#getTimeZoneArray(boolean, String)
     */
    public static Map getTimeZoneMap() {
        // Mixed mode on, and the browser entry without an offset suffix.
        return getTimeZoneMap(true, null);
    }

    /**
     * Get an list of timezones.
     * <p>
     * @return List with timezone strings.
     * @see TimeZoneGroup#getTimeZoneArray(boolean, String)
     */
    public static List getTimeZoneGroups() {
        // The live list, not a copy. A caller changing it shifts the indexes for everyone.
        return timeZoneList;
    }

    /**
     * Get an array of timezones.
     * <p>
     * @param  aMixedMode.  Index == <code>MIXED_MODE_ID</code> that we use as indicator that the event time zone should be used.
     * @param  aBrowserOffset. An offset in GMT time.
     * @return an array of Strings with time zones and offsets.
     */
    public static String[] getTimeZoneArray(boolean aMixedMode, String aBrowserOffset) {
        int i_count=0;
        Collection c = getTimeZoneMap(aMixedMode,aBrowserOffset).values();
        // Values follow the map's insertion order, so array positions match getTimeZoneMap.
        String[] result = new String[c.size()];
        for (Iterator it = c.iterator();it.hasNext();){       	
            result[i_count++] = (String)it.next();            
        }	
        return result;
    }
    /**
     * Converts the timezone string (eg GMT <i>offset</i> ID/City) to a timezone.
     * @return a time zone, or null for the event time zone.
     */
    public static TimeZone convertTextToTimeZone(String aText){
    	
        // Null text throws NullPointerException. A browser entry drops its prefix, leaving
        // something like "GMT+02:00".
        String s_tz = null;
        
        // translate the format text to the time zone id
    	if(aText.startsWith(STR_MIXED_MODE))
    		return null;
    	else if(aText.startsWith(STR_BROWSER_MODE))
    		s_tz = aText.substring(STR_BROWSER_MODE.length()).trim();
    	else
    		s_tz = aText.trim();
    	
        // Any text not starting with "GMT" maps to the JVM default zone.
        if(!s_tz.startsWith("GMT"))
            return TimeZone.getDefault();
        
        // Use the grouped entry if known, otherwise the GMT offset prefix.
    	int index =  getTimeZoneGroups().indexOf(s_tz);
    	
    	if (index != -1)
    		return TimeZoneGroup.getZoneByIndex(new Integer(index).toString());
    	else
    		return TimeZone.getTimeZone(s_tz.substring(0, 9));
    }


}
