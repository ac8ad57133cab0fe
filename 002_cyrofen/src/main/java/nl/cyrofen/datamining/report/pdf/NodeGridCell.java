/*
 * Renders a node grid table as a single PDF table cell. The constructor reads the row titles from
 * the first column and the column titles from the last row, sizes a raster image, and has getImage
 * draw each image or link icon of the table into it through loadImage and drawIcon. The titles are
 * not part of the picture: after the cell is placed, writeTitlesToPdf must be called with the top
 * of the cell's first row to write them onto the page. Tables that fail or are too small leave the
 * row and column counts at zero, and writeTitlesToPdf then does nothing.
 */
package nl.cyrofen.datamining.report.pdf;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;

import nl.cyrofen.datamining.report.ReportElement;
import nl.cyrofen.datamining.report.ReportImage;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportNodeGridTable;
import nl.cyrofen.datamining.report.ReportText;
import nl.cyrofen.datamining.report.htmlutil.ImageCacher;

class NodeGridCell extends com.lowagie.text.Cell
   {
    /* Vertical text within a table cell is not supported directly, so the cell
       only holds the grid image and the titles are written onto the page
       separately by writeTitlesToPdf. */

    static final int NODE_WIDTH=32;
    /**
     * Each icon fills one NODE_WIDTH by NODE_HEIGHT pixel slot, and writeTitlesToPdf keeps their
     * ratio when it turns a column width into a row height.
     */
    static final int NODE_HEIGHT=32;
    /**
     * Angle in degrees at which column titles are written; it is also used to estimate how much
     * height they take.
     */
    static final int HCAT_ROTATION=55;

    //These settings are more or less universal.
    static final float VTITLES_WIDTH=0.25f;  //of the cell
    /**
     * Base font glyph widths are given per 1000 units of font size, so width*size/WIDTH_NORM gives
     * points.
     */
    static final int WIDTH_NORM=1000;
    static final int HTITLES_INDENT=4;
    private static final float CELL_TOP_PADDING=0.6f;
    private static final float CELL_TOP_SHIFT=5;

    private String[] d_vTitles;
    private String[] d_hTitles;
    private int d_cols;
    private int d_rows;
    private int d_iImageWidth;
    private int d_iImageHeight;
    private int d_iGridX;
    private float d_fCellWidth;
    private float d_fVTitlesWidth;
    private float d_fHTitlesHeight;

    /**
     * Shared by all instances and overwritten from ReportBuilderPDF's settings by each constructor
     * run; writeTitlesToPdf reads whatever values were set last.
     */
    static int s_iPadding;
    static int s_iSpacing;

    public NodeGridCell(ReportNodeGridTable reportTable)
	{
        super();
        int iCols=reportTable.getNumberOfColumns();
        int iRows=reportTable.getNumberOfRows();

        // With fewer than two columns or rows nothing is added and both counts stay zero, so the
        // cell is empty and writeTitlesToPdf returns at once.
        if (iCols<2 || iRows<2) 
           return; 
        
        // Both counts are reduced by two, so 5 columns and 4 rows give d_cols 3 and d_rows 2,
        // while the image gets room for one more slot of each.
        d_rows=iRows-2;
        d_cols=iCols-2;
        d_vTitles=new String[d_rows];
        d_hTitles=new String[d_cols];

        try {
	    int iRow=0;
            for (iRow=0;iRow<d_rows;iRow++)
                d_vTitles[iRow]=((ReportText)reportTable.getElement(iRow,0)).getText();
            int iWidth=0;
            for (iRow=0;iRow<d_cols;iRow++)
                {
                // Column titles come from the last row, starting at column 2; the widest one in
                // font units drives the header height.
                d_hTitles[iRow]=((ReportText)reportTable.getElement(iRows-1,iRow+2)).getText();
	        iWidth=Math.max(iWidth,ReportBuilderPDF.fontNGCat.getBaseFont().getWidth(d_hTitles[iRow]));
	        }
            s_iPadding=ReportBuilderPDF.iCellPadding;
            s_iSpacing=ReportBuilderPDF.iCellSpacing;

           //Estimate the headlines height from the widest rotated title and size the picture accordingly.
           d_fHTitlesHeight=(float)(HTITLES_INDENT+iWidth*ReportBuilderPDF.fontNGCat.size()/WIDTH_NORM*Math.sin(Math.toRadians(HCAT_ROTATION)));
           // Half of the page's printable width, less padding and spacing on both sides.
           d_fCellWidth=((ReportBuilderPDF.s_docFormat.width()-ReportBuilderPDF.s_fmarginLeft-ReportBuilderPDF.s_fmarginRight)/2)
                                            -2*s_iPadding-2*s_iSpacing;
           d_fVTitlesWidth=d_fCellWidth*VTITLES_WIDTH;
           int iBigWidth=(d_cols+1)*NODE_WIDTH;
           int iBigHeight=(d_rows+(1))*NODE_HEIGHT;
           // Image pixels per page point; it stays 1 unless grid plus title strip is wider than
           // the cell: 3 columns give 128 pixels, 128/0.75 is about 171, so a 200-point cell keeps
           // 1 and a 100-point cell gives about 1.71.
           float fScale=Math.max(1,((iBigWidth/(1-VTITLES_WIDTH))/d_fCellWidth));
           // Left strip of the image, scaled into pixels and kept blank for the row titles; icons
           // start at this x.
           d_iGridX=(int)(fScale*d_fVTitlesWidth);
           d_iImageWidth= d_iGridX+iBigWidth;
           // The header area for the rotated titles lies below the grid rows, plus one pixel.
           d_iImageHeight=(int)(fScale*d_fHTitlesHeight+iBigHeight+1);
           addElement(getImage(reportTable));
           } catch (Exception e) {
               System.out.println("Error during rendering NodeGrid into PDF");
	       System.out.println(e.getMessage());
	           e.printStackTrace();
               // Leave the cell empty so writeTitlesToPdf draws nothing.
               d_rows=0;
               d_cols=0;
           }
	}

    void writeTitlesToPdf(com.lowagie.text.pdf.PdfWriter writer,float fFirstRowTop) throws com.lowagie.text.DocumentException
        {
       if (d_cols<1 || d_rows<1)
           return;
        // Page points per grid column: the room right of the title strip shared over d_cols+1
        // columns and capped at 32, so 150 points over 10 columns gives 15.
        float fScale=Math.min(NODE_WIDTH,(d_fCellWidth-d_fVTitlesWidth)/(d_cols+1));
        float fCellHeight=fScale*NODE_HEIGHT/NODE_WIDTH;
        float fLeft=ReportBuilderPDF.s_fmarginLeft+s_iPadding+s_iSpacing+1;
        // Bottom of the grid: from the first row's top, go down d_rows+1 rows and then the
        // spacing, padding and fixed shift above the image.
        float fBottom=fFirstRowTop-(fCellHeight*(d_rows+1))-s_iSpacing-(CELL_TOP_PADDING*s_iPadding)-CELL_TOP_SHIFT;
        float fRight=fLeft+d_fVTitlesWidth+fScale;

        //Render horizontal labels
        float fHCatX=fRight+fScale/2;
        com.lowagie.text.Font fontHTitles=ReportBuilderPDF.fontNGCat;
        com.lowagie.text.pdf.PdfContentByte cb = writer.getDirectContent();

        cb.setFontAndSize(fontHTitles.getBaseFont(), fontHTitles.size());
        cb.beginText();

        // Titles start at the centre of the second grid column and move one column right each
        // time; right alignment at 55 degrees makes each title end at that point and slant
        // down-left into the header area.
        for (int iCol=0;iCol<d_cols;iCol++)
            {
            //The last column uses the dimension font.
            if (iCol==d_cols-1)
                cb.setFontAndSize(ReportBuilderPDF.fontNGDim.getBaseFont(), ReportBuilderPDF.fontNGDim.size());
            cb.showTextAligned(com.lowagie.text.Element.ALIGN_RIGHT,d_hTitles[iCol],fHCatX,fBottom,HCAT_ROTATION);
            fHCatX=fHCatX+fScale;
            }

        fRight=fLeft+d_fVTitlesWidth;
        // Centre of the first grid row; the first row title is written there on its own,
        // right-aligned against the title strip.
        float fTop=fBottom+(fCellHeight*d_rows)+(fCellHeight/2);
        float fVCatY=fTop;

        //Render left titles 
        cb.showTextAligned(com.lowagie.text.Element.ALIGN_RIGHT,d_vTitles[0],fRight,fTop-(fontHTitles.size()/2),0);
        cb.endText();

        //align drawing vertical category titles.
        float fDiffY=(fCellHeight-2*fontHTitles.size())/2;
        // Extra leading is clamped between -1 and half the font size; for a 15-point row at size
        // 8, fDiffY is -0.5 and the leading becomes 7.5.
        float fCategoryAdjust=Math.max(-1,Math.min(fontHTitles.size()/2,fDiffY));

        com.lowagie.text.pdf.ColumnText ct=new com.lowagie.text.pdf.ColumnText(cb);

        float fSubTitlesShift=fontHTitles.size()/2+fCategoryAdjust;
        ct.setSimpleColumn(fLeft,fBottom,fRight,fTop,fontHTitles.size()+fCategoryAdjust,com.lowagie.text.Element.ALIGN_RIGHT);
        float fVTitleHeight;

        //Render vertical labels
        for (int iRow=1;iRow<d_rows;iRow++)
            {
            // Each following title goes one row lower.
            fVCatY=fVCatY-fCellHeight;
            fVTitleHeight=(fontHTitles.getBaseFont().getWidth(d_vTitles[iRow])*fontHTitles.size()/WIDTH_NORM);
            // A title wider than the strip wraps onto two lines in the column, so its start line
            // is raised by twice the shift to keep it centred on the row.
            if (d_fVTitlesWidth<fVTitleHeight)
                ct.setYLine(fVCatY+2*fSubTitlesShift);
            else
                ct.setYLine(fVCatY+fSubTitlesShift);
            ct.addText(new com.lowagie.text.Chunk(d_vTitles[iRow],ReportBuilderPDF.fontNGCat));
            ct.go();
            }
 	}

    /*Renders the node grid icons into a single image.*/
    private com.lowagie.text.Image getImage(ReportNodeGridTable reportTable) throws Exception
    {
        int iCols=reportTable.getNumberOfColumns();
        int iRows=reportTable.getNumberOfRows();
        //generate image
        BufferedImage imgGrid=new BufferedImage(d_iImageWidth,d_iImageHeight,BufferedImage.TYPE_INT_RGB);
        String strIcon="";

        //Create graphics.
        Graphics2D g2dGrid=imgGrid.createGraphics();
        g2dGrid.setPaint(ReportBuilderPDF.colBgImage);

        //Create background.
        g2dGrid.fillRect(0,0,d_iImageWidth,d_iImageHeight);

        // Every row except the title row and every column except the first is scanned; cells
        // holding neither an image nor a link are skipped and show background.
        for (int iRow=0;iRow<iRows-1;iRow++)
        {
            for (int iCol=1;iCol<iCols;iCol++)
            {
                ReportElement n=reportTable.getElement(iRow,iCol);
                if (n instanceof ReportImage)
                    strIcon=((ReportImage)n).getImage();
                else if (n instanceof ReportLink) 
                    strIcon=((ReportLink)n).getImage();
                else
                    continue;

                java.awt.Image img=loadImage(strIcon);
                drawIcon(img,iCol-1,iRow,g2dGrid);
            }
        }

        return com.lowagie.text.Image.getInstance(imgGrid,null);
    }

    private void drawIcon(java.awt.Image img, int iHorz,int iVert,Graphics2D g2d)
    {
        if (img==null)
            return;
        java.awt.image.ImageObserver obs=new DummyImageObserver();
        // Slots are offset by d_iGridX so the left title strip stays background; column index 0
        // starts right at it.
        int iRenderX = d_iGridX+(iHorz*NODE_WIDTH);
        int iRenderY = iVert*NODE_HEIGHT;
        g2d.drawImage(img,iRenderX,iRenderY,obs);               
    }

    private static class DummyImageObserver implements ImageObserver
    {
        /**
         * Returns true, asking for more updates, while the image still lacks all bits, its width
         * or its height.
         */
        public boolean imageUpdate(java.awt.Image img,int infoFlags,int x,int y,int w,int h)
        {
            return (infoFlags&ImageObserver.ALLBITS)==0 || (infoFlags&ImageObserver.HEIGHT)==0 || (infoFlags&ImageObserver.WIDTH)==0;
        }
    }

    /**
     * Synchronized on the class, so only one image loads at a time across all cells; a null result
     * is reported here and then skipped by drawIcon.
     */
    private static synchronized java.awt.Image loadImage(String strPath) throws Exception
    {
        // Try HTTP first, then the local path.
        java.awt.Image img=ImageCacher.getImageFromHttp(strPath);

        if (img==null)
            img=ImageCacher.getImageFromPath(strPath);
        if (img==null)
            System.err.println("Error loading image "+strPath);
        
        return img;
    }

    
    }
