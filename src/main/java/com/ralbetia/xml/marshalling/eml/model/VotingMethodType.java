package com.ralbetia.xml.marshalling.eml.model;

/**
 * The eML voting methods of a contest.
 */
public enum VotingMethodType {
	AMS, FPP, IRV, NOR, OPV, RCV, SPV, STV, CUMULATIVE, APPROVAL, BLOCK, PARTYLIST, PARTISAN, SUPPLEMENTARYVOTE, OTHER;
}
