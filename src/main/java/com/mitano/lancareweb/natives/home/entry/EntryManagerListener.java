/*
 * Callback for EntryManager results; onSuccess and onError are the ones it calls.
 */
package com.mitano.lancareweb.natives.home.entry;

import com.google.gson.JsonObject;

public interface EntryManagerListener {

    void onSuccess(JsonObject jsonObject);

    void onFaile(String message);

    void onError(String message);

}
