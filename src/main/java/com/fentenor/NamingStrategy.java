package com.fentenor;

public interface NamingStrategy {
	
	 String nameFor(mu.d typeDescription);

	public abstract class AbstractNamingStrategy implements NamingStrategy {
		

	        @Override
	        public String nameFor(mu.d typeDescription) {
	            return resolveName(typeDescription.n());
	        }
	        
	        protected abstract String resolveName(mu typeDescription);

	}
	 
    class SuffixingNamingStrategy extends AbstractNamingStrategy {

        private final String suffix;

        private final TypeNameResolver resolver;

        private final String prefix;

        private final rx randomizer;


        public SuffixingNamingStrategy(String suffix) {
            this(suffix, TypeNameResolver.DefaultTypeNameResolver.INSTANCE);
        }

        public SuffixingNamingStrategy(String suffix, TypeNameResolver resolver) {
            // Default prefix, used only for names starting with "java.".
            this(suffix, resolver, "com.fentenor.bb.renamed");
        }

        public SuffixingNamingStrategy(String suffix, TypeNameResolver resolver, String prefix) {
            this.suffix = suffix;
            this.resolver = resolver;
            this.prefix = prefix;
            randomizer = new rx();
        }

        /**
         * Names under "java." get the prefix in front, because the JVM refuses to define classes
         * in java.* packages from ordinary class loaders. An empty prefix turns this off. Example:
         * java.util.List becomes com.fentenor.bb.renamed.java.util.List$AdhocDC$ followed by
         * randomizer.b().
         */
        @Override
        protected String resolveName(mu type) {
            String name = resolver.resolve(type);
            if (name.startsWith("java.") && !prefix.equals("")) {
                name = prefix + "." + name;
            }
            return name + "$" + suffix + "$" + randomizer.b();
        }

        public interface TypeNameResolver {

            String resolve(mu type);


            enum DefaultTypeNameResolver implements TypeNameResolver {

                INSTANCE;

                @Override
                public String resolve(mu type) {
                    return type.h();
                }
            }

        }
    }
}
