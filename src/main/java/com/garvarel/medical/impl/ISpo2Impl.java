/*
 * Another backend that adds only start and stop to IMedicalImpl.
 */
package com.garvarel.medical.impl;

public interface ISpo2Impl extends IMedicalImpl {
    void start();

    void stop();
}
