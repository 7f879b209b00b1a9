/*
 * Wraps a list of ReceiverAddressEntity in one data field, which is stored and returned by
 * reference and is null until set.
 */
package com.mitano.lancareweb.natives.entity;

import java.io.Serializable;
import java.util.List;

public class ReceiverAddressResult implements Serializable {

    private List<ReceiverAddressEntity> data;

    public List<ReceiverAddressEntity> getData() {
        return data;
    }

    public void setData(List<ReceiverAddressEntity> data) {
        this.data = data;
    }
}
