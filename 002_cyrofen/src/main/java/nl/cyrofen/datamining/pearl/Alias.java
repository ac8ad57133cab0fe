package nl.cyrofen.datamining.pearl;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * Holds the SQL alias names used in generated queries. It also maps each W dimension name, current
 * or legacy, to its detail, group, member and aspect aliases. The maps are filled once at class
 * load.
 */
public final class Alias {

    /* main tabels */

    /**
     * Returns the constant for the evt; fact table
     */
    public final static String EVENT = "evt";

    /**
     * Returns the constant for the att; fact table
     */
    public final static String ATTENTION = "att";

    /**
     * Returns the constant for the sieve sub alias prefix
     */
    public final static String SIEVE = "sv_";

    /* various W's */

    /**
     * Returns the constant for the 'what' or event type alias
     */
    public final static String W_WHAT = "eventtype";

    /**
     * Returns the constant for the alias of event type dimension value
     */
    public final static String DET_EVENTTYPE = "ettdet";

    /**
     * Returns the constant for the alias of event type dimension group value
     */
    public final static String GRP_EVENTTYPE = "ettgrp";

    /**
     * Returns the constant for the alias of event type dimension member value
     */
    public final static String MEM_EVENTTYPE = "ettmem";

    /**
     * Returns the constant for the alias of event type dimension aspect value
     */
    public final static String ASP_EVENTTYPE = "ettasp";

    /**
     * Returns the constant for the 'who' or source alias
     */
    public final static String W_WHO = "source";

    /**
     * Returns the constant for the alias of source dimension value
     */
    public final static String DET_SOURCE = "srcdet";

    /**
     * Returns the constant for the alias of source dimension group value
     */
    public final static String GRP_SOURCE = "srcgrp";

    /**
     * Returns the constant for the alias of source dimension member value
     */
    public final static String MEM_SOURCE = "srcmem";

    /**
     * Returns the constant for the alias of source dimension aspect value
     */
    public final static String ASP_SOURCE = "srcasp";

    /**
     * Returns the constant for the 'where' or platform alias
     */
    public final static String W_WHERE = "platform";

    /**
     * Returns the constant for the alias of platform dimension value
     */
    public final static String DET_PLATFORM = "plfdet";

    /**
     * Returns the constant for the alias of platform dimension group value
     */
    public final static String GRP_PLATFORM = "plfgrp";

    /**
     * Returns the constant for the alias of platform dimension member value
     */
    public final static String MEM_PLATFORM = "plfmem";

    /**
     * Returns the constant for the alias of platform dimension aspect value
     */
    public final static String ASP_PLATFORM = "plfasp";

    /**
     * Returns the constant for the 'whereto' or target alias
     */
    public final static String W_WHERETO = "target";

    /**
     * Returns the constant for the alias of target dimension value
     */
    public final static String DET_TARGET = "tgtdet";

    /**
     * Returns the constant for the alias of target dimension group value
     */
    public final static String GRP_TARGET = "tgtgrp";

    /**
     * Returns the constant for the alias of target dimension member value
     */
    public final static String MEM_TARGET = "tgtmem";

    /**
     * Returns the constant for the alias of target dimension aspect value
     */
    public final static String ASP_TARGET = "tgtasp";

    /**
     * Returns the constant for the 'wherefrom' or origin alias
     */
    public final static String W_WHEREFROM = "origin";

    /**
     * Returns the constant for the alias of origin dimension value
     */
    public final static String DET_ORIGIN = "orgdet";

    /**
     * Returns the constant for the alias of origin dimension group value
     */
    public final static String GRP_ORIGIN = "orggrp";

    /**
     * Returns the constant for the alias of origin dimension member value
     */
    public final static String MEM_ORIGIN = "orgmem";

    /**
     * Returns the constant for the alias of origin dimension aspect value
     */
    public final static String ASP_ORIGIN = "orgasp";

    /**
     * Returns the constant for the 'onwhat' or object alias
     */
    public final static String W_ONWHAT = "object";

    /**
     * Returns the constant for the alias of object dimension value
     */
    public final static String DET_OBJECT = "objdet";

    /**
     * Returns the constant for the alias of object dimension group value
     */
    public final static String GRP_OBJECT = "objgrp";

    /**
     * Returns the constant for the alias of object dimension member value
     */
    public final static String MEM_OBJECT = "objmem";

    /**
     * Returns the constant for the alias of object dimension aspect value
     */
    public final static String ASP_OBJECT = "objasp";

    /**
     * Returns the constant for the 'when' or period alias
     */
    public final static String W_WHEN = "period";

    /**
     * Returns the constant for the alias of period dimension value
     */
    public final static String DET_PERIOD = "perdet";

    /**
     * Returns the constant for the alias of period dimension group value
     */
    public final static String GRP_PERIOD = "pergrp";

    /**
     * Returns the constant for the alias of period dimension member value
     */
    public final static String MEM_PERIOD = "permem";

    /**
     * Returns the constant for the alias of period dimension aspect value
     */
    public final static String ASP_PERIOD = "perasp";

    /* auxiliaries */

    /**
     * Returns the constant for the timezone
     */
    public final static String AUX_TIMEZONE = "tz";

    /**
     * Returns the constant for the object type
     */
    public final static String AUX_OBJECTTYPE = "objdettyp";

    /**
     * Returns the constant for the object path
     */
    public final static String AUX_OBJECTPATH = "objdetpth";

    /**
     * Returns the constant for the object name
     */
    public final static String AUX_OBJECTNAME = "objdetnam";

    /**
     * Returns the constant for event entry table success field
     */
    public final static String AUX_SUCCESS = "succ";

    /**
     * Returns the constant for main event type class alis
     */
    public final static String AUX_EVENTTYPEMAIN = "etmc";

    /**
     * Returns the constant for event type class alis
     */
    public final static String AUX_EVENTTYPECLASS = "etcl";

    /**
     * Returns the constant for the source log on name
     */
    public final static String AUX_SOURCELOGONNAME = "srcdetln";

    /**
     * Returns the constant for the source real name
     */
    public final static String AUX_SOURCEREALNAME = "srcdetrn";

    /**
     * Returns the constant for the name of a dimension value
     */
    final static String AUX_NAME = "nme";

    /**
     * Returns the constant for the name of a platform dimension value
     */
    public final static String AUX_PLATFORMNAME = "plfdetnme";

    /**
     * Returns the constant for the name of a target dimension value
     */
    public final static String AUX_TARGETNAME = "tgtdetnme";

    /**
     * Returns the constant for the name of a origin dimension value
     */
    public final static String AUX_ORIGINNAME = "orgdetnme";

    /**
     * Returns the constant for the type of a dimension value
     */
    final static String AUX_TYPE = "typ";

    /**
     * Returns the constant for the type of a platform dimension value
     */
    public final static String AUX_PLATFORMTYPE = "plfdettyp";

    /**
     * Returns the constant for the type of a target dimension value
     */
    public final static String AUX_TARGETTYPE = "tgtdettyp";

    /**
     * Returns the constant for the type of a origin dimension value
     */
    public final static String AUX_ORIGINTYPE = "orgdettyp";

    /**
     * Returns the constant for the event detail key value
     */
    public final static String AUX_EVENTDETAIL = "eda";

    /**
     * Returns the constant for the event detail main value
     */
    public final static String MEM_EVENTDETAIL = "edm";

    /**
     * Returns the constant for the event detail aspect value
     */
    public final static String VAL_EVENTDETAIL = "edv";

    /**
     * Keyed by the current W name only. Legacy names are turned into the current name by
     * getNormalizedW before any lookup here.
     */
    static Map s_mDet = new Hashtable();

    static Map s_mGrp = new Hashtable();

    static Map s_mMem = new Hashtable();

    static Map s_mAsp = new Hashtable();

    /**
     * Maps every accepted W name, both current and legacy, to its current name. It is public and
     * mutable, so entries added elsewhere change what getNormalizedW and isW accept.
     */
    public static Map ms_oldValue = new Hashtable();

    static {

        // Each row is {W, det, grp, mem, asp}. The column order must match the parameter order of
        // addAlias, or aliases land in the wrong map.
        String map_W[][] = {
                {W_WHAT, DET_EVENTTYPE, GRP_EVENTTYPE, MEM_EVENTTYPE, ASP_EVENTTYPE},
                {W_WHERE, DET_PLATFORM, GRP_PLATFORM, MEM_PLATFORM, ASP_PLATFORM},
                {W_WHO, DET_SOURCE, GRP_SOURCE, MEM_SOURCE, ASP_SOURCE},
                {W_WHERETO, DET_TARGET, GRP_TARGET, MEM_TARGET, ASP_TARGET},
                {W_WHEREFROM, DET_ORIGIN, GRP_ORIGIN, MEM_ORIGIN, ASP_ORIGIN},
                {W_ONWHAT, DET_OBJECT, GRP_OBJECT, MEM_OBJECT, ASP_OBJECT},
                {W_WHEN, DET_PERIOD, GRP_PERIOD, MEM_PERIOD, ASP_PERIOD},
        };

        for (int i = 0; i < map_W.length; i++) {
            addAlias(map_W[i][0], map_W[i][1], map_W[i][2], map_W[i][3], map_W[i][4]);
        }

        // Current names map to themselves, so every name isW accepts is a key in this map.
        ms_oldValue.put(W_WHAT, W_WHAT);
        ms_oldValue.put(W_WHO, W_WHO);
        ms_oldValue.put(W_WHERE, W_WHERE);
        ms_oldValue.put(W_WHERETO, W_WHERETO);
        ms_oldValue.put(W_WHEREFROM, W_WHEREFROM);
        ms_oldValue.put(W_ONWHAT, W_ONWHAT);
        ms_oldValue.put(W_WHEN, W_WHEN);

        // old dw names will get the same sub alias
        ms_oldValue.put("what", W_WHAT);
        ms_oldValue.put("who", W_WHO);
        ms_oldValue.put("where", W_WHERE);
        ms_oldValue.put("whereto", W_WHERETO);
        ms_oldValue.put("wherefrom", W_WHEREFROM);
        ms_oldValue.put("onwhat", W_ONWHAT);
        ms_oldValue.put("when", W_WHEN);
    }

    /**
     * Registers one W in all four maps. A later call with the same W overwrites the earlier
     * aliases.
     */
    static void addAlias(String w, String det, String grp, String mem, String asp) {
        s_mDet.put(w, det);
        s_mGrp.put(w, grp);
        s_mMem.put(w, mem);
        s_mAsp.put(w, asp);
    }

    /**
     * Names that are not in ms_oldValue are returned unchanged. Nothing is trimmed here. A null
     * name throws NullPointerException, because Hashtable rejects null keys.
     */
    static String getNormalizedW(String w) {
        String o = (String) ms_oldValue.get(w);
        if (null == o) {
            return w;
        }
        return o;
    }

    /**
     * Returns null for a name that is not a known W. The same holds for getGrp, getMem and getAsp.
     */
    static String getDet(String w) {
        return (String) s_mDet.get(getNormalizedW(w));
    }

    static String getGrp(String w) {
        return (String) s_mGrp.get(getNormalizedW(w));
    }

    static String getMem(String w) {
        return (String) s_mMem.get(getNormalizedW(w));
    }

    static String getAsp(String w) {
        return (String) s_mAsp.get(getNormalizedW(w));
    }

    /**
     * Yields only the current W names, never the legacy ones, in Hashtable order, which has no
     * fixed sequence.
     */
    static Iterator getW() {
        return s_mGrp.keySet().iterator();
    }

    /**
     * Null gives false. Surrounding whitespace is ignored here only; the getters look the name up
     * exactly as given.
     */
    static boolean isW(String w) {
        return (null == w ? false : (s_mGrp.keySet().contains(w.trim()) ? true
                                                                        : ms_oldValue.keySet()
                                                                                     .contains(w.trim())));
    }

    /**
     * Derives a short alias suffix from value.hashCode() in base 36, with "_" for a non-negative
     * hash and "_n" for a negative one. Example: "a" hashes to 97 = 2*36 + 25, giving "_2p".
     * Different values can share a hash and therefore a sub alias. Null gives "".
     */
    static String getSubAlias(String value) {

        // The digit set has 36 characters, so radix is 36. Those are the digits Integer.toString
        // uses for that radix.
        final String characters = "0123456789abcdefghijklmnopqrstuvwxyz";
        final int radix = characters.length();
        if (value != null) {
            String sign = "_";
            int h = value.hashCode();
            if (h < 0) {
                sign = "_n";
                // For Integer.MIN_VALUE the negation overflows and stays negative, so the result
                // is "_n-zik0zk".
                h = 0 - h;
            }
            final String suffix = Integer.toString(h, radix); // take the
                                                              // hashcode in
                                                              // base 36
            return sign + suffix;
        }

        return "";
    }

}
