/*
 * Runs QNBleApi under Robolectric with the LE feature turned on, mostly checking how it refuses
 * work and what status code each refusal carries. Results come through callbacks that either count
 * down a latch in initWithFile or append to the per-test codes list, and several tests assert that
 * whole list right after the calls, in call order, so those refusals are reported before each call
 * returns. ScaleBleService's deliver methods push weights and data to the API's listener, while
 * its static WRITTEN list shows whether anything was sent to a scale.
 */
package com.qn.device.out;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;

import com.qingniu.scale.measure.ble.ScaleBleService;
import com.qingniu.scale.model.BleScaleData;
import com.qn.device.constant.CheckStatus;
import com.qn.device.constant.QNBLEState;
import com.qn.device.constant.QNUnit;
import com.qn.device.listener.QNScaleDataListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class QNBleApiTest {
    private Application app;
    private QNBleApi api;
    /**
     * Codes reported through callbacks, in arrival order; each test gets a new list.
     */
    private final List<Integer> codes = new ArrayList<>();

    /**
     * Runs before each test, so every test starts with LE support on and an empty WRITTEN list,
     * which, being static, would otherwise keep entries from earlier tests.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        api = QNBleApi.getInstance(app);
        ScaleBleService.WRITTEN.clear();
    }

    /**
     * Waits up to five seconds for initSdk's callback and returns its code, failing the test if
     * none comes; the one-element array carries the code out of the lambda.
     */
    private int initWithFile(String appId, String path) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        int[] code = {-1};
        api.initSdk(appId, path, (c, msg) -> {
            code[0] = c;
            done.countDown();
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return code[0];
    }

    @Test
    public void initWithKeyFileIsRefused() throws Exception {
        File key = new File(app.getFilesDir(), "qn_key.qn");
        // The key file holds one base64 line and a newline.
        Files.write(key.toPath(), "c2lnbmVkLWxpY2VuY2UtZGF0YQ==\n".getBytes());
        // the packed licence file is not decoded, so the SDK stays uninitialised
        assertEquals(CheckStatus.ERROR_INIT_FILE.getCode(), initWithFile("lancare", key.getPath()));
        // The boolean overload is given the same text in place of a path and must refuse it with
        // the same code.
        api.initSdk("lancare", "c2lnbmVkLWxpY2VuY2UtZGF0YQ==", true, (c, msg) -> codes.add(c));
        assertEquals(CheckStatus.ERROR_INIT_FILE.getCode(), (int) codes.get(0));
    }

    @Test
    public void initRefusalReasons() throws Exception {
        assertEquals(CheckStatus.ERROR_FIRST_DATA_FILE_URI.getCode(), initWithFile("lancare", "/no/such/key.qn"));
        api.initSdk(null, "key.qn", (c, msg) -> codes.add(c));
        // The cast picks the String overload of initSdk for the null path.
        api.initSdk("lancare", (String) null, (c, msg) -> codes.add(c));
        // With LE support off, even a call with otherwise usable arguments is refused as
        // unsupported.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        api.initSdk("lancare", "key.qn", (c, msg) -> codes.add(c));
        assertEquals(Arrays.asList(CheckStatus.ERROR_INVALIDATE_APP_ID.getCode(),
                CheckStatus.ERROR_ILLEGAL_ARGUMENT.getCode(), CheckStatus.ERROR_BLUETOOTH_UNSUPPORTED.getCode()), codes);
    }

    @Test
    public void bluetoothStateIsReadWithoutSwitchingTheRadio() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.disable();
        assertEquals(QNBLEState.PoweredOff.ordinal(), api.getCurSystemBleState());
        // The API reports PoweredOff's ordinal, and the adapter is still off afterwards, so
        // reading the state did not switch it on.
        assertFalse(adapter.isEnabled());
    }

    @Test
    public void scanConnectAndUserStayRefusedWithoutInit() {
        Calendar birth = Calendar.getInstance();
        birth.add(Calendar.YEAR, -30);
        // No initSdk runs in this test, so buildUser returns null and reports not-initialised;
        // that null user then goes to connectDevice.
        QNUser user = api.buildUser("u1", 170, "male", birth.getTime(), (c, msg) -> codes.add(c));
        api.startBleDeviceDiscovery((c, msg) -> codes.add(c));
        api.connectDevice(new QNBleDevice().buildFromMac("AA:BB:CC:DD:EE:FF", "QN-Scale"), user, (c, msg) -> codes.add(c));
        api.disconnectDevice("AA:BB:CC:DD:EE:FF", (c, msg) -> codes.add(c));
        // commands for a connected scale are refused while none is connected, and nothing reaches the scale
        api.restoreFactorySettingsCallback((c, msg) -> codes.add(c));
        api.updateUserScaleIdentifyWeight(60, (c, msg) -> codes.add(c));
        assertNull(user);
        int notInit = CheckStatus.ERROR_NOT_INIT_SDK.getCode(), type = CheckStatus.ERROR_DEVICE_TYPE.getCode();
        // The four calls that need the SDK report not-initialised; the two scale commands report
        // the device-type code instead.
        assertEquals(Arrays.asList(notInit, notInit, notInit, notInit, type, type), codes);
        assertTrue(ScaleBleService.WRITTEN.isEmpty());
    }

    @Test
    public void measurementFromScaleReachesDataListener() {
        List<Object> got = new ArrayList<>();
        api.setDataListener(new RecordingListener(got));
        // An unsteady weight goes to onGetUnsteadyWeight, adding the MAC and 65.84 to got.
        ScaleBleService.deliverWeight(app, "AA:BB:CC:DD:EE:FF", 65.84);
        BleScaleData data = new BleScaleData();
        data.setWeight(65.8);
        data.setBmi(22.8);
        ScaleBleService.deliverData(app, "AA:BB:CC:DD:EE:FF", data);
        // Once the listener is removed, the 70 kg weight reaches no one, which is why got ends
        // with four entries.
        api.setDataListener(null);
        ScaleBleService.deliverWeight(app, "AA:BB:CC:DD:EE:FF", 70);

        assertEquals(Arrays.asList("AA:BB:CC:DD:EE:FF", 65.84, "AA:BB:CC:DD:EE:FF"), got.subList(0, 3));
        QNScaleData scaleData = (QNScaleData) got.get(3);
        // Item 1 is read as weight and item 2 as BMI, both copied unchanged from the BleScaleData.
        assertEquals(65.8, scaleData.getItem(1).getValue(), 0);
        assertEquals(22.8, scaleData.getItem(2).getValue(), 0);
        // a weight-only measurement still carries body fat, as 0
        assertEquals(0, scaleData.getItem(3).getValue(), 0);
        assertEquals(4, got.size());
    }

    @Test
    public void weightConvertsToTargetUnit() {
        assertEquals(70.0, api.convertWeight(70, QNUnit.WEIGHT_UNIT_KG), 0);
        // 70 kg is about 154.32 lb, kept to one decimal as 154.3.
        assertEquals(154.3, api.convertWeight(70, QNUnit.WEIGHT_UNIT_LB), 0);
        // One kg is two jin, so 70 gives 140.
        assertEquals(140.0, api.convertWeight(70, QNUnit.WEIGHT_UNIT_JIN), 0);
        // 154.3 lb at 14 lb per stone gives 11.02, shown as 11.0.
        assertEquals(11.0, api.convertWeight(70, QNUnit.WEIGHT_UNIT_ST), 0);
        // A unit code outside the known ones leaves the value in kg.
        assertEquals(70.0, api.convertWeight(70, 9), 0);
        // 11 st is 154 lb, leaving 0.3 lb of the 154.3.
        assertEquals("11st0.3lb", api.convertWeightWithTargetUnit(70, QNUnit.WEIGHT_UNIT_ST));
    }

    @Test
    public void packedHmacBuildsNoScaleData() {
        Calendar birth = Calendar.getInstance();
        birth.add(Calendar.YEAR, -30);
        // The user is built directly through init, so buildUser and its init check play no part
        // here.
        QNUser user = new QNUser().init("u1", 170, "male", birth.getTime(), 0, null, null, 0, 0, 0, null);
        // None of the three calls builds data from this HMAC text; only recalculateScaleData takes
        // a callback, so codes ends with exactly one code.
        assertNull(api.generateScaleData(user, "0001", 65.8, 500, 480, 70, "cGFja2Vk", new Date()));
        assertNull(api.calculateScaleDataByHmac(user, "cGFja2Vk", null));
        assertNull(api.recalculateScaleData(user, 500, 480, "cGFja2Vk", (c, msg) -> codes.add(c)));
        assertEquals(Arrays.asList(CheckStatus.SHOULD_ENABLE_RES_ENCRYPT.getCode()), codes);
    }

    /**
     * Keeps the MAC and the value from each unsteady weight and each full measurement, in arrival
     * order; the other callbacks record nothing, so got's size counts only those two kinds.
     */
    private static class RecordingListener implements QNScaleDataListener {
        private final List<Object> got;

        RecordingListener(List<Object> got) {
            this.got = got;
        }

        @Override
        public void onGetUnsteadyWeight(QNBleDevice device, double weight) {
            got.add(device.getMac());
            got.add(weight);
        }

        @Override
        public void onGetScaleData(QNBleDevice device, QNScaleData data) {
            got.add(device.getMac());
            got.add(data);
        }

        @Override
        public void onGetStoredScale(QNBleDevice device, List<QNScaleStoreData> list) {
        }

        @Override
        public void onGetElectric(QNBleDevice device, int electric) {
        }

        @Override
        public void onScaleStateChange(QNBleDevice device, int scaleState) {
        }

        @Override
        public void onScaleEventChange(QNBleDevice device, int scaleEvent) {
        }

        @Override
        public void readSnComplete(QNBleDevice device, String sn) {
        }

        @Override
        public void onGetBatteryLevel(QNBleDevice device, int level, boolean isCharging) {
        }

        @Override
        public void onGetBleVer(QNBleDevice device, int ver) {
        }
    }
}
