/*
 * Gender values as lower-case constants, with unknown declared first.
 */
package com.ralbetia.common.domain.election;

public enum GenderType
{
	unknown,
	female,
	male
}
