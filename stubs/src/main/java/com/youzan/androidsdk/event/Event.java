// Stand-in for the Youzan SDK (com.youzan.androidsdk): a page event the browser hands to a subscriber, named by its type.
package com.youzan.androidsdk.event;

import android.content.Context;

import org.json.JSONObject;

public abstract class Event {

    /** The event type the page posts, e.g. "share". */
    public abstract String subscribe();

    /** Calls the subscriber with the event's data. */
    public abstract void dispatch(Context context, JSONObject data);
}
