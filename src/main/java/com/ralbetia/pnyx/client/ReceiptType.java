package com.ralbetia.pnyx.client;

/**
 * This enum will help to know from which kind of server we received a receipt.
 */
public enum ReceiptType {

    /**
     * Tells which kind of server the receipt came from.
     */
    VP_RECEIPT, P_ERROR
}
