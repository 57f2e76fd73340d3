/*
 * Base for adapters that keep one replaceable ComponentMonitor. The one-argument constructor
 * rejects null with a NullPointerException whose message is "monitor". The no-argument constructor
 * falls back to a new DelegatingComponentMonitor. changeMonitor swaps the monitor later without
 * any null check.
 */
package org.picocontainer.defaults;

import java.io.Serializable;

import org.picocontainer.ComponentMonitor;

public abstract class MonitoringComponentAdapter implements Serializable, ComponentMonitor, ComponentMonitorStrategy {
    private ComponentMonitor componentMonitor;

    protected MonitoringComponentAdapter(ComponentMonitor componentMonitor) {
        if (componentMonitor == null) {
            throw new NullPointerException("monitor");
        }
        this.componentMonitor = componentMonitor;
    }

    protected MonitoringComponentAdapter() {
        this(new DelegatingComponentMonitor());
    }


    /**
     * Final, so subclasses cannot intercept the swap. Any later use of the field sees whatever
     * value was passed here, including null.
     */
    public final void changeMonitor(ComponentMonitor monitor) {
        this.componentMonitor = monitor;
    }
}
