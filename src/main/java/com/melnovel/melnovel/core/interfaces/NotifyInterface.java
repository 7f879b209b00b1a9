package com.melnovel.melnovel.core.interfaces;

import com.melnovel.melnovel.core.enums.NotifyType;
import com.melnovel.melnovel.core.models.NotifyResp;

/**
 * A Notify listener: gets, on the main thread, the events of the type it names.
 */
public interface NotifyInterface {
    NotifyType getType();

    void message(NotifyResp response);
}
