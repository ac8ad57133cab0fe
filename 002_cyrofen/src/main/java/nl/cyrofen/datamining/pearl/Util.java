package nl.cyrofen.datamining.pearl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * This class provides static utility functions which are used by other
 * classes of the Pearl package.
 * 
 */
class Util
{

    /**
     * Returns null for a null list and "" for an empty one. The prefix goes before every item:
     * prefix "t.", items [a, b] and ", " give "t.a, t.b". Null items appear as "null".
     */
    static String createSV(String a_sPrefix,
                           List a_lItems,
                           String a_sSeparator)
    {
        String l_sResult = null;
        if (a_lItems == null)
            return l_sResult;
        for (Iterator l_oIterator = a_lItems.iterator(); l_oIterator.hasNext();)
        {
            l_sResult = (((l_sResult == null) ? "" : (l_sResult + a_sSeparator))
                         + ((a_sPrefix == null) ? "" : a_sPrefix) + l_oIterator.next()
                         + "");
        }
        return ((l_sResult == null) ? "" : l_sResult);
    }

    static String createCSV(List a_lItems)
    {
        return createSV(null,
                        a_lItems,
                        ", ");
    }

    static String createCSV(String a_sPrefix,
                            List a_lItems)
    {
        return createSV(a_sPrefix,
                        a_lItems,
                        ", ");
    }

    static String createAND(List a_lItems)
    {
        return createSV(null,
                        a_lItems,
                        " AND ");
    }

    /**
     * A null needle or list gives false. Comparison uses equals, so case matters.
     */
    static boolean contained(List a_lHaystack,
                             String a_sNeedle)
    {
        if ((a_sNeedle != null) && (a_lHaystack != null))
        {
            for (Iterator l_boIterator = a_lHaystack.iterator(); l_boIterator.hasNext();)
            {
                if (a_sNeedle.equals(l_boIterator.next()))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Trims, then removes one space per pass until no double space is left: "  a   b " becomes "a
     * b". Only the space character is collapsed, not tabs. Null stays null.
     */
    public static String getReducedSpaces(String a_string)
    {
        String tmp = null;
        if (a_string != null)
        {
            tmp = (a_string).trim();
            boolean bnd = false;
            while (bnd == false)
            {
                // get location of dubbel spaces
                int index = tmp.indexOf("  ");
                bnd = (index < 0);
                if (bnd == false)
                {
                    tmp = "" + tmp.substring(0,
                                             index) + tmp.substring(index + 1,
                                                                    tmp.length());
                }
            }
        }
        return tmp;
    }

    /**
     * Items are normalised before the duplicate check. Repeats within the array, or against
     * entries already in the list, are skipped, and null items are dropped.
     */
    protected static void addNew(List a_lList,
                                 String[] a_sListItems)
    {
        if (a_sListItems != null)
        {
            for (int l_iCounter = 0; l_iCounter < a_sListItems.length; l_iCounter++)
            {
                String l_sItem = getReducedSpaces(a_sListItems[l_iCounter]);
                if ((l_sItem != null) && !contained(a_lList,
                                                    l_sItem))
                {
                    a_lList.add(l_sItem);
                }
            }
        }
    }

    /**
     * This method converts a String <code>a_sString</code> into a List
     * containing Strings.
     */
    protected static List getList(String a_sString,
                                  String a_sDelimiters,
                                  boolean a_bEmptyStrings)
    /**
     * The Comma Separatedor Semicolon Separated String which must be converted.
     * White Spaces are thrown away.
     * 
     * @return the filled list. This will never be null.
     */
    {
        // StringTokenizer never returns an empty token between adjacent delimiters, so "a,,b"
        // gives [a, b] either way. Only whitespace-only tokens such as in "a, ,b" become "" and
        // are kept when a_bEmptyStrings is set.
        List lReturn = new ArrayList();
        for (StringTokenizer lst = new StringTokenizer(a_sString,
                                                       a_sDelimiters,
                                                       false); lst.hasMoreElements();)
        {
            String lsItem = lst.nextToken().trim();
            if ((lsItem.length() > 0) || a_bEmptyStrings)
            {
                lReturn.add(lsItem);
            }
        }
        return (lReturn);
    }

    /**
     * This method check the contents of a_sFilter for the following 2 items
     * First the number of times ( occurs in a_sFilter Second the number of
     * times ) occurs in a_sFilter This method returns false if there are
     * fewer ) than ( and true otherwise
     * <p/>
     * 
     * @return boolean - false if a ( is left unclosed, otherwise true.
     */
    static boolean isComplete(String a_sFilter)
    {

        if (null == a_sFilter)
        {
            return true;
        }

        int l_iCountLeft = getCount(a_sFilter,
                                    "(");

        // Only the counts are compared, never the positions: ")(" counts as complete and "((a)"
        // does not. Extra closing parentheses are accepted.
        if ((l_iCountLeft > 0)
            && (getCount(a_sFilter,
                         ")") < l_iCountLeft))
        {
            return false;
        }
        else
        {
            return true;
        }

    }

    /**
     * This method gets the number of times a_sSubstring occurs in a_sstring.
     */
    static int getCount(String a_sString,
                        String a_sSubstring)
    {
        int l_iCount = 0;
        int l_ipos = -1;

        if (a_sString != null)
        {
            // The search resumes one character after the previous match, so overlapping matches
            // count: "aaa" contains "aa" twice.
            while ((l_ipos = a_sString.indexOf(a_sSubstring,
                                               l_ipos + 1)) >= 0)
            {
                l_iCount++;
            }
        }
        return l_iCount;
    }

    /***************************************************************************
     * Generates a list with the object as its only member
     * 
     * @param aoElement
     * @return the newly generated list
     */
    static List makeList(Object aoElement)
    {
        List loResult = new ArrayList();
        loResult.add(aoElement);
        return loResult;
    }

    protected static String[] convert(String[][] a_sArgpairs,
                                      String a_sGlue)
    {
        String[] l_sResult = null;
        if (a_sArgpairs != null)
        {
            int l_iLenght = a_sArgpairs.length;
            l_sResult = new String[l_iLenght];
            for (int l_iCount = 0; l_iCount < l_iLenght; l_iCount++)
            {
                // A null pair gives a null entry, and each pair needs at least two elements.
                // {"t.c", "x"} with " AS " gives "t.c AS x".
                l_sResult[l_iCount] = ((a_sArgpairs[l_iCount] == null) ? null
                                                                      : (a_sArgpairs[l_iCount][0] + a_sGlue
                                                                         + a_sArgpairs[l_iCount][1]));
            }
        }
        return l_sResult;
    }

    protected static String[] convertAs(String[][] a_sArgpairs)
    {
        return convert(a_sArgpairs,
                       " AS ");
    }

    protected static String addOptional(String a_sKeyword,
                                        String a_sWhereCondition)
    {
        // addOptional(" WHERE ", "a=1") gives " WHERE a=1", and a null condition gives "" so
        // callers can concatenate unconditionally.
        return ((a_sWhereCondition == null) ? "" : (a_sKeyword + a_sWhereCondition));
    }

    static int getInt(String a_sNumber)
    {
        int l_iNumber = 0;
        try
        {
            // Integer.parseInt also throws NumberFormatException for null. Unparsable input and
            // "0" therefore both return 0.
            l_iNumber = Integer.parseInt(a_sNumber);
        }
        catch (NumberFormatException a_oError)
        {
            l_iNumber = 0;
        }
        return (l_iNumber);
    }

}
