package com.ralbetia.common.domain.hibernate.entity.election;

import org.hibernate.annotations.Proxy;

/**
 * Answer of type write in (write a name that does not appear in a given list of
 * names).
 */
@Proxy(lazy = false)
public class WriteInAnswer extends Answer implements Cloneable {

    /** The minimun number of write-in names that could be picked. */
    private Integer _minWriteIn;

    /** The maximum number of write-in names that could pick. */
    private Integer _maxWriteIn;

    private String _delegateAnswerType;

    /**
     * Defaults allow zero to one write-in name.
     */
    public WriteInAnswer() {
        _minWriteIn = 0;
        _maxWriteIn = 1;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // A shallow copy is enough as the added fields are an immutable String and Integers.
        return (WriteInAnswer) super.clone();
    }

    /**
     * Gets the _minWriteIn property.
     *
     * @return The _minWriteIn property.
     */
    public final Integer getMinWriteIn() {
        return this._minWriteIn;
    }

    /**
     * Sets the minWriteIn property.
     *
     * @param minWriteIn
     *            The minWriteIn.
     */
    public final void setMinWriteIn(final Integer minWriteIn) {
        this._minWriteIn = minWriteIn;
    }

    /**
     * Gets the _maxWriteIn property.
     *
     * @return The _maxWriteIn property.
     */
    public final Integer getMaxWriteIn() {
        return this._maxWriteIn;
    }

    /**
     * Sets thethe maxWriteIn property.
     *
     * @param maxWriteIn
     *            The maxWriteIn.
     */
    public final void setMaxWriteIn(final Integer maxWriteIn) {
        this._maxWriteIn = maxWriteIn;
    }

    public final String getDelegateAnswerType() {
        return this._delegateAnswerType;
    }

    public final void setDelegateAnswerType(final String delegateAnswerType) {
        this._delegateAnswerType = delegateAnswerType;
    }

}
