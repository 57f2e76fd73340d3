package com.ralbetia.common.messages;

import java.util.Stack;

/**
 * A stack holding the XML paths to values being collected.
 * 
 */
public class PathStack
{

	private String _top;
	private final Stack<String> _stack;

	/**
	 * Creates an empty path stack.
	 * 
	 * @param capacity
	 *            the expected path depth; not used.
	 */
	public PathStack(final int capacity)
	{
		_top = "";
		_stack = new Stack<String>();
	}

	/**
	 * Add the given element to the stack.
	 * 
	 * @param elementName
	 *            the node name of the element being added.
	 */
	public void push(final String elementName)
	{
		// Each entry holds the full absolute path. For example, pushing "a" then "b" gives "/a"
		// then "/a/b".
		final StringBuffer buffer = new StringBuffer();
		buffer.append(_top);
		buffer.append("/");
		buffer.append(elementName);
		_top = buffer.toString();
		_stack.push(_top);
	}

	/**
	 * Pop the top element from the stack.
	 */
	public void pop()
	{
		// Popping an empty stack throws EmptyStackException, so every pop must match an earlier
		// push.
		_stack.pop();
		if (!_stack.isEmpty())
		{
			_top = _stack.peek();
		}
		else
		{
			// When the stack empties, the top returns to "", so the next push starts again at
			// "/name".
			_top = "";
		}
	}

	/**
	 * Return the top of the stack of XML paths leading to values being retrieved.
	 * 
	 * @return the top node xml path.
	 */
	public String top()
	{
		return _top;
	}

	/**
	 * Clear the path stack.
	 */
	public void clear()
	{
		_top = "";
		_stack.clear();
	}
}
