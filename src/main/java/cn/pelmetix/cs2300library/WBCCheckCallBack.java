package cn.pelmetix.cs2300library;

import cn.pelmetix.cs2300library.model.errMsg;
import cn.pelmetix.cs2300library.model.exportSample;

/**
 * Outcome of a white cell count.
 */
public interface WBCCheckCallBack {
    void OnFail(errMsg errMsg);

    void OnSuccess(exportSample exportSample);
}
