/*
 * Holds no state, and its only constructor does nothing.
 */
package com.ralbetia.marshalling;

public class MarshallerContextImpl {

    public MarshallerContextImpl() {
    }
}
