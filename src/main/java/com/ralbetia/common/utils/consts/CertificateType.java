/*
 * Declares a fixed set of enum constants with no fields or methods; their declaration order sets
 * each constant's ordinal.
 */
package com.ralbetia.common.utils.consts;

public enum CertificateType {
    /**
     * Inserting or reordering constants changes ordinal() and compareTo results.
     */
    INSTITUTION, ELECTIONEVENT, ADMINISTRATIONBOARD, ADMINISTRATIONBOARD_CHAIN, ELECTORALBOARD, BO_ADMIN, BO_INST_ADMIN, BO_INST_ROLL_ADMIN, BO_INST_STATISTICS_ADMIN, BO_ELECTION_EVENT_ADMIN, BO_ELECTION_EVENT_ROLL_ADMIN, BO_ELECTION_EVENT_ROLL_READ, ELECTION_EVENT_STATISTICS_ADMIN, ELECTION_ROLL_ADMIN, VOTER, WS_ADMIN;
}
