// Stand-in for the Baidu face liveness SDK (com.baidu.idl.face.platform): the answer of its set-up.
package com.baidu.idl.face.platform.listener;

public interface IInitCallback {

    void initSuccess();

    void initFailure(int errCode, String errMsg);
}
