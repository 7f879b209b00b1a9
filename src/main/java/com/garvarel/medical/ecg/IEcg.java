/*
 * A marker type for the ECG measurement that adds nothing to IMedical.
 */
package com.garvarel.medical.ecg;

import com.garvarel.medical.IMedical;

public interface IEcg extends IMedical {
}
