package com.ralbetia.xml.marshalling.eml.model;

import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * eML EventIdentifierStructure Structure.
 */
public abstract class EventIdentifierStructure {

    /**
     * The ID.
     */
    private String _id = null;

    /**
     * The Alias.
     */
    private String _alias = null;

    /**
     * Constructor. Protected to prevent external instantiation.
     */
    protected EventIdentifierStructure() {
        super();
    }

    /**
     * Gets the ID.
     * @return The ID.
     */
    public final String getId() {
        return _id;
    }

    /**
     * Sets the ID.
     * @param id The ID.
     */
    public final void setId(final String id) {
        _id = id;
    }

    /**
     * Sets the Alias.
     * @param alias The Alias.
     */
    public final void setAlias(final String alias) {
        _alias = alias;
    }

    /**
     * {@inheritDoc}
     */
    public boolean equals(final Object other) {
        boolean eq = false;

        EventIdentifierStructure structure;
        if ((other != null) && (other instanceof EventIdentifierStructure)) {
            structure = (EventIdentifierStructure) other;
            eq = true;

            // Ids are compared first and aliases only when the ids match. Two nulls count as
            // equal.
            if ((_id != structure._id) && (_id == null || !_id.equals(structure._id))) {
                eq = false;
            } else if ((_alias != structure._alias)
                && (_alias == null || !_alias.equals(structure._alias))) {
                eq = false;
            }
        }
        return eq;
    }

    /**
     * {@inheritDoc}
     */
    public int hashCode() {
        // Hashes the same fields that equals compares, id then alias, so equal structures always
        // hash alike.
        return new HashCodeBuilder(-124127267, 13).append(_id).append(_alias)
                .toHashCode();
    }

}
