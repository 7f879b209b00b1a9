package com.garvarel.medical.protocl;

/**
 * Gives a device implementation its connection controller.
 */
public interface IConnectionHelper {
    ConnectionController createConnectionController();
}
