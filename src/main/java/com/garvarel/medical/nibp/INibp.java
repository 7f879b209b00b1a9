package com.garvarel.medical.nibp;

import com.garvarel.medical.IMedical;

public interface INibp extends IMedical {
}
