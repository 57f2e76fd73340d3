/*
 * A single mutable slot: set stores an object, and get returns the most recently stored one, or
 * null before the first set. Both accessors are final and unsynchronized, and the field is not
 * volatile. Sharing one instance across threads therefore gives no guarantee that a reader sees
 * another thread's latest set.
 */
package org.picocontainer.defaults;

import java.io.Serializable;
import java.lang.reflect.Method;

import org.bouncycastle.asn1.x500.X500Name;
import org.picocontainer.ComponentMonitor;
import org.picocontainer.PicoContainer;
import org.picocontainer.PicoInitializationException;
import org.picocontainer.PicoIntrospectionException;
import org.picocontainer.PicoRegistrationException;

/**
 * Because the field is not transient, serializing a SimpleReference also serializes the held
 * object. A held value that is not Serializable makes writeObject fail with
 * NotSerializableException.
 */
public final class SimpleReference implements Serializable, ComponentMonitor {
    /**
     * Starts as null and changes only through set.
     */
    private Object instance;

    /**
     * Returns the reference itself, so a mutable held object can be changed through the returned
     * value.
     */
    public final Object get() {
        return instance;
    }

    /**
     * Overwrites any previous value without returning it, and accepts null, which empties the
     * slot.
     */
    public final void set(Object item) {
        instance = item;
    }

    public void info(String message) {
        throw new Error("Unresolved compilation problem: \n\tThe type SimpleReference must implement the inherited abstract method ComponentMonitor.info(String)\n");
    }

    public void info(String message, Throwable cause) {
        throw new Error("Unresolved compilation problem: \n\tThe type SimpleReference must implement the inherited abstract method ComponentMonitor.info(String, Throwable)\n");
    }

    public String getUsername() {
        throw new Error("Unresolved compilation problem: \n\tThe type SimpleReference must implement the inherited abstract method ComponentMonitor.getUsername()\n");
    }

    public boolean isTraceEnabled() {
        throw new Error("Unresolved compilation problem: \n\tThe type SimpleReference must implement the inherited abstract method ComponentMonitor.isTraceEnabled()\n");
    }

    public void trace(String message) {
        throw new Error("Unresolved compilation problem: \n\tThe type SimpleReference must implement the inherited abstract method ComponentMonitor.trace(String)\n");
    }

    public void trace(String message, Throwable cause) {
        throw new Error("Unresolved compilation problem: \n\tThe type SimpleReference must implement the inherited abstract method ComponentMonitor.trace(String, Throwable)\n");
    }

    public int getParameterSize() {
        throw new Error("Unresolved compilation problem: \n\tThe type SimpleReference must implement the inherited abstract method ComponentMonitor.getParameterSize()\n");
    }

    public boolean isInfoEnabled() {
        throw new Error("Unresolved compilation problem: \n\tThe type SimpleReference must implement the inherited abstract method ComponentMonitor.isInfoEnabled()\n");
    }

    public ComponentMonitor createComponentAdapter(Object key, Class type, ComponentMonitor[] monitors)
            throws PicoIntrospectionException, PicoRegistrationException, NotConcreteRegistrationException {
        throw new Error("Unresolved compilation problem: \n\tThe type SimpleReference must implement the inherited abstract method ComponentMonitor.createComponentAdapter(Object, Class, ComponentMonitor[])\n");
    }

    public String getElectionEventId() {
        throw new Error("Unresolved compilation problem: \n\tThe type SimpleReference must implement the inherited abstract method ComponentMonitor.getElectionEventId()\n");
    }

    public String getAreaId() {
        throw new Error("Unresolved compilation problem: \n\tThe type SimpleReference must implement the inherited abstract method ComponentMonitor.getAreaId()\n");
    }

    public Class getComponentImplementation() {
        throw new Error("Unresolved compilation problem: \n\tThe type SimpleReference must implement the inherited abstract method ComponentMonitor.getComponentImplementation()\n");
    }

    public void warn(String message) {
        throw new Error("Unresolved compilation problem: \n\tThe type SimpleReference must implement the inherited abstract method ComponentMonitor.warn(String)\n");
    }

    public void warn(String message, Throwable cause) {
        throw new Error("Unresolved compilation problem: \n\tThe type SimpleReference must implement the inherited abstract method ComponentMonitor.warn(String, Throwable)\n");
    }

    public Object resolveInstance(PicoContainer container, ComponentMonitor monitor, Class type) {
        throw new Error("Unresolved compilation problem: \n\tThe type SimpleReference must implement the inherited abstract method ComponentMonitor.resolveInstance(PicoContainer, ComponentMonitor, Class)\n");
    }

    public byte[] getAuthTokenSignature() {
        throw new Error("Unresolved compilation problem: \n\tThe type SimpleReference must implement the inherited abstract method ComponentMonitor.getAuthTokenSignature()\n");
    }

    public void error(String message) {
        throw new Error("Unresolved compilation problem: \n\tThe type SimpleReference must implement the inherited abstract method ComponentMonitor.error(String)\n");
    }

    public void error(String message, Throwable cause) {
        throw new Error("Unresolved compilation problem: \n\tThe type SimpleReference must implement the inherited abstract method ComponentMonitor.error(String, Throwable)\n");
    }

    public void lifecycleInvocationFailed(Method method, Object instance, RuntimeException cause) {
        throw new Error("Unresolved compilation problem: \n\tThe type SimpleReference must implement the inherited abstract method ComponentMonitor.lifecycleInvocationFailed(Method, Object, RuntimeException)\n");
    }

    public Object getComponentInstance(PicoContainer container) throws PicoInitializationException,
            PicoIntrospectionException {
        throw new Error("Unresolved compilation problem: \n\tThe type SimpleReference must implement the inherited abstract method ComponentMonitor.getComponentInstance(PicoContainer)\n");
    }

    public boolean isWarnEnabled() {
        throw new Error("Unresolved compilation problem: \n\tThe type SimpleReference must implement the inherited abstract method ComponentMonitor.isWarnEnabled()\n");
    }

    public int calculateHashCode(X500Name name) {
        throw new Error("Unresolved compilation problem: \n\tThe type SimpleReference must implement the inherited abstract method ComponentMonitor.calculateHashCode(X500Name)\n");
    }

    public String getInstitutionId() {
        throw new Error("Unresolved compilation problem: \n\tThe type SimpleReference must implement the inherited abstract method ComponentMonitor.getInstitutionId()\n");
    }

    public boolean isErrorEnabled() {
        throw new Error("Unresolved compilation problem: \n\tThe type SimpleReference must implement the inherited abstract method ComponentMonitor.isErrorEnabled()\n");
    }

    public String getElectionId() {
        throw new Error("Unresolved compilation problem: \n\tThe type SimpleReference must implement the inherited abstract method ComponentMonitor.getElectionId()\n");
    }

    public boolean areEqual(X500Name name, X500Name otherName) {
        throw new Error("Unresolved compilation problem: \n\tThe type SimpleReference must implement the inherited abstract method ComponentMonitor.areEqual(X500Name, X500Name)\n");
    }

    public Object getComponentKey() {
        throw new Error("Unresolved compilation problem: \n\tThe type SimpleReference must implement the inherited abstract method ComponentMonitor.getComponentKey()\n");
    }

    public void show(String message, Object value) {
        throw new Error("Unresolved compilation problem: \n\tThe type SimpleReference must implement the inherited abstract method ComponentMonitor.show(String, Object)\n");
    }

    public boolean isResolvable(PicoContainer container, ComponentMonitor monitor, Class type) {
        throw new Error("Unresolved compilation problem: \n\tThe type SimpleReference must implement the inherited abstract method ComponentMonitor.isResolvable(PicoContainer, ComponentMonitor, Class)\n");
    }

    public String getKey() {
        throw new Error("Unresolved compilation problem: \n\tThe type SimpleReference must implement the inherited abstract method ComponentMonitor.getKey()\n");
    }

    public void debug(String message) {
        throw new Error("Unresolved compilation problem: \n\tThe type SimpleReference must implement the inherited abstract method ComponentMonitor.debug(String)\n");
    }

    public void debug(String message, Throwable cause) {
        throw new Error("Unresolved compilation problem: \n\tThe type SimpleReference must implement the inherited abstract method ComponentMonitor.debug(String, Throwable)\n");
    }

    public boolean isDebugEnabled() {
        throw new Error("Unresolved compilation problem: \n\tThe type SimpleReference must implement the inherited abstract method ComponentMonitor.isDebugEnabled()\n");
    }

    public String toString(X500Name name) {
        throw new Error("Unresolved compilation problem: \n\tThe type SimpleReference must implement the inherited abstract method ComponentMonitor.toString(X500Name)\n");
    }

    public ComponentMonitor getLogger(String name) {
        throw new Error("Unresolved compilation problem: \n\tThe type SimpleReference must implement the inherited abstract method ComponentMonitor.getLogger(String)\n");
    }

    public String serializeAsURLParameter() {
        throw new Error("Unresolved compilation problem: \n\tThe type SimpleReference must implement the inherited abstract method ComponentMonitor.serializeAsURLParameter()\n");
    }
}
