/*
 * Channels through which a ballot can be cast, including internet and postal.
 */
package com.ralbetia.common.domain.election.ballot;

public enum BallotChannel
{
  digitalTv,
  internet, 
  kiosk,
  polling,
  postal,
  telephone,
  other
}
