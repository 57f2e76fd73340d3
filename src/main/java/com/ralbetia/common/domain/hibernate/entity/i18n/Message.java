package com.ralbetia.common.domain.hibernate.entity.i18n;

import com.ralbetia.common.domain.hibernate.entity.BaseObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.IndexColumn;
import org.hibernate.annotations.Proxy;

/**
 * Represents a localized message.
 * <p>
 * An instance of this class is an entity that represents a message with an
 * identifier (the reference), and whose localized values are <code>
 * ArbitraryString</code>
 * objects.
 * </p>
 * 
 */
@Proxy (lazy = false)
public final class Message extends BaseObject implements Cloneable {
	private String _reference;
	// Starts as an empty list, but setArbitraryMessages can replace it with null, which the
	// lookups guard against.
	private List<ArbitraryString> _arbitraryMessages = new ArrayList<ArbitraryString>();

	/**
	 * 
	 * Return the collection of arbitrary messages associated with this message
	 * 
	 * @return the collection of arbitrary messages
	 */
	@ForeignKey (name = "MESSAGE_ARBITRARY_STRING_FK")
	@IndexColumn (name = "INDEX_COL")
	@Fetch (FetchMode.JOIN)
	public final List<ArbitraryString> getArbitraryMessages() {
		return _arbitraryMessages;
	}

	/**
	 * Sets the collection containing the messages
	 * 
	 * @param arbitraryMessages
	 *            the collection containing the messages
	 */
	public final void setArbitraryMessages(final List<ArbitraryString> arbitraryMessages) {
		this._arbitraryMessages = arbitraryMessages;
	}

	/**
	 * Sets the reference of the message
	 * 
	 * @param newReference
	 *            the new reference for the message
	 */
	public final void setReference(final String newReference) {
		this._reference = newReference;
	}

	/**
	 * Adds the given localized representation with the arbitrary length to this
	 * message. If another representation with the same locale was previously
	 * set, simply updates its <code>
	 * value</code>
	 * 
	 * @param locale
	 *            the locale of the representation to be added
	 * @param value
	 *            the value of the representation
	 */
	public final void putLocalizedMessage(final Locale locale, final String value) {
		// The new instance is built before it is known to be needed; on an existing locale it is
		// discarded and the old entry is updated in place.
		final ArbitraryString oldArbitraryMessage = getArbitraryMessage(locale);
		final ArbitraryString newArbitraryMessage = new ArbitraryString(locale, value);
		if (oldArbitraryMessage != null) {
			getArbitraryMessage(locale).setValue(value);
		}
		else {
			// Only reached when no entry has this locale, so the list keeps at most one entry per
			// locale as long as it is changed only here.
			_arbitraryMessages.add(newArbitraryMessage);
		}
	}

	/**
	 * Checks whether there's any arbitrary message with the given locale
	 * translation associated with this message.
	 * 
	 * @param locale
	 *            the locale for the message
	 * @return true if there's any arbitrary message with the given locale
	 *         translation, false otherwise
	 */
	private boolean hasLocalizedMessage(final Locale locale) {
		if (getArbitraryMessage(locale) != null) {
			return true;
		}
		return false;
	}

	/**
	 * Gets the arbitrary message with given locale
	 * 
	 * @param locale
	 *            the locale
	 * @return the arbitrary message with given locale
	 */
	private ArbitraryString getArbitraryMessage(final Locale locale) {
		ArbitraryString arbitraryMessage = null;
		// Null list or null entries are skipped, so both count as "no message for this locale".
		if (this._arbitraryMessages != null) {
			for (final ArbitraryString messageIt : _arbitraryMessages) {
				arbitraryMessage = messageIt;
				if (arbitraryMessage != null) {
					// A null locale argument throws here once a non-null entry is found.
					if (locale.equals(arbitraryMessage.getLocale())) {
						return arbitraryMessage;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Returns a String representation of this object with the given locale. If
	 * there's no defined message for the given locale, the locale is shortened
	 * by its last <tt>_</tt> part until a message is found; if none is found,
	 * <code>null</code> is returned.
	 * 
	 * @param arbitraryLocale
	 *            the wanted locale for the message
	 * @return the String representation of this object with the given locale
	 */
	public final String getLocalizedMessage(final Locale arbitraryLocale) {
		Locale locale = arbitraryLocale;
		String arbitraryLocaleStr = locale.toString();
		// Trims one trailing "_" part per pass until a match or no "_" is left; for example
		// "es_ES_x" tries "es_ES_x", then "es_ES", then "es".
		while ((arbitraryLocaleStr.indexOf('_') != -1) && !hasLocalizedMessage(locale)) {
			arbitraryLocaleStr = arbitraryLocaleStr.substring(0, arbitraryLocaleStr.lastIndexOf('_'));
			// The trimmed string is split again into language and country, so "es_ES" stays the
			// two-part locale.
			final String[] parts = arbitraryLocaleStr.split("_");
			locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
		}
		String message = null;
		// Still null if even the shortest form has no entry; no default locale is tried.
		if (hasLocalizedMessage(locale)) {
			message = getArbitraryMessage(locale).getValue();
		}
		return message;
	}

	/**
	 * Returns an instance of this class with the same internal state as
	 * <code>this</code>
	 * 
	 * @return an instance of this class with the same internal state as
	 *         <code>
	 * this
	 * </code>
	 * @throws CloneNotSupportedException
	 */
	@Override
	public final Object clone() throws CloneNotSupportedException {
		final Message clonedObject = (Message) super.clone();
		if (_arbitraryMessages != null) {
			
			// Each entry is cloned, so editing the copy's values never touches this message's
			// entries.
			final List<ArbitraryString> newMessages = new ArrayList<ArbitraryString>();
			for (final ArbitraryString messageIt : _arbitraryMessages) {
				newMessages.add((ArbitraryString) messageIt.clone());
			}
			// When the source list is null, the clone keeps that null list.
			clonedObject._arbitraryMessages = newMessages;
		}
		return clonedObject;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final String toString() {
		final ToStringBuilder tsb = new ToStringBuilder(this);
		tsb.append("id", this.getId());
		tsb.append("localizedMessages", this._arbitraryMessages);
		tsb.append("reference", this._reference);
		return tsb.toString();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean equals(final Object other) {
		if (!(other instanceof Message)) {
			return false;
		} else {
			final Message arbitraryMsg = (Message) other;

			final EqualsBuilder ebuilder = new EqualsBuilder();

			// The lists are compared as sets, so order and duplicates do not matter, and entry
			// equality is by id and locale only, not value.
			return ebuilder.appendSuper(super.equals(other)).append(new HashSet<ArbitraryString>(this._arbitraryMessages),
					new HashSet<ArbitraryString>(arbitraryMsg._arbitraryMessages)).append(this._reference,
					arbitraryMsg._reference).isEquals();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final int hashCode() {
		final HashCodeBuilder builder = new HashCodeBuilder(695440145, 173649029);
		builder.appendSuper(super.hashCode());
		// The entries are hashed as a set, as equals compares them, so equal messages hash alike.
		builder.append(this._arbitraryMessages == null ? null : new HashSet<ArbitraryString>(this._arbitraryMessages));
		builder.append(this._reference);
		return builder.toHashCode();
	}
}
