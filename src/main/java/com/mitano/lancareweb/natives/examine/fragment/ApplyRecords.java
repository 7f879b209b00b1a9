package com.mitano.lancareweb.natives.examine.fragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Applications made in the examine screens during this run, newest first; the record tab lists
 * them.
 */
class ApplyRecords {
    private static final List<String[]> RECORDS = new ArrayList<>();

    /** Adds an application of the given kind for the person, stamped with the current time. */
    static synchronized void add(String kind, String name) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        RECORDS.add(0, new String[]{kind, name, time});
    }

    static synchronized List<String[]> all() {
        return new ArrayList<>(RECORDS);
    }
}
