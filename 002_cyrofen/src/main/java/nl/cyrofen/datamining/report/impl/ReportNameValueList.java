package nl.cyrofen.datamining.report.impl;

import java.util.Enumeration;
import java.util.Vector;

/**
    Basis implementatie van een report namen waarden list.
*/
public class ReportNameValueList implements nl.cyrofen.datamining.report.ReportNameValueList {
        /**
         * Held de naam/waarde paar lijst.
         */
        Vector d_vPairs=null;
        
        public ReportNameValueList() {
            // Pairs keep insertion order. Duplicate names are allowed, since add never consults
            // hasName.
            this.d_vPairs = new Vector();
        }
        
        /**
         * Bereik de enumeratie van paren.
         *
         * @return Enumeration of pairs.
         */
        public Enumeration getPairs() {
                return this.d_vPairs.elements();
        }

        /**
         * Tel het aantal paren.
         *
         * @return aantal paren.
         */
        public int countPairs() {
                return this.d_vPairs.size();
        }

        /**
         * Voeg een paar toe zonder waarde.
         *
         * @param name De naam.
         */
        public void add(String name) {
            // Pairs added by name only have a null value.
            this.d_vPairs.add(new ReportNameValuePair(name));
        }

        /**
         * Voeg een paar toe .
         *
         * @param name De naam.
         * @param value De waarde.
         */
        public void add(String name, String value) {
            this.d_vPairs.add(new ReportNameValuePair(name,value));
        }

        public boolean hasName(String strName) {
                // Linear scan in which the first matching name returns true. An empty list returns
                // false. A null strName throws NullPointerException once a pair exists.
                Enumeration enu = getPairs();
                
                Object reportNameValuePairEle=null;
                while (enu.hasMoreElements()) {
                        reportNameValuePairEle = (ReportNameValuePair) enu.nextElement();
                        if (strName.equals(((ReportNameValuePair)reportNameValuePairEle).getName()))
                                return true;
                }
                return false;
        }        
}
