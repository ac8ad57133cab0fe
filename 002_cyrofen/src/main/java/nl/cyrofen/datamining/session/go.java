/*
 * Starts the session server from the command line: main checks an optional single port argument,
 * initialises IViewBase from the working directory, then calls listenIsApiDll. That method picks
 * the port, installs a SessionManagerImpl built from IViewBase.iniprops as the default session
 * manager, clears iniprops and listens. Failures are logged and kept in errorCode, not rethrown.
 */
package nl.cyrofen.datamining.session;

class go {
    static final int INT_DEFAULTPORT = 4444;
    private static int port = 0;
    private static int errorCode = 0;
    static final int IDX = 0;
    public static final int ERR_NONE = 0;
    public static final int ERR_CMDLPORT = 1;
    public static final int ERR_DATAPORT = 2;
    public static final int ERR_MANAGERS = 3;

    public static void listenIsApiDll(String[] args)
            throws Exception {
        IViewBase.s_log.message("switching to IsApiDll mode");

        port = INT_DEFAULTPORT;
        String strPort = IViewBase.iniprops.getProperty("port");
        if (strPort != null)
            port = Integer.parseInt(strPort);
        // The argument beats the "port" property, which beats 4444. A non-numeric property throws
        // NumberFormatException, which main records as ERR_MANAGERS.
        if (args.length == 1) {
            port = Integer.parseInt(args[0]);
        }
        IViewBase.s_log.message("SessionMgr creation");
        SessionManagerSingleton.setDefault(new SessionManagerImpl(
                IViewBase.iniprops));

        IViewBase.s_log.message("SessionMgr created");
        IViewBase.iniprops = null;

        IViewBase.s_log.message(new StringBuffer().append("ready to listen on port ").append(port).toString());
        SessionManagerSingleton.getDefault().listen(port);
    }

    public static void main(String[] args) {
        try {
            errorCode = 0;

            // Extra arguments are only logged. errorCode stays zero and startup goes on, and
            // listenIsApiDll ignores them all because it needs exactly one.
            if (args.length > 1) {
                IViewBase.s_log.message("too many paramaters");
            }
            if ((errorCode == 0) && (args.length == 1)) {
                Integer param = null;
                try {
                    param = new Integer(args[0]);
                } catch (NumberFormatException e) {
                    param = new Integer(0);
                }
                // Only text equal to its own parsed int printed back passes. "8080" passes,
                // "08080" prints back as "8080" and fails, and "abc" falls back to 0 and fails.
                if (args[0].compareTo(param.toString()) != 0) {
                    IViewBase.s_log.message(new StringBuffer().append("incorrect port-number given: '")
                            .append(args[0]).append("'").toString());
                    IViewBase.s_log.message("call as : [port]");
                    errorCode = ERR_CMDLPORT;
                }
            }

            if (errorCode == 0) {
                try {
                    Options.setRunUnder(1);
                    // listenIsApiDll reads IViewBase.iniprops and s_log, so this init runs first.
                    IViewBase.init(".");

                    listenIsApiDll(args);
                } catch (Exception e) {
                    IViewBase.s_log.message(new StringBuffer().append("initialisation error: ").append(e).toString());
                    IViewBase.s_log.message("startup aborted!");
                    errorCode = ERR_MANAGERS;
                    IViewBase.s_log.printStackTrace(e);
                }
            }

            IViewBase.s_log.message("done");

        } catch (Throwable e) {
            IViewBase.s_log.message(new StringBuffer().append("abort (").append(e).append(")").toString());
            IViewBase.s_log.printStackTrace(e);

            e.printStackTrace();
        }

        IViewBase.s_log.message("close");
    }
}
