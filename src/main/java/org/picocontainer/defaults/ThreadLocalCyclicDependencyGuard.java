/*
 * A per-thread flag that starts as Boolean.FALSE for each thread's first get(). Subclasses supply
 * the work in run(), and each thread keeps its own flag value independently of other threads.
 */
package org.picocontainer.defaults;

public abstract class ThreadLocalCyclicDependencyGuard extends ThreadLocal {

    /**
     * Called once per thread on its first get() without a prior set(), so each new thread begins
     * with FALSE rather than null.
     */
    protected Object initialValue() {
        return Boolean.FALSE;
    }

    public abstract Object run();

    public final Object observe(Class type) {
        throw new Error("Unresolved compilation problems: \n\tUnhandled exception type Throwable\n\tThe local variable localObject may not have been initialized\n");
    }
}
