/*
 * Two login kinds, advanced and recognized, as plain enum constants.
 */
package com.ralbetia.common.domain;

public enum LoginType
{
    ADVANCED,
    RECOGNIZED
}
