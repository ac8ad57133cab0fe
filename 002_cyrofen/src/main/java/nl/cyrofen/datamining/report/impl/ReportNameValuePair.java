package nl.cyrofen.datamining.report.impl;

/**
    Basis implementatie van een report namen waarden pair.
*/
public class ReportNameValuePair implements nl.cyrofen.datamining.report.ReportNameValuePair {
        /**
         * Holds the first item of the pair
         */
        String d_strName=null;
        
        /**
         * Holds the second item of the pair
         */
        String d_strValue=null;
        
        public ReportNameValuePair(String name) {
            super();
            // Name-only pair, so getValue returns null.
            this.d_strName = name;
        }
        
        public ReportNameValuePair(String name, String value) {
            super();
            this.d_strName = name;
            this.d_strValue = value;
        }
        /**
         * Bereik de name
         *
         * @return naam.
         */
        public String getName() {
                return this.d_strName;
        }

        /**
         * Bereik de waarde
         *
         * @return waarde.
         */
        public String getValue() {
                return this.d_strValue;
        }
        
        public String toString() {
                // Only the name is returned, so the value is absent wherever a pair is shown as
                // text.
                return this.d_strName;
        }
}
