/*
 * Base for persisted entities with a String id: equals, hashCode and toString use only that id,
 * and clone is a plain field copy.
 */
package com.ralbetia.common.domain.hibernate.entity;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.hibernate.annotations.GenericGenerator;

public abstract class BaseObject implements Cloneable {

  private String _id;

  @GenericGenerator(name = "ralbetia-uuid", strategy = "uuid")
  public final String getId() {
    return _id;
  }

  public final void setId(final String id) {
    this._id = id;
  }

  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

  public boolean equals(final Object object) {
    if (!(object instanceof BaseObject)) {
      return false;
    }
    final BaseObject baseObject = (BaseObject) object;
    // Any two BaseObject instances with the same id are equal, even when they are of different
    // subclasses, and two with null ids are equal too.
    return new EqualsBuilder().append(_id, baseObject._id).isEquals();
  }

  public String toString() {
    return (new ToStringBuilder(this)).append("id", _id).toString();
  }

  public int hashCode() {
    return new HashCodeBuilder(-124127267, -758741575).append(_id).toHashCode();
  }

}
