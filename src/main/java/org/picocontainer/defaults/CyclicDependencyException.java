/*
 * Exception that records the component classes found along a dependency cycle. push appends
 * classes in the order it is called. getMessage renders the whole list after a fixed "Cyclic
 * dependency: " prefix.
 */
package org.picocontainer.defaults;

import java.util.ArrayList;
import java.util.List;

import org.picocontainer.PicoIntrospectionException;

@SuppressWarnings("serial")
public final class CyclicDependencyException
        extends PicoIntrospectionException
{
    private List stack;

    public CyclicDependencyException(Class componentImpl)
    {
        super((String) null);
        stack = new ArrayList();
        push(componentImpl);
    }

    public final void push(Class componentImpl)
    {
        stack.add(componentImpl);
    }

    @Override
    public final String getMessage()
    {
        return "Cyclic dependency: " + stack.toString();
    }
}
