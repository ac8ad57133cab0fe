package nl.cyrofen.datamining.report.impl;

import com.lowagie.text.Element;

import nl.cyrofen.datamining.report.ReportFactory;

/**
 * Basis implementatie voor een image.
 */
public class ReportInputImage extends ReportElement implements nl.cyrofen.datamining.report.ReportInputImage {

        /**
         * Het 'src' attribuut voor de HTML <img> tag.
         */
		private String strSrc=null;

        /**
         * Het 'alt' attribuut voor de HTML <img> tag.
         */
		private String strAlt=null;

        /**
         * src and alt are stored as given. Both default to null.
         */
        public void setSrc(String str) {
                strSrc=str;
        }

        public void setAlt(String str) {
                strAlt=str;
        }

        public String getSrc() {
                return strSrc;
        }

        public String getAlt() {
                return strAlt;
        }

        /**
         * Converteer deze ReportImage naar een HTML representatie.
         *
         * @return HTML representation of this element
         */
    	public String toHTML(){
                return ReportFactory.getReportElmToHTML().elementToHTML(this);
        }

        /**
         * Geen PDF representatie voor dit element.
         *
         * @return null
         */
        public Element toPDF(){
            // This element has an HTML form only. PDF and CSV callers receive null.
            return null;
        }
        
        /**
         * Geen CSV representatie voor dit element.
         *
         * @return null
         */
        public String toCSV(){
            return null;
        }
}
