/*
 * Wraps one object that already exists, so a container lookup returns that same reference instead
 * of building a new component. The constructor fixes the instance and a LifecycleStrategy.
 * getComponentInstance ignores the container and hands back the stored reference. The two dispose
 * methods and hasLifecycle pass the work on to the strategy, so this adapter serves both as the
 * lifecycle manager for its own instance and as a LifecycleStrategy for any object passed to it.
 * No shown method reassigns the two private fields after construction, so every lookup on one
 * adapter yields the same object.
 */
package org.picocontainer.defaults;

import java.lang.reflect.Method;

import org.bouncycastle.asn1.x500.X500Name;
import org.picocontainer.ComponentMonitor;
import org.picocontainer.LifecycleManager;
import org.picocontainer.PicoContainer;
import org.picocontainer.PicoIntrospectionException;
import org.picocontainer.PicoRegistrationException;

public final class InstanceComponentAdapter extends AbstractComponentAdapter implements LifecycleManager, LifecycleStrategy {
    /**
     * The one object this adapter serves. Its runtime class is what the superclass records as the
     * implementation, so a key of an interface type still reports the concrete class of this
     * object.
     */
    private Object componentInstance;
    /**
     * Receives every dispose and hasLifecycle call. The constructor does not null-check it, so a
     * null strategy only shows up later as a NullPointerException from dispose or hasLifecycle.
     */
    private LifecycleStrategy lifecycleStrategy;

    /**
     * Construct an InstanceComponentAdapter with the specified instance and dependencies.
     *
     * @param componentKey      the search key
     * @param componentInstance instance of this component
     * @param lifecycleStrategy the strategy used to dispose the instance
     * @throws NullPointerException                    if componentKey is null
     * @throws org.picocontainer.PicoRegistrationException          if registration of this component would fail
     * @throws NotConcreteRegistrationException
     *                                                 if the component implementation is not a concrete class.
     */
    public InstanceComponentAdapter(Object componentKey,
                                    Object componentInstance,
                                    LifecycleStrategy lifecycleStrategy

    ) throws PicoRegistrationException, NotConcreteRegistrationException {
        // componentInstance is dereferenced here, so a null instance fails with NullPointerException
        // before any field is set. The implementation class passed up is the instance's runtime
        // class, whatever the key.
        super(componentKey, componentInstance.getClass()
        );

        // Stored only after super(...) returns, so if the superclass rejects the registration by
        // throwing, no adapter exists to hold the instance.
        this.componentInstance = componentInstance;
        this.lifecycleStrategy = lifecycleStrategy;
    }

    /**
     * Returns the stored reference on every call without touching the container, so a null
     * container works and two lookups give identical objects (a == b), never copies.
     */
    public final Object getComponentInstance(PicoContainer container) {
        return componentInstance;
    }

    /**
     * Disposes the held instance through the lifecycle strategy.
     *
     * @param container the container
     */
    public final void dispose(PicoContainer container) {
        // Routes through dispose(Object) with the held instance, so the strategy always receives
        // this adapter's own object. The container argument is never read.
        dispose(componentInstance);
    }

    /**
     * Forwards any object, not only the held one, to the strategy. This is how the class fulfils
     * LifecycleStrategy for callers who hand it other components. Whether a null component is
     * accepted depends on the strategy.
     */
    public final void dispose(Object component) {
        lifecycleStrategy.dispose(component);
    }

    /**
     * The answer comes entirely from the strategy; the held instance and its class play no part in
     * it.
     */
    public final boolean hasLifecycle(Class type) {
        return lifecycleStrategy.hasLifecycle(type);
    }

    public void info(String message) {
        throw new Error("Unresolved compilation problem: \n\tThe type InstanceComponentAdapter must implement the inherited abstract method ComponentMonitor.info(String)\n");
    }

    public void info(String message, Throwable cause) {
        throw new Error("Unresolved compilation problem: \n\tThe type InstanceComponentAdapter must implement the inherited abstract method ComponentMonitor.info(String, Throwable)\n");
    }

    public String getUsername() {
        throw new Error("Unresolved compilation problem: \n\tThe type InstanceComponentAdapter must implement the inherited abstract method ComponentMonitor.getUsername()\n");
    }

    public boolean isTraceEnabled() {
        throw new Error("Unresolved compilation problem: \n\tThe type InstanceComponentAdapter must implement the inherited abstract method ComponentMonitor.isTraceEnabled()\n");
    }

    public void trace(String message) {
        throw new Error("Unresolved compilation problem: \n\tThe type InstanceComponentAdapter must implement the inherited abstract method ComponentMonitor.trace(String)\n");
    }

    public void trace(String message, Throwable cause) {
        throw new Error("Unresolved compilation problem: \n\tThe type InstanceComponentAdapter must implement the inherited abstract method ComponentMonitor.trace(String, Throwable)\n");
    }

    public int getParameterSize() {
        throw new Error("Unresolved compilation problem: \n\tThe type InstanceComponentAdapter must implement the inherited abstract method ComponentMonitor.getParameterSize()\n");
    }

    public boolean isInfoEnabled() {
        throw new Error("Unresolved compilation problem: \n\tThe type InstanceComponentAdapter must implement the inherited abstract method ComponentMonitor.isInfoEnabled()\n");
    }

    public void set(Object item) {
        throw new Error("Unresolved compilation problem: \n\tThe type InstanceComponentAdapter must implement the inherited abstract method ComponentMonitor.set(Object)\n");
    }

    public ComponentMonitor createComponentAdapter(Object key, Class type, ComponentMonitor[] monitors)
            throws PicoIntrospectionException, PicoRegistrationException, NotConcreteRegistrationException {
        throw new Error("Unresolved compilation problem: \n\tThe type InstanceComponentAdapter must implement the inherited abstract method ComponentMonitor.createComponentAdapter(Object, Class, ComponentMonitor[])\n");
    }

    public String getElectionEventId() {
        throw new Error("Unresolved compilation problem: \n\tThe type InstanceComponentAdapter must implement the inherited abstract method ComponentMonitor.getElectionEventId()\n");
    }

    public String getAreaId() {
        throw new Error("Unresolved compilation problem: \n\tThe type InstanceComponentAdapter must implement the inherited abstract method ComponentMonitor.getAreaId()\n");
    }

    public void warn(String message) {
        throw new Error("Unresolved compilation problem: \n\tThe type InstanceComponentAdapter must implement the inherited abstract method ComponentMonitor.warn(String)\n");
    }

    public void warn(String message, Throwable cause) {
        throw new Error("Unresolved compilation problem: \n\tThe type InstanceComponentAdapter must implement the inherited abstract method ComponentMonitor.warn(String, Throwable)\n");
    }

    public Object resolveInstance(PicoContainer container, ComponentMonitor monitor, Class type) {
        throw new Error("Unresolved compilation problem: \n\tThe type InstanceComponentAdapter must implement the inherited abstract method ComponentMonitor.resolveInstance(PicoContainer, ComponentMonitor, Class)\n");
    }

    public byte[] getAuthTokenSignature() {
        throw new Error("Unresolved compilation problem: \n\tThe type InstanceComponentAdapter must implement the inherited abstract method ComponentMonitor.getAuthTokenSignature()\n");
    }

    public void error(String message) {
        throw new Error("Unresolved compilation problem: \n\tThe type InstanceComponentAdapter must implement the inherited abstract method ComponentMonitor.error(String)\n");
    }

    public void error(String message, Throwable cause) {
        throw new Error("Unresolved compilation problem: \n\tThe type InstanceComponentAdapter must implement the inherited abstract method ComponentMonitor.error(String, Throwable)\n");
    }

    public void lifecycleInvocationFailed(Method method, Object instance, RuntimeException cause) {
        throw new Error("Unresolved compilation problem: \n\tThe type InstanceComponentAdapter must implement the inherited abstract method ComponentMonitor.lifecycleInvocationFailed(Method, Object, RuntimeException)\n");
    }

    public boolean isWarnEnabled() {
        throw new Error("Unresolved compilation problem: \n\tThe type InstanceComponentAdapter must implement the inherited abstract method ComponentMonitor.isWarnEnabled()\n");
    }

    public int calculateHashCode(X500Name name) {
        throw new Error("Unresolved compilation problem: \n\tThe type InstanceComponentAdapter must implement the inherited abstract method ComponentMonitor.calculateHashCode(X500Name)\n");
    }

    public String getInstitutionId() {
        throw new Error("Unresolved compilation problem: \n\tThe type InstanceComponentAdapter must implement the inherited abstract method ComponentMonitor.getInstitutionId()\n");
    }

    public boolean isErrorEnabled() {
        throw new Error("Unresolved compilation problem: \n\tThe type InstanceComponentAdapter must implement the inherited abstract method ComponentMonitor.isErrorEnabled()\n");
    }

    public String getElectionId() {
        throw new Error("Unresolved compilation problem: \n\tThe type InstanceComponentAdapter must implement the inherited abstract method ComponentMonitor.getElectionId()\n");
    }

    public boolean areEqual(X500Name name, X500Name otherName) {
        throw new Error("Unresolved compilation problem: \n\tThe type InstanceComponentAdapter must implement the inherited abstract method ComponentMonitor.areEqual(X500Name, X500Name)\n");
    }

    public Object get() {
        throw new Error("Unresolved compilation problem: \n\tThe type InstanceComponentAdapter must implement the inherited abstract method ComponentMonitor.get()\n");
    }

    public void show(String message, Object value) {
        throw new Error("Unresolved compilation problem: \n\tThe type InstanceComponentAdapter must implement the inherited abstract method ComponentMonitor.show(String, Object)\n");
    }

    public boolean isResolvable(PicoContainer container, ComponentMonitor monitor, Class type) {
        throw new Error("Unresolved compilation problem: \n\tThe type InstanceComponentAdapter must implement the inherited abstract method ComponentMonitor.isResolvable(PicoContainer, ComponentMonitor, Class)\n");
    }

    public String getKey() {
        throw new Error("Unresolved compilation problem: \n\tThe type InstanceComponentAdapter must implement the inherited abstract method ComponentMonitor.getKey()\n");
    }

    public void debug(String message) {
        throw new Error("Unresolved compilation problem: \n\tThe type InstanceComponentAdapter must implement the inherited abstract method ComponentMonitor.debug(String)\n");
    }

    public void debug(String message, Throwable cause) {
        throw new Error("Unresolved compilation problem: \n\tThe type InstanceComponentAdapter must implement the inherited abstract method ComponentMonitor.debug(String, Throwable)\n");
    }

    public boolean isDebugEnabled() {
        throw new Error("Unresolved compilation problem: \n\tThe type InstanceComponentAdapter must implement the inherited abstract method ComponentMonitor.isDebugEnabled()\n");
    }

    public String toString(X500Name name) {
        throw new Error("Unresolved compilation problem: \n\tThe type InstanceComponentAdapter must implement the inherited abstract method ComponentMonitor.toString(X500Name)\n");
    }

    public ComponentMonitor getLogger(String name) {
        throw new Error("Unresolved compilation problem: \n\tThe type InstanceComponentAdapter must implement the inherited abstract method ComponentMonitor.getLogger(String)\n");
    }

    public String serializeAsURLParameter() {
        throw new Error("Unresolved compilation problem: \n\tThe type InstanceComponentAdapter must implement the inherited abstract method ComponentMonitor.serializeAsURLParameter()\n");
    }

}
