/*
 * Wraps one list of Result; the list stays null until setResult is called and is stored by
 * reference.
 */
package com.mitano.lancareweb.natives.pharmacy.bean.newinterface;

import java.util.List;

public class Data {
    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }
}
