/*
 * Factory-side counterpart that holds a replaceable ComponentMonitor. Construction rejects null
 * with a NullPointerException whose message is "componentMonitor", and the no-argument form
 * supplies a new DelegatingComponentMonitor. changeMonitor replaces the monitor, and
 * currentMonitor returns whichever one was set last.
 */
package org.picocontainer.defaults;

import java.io.Serializable;

import org.picocontainer.ComponentMonitor;

public abstract class MonitoringComponentAdapterFactory implements Serializable, ComponentMonitor, ComponentMonitorStrategy {
    private ComponentMonitor componentMonitor;

    protected MonitoringComponentAdapterFactory(ComponentMonitor componentMonitor) {
        if (componentMonitor == null) {
            throw new NullPointerException("componentMonitor");
        }
        this.componentMonitor = componentMonitor;
    }

    protected MonitoringComponentAdapterFactory() {
        this(new DelegatingComponentMonitor());
    }


    /**
     * Unlike currentMonitor, this method is not final, so subclasses may override the replacement
     * step.
     */
    public void changeMonitor(ComponentMonitor monitor) {
        this.componentMonitor = monitor;
    }

    public final ComponentMonitor currentMonitor() {
        return componentMonitor;
    }
}
