/*
 * Builds constructor-injection adapters for a container. The public no-argument constructor runs
 * through the private constructors in turn, and each one fills in a default: a
 * DelegatingComponentMonitor, then a DefaultLifecycleStrategy built on that same monitor. On that
 * path the non-public-class flag always ends up false. Every adapter from
 * createComponentAdapter receives the factory's flag, its lifecycle strategy and the
 * monitor that currentMonitor() returns when the call is made. Because of this, a monitor changed
 * after construction reaches only the adapters created after the change.
 */
package org.picocontainer.defaults;

import java.lang.reflect.Method;

import org.bouncycastle.asn1.x500.X500Name;
import org.picocontainer.ComponentMonitor;
import org.picocontainer.PicoContainer;
import org.picocontainer.PicoInitializationException;
import org.picocontainer.PicoIntrospectionException;
import org.picocontainer.PicoRegistrationException;

/**
 * Factory for constructor-based injection component adapters.
 */
@SuppressWarnings("serial")
public final class ConstructorInjectionComponentAdapterFactory extends MonitoringComponentAdapterFactory
{

    /**
     * Set once when the factory is built and copied into every adapter it creates, so all adapters
     * from one factory share the same setting.
     */
    private final boolean allowNonPublicClasses;
    /**
     * One strategy instance is shared by every adapter this factory creates, not copied per
     * adapter.
     */
    private LifecycleStrategy lifecycleStrategy;

    /**
     * The innermost constructor, which every other constructor reaches. It stores the flag,
     * registers the monitor through the inherited changeMonitor, and keeps the strategy as given,
     * with no null check.
     */
    private ConstructorInjectionComponentAdapterFactory(boolean allowNonPublicClasses, ComponentMonitor monitor, LifecycleStrategy lifecycleStrategy)
    {
        this.allowNonPublicClasses = allowNonPublicClasses;
        // The monitor is registered through the inherited method rather than stored in a field
        // here. createComponentAdapter later reads it back through currentMonitor(), not
        // from this argument.
        changeMonitor(monitor);
        this.lifecycleStrategy = lifecycleStrategy;
    }

    private ConstructorInjectionComponentAdapterFactory(boolean allowNonPublicClasses, ComponentMonitor monitor)
    {
        // The default lifecycle strategy is built on the same monitor, so lifecycle reporting and
        // adapter monitoring start out on one shared monitor.
        this(allowNonPublicClasses, monitor, new DefaultLifecycleStrategy(monitor));
    }

    private ConstructorInjectionComponentAdapterFactory(boolean allowNonPublicClasses)
    {
        // Whatever value is passed in, false is forwarded and a new DelegatingComponentMonitor
        // becomes the monitor.
        this(false, new DelegatingComponentMonitor());
    }

    public ConstructorInjectionComponentAdapterFactory()
    {
        // With this constructor the factory ends up with allowNonPublicClasses false, a
        // DelegatingComponentMonitor, and a DefaultLifecycleStrategy that wraps that monitor.
        this(false);
    }

    /**
     * Each call builds a fresh adapter and caches nothing, so two calls with the same key give two
     * separate adapters. The key, implementation class and parameters array are passed straight
     * through without checks or copies. The monitor comes from currentMonitor() at call time, so a
     * monitor change made between two calls reaches only the second adapter.
     */
    public final ComponentMonitor createComponentAdapter(final Object componentKey, final Class componentImplementation, final ComponentMonitor[] parameters)
            throws PicoIntrospectionException, PicoRegistrationException, NotConcreteRegistrationException {
        // The argument order is key, implementation, parameters, flag, monitor, then strategy. The
        // adapter constructor's parameter order must stay matched to it.
        return new ConstructorInjectionComponentAdapter(componentKey, componentImplementation, parameters, allowNonPublicClasses, currentMonitor(),
                lifecycleStrategy);
    }

	public void info(String message) {
		throw new Error("Unresolved compilation problem: \n"
				+ "\tThe type ConstructorInjectionComponentAdapterFactory must implement the inherited abstract method ComponentMonitor.info(String)\n");
	}

	public void info(String message, Throwable cause) {
		throw new Error("Unresolved compilation problem: \n"
				+ "\tThe type ConstructorInjectionComponentAdapterFactory must implement the inherited abstract method ComponentMonitor.info(String, Throwable)\n");
	}

	public String getUsername() {
		throw new Error("Unresolved compilation problem: \n"
				+ "\tThe type ConstructorInjectionComponentAdapterFactory must implement the inherited abstract method ComponentMonitor.getUsername()\n");
	}

	public boolean isTraceEnabled() {
		throw new Error("Unresolved compilation problem: \n"
				+ "\tThe type ConstructorInjectionComponentAdapterFactory must implement the inherited abstract method ComponentMonitor.isTraceEnabled()\n");
	}

	public void trace(String message) {
		throw new Error("Unresolved compilation problem: \n"
				+ "\tThe type ConstructorInjectionComponentAdapterFactory must implement the inherited abstract method ComponentMonitor.trace(String)\n");
	}

	public void trace(String message, Throwable cause) {
		throw new Error("Unresolved compilation problem: \n"
				+ "\tThe type ConstructorInjectionComponentAdapterFactory must implement the inherited abstract method ComponentMonitor.trace(String, Throwable)\n");
	}

	public int getParameterSize() {
		throw new Error("Unresolved compilation problem: \n"
				+ "\tThe type ConstructorInjectionComponentAdapterFactory must implement the inherited abstract method ComponentMonitor.getParameterSize()\n");
	}

	public boolean isInfoEnabled() {
		throw new Error("Unresolved compilation problem: \n"
				+ "\tThe type ConstructorInjectionComponentAdapterFactory must implement the inherited abstract method ComponentMonitor.isInfoEnabled()\n");
	}

	public void set(Object item) {
		throw new Error("Unresolved compilation problem: \n"
				+ "\tThe type ConstructorInjectionComponentAdapterFactory must implement the inherited abstract method ComponentMonitor.set(Object)\n");
	}

	public String getElectionEventId() {
		throw new Error("Unresolved compilation problem: \n"
				+ "\tThe type ConstructorInjectionComponentAdapterFactory must implement the inherited abstract method ComponentMonitor.getElectionEventId()\n");
	}

	public String getAreaId() {
		throw new Error("Unresolved compilation problem: \n"
				+ "\tThe type ConstructorInjectionComponentAdapterFactory must implement the inherited abstract method ComponentMonitor.getAreaId()\n");
	}

	public Class getComponentImplementation() {
		throw new Error("Unresolved compilation problem: \n"
				+ "\tThe type ConstructorInjectionComponentAdapterFactory must implement the inherited abstract method ComponentMonitor.getComponentImplementation()\n");
	}

	public void warn(String message) {
		throw new Error("Unresolved compilation problem: \n"
				+ "\tThe type ConstructorInjectionComponentAdapterFactory must implement the inherited abstract method ComponentMonitor.warn(String)\n");
	}

	public void warn(String message, Throwable cause) {
		throw new Error("Unresolved compilation problem: \n"
				+ "\tThe type ConstructorInjectionComponentAdapterFactory must implement the inherited abstract method ComponentMonitor.warn(String, Throwable)\n");
	}

	public Object resolveInstance(PicoContainer container, ComponentMonitor monitor,
			Class expectedType) {
		throw new Error("Unresolved compilation problem: \n"
				+ "\tThe type ConstructorInjectionComponentAdapterFactory must implement the inherited abstract method ComponentMonitor.resolveInstance(PicoContainer, ComponentMonitor, Class)\n");
	}

	public byte[] getAuthTokenSignature() {
		throw new Error("Unresolved compilation problem: \n"
				+ "\tThe type ConstructorInjectionComponentAdapterFactory must implement the inherited abstract method ComponentMonitor.getAuthTokenSignature()\n");
	}

	public void error(String message) {
		throw new Error("Unresolved compilation problem: \n"
				+ "\tThe type ConstructorInjectionComponentAdapterFactory must implement the inherited abstract method ComponentMonitor.error(String)\n");
	}

	public void error(String message, Throwable cause) {
		throw new Error("Unresolved compilation problem: \n"
				+ "\tThe type ConstructorInjectionComponentAdapterFactory must implement the inherited abstract method ComponentMonitor.error(String, Throwable)\n");
	}

	public void lifecycleInvocationFailed(Method method, Object instance,
			RuntimeException cause) {
		throw new Error("Unresolved compilation problem: \n"
				+ "\tThe type ConstructorInjectionComponentAdapterFactory must implement the inherited abstract method ComponentMonitor.lifecycleInvocationFailed(Method, Object, RuntimeException)\n");
	}

	public Object getComponentInstance(PicoContainer container)
			throws PicoInitializationException, PicoIntrospectionException {
		throw new Error("Unresolved compilation problem: \n"
				+ "\tThe type ConstructorInjectionComponentAdapterFactory must implement the inherited abstract method ComponentMonitor.getComponentInstance(PicoContainer)\n");
	}

	public boolean isWarnEnabled() {
		throw new Error("Unresolved compilation problem: \n"
				+ "\tThe type ConstructorInjectionComponentAdapterFactory must implement the inherited abstract method ComponentMonitor.isWarnEnabled()\n");
	}

	public int calculateHashCode(X500Name name) {
		throw new Error("Unresolved compilation problem: \n"
				+ "\tThe type ConstructorInjectionComponentAdapterFactory must implement the inherited abstract method ComponentMonitor.calculateHashCode(X500Name)\n");
	}

	public String getInstitutionId() {
		throw new Error("Unresolved compilation problem: \n"
				+ "\tThe type ConstructorInjectionComponentAdapterFactory must implement the inherited abstract method ComponentMonitor.getInstitutionId()\n");
	}

	public boolean isErrorEnabled() {
		throw new Error("Unresolved compilation problem: \n"
				+ "\tThe type ConstructorInjectionComponentAdapterFactory must implement the inherited abstract method ComponentMonitor.isErrorEnabled()\n");
	}

	public String getElectionId() {
		throw new Error("Unresolved compilation problem: \n"
				+ "\tThe type ConstructorInjectionComponentAdapterFactory must implement the inherited abstract method ComponentMonitor.getElectionId()\n");
	}

	public boolean areEqual(X500Name name, X500Name o) {
		throw new Error("Unresolved compilation problem: \n"
				+ "\tThe type ConstructorInjectionComponentAdapterFactory must implement the inherited abstract method ComponentMonitor.areEqual(X500Name, X500Name)\n");
	}

	public Object getComponentKey() {
		throw new Error("Unresolved compilation problem: \n"
				+ "\tThe type ConstructorInjectionComponentAdapterFactory must implement the inherited abstract method ComponentMonitor.getComponentKey()\n");
	}

	public Object get() {
		throw new Error("Unresolved compilation problem: \n"
				+ "\tThe type ConstructorInjectionComponentAdapterFactory must implement the inherited abstract method ComponentMonitor.get()\n");
	}

	public void show(String key, Object value) {
		throw new Error("Unresolved compilation problem: \n"
				+ "\tThe type ConstructorInjectionComponentAdapterFactory must implement the inherited abstract method ComponentMonitor.show(String, Object)\n");
	}

	public boolean isResolvable(PicoContainer container, ComponentMonitor monitor,
			Class expectedType) {
		throw new Error("Unresolved compilation problem: \n"
				+ "\tThe type ConstructorInjectionComponentAdapterFactory must implement the inherited abstract method ComponentMonitor.isResolvable(PicoContainer, ComponentMonitor, Class)\n");
	}

	public String getKey() {
		throw new Error("Unresolved compilation problem: \n"
				+ "\tThe type ConstructorInjectionComponentAdapterFactory must implement the inherited abstract method ComponentMonitor.getKey()\n");
	}

	public void debug(String message) {
		throw new Error("Unresolved compilation problem: \n"
				+ "\tThe type ConstructorInjectionComponentAdapterFactory must implement the inherited abstract method ComponentMonitor.debug(String)\n");
	}

	public void debug(String message, Throwable cause) {
		throw new Error("Unresolved compilation problem: \n"
				+ "\tThe type ConstructorInjectionComponentAdapterFactory must implement the inherited abstract method ComponentMonitor.debug(String, Throwable)\n");
	}

	public boolean isDebugEnabled() {
		throw new Error("Unresolved compilation problem: \n"
				+ "\tThe type ConstructorInjectionComponentAdapterFactory must implement the inherited abstract method ComponentMonitor.isDebugEnabled()\n");
	}

	public String toString(X500Name name) {
		throw new Error("Unresolved compilation problem: \n"
				+ "\tThe type ConstructorInjectionComponentAdapterFactory must implement the inherited abstract method ComponentMonitor.toString(X500Name)\n");
	}

	public ComponentMonitor getLogger(String message) {
		throw new Error(
				"Unresolved compilation problem: \n"
						+ "\tThe type ConstructorInjectionComponentAdapterFactory must implement the inherited abstract method ComponentMonitor.getLogger(String)\n");
	}

	public String serializeAsURLParameter() {
		throw new Error("Unresolved compilation problem: \n"
				+ "\tThe type ConstructorInjectionComponentAdapterFactory must implement the inherited abstract method ComponentMonitor.serializeAsURLParameter()\n");
	}
}
