/*
 * Turns a type into the name of a class generated from it. NamingStrategy accepts a possibly
 * generic type, and AbstractNamingStrategy erases it and hands the raw type to resolveName.
 * SuffixingNamingStrategy builds that name from a TypeNameResolver, an optional package prefix, a
 * fixed suffix and a random tail. SubclassFactory's default strategy uses the suffix "AdhocDC".
 */
package com.fentenor;

import net.bytebuddy.description.type.TypeDescription;
import net.bytebuddy.utility.RandomString;

public interface NamingStrategy {
	
	 String nameFor(TypeDescription.Generic typeDescription);

	public abstract class AbstractNamingStrategy implements NamingStrategy {
		

	        @Override
	        public String nameFor(TypeDescription.Generic typeDescription) {
	            // Erasure drops type arguments, so List<String> and List<Integer> resolve to the
	            // same base name before the random tail is added.
	            return resolveName(typeDescription.asErasure());
	        }
	        
	        protected abstract String resolveName(TypeDescription typeDescription);

	}
	 
    class SuffixingNamingStrategy extends AbstractNamingStrategy {

        private final String suffix;

        private final TypeNameResolver resolver;

        private final String prefix;

        /**
         * There is one RandomString per strategy, and each resolveName call draws a new value, so
         * naming the same type twice gives two different names.
         */
        private final RandomString randomizer;


        public SuffixingNamingStrategy(String suffix) {
            // The default resolver returns the type's binary name from getName.
            this(suffix, TypeNameResolver.DefaultTypeNameResolver.INSTANCE);
        }

        public SuffixingNamingStrategy(String suffix, TypeNameResolver resolver) {
            this(suffix, resolver, "com.fentenor.bb.renamed");
        }

        public SuffixingNamingStrategy(String suffix, TypeNameResolver resolver, String prefix) {
            this.suffix = suffix;
            this.resolver = resolver;
            this.prefix = prefix;
            randomizer = new RandomString();
        }

        /**
         * Names under "java." get the prefix in front, because the JVM refuses to define classes
         * in java.* packages from ordinary class loaders. An empty prefix turns this off. Example:
         * java.util.List becomes com.fentenor.bb.renamed.java.util.List$AdhocDC$ followed by
         * randomizer.nextString().
         */
        @Override
        protected String resolveName(TypeDescription type) {
            String name = resolver.resolve(type);
            if (name.startsWith("java.") && !prefix.equals("")) {
                name = prefix + "." + name;
            }
            return name + "$" + suffix + "$" + randomizer.nextString();
        }

        /**
         * Supplies the base name that is then prefixed and suffixed; pass another resolver to
         * derive generated names from something other than the type's own name.
         */
        public interface TypeNameResolver {

            String resolve(TypeDescription type);


            enum DefaultTypeNameResolver implements TypeNameResolver {

                INSTANCE;

                @Override
                public String resolve(TypeDescription type) {
                    return type.getName();
                }
            }

        }
    }
}
