package com.ralbetia.xml.marshalling.eml.model;

/**
 * Class to hold the eML ElectionIdentifierStructure details.
 * See {@link ElectionIdentifierStructure}
 *
 */
public final class ElectionIdentifier extends ElectionIdentifierStructure {


}
