package com.garvarel.medical.spo2;

import com.garvarel.medical.IMedical;

public interface ISpo2 extends IMedical {
}
