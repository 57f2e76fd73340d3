/*
 * Holds the id, group id and name of an election identifier, which can only be created through a
 * subclass such as ElectionIdentifier. Equality and hashing both use all three fields, with two
 * nulls counting as equal.
 */
package com.ralbetia.xml.marshalling.eml.model;

import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * eML ElectionIdentifierStructure Structure.
 */
public abstract class ElectionIdentifierStructure {

    /**
     * The ID.
     */
    private String _id = null;

    private String _groupId = null;

    /**
     * The Name.
     */
    private String _name = null;

    /**
     * Constructor. Protected to prevent external instantiation.
     */
    protected ElectionIdentifierStructure() {
        super();
    }

    /**
     * Sets the ID.
     * @param id The ID.
     */
    public final void setId(final String id) {
        _id = id;
    }

    /**
     * Sets the Name.
     * @param name The Name.
     */
    public final void setName(final String name) {
        _name = name;
    }

    /**
     * {@inheritDoc}
     */
    public boolean equals(final Object other) {
        boolean eq = false;

        ElectionIdentifierStructure struct;
        // Any ElectionIdentifierStructure subclass passes this check, so instances of different
        // subclasses with the same fields compare equal.
        if ((other != null) && (other instanceof ElectionIdentifierStructure)) {
            struct = (ElectionIdentifierStructure) other;
            eq = true;

            // Each clause is true when the fields differ. The same reference, including both null,
            // passes; otherwise a null or unequal value here fails, e.g. _id null against "A"
            // gives false.
            if (
            		((_id != struct._id) && (_id == null || !_id.equals(struct._id))) ||
            		((_name != struct._name) && (_name == null || !_name.equals(struct._name))) ||
            		((_groupId != struct._groupId) && (_groupId == null || !_groupId.equals(struct._groupId)))
            		)
            {
                eq = false;
            } 
            
        }
        return eq;
    }

    /**
     * {@inheritDoc}
     */
    public int hashCode() {
        // Uses the same three fields as equals, so equal objects always get equal hash codes.
        return new HashCodeBuilder(-124127267, 13).append(_id).append(_name)
            .append(_groupId)
            .toHashCode();
    }

	public final String getGroupId()
	{
		return _groupId;
	}

	public final void setGroupId(String groupId)
	{
		this._groupId = groupId;
	}

}
