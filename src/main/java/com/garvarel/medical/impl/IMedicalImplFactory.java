/*
 * Builds one backend per measurement, and Ecg asks it for its IEcgImpl when constructed.
 */
package com.garvarel.medical.impl;

public interface IMedicalImplFactory {
    ISpo2Impl createSpo2Impl();

    INibpImpl createNibpImpl();

    IEcgImpl createEcgImpl();

    IGluImpl createGluImpl();

    IKetImpl createKetImpl();
}
