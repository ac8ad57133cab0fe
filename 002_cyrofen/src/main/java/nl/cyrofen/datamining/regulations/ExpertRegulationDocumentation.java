/*
 * Expert "regdocs" that links to a regulation's documentation file and renders a fallback page
 * when that file is not installed. createLink asks External whether regId/docName exists. If it
 * does, External builds a direct link; if not, the link points back to this expert with regid and
 * rdoc parameters. createSummary renders that fallback. Users with the CEAADSYS role see the
 * install path and host name, and others are asked to contact the administrator.
 */
package nl.cyrofen.datamining.regulations;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.expert.ExpertBase;
import nl.cyrofen.datamining.expert.experts.SimpleExpert;
import nl.cyrofen.datamining.product.Product;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.datamining.role.CeaRoles;

public class ExpertRegulationDocumentation
    extends SimpleExpert
{
    static final String STR_PARAM_REG = "regid";
    static final String STR_PARAM_DOC = "rdoc";
    static final String STR_EXPERT = "regdocs";

    public ExpertRegulationDocumentation()
    {
        super(STR_EXPERT, null, null, false);
        init();

    }

    protected static ReportLink createLink(Arguments page, String regId, String regName, String docName)
    {
        ReportLink result = null;

        // No link, and a null result, when ExpertRegulations.isEmpty reports the document name
        // empty.
        if (!ExpertRegulations.isEmpty(docName))
        {
            // The checked path joins id and file with the platform separator, e.g. "r1/manual.pdf"
            // on Unix.
            if (External.isAvailable(regId + File.separatorChar + docName))
            {
                result = createPresentLink(regId, docName);
            }
            else
            {
                result = createAbsentLink(page, regId, docName);
            }

            result.setText("Documentation");
            result.setTooltip("documentation of this regulation");
        }

        return result;
    }

    static ReportLink createAbsentLink(Arguments page, String regId, String docName)
    {
        // This link targets this expert, whose createSummary later reads regid and rdoc back from
        // the parameters.
        ReportLink result = ExpertBase.createLink(page);
        result.setExpertName(STR_EXPERT);
        result.setParam(STR_PARAM_REG, regId);
        if (docName != null)
        {
            result.setParam(STR_PARAM_DOC, docName);

        }
        return result;
    }

    static ReportLink createPresentLink(String subDirName, String docName)
    {
        return External.createLink(subDirName, docName);
    }

    protected void init()
    {
    }

    public String buildTitle(Arguments paramPageParameters)
    {
        return "Regulation Documentation";
    }

    static boolean isAdminRole(Arguments page)
    {
        // With no page the role stays null and is passed as such to CeaRoles.isRoleInString.
        String role = null;
        if (page != null)
        {
            role = page.getValue("roles");

        }

        return CeaRoles.isRoleInString("CEAADSYS", role);
    }

    static String getLocalhostName()
    {
        String result = null;

        try
        {
            // Resolves to null when the local host cannot be looked up; the stack trace is printed
            // and no exception leaves the method.
            result = InetAddress.getLocalHost().getHostName();
        }
        catch (UnknownHostException ex)
        {
            ex.printStackTrace();
        }

        return result;
    }


    protected ReportTable createSummary(Arguments session, Arguments params)
    {
        String docName = params.getValue(STR_PARAM_DOC);
        String regId = params.getValue(STR_PARAM_REG);

        ReportTable result = ReportFactory.createTable();
        int line = 0;
        int col = 0;

        String[] linesAndLinks =
            new String[5];

        if (isAdminRole(session))
        {
            String docPath = null;

            try
            {
                // Directory built from the virtual directory real path, the doc directory and,
                // when present, the regulation id, e.g. "/srv/v", "docs", "r1" gives
                // "/srv/v/docs/r1".
                File testPath =
                    new File("" + External.s_strVirtDirRealPath +
                             File.separatorChar + External.s_strDocDir +
                             (regId == null ?
                              "" :
                              "" + File.separatorChar + regId));

                // The document name is appended after canonicalizing, e.g. "/srv/v/docs/r1/a.pdf".
                docPath =
                    "" + testPath.getCanonicalPath() +
                    (docName != null ?
                     "" + File.separatorChar + docName :
                     "");
            }

            catch (IOException ioEx)
            {
                // If the canonical path cannot be built, the install hint line is left empty
                // instead.
                docPath = null;
            }

            String localHostName = getLocalhostName();

            // The admin text has four lines, and the host part is omitted when the host name is
            // null.
            linesAndLinks =

                  new String[]
                  {
                  "No documentation found for this regulation.",
                  docPath != null ?
                      "You can install it at " +
                      docPath +
                      (localHostName != null ? " on " + localHostName : "") + "." :
                      "",
                      "",
                      "",
            };
        }
        else
        {
            linesAndLinks =

                  new String[]
                  {
                  "No Documentation found for this regulation.",
                  "Please ask your " +
                  Product.getInstance().getShortName() +
                  " administrator to install it.",
                  "",
                  "",
                  "",
            };

        }


        // Each line goes into its own row of column 1, and the empty strings produce empty text
        // rows.
        for (int i = 0; i < linesAndLinks.length; i++)
        {
            result.setElement(line + i, col + 1,
                              ReportFactory.createText(linesAndLinks[i]));
        }

        return result;
    }
}
