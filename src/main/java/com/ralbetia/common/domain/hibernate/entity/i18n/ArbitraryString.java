package com.ralbetia.common.domain.hibernate.entity.i18n;

import com.ralbetia.common.domain.hibernate.entity.BaseObject;

import java.util.Locale;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.hibernate.annotations.Index;
import org.hibernate.annotations.Proxy;
import org.hibernate.annotations.Table;

/**
 * Instances of this class allows to assign a String representation of an object
 * to an arbitrary Locale. The representation must be given by the user prior
 * that this object will be persisted and is only accesible by the given key.
 * <p>
 * There is no restriction on the size of the string.
 * </p>
 * 
 */
@Proxy(lazy = false)
@Table(appliesTo = "ARBITRARY_STRINGS", indexes = { @Index(name = "ARBITRARY_STRINGS_MESSAGE", columnNames = "MESSAGE_ID") })
public final class ArbitraryString extends BaseObject implements Cloneable {
	// Reached only through getValue and setValue; nothing here limits its length or rejects null.
	private String _value;
	private Locale _locale;

	/**
	 * Class constructor
	 */
	protected ArbitraryString() {
	}

	/**
	 * Class constructor
	 * 
	 * @param locale
	 *            the locale of the representation
	 * @param value
	 *            the representation
	 */
	public ArbitraryString(final Locale locale, final String value) {
		this._locale = locale;
		this._value = value;
	}

	/**
	 * Returns the chosen locale for the representation
	 * 
	 * @return the locale
	 */
	public final Locale getLocale() {
		return _locale;
	}

	/**
	 * Return the value of the representation
	 * 
	 * @return the representation
	 */
	public final String getValue() {
		return _value;
	}

	/**
	 * Sets the new value of the representation
	 * 
	 * @param newValue
	 *            the new value of the representation
	 */
	public final void setValue(final String newValue) {
		this._value = newValue;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean equals(final Object other) {
		// Equality is the inherited id plus the locale's string form, so two unsaved strings with
		// the same locale compare equal whatever their values.
		if (!(other instanceof ArbitraryString)) {
			return false;
		} else {
			final ArbitraryString pk = (ArbitraryString) other;
			// Both locales are dereferenced, so comparing an instance built with a null locale
			// throws a NullPointerException.
			return new EqualsBuilder().append(this.getId(), pk.getId()).append(_locale.toString(), pk._locale.toString())
					.isEquals();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final int hashCode() {
		// Hashes the Locale object itself rather than its string; equal Locales give equal
		// strings, so this stays consistent with equals.
		return new HashCodeBuilder(-12417267, -75741575).append(this.getId()).append(_locale).toHashCode();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final String toString() {
			// Throws a NullPointerException when no value has been set.
			return _value.toString() ;
	}
}
