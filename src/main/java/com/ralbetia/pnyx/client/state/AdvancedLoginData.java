package com.ralbetia.pnyx.client.state;

import com.ralbetia.common.domain.LoginType;

import java.net.URL;

/**
 * Login data implementation for an advanced user.
 * 
 */
public class AdvancedLoginData extends LoginData {

	private final String _username;

	private final char[] _password;

	private final char[] _pin;

	private final URL _serverLocation;

	/**
	 * Defines the login data for an advanced user.
	 * 
	 * @param username
	 *            Username/Credential id linked to the owner of this login.
	 * @param password
	 *            Password corresponding the username.
	 * @param pin
	 *            PIN that unlocks the private signature key to create user
	 *            signatures.
	 * @param serverLocation
	 *            Location of the server to connect to.
	 */
	public AdvancedLoginData(final String username,
			final char[] password, final char[] pin,
			final URL serverLocation) {
		this._username = username;
		// The arrays are copied so later clearing or reuse of the caller's arrays does not change
		// this login; null password or pin throws a NullPointerException here.
		this._password = copyOfRange(password, password.length);
		this._pin = copyOfRange(pin, pin.length);
		this._serverLocation = serverLocation;
	}

	/**
	 * @return A defensive copy of the pin of the advanced user for the login.
	 */
	@Override
	public char[] getPin() {
		// Callers get a fresh copy, so wiping it leaves the stored PIN intact.
		return copyOfRange(_pin, _pin.length);
	}

	/**
	 * Copies the given array into a new array of the given length, truncating
	 * or padding with zero chars as needed.
	 * 
	 * @param original
	 *            The original array from which to copy
	 * @param newLength
	 *            The number of elems to copy
	 * @return An array with the new length
	 */
	private static char[] copyOfRange(final char[] original,
			final int newLength) {
		// A negative length is rejected before allocation. Given length 5 and original length 3,
		// the last 2 chars are '\0'.
		if (0 > newLength) {
			throw new IllegalArgumentException(0 + " > "
					+ newLength);
		}
		final char[] copy = new char[newLength];
		// Copying only min(original, newLength) chars keeps arraycopy in bounds when the lengths
		// differ.
		System.arraycopy(original, 0, copy, 0, Math.min(
				original.length, newLength));
		return copy;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public LoginType getLoginType() {
		return LoginType.ADVANCED;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean canDecrypt() {
		// Advanced logins never decrypt locally.
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public char[] getPassword() {
		// Defensive copy returning a new object.
		return copyOfRange(_password, _password.length);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getUsername() {
		return _username;
	}

	/**
	 * @return the _serverLocation
	 */
	public URL getServerLocation() {
		return _serverLocation;
	}

}
