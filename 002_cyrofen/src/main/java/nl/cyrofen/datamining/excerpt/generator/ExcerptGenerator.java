/*
 * Command-line entry point that runs one named excerpt step against one GEM database at a given
 * load time. main first calls setOptions to parse the four arguments and instantiate the step,
 * then fillCredentials to resolve the server and the database credentials. run then wires the step
 * with a bundle, an excerpt core, a logger and the load. It adds only the collaborators that the
 * step's concrete type needs (producer, task store, excerpt store, report store) and finally calls
 * doStep. The process exit code comes from the exitcode field, so every failure path is turned
 * into a number instead of an uncaught exception.
 */
package nl.cyrofen.datamining.excerpt.generator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TimeZone;

import nl.cyrofen.cea.logging.LogSink;
import nl.cyrofen.cea.logging.SimpleLogger;
import nl.cyrofen.datamining.excerpt.generator.producer.IViewExcerptProducer;
import nl.cyrofen.datamining.excerpt.generator.producer.IViewFacade;
import nl.cyrofen.datamining.excerpt.generator.steps.AssignmentStep;
import nl.cyrofen.datamining.excerpt.generator.steps.ExcerptProducer;
import nl.cyrofen.datamining.excerpt.generator.steps.ExcerptStep;
import nl.cyrofen.datamining.excerpt.generator.steps.LoadFailedStep;
import nl.cyrofen.datamining.excerpt.generator.steps.RecoverStep;
import nl.cyrofen.datamining.excerpt.generator.steps.Step;
import nl.cyrofen.datamining.excerptcore.DistributionTaskStore;
import nl.cyrofen.datamining.excerptcore.ExcerptCore;
import nl.cyrofen.datamining.excerptcore.ExcerptCoreDbCredentials;
import nl.cyrofen.datamining.excerptcore.ExcerptCoreException;
import nl.cyrofen.datamining.excerptcore.GemDb;
import nl.cyrofen.datamining.excerptcore.ReportStore;
import nl.cyrofen.datamining.excerptcore.impl.ExcerptCoreImpl;
import nl.cyrofen.datamining.excerptcore.impl.GemDbImpl;
import nl.cyrofen.datamining.session.PortalIViewBase;
import nl.cyrofen.rdbms.RdbmsException;
import nl.cyrofen.rdbms.RdbmsFactory;
import nl.cyrofen.util.crmio.CredentialRetriever;

public class ExcerptGenerator {
    
	/**
	 * Process exit codes. Zero means success and is set by setOptions before its own checks can
	 * overwrite it.
	 */
	private static final int EXIT_WRONG_ARGUMENTS = 2;
	private static final int EXIT_UNKNOWN_STEP = 3;
	private static final int EXIT_INIT_FAILED = 4;
	private static final int EXIT_EXCEPTION = 5;
	
	/**
	 * Preferred server name; getProperServerName falls back to another known server when this one
	 * is not configured.
	 */
	private final String KEY_CONNECTION_STRING = "EPRORADB";
    
	static final String STEP_ASSIGNMENT = "assignment";
	static final String STEP_EXCERPT = "excerpt";
	static final String STEP_LOADFAILED = "loadfailed";
	static final String STEP_RECOVER = "recover";
	
	/**
	 * Maps the command-line step name to the Step class that createStep instantiates reflectively.
	 * Adding a step means adding an entry here.
	 */
	static Map steps = new HashMap();
	
	static {
		steps.put(STEP_ASSIGNMENT, AssignmentStep.class);
		steps.put(STEP_EXCERPT, ExcerptStep.class);
		steps.put(STEP_LOADFAILED, LoadFailedStep.class);
		steps.put(STEP_RECOVER,RecoverStep.class);
	}

	/**
	 * Filled by fillCredentials and reused for every ExcerptCoreImpl and IViewFacade this class
	 * creates.
	 */
	private String server;
    private String user;
    private String password;

    private String stepname;
    private int exitcode;
    private String gemdbname;
    private String loadtime;
    private Step step;

    public static void main(String[] args) {
        ExcerptGenerator generator =  new ExcerptGenerator();
        // Only a zero result continues. Any other value skips credentials and run and becomes the
        // process exit code.
        if (generator.setOptions(args) == 0) {
	        generator.fillCredentials();
	        try {
	            generator.run();
	        } catch (Throwable e) {
	            e.printStackTrace();
	            generator.exitcode = EXIT_EXCEPTION;
	        }
        }
        System.exit(generator.exitcode());
    }

	int exitcode() {
		return exitcode;
	}

	ResourceBundle getBundle() {
		return ResourceBundle.getBundle("nl.cyrofen.datamining.excerpt.generator.generator");
	}

	/**
	 * Requires setOptions to have returned 0, since step is null when the step name was unknown.
	 * doStep runs last, after every collaborator has been attached.
	 */
	void run() throws ExcerptCoreException {
		SimpleLogger logger = new SimpleLogger(System.out);
		step.setBundle(getBundle());
		step.setCore(getCore());
		step.setLog(logger);
		// For steps other than recover and loadfailed, this already queries the database through a
		// fresh excerpt core.
		GemDb db = findGemdb();
		step.setLoad(db, convertLoadTime(loadtime));
		setExcerptProducer(logger);
		setTaskStore();
		setExcerptStore();
		setReportStore();
		step.doStep();
	}

	/**
	 * Only an ExcerptStep gets a producer. The producer's IViewFacade opens its own connections
	 * with the same server and credentials.
	 */
	private void setExcerptProducer(LogSink log) {
		if (step instanceof ExcerptStep) {
			IViewFacade iView = new IViewFacade(server, user, password);
			iView.setLog(log);
			
			ExcerptProducer producer = new IViewExcerptProducer()
					.setIView(iView)
					.setBundle(getBundle())
					.setLog(log)
					;
	        ((ExcerptStep) step).setExcerptProducer(producer);
		}
	}

	/**
	 * Recover and loadfailed steps build a GemDbImpl straight from the name without any database
	 * lookup. All other steps look the name up in the excerpt core's GemDb store.
	 */
	private GemDb findGemdb() throws ExcerptCoreException {
		GemDb gemdb = null;
		if ((step instanceof RecoverStep) || (step instanceof LoadFailedStep)) {
			gemdb = new GemDbImpl(gemdbname);
		} else {
			ExcerptCoreDbCredentials credentials = new ExcerptCoreDbCredentials(server, user, password);
			gemdb = new ExcerptCoreImpl(credentials).getGemDbStore().getGemDb(gemdbname);  
		}
		return gemdb;
	}

	/**
	 * Each of the store setters builds its own ExcerptCoreImpl from the credentials, so no core
	 * instance is shared between them.
	 */
	private void setTaskStore() {
		if (step instanceof AssignmentStep) {
			ExcerptCoreDbCredentials credentials = new ExcerptCoreDbCredentials(server, user, password);
			DistributionTaskStore taskStore = new ExcerptCoreImpl(credentials).getDistributionTaskStore();
			step.setTaskStore(taskStore);
		}
	}

    private void setReportStore() {  
        if (step instanceof ExcerptStep) {
            ExcerptCoreDbCredentials credentials = new ExcerptCoreDbCredentials(server, user, password);
            ReportStore store = new ExcerptCoreImpl(credentials).getReportStore();
            step.setReportStore(store);
        }
    }
    
	private void setExcerptStore() {
		if (step instanceof AssignmentStep) {
			ExcerptCoreDbCredentials credentials = new ExcerptCoreDbCredentials(server, user, password);
			ExcerptCore core = new ExcerptCoreImpl(credentials);
			step.setExcerptStore(core.getExcerptStore());
        }
	}

    /**
     * Expects exactly four arguments: GEM database name, load time, step name, and the value
     * passed to PortalIViewBase.init. With a wrong count it returns 2 before touching any other
     * field. Init runs even when the step name is unknown, and an init failure replaces code 3
     * with 4.
     */
    int setOptions(String[] args) {
        if (args.length != 4) {
			exitcode = EXIT_WRONG_ARGUMENTS;
			return EXIT_WRONG_ARGUMENTS;
        }
        gemdbname = args[0];
        loadtime = args[1];
        stepname = args[2];
		exitcode = 0;
		if (!steps.containsKey(stepname)) {
			exitcode = EXIT_UNKNOWN_STEP;
		} else {
			step = createStep((Class) steps.get(stepname));
		}
		try {
			PortalIViewBase.init(args[3], new SimpleLogger(System.out));
		} catch (Exception e) {
			exitcode = EXIT_INIT_FAILED;			
		}
		return exitcode;
    }

    /**
     * CredentialRetriever is pointed at a path relative to the working directory, so the program
     * must be started from a directory where "../run/" resolves. Returns this so calls can be
     * chained.
     */
    ExcerptGenerator fillCredentials() {
        CredentialRetriever credentialRetriever = new CredentialRetriever("../run/");
        server = getProperServerName(KEY_CONNECTION_STRING);
        user = credentialRetriever.getUser();
        password = credentialRetriever.getPassword();
        return this; // chaining
    }

    /**
     * Returns a proper server name.
     *
     * @param name  a sought after server name to be validated
     */
    private String getProperServerName(String name) {
    	// If the server list cannot be read, the requested name is returned unchanged. If the name
    	// is missing from the list, the first name in the set's iteration order is used instead.
    	// An empty set also keeps the requested name.
    	Set serverNames = null;
		try {
			serverNames = RdbmsFactory.getServerNames();
		} catch (RdbmsException e) {
			e.printStackTrace();
			return name;
		}
        if (!serverNames.contains(name)) {
            Iterator ite = serverNames.iterator();
            if (ite.hasNext()) {
                name = (String)ite.next();
            }
        }
        return name;
    }

	/**
	 * Uses the class's public no-argument constructor. If that fails, the stack trace is printed
	 * and a MissingStep is returned, so run completes without doing any work.
	 */
	private Step createStep(Class klass) {
		try {
			return (Step) klass.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();		// TODO msg when hard exit
		} catch (IllegalAccessException e) {
			e.printStackTrace();		// TODO msg when hard exit
		}
		return new MissingStep();
	}

    /**
     * Expects twelve digits (year, month, day, hour, minute) interpreted in GMT. An unparsable
     * string silently falls back to the current time rather than failing.
     */
    public Date convertLoadTime(String dateAsString) {
        SimpleDateFormat parser = new SimpleDateFormat("yyyyMMddHHmm");
        parser.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return parser.parse(dateAsString);
        } catch (ParseException e) {
            return new Date();
        }
    }

    /**
     * Builds a new core on every call. run calls it once per execution.
     */
    private ExcerptCore getCore() {
        ExcerptCoreDbCredentials credentials = new ExcerptCoreDbCredentials(server, user, password);
        return new ExcerptCoreImpl(credentials);
    }

    /**
     * Fallback step whose doStep and setLoad both do nothing, so a step that could not be
     * instantiated still lets run finish.
     */
    static class MissingStep extends Step {

		public void doStep() {
			// do nothing
		}

		public Step setLoad(GemDb _gem, Date _loadtime) {
			return this;
		}
    }   
}
