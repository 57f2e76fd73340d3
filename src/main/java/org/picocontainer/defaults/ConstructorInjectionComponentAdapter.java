/*
 * Builds component instances by constructor injection, and for that picks candidate constructors
 * from the component's implementation class. getConstructors reads the class's declared
 * constructors inside a privileged action. getSortedMatchingConstructors then keeps those whose
 * parameter count fits the configured parameters array and whose visibility fits the
 * allowNonPublicClasses setting. When no parameters array is configured, it orders the survivors
 * so that the constructors taking the most arguments come first. The two transient fields and the
 * nested Guard class are per-adapter state that Java serialization leaves out.
 */
package org.picocontainer.defaults;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.bouncycastle.asn1.x500.X500Name;
import org.picocontainer.ComponentMonitor;
import org.picocontainer.PicoContainer;
import org.picocontainer.PicoInitializationException;
import org.picocontainer.PicoIntrospectionException;
import org.picocontainer.PicoRegistrationException;

/**
 * A component adapter that instantiates components using constructor injection.
 *
 * @see org.picocontainer.ComponentAdapter
 */
public final class ConstructorInjectionComponentAdapter extends InstantiatingComponentAdapter {

    /**
     * Transient, so Java serialization skips this field and a deserialized adapter holds null here
     * until something assigns it again.
     */
    private transient List sortedMatchingConstructors;

    /**
     * Also transient, so it is null after deserialization. Its type is the nested Guard class
     * declared at the end of this class, which carries a guardedContainer reference.
     */
    private transient Guard instantiationGuard;


    /**
     * Constructs a ConstructorInjectionComponentAdapter.
     *
     * @param componentKey           the search key for this implementation
     * @param componentImplementation the concrete implementation
     * @param parameters             the parameters to use for the initialization
     * @throws PicoRegistrationException           if the registration fails
     * @throws NotConcreteRegistrationException    if the component implementation was not concrete
     */
    public ConstructorInjectionComponentAdapter(Object componentKey, Class componentImplementation,
            final ComponentMonitor[] parameters, boolean allowNonPublicClasses, ComponentMonitor componentMonitor, LifecycleStrategy lifecycleStrategy)
            throws PicoRegistrationException, NotConcreteRegistrationException {
        // All arguments go unchanged to InstantiatingComponentAdapter.
        // getSortedMatchingConstructors later reads the inherited fields named parameters and
        // allowNonPublicClasses, so that superclass is where those values come from.
        super(componentKey, componentImplementation, parameters, allowNonPublicClasses, componentMonitor, lifecycleStrategy);
    }

    protected final Constructor getGreediestSatisfiableConstructor(PicoContainer picoContainer) throws PicoIntrospectionException, UnsatisfiableDependenciesException, AmbiguousComponentResolutionException, PicoRegistrationException, NotConcreteRegistrationException {
        throw new Error("Unresolved compilation problems: \n\tType mismatch: cannot convert from Object to Constructor\n\tType mismatch: cannot convert from Object to Constructor\n");
    }

    @Override
    public final Object getComponentInstance(final PicoContainer picoContainer) throws PicoInitializationException, PicoIntrospectionException, PicoRegistrationException, NotConcreteRegistrationException {
        throw new Error("Unresolved compilation problems: \n\tThe method setComponent(Class) is undefined for the type Object\n\tlocalObject2 cannot be resolved to a variable\n\tThe left-hand side of an assignment must be a variable\n\tThe method getTargetException() is undefined for the type Object\n\tlocalIllegalAccessException cannot be resolved to a variable\n\tThe method access$100(ConstructorInjectionComponentAdapter.Guard, PicoContainer) is undefined for the type ConstructorInjectionComponentAdapter.Guard\n");
    }

    protected final Object[] getConstructorArguments(final PicoContainer picoContainer, final Constructor constructor) {
        throw new Error("Unresolved compilation problems: \n\tType mismatch: cannot convert from Class[] to Constructor\n\tlength cannot be resolved or is not a field\n\tThe method createDefaultParameters(Class[]) in the type InstantiatingComponentAdapter is not applicable for the arguments (Constructor)\n\tThe type of the expression must be an array type but it resolved to Constructor\n");
    }

    /**
     * Returns a <tt>List</tt> of matching {@link Constructor} instances. Without explicit
     * parameters the list is sorted by parameter length in descending order.
     *
     * @return a List of matching constructors
     */
    private List getSortedMatchingConstructors() {
        // A new list is built on each call. If no constructor passes both filters, the method
        // returns this empty list, not null.
        List matchingConstructors = new ArrayList();

        // getDeclaredConstructors returns the constructors the class itself declares, at every
        // access level, and none from superclasses. For an interface, primitive type or array
        // class the array is empty, so the loop does nothing.
        Constructor[] allConstructors = getConstructors();
        for (int i = 0; i < allConstructors.length; i++) {
            Constructor constructor = allConstructors[i];
            // when parameters were specified, only constructors with a matching parameter count qualify
            if(parameters != null && (constructor.getParameterTypes().length != parameters.length)) {
                // Example: with a parameters array of length 2, a constructor (String) with one
                // parameter is skipped and a constructor (String, int) passes on to the visibility
                // test. An empty parameters array keeps only no-argument constructors. A null
                // array skips this test entirely.
                continue;
            }

            // non-public constructors only qualify if allowNonPublicClasses is true
            if (!allowNonPublicClasses && ((constructor.getModifiers() & Modifier.PUBLIC) == 0)) {
                // Only the constructor's own modifiers are tested, not the class's. Protected,
                // package-private and private constructors all lack the PUBLIC bit, so with
                // allowNonPublicClasses false they are all dropped. With it true, every access
                // level passes.
                continue;
            }

            // Constructors enter the list in the order getDeclaredConstructors gave them. Without
            // sorting, that order is also the order returned.
            matchingConstructors.add(constructor);
        }

        // if the parameter keys were explicitly specified, do not bother with sorting, just skip non matching constructors
        if(parameters == null) {
            // sort matching constructors by parameter length in descending order
            Collections.sort(matchingConstructors, new Comparator() {
                // The raw Comparator receives Object arguments. The casts hold because the loop
                // above adds only Constructor instances to the list.
                public final int compare(Object first, Object second) {
                    // Subtraction cannot overflow, because parameter counts are small and never
                    // negative. With counts 1 (first) and 3 (second) this returns 3 - 1 = 2, so the
                    // three-argument constructor sorts ahead. Collections.sort is stable, so
                    // constructors with equal counts keep the order getDeclaredConstructors gave,
                    // and that order is not fixed by the platform. The first entry after sorting
                    // is therefore one of the greediest, but among ties it is not predictable.
                    return ((Constructor) second).getParameterTypes().length - ((Constructor) first).getParameterTypes().length;
                }
            });
        }
        // With explicit parameters, every entry has the same parameter count as that array, so no
        // ranking between them is needed. Without parameters, entry zero has the largest parameter
        // count among the survivors.
        return matchingConstructors;
    }

    /**
     * Wraps the reflective lookup so it runs as a privileged action, returning the raw declared
     * constructors of the component implementation class for getSortedMatchingConstructors to
     * filter.
     */
    private Constructor[] getConstructors() {
        // Under an installed SecurityManager, getDeclaredConstructors checks permission to access
        // declared members. doPrivileged limits that check to the protection domain of this code,
        // so callers further up the stack need not hold the permission. The cast is sound because
        // run returns the Constructor[] from getDeclaredConstructors.
        Constructor[] allConstructors = (Constructor[]) AccessController.doPrivileged(new PrivilegedAction() {
            public Object run() {
                // getComponentImplementation is the inherited accessor for the class handed to the
                // constructor. Every constructor looked up here belongs to that class.
                return getComponentImplementation().getDeclaredConstructors();
            }
        });
        return allConstructors;
    }

    // ComponentMonitor methods inherited through InstantiatingComponentAdapter; none of them is implemented here.

    @Override
    public void info(String message) {
        throw new Error("Unresolved compilation problem: \n\tThe type ConstructorInjectionComponentAdapter must implement the inherited abstract method ComponentMonitor.info(String)\n");
    }

    @Override
    public void info(String message, Throwable throwable) {
        throw new Error("Unresolved compilation problem: \n\tThe type ConstructorInjectionComponentAdapter must implement the inherited abstract method ComponentMonitor.info(String, Throwable)\n");
    }

    @Override
    public String getUsername() {
        throw new Error("Unresolved compilation problem: \n\tThe type ConstructorInjectionComponentAdapter must implement the inherited abstract method ComponentMonitor.getUsername()\n");
    }

    @Override
    public boolean isTraceEnabled() {
        throw new Error("Unresolved compilation problem: \n\tThe type ConstructorInjectionComponentAdapter must implement the inherited abstract method ComponentMonitor.isTraceEnabled()\n");
    }

    @Override
    public void trace(String message) {
        throw new Error("Unresolved compilation problem: \n\tThe type ConstructorInjectionComponentAdapter must implement the inherited abstract method ComponentMonitor.trace(String)\n");
    }

    @Override
    public void trace(String message, Throwable throwable) {
        throw new Error("Unresolved compilation problem: \n\tThe type ConstructorInjectionComponentAdapter must implement the inherited abstract method ComponentMonitor.trace(String, Throwable)\n");
    }

    @Override
    public int getParameterSize() {
        throw new Error("Unresolved compilation problem: \n\tThe type ConstructorInjectionComponentAdapter must implement the inherited abstract method ComponentMonitor.getParameterSize()\n");
    }

    @Override
    public boolean isInfoEnabled() {
        throw new Error("Unresolved compilation problem: \n\tThe type ConstructorInjectionComponentAdapter must implement the inherited abstract method ComponentMonitor.isInfoEnabled()\n");
    }

    @Override
    public void set(Object value) {
        throw new Error("Unresolved compilation problem: \n\tThe type ConstructorInjectionComponentAdapter must implement the inherited abstract method ComponentMonitor.set(Object)\n");
    }

    @Override
    public ComponentMonitor createComponentAdapter(Object componentKey, Class componentImplementation, ComponentMonitor[] monitors)
            throws PicoIntrospectionException, PicoRegistrationException, NotConcreteRegistrationException {
        throw new Error("Unresolved compilation problem: \n\tThe type ConstructorInjectionComponentAdapter must implement the inherited abstract method ComponentMonitor.createComponentAdapter(Object, Class, ComponentMonitor[])\n");
    }

    @Override
    public String getElectionEventId() {
        throw new Error("Unresolved compilation problem: \n\tThe type ConstructorInjectionComponentAdapter must implement the inherited abstract method ComponentMonitor.getElectionEventId()\n");
    }

    @Override
    public String getAreaId() {
        throw new Error("Unresolved compilation problem: \n\tThe type ConstructorInjectionComponentAdapter must implement the inherited abstract method ComponentMonitor.getAreaId()\n");
    }

    @Override
    public void warn(String message) {
        throw new Error("Unresolved compilation problem: \n\tThe type ConstructorInjectionComponentAdapter must implement the inherited abstract method ComponentMonitor.warn(String)\n");
    }

    @Override
    public void warn(String message, Throwable throwable) {
        throw new Error("Unresolved compilation problem: \n\tThe type ConstructorInjectionComponentAdapter must implement the inherited abstract method ComponentMonitor.warn(String, Throwable)\n");
    }

    @Override
    public Object resolveInstance(PicoContainer container, ComponentMonitor monitor, Class expectedType) {
        throw new Error("Unresolved compilation problem: \n\tThe type ConstructorInjectionComponentAdapter must implement the inherited abstract method ComponentMonitor.resolveInstance(PicoContainer, ComponentMonitor, Class)\n");
    }

    @Override
    public byte[] getAuthTokenSignature() {
        throw new Error("Unresolved compilation problem: \n\tThe type ConstructorInjectionComponentAdapter must implement the inherited abstract method ComponentMonitor.getAuthTokenSignature()\n");
    }

    @Override
    public void error(String message) {
        throw new Error("Unresolved compilation problem: \n\tThe type ConstructorInjectionComponentAdapter must implement the inherited abstract method ComponentMonitor.error(String)\n");
    }

    @Override
    public void error(String message, Throwable throwable) {
        throw new Error("Unresolved compilation problem: \n\tThe type ConstructorInjectionComponentAdapter must implement the inherited abstract method ComponentMonitor.error(String, Throwable)\n");
    }

    @Override
    public void lifecycleInvocationFailed(Method method, Object instance, RuntimeException cause) {
        throw new Error("Unresolved compilation problem: \n\tThe type ConstructorInjectionComponentAdapter must implement the inherited abstract method ComponentMonitor.lifecycleInvocationFailed(Method, Object, RuntimeException)\n");
    }

    @Override
    public boolean isWarnEnabled() {
        throw new Error("Unresolved compilation problem: \n\tThe type ConstructorInjectionComponentAdapter must implement the inherited abstract method ComponentMonitor.isWarnEnabled()\n");
    }

    @Override
    public int calculateHashCode(X500Name name) {
        throw new Error("Unresolved compilation problem: \n\tThe type ConstructorInjectionComponentAdapter must implement the inherited abstract method ComponentMonitor.calculateHashCode(X500Name)\n");
    }

    @Override
    public String getInstitutionId() {
        throw new Error("Unresolved compilation problem: \n\tThe type ConstructorInjectionComponentAdapter must implement the inherited abstract method ComponentMonitor.getInstitutionId()\n");
    }

    @Override
    public boolean isErrorEnabled() {
        throw new Error("Unresolved compilation problem: \n\tThe type ConstructorInjectionComponentAdapter must implement the inherited abstract method ComponentMonitor.isErrorEnabled()\n");
    }

    @Override
    public String getElectionId() {
        throw new Error("Unresolved compilation problem: \n\tThe type ConstructorInjectionComponentAdapter must implement the inherited abstract method ComponentMonitor.getElectionId()\n");
    }

    @Override
    public boolean areEqual(X500Name first, X500Name second) {
        throw new Error("Unresolved compilation problem: \n\tThe type ConstructorInjectionComponentAdapter must implement the inherited abstract method ComponentMonitor.areEqual(X500Name, X500Name)\n");
    }

    @Override
    public Object get() {
        throw new Error("Unresolved compilation problem: \n\tThe type ConstructorInjectionComponentAdapter must implement the inherited abstract method ComponentMonitor.get()\n");
    }

    @Override
    public void show(String key, Object value) {
        throw new Error("Unresolved compilation problem: \n\tThe type ConstructorInjectionComponentAdapter must implement the inherited abstract method ComponentMonitor.show(String, Object)\n");
    }

    @Override
    public boolean isResolvable(PicoContainer container, ComponentMonitor monitor, Class expectedType) {
        throw new Error("Unresolved compilation problem: \n\tThe type ConstructorInjectionComponentAdapter must implement the inherited abstract method ComponentMonitor.isResolvable(PicoContainer, ComponentMonitor, Class)\n");
    }

    @Override
    public String getKey() {
        throw new Error("Unresolved compilation problem: \n\tThe type ConstructorInjectionComponentAdapter must implement the inherited abstract method ComponentMonitor.getKey()\n");
    }

    @Override
    public void debug(String message) {
        throw new Error("Unresolved compilation problem: \n\tThe type ConstructorInjectionComponentAdapter must implement the inherited abstract method ComponentMonitor.debug(String)\n");
    }

    @Override
    public void debug(String message, Throwable throwable) {
        throw new Error("Unresolved compilation problem: \n\tThe type ConstructorInjectionComponentAdapter must implement the inherited abstract method ComponentMonitor.debug(String, Throwable)\n");
    }

    @Override
    public boolean isDebugEnabled() {
        throw new Error("Unresolved compilation problem: \n\tThe type ConstructorInjectionComponentAdapter must implement the inherited abstract method ComponentMonitor.isDebugEnabled()\n");
    }

    @Override
    public String toString(X500Name name) {
        throw new Error("Unresolved compilation problem: \n\tThe type ConstructorInjectionComponentAdapter must implement the inherited abstract method ComponentMonitor.toString(X500Name)\n");
    }

    @Override
    public ComponentMonitor getLogger(String name) {
        throw new Error("Unresolved compilation problem: \n\tThe type ConstructorInjectionComponentAdapter must implement the inherited abstract method ComponentMonitor.getLogger(String)\n");
    }

    @Override
    public String serializeAsURLParameter() {
        throw new Error("Unresolved compilation problem: \n\tThe type ConstructorInjectionComponentAdapter must implement the inherited abstract method ComponentMonitor.serializeAsURLParameter()\n");
    }

    /**
     * Static nested class, so instances hold no hidden reference to an enclosing adapter. It is
     * abstract and extends ThreadLocalCyclicDependencyGuard, so a concrete subclass must supply
     * whatever that parent leaves abstract.
     */
    private static abstract class Guard extends ThreadLocalCyclicDependencyGuard {
        /**
         * Protected, so subclasses of Guard read and write it directly. It holds the PicoContainer
         * the guard works against, and nothing in this class assigns it.
         */
        protected PicoContainer guardedContainer;

        /**
         * Private, so only code inside ConstructorInjectionComponentAdapter can call this
         * overload. The byte argument is not read; it only gives this constructor a signature
         * distinct from the no-argument one.
         */
        private Guard(byte marker) {
        }

        Guard(){
            if(true) {
                throw new Error("Unresolved compilation problems: \n" +
    			"	The type ConstructorInjectionComponentAdapter must implement the inherited abstract method ComponentMonitor.serializeAsURLParameter()\n" +
    			"	The type ConstructorInjectionComponentAdapter must implement the inherited abstract method ComponentMonitor.getLogger(String)\n" +
    			"	The type ConstructorInjectionComponentAdapter must implement the inherited abstract method ComponentMonitor.toString(X500Name)\n" +
    			"	The type ConstructorInjectionComponentAdapter must implement the inherited abstract method ComponentMonitor.isDebugEnabled()\n" +
    			"	The type ConstructorInjectionComponentAdapter must implement the inherited abstract method ComponentMonitor.debug(String, Throwable)\n" +
    			"	The type ConstructorInjectionComponentAdapter must implement the inherited abstract method ComponentMonitor.debug(String)\n" +
    			"	The type ConstructorInjectionComponentAdapter must implement the inherited abstract method ComponentMonitor.getKey()\n" +
    			"	The type ConstructorInjectionComponentAdapter must implement the inherited abstract method ComponentMonitor.isResolvable(PicoContainer, ComponentMonitor, Class)\n" +
    			"	The type ConstructorInjectionComponentAdapter must implement the inherited abstract method ComponentMonitor.show(String, Object)\n" +
    			"	The type ConstructorInjectionComponentAdapter must implement the inherited abstract method ComponentMonitor.show(Map<String,? extends Object>)\n" +
    			"	The type ConstructorInjectionComponentAdapter must implement the inherited abstract method ComponentMonitor.get()\n" +
    			"	The type ConstructorInjectionComponentAdapter must implement the inherited abstract method ComponentMonitor.areEqual(X500Name, X500Name)\n" +
    			"	The type ConstructorInjectionComponentAdapter must implement the inherited abstract method ComponentMonitor.getElectionId()\n" +
    			"	The type ConstructorInjectionComponentAdapter must implement the inherited abstract method ComponentMonitor.isErrorEnabled()\n" +
    			"	The type ConstructorInjectionComponentAdapter must implement the inherited abstract method ComponentMonitor.getInstitutionId()\n" +
    			"	The type ConstructorInjectionComponentAdapter must implement the inherited abstract method ComponentMonitor.calculateHashCode(X500Name)\n" +
    			"	The type ConstructorInjectionComponentAdapter must implement the inherited abstract method ComponentMonitor.isWarnEnabled()\n" +
    			"	The type ConstructorInjectionComponentAdapter must implement the inherited abstract method ComponentMonitor.lifecycleInvocationFailed(Method, Object, RuntimeException)\n" +
    			"	The type ConstructorInjectionComponentAdapter must implement the inherited abstract method ComponentMonitor.error(String, Throwable)\n" +
    			"	The type ConstructorInjectionComponentAdapter must implement the inherited abstract method ComponentMonitor.error(String)\n" +
    			"	The type ConstructorInjectionComponentAdapter must implement the inherited abstract method ComponentMonitor.getAuthTokenSignature()\n" +
    			"	The type ConstructorInjectionComponentAdapter must implement the inherited abstract method ComponentMonitor.resolveInstance(PicoContainer, ComponentMonitor, Class)\n" +
    			"	The type ConstructorInjectionComponentAdapter must implement the inherited abstract method ComponentMonitor.warn(String, Throwable)\n" +
    			"	The type ConstructorInjectionComponentAdapter must implement the inherited abstract method ComponentMonitor.warn(String)\n" +
    			"	The type ConstructorInjectionComponentAdapter must implement the inherited abstract method ComponentMonitor.getAreaId()\n" +
    			"	The type ConstructorInjectionComponentAdapter must implement the inherited abstract method ComponentMonitor.getElectionEventId()\n" +
    			"	The type ConstructorInjectionComponentAdapter must implement the inherited abstract method ComponentMonitor.createComponentAdapter(Object, Class, ComponentMonitor[])\n" +
    			"	The type ConstructorInjectionComponentAdapter must implement the inherited abstract method ComponentMonitor.set(Object)\n" +
    			"	The type ConstructorInjectionComponentAdapter must implement the inherited abstract method ComponentMonitor.isInfoEnabled()\n" +
    			"	The type ConstructorInjectionComponentAdapter must implement the inherited abstract method ComponentMonitor.getParameterSize()\n" +
    			"	The type ConstructorInjectionComponentAdapter must implement the inherited abstract method ComponentMonitor.trace(String, Throwable)\n" +
    			"	The type ConstructorInjectionComponentAdapter must implement the inherited abstract method ComponentMonitor.trace(String)\n" +
    			"	The type ConstructorInjectionComponentAdapter must implement the inherited abstract method ComponentMonitor.isTraceEnabled()\n" +
    			"	The type ConstructorInjectionComponentAdapter must implement the inherited abstract method ComponentMonitor.getUsername()\n" +
    			"	The type ConstructorInjectionComponentAdapter must implement the inherited abstract method ComponentMonitor.info(String, Throwable)\n" +
    			"	The type ConstructorInjectionComponentAdapter must implement the inherited abstract method ComponentMonitor.info(String)\n" +
    			"	Type mismatch: cannot convert from Object to Constructor\n" +
    			"	Type mismatch: cannot convert from Object to Constructor\n" +
    			"	The method setComponent(Class) is undefined for the type Object\n" +
    			"	localObject2 cannot be resolved to a variable\n" +
    			"	The left-hand side of an assignment must be a variable\n" +
    			"	The method getTargetException() is undefined for the type Object\n" +
    			"	localIllegalAccessException cannot be resolved to a variable\n" +
    			"	The method access$100(ConstructorInjectionComponentAdapter.Guard, PicoContainer) is undefined for the type ConstructorInjectionComponentAdapter.Guard\n" +
    			"	Type mismatch: cannot convert from Class[] to Constructor\n" +
    			"	length cannot be resolved or is not a field\n" +
    			"	The method createDefaultParameters(Class[]) in the type InstantiatingComponentAdapter is not applicable for the arguments (Constructor)\n" +
    			"	The type of the expression must be an array type but it resolved to Constructor\n" +
    			"	The constructor ConstructorInjectionComponentAdapter.Guard(int) is undefined\n");
            }
        }
    }
}
