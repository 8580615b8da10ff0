/*
 * Wraps android.util.Base64 with NO_WRAP, so encoded text stays on one line; decode throws
 * IllegalArgumentException on text that is not Base64.
 */
package com.garriro.race.util;

import android.util.Base64;

/**
 * Base64 text form of bytes, used for the encoded copy of a car's price and
 * the stored counters (StringUtil).
 */
public class Codec {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
