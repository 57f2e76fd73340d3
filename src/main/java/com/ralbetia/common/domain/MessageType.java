/*
 * Message kinds: votes, delegations, and a cancellation of either one.
 */
package com.ralbetia.common.domain;

public enum MessageType
{
  VOTE,
  VOTE_CANCELLATION,
  DELEGATION,
  DELEGATION_CANCELLATION
}
