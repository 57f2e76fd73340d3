package com.ralbetia.common.utils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * The one character encoding of the protocol's texts, and the conversions through it.
 */
public final class EncodingHelper {

    private static final Charset ENCODING = StandardCharsets.UTF_8;

    private EncodingHelper() {
    }

    public static String defaultEncoding() {
        return ENCODING.name();
    }

    public static byte[] getBytes(final String text) {
        return text.getBytes(ENCODING);
    }

    public static String getString(final byte[] bytes) {
        return new String(bytes, ENCODING);
    }
}
