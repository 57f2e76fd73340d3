/*
 * Two constants saying whether under-voting is allowed or not.
 */
package com.ralbetia.common.domain;

public enum UnderVoteTypes
{
   ALLOW,
   NOT_ALLOW
}
