/*
 * Receives the outcome of a white blood cell check started by PlatformPelmetix and publishes it as
 * a deviceData notification on the Notify singleton, tagged with checkCode "245" and the check
 * name. On failure the platform may reset the machine; on success the exported sample is sent as a
 * flat map.
 */
package com.melnovel.melnovel.platforms.pelmetix;

import cn.pelmetix.cs2300library.WBCCheckCallBack;
import cn.pelmetix.cs2300library.model.errMsg;
import cn.pelmetix.cs2300library.model.exportSample;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melnovel.melnovel.Notify;
import com.melnovel.melnovel.core.enums.CmdType;
import com.melnovel.melnovel.core.enums.NotifyType;
import com.melnovel.melnovel.core.models.ErrorObj;
import com.melnovel.melnovel.core.models.NotifyResp;
import com.melnovel.melnovel.core.models.NotifyResp.BleNotifyData;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

class AnalysisCallback implements WBCCheckCallBack {

    public final PlatformPelmetix platform;

    public AnalysisCallback(PlatformPelmetix platform) {
        this.platform = platform;
    }
    @Override
    public final void OnFail(errMsg errMsg) {
        // code 500 is reported as a message, every other failure resets the machine
        boolean isError=errMsg.getCode()!=500;
        if (isError){
            platform.reset();
        }
        // The SDK description is passed as both text arguments of the error.
        ErrorObj error=new ErrorObj(errMsg.getCode(),errMsg.getDescription(),errMsg.getDescription());
        Map obj=new HashMap<>();
        obj.putAll(error.toMap());
        obj.put("checkCode","245");
        obj.put("check","白细胞分析");

        // Code 500 goes out as CmdType.message and all other codes as CmdType.error; either way
        // the response is marked unsuccessful.
        BleNotifyData bleNotifyData=new BleNotifyData(platform.device,new byte[]{},isError? CmdType.error :CmdType.message,obj);
        NotifyResp resp=new NotifyResp(false,"获取失败", NotifyType.deviceData,bleNotifyData);
        Notify.getSingle().onNext(resp);
    }
    @Override
    public final void OnSuccess(exportSample exportSample) {
        Gson gson=new Gson();
        Type mapType = new TypeToken<HashMap<String, String>>() {}.getType();
        Map obj=new HashMap<>();
        // A round trip through JSON turns the exportSample fields into a string-to-string map.
        // checkCode and check are put afterwards, so they replace any fields with those names.
        obj.putAll(gson.fromJson(gson.toJson(exportSample), mapType));
        obj.put("checkCode","245");
        obj.put("check","白细胞分析");

        BleNotifyData bleNotifyData=new BleNotifyData(platform.device,new byte[0],CmdType.result,obj);
        NotifyResp resp=new NotifyResp(true,"获取成功", NotifyType.deviceData,bleNotifyData);
        Notify.getSingle().onNext(resp);
    }

}
