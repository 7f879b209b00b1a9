/*
 * This backend adds only start and stop to the shared IMedicalImpl calls.
 */
package com.garvarel.medical.impl;

public interface INibpImpl extends IMedicalImpl {
    void start();

    void stop();
}
