package com.ralbetia.pnyx.client.state;

import com.ralbetia.common.domain.LoginType;
import com.ralbetia.common.domain.MessageType;

/**
 * User login data used store internally by the Applet. This class represents
 * relevant data about the login the user on the server, and users certificates
 * or identification methodology used.
 * 
 */
public abstract class LoginData {

	/**
	 * Null until setMessageType is called; no subclass shown sets it.
	 */
	private MessageType _messageType;

	/**
	 * @return LoginType used for this particular login.
	 */
	public abstract LoginType getLoginType();

	/**
	 * @return Whether the entered credentials can be used to decrypt the vote
	 *         without going to the server to do so.
	 */
	abstract public boolean canDecrypt();

	/**
	 * @return the username
	 */
	public abstract String getUsername();

	/**
	 * @return the pin
	 */
	public abstract char[] getPin();

	/**
	 * @return the password
	 */
	public abstract char[] getPassword();

	/**
	 * @return the messageType
	 */
	public MessageType getMessageType() {
		return _messageType;
	}

	/**
	 * @param messageType
	 *            the messageType to set
	 */
	public void setMessageType(final MessageType messageType) {
		this._messageType = messageType;
	}

}
