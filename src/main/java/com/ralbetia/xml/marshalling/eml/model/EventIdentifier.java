package com.ralbetia.xml.marshalling.eml.model;

/**
 * Class to hold the eML EventIdentifierStructure details.
 *
 */
public final class EventIdentifier extends EventIdentifierStructure {

}
