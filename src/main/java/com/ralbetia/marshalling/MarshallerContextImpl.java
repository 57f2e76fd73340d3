package com.ralbetia.marshalling;

import java.util.HashMap;
import java.util.TimeZone;

public class MarshallerContextImpl {

    public MarshallerContextImpl() {

        // Both results are discarded; the constructor keeps no state.
        TimeZone.getDefault();

        new HashMap<String, Object>();
    }
}
