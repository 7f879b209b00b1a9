/*
 * Exercises the SDK's other device families by calling their decode paths and SDK bridges directly
 * instead of scanning. It covers a pulse meter fed raw notifications, a scale fed through its
 * bridge, an analyser joined over Wi-Fi, an ECG engine and a watch. Two listeners collect
 * deviceData and deviceLink payloads into separate lists, and each test reads them by index after
 * idle() has run what the SDK posted. command() looks commands up by check code and position, and
 * the tests call their customAction directly. Global state such as the current user and SDK_INT is
 * changed only for a moment and restored within the same test.
 */
package com.melnovel.melnovel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;

import cn.galvilio.icdevicemanager.model.data.ICWeightData;
import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.pelmetix.cs2300library.model.exportSample;

import com.melnovel.melnovel.core.configs.User;
import com.melnovel.melnovel.core.enums.CmdType;
import com.melnovel.melnovel.core.enums.DeviceProcess;
import com.melnovel.melnovel.core.enums.NotifyType;
import com.melnovel.melnovel.core.interfaces.NotifyInterface;
import com.melnovel.melnovel.core.models.AdvertisementData;
import com.melnovel.melnovel.core.models.Check;
import com.melnovel.melnovel.core.models.Cmd;
import com.melnovel.melnovel.core.models.NotifyResp;
import com.melnovel.melnovel.core.models.ParmsModel;
import com.melnovel.melnovel.core.tools.ByteTool;
import com.melnovel.melnovel.platforms.hlw.DecodeHlw;
import com.melnovel.melnovel.platforms.pelmetix.PlatformPelmetix;
import com.melnovel.melnovel.platforms.welland.PlatformWl;
import com.melnovel.melnovel.protocols.ble.BleDevice;
import com.melnovel.melnovel.protocols.ble.Devices;

import delta.WifiConnector;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The other device families: pulse patch (Mz), body fat scale (Wl), white cell analyser
 * (Pelmetix).
 */
@RunWith(RobolectricTestRunner.class)
public class MelnovelPlatformsTest {
    final List<NotifyResp.BleNotifyData> data = new ArrayList<>();
    /**
     * Holds payloads unwrapped from the responses, in arrival order, so tests can index into them.
     */
    final List<NotifyResp.BleLink> links = new ArrayList<>();

    @Before
    public void setUp() {
        Melnovel.getSingle().setContext(RuntimeEnvironment.getApplication());
        // Clears listeners left by earlier tests, which would otherwise keep receiving and adding
        // to their own lists.
        Notify.getSingle().clear();
        Notify.getSingle().listen(new NotifyInterface() {
            @Override
            public NotifyType getType() {
                return NotifyType.deviceData;
            }

            @Override
            public void message(NotifyResp response) {
                data.add((NotifyResp.BleNotifyData) response.data);
            }
        });
        Notify.getSingle().listen(new NotifyInterface() {
            @Override
            public NotifyType getType() {
                return NotifyType.deviceLink;
            }

            @Override
            public void message(NotifyResp response) {
                links.add((NotifyResp.BleLink) response.data);
            }
        });
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static UUID cmd(int n) {
        // n becomes the last digit of the first group, so cmd(0) is 550e8400-… and cmd(1) is
        // 550e8401-…; the group stays at eight hex digits only for a one-digit n.
        return UUID.fromString("550e840" + n + "-e29b-41d4-a716-446655440000");
    }

    static Cmd command(int check, int n) {
        // Builds the check's command list afresh and returns the entry whose id is cmd(n). A
        // missing command fails the test with an AssertionError here rather than with a null
        // pointer later.
        for (Cmd c : new Check("", check).getCmds()) {
            if (c.id.equals(cmd(n))) {
                return c;
            }
        }
        throw new AssertionError("no command " + n);
    }

    /** A pulse meter (MIWD) with its notify-and-write characteristic ffe1. */
    private static BleDevice pulseMeter(String address) {
        // The device is neither scanned nor connected; its characteristic is set by hand, so send
        // and onCharacteristicChanged run against the shadow GATT without any link setup.
        BleDevice device = new BleDevice(address, "MIWD-01", new AdvertisementData(new HashMap<>()));
        BluetoothGattCharacteristic ffe1 = new BluetoothGattCharacteristic(
                UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, 0);
        // ffe1 is placed under a primary ffe0 service, and only the characteristic is kept.
        new BluetoothGattService(UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"),
                BluetoothGattService.SERVICE_TYPE_PRIMARY).addCharacteristic(ffe1);
        device.characteristic = ffe1;
        return device;
    }

    @Test
    public void pulseWaveformIsDecodedAndLowSignalReported() {
        BleDevice device = pulseMeter("22:33:44:55:66:77");
        BluetoothGattCharacteristic ffe1 = device.characteristic;

        device.send(18, cmd(0), new ParmsModel()); // 开始测量(左)
        assertArrayEquals(new byte[]{110}, shadowOf(device.getGatt()).getLatestWrittenBytes());

        // marker 00 00 80 7F, then cun, guan, chi as little-endian floats, 900 each
        byte[] packet = ByteTool.hexStringToByteArray("0000807F000061440000614400006144");
        // Each float is read low byte first from 00 00 61 44, giving 0x44610000 = 900.0.
        ffe1.setValue(packet);
        device.gattCallback.onCharacteristicChanged(device.getGatt(), ffe1);
        // level 900 / 45 = 20 is below the first stage's 70: the low-signal byte goes out
        assertArrayEquals(new byte[]{98}, shadowOf(device.getGatt()).getLatestWrittenBytes());
        // The same packet is delivered a second time; the published data is only seen after idle()
        // runs.
        ffe1.setValue(packet);
        device.gattCallback.onCharacteristicChanged(device.getGatt(), ffe1);
        idle();

        NotifyResp.BleNotifyData wave = data.get(0);
        // Waveform values arrive as a countDown step: the values are floats in the map, and the
        // check code and code index are strings.
        assertEquals(CmdType.countDown, wave.step);
        Map values = (Map) wave.data;
        assertEquals(8.1f, (Float) values.get("cun"), 0.001f);
        // guanG holds the level worked out for guan: 900 / 45 = 20.
        assertEquals(20f, (Float) values.get("guanG"), 0.001f);
        assertEquals("0", values.get("codeIndex"));
        // checkCode repeats the 18 that was passed to send.
        assertEquals("18", values.get("checkCode"));
    }

    @Test
    public void pulsePacketEndingInZeroBytesIsDecoded() {
        BleDevice device = pulseMeter("22:33:44:55:66:78");
        BluetoothGattCharacteristic ffe1 = device.characteristic;
        device.send(18, cmd(0), new ParmsModel()); // 开始测量(左)

        // cun and guan 900, chi 0: the packet ends in 00 00 00 00
        byte[] packet = ByteTool.hexStringToByteArray("0000807F000061440000614400000000");
        ffe1.setValue(packet);
        device.gattCallback.onCharacteristicChanged(device.getGatt(), ffe1);
        ffe1.setValue(packet);
        device.gattCallback.onCharacteristicChanged(device.getGatt(), ffe1);
        idle();

        // All three floats are read even though the packet ends in zero bytes, so chi comes out as
        // 0.
        Map values = (Map) data.get(0).data;
        assertEquals(8.1f, (Float) values.get("cun"), 0.001f);
        assertEquals(0f, (Float) values.get("chi"), 0.001f);
    }

    @Test
    public void scaleWeightIsPublishedAndRecalculatedAsResult() throws Exception {
        BleDevice scale = new BleDevice("33:44:55:66:77:88", "E263-0054", new AdvertisementData(new HashMap<>()));
        ICDevice icDevice = new ICDevice();
        icDevice.macAddr = scale.getMac();
        ICWeightData weight = new ICWeightData();
        weight.weight_kg = 72.3;

        // Feeds the weight in as the scale SDK's callback would, for an ICDevice whose MAC matches
        // the scale's.
        PlatformWl.single.bridge().onReceiveWeightData(icDevice, weight);
        command(32, 0).customAction.send(scale, new ParmsModel()); // 重新测算 for the user of 170 cm
        idle();

        // The weight is published first as a countDown step; the recalculation then produces the
        // result at index 1.
        assertEquals(CmdType.countDown, data.get(0).step);
        NotifyResp.BleNotifyData result = data.get(1);
        assertEquals(CmdType.result, result.step);
        JSONObject json = new JSONObject(result.dataToJson());
        assertEquals(72.3, json.getDouble("weight_kg"), 0.001);
        // 72.3 / (1.70 × 1.70) = 25.02, so a BMI within 0.001 of 25.0 shows the value is reported
        // cut to one decimal place.
        assertEquals(25.0, json.getDouble("bmi"), 0.001);
        // The result JSON carries the SDK's step name and the check code as strings.
        assertEquals("ICMeasureStepMeasureOver", json.getString("step"));
        assertEquals("32", json.getString("checkCode"));
    }

    @Test
    public void scaleNotificationIsSwitchedOnInItsConfigurationDescriptorOnly() {
        BleDevice scale = new BleDevice("33:44:55:66:77:99", "E263-0054", new AdvertisementData(new HashMap<>()));
        BluetoothGattCharacteristic weight = new BluetoothGattCharacteristic(
                UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb"), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        BluetoothGattDescriptor label = new BluetoothGattDescriptor(
                UUID.fromString("00002901-0000-1000-8000-00805f9b34fb"), BluetoothGattDescriptor.PERMISSION_READ);
        label.setValue("weight".getBytes());
        BluetoothGattDescriptor config = new BluetoothGattDescriptor(
                UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), BluetoothGattDescriptor.PERMISSION_WRITE);
        weight.addDescriptor(config);
        weight.addDescriptor(label);
        BluetoothGattService service = new BluetoothGattService(
                UUID.fromString("0000ffb0-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(weight);
        shadowOf(scale.getGatt()).addDiscoverableService(service);
        shadowOf(scale.getGatt()).allowCharacteristicNotification(weight);
        // setNotify is given only the MAC, so the scale is put in searchDevices just for the call
        // and removed in finally, where other tests can no longer see it.
        Devices.getSingle().searchDevices.add(scale);
        try {
            // Services are discovered on the shadow first, so that the service and characteristic
            // UUIDs passed to setNotify exist on the GATT.
            scale.getGatt().discoverServices();
            PlatformWl.single.bridge().setNotify(scale.getMac(), service.getUuid().toString(), weight.getUuid().toString(), true);
        } finally {
            Devices.getSingle().searchDevices.remove(scale);
        }

        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, config.getValue());
        assertArrayEquals("weight".getBytes(), label.getValue()); // its name stays
    }

    @Test
    public void aFemaleUserReachesTheScaleAsFemale() {
        // setCurrentUser pushes the user into the scale platform's userInfo, and sex code 2
        // becomes ICSexTypeFemal.
        Melnovel.getSingle().setCurrentUser(new User(2, 30, 0, 160, 55)); // 2: 女
        // The sex is read before the default user is put back, and that happens straight away so
        // that later tests, such as the BMI test at 170 cm, see the default user.
        ICConstant.ICSexType sex = PlatformWl.single.userInfo.sex;
        Melnovel.getSingle().setCurrentUser(new User(0, 65, 0, 170, 70)); // the default user again

        assertEquals(ICConstant.ICSexType.ICSexTypeFemal, sex);
    }

    @Test
    public void whiteCellSampleIsGradedAndAMissingSampleReported() {
        exportSample sample = new exportSample();
        sample.setWbc(12.0);
        sample.setNeu(4.0);
        sample.setLym(0.5);
        // One sample is queued; the second start in this test gets none.
        PlatformPelmetix.instance.sdk.nextSample = sample;

        // A null device is passed, and the command still runs because it goes through the
        // analyser's own SDK rather than a BleDevice.
        command(245, 1).customAction.send(null, new ParmsModel()); // 开始测量, adult of 65
        command(245, 1).customAction.send(null, new ParmsModel()); // again, with no sample
        idle();

        Map graded = (Map) data.get(1).data; // data 0 is the machine state
        assertEquals(CmdType.result, data.get(1).step);
        // Worked grades: wbc 12.0 is above 9.5 and grades 1, neu 4.0 grades 0, and lym 0.5 is
        // below 1.1 and grades -1.
        assertEquals("1", graded.get("wbccs")); // above 3.5-9.5
        assertEquals("3.5-9.5", graded.get("wbcbz"));
        assertEquals("0", graded.get("neucs"));
        assertEquals("-1", graded.get("lymcs")); // below 1.1-3.2
        assertEquals("245", graded.get("checkCode"));
        // Index 3 is the second start's report: a missing sample comes back as a message step with
        // code 500.
        NotifyResp.BleNotifyData missing = data.get(3);
        assertEquals(CmdType.message, missing.step);
        assertEquals("500", ((Map) missing.data).get("code"));
        // Neither start sends a reset to the analyser.
        assertTrue(PlatformPelmetix.instance.sdk.resets == 0);
    }

    @Test
    public void analyserJoinsItsWifiAndIsReportedReady() {
        ScanResult ap = new ScanResult();
        // The SSID carries quotes around the name and still matches the requested name CS2300.
        ap.SSID = "\"CS2300-0815\"";
        shadowOf(WifiConnector.instance.wifiManager()).setScanResults(Arrays.asList(ap));
        ParmsModel parms = new ParmsModel();
        parms.wifiName = "CS2300";

        command(245, 0).customAction.send(null, parms); // 连接设备
        // Connecting registers a network callback. The first one registered is taken and told that
        // the network is available, as the system does after joining.
        ConnectivityManager.NetworkCallback callback =
                shadowOf(WifiConnector.instance.connectivityManager).getNetworkCallbacks().iterator().next();
        callback.onAvailable(ShadowNetwork.newInstance(7));
        idle();

        assertEquals(DeviceProcess.rwIsOk, links.get(0).process);
        assertEquals(2, PlatformPelmetix.instance.device.state);
        // The device keeps the requested name, not the scanned SSID with its suffix and quotes.
        assertEquals("CS2300", PlatformPelmetix.instance.device.SSID);
    }

    @Test
    public void analyserWhoseWifiIsNotFoundIsReportedUnlinked() {
        ScanResult home = new ScanResult();
        home.SSID = "Home";
        // No scan result matches CS2300, so after idle() the connect reports unlink without any
        // network callback being fired.
        shadowOf(WifiConnector.instance.wifiManager()).setScanResults(Arrays.asList(home));
        ParmsModel parms = new ParmsModel();
        parms.wifiName = "CS2300";

        command(245, 0).customAction.send(null, parms); // 连接设备
        idle();

        assertEquals(DeviceProcess.unlink, links.get(0).process);
    }

    @Test
    public void secondConnectWithAnEmptyScanDoesNotJoinTheEarlierWifi() {
        ScanResult ap = new ScanResult();
        ap.SSID = "\"CS2300-0815\"";
        shadowOf(WifiConnector.instance.wifiManager()).setScanResults(Arrays.asList(ap));
        ParmsModel parms = new ParmsModel();
        parms.wifiName = "CS2300";
        command(245, 0).customAction.send(null, parms); // 连接设备

        // The second scan is empty, and the earlier match is not reused. The first connect never
        // reports anything, because onAvailable is never fired, so the first link event is the
        // second connect's unlink.
        shadowOf(WifiConnector.instance.wifiManager()).setScanResults(new ArrayList<ScanResult>());
        command(245, 0).customAction.send(null, parms); // again, nothing in range now
        idle();

        assertEquals(DeviceProcess.unlink, links.get(0).process);
    }

    @Test
    public void belowAndroid10TheAnalyserIsJoinedWithWifiLeftOn() {
        ScanResult ap = new ScanResult();
        ap.SSID = "CS2300-0815";
        WifiManager wifi = WifiConnector.instance.wifiManager();
        wifi.setWifiEnabled(true);
        shadowOf(wifi).setScanResults(Arrays.asList(ap));
        ParmsModel parms = new ParmsModel();
        parms.wifiName = "CS2300";

        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static field shared by every test, so it is set to Android 9 only around
        // the call and restored in finally even if the command throws.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            command(245, 0).customAction.send(null, parms); // 连接设备
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        idle();

        // On this path the join is reported without any network callback, and Wi-Fi stays switched
        // on.
        assertTrue(wifi.isWifiEnabled());
        assertEquals(DeviceProcess.rwIsOk, links.get(0).process); // the join is reported
    }

    @Test
    public void ecgEngineEventsArePublishedUntilStopped() {
        // The engine is a shared instance, so its device and its stopped flag are set here before
        // use.
        DecodeHlw ecg = DecodeHlw.engine;
        ecg.device = new BleDevice("44:55:66:77:88:00", "E5200YA-01", new AdvertisementData(new HashMap<>()));
        ecg.stopped = false;

        // Samples are published as a countDown: each float is formatted to six decimals and the
        // values are joined with commas, and the count 3 becomes countNum.
        ecg.onEcgData(3, new float[]{0.5f, -1f});
        // onDone(null) publishes a result whose message is the too-short-measurement text.
        ecg.onDone(null);
        ecg.stopped = true;
        // Once stopped is true, ECG data is not published, so only two events exist.
        ecg.onEcgData(4, new float[]{0.25f});
        idle();

        assertEquals(2, data.size());
        assertEquals(CmdType.countDown, data.get(0).step);
        assertEquals("0.500000,-1.000000", ((Map) data.get(0).data).get("ecgData"));
        assertEquals("3", ((Map) data.get(0).data).get("countNum"));
        assertEquals(CmdType.result, data.get(1).step);
        assertEquals("测量时间过短!", ((Map) data.get(1).data).get("message"));
    }

    @Test
    public void watchCommandGoesOutThroughItsSdkOnTheCommandCharacteristic() {
        BleDevice watch = new BleDevice("55:66:77:88:99:AA", "M5-0001", new AdvertisementData(new HashMap<>()));
        // The command characteristic BE940001 sits in service BE940000; discovery runs on the
        // shadow so that the SDK can find the characteristic when it sends.
        BluetoothGattService service = new BluetoothGattService(
                UUID.fromString("BE940000-7333-BE46-B7AE-689E71722BD5"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString("BE940001-7333-BE46-B7AE-689E71722BD5"),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadowOf(watch.getGatt()).addDiscoverableService(service);
        watch.getGatt().discoverServices();
        // The watch's platform callback is told the link is up before the command is sent.
        watch.getPlatform().getCallback().onLink(watch, true);

        watch.send(242, cmd(0), new ParmsModel()); // 开始测量 (ECG)

        assertEquals("Yc", watch.getPlatform().getName());
        // Check code 242, command 0, goes out through the platform's SDK as 03 0B 01 01 on the
        // command characteristic.
        assertArrayEquals(new byte[]{0x03, 0x0B, 1, 1}, shadowOf(watch.getGatt()).getLatestWrittenBytes());
    }
}
