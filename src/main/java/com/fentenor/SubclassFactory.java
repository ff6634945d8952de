/*
 * Builds Byte Buddy DynamicType.Builder instances that subclass a class or implement an interface.
 * Every builder setting is kept in a final field. The with methods return a new factory with one
 * setting replaced, so an instance never changes after construction. subclass checks the type,
 * picks the superclass and interfaces, names the new type through NamingStrategy, and passes
 * everything to SubclassDynamicTypeBuilder.
 */
package com.fentenor;

import net.bytebuddy.ClassFileVersion;
import net.bytebuddy.description.method.MethodDescription;
import net.bytebuddy.description.modifier.ModifierContributor;
import net.bytebuddy.description.modifier.TypeManifestation;
import net.bytebuddy.description.modifier.Visibility;
import net.bytebuddy.description.type.TypeDefinition;
import net.bytebuddy.description.type.TypeDescription;
import net.bytebuddy.description.type.TypeList;
import net.bytebuddy.dynamic.DynamicType;
import net.bytebuddy.dynamic.VisibilityBridgeStrategy;
import net.bytebuddy.dynamic.scaffold.ClassWriterStrategy;
import net.bytebuddy.dynamic.scaffold.InstrumentedType;
import net.bytebuddy.dynamic.scaffold.MethodGraph;
import net.bytebuddy.dynamic.scaffold.TypeValidation;
import net.bytebuddy.dynamic.scaffold.subclass.ConstructorStrategy;
import net.bytebuddy.dynamic.scaffold.subclass.SubclassDynamicTypeBuilder;
import net.bytebuddy.implementation.Implementation;
import net.bytebuddy.implementation.attribute.AnnotationRetention;
import net.bytebuddy.implementation.attribute.AnnotationValueFilter;
import net.bytebuddy.implementation.auxiliary.AuxiliaryType;
import net.bytebuddy.matcher.ElementMatcher;
import net.bytebuddy.matcher.ElementMatchers;
import net.bytebuddy.matcher.LatentMatcher;

public class SubclassFactory {
	
    /**
     * Read each field by its type: typeValidation holds the AnnotationRetention,
     * methodGraphCompiler the Implementation.Context.Factory, classWriterStrategy the
     * MethodGraph.Compiler, modifierContributor the InstrumentedType.Factory, typeInitializer the
     * TypeValidation, and poolStrategy the ClassWriterStrategy.
     */
    protected final ClassFileVersion version;
    protected final NamingStrategy namingStrategy;
    protected final AuxiliaryType.NamingStrategy auxiliaryTypeNaming;
    protected final AnnotationValueFilter.Factory attributeAppender;
    protected final AnnotationRetention typeValidation;
    protected final Implementation.Context.Factory methodGraphCompiler;
    protected final MethodGraph.Compiler classWriterStrategy;
    protected final InstrumentedType.Factory modifierContributor;
    protected final TypeValidation typeInitializer;
    protected final ClassWriterStrategy poolStrategy;
    protected final LatentMatcher<? super MethodDescription> ignoredMatcher;

    
    public SubclassFactory() {
        // Targets the class file version of the running VM, or Java 6 when that version cannot be
        // determined.
        this(ClassFileVersion.ofThisVm(ClassFileVersion.JAVA_V6));
    }
    
    public SubclassFactory(ClassFileVersion version) {
        // By default, generated names end in $AdhocDC$ plus a random string, annotation default
        // values are written, annotations are retained, types are validated, and the original
        // class file's constant pool is kept. Synthetic methods and the default finalizer are
        // never overridden.
        this(version,
        		new NamingStrategy.SuffixingNamingStrategy("AdhocDC"),
                new AuxiliaryType.NamingStrategy.SuffixingRandom("auxiliary"),
                AnnotationValueFilter.Default.APPEND_DEFAULTS,
                AnnotationRetention.ENABLED,
                Implementation.Context.Default.Factory.INSTANCE,
                MethodGraph.Compiler.DEFAULT,
                InstrumentedType.Factory.Default.MODIFIABLE,
                TypeValidation.ENABLED,
                ClassWriterStrategy.Default.CONSTANT_POOL_RETAINING,
                new LatentMatcher.Resolved<MethodDescription>(ElementMatchers.<MethodDescription>isSynthetic().or(ElementMatchers.isDefaultFinalizer())));
    }
    
	 /**
	  * Takes every setting in field declaration order, and the with methods depend on that order
	  * when they copy the remaining fields.
	  */
	 protected SubclassFactory(ClassFileVersion version,
	                          NamingStrategy namingStrategy,
	                          AuxiliaryType.NamingStrategy auxiliaryTypeNaming,
	                          AnnotationValueFilter.Factory attributeAppender,
	                          AnnotationRetention typeValidation,
	                          Implementation.Context.Factory methodGraphCompiler,
	                          MethodGraph.Compiler classWriterStrategy,
	                          InstrumentedType.Factory modifierContributor,
	                          TypeValidation typeInitializer,
	                          ClassWriterStrategy poolStrategy,
	                          LatentMatcher<? super MethodDescription> ignoredMatcher) {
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
	  * Returns a copy with another MethodGraph.Compiler, which decides which methods the new type
	  * sees; the original factory is unchanged.
	  */
	 public SubclassFactory withClassWriterStrategy(MethodGraph.Compiler classWriterStrategy) {
		 return new SubclassFactory(version, namingStrategy, auxiliaryTypeNaming, attributeAppender, typeValidation, methodGraphCompiler, classWriterStrategy, modifierContributor, typeInitializer, poolStrategy, ignoredMatcher);
	 }
    
	 /**
	  * Returns a copy with another TypeValidation setting; TypeValidation.DISABLED skips the
	  * checks that reject invalid type definitions.
	  */
	 public SubclassFactory withTypeInitializer(TypeValidation typeInitializer) {
	     return new SubclassFactory(version, namingStrategy, auxiliaryTypeNaming, attributeAppender, typeValidation, methodGraphCompiler, classWriterStrategy, modifierContributor, typeInitializer, poolStrategy, ignoredMatcher);
	 }
    
	 /**
	  * Wraps the matcher in LatentMatcher.Resolved and delegates to the LatentMatcher overload.
	  */
	 public SubclassFactory withIgnoredMatcher(ElementMatcher<? super MethodDescription> matcher) {
	        return withIgnoredMatcher(new LatentMatcher.Resolved<MethodDescription>(matcher));
	    }
	 
	 /**
	  * Methods matched here are left out of the methods the builder treats as overridable. The
	  * default matcher is replaced, not combined, so a caller who still wants synthetic methods
	  * and the finalizer excluded must include them in the new matcher.
	  */
	 public SubclassFactory withIgnoredMatcher(LatentMatcher<? super MethodDescription> ignoredMatcher) {
		 return new SubclassFactory(version, namingStrategy, auxiliaryTypeNaming, attributeAppender, typeValidation, methodGraphCompiler, classWriterStrategy, modifierContributor, typeInitializer, poolStrategy, ignoredMatcher);
	 }
    
	 /**
	  * Defaults the constructor strategy to ConstructorStrategy.Default.IMITATE_SUPER_CLASS_OPENING.
	  */
	 public DynamicType.Builder<?> subclass(TypeDefinition type) {
	        return subclass(type, ConstructorStrategy.Default.IMITATE_SUPER_CLASS_OPENING);
	    }
	 
	public DynamicType.Builder<?> subclass(TypeDefinition type, ConstructorStrategy constructorStrategy) {
		// Primitives, arrays and final classes cannot have subclasses, so they are rejected before
		// any naming happens.
		if (type.isPrimitive() || type.isArray() || type.isFinal()) {
            throw new IllegalArgumentException("Cannot subclass primitive, array or final types: " + type);
        }
		TypeDescription.Generic typeDescription;
        TypeList.Generic defaultMethodHandler;
        // The branches pick different typeDescription and default-method handlers. Either way, the
        // generated name comes from type.asGenericType().
        if (type.isInterface()) {
            // An interface is implemented by a new direct subclass of Object.
            typeDescription = TypeDescription.Generic.OBJECT;
            defaultMethodHandler = new TypeList.Generic.Explicit(type);
        } else {
            typeDescription = type.asGenericType();
            defaultMethodHandler = new TypeList.Generic.Empty();
        }
        // The resolver keeps the source type's modifiers but forces public visibility and plain
        // manifestation. The new type is therefore a concrete public class even when the source is
        // abstract, package-private or an interface. VisibilityBridgeStrategy.ALWAYS permits
        // visibility bridges whenever they are needed.
        return new SubclassDynamicTypeBuilder<>(modifierContributor
                .subclass(namingStrategy.nameFor(type.asGenericType()),
                        ModifierContributor.Resolver.of(Visibility.PUBLIC, TypeManifestation.PLAIN).resolve(type.getModifiers()), typeDescription)
                .withInterfaces(defaultMethodHandler),
                version,
                auxiliaryTypeNaming,
                attributeAppender,
                typeValidation,
                methodGraphCompiler,
                classWriterStrategy,
                typeInitializer,
                VisibilityBridgeStrategy.Default.ALWAYS,
                poolStrategy,
                ignoredMatcher,
                constructorStrategy);
		
	}
	
	public <T> DynamicType.Builder<T> subclass(Class<T> type) {
		// The cast is unchecked: the builder's type parameter is taken from the Class argument
		// rather than proven by the compiler.
		return (DynamicType.Builder<T>) subclass(TypeDescription.ForLoadedType.of(type));
	}
	
	public <T> DynamicType.Builder<T> subclass(Class<T> type, ConstructorStrategy strategy) {
		return (DynamicType.Builder<T>) subclass(TypeDescription.ForLoadedType.of(type), strategy);
	}
	

}
