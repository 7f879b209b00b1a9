/*
 * A backend with start, stop and a check number that can be set or read.
 */
package com.garvarel.medical.impl;

import com.garvarel.medical.IMedicalListener;

public interface IGluImpl extends IMedicalImpl {

    /**
     * Adds the two check-number events to the raw IMedicalListener events.
     */
    interface ExtendListenerImpl extends IMedicalListener {
        void onCurrentCheckNumber(byte checkNumber);

        void onCheckNumberChanged(byte checkNumber);
    }

    void start();

    void stop();

    void setCheckNumber(byte checkNumber);

    void getCheckNumber();

    void setListener(ExtendListenerImpl listener);
}
