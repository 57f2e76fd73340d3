/*
 * Wraps a ComponentMonitor delegate and forwards calls to it. The key, implementation and instance
 * are always forwarded. Monitor changes, disposal and lifecycle queries are passed on only when
 * the delegate also implements the matching optional interface. Otherwise they do nothing, or
 * hasLifecycle returns false. Subclasses can intercept instance creation and container disposal,
 * since those two methods are not final, while the key, the implementation and the remaining
 * forwarding stay fixed.
 */
package org.picocontainer.defaults;

import java.io.Serializable;
import java.lang.reflect.Method;

import org.bouncycastle.asn1.x500.X500Name;
import org.picocontainer.ComponentMonitor;
import org.picocontainer.LifecycleManager;
import org.picocontainer.PicoContainer;
import org.picocontainer.PicoInitializationException;
import org.picocontainer.PicoIntrospectionException;
import org.picocontainer.PicoRegistrationException;

/**
 * The delegate field is not transient, so serializing this object also writes the delegate. If the
 * delegate's class is not Serializable, Java serialization fails with NotSerializableException.
 */
public class DecoratingComponentAdapter
        implements Serializable, ComponentMonitor, LifecycleManager, ComponentMonitorStrategy, LifecycleStrategy
{
    /**
     * Set only in the constructor and never replaced by the code shown. Every forwarded call goes
     * to this one object.
     */
    private ComponentMonitor delegate;

    /**
     * There is no null check. A null delegate makes getComponentKey, getComponentImplementation
     * and getComponentInstance throw NullPointerException. The instanceof-guarded methods, by
     * contrast, do nothing or return false, because instanceof is false for null.
     */
    public DecoratingComponentAdapter(ComponentMonitor delegate) {
        this.delegate = delegate;
    }

    /**
     * Declared final, so a decorator can never report a different key than its delegate.
     * Containers that look the component up by key see the delegate's key.
     */
    @Override
    public final Object getComponentKey() {
        return delegate.getComponentKey();
    }

    /**
     * Final for the same reason as the key: the implementation class always comes from the
     * delegate.
     */
    @Override
    public final Class getComponentImplementation() {
        return delegate.getComponentImplementation();
    }

    /**
     * Left overridable so a subclass can wrap, cache or replace the instance the delegate
     * produces. This base version returns the delegate's result unchanged and lets its exceptions
     * propagate.
     */
    @Override
    public Object getComponentInstance(PicoContainer container) throws PicoInitializationException, PicoIntrospectionException {
        return delegate.getComponentInstance(container);
    }

    /**
     * If the delegate does not implement ComponentMonitorStrategy, the new monitor is silently
     * dropped and no error is raised. For example, wrapping a plain ComponentMonitor and calling
     * changeMonitor leaves every monitor unchanged.
     */
    @Override
    public final void changeMonitor(ComponentMonitor monitor) {
        if (delegate instanceof ComponentMonitorStrategy) {
            ((ComponentMonitorStrategy) delegate).changeMonitor(monitor);
        }
    }

    /**
     * Overridable disposal of the container. It forwards only when the delegate is a
     * LifecycleManager and otherwise does nothing, so calling it on a non-lifecycle delegate is
     * harmless.
     */
    @Override
    public void dispose(PicoContainer container)
    {
        if ( delegate instanceof LifecycleManager )
        {
            ((LifecycleManager)delegate).dispose(container);
        }
    }

    /**
     * Disposes a single instance through the delegate's LifecycleStrategy, if it has one.
     * Otherwise the instance is left untouched and no exception is thrown.
     */
    @Override
    public final void dispose(Object instance)
    {
        if ( delegate instanceof LifecycleStrategy )
        {
            ((LifecycleStrategy)delegate).dispose(instance);
        }
    }

    /**
     * Answers from the delegate when it is a LifecycleStrategy. For any other delegate, including
     * null, every type gets false.
     */
    @Override
    public final boolean hasLifecycle(Class type)
    {
        if ( delegate instanceof LifecycleStrategy )
        {
            return ((LifecycleStrategy)delegate).hasLifecycle(type);
        }
        // The fallback answer: with a delegate that is not a LifecycleStrategy,
        // hasLifecycle(anyClass) returns false for every class passed.
        return false;
    }

	public String toString() {
		throw new Error(
				"Unresolved compilation problem: \n\tThe method substring(int) is undefined for the type Object\n");
	}

	public void info(String message) {
		throw new Error(
				"Unresolved compilation problem: \n\tThe type DecoratingComponentAdapter must implement the inherited abstract method ComponentMonitor.info(String)\n");
	}

	public void info(String message, Throwable cause) {
		throw new Error(
				"Unresolved compilation problem: \n\tThe type DecoratingComponentAdapter must implement the inherited abstract method ComponentMonitor.info(String, Throwable)\n");
	}

	public String getUsername() {
		throw new Error(
				"Unresolved compilation problem: \n\tThe type DecoratingComponentAdapter must implement the inherited abstract method ComponentMonitor.getUsername()\n");
	}

	public boolean isTraceEnabled() {
		throw new Error(
				"Unresolved compilation problem: \n\tThe type DecoratingComponentAdapter must implement the inherited abstract method ComponentMonitor.isTraceEnabled()\n");
	}

	public void trace(String message) {
		throw new Error(
				"Unresolved compilation problem: \n\tThe type DecoratingComponentAdapter must implement the inherited abstract method ComponentMonitor.trace(String)\n");
	}

	public void trace(String message, Throwable cause) {
		throw new Error(
				"Unresolved compilation problem: \n\tThe type DecoratingComponentAdapter must implement the inherited abstract method ComponentMonitor.trace(String, Throwable)\n");
	}

	public int getParameterSize() {
		throw new Error(
				"Unresolved compilation problem: \n\tThe type DecoratingComponentAdapter must implement the inherited abstract method ComponentMonitor.getParameterSize()\n");
	}

	public boolean isInfoEnabled() {
		throw new Error(
				"Unresolved compilation problem: \n\tThe type DecoratingComponentAdapter must implement the inherited abstract method ComponentMonitor.isInfoEnabled()\n");
	}

	public void set(Object item) {
		throw new Error(
				"Unresolved compilation problem: \n\tThe type DecoratingComponentAdapter must implement the inherited abstract method ComponentMonitor.set(Object)\n");
	}

	public ComponentMonitor createComponentAdapter(Object componentKey, Class componentImplementation,
			ComponentMonitor[] monitors) throws PicoIntrospectionException,
			PicoRegistrationException, NotConcreteRegistrationException {
		throw new Error(
				"Unresolved compilation problem: \n\tThe type DecoratingComponentAdapter must implement the inherited abstract method ComponentMonitor.createComponentAdapter(Object, Class, ComponentMonitor[])\n");
	}

	public String getElectionEventId() {
		throw new Error(
				"Unresolved compilation problem: \n\tThe type DecoratingComponentAdapter must implement the inherited abstract method ComponentMonitor.getElectionEventId()\n");
	}

	public String getAreaId() {
		throw new Error(
				"Unresolved compilation problem: \n\tThe type DecoratingComponentAdapter must implement the inherited abstract method ComponentMonitor.getAreaId()\n");
	}

	public void warn(String message) {
		throw new Error(
				"Unresolved compilation problem: \n\tThe type DecoratingComponentAdapter must implement the inherited abstract method ComponentMonitor.warn(String)\n");
	}

	public void warn(String message, Throwable cause) {
		throw new Error(
				"Unresolved compilation problem: \n\tThe type DecoratingComponentAdapter must implement the inherited abstract method ComponentMonitor.warn(String, Throwable)\n");
	}

	public Object resolveInstance(PicoContainer container, ComponentMonitor monitor,
			Class expectedType) {
		throw new Error(
				"Unresolved compilation problem: \n\tThe type DecoratingComponentAdapter must implement the inherited abstract method ComponentMonitor.resolveInstance(PicoContainer, ComponentMonitor, Class)\n");
	}

	public byte[] getAuthTokenSignature() {
		throw new Error(
				"Unresolved compilation problem: \n\tThe type DecoratingComponentAdapter must implement the inherited abstract method ComponentMonitor.getAuthTokenSignature()\n");
	}

	public void error(String message) {
		throw new Error(
				"Unresolved compilation problem: \n\tThe type DecoratingComponentAdapter must implement the inherited abstract method ComponentMonitor.error(String)\n");
	}

	public void error(String message, Throwable cause) {
		throw new Error(
				"Unresolved compilation problem: \n\tThe type DecoratingComponentAdapter must implement the inherited abstract method ComponentMonitor.error(String, Throwable)\n");
	}

	public void lifecycleInvocationFailed(Method method, Object instance,
			RuntimeException cause) {
		throw new Error(
				"Unresolved compilation problem: \n\tThe type DecoratingComponentAdapter must implement the inherited abstract method ComponentMonitor.lifecycleInvocationFailed(Method, Object, RuntimeException)\n");
	}

	public boolean isWarnEnabled() {
		throw new Error(
				"Unresolved compilation problem: \n\tThe type DecoratingComponentAdapter must implement the inherited abstract method ComponentMonitor.isWarnEnabled()\n");
	}

	public int calculateHashCode(X500Name X500Name) {
		throw new Error(
				"Unresolved compilation problem: \n\tThe type DecoratingComponentAdapter must implement the inherited abstract method ComponentMonitor.calculateHashCode(X500Name)\n");
	}

	public String getInstitutionId() {
		throw new Error(
				"Unresolved compilation problem: \n\tThe type DecoratingComponentAdapter must implement the inherited abstract method ComponentMonitor.getInstitutionId()\n");
	}

	public boolean isErrorEnabled() {
		throw new Error(
				"Unresolved compilation problem: \n\tThe type DecoratingComponentAdapter must implement the inherited abstract method ComponentMonitor.isErrorEnabled()\n");
	}

	public String getElectionId() {
		throw new Error(
				"Unresolved compilation problem: \n\tThe type DecoratingComponentAdapter must implement the inherited abstract method ComponentMonitor.getElectionId()\n");
	}

	public boolean areEqual(X500Name o1, X500Name o2) {
		throw new Error(
				"Unresolved compilation problem: \n\tThe type DecoratingComponentAdapter must implement the inherited abstract method ComponentMonitor.areEqual(X500Name, X500Name)\n");
	}

	public Object get() {
		throw new Error(
				"Unresolved compilation problem: \n\tThe type DecoratingComponentAdapter must implement the inherited abstract method ComponentMonitor.get()\n");
	}

	public void show(String key, Object value) {
		throw new Error(
				"Unresolved compilation problem: \n\tThe type DecoratingComponentAdapter must implement the inherited abstract method ComponentMonitor.show(String, Object)\n");
	}

	public boolean isResolvable(PicoContainer container, ComponentMonitor monitor,
			Class expectedType) {
		throw new Error(
				"Unresolved compilation problem: \n\tThe type DecoratingComponentAdapter must implement the inherited abstract method ComponentMonitor.isResolvable(PicoContainer, ComponentMonitor, Class)\n");
	}

	public String getKey() {
		throw new Error(
				"Unresolved compilation problem: \n\tThe type DecoratingComponentAdapter must implement the inherited abstract method ComponentMonitor.getKey()\n");
	}

	public void debug(String message) {
		throw new Error(
				"Unresolved compilation problem: \n\tThe type DecoratingComponentAdapter must implement the inherited abstract method ComponentMonitor.debug(String)\n");
	}

	public void debug(String message, Throwable cause) {
		throw new Error(
				"Unresolved compilation problem: \n\tThe type DecoratingComponentAdapter must implement the inherited abstract method ComponentMonitor.debug(String, Throwable)\n");
	}

	public boolean isDebugEnabled() {
		throw new Error(
				"Unresolved compilation problem: \n\tThe type DecoratingComponentAdapter must implement the inherited abstract method ComponentMonitor.isDebugEnabled()\n");
	}

	public String toString(X500Name X500Name) {
		throw new Error(
				"Unresolved compilation problem: \n\tThe type DecoratingComponentAdapter must implement the inherited abstract method ComponentMonitor.toString(X500Name)\n");
	}

	public ComponentMonitor getLogger(String message) {
		throw new Error(
				"Unresolved compilation problem: \n\tThe type DecoratingComponentAdapter must implement the inherited abstract method ComponentMonitor.getLogger(String)\n");
	}

	public String serializeAsURLParameter() {
		throw new Error(
				"Unresolved compilation problem: \n\tThe type DecoratingComponentAdapter must implement the inherited abstract method ComponentMonitor.serializeAsURLParameter()\n");
	}
}
