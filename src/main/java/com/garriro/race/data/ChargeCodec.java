/*
 * Splits on commas when decoded and joins with commas when printed, so a decoded text prints back
 * the same, except that String.split drops trailing empty codes.
 */
package com.garriro.race.data;

import android.text.TextUtils;

/**
 * The codes of the special charge points, stored as one comma-separated text; toString gives
 * that text back.
 */
public class ChargeCodec {
    private final String[] codes;

    private ChargeCodec(String[] codes) {
        this.codes = codes;
    }

    public static ChargeCodec decode(String text) {
        return new ChargeCodec(text.split(","));
    }

    @Override
    public String toString() {
        return TextUtils.join(",", codes);
    }
}
