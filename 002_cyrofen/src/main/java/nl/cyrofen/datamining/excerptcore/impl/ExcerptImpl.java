package nl.cyrofen.datamining.excerptcore.impl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;

import nl.cyrofen.datamining.excerptcore.Excerpt;
import nl.cyrofen.datamining.excerptcore.ExcerptBase;
import nl.cyrofen.datamining.excerptcore.ExcerptCoreException;
import nl.cyrofen.datamining.excerptcore.ExcerptDefinition;
import nl.cyrofen.datamining.excerptcore.ExcerptStatus;
import nl.cyrofen.datamining.excerptcore.User;

/**
 * Internal implementation of Excerpt interface.
 */
public class ExcerptImpl implements Excerpt {

    private ExcerptDefinition d_excerpt;
    private Date d_loadTime;
    private String d_format;
    private ExcerptStatus d_status;
    private boolean d_isEmtpy;
    private boolean d_isScoping;
    private String d_user;

    /**
     * Creates Excerpt of corresponding type for the specified excerpt definition.
     * @param excerpt excerpt definition
     * @param loadTime excerpt import time
     * @param format excerpt format
     * @param user user (class implementing User interface - not ObjectioUser class!)
     * @param storeProps specifies whether properties file creation is needed
     */
    public ExcerptImpl(ExcerptDefinition excerpt, Date loadTime, String format, User user, boolean storeProps)
            throws ExcerptCoreException {
        // status 1 means generation in progress
        this(excerpt, loadTime, format, (user == null ? null : user.getName()), storeProps, 1, "Excerpt generation in progress", true);
    }

    /**
     * Creates Excerpt of corresponding type for the specified excerpt definition and with
     * the properties specified.
     * @param excerpt excerpt definition
     * @param loadTime excerpt import time
     * @param format excerpt format
     * @param user user name (class implementing User interface - not ObjectioUser class!)
     * @param storeProps specifies whether properties file creation is needed
     * @param status
     * @param errMessage
     * @param isEmpty
     */
    public ExcerptImpl(ExcerptDefinition excerpt, Date loadTime, String format, String user, boolean storeProps, int status, String errMessage, boolean isEmpty)
            throws ExcerptCoreException {

        d_excerpt = excerpt;
        d_loadTime = loadTime;
        d_format = format;
        d_status = new ExcerptStatusImpl(status, errMessage);
        d_isEmtpy = isEmpty;

        // A null or empty user makes a global excerpt, and the user part is left out of its file
        // names.
        if (user == null || user.equals("")) {
            d_user = null;
            d_isScoping = false;
        }
        else {
            d_user = user;
            d_isScoping = true;
        }

        // The file path is built from the fields above, so they must all be assigned before the
        // props file is written.
        if (storeProps) {
            Properties props = new Properties();
            props.put("status", ExcerptBase.getStatus(d_status.getStatus()));
            props.put("message", d_status.getMessage());

            props.put("empty", Boolean.toString(d_isEmtpy));
            // Properties rejects null values, so a missing title or description is stored as "".
            props.put("title", (d_excerpt.getReportDefinition().getName() == null)? "" : d_excerpt.getReportDefinition().getName());
            props.put("description", (d_excerpt.getReportDefinition().getDescription() == null)? "" : d_excerpt.getReportDefinition().getDescription());
            updatePropsFile(props);
        }
    }

    /**
     * Returns corresponding excerpt definition
     */
    public ExcerptDefinition getExcerptDefinition() {
        return d_excerpt;
    }

    /**
     * Returns format of excerpt
     */
    public String getFormat() {
        return d_format;
    }

    /**
     * Returns the time when this excerpt was loaded into the local store
     */
    public Date getLoadTime() {
        return d_loadTime;
    }

    /**
     * Sets the excerpt generation status
     * @param status excerpt generation status
     * @throws ExcerptCoreException an error occurred
     */
    public void setGenerationStatus(ExcerptStatus status) throws ExcerptCoreException {
        Properties props = new Properties();
        props.put("status", ExcerptBase.getStatus(status.getStatus()));
        props.put("message", status.getMessage());
        // The file is written before the field is updated, so a failed write leaves this object
        // unchanged.
        updatePropsFile(props);
        d_status = status;
    }

    /**
     * Returns excerpt generation status.
     */
    public ExcerptStatus getStatus() {
        return d_status;
    }

    /**
     * Returns true if is excerpt does not contain anything
     * Note: this function usually doesn't perform on the server any calculation for
     * establishing is the excerpt empty or not. It just returns value provided by the client.
     */
    public boolean isEmpty() {
        return d_isEmtpy;
    }

    /**
     * Is excerpt defined for specific user
     */
    public boolean isScoping() {
        return d_isScoping;
    }

    /**
     * Returns the user this excerpt is defined for
     */
    public String getUser() {
        return d_user;
    }

    /**
     * Returns the given excerpt content as stream.
     * The caller is responsible to close this stream.
     * @throws ExcerptCoreException
     */
    public InputStream getInputStream() throws ExcerptCoreException {
        try {
            // Throws if the report file does not exist yet.
            return new FileInputStream(ExcerptFileManager.getExcerptFileName(this));
        }
        catch (IOException e) {
            throw new ExcerptCoreException(e);
        }
    }

    /**
     * Returns the given excerpt output stream.
     * The caller is responsible to write to and close this stream.
     * @throws ExcerptCoreException
     */
    public OutputStream getOutputStream() throws ExcerptCoreException {
        try {
            // Creates the report file, or truncates an existing one.
            return new FileOutputStream(ExcerptFileManager.getExcerptFileName(this));
        }
        catch (IOException e) {
            throw new ExcerptCoreException(e);
        }
    }

    /**
     * Sets is the excerpt empty or not
     * @param empty true if is excerpt does not contain anything
     * @throws ExcerptCoreException an error occurred
     */
    public void setEmpty(boolean empty) throws ExcerptCoreException {
        Properties props = new Properties();
        props.put("empty", Boolean.toString(empty));
        // As in setGenerationStatus, the field is changed only after the file write succeeds.
        updatePropsFile(props);
        d_isEmtpy = empty;
    }

    /**
     * Performs actual operations on properties file
     * @param props properties to be updated
     * @throws ExcerptCoreException update is failed
     */
    private void updatePropsFile(Properties props) throws ExcerptCoreException {
        // An empty update does nothing and does not create the file.
        if (props == null || props.size() == 0) {
            return;
        }

        File propsFile = new File(ExcerptFileManager.getExcerptFileName(this) + ".props");
        Properties propsFileProperties = new Properties();
        // A missing props file is treated as having no stored keys.
        if (propsFile.exists()) {
            try {
                PropsFileManager.loadProps(propsFile, propsFileProperties);
            }
            catch (IOException e) {
                throw new ExcerptCoreException(e);
            }
        }

        if (propsFileProperties.size() == 0) {
            propsFileProperties = props;
        }
        else {
            // A merge: keys not in props keep their stored values, so setEmpty changes only
            // "empty".
            for (Enumeration e = props.keys(); e.hasMoreElements();) {
                String key = (String)e.nextElement();
                propsFileProperties.setProperty(key, props.getProperty(key));
            }
        }

        try {
            // The whole file is rewritten with the merged set.
            PropsFileManager.storeProps(propsFile, propsFileProperties);
        }
        catch (IOException e) {
            throw new ExcerptCoreException(e);
        }
    }
}
