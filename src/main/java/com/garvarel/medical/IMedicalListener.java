package com.garvarel.medical;

/**
 * Events of a medical device: D is its data type, S its state type.
 */
public interface IMedicalListener<D, S> {
    void onInited();

    void onStarted();

    void onReceivedData(D data);

    void onReceivedState(S state);

    void onStopped();

    void onFinished();

    void onError(ErrorMessage errorMessage);
}
