package com.melnovel.melnovel.core.models;

/**
 * A code with its display text and an optional extra.
 */
public final class KV {
    public final String key;
    public final String value;
    public final String extra;

    public KV(String key, String value, String extra) {
        this.key = key;
        this.value = value;
        this.extra = extra;
    }
}
