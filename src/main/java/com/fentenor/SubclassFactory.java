package com.fentenor;

/**
 * All settings are final. Each with... method returns a new instance with one setting replaced and
 * leaves this one unchanged.
 */
public class SubclassFactory {
	
    protected final lt version;
    protected final NamingStrategy namingStrategy;
    protected final oa.a_2 auxiliaryTypeNaming;
    protected final nw.b attributeAppender;
    protected final nv typeValidation;
    protected final np.b.c_2 methodGraphCompiler;
    protected final ng.a_2 classWriterStrategy;
    protected final nf.b modifierContributor;
    protected final nj typeInitializer;
    protected final nc poolStrategy;
    protected final rd<? super mj> ignoredMatcher;

    
    /**
     * Through the chained defaults, generated names end in "$AdhocDC$" plus the value from
     * SuffixingNamingStrategy's randomizer.
     */
    public SubclassFactory() {
        this(lt.a(lt.f));
    }
    
    public SubclassFactory(lt version) {
        this(version,
        		new NamingStrategy.SuffixingNamingStrategy("AdhocDC"),
                new oa.a_2.a_3("auxiliary"),
                nw.a_2.APPEND_DEFAULTS,
                nv.ENABLED,
                np.b.a_2.f.INSTANCE,
                ng.a_2.a,
                nf.b.a_2.MODIFIABLE,
                nj.ENABLED,
                nc.a_2.CONSTANT_POOL_RETAINING,
                new rd.c_2(qy.f().b(qy.l())));
    }
    
	 protected SubclassFactory(lt version,
	                          NamingStrategy namingStrategy,
	                          oa.a_2 auxiliaryTypeNaming,
	                          nw.b attributeAppender,
	                          nv typeValidation,
	                          np.b.c_2 methodGraphCompiler,
	                          ng.a_2 classWriterStrategy,
	                          nf.b modifierContributor,
	                          nj typeInitializer,
	                          nc poolStrategy,
	                          rd<? super mj> ignoredMatcher) {
	        this.version = version;
	        this.namingStrategy = namingStrategy;
	        this.auxiliaryTypeNaming = auxiliaryTypeNaming;
	        this.attributeAppender = attributeAppender;
	        this.typeValidation = typeValidation;
	        this.methodGraphCompiler = methodGraphCompiler;
	        this.classWriterStrategy = classWriterStrategy;
	        this.modifierContributor = modifierContributor;
	        this.typeInitializer = typeInitializer;
	        this.poolStrategy = poolStrategy;
	        this.ignoredMatcher = ignoredMatcher;
    }
	 
	 /**
	  * The parameter shadows the field, so the new instance gets the argument while every other
	  * setting is copied from this one.
	  */
	 public SubclassFactory withClassWriterStrategy(ng.a_2 classWriterStrategy) {
		 return new SubclassFactory(version, namingStrategy, auxiliaryTypeNaming, attributeAppender, typeValidation, methodGraphCompiler, classWriterStrategy, modifierContributor, typeInitializer, poolStrategy, ignoredMatcher);
	 }
    
	 public SubclassFactory withTypeInitializer(nj typeInitializer) {
	     return new SubclassFactory(version, namingStrategy, auxiliaryTypeNaming, attributeAppender, typeValidation, methodGraphCompiler, classWriterStrategy, modifierContributor, typeInitializer, poolStrategy, ignoredMatcher);
	 }
    
	 /**
	  * Wraps the matcher in rd.c_2 and delegates to the rd overload.
	  */
	 public SubclassFactory withIgnoredMatcher(qx<? super mj> matcher) {
	        return withIgnoredMatcher(new rd.c_2(matcher));
	    }
	 
	 public SubclassFactory withIgnoredMatcher(rd<? super mj> ignoredMatcher) {
		 return new SubclassFactory(version, namingStrategy, auxiliaryTypeNaming, attributeAppender, typeValidation, methodGraphCompiler, classWriterStrategy, modifierContributor, typeInitializer, poolStrategy, ignoredMatcher);
	 }
    
	 /**
	  * Defaults the constructor strategy to nl.a_2.IMITATE_SUPER_CLASS_OPENING.
	  */
	 public mx.a_2<?> subclass(mt type) {
	        return subclass(type, nl.a_2.IMITATE_SUPER_CLASS_OPENING);
	    }
	 
	public mx.a_2<?> subclass(mt type, nl constructorStrategy) {
		// Throws IllegalArgumentException when any of the three checks on type holds; the message
		// names primitive, array and final types.
		if (type.A() || type.z() || type.j_()) {
            throw new IllegalArgumentException("Cannot subclass primitive, array or final types: " + type);
        }
		mu.d typeDescription;
        mv.e defaultMethodHandler;
        // The branches pick different typeDescription and default-method handlers. Either way, the
        // generated name comes from type.c().
        if (type.m_()) {
            typeDescription = mu.d.a;
            defaultMethodHandler = new mv.e.c_2(type);
        } else {
            typeDescription = type.c();
            defaultMethodHandler = new mv.e.b();
        }
        return new nm<>(modifierContributor
                .a(namingStrategy.nameFor(type.c()),
                        mn.e.a(mr.PUBLIC, mq.PLAIN).a(type.e()), typeDescription)
                .a(defaultMethodHandler),
                version,
                auxiliaryTypeNaming,
                attributeAppender,
                typeValidation,
                methodGraphCompiler,
                classWriterStrategy,
                typeInitializer,
                poolStrategy,
                ignoredMatcher,
                constructorStrategy);
		
	}
	
	/**
	 * Unchecked cast: the compiler does not verify the type parameter of the result.
	 */
	public <T> mx.a_2<T> subclass(Class<T> type) {
		return (mx.a_2<T>) subclass(mu.c_2.d(type));
	}
	
	public <T> mx.a_2<T> subclass(Class<T> type, nl strategy) {
		return (mx.a_2<T>) subclass(mu.c_2.d(type), strategy);
	}
	

}
