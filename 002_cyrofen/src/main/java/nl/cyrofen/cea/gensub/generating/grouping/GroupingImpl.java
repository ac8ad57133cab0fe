package nl.cyrofen.cea.gensub.generating.grouping;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.Vector;

import nl.cyrofen.cea.gensub.generating.model.GemDimension;
import nl.cyrofen.cea.gensub.generating.model.GemItem;
import nl.cyrofen.cea.gensub.generating.model.GemTable;
import nl.cyrofen.cea.gensub.generating.model.GensubIniPlatforms;
import nl.cyrofen.cea.gensub.generating.model.GensubPlatformException;
import nl.cyrofen.cea.gensub.generating.model.Reference;
import nl.cyrofen.cea.logging.LogSink;
import nl.cyrofen.cea.logging.MainLogger;
import nl.cyrofen.cea.logging.SimpleLogger;
import nl.cyrofen.util.IniProperties;

/**
 * Maintains and manages a Grouping for one specific platform.
 * 
 * <p>
 * 
 * A Grouping consists of a list of Sections wherein facts are grouped. When a
 * fact is told to the Grouping, the Grouping will return a list of Groups that
 * have the fact as one of their members. A GroupingInfoTable is filled with
 * originator and logon name information from the Sections.
 * 
 * <p>
 * 
 * The section <I>Epriseuser</I> supplies person information for Source
 * facts.</BR> The section <I>SourceAspects</I> can be used for grouping Source
 * facts on aspects.</BR> The section <I>SourceGroup</I> can be used for
 * grouping Source facts.</BR> The section <I>PlatformAspects</I> can be used
 * for grouping Platform facts on aspects.</BR> The section <I>EvpliGroup</I>
 * can be used for grouping Platform facts.</BR> The section <I>TimeGroup</I>
 * can be used for grouping Period facts.</BR> The section <I>EventGroup</I> can
 * be used for grouping Event Type facts.</BR> The section <I>ObjectGroup</I>
 * can be used for grouping Object facts.</BR>
 * 
 * <p>
 * 
 * The <I>GroupingImpl</I> class is a Composite, which can hold group Sections
 * and returns the Groups for Facts told to this Grouping.
 * 
 */

public class GroupingImpl extends GroupingNode implements GroupingService {
	// configuration

	IniProperties d_properties = null;

	/**
	 * Keyed by section name.
	 */
	Map d_sections; // for adding and finding robustly

	/**
	 * A TreeSet ordered by SectionComparator once init has run.
	 */
	Collection d_grpsections; // keep order

	Map d_functions;

	String d_grouping;

	String d_groupingname;

	File d_groupingfile;

	LogSink d_log = new SimpleLogger(System.out, true);

	Comparator d_sectionComparator = new SectionComparator();

	/**
	 * Orders sections by their position in SECTIONNAMES. Unlisted names get index -1 and sort
	 * before all listed ones. Different sections with the same index never compare as 0, so the
	 * set keeps them all.
	 */
	private final static class SectionComparator implements Comparator {
		private static final String SECTIONNAMES[] = new String[] { "Epriseuser", // must be 0 for robustness
				"TimeGroup", "EventGroup", "SourceGroup", "EvpliGroup",
				"ObjectGroup", };

		static final List S_SECTIONORDER = Arrays.asList(SECTIONNAMES);

		public int compare(Object o1, Object o2) {
			if (o1.equals(o2))
				return 0;
			else {
				int s1 = S_SECTIONORDER.indexOf(((Section) o1).name());
				int s2 = S_SECTIONORDER.indexOf(((Section) o2).name());
				if (s1 < s2)
					return -1;
				else
					return 1;
			}
		}
	}

	/**
	 * Inside this file this class hides java.lang.RuntimeException, so every "new
	 * RuntimeException" here creates this type.
	 */
	public static final class RuntimeException extends java.lang.RuntimeException {
		public RuntimeException(String msg) {
			super(msg);
		} // RuntimeException
	} // RuntimeException

	@Override
	public void accept(GroupingVisitor visitor) {
		visitor.visit(this);
	}

	public GroupingImpl() {
		d_functions = new HashMap();
	} // ctor()

	public void setGroupingFile(String f) {
		d_grouping = f;
		d_groupingname = f;
		d_groupingfile = new File(f);
	} // setGroupingFile()

	public void setGroupingFile(File f) {
		d_grouping = f.getAbsolutePath();
		d_groupingname = f.getName();
		d_groupingfile = f;
	}

	public void setGroupingFile(File f, String name) {
		d_grouping = f.getAbsolutePath();
		d_groupingname = name;
		d_groupingfile = f;
	}

	public File getGroupingFile() {
		return d_groupingfile;
	}

	private InputStream d_groupingstream = null;

	/**
	 * init reads this stream instead of opening fileName. The name is still used in messages and
	 * by getGroupingFile.
	 */
	public void setGroupingFile(InputStream is, String fileName) {
		d_grouping = fileName;
		d_groupingname = fileName;
		d_groupingfile = new File(fileName);
		d_groupingstream = is;
	} // setGroupingFile()

	Section d_platformsection = null;

	Section d_platformaspectsection = null;

	Section d_periodsection = null;

	Section d_eventsection = null;

	Section d_objectsection = null;

	Section d_sourcesection = null;

	Section d_sourceaspectsection = null;

	public void setLogSink(LogSink log) {
		d_log = log.getLocalLogSink(CrmCat.getProperties());
	} // setLogSink()

	private String d_encoding = null;

	public void setEncoding(String encoding) {
		d_encoding = encoding;
	} // setEncoding()

	public void init() {
		init(false);
	}

	/**
	 * Any section missing from the file is left null here, which is why the handle methods check
	 * for null before matching.
	 */
	void fillFields() {
		d_platformsection = getSection("EvpliGroup");
		d_periodsection = getSection("TimeGroup");
		d_eventsection = getSection("EventGroup");
		d_objectsection = getSection("ObjectGroup");
		d_sourcesection = getSection("SourceGroup");
		d_sourceaspectsection = getSection("SourceAspects");
		d_platformaspectsection = getSection("PlatformAspects");
	}

	/**
	 * ensure normalized state: sorted after dependencies
	 */

	public void normalize() {
		// 1. Topologically sort groups (dependencies in rulesets)

		// 1.1. Find dependencies
		TrackDependencies deps = new TrackDependencies();
		// Dependencies must be collected first, because GroupSorter reads each section's graph
		// from this tracker.
		accept(deps);

		// 1.2. Sort groups per section
		GroupSorter groupsorter = new GroupSorter(deps);
		accept(groupsorter);

		String err = groupsorter.getError();
		// All detected cycles are reported together in one exception.
		if (err != null) {
			throw new RuntimeException("Grouper Parsing " + d_grouping
					+ " failed:" + err);
		}

		// 2. Initialize Infotable of OriginatorToName
		GroupingInfoTable infotable = GroupingInfoTable.getInstance();
		// The table is a process-wide singleton and is not cleared here, so pairs from earlier
		// groupings stay in it.
		accept(infotable);
		d_log.message("id information of " + infotable.count()
				+ " users after " + d_groupingname);

		// 3. fill fields
		fillFields();
	}

	/**
	 * load objectivemodel and ensure normalized state: sorted after dependencies
	 * 
	 * @param skipNormalize
	 *          - true to avoid dependency checking
	 */

	public void init(boolean skipNormalize) {
		// Each call builds a new sorted set of sections.
		d_grpsections = new TreeSet(d_sectionComparator);

		try {
			d_properties = new IniProperties("GroupingReader",
					"nl.cyrofen.cea.gensub.generating.grouping");

			// 0. do initialize and check
			if (d_encoding == null)
				d_encoding = d_properties.getProperty("encoding");
			// Order of precedence: setEncoding, then the "encoding" property, then ISO-8859-1.
			if (d_encoding == null)
				d_encoding = "ISO-8859-1";

			InputStream in = d_groupingstream;
			if (in == null)
				in = new FileInputStream(d_grouping);
			try {
				GroupParser parser = new GroupParser(new BufferedReader(
						new InputStreamReader(in, d_encoding)));
				// 0.a parse
				d_sections = parser.groupFile();
			} finally {
				if (in != d_groupingstream)
					in.close();
			}
			// The children follow SectionComparator order, not the order of the file.
			d_grpsections.addAll(d_sections.values());
			d_children.clear();
			d_children.addAll(d_grpsections);
			// 0.b. fill fields
			fillFields();

			// 1. normalize
			if (!skipNormalize)
				normalize();

		} catch (IOException e) {
			d_log.error("error loading Group State:" + d_grouping);
			d_log.printStackTrace(e);
			throw new RuntimeException(e.getMessage());
		} catch (TokenMgrError e) {
			throw new RuntimeException("Grouper Parsing " + d_grouping
					+ " failed:" + e);
		} catch (ParseException e) {
			throw new RuntimeException("Grouper Parsing " + d_grouping
					+ " failed:" + e);
		}
	}

	/**
	 * factory with hooks for loading and logging.
	 */
	public static class GroupingFactory {
		protected LogSink d_log = new SimpleLogger(System.out, true);

		public GroupingFactory logSink(LogSink log) {
			d_log = log.getLocalLogSink(CrmCat.getProperties());
			return this;
		}

		public GroupingImpl newGrouper(String grouperLabel,
				String grouperName, File path) {
			// set up Grouper objectivemodel
			File groupFile = new File(path + "/" + grouperName);
			// The name is tried under path first and then on its own, which covers absolute names.
			if (!groupFile.exists()) { // robust when absolute
				groupFile = new File(grouperName);
			}

			if (!groupFile.exists()) {
				throw new RuntimeException("[Grouping] Parsing " + groupFile
						+ " failed: files " + groupFile.getAbsolutePath()
						+ " and " + path + "\\" + grouperName
						+ " do not exist");
			}

			GroupingImpl grouper = new GroupingImpl();
			grouper.d_log = d_log;
			grouper.setGroupingFile(groupFile);
			grouper.init();
			return grouper;
		}

	} // end class GroupingFactory

	/**
	 * The static newGrouper methods use this shared factory, and setFactory replaces it for every
	 * later call.
	 */
	private static GroupingFactory factory = new GroupingFactory();

	/**
	 * install Factory for grouping
	 */

	public static void setFactory(GroupingFactory newfactory) {
		factory = newfactory;
	}

	public static GroupingImpl newGrouper(String platform) {
		return (newGrouper(platform, "."));
	} // newGrouper()

	public static GroupingImpl newGrouper(String platform, String path) {
		// 0. for grouping
		String grouperLabel;
		String grouperName;
		try {
			// Both names come from gensub.ini for the platform. The default factory does not use
			// the label.
			grouperLabel = GensubIniPlatforms.groupingName(platform);
			grouperName = GensubIniPlatforms.groupingfile(platform);
		} catch (GensubPlatformException e) {
			MainLogger.printStackTrace(e);
			throw new RuntimeException(
					"gensub.ini corrupt or no grouping file defined for '"
							+ platform + "'");
		}

		// 1. set up objectivemodel
		return factory.newGrouper(grouperLabel, grouperName, new File(path));
	}

	/*
	 * Grouping commands
	 */
	private static final List TEMPLIST = new Vector();

	/**
	 * Sections are identified by the comparator. The new child goes into d_children at the same
	 * position it has in the sorted set, so both stay in section order. TEMPLIST is a static
	 * scratch list shared by all instances.
	 */
	public void add(GroupingNode section) {
		if (!d_grpsections.contains(section)) {
			d_grpsections.add(section);
			d_sections.put(((Section) section).name(), section);

			// insert at correct place
			TEMPLIST.clear();
			TEMPLIST.addAll(d_grpsections);
			super.add(TEMPLIST.indexOf(section), section);
		}
	}

	public Map getSections() {
		return d_sections;
	}

	public Collection getGroupSections() {
		return d_grpsections;
	}

	public Section getSection(String sectionName) {
		return (Section) d_sections.get(sectionName);
	}

	public void loadState(String dataDir) {
	} // loadState()

	public void storeState(String dataDir) {
	} // storeState()

	// current fact to be grouped
	List d_groups = null;

	/**
	 * The handle methods append to d_groups, and this method starts a new list for each fact.
	 */
	public Collection group(GemItem fact) {
		d_groups = new ArrayList();
		fact.accept(this);
		return d_groups;
	}

	public void handle(GemDimension.Platform platform) {
		if (d_platformaspectsection != null)
			d_platformaspectsection.match(platform, d_groups);
		if (d_platformsection != null)
			d_platformsection.match(platform, d_groups);
	} // handle( Platform )

	public void handle(GemDimension.Object object) {
		if (d_objectsection != null)
			d_objectsection.match(object, d_groups);
	} // handle( Object )

	private String fixValue(final Object obj, final String defaultValue) {
		if (obj == null)
			return defaultValue;
		else
			return obj.toString();
	} // end fixValue(String,String)

	public void handle(GemDimension.Source source) {
		Map properties = findEpriseUser(source);

		if (properties != null) {
			// The properties fname, lname and empno must all be present, because a missing one
			// makes toString throw NullPointerException.
			source.setPerson(new GemTable.Person(new Reference(source), // Reference
					properties.get("fname").toString(), // FirstName
					properties.get("lname").toString(), // LastName
					properties.get("empno").toString())); // UserNumber
		}

		if (d_sourceaspectsection != null) {
			d_sourceaspectsection.match(source, d_groups);

			// add real name from aspect if no match in epriseuser
			if (properties == null && source.getAspects().containsKey("full_name")) {
				Map aspects = source.getAspects();
				source.setPerson(new GemTable.Person(new Reference(source), // Reference
						aspects.get("full_name").toString(), // FirstName
						aspects.get("full_name").toString(), // LastName
						"0")); // UserNumber
			}
		}

		if (d_sourcesection != null)
			d_sourcesection.match(source, d_groups);
	} // handle( Source )

	// this remembers the previous period, for optimization
	private Date d_previoustime = new Date(1); // bogus date

	// this remembers the previous list for optimization
	private final List d_previouslist = new Vector();

	private HashMap d_eventgroups = new HashMap(); // fast and unsynchronized

	public void handle(GemDimension.Period period) {
		if (d_periodsection != null) {
			// The cached list is reused only when consecutive period facts have equal timestamps.
			if (period.timestamp().equals(d_previoustime))
				d_groups.addAll(d_previouslist);
			else {
				try {
					d_periodsection.match(period, d_groups);
				} catch (GroupDate.GroupDateFormatException ex) {
					d_log.fatal("fatal error in grouping file \""
							+ d_groupingname + "\"");
					// The exception is rethrown after logging which grouping file it came from.
					throw ex; // rethrow
				}

				d_previoustime = period.timestamp();
				d_previouslist.clear();
				d_previouslist.addAll(d_groups);
			}
		}
	} // handle( Period )

	public void handle(GemDimension.EventType type) {
		if (d_eventsection != null) {
			// The key is eventclass:mainclass:successclass. Match results are cached for the
			// lifetime of this grouper.
			StringBuffer key = new StringBuffer(40);
			key.append(type.eventclass());
			key.append(":");
			key.append(type.mainclass());
			key.append(":");
			key.append(type.successclass());

			List list = (List) d_eventgroups.get(key.toString());
			if (list == null) {
				list = new ArrayList();
				d_eventsection.match(type, list);
				d_eventgroups.put(key.toString(), list);
			}

			d_groups.addAll(list);
		}
	} // handle( EventType )

	// utility

	private Map findEpriseUser(GemDimension.Source source) {
		Section epriseusersection;
		List lepriseuser;
		Epriseuser epriseuser;
		Map result = null;

		// try to obtain from Epriseuser
		epriseusersection = (Section) d_sections.get("Epriseuser");
		if (epriseusersection != null) {
			lepriseuser = new ArrayList(1);
			epriseusersection.find(lepriseuser, source);
			if (lepriseuser.size() > 0) {
				epriseuser = (Epriseuser) lepriseuser.get(0);
				result = epriseuser.getProperties();
			}
		}
		return (result);
	} // findEpriseUser()

	/* utility methods to debug */

	static class GroupDumper extends GroupingVisitor.Abstract {

		public void visit(Section section) {
			System.out.println("Printing Sorted groups of " + section);
			super.visit(section);
		}

		public void visit(Group group) {
			System.out.println(group.name());
			super.visit(group);
		}

		public void visit(RuleSet ruleset) {
			System.out.println(ruleset.toString());
		}
	}

}
