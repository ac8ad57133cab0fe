/*
 * Writes "page N of " in the top right corner of every page, followed by a shared template that is
 * filled with the total page count only when the document closes. It also collects generic chunk
 * tags into a sorted set of Speaker objects. onOpenDocument must run before any page ends, since
 * it creates the content byte and the template and fixes their position.
 */
package nl.cyrofen.datamining.report.pdf;

import com.lowagie.text.Document;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;

import java.util.Set;
import java.util.TreeSet;

class PageNumberPageEvents extends PdfPageEventHelper {

    /**
     * Speakers with equal names compare as equal, so a repeated tag is not added again but raises
     * the count of the stored speaker.
     */
    Set tsSpeakers = new TreeSet();
    PdfContentByte contentPdf;
    PdfTemplate templatePageNr;
    BaseFont d_basefont=null;

    //use it if not specified.
    static final int INT_FONT_SIZE=8;
    int d_iFontSize=INT_FONT_SIZE;

    //use it if not specified.
    static final int INT_TEMPLATE_WIDTH=25;
    int iXtempl=INT_TEMPLATE_WIDTH;

    //use it if not specified.
    static final int INT_X_START=280;
    static final int INT_Y_START=30;

    int iX=INT_X_START;
    int iY=INT_Y_START;


    PageNumberPageEvents(BaseFont font,int iFontSize)
    {
        d_basefont=font;
        d_iFontSize=iFontSize;
    }

    public void onGenericTag(PdfWriter writer, Document document, Rectangle rect, String text) {
        tsSpeakers.add(new Speaker(text));
    }

    public void onOpenDocument(PdfWriter writer,Document document)
    {
        contentPdf = writer.getDirectContent();
       templatePageNr=contentPdf.createTemplate(50,50);

       // The number sits two font sizes above the top margin and ends at the right margin.
       iY=(int)document.top();
       iX=(int)document.right();

       iY+=(2*d_iFontSize);

       // The template is given the width of two X characters, room for a two-digit total.
       iXtempl=(int)(d_basefont.getWidthPoint("XX",d_iFontSize));
    }

    //write on every page
    public void onEndPage(PdfWriter writer, Document document){
            int page=writer.getPageNumber();
            String text="page "+page+" of ";
            float len=d_basefont.getWidthPoint(text,d_iFontSize);
            contentPdf.beginText();

            //top right corner
            contentPdf.setFontAndSize(d_basefont,d_iFontSize);
            // The text ends where the template begins, len+iXtempl to the left of the right
            // margin.
            contentPdf.setTextMatrix(iX-len-iXtempl, iY);
            contentPdf.showText(text);

            contentPdf.endText();

            contentPdf.addTemplate(templatePageNr,iX-iXtempl, iY);

    }

    public void onCloseDocument(PdfWriter writer, Document document) {
            templatePageNr.beginText();
            templatePageNr.setFontAndSize(d_basefont,d_iFontSize);
             // One less than the writer's page number at close is written as the total; a single
             // digit gets a leading space, so 7 becomes " 7".
             String strRows=String.valueOf(writer.getPageNumber()-1);
             //Pad single-digit page counts.
             if (strRows.length()<2)
                 strRows=" "+strRows;
             templatePageNr.showText(strRows);
             templatePageNr.endText();
    }

    public Set getSpeakers()
    {
        return tsSpeakers;
    }
 }
