package com.ralbetia.xml.marshalling.eml.model;

/**
 * Class to hold the eML BallotIdentifier details.
 * See {@link ElectionIdentifierStructure}
 *
 */
public final class BallotIdentifier extends ElectionIdentifierStructure {


}
