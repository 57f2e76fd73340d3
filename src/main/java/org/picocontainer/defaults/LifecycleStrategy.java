package org.picocontainer.defaults;

/**
 * Provides lifecycle management for component adapters.
 */
public interface LifecycleStrategy {
    /**
     * Dispose any resources for a component when it falls out of scope.
     * @param component a component to invoke the lifecycle on, should not be null.
     */
    void dispose(Object component);

    /**
     * InstanceComponentAdapter forwards its own hasLifecycle here without change.
     */
    boolean hasLifecycle(Class type);    
}
