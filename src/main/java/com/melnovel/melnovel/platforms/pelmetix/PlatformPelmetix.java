/*
 * Connects to a Wi-Fi white blood cell analyser and exposes its operations as commands. The single
 * instance builds five Cmd entries with fixed UUIDs; their senders connect, start a check through
 * cs2300SDK, disconnect, reset or query the machine state. Every outcome reaches the app as a
 * NotifyResp on Notify: link changes from connect, state from queryState and check results through
 * AnalysisCallback. connect sets the device that disconnect checks and that later notifications
 * carry.
 */
package com.melnovel.melnovel.platforms.pelmetix;

import alpha.AppContext;
import alpha.AppHolder;
import alpha.BasePlatform;

import android.os.Handler;

import cn.pelmetix.cs2300library.cs2300SDK;

import com.BaseBleDevice;
import com.melnovel.melnovel.Notify;
import com.melnovel.melnovel.Melnovel;
import com.melnovel.melnovel.core.enums.CmdType;
import com.melnovel.melnovel.core.enums.DeviceProcess;
import com.melnovel.melnovel.core.enums.NotifyType;
import com.melnovel.melnovel.core.models.Cmd;
import com.melnovel.melnovel.core.models.NotifyResp;
import com.melnovel.melnovel.core.models.NotifyResp.BleLink;
import com.melnovel.melnovel.core.models.NotifyResp.BleNotifyData;
import com.melnovel.melnovel.core.models.ParmsModel;
import com.melnovel.melnovel.core.models.YWifi;
import com.melnovel.melnovel.protocols.ble.Devices;
import com.melnovel.melnovel.protocols.wifi.WifiDevice;

import delta.WifiConnector;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import open.CommandSender;

public class PlatformPelmetix extends BasePlatform {
    public static final PlatformPelmetix instance;
    public WifiDevice device;
    public final cs2300SDK sdk;
    public final List commands;
    static {
        // The instance is built when the class loads, and the constructor calls sdk.init with
        // Melnovel's context, so that context has to be available by then.
        instance = new PlatformPelmetix();
    }
    private PlatformPelmetix(){
        commands = Arrays.asList(new Cmd(UUID.fromString("550e8400-e29b-41d4-a716-446655440000"),CmdType.unknown,"连接设备",new CommandSender() {
                    @Override
                    public final void send(BaseBleDevice target, ParmsModel parms) {
                        connect(parms.wifiName);
                    }
                }),
                new Cmd(UUID.fromString("550e8401-e29b-41d4-a716-446655440000"),CmdType.start,"开始测量",new CommandSender() {
                    @Override
                    public final void send(BaseBleDevice target, ParmsModel parms) {
                        // A check starts only when the machine reports FREE; queryState posts a
                        // state notification either way. Age, month and day come from Melnovel's
                        // current user.
                        if (queryState().equals("FREE")){
                            sdk.WBCCheck(Melnovel.getSingle().getCurrentUser().age,Melnovel.getSingle().getCurrentUser().month,Melnovel.getSingle().getCurrentUser().day,new AnalysisCallback(PlatformPelmetix.this));
                        }
                    }
                }),
                new Cmd(UUID.fromString("550e8402-e29b-41d4-a716-446655440000"),CmdType.end,"断开设备",new CommandSender() {
                    @Override
                    public final void send(BaseBleDevice target, ParmsModel parms) {
                        // Disconnect is only issued after connect has set a device.
                        if (PlatformPelmetix.this.device!=null){
                            WifiConnector.instance.disconnect();
                        }
                    }
                }),
                new Cmd(UUID.fromString("550e8403-e29b-41d4-a716-446655440000"),CmdType.end,"复位",new CommandSender() {
                    @Override
                    public final void send(BaseBleDevice target, ParmsModel parms) {
                        reset();
                    }
                }),
                new Cmd(UUID.fromString("550e8404-e29b-41d4-a716-446655440000"),CmdType.end,"设备状态",new CommandSender() {
                    @Override
                    public final void send(BaseBleDevice target, ParmsModel parms) {
                        queryState();
                    }
                })
                );
        sdk=new cs2300SDK();
        sdk.init(Melnovel.getSingle().getContext());
    }
    public final void connect(String name) {
        // device is looked up before connecting so that the link callback can update and report
        // it.
        device=Devices.getSingle().getDeviceWithSSID(name);
        WifiConnector.instance.connect(new YWifi(name,"1234567890"),(bool)->{
            // 2: linked, 0: not linked
            device.state=(short) (bool?2:0);
            // true reports DeviceProcess.rwIsOk and false reports unlink, both in a response
            // marked successful.
            BleLink bleLink=new BleLink(device,bool?DeviceProcess.rwIsOk:DeviceProcess.unlink);
            NotifyResp resp=new NotifyResp(true,"获取成功", NotifyType.deviceLink,bleLink);
            Notify.getSingle().onNext(resp);
        });
    }
    public final String queryState() {
        // Asks the SDK for the machine state, publishes a flag for it as a message notification
        // and returns the state name for the start command's FREE check.
        String name =sdk.queryMachineState().name();
        Map data= new HashMap<>();
        data.put("state",name== "FREE"?0:1);
        BleNotifyData resp=new BleNotifyData(device,new byte[0],CmdType.message,data);
        NotifyResp response=new NotifyResp(true,"获取成功", NotifyType.deviceData,resp);
        Notify.getSingle().onNext(response);
        return  name;
    }
    public final void reset(){
        AppContext context = AppHolder.instance;
        // resetMachine runs on the app handler's thread and is skipped when there is no handler.
        // AnalysisCallback calls this for every failure except code 500.
        Runnable runnable = () -> sdk.resetMachine();
        Handler handler = context.handler;
        if (handler != null) {
            handler.post(runnable);
        }
    }

    @Override
    public final String platformName() {
        return "白细胞检测仪";
    }
}
