package nl.cyrofen.datamining.session;

import java.io.IOException;
import java.io.OutputStream;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.base.Request;
import nl.cyrofen.datamining.imaging.Imaging;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.webserver.httpheader.HttpHeaderWriterIF;

public class ImageHandler extends AbstractHandler implements RequestHandler
{
    public static final String STR_TRIGGER = "image";

    public boolean canHandleRequest(Request rq)
    {
        return rq == null ? false : rq.isParam(STR_TRIGGER);
    }

    /**
     * Does the thing and creates the image
     *
     * @param sTrigger trigger
     * @param request request holding the image parameters
     * @param props arguments
     * @param rdbms rdbms
     * @param xOS output stream for the image
     * @param hw header writer
     * @param method method
     * @param path path
     * @return 0 on success, -1 on I/O failure
     */

    public int handleRequest(String sTrigger,
                                    Request request,
                                    Arguments props,
                                    Rdbms rdbms,
                                    OutputStream xOS,
                                    HttpHeaderWriterIF hw,
                                    String method,
                                    String path)
    {
        int iResult = 0;

        try
        {
            Imaging.createImage(request.eatParam(STR_TRIGGER), request.getAllParams(), props, xOS, hw);
        }
        catch (IOException io)
        {
            io.printStackTrace();
            iResult = -1;
        }

        return iResult;
    }

}
