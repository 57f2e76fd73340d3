/*
 * Two constants saying whether over-voting is allowed or not.
 */
package com.ralbetia.common.domain;

public enum OverVoteTypes
{
   ALLOW,
   NOT_ALLOW
}
