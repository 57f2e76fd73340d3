package com.ralbetia.xml.marshalling.eml.model;

import com.ralbetia.common.domain.election.ballot.Ballot;

import java.util.LinkedList;
import java.util.List;

/**
 * The ballots read from an eML ballots document, in document order.
 */
public final class BallotsStructure {

	private List<Ballot> _ballots = new LinkedList<Ballot>();

	public final List<Ballot> getBallots() {
		return _ballots;
	}

	public final void setBallots(final List<Ballot> ballots) {
		_ballots = ballots;
	}
}
