package com.melnovel.melnovel.core.models;

/**
 * Stored records of one machine user: how many, and the index of the latest.
 */
public final class HistoryOverview {
    public final String user;
    public final int total;
    public final int latest;

    public HistoryOverview(String user, int total, int latest) {
        this.user = user;
        this.total = total;
        this.latest = latest;
    }
}
