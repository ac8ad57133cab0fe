/*
 * Declares three logging operations: error text, plain messages and a Throwable's stack trace.
 */
package nl.cyrofen.datamining.session.gw;

public interface AppletLog {
    public abstract void error(String paramString);

    public abstract void message(String paramString);

    public abstract void printStackTrace(Throwable paramThrowable);
}
