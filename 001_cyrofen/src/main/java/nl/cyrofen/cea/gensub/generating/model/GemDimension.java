/*
 * Describes the dimension tables of the model: each nested subclass fixes a table name, keeps its
 * column values and builds its key and value GemField arrays on demand. Each also names the tables
 * it depends on, creates its matching GemAspectMember through newAspectMember, and routes itself
 * to the matching GemItemService.handle overload in accept. Constructors pass their string
 * arguments through their own getValueFields entries, so that array's order fixes the
 * constructor's indices. The base class adds aspects, groups and significance through chainable
 * setters.
 */
package nl.cyrofen.cea.gensub.generating.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

public abstract class GemDimension extends GemTable {

        protected GemDimension(String name) {
            super(name);
        }

        /**
         * Package-private and null until setAspects is called; the map passed in is stored and
         * returned as is.
         */
        Map d_aspects;

        public GemDimension setAspects(Map aspects) {
            d_aspects = aspects;
            return this;
        }

        public Map getAspects() {
            return d_aspects;
        }

        /**
         * Starts as an empty list so getGroups has something to return before setGroups;
         * setGroups(null) would replace it with null.
         */
        Collection d_groups = new ArrayList();
        int d_significance;

        /**
         * Setters return this so calls can be chained, e.g. dim.setGroups(g).setSignificance(3).
         */
        public GemDimension setGroups(Collection groups) {
            d_groups = groups;
            return this;
        }

        public Collection getGroups() {
            return d_groups;
        }

        public GemDimension setSignificance(int significance) {
            d_significance = significance;
            return this;
        }

        public int getSignificance() {
            return d_significance;
        }

        /**
         * Each concrete dimension returns the GemAspectMember subclass of the same name, pairing
         * the given member with the aspect.
         */
        public abstract GemAspectMember newAspectMember(Reference member, Reference aspect);

        /**
         * Shared instance built during GemDimension class initialisation;
         * GemAspectMember.EventType.dependsOn lists it as a dependency.
         */
        public static final GemDimension.EventType EVENTTYPE = new GemDimension.EventType("mainclass", "eventclass", new Reference(0L));

        public static class EventType extends GemDimension {

            final String d_mainclass;
            final String d_eventclass;
            final Reference d_successclass;

            public EventType(String mainclass, String eventclass, Reference successclass) {
                super("gem_eventtype");

                // values are passed through their field definitions before being stored
                d_eventclass = getValueFields()[0].string(eventclass).value();
                // getValueFields() runs before either field is set, so its entries start with null
                // strings and .string(argument) supplies the value; index 1 is the eventmainclass
                // entry, and reordering that array would swap the two values.
                d_mainclass = getValueFields()[1].string(mainclass).value();
                d_successclass = successclass;
            }

            public final String mainclass() {
                return d_mainclass;
            }

            public final String eventclass() {
                return d_eventclass;
            }

            public final Reference successclass() {
                return d_successclass;
            }

            public final GemAspectMember newAspectMember(Reference member, Reference aspect) {
                return new GemAspectMember.EventType(member, aspect);
            }

            public void accept(GemItemService service) {
                service.handle(this);
            }

            /**
             * Depends only on the success class table; the mainclass and eventclass strings are
             * carried as value fields.
             */
            public GemTable[] dependsOn() {
                return new GemTable[] { GemTable.SUCCESSCLASS };
            }

            /**
             * One key field holding d_index from GemTable, rebuilt on every call.
             */
            public GemField[] getKeyFields() {
                return new GemField[] {
                        new GemField("eventtypeix").number(d_index),
                };
            }

            /**
             * The successclassix entry gets only a table name, no value from this object.
             */
            public GemField[] getValueFields() {
                return new GemField[] {
                        new GemField("eventclass").tablename(d_tablename).string(d_eventclass),
                        new GemField("eventmainclass").tablename(d_tablename).string(d_mainclass),
                        new GemField("successclassix").tablename(d_tablename),
                };
            }
        }

        public static final GemDimension.Period PERIOD = new GemDimension.Period(new Date(0L), new Reference(0L));

        /**
         * Has no key or value field overrides of its own, unlike the other dimensions here; its
         * arguments are stored without passing through any GemField.
         */
        public static class Period extends GemDimension {

            final Date d_timestamp;
            final Reference d_timezone;

            public Period(Date timestamp, Reference timezone) {
                super("gem_period");
                d_timestamp = timestamp;
                d_timezone = timezone;
            }

            /**
             * Leaves the timezone reference null.
             */
            public Period(Date timestamp) {
                this(timestamp, null);
            }

            public Date timestamp() {
                return d_timestamp;
            }

            public Reference timezone() {
                return d_timezone;
            }

            public final GemAspectMember newAspectMember(Reference member, Reference aspect) {
                return new GemAspectMember.Period(member, aspect);
            }

            public void accept(GemItemService service) {
                service.handle(this);
            }

            public GemTable[] dependsOn() {
                return new GemTable[] { GemTable.TIMEZONE };
            }
        }

        public static final GemDimension.Platform PLATFORM = new GemDimension.Platform("name", new Reference(0L));

        public static class Platform extends GemDimension {

            /**
             * Not final because Target's constructor assigns it a second time after Platform's
             * constructor has set it.
             */
            String d_name;
            final Reference d_type;

            /**
             * Lets Origin and Target reuse this class under their own table names while keeping
             * its key field, type reference and dependsOn.
             */
            public Platform(String tablename, String name, Reference type) {
                super(tablename);
                // getValueFields() dispatches to the runtime class even inside this constructor,
                // so for an Origin index 0 is the originname field and for a Target the targetname
                // field.
                d_name = getValueFields()[0].string(name).value();
                d_type = type;
            }

            public Platform(String name, Reference type) {
                this("gem_platform", name, type);
            }

            public final String name() {
                return d_name;
            }

            public final Reference type() {
                return d_type;
            }

            public GemAspectMember newAspectMember(Reference member, Reference aspect) {
                return new GemAspectMember.Platform(member, aspect);
            }

            public void accept(GemItemService service) {
                service.handle(this);
            }

            public GemTable[] dependsOn() {
                return new GemTable[] { GemTable.PLATFORMTYPE };
            }

            public GemField[] getKeyFields() {
                return new GemField[] {
                        new GemField("platformix").number(d_index),
                };
            }

            /**
             * Index 0 must stay the name field, since the constructor reads d_name through it.
             */
            public GemField[] getValueFields() {
                return new GemField[] {
                        new GemField("platformname").tablename(d_tablename).string(d_name),
                        new GemField("platformtypeix").tablename(d_tablename),
                };
            }
        }

        public static final GemDimension.Origin ORIGIN = new GemDimension.Origin("name", new Reference(0L));

        /**
         * Inherits the platformix key field, the type reference and the PLATFORMTYPE dependency
         * from Platform; besides accept, only the table name, name column and aspect member class
         * differ.
         */
        public static class Origin extends Platform {

            public Origin(String name, Reference type) {
                super("gem_origin", name, type);
            }

            /**
             * Overridden so this has static type Origin and the Origin overload of handle is
             * chosen instead of the Platform one.
             */
            public final void accept(GemItemService service) {
                service.handle(this);
            }

            public GemAspectMember newAspectMember(Reference member, Reference aspect) {
                return new GemAspectMember.Origin(member, aspect);
            }

            public GemField[] getValueFields() {
                return new GemField[] {
                        new GemField("originname").tablename(d_tablename).string(d_name),
                        new GemField("platformtypeix").tablename(d_tablename),
                };
            }
        }

        public static final GemDimension.Target TARGET = new GemDimension.Target("name", new Reference(0L));

        public static class Target extends Platform {

            public Target(String name, Reference type) {
                super("gem_target", name, type);
                // Runs the targetname field a second time, now with d_name already holding the
                // value set through the same field in Platform's constructor.
                d_name = getValueFields()[0].string(name).value();
            }

            public final void accept(GemItemService service) {
                service.handle(this);
            }

            public GemAspectMember newAspectMember(Reference member, Reference aspect) {
                return new GemAspectMember.Target(member, aspect);
            }

            public GemField[] getValueFields() {
                return new GemField[] {
                        new GemField("targetname").tablename(d_tablename).string(d_name),
                        new GemField("platformtypeix").tablename(d_tablename),
                };
            }
        }

        public static final GemDimension.Source SOURCE = new GemDimension.Source("logonname", "realname");

        public static class Source extends GemDimension {

            /**
             * Not final because setPerson replaces it.
             */
            String d_realname;
            final String d_logonname;

            /**
             * Stays null until setPerson; getPerson returns null before then.
             */
            GemTable.Person d_person = null;

            public Source(String logonname, String realname) {
                super("gem_source");
                // Only the logonname field gets setNoNull(false) before its value is read; indexes
                // 0 and 1 follow the order in getValueFields.
                d_logonname = getValueFields()[0].string(logonname).setNoNull(false).value();
                d_realname = getValueFields()[1].string(realname).value();
            }

            public final String logonname() {
                return d_logonname;
            }

            public final String realname() {
                return d_realname;
            }

            /**
             * person must not be null, as fullname() is called on it. Example: fullname() returns
             * "" and logonname is "u1", so realname becomes "u1"; a non-empty fullname is taken as
             * is, without passing through the realname field as the constructor does.
             */
            public void setPerson(GemTable.Person person) {
                d_person = person;
                d_realname = d_person.fullname();
                if ((d_realname == null) || (d_realname.equals(""))) {
                    d_realname = d_logonname;
                }
            }

            public GemTable.Person getPerson() {
                return d_person;
            }

            public final GemAspectMember newAspectMember(Reference member, Reference aspect) {
                return new GemAspectMember.Source(member, aspect);
            }

            public final void accept(GemItemService service) {
                service.handle(this);
            }

            public GemField[] getKeyFields() {
                return new GemField[] {
                        new GemField("sourceix").number(d_index),
                };
            }

            public GemField[] getValueFields() {
                return new GemField[] {
                        new GemField("logonname").tablename(d_tablename).string(d_logonname),
                        new GemField("realname").tablename(d_tablename).string(d_realname),
                };
            }
        }

        public static final GemDimension.Object OBJECT = new GemDimension.Object(new Reference(0L), "path", "name");

        /**
         * Within GemDimension this simple name hides java.lang.Object, so the platform class must
         * be written in full here.
         */
        public static class Object extends GemDimension {

            final Reference d_type;
            final String d_path;
            final String d_name;

            public Object(Reference type, String path, String name) {
                super("gem_object");

                // Index 0 is objectname and 1 is objectpath, following getValueFields; the type
                // reference is stored directly.
                d_name = getValueFields()[0].string(name).value();
                d_path = getValueFields()[1].string(path).value();
                d_type = type;
            }

            public final String name() {
                return d_name;
            }

            public final Reference type() {
                return d_type;
            }

            public final String path() {
                return d_path;
            }

            public final GemAspectMember newAspectMember(Reference member, Reference aspect) {
                return new GemAspectMember.Object(member, aspect);
            }

            public final void accept(GemItemService service) {
                service.handle(this);
            }

            public GemTable[] dependsOn() {
                return new GemTable[] { GemTable.OBJECTTYPE };
            }

            public GemField[] getKeyFields() {
                return new GemField[] {
                        new GemField("objectix").number(d_index),
                };
            }

            /**
             * objecttypeix carries only the table name; name and path fill the first two entries.
             */
            public GemField[] getValueFields() {
                return new GemField[] {
                        new GemField("objectname").tablename(d_tablename).string(d_name),
                        new GemField("objectpath").tablename(d_tablename).string(d_path),
                        new GemField("objecttypeix").tablename(d_tablename),
                };
            }
        }
    }
