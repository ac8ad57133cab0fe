/*
 * Represents the pairing of a dimension member with an aspect, with one nested subclass per
 * dimension. Each subclass fixes its own name string and reports the aspect table plus its
 * dimension's shared GemDimension instance from dependsOn. Each also sends itself to the matching
 * GemItemService.handle overload from accept. GemDimension.newAspectMember creates the subclass
 * that fits each dimension.
 */
package nl.cyrofen.cea.gensub.generating.model;

public abstract class GemAspectMember extends GemMember {

        /**
         * Kept here as well as passed to the superclass constructor, so aspect() reads it
         * directly.
         */
        private final Reference d_aspect;

        /**
         * Private, so any subclass must be nested inside this class; the seven nested classes
         * below are its subclasses.
         */
        private GemAspectMember(String name, Reference member, Reference aspect) {
            super(name, member, aspect);
            this.d_aspect = aspect;
        }

        public final Reference aspect() {
            return d_aspect;
        }

        public static class EventType extends GemAspectMember {

            public EventType(Reference member, Reference aspect) {
                super("gem_eventtypeam", member, aspect);
            }

            /**
             * Repeated in each subclass because the static type of this picks the handle overload
             * at compile time; here it resolves to the EventType variant.
             */
            public void accept(GemItemService service) {
                service.handle(this);
            }

            /**
             * A new array on each call: the shared aspect table first, then the dimension's shared
             * instance from GemDimension.
             */
            public GemTable[] dependsOn() {
                return new GemTable[] { GemTable.ASPECT, GemDimension.EVENTTYPE };
            }
        }

        public static class Period extends GemAspectMember {

            public Period(Reference member, Reference aspect) {
                super("gem_periodam", member, aspect);
            }

            public void accept(GemItemService service) {
                service.handle(this);
            }

            public GemTable[] dependsOn() {
                return new GemTable[] { GemTable.ASPECT, GemDimension.PERIOD };
            }
        }

        public static class Platform extends GemAspectMember {

            public Platform(Reference member, Reference aspect) {
                super("gem_platformam", member, aspect);
            }

            public void accept(GemItemService service) {
                service.handle(this);
            }

            public GemTable[] dependsOn() {
                return new GemTable[] { GemTable.ASPECT, GemDimension.PLATFORM };
            }
        }

        public static class Target extends GemAspectMember {

            public Target(Reference member, Reference aspect) {
                super("gem_targetam", member, aspect);
            }

            public void accept(GemItemService service) {
                service.handle(this);
            }

            public GemTable[] dependsOn() {
                return new GemTable[] { GemTable.ASPECT, GemDimension.TARGET };
            }
        }

        public static class Origin extends GemAspectMember {

            public Origin(Reference member, Reference aspect) {
                super("gem_originam", member, aspect);
            }

            public void accept(GemItemService service) {
                service.handle(this);
            }

            public GemTable[] dependsOn() {
                return new GemTable[] { GemTable.ASPECT, GemDimension.ORIGIN };
            }
        }

        public static class Source extends GemAspectMember {

            public Source(Reference member, Reference aspect) {
                super("gem_sourceam", member, aspect);
            }

            public void accept(GemItemService service) {
                service.handle(this);
            }

            public GemTable[] dependsOn() {
                return new GemTable[] { GemTable.ASPECT, GemDimension.SOURCE };
            }
        }

        /**
         * Inside GemAspectMember this simple name hides java.lang.Object, so the platform class
         * must be written with its full name here.
         */
        public static class Object extends GemAspectMember {

            public Object(Reference member, Reference aspect) {
                super("gem_objectam", member, aspect);
            }

            public void accept(GemItemService service) {
                service.handle(this);
            }

            public GemTable[] dependsOn() {
                return new GemTable[] { GemTable.ASPECT, GemDimension.OBJECT };
            }
        }
    }
