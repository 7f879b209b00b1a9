/*
 * Outcome of one LocationClass.runLocation call: doing first, then scuess or error.
 */
package com.mitano.lancareweb.location;

/**
 * 定位结果
 */
public interface LocationStateListener {

    void scuess(LocationBean locationBean);

    /** 正在定位 */
    void doing();

    void error();
}
